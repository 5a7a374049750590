/*
 * ScalarsConverterFactory uses this single shared instance for every scalar request type. It keeps
 * no state, and each call reads the charset from MEDIA_TYPE again.
 */
package converter.scalar;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import retrofit2.Converter;

/**
 * Converts any value to a plain-text request body from its String.valueOf text, so null becomes
 * "null". The body is encoded with the charset named in the media type.
 */
public final class ScalarRequestBodyConverter<T> implements Converter {
    public static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");
    public static final ScalarRequestBodyConverter<Object> INSTANCE = new ScalarRequestBodyConverter<>();

    @Override
    public Object convert(Object value) {
        MediaType type = MEDIA_TYPE;
        String content = String.valueOf(value);
        Charset charset = StandardCharsets.UTF_8;
        if (type != null) {
            try {
                if (type.parameter("charset") != null) {
                    // Charset.forName throws IllegalCharsetNameException or
                    // UnsupportedCharsetException for a bad or unknown name; both are
                    // IllegalArgumentExceptions and land in the catch below.
                    charset = Charset.forName(type.parameter("charset"));
                } else {
                    charset = null;
                }
            } catch (IllegalArgumentException ignored) {
                charset = null;
            }

            // If the type names no charset or an unusable one, "; charset=utf-8" is appended and
            // UTF-8 is used. If that type fails to parse, the body is sent with a null
            // type.
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
                String withCharset = type + "; charset=utf-8";
                type = null;
                try {
                    type = MediaType.get(withCharset);
                } catch (IllegalArgumentException ignored1) {
                }
            }
        }
        // For example, 42 becomes the text "42" encoded in UTF-8 and sent as text/plain; a
        // non-ASCII character such as é takes two bytes.
        return RequestBody.create(type, content.getBytes(charset));
    }
}
