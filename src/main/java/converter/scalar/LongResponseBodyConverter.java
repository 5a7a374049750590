/*
 * A stateless Retrofit converter, shared through INSTANCE, that parses the whole response body as
 * a Long.
 */
package converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class LongResponseBodyConverter implements Converter {
    public static final LongResponseBodyConverter INSTANCE = new LongResponseBodyConverter();

    /**
     * For example, "9223372036854775807" parses, but one more overflows and throws; an empty body
     * throws too.
     */
    @Override public Object convert(Object value) throws IOException {
        // The whole body must be a decimal long. Surrounding spaces or a decimal point throw
        // NumberFormatException.
        return Long.valueOf(((ResponseBody) value).string());
    }
}
