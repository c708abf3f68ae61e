package android.app.wallpaper;

/**
 * Stand-in for the Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures; Android 15 (the SDK the tests run on) lacks it, so without this class
 * WallpaperManager can't be used under Robolectric at all. Nothing creates one.
 */
public final class WallpaperDescription {
}
