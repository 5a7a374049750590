package l.b0.a;

import i.f0;

public final class f_2 implements l.j_2 {
    public static final f_2 a = new f_2();

    @Override public Object a(Object value) {
        // Accepts forms like "1e3" or "NaN". Invalid text throws NumberFormatException.
        return Float.valueOf(((f0) value).w());
    }
}
