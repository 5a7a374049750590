/*
 * A stateless Retrofit converter, shared through INSTANCE, that returns the response body as text.
 */
package converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class StringResponseBodyConverter implements Converter {
    public static final StringResponseBodyConverter INSTANCE = new StringResponseBodyConverter();

    /**
     * string() decodes with the charset in the body's Content-Type, or UTF-8 when none is given.
     */
    @Override public Object convert(Object value) throws IOException {
        // Returns the body text unchanged, the identity case among these converters.
        return ((ResponseBody) value).string();
    }
}
