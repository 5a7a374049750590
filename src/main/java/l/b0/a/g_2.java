package l.b0.a;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class g_2 implements Converter {
    public static final g_2 a = new g_2();

    @Override public Object convert(Object value) throws IOException {
        // The whole body must be a decimal int. Surrounding spaces or a decimal point throw
        // NumberFormatException.
        return Integer.valueOf(((ResponseBody) value).string());
    }
}
