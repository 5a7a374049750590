package l.b0.a;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class f_2 implements Converter {
    public static final f_2 a = new f_2();

    @Override public Object convert(Object value) throws IOException {
        // Accepts forms like "1e3" or "NaN". Invalid text throws NumberFormatException.
        return Float.valueOf(((ResponseBody) value).string());
    }
}
