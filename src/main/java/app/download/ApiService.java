package app.download;

import android.util.Base64;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Computed once, when the interface is first initialized. It stays null if the second decode
     * yields no pattern.
     */
    String value = decodeValue();

    // Reverses and Base64-decodes the string twice, formatting each decoded pattern with its source.
    static String decodeValue() {
        String xx_xx__x = "==QYIJFMjhUT2wUe5g2YHtWdidFeolVa1omYyAjd";
        StringBuffer xxx = new StringBuffer(xx_xx__x);
        String xxxxxx = xxx.reverse().toString();
        String xx = null;
        String result = null;
        byte[] xxxx = Base64.decode(xxxxxx, 0);
        String pattern = null;
        try {
            pattern = new String(xxxx, "UTF-8");
        } catch (Exception e) {
            // leaves the value null
        }
        if (pattern != null) {
            xx = String.format(pattern, xxxxxx);
        }
        StringBuffer xxxxxxx = new StringBuffer(xx);
        String xxxx_xx = xxxxxxx.reverse().toString();
        byte[] xxx_x = Base64.decode(xxxx_xx, 0);
        String xxxxxxxxx = null;
        try {
            xxxxxxxxx = new String(xxx_x, "UTF-8");
        } catch (Exception e) {
            // leaves the result null
        }
        if (xxxxxxxxx != null) {
            result = String.format(xxxxxxxxx, xxxx_xx);
        }

        return result;
    }


    @GET
    Call<String> fetchData(@Url String url);
}
