/*
 * Reads the application's theme resource from the manifest, which is 0 when the application
 * element sets none.
 */
package com.PelbeFen.mirasantika;

import android.content.Context;

public final class ThemeChooser {

    // The theme the manifest gives the app.
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
