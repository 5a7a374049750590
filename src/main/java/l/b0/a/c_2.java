package l.b0.a;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class c_2 implements Converter {
    public static final c_2 a = new c_2();

    /**
     * The body must be decimal text from -128 to 127, or NumberFormatException is thrown.
     */
    @Override public Object convert(Object value) throws IOException {
        return Byte.valueOf(((ResponseBody) value).string());
    }
}
