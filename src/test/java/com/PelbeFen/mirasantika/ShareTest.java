/*
 * Checks the long-press menu and the share path. The context menu is built into a
 * ContextMenuBuilder as the window would build it, and its items are checked by title, group and
 * id. The share item must start a chooser around ACTION_SEND whose content URI reads back the
 * asset's exact bytes through FileAssetProvider. A URI naming no asset must fail with
 * FileNotFoundException.
 */
package com.PelbeFen.mirasantika;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    // The long-press menu of the thumbnail at that position, as the window builds it.
    static ContextMenuBuilder longPress(Gallery213155 gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // View.createContextMenu fills the menu from the view's context-menu callbacks and then
        // from its parents'.
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // Reads to the end of the stream. The try closes the stream passed in, so callers hand
            // it over.
            return stream.readAllBytes();
        }
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() throws Exception {
        ContextMenuBuilder menu = longPress(GalleryTest.launch(), 1);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0);
        MenuItem share = menu.getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        // Both items have id 1, so the group, 1 for wallpaper and 3 for share, is what tells them
        // apart.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void sharingTheThirdPhotoGivesAUriThatReadsItBack() throws Exception {
        Gallery213155 gallery = GalleryTest.launch();
        // Item 1 is Share, and onContextItemSelected must report it as handled.
        assertTrue(gallery.onContextItemSelected(longPress(gallery, 2).getItem(1)));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri photo = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", photo.getScheme());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] third = read(gallery.getAssets().open(GalleryTest.FOLDER + "photo_3.jpg"));
        // The bytes come through the resolver from FileAssetProvider.openAssetFile, so an equal
        // array shows the URI path names the right asset.
        assertArrayEquals(third, read(resolver.openInputStream(photo)));
        // Answered by getType, which guesses from the .jpg extension.
        assertEquals("image/jpeg", resolver.getType(photo));
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriThatNamesNoAssetFails() throws Exception {
        // A path under the gallery folder for which no asset exists, so openFd fails.
        GalleryTest.launch().getContentResolver().openInputStream(
                Uri.parse("content://com.PelbeFen.mirasantika.provider.FileAssetProvider/Gallery213155/none.jpg"));
    }
}
