/*
 * A stateless Retrofit converter, shared through INSTANCE, that parses the whole response body as
 * a Double.
 */
package converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class DoubleResponseBodyConverter implements Converter {
    public static final DoubleResponseBodyConverter INSTANCE = new DoubleResponseBodyConverter();

    /**
     * Unlike the integer converters, Double.valueOf trims surrounding whitespace, so " 2.5 " gives
     * 2.5.
     */
    @Override public Object convert(Object value) throws IOException {
        // Accepts forms like "1e3" or "NaN". Invalid text throws NumberFormatException.
        return Double.valueOf(((ResponseBody) value).string());
    }
}
