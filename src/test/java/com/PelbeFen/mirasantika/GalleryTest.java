/*
 * Checks the gallery screen after a launcher start. It covers the grid's size, span count and item
 * width on the default test screen, and background thumbnail loading through ImageCache and
 * ImageLoadTask, including a recycled view. It also covers a wider screen's spans, refreshAds and
 * the activity class list. The PausedExecutorService test runs background work by hand, so the
 * states between decode and display can be asserted.
 */
package com.PelbeFen.mirasantika;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Asset folder of the gallery's photos. Thumbnails end in _thumb.jpg and full photos do not.
     */
    static final String FOLDER = "Gallery213155/gallery_1020051_811309_213155/";

    /**
     * Fails with a ClassCastException if the launcher is not Gallery213155.
     */
    static Gallery213155 launch() throws Exception {
        return (Gallery213155) AppStart.launch();
    }

    @Test
    public void launcherOpensTheGridOfThumbnailsAndTheAdArea() throws Exception {
        Gallery213155 gallery = launch();

        assertEquals("Photos", gallery.getTitle().toString());
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        int photos = gallery.getResources().getStringArray(R.array.Gallery213155_photo_index_files).length;
        assertEquals(3, photos);
        assertEquals(photos, grid.getAdapter().getItemCount());
        // All three items are laid out at once, so each is a child of the grid.
        assertEquals(photos, grid.getChildCount());
        // 320 px wide: a third is 106 px, 3 spans would leave a gap, so 4 spans of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(80, thumbnail.getLayoutParams().width);
        // The decoration's left inset, which is half the item spacing after rounding.
        assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
        LinearLayout ad = gallery.findViewById(R.id.contentAdLayout);
        // One view, the one AdLoader put there.
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void thumbnailsLoadInTheBackgroundAndAHitShowsAtOnce() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks now queue on this executor until runAll, so the first thumbnail can be
        // seen still empty.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Gallery213155 gallery = launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        ImageView recycled = first.itemView.findViewById(R.id.thumbnail);
        assertNull(recycled.getDrawable());
        // Nothing has decoded yet, but the tag already holds the path that the load will check.
        assertEquals(FOLDER + "photo_1_thumb.jpg", recycled.getTag());

        // Decoded and cached; the results still wait for the main thread.
        background.runAll();
        ImageCache cache = ImageCache.getInstance(gallery);
        // runAll already cached this path, so the hit starts no task and the null task is never
        // touched.
        BitmapDrawable second = cache.getBitmap(FOLDER + "photo_2_thumb.jpg", null);
        // The view is recycled for a cached photo: shown at once, and it waits for nothing.
        grid.getAdapter().onBindViewHolder(first, 1);
        assertSame(second, recycled.getDrawable());
        // Binding from the cache clears the tag, which makes the pending result for photo 1 fail
        // its tag check.
        assertNull(recycled.getTag());

        // Runs the waiting onPostExecute calls. Photo 1's result is dropped, so the view keeps
        // photo 2, and position 2 gets photo 3.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, recycled.getDrawable());
        ImageView third = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail);
        // The same object as the cached one, which shows the task cached its drawable and then
        // displayed that same drawable.
        assertSame(cache.getBitmap(FOLDER + "photo_3_thumb.jpg", null), third.getDrawable());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void aWidthThatThirdsExactlyKeepsThreeSpans() throws Exception {
        RecyclerView grid = launch().findViewById(R.id.recycler);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(360, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void refreshAdsLoadsTheAdAgainAndTheActivityClassesAreListed() throws Exception {
        Gallery213155 gallery = launch();
        LinearLayout ad = gallery.findViewById(R.id.contentAdLayout);
        View first = ad.getChildAt(0);
        // refreshAds replaces the ad view rather than adding one: there is still one child, but it
        // is a new object.
        gallery.refreshAds();
        assertEquals(1, ad.getChildCount());
        assertNotSame(first, ad.getChildAt(0));
        assertArrayEquals(new String[] {Gallery213155.class.getName(), Gallery213155_Content.class.getName()}, gallery.getActivityClasses());
    }
}
