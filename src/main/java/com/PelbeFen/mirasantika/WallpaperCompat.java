/*
 * Version checks that choose how a wallpaper gets set, and a call that opens the system chooser.
 */
package com.PelbeFen.mirasantika;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

// Answers from the platform version alone, as its callers hand it no Context.
public final class WallpaperCompat {

    // Whether an ACTION_ATTACH_DATA chooser can reach an app that sets the wallpaper (API 5 on).
    public static boolean supportsAttachData() {
        // True from API 5, exactly where DeviceCapabilities.isWallpaperUnsupported turns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    // Whether the system offers its own wallpaper chooser, live wallpapers included (API 7 on).
    public static boolean hasWallpaperChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    public static void showWallpaperChooser(Activity activity) {
        // Started without a resolve check, so with no app to take ACTION_SET_WALLPAPER,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
