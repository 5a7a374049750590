/*
 * Receives the WallpaperModel of a tapped thumbnail from WallpaperAdapter.
 */
package adapter;

import cyvolio.gamebooster.gfx.main.model.WallpaperModel;

public interface WallpaperClickListener {
    void onWallpaperClick(WallpaperModel wallpaper);
}
