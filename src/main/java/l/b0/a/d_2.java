package l.b0.a;

import i.f0;

import java.io.IOException;

public final class d_2 implements l.j_2 {
    public static final d_2 a = new d_2();

    @Override public Object a(Object value) {
        String body = ((f0) value).w();
        // Only a one-character body converts. Empty or longer text fails with IOException instead
        // of being cut down.
        if (body.length() != 1) {
            throw rethrow(new IOException("Expected body of length 1 for Character conversion but was "
                + body.length()));
        }
        return body.charAt(0);
    }

    // Throws a checked exception from a method that declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
