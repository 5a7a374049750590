package l.b0.a;

import i.f0;

public final class e_2 implements l.j_2 {
    public static final e_2 a = new e_2();

    @Override public Object a(Object value) {
        // Accepts forms like "1e3" or "NaN". Invalid text throws NumberFormatException.
        return Double.valueOf(((f0) value).w());
    }
}
