// Stand-in for an Android 16 class that Robolectric's WallpaperManager shadow names in its method
// signatures: the SDK 35 framework lacks it, and without it WallpaperManager cannot load at all.
// Test scope only; nothing uses it.
package android.app.wallpaper;

/**
 * With no body, only the class name is there for signatures to resolve against.
 */
public final class WallpaperDescription {
}
