/*
 * A stateless Retrofit converter, shared through INSTANCE, that parses the whole response body as
 * a Float.
 */
package converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class FloatResponseBodyConverter implements Converter {
    public static final FloatResponseBodyConverter INSTANCE = new FloatResponseBodyConverter();

    /**
     * Surrounding whitespace is trimmed and a trailing f or d is allowed, so " 2.5f " gives 2.5. A
     * value beyond float range, such as "1e40", becomes Infinity.
     */
    @Override public Object convert(Object value) throws IOException {
        // Accepts forms like "1e3" or "NaN". Invalid text throws NumberFormatException.
        return Float.valueOf(((ResponseBody) value).string());
    }
}
