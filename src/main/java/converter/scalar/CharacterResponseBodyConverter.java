/*
 * A stateless Retrofit converter, shared through INSTANCE, that turns a one-character response
 * body into a Character.
 */
package converter.scalar;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class CharacterResponseBodyConverter implements Converter {
    public static final CharacterResponseBodyConverter INSTANCE = new CharacterResponseBodyConverter();

    @Override public Object convert(Object value) throws IOException {
        String body = ((ResponseBody) value).string();
        // Only a one-character body converts. Empty or longer text fails with IOException instead
        // of being cut down.
        if (body.length() != 1) {
            // For example, the body "ab" fails with a message ending in "but was 2", and an empty
            // body fails with 0.
            throw rethrow(new IOException("Expected body of length 1 for Character conversion but was "
                + body.length()));
        }
        return body.charAt(0);
    }

    // Throws a checked exception from a method that declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object propagates as it
        // is. The RuntimeException return type only lets the caller write throw rethrow(...).
        throw (T) thrown;
    }
}
