package l.b0.a;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class i_2 implements Converter {
    public static final i_2 a = new i_2();

    @Override public Object convert(Object value) throws IOException {
        // The body must be decimal text from -32768 to 32767, or NumberFormatException is thrown.
        return Short.valueOf(((ResponseBody) value).string());
    }
}
