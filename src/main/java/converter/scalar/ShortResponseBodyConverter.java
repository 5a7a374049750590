/*
 * A stateless Retrofit converter, shared through INSTANCE, that parses the whole response body as
 * a Short.
 */
package converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class ShortResponseBodyConverter implements Converter {
    public static final ShortResponseBodyConverter INSTANCE = new ShortResponseBodyConverter();

    /**
     * For example, "40000" is out of range and throws, and surrounding spaces throw too.
     */
    @Override public Object convert(Object value) throws IOException {
        // The body must be decimal text from -32768 to 32767, or NumberFormatException is thrown.
        return Short.valueOf(((ResponseBody) value).string());
    }
}
