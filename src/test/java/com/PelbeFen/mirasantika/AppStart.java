/*
 * Drives the start as a launcher would. launch resolves the package's launch intent to an activity
 * class and runs it through Robolectric's full lifecycle. The test then pumps the main looper
 * until every thumbnail has a drawable, and prints each thumbnail with its file name and size,
 * followed by the ad area's text. The other tests reuse launch.
 */
package com.PelbeFen.mirasantika;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: does the launcher's part and prints what the
 * gallery screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    // Asks the package manager for the app's launch intent and sets up the activity it names.
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Needs the manifest to name a launcher activity; with none this gives null and the next
        // line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the screen's views exist
        // and are laid out on return.
        return Robolectric.buildActivity(activity, launch).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Title: " + screen.getTitle());

        RecyclerView grid = screen.findViewById(R.id.recycler);
        // The cast assumes the launcher is Gallery213155 with its PhotoAdapter; photoFiles
        // supplies the name printed for each row.
        Gallery213155.PhotoAdapter adapter = (Gallery213155.PhotoAdapter) grid.getAdapter();
        // The thumbnails are decoded in the background; wait up to five seconds for them.
        for (int wait = 0; wait < 500 && !allShown(grid); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Child order need not match adapter order, so each child is asked for its position.
            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            Drawable image = ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            // Numbers are 1-based, so position 0 prints as Thumbnail 1.
            System.out.println("Thumbnail " + (position + 1) + ": " + adapter.photoFiles[position] + ", "
                    + (image == null ? "not loaded" : image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()));
        }

        LinearLayout ad = screen.findViewById(R.id.contentAdLayout);
        for (int i = 0; i < ad.getChildCount(); i++) {
            // Takes every child for a TextView, which is what the AdLoader used here adds.
            System.out.println("Ad area: " + ((TextView) ad.getChildAt(i)).getText());
        }
    }

    /**
     * Also true when the grid has no children, so an empty grid ends the wait at once.
     */
    private static boolean allShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
