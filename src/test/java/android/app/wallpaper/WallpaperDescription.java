package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * methods it uses only on Android 16, and the SDK 35 jar lacks it, so WallpaperManager could not
 * load without it.
 */
public final class WallpaperDescription {
}
