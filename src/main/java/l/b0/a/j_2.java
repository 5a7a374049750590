package l.b0.a;

import i.f0;

public final class j_2 implements l.j_2 {
    public static final j_2 a = new j_2();

    @Override public Object a(Object value) {
        // Returns the body text unchanged, the identity case among these converters.
        return ((f0) value).w();
    }
}
