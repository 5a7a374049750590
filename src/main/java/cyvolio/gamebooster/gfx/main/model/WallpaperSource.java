/*
 * getWallpapers makes one non-ad WallpaperModel per array element, in array order, and adds no ad
 * slots. JSON that is not an array throws to the caller, and an empty array gives an empty list.
 */
package cyvolio.gamebooster.gfx.main.model;

import android.content.Context;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The wallpaper list, read from the data file bundled with the app (assets/wallpapers.json, a
 * JSON array of image URLs).
 */
public final class WallpaperSource {
    private WallpaperSource() {
    }

    public static ArrayList<WallpaperModel> getWallpapers(Context context) throws Exception {
        ArrayList<WallpaperModel> wallpapers = new ArrayList<>();
        JSONArray urls = new JSONArray(read(context, "wallpapers.json"));
        for (int i = 0; i < urls.length(); i++) {
            wallpapers.add(new WallpaperModel(urls.getString(i)));
        }
        return wallpapers;
    }

    private static String read(Context context, String asset) throws IOException {
        try (InputStream in = context.getAssets().open(asset)) {
            byte[] buffer = new byte[in.available()];
            int length = in.read(buffer);
            // A read of -1 at the end of the stream becomes length 0, giving an empty string
            // instead of an exception from the String constructor.
            return new String(buffer, 0, Math.max(length, 0), StandardCharsets.UTF_8);
        }
    }
}
