package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 type in its
 * method signatures, and on SDK 35 (whose android-all lacks it) WallpaperManager then can't load
 * at all. With this empty type present, WallpaperManager works under Robolectric as on a device.
 */
public final class WallpaperDescription {
}
