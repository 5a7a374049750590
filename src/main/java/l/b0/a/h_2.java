package l.b0.a;

import i.f0;

public final class h_2 implements l.j_2 {
    public static final h_2 a = new h_2();

    @Override public Object a(Object value) {
        // The whole body must be a decimal long. Surrounding spaces or a decimal point throw
        // NumberFormatException.
        return Long.valueOf(((f0) value).w());
    }
}
