package l.b0.a;

import i.f0;

public final class g_2 implements l.j_2 {
    public static final g_2 a = new g_2();

    @Override public Object a(Object value) {
        // The whole body must be a decimal int. Surrounding spaces or a decimal point throw
        // NumberFormatException.
        return Integer.valueOf(((f0) value).w());
    }
}
