/*
 * Follows a tap through to the photo screen. Clicking the second grid item must start
 * Gallery213155_Content with index_position 1. That screen, built from the recorded intent, must
 * then show photo_2.jpg with the same width and corner pixel as a direct decode of the asset.
 */
package com.PelbeFen.mirasantika;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    @Test
    public void tappingTheSecondThumbnailShowsTheSecondPhoto() throws Exception {
        Gallery213155 gallery = GalleryTest.launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Robolectric records the intent instead of starting the activity, so the test builds the
        // screen itself from it.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery213155_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Position 1 is the second entry of the photo list, which is photo_2.jpg.
        Gallery213155_Content screen = Robolectric.buildActivity(Gallery213155_Content.class, started).setup().get();
        assertEquals("Photo", screen.getTitle().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.photo)).getDrawable()).getBitmap();
        Bitmap second = BitmapFactory.decodeStream(screen.getAssets().open(GalleryTest.FOLDER + "photo_2.jpg"));
        assertEquals(second.getWidth(), shown.getWidth());
        // Comparing the width and one pixel checks the two decodes against each other without
        // comparing whole bitmaps.
        assertEquals(second.getPixel(0, 0), shown.getPixel(0, 0));
    }
}
