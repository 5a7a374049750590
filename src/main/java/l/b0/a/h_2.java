package l.b0.a;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class h_2 implements Converter {
    public static final h_2 a = new h_2();

    @Override public Object convert(Object value) throws IOException {
        // The whole body must be a decimal long. Surrounding spaces or a decimal point throw
        // NumberFormatException.
        return Long.valueOf(((ResponseBody) value).string());
    }
}
