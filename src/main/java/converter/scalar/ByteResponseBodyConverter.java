/*
 * A stateless Retrofit converter, shared through INSTANCE, that reads the whole response body as
 * text and parses it as a Byte.
 */
package converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class ByteResponseBodyConverter implements Converter {
    public static final ByteResponseBodyConverter INSTANCE = new ByteResponseBodyConverter();

    /**
     * The body must be decimal text from -128 to 127, or NumberFormatException is thrown.
     */
    @Override public Object convert(Object value) throws IOException {
        // For example, "127" gives 127 and "128" throws. string() consumes the body, so the body
        // can be read only once.
        return Byte.valueOf(((ResponseBody) value).string());
    }
}
