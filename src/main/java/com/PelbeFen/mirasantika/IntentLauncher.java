/*
 * Starts the given intent from the activity, adding nothing and catching nothing.
 */
package com.PelbeFen.mirasantika;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
