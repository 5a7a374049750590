/*
 * A stateless Retrofit converter, shared through INSTANCE, that reads the whole response body as
 * text and parses it as a Boolean.
 */
package converter.scalar;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class BooleanResponseBodyConverter implements Converter {
    public static final BooleanResponseBodyConverter INSTANCE = new BooleanResponseBodyConverter();

    /**
     * Anything other than "true", in any letter case, gives false.
     */
    @Override public Object convert(Object value) throws IOException {
        // No trimming is done, so "TRUE" gives true but "true" followed by a newline gives false.
        return Boolean.valueOf(((ResponseBody) value).string());
    }
}
