/*
 * A stateless Retrofit converter, shared through INSTANCE, that parses the whole response body as
 * an Integer.
 */
package converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class IntegerResponseBodyConverter implements Converter {
    public static final IntegerResponseBodyConverter INSTANCE = new IntegerResponseBodyConverter();

    /**
     * For example, "2147483647" parses, but "2147483648" overflows and throws
     * NumberFormatException.
     */
    @Override public Object convert(Object value) throws IOException {
        // The whole body must be a decimal int. Surrounding spaces or a decimal point throw
        // NumberFormatException.
        return Integer.valueOf(((ResponseBody) value).string());
    }
}
