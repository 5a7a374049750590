package l.b0.a;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class j_2 implements Converter {
    public static final j_2 a = new j_2();

    @Override public Object convert(Object value) throws IOException {
        // Returns the body text unchanged, the identity case among these converters.
        return ((ResponseBody) value).string();
    }
}
