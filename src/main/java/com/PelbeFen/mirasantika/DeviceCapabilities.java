/*
 * Tells whether the platform is too old to set a wallpaper.
 */
package com.PelbeFen.mirasantika;

import android.os.Build;

public final class DeviceCapabilities {

    // Setting a wallpaper goes through WallpaperManager, which Android has from 2.0 (API 5) on.
    public static boolean isWallpaperUnsupported() {
        // True only below API 5, exactly where WallpaperCompat.supportsAttachData turns false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
