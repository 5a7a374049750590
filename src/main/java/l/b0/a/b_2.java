package l.b0.a;

import i.f0;

public final class b_2 implements l.j_2 {
    public static final b_2 a = new b_2();

    /**
     * Anything other than "true", in any letter case, gives false.
     */
    @Override public Object a(Object value) {
        return Boolean.valueOf(((f0) value).w());
    }
}
