/*
 * Gives every screen one setup order: after the framework's own onCreate, the subclass sets its
 * layout and then its title. The theme and navigation answers are left to each screen.
 */
package com.PelbeFen.mirasantika;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Each screen names its layout and title, and onCreate sets them up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isHomeActivity();

    protected abstract String getActivityType();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract boolean hidesNavigation();

    protected abstract void setContentLayout();

    // Screens that show ads load them again here.
    public void refreshAds() {
    }

    protected void applyTheme() {
        // setTheme only affects views inflated after it, so this has to run before onCreate sets
        // the layout.
        setTheme(ThemeChooser.getThemeId(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call super.onCreate first can find their views as soon as it returns, as
        // Gallery213155_Content does.
        setContentLayout();
        setTitle(getActivityTitle());
    }

    // Answers from the app's navigation style, the string resource navigation_style.
    public static class NavigationHelper {

        public boolean isNavigationStyle(Context context, String style) {
            // The style is the receiver, so it must not be null, and the comparison is
            // case-sensitive.
            return style.equals(context.getString(R.string.navigation_style));
        }
    }
}
