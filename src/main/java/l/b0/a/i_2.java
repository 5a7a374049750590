package l.b0.a;

import i.f0;

public final class i_2 implements l.j_2 {
    public static final i_2 a = new i_2();

    @Override public Object a(Object value) {
        // The body must be decimal text from -32768 to 32767, or NumberFormatException is thrown.
        return Short.valueOf(((f0) value).w());
    }
}
