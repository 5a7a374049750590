package l.b0.a;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class e_2 implements Converter {
    public static final e_2 a = new e_2();

    @Override public Object convert(Object value) throws IOException {
        // Accepts forms like "1e3" or "NaN". Invalid text throws NumberFormatException.
        return Double.valueOf(((ResponseBody) value).string());
    }
}
