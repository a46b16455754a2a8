/*
 * Checks the set-as-wallpaper path from the long-press menu. With write permission, the photo is
 * copied to a file in a folder under public Pictures, sent to the media scanner and inserted into
 * MediaStore, and the row's URI then goes out in an ACTION_ATTACH_DATA chooser. Other tests cover
 * reusing a found MediaStore row, falling back to the system wallpaper chooser, and setting the
 * bitmap directly when neither chooser applies. The permission tests cover the rationale dialog, a
 * grant that carries on, and a refusal.
 */
package com.PelbeFen.mirasantika;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    // The one folder that exportPhoto makes in the public Pictures folder.
    static File folder() {
        // Fails unless exactly one entry exists, so any leftover folder or file breaks the count.
        File[] made = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, made.length);
        return made[0];
    }

    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static Gallery213155 launchWithPermission() throws Exception {
        Gallery213155 gallery = GalleryTest.launch();
        // Granted after launch but before any menu item is chosen, so the wallpaper path finds the
        // permission already held.
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        return gallery;
    }

    static void setAsWallpaper(Gallery213155 gallery, int position) {
        // Item 0 is Set as wallpaper, as ShareTest's menu check shows.
        assertTrue(gallery.onContextItemSelected(ShareTest.longPress(gallery, position).getItem(0)));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndStartsAttachDataOnItsMediaStoreRow() throws Exception {
        Gallery213155 gallery = launchWithPermission();
        setAsWallpaper(gallery, 1);

        // wallpaper.jpg is the first name used; a second copy in the same folder gets
        // wallpaper1.jpg.
        File copy = new File(folder(), "wallpaper.jpg");
        byte[] second = ShareTest.read(gallery.getAssets().open(GalleryTest.FOLDER + "photo_2.jpg"));
        assertArrayEquals(second, ShareTest.read(new FileInputStream(copy)));
        // The first broadcast is the scan of the new file, and its data carries the copy's path.
        Intent scan = shadowOf(gallery.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
        // The insert records the copy's path in the DATA column.
        ShadowContentResolver.InsertStatement inserted = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        assertEquals(copy.getAbsolutePath(), inserted.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri row = attach.getData();
        // The attach data must be EXTERNAL_CONTENT_URI with the row id appended, whatever id the
        // insert returned.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(row)), row);
    }

    @Test
    public void aSecondCopyGetsTheNextNameAndAFoundRowIsUsed() throws Exception {
        Gallery213155 gallery = launchWithPermission();
        setAsWallpaper(gallery, 0);
        // A cursor, returned by the next MediaStore query, that finds a row: moveToFirst succeeds,
        // every column maps to index 0 and every int read is 7, so the found id is 7.
        BaseCursor found = new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getInt(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        };
        // Only queries on EXTERNAL_CONTENT_URI get this cursor.
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, found);
        // Drops the chooser from the first call, so the next read sees the second call's intent.
        shadowOf(gallery).clearNextStartedActivities();
        setAsWallpaper(gallery, 2);

        // wallpaper.jpg already exists from the first call, so the name counts up to
        // wallpaper1.jpg.
        assertTrue(new File(folder(), "wallpaper1.jpg").exists());
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The found id 7 is used in place of an insert's id.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), attach.getData());
    }

    @Test
    public void withNoAppForAttachDataTheSystemChooserIsShown() throws Exception {
        Gallery213155 gallery = launchWithPermission();
        // With checkActivities on, starting an intent that nothing resolves throws, and only
        // registered handlers resolve. Only ACTION_SET_WALLPAPER is registered, so no app takes
        // ACTION_ATTACH_DATA.
        shadowOf(gallery.getApplication()).checkActivities(true);
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), new ResolveInfo());
        setAsWallpaper(gallery, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAnyChooserTheStreamIsSetAndOnlyThatChangeIsToasted() throws Exception {
        Gallery213155 gallery = launchWithPermission();
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper-changed broadcast before any set shows no toast, so the toast answers only a
        // set the app made.
        assertNull(ShadowToast.getLatestToast());

        shadowOf(gallery.getApplication()).checkActivities(true);
        int sdk = Build.VERSION.SDK_INT;
        // Pretending to be API 5 makes hasWallpaperChooser false, since it needs 7. With
        // checkActivities on, nothing resolves ACTION_ATTACH_DATA, so the photo is set directly.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.ECLAIR);
        try {
            setAsWallpaper(gallery, 0);
        } finally {
            // Restored in finally, since SDK_INT is static and later tests would otherwise see API
            // 5.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The system wallpaper was set from photo_1.jpg's stream, which decodes 240 px wide.
        assertEquals(240, shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        gallery.sendBroadcast(changed);
        gallery.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts give a single toast, so the app answers only the first change
        // after its own set.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRationaleDialogRequestsThePermissionAndAGrantCarriesOn() throws Exception {
        Gallery213155 gallery = GalleryTest.launch();
        // With the rationale flag set, the path shows a dialog before asking for the permission.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        setAsWallpaper(gallery, 1);
        // Nothing has been requested yet, because the dialog comes first.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button's click run, which sends the permission
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);

        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // The result comes with the request's own code and list, after the permission has really
        // been granted, so the interrupted copy and chooser go ahead.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(folder(), "wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutARationaleThePermissionIsAskedAtOnceAndARefusalDoesNothing() throws Exception {
        Gallery213155 gallery = GalleryTest.launch();
        setAsWallpaper(gallery, 1);
        // Without the rationale flag, no dialog appears and the request goes out directly.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        shadowOf(gallery).clearNextStartedActivities();

        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result, as Android gives when a request is interrupted, must also do nothing.
        gallery.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        // No scan broadcast and no started activity mean that neither a copy nor a chooser was
        // made.
        assertTrue(shadowOf(gallery.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
