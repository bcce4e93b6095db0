// Stand-in, on the test class path only: an empty android.app.wallpaper.WallpaperDescription.
// Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which the sdk 35 runtime lacks.
package android.app.wallpaper;

public final class WallpaperDescription {
}
