package l.b0.a;

import i.f0;

public final class c_2 implements l.j_2 {
    public static final c_2 a = new c_2();

    /**
     * The body must be decimal text from -128 to 127, or NumberFormatException is thrown.
     */
    @Override public Object a(Object value) {
        return Byte.valueOf(((f0) value).w());
    }
}
