/*
 * Full-photo screen. After the base onCreate sets photo_content_main, it looks up the intent's
 * position in Gallery213155_photo_files and decodes that asset into the photo view. The other
 * methods give fixed values or string resources.
 */
package com.PelbeFen.mirasantika;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

// Shows the full-size photo at the "index_position" extra that Gallery213155 starts it with.
public class Gallery213155_Content extends AndromoActivity {

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery213155_Content_activity_title);
    }

    @Override
    protected final boolean hidesNavigation() {
        // Hides navigation only when navigation_style is exactly "none".
        return new AndromoActivity.NavigationHelper().isNavigationStyle(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the first photo (0) is shown. The position must lie inside the
        // photo_files array, or the lookup throws.
        int index = getIntent().getIntExtra("index_position", 0);
        String photo = getResources().getStringArray(R.array.Gallery213155_photo_files)[index];
        // For example, index 1 opens the folder's photo_2.jpg. The try closes the stream after
        // decoding, and on an IOException the view keeps whatever the layout gave it.
        try (InputStream in = getAssets().open("Gallery213155/gallery_1020051_811309_213155/" + photo)) {
            ((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(in, photo));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
