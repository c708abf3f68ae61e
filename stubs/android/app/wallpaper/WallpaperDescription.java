package android.app.wallpaper;

/**
 * Stand-in for the host: Robolectric 4.18's WallpaperManager shadow names this Android 16 class in
 * its methods, which the Android 15 runtime lacks, so WallpaperManager could not load without it.
 * No code uses it.
 */
public final class WallpaperDescription {
}
