// Stand-in for the ad network, which is not rebuilt here: it puts one plain placeholder view where
// an ad would go, and loads no ad.
package com.PelbeFen.mirasantika;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        adLayout.removeAllViews();
        adLayout.addView(placeholder);
    }
}
