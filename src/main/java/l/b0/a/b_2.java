package l.b0.a;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class b_2 implements Converter {
    public static final b_2 a = new b_2();

    /**
     * Anything other than "true", in any letter case, gives false.
     */
    @Override public Object convert(Object value) throws IOException {
        return Boolean.valueOf(((ResponseBody) value).string());
    }
}
