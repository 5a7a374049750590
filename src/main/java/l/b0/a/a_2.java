package l.b0.a;

import i.c0;
import i.v;

import java.nio.charset.Charset;

/**
 * Converts any value to a plain-text request body from its String.valueOf text, so null becomes
 * "null". The body is encoded with the charset named in the media type.
 */
public final class a_2<T> implements l.j_2 {
    public static final v b = v.a("text/plain; charset=UTF-8");
    public static final a_2<Object> a = new a_2<>();

    @Override
    public Object a(Object value) {
        v type = b;
        String content = String.valueOf(value);
        Charset charset = i.i0.c_2.i_3;
        if (type != null) {
            try {
                if (type.c_4 != null) {
                    charset = Charset.forName(type.c_4);
                } else {
                    charset = null;
                }
            } catch (IllegalArgumentException ignored) {
                charset = null;
            }

            // If the type names no charset or an unusable one, "; charset=utf-8" is appended and
            // i.i0.c_2.i_3 is used. If that type fails to parse, the body is sent with a null
            // type.
            if (charset == null) {
                charset = i.i0.c_2.i_3;
                String withCharset = type + "; charset=utf-8";
                type = null;
                try {
                    type = v.a(withCharset);
                } catch (IllegalArgumentException ignored1) {
                }
            }
        }
        return c0.c(type, content.getBytes(charset));
    }
}
