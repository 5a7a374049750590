/*
 * Wraps the private "app_pref" SharedPreferences file with typed getters and setters. Each setter
 * writes through one shared editor and commits synchronously. Other classes also write through the
 * public editor field directly, so they share its pending changes. buildUrl assembles the request
 * URL used by the remote loaders, and transformText derives a string from a constant embedded in
 * the method.
 */
package app.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;

import app.ads.AbstractAppFragment;
import app.ads.ImagePageFragment;
import app.ui.font.FontSpan;

import cyvolio.gamebooster.gfx.main.app.PA;

import org.belvotia.http.node.settings.customtypeface.CustomBasText;

public class AppPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        // prefs is always null during construction, so this branch always runs.
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public int getAppSize()
    {
        // 0 when nothing has been stored yet, which the remote list loader compares with the
        // received length.
        return prefs.getInt("appSize", 0);
    }

    public int getThemeMode() {
        return prefs.getInt("themeMode", AppCompatDelegate.MODE_NIGHT_NO);
    }

    public void incrementCount() {
        // With no stored count the first call stores 1, the next 2, and so on.
        setCount(prefs.getInt("count", 0) + 1);
    }

    /** Starts a fresh editor on the file. */
    public void init() {
        editor = prefs.edit();
    }

    public int getVersion() {
        // 37 is returned until a version has been stored.
        return prefs.getInt("version", 37);
    }

    public int getRate()
    {
       return  prefs.getInt("rate",0);
    }

    public void setRate(int rate)
    {
        editor.putInt("rate",rate);
        editor.commit();
    }


    public void setDone(boolean done)
    {
        editor.putBoolean("done",done);
        editor.commit();
    }

    public void setCount(int count)
    {
        editor.putInt("count",count);
        editor.commit();
    }

    public String getImgJson() {
        // null when absent; storing null with putString removes the key, so it reads back as null.
        return prefs.getString("imgjson", null);
    }

    public String getAppJson() {
        return prefs.getString("appjson", null);
    }


    public void setImgJson(String json) {
        editor.putString("imgjson", json);
        editor.commit();

    }

    public void setAppJson(String json) {
        editor.putString("appjson", json);
        editor.commit();

    }


    // the index argument is not used
    public static String buildUrl(int index, String type) {
        // The host can be pointed elsewhere (a local data server) with the gfx.api.host setting.
        StringBuilder url = new StringBuilder(System.getProperty("gfx.api.host", "https://api.mlab.com") + "/ap");
        String collectPath = AbstractAppFragment.collectPath;
        return url.append("i/1/databases/appjson/collecti").toString() + PA.buildApiUrl(type);


    }


    // The embedded text is a reversed Base64 format string; it is decoded and applied twice.
    public String transformText(String text)
    {
        StringBuilder sb = new StringBuilder();
        String label = FontSpan.label;
        String fallbackKey = CustomBasText.storedValue;
        String cacheKey = ImagePageFragment.storedValue;
        // Both appended pieces form a single constant, and their order matters because the whole
        // string is reversed next.
        sb.append("hhkUwMGSNZDT5lDak1mRzJmM1g2YIJkeM1Gb1xkMoBDZIJ");
        PA.getFixedValue(text);
        sb.append("EajNDZrxkMGZTTyIFcipGZD5keWZUYphTP");

        String encrypted = sb.toString();
        String s1 = new StringBuffer(encrypted).reverse().toString();
        // Base64.decode throws IllegalArgumentException on malformed input, and that is not caught
        // here.
        byte[] bytes1 = Base64.decode(s1,Base64.DEFAULT);
        String format1 = null;
        try {
            // UTF-8 is always supported on Android, so this catch is not reached in practice.
            format1 = new String(bytes1,"UTF-8");
        }
        catch (Exception e)
        {
            // format1 stays null
        }
        // The decoded text is the format pattern, and the reversed string it was decoded from is
        // its argument.
        String res1 = format1 == null ? null : String.format(format1, s1);

        // If res1 were null, this constructor would throw NullPointerException out of the method.
        String s2 = new StringBuffer(res1).reverse().toString();
        byte[] bytes2 = Base64.decode(s2, Base64.DEFAULT);
        String res2;
        try {
            res2 = new String(bytes2, "UTF-8");
        }
        catch (Exception e)
        {
            return null;
        }
        // A malformed pattern makes String.format throw an IllegalFormatException to the caller.
        res2 = String.format(res2, s2);

        return res2;

    }


}
