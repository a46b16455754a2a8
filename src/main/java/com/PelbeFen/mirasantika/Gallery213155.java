package com.PelbeFen.mirasantika;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery213155 extends AndromoActivity
        implements PhotoClickListener {


    // Theme choice
    int themeId = -1;

    private int lastPosition = -1;

    // Set while a wallpaper change started here is still pending.
    private boolean wallpaperInProgress = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    // Should show wallpaper or share options
    private static final boolean shareEnabled = true;
    private static final boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    // Helper used to check the navigation setting of this activity
    private static final AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();

    // Private variables for layout and size calculation.
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutStyle = 1;

    // RecyclerView and an adapter for populating thumbnails.
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    // Private variables used temporarily in pending operations, set to current values before the operation
    // is performed and re-used as needed when permission is granted, to avoid accumulating a redundant number
    // of fields.
    private int pendingPhotoIndex;
    int permissionRequest;

    // Activity Lifecycle

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery213155_activity_title);
    }

    @Override
    protected final boolean hidesNavigation() {
        return helper.isNavigationStyle(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered for the whole life of the activity, so a wallpaper change
        // finishing while another app is in front is still seen. It is unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // -1 means no theme chosen yet.
        if (themeId == -1) {
            themeId = ThemeChooser.getThemeId(this);
        }
        applyTheme();


        // Support for layout rendering for grids or linear list mode.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Calculate the span count used for the layout.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();

            // Each thumbnail starts at a third of the shorter screen side. The span count is then
            // rounded up so the thumbnails cover the full width. For 1000x1800: min(333, 600) =
            // 333, 1000 / 333 = 3 but 3 < 3.003, so 4 spans of 1000 / 4 = 250 px. For 1080x1920
            // the division is exact, giving 3 spans of 360 px.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            // Integer division truncates, so the comparison is done in double to detect a
            // remainder. Without the increment the last column would leave a gap.
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // The final size is recomputed from the rounded span count, so it can only shrink from
            // the first estimate. That keeps spanCount * thumbnailSize within the display width.
            thumbnailSize = display.getWidth() / spanCount;

            // Prepare the recycler view to be rendered in grid mode.
            recyclerView.setHasFixedSize(true);

            // 1 gives the grid. 0 and any other value fall back to a single-column list.
            switch (layoutStyle) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Item spacing is added only in grid mode.
            if (layoutStyle == 1) {
                float spacingInPixels = 4.0F;
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, spacingInPixels));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    // Copies the current photo to the external store (external media attached via USB to computer)
    private Uri exportPhoto(int photoIndex, boolean asWallpaper) {

        // Grab the Uri for the current photo from the resources.
        String photoUrl = getPhotoPath(photoIndex);
        Uri photoUri, tofileUri = null;
        // An empty path from getPhotoPath means there is no photo at this index, and nothing is
        // exported.
        photoUri = (photoUrl != "") ? Uri.parse(photoUrl) : null;
        File exportFile = null;

        // If we were able to retrieve a Uri, go ahead and export the photo.
        if (photoUri != null) {

            String filenameOnly = photoUri.getLastPathSegment();
            String extension = filenameOnly.substring(filenameOnly.lastIndexOf("."));

            // Change the filename to "wallpaper" if we're using this to copy a photo
            // to export so that we can use it as a wallpaper.
            if (asWallpaper) {
                if (filenameOnly != null && !"".equals(filenameOnly)) {
                    // The filename will be in this case of the form wallpaper.jpg/png
                    extension = filenameOnly.substring(filenameOnly.lastIndexOf("."));
                    filenameOnly = "wallpaper";
                } else {
                    filenameOnly = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                // The file name will be in the form image.jpg/png
                if (filenameOnly == null || "".equals(filenameOnly)) {
                    filenameOnly = "image";
                    extension = ".jpg";
                }
            }

            String exportPath = null;
            File exportDir;

            // Both branches resolve to a "Women's Ear Piercing" folder inside the shared Pictures
            // directory. Older builds build the path from the storage root by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                String exportSubdir = File.separator + "Women's Ear Piercing";
                exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), exportSubdir);
            } else {
                String exportSubdir = File.separator + "Pictures" + File.separator + "Women's Ear Piercing";
                exportDir = new File(Environment.getExternalStorageDirectory() + exportSubdir);
            }

            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }

            exportPath = exportDir.getAbsolutePath();

            if (exportPath != null) {
                exportPath = uniqueFileUrl(exportPath, filenameOnly, extension);
                tofileUri = (exportPath != null) ?
                        Uri.parse(exportPath) : null;
                exportFile = (tofileUri != null) ?
                        new File(tofileUri.getPath()) : null;
            } else {
                tofileUri = null;
            }

            if (exportFile != null) {
                try {
                    // The asset is opened by its asset path, not by the exported Uri.
                    copyAsset(getResources().getAssets().openFd(photoUrl), exportFile);

                    // Update the MediaStore database.
                    // The media scanner broadcast adds the new file to MediaStore so galleries,
                    // and the lookup in setAsWallpaper, can find it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tofileUri));

                } catch (IOException e) {
                    e.printStackTrace();
                    // A missing or partial copy is no photo: drop it and return no Uri.
                    exportFile.delete();
                    return null;
                }
            }

            return tofileUri;

        }

        return null;
    }

    // Returns a unique URL for a path.
    private static String uniqueFileUrl(String dir, String filenameOnly, String extension) {
        String filename = filenameOnly + extension;
        File file = new File(dir, filename);
        // Numbering starts at 1 and increases until no file has the name. For example, image.jpg
        // exists, so image1.jpg is tried, then image2.jpg.
        int count = 0;
        while (file.exists()) {
            filename = filenameOnly + (++count) + extension;
            file = new File(dir, filename);
        }
        // Return unique file name, preceded with "file://"
        return "file://" + dir + File.separator + filename;
    }

    // Copies the asset described by the asset file descriptor {@code src} to the file {@code dest}.
    // If the file already exists, it is replaced.
    private static void copyAsset(AssetFileDescriptor src, File dest) throws IOException {
        OutputStream os = null;
        InputStream is = null;
        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(src.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            // The exception is logged and rethrown so exportPhoto can skip the media scan.
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Closes an asset stream once WallpaperManager is done with it, or failed to take it.
    private static void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getPhotoPath(int photoIndex) {
        // photo_files holds the full-size images, while the adapter shows photo_index_files as
        // thumbnails. Both are read from the same asset folder and must share the same index
        // order. photoIndex must lie within the array.
        String[] photoFilenames = getResources().getStringArray(R.array.Gallery213155_photo_files);

        if (photoFilenames[photoIndex] != "") {
            return "Gallery213155/gallery_1020051_811309_213155/" + photoFilenames[photoIndex];
        }

        // If no image is found, return an empty asset uri
        return "";
    }

    // Sets the photo as the background for the device.
    private void setAsWallpaper(int photoIndex) {

        if (!wallpaperEnabled)
            return;

        // Before Gingerbread, and only without attach-data support, the asset bytes are streamed
        // straight into WallpaperManager. No file is exported in that case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !WallpaperCompat.supportsAttachData()) {
            // Use our old approach to changing the wallpaper, by copying a stream.
            String filename = getPhotoPath(photoIndex);
            InputStream stream = null;
            if (filename != "") {
                try {
                    // The flag is set before setStream so that WallpaperChangeReceiver shows the
                    // success toast for this change. It is cleared again if the stream cannot be
                    // opened or set.
                    wallpaperInProgress = true;
                    stream = getResources().getAssets().open(filename);
                    WallpaperManager.getInstance(this).setStream(stream);
                } catch (IOException e) {
                    wallpaperInProgress = false;
                    // Lots of things can go wrong here.  So instead of checking for every one I'll just
                    // catch the exception and show a toast that we weren't able to set the wallpaper.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                } finally {
                    closeStream(stream);
                }
            }
            return;
        } else {
            String filename = getPhotoPath(photoIndex);
            if (filename == "")
                return;

            // Export this photo to a file that we'll be able to use as the wallpaper image.
            Uri imageUri = exportPhoto(photoIndex, wallpaperEnabled);
            if (imageUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File imageFile = new File(imageUri.getPath());

            // Form an ACTION_ATTACH_DATA intent on the photo's media store URI, so that
            // another application can set it as the wallpaper.
            Intent intent;
            String mimeType = "image/*";

            Uri wallpaperUri = null;
            String[] projection = new String[] { MediaStore.Images.Media._ID };
            String selection = MediaStore.Images.Media.DATA +
                    "=? ";
            String[] selectionArgs = new String[] { imageFile.getAbsolutePath() };

            // The image is looked up by its file path to reuse an existing MediaStore row. The
            // scan broadcast sent by exportPhoto may already have added it.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection,
                    selectionArgs,
                    null);

            // If we were able to retrieve a result, use that row ID.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                // If the file exists, create a new row in the Media DB for it.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null) {
                cursor.close();
            }

            if (wallpaperUri != null) {
                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(wallpaperUri, mimeType);
                intent.putExtra("mimeType", mimeType);
                // The read and write grants let the app picked in the chooser open the MediaStore
                // Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chosenIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                // The chooser is started as a new task.
                chosenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chosenIntent);
                    return;
                } catch (ActivityNotFoundException ex) {
                    // The order of fallbacks is: the attach-data chooser first, then the system
                    // wallpaper chooser, and last a direct stream copy.
                    if (WallpaperCompat.hasWallpaperChooser()) {
                        WallpaperCompat.showWallpaperChooser(this);
                        return;
                    }

                    // If unable to set the wallpaper, switch to a more traditional 'Copy Stream' approach.
                    try {
                        InputStream stream = null;
                        if (filename != "") {
                            try {
                                wallpaperInProgress = true;
                                stream = getResources().getAssets().open(filename);
                                WallpaperManager.getInstance(this).setStream(stream);
                            } catch (IOException e) {
                                wallpaperInProgress = false;
                                // Lots of things can go wrong here.  So instead of checking for every one I'll just
                                // catch the exception and show a toast that we weren't able to set the wallpaper.
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                        .show();
                            } finally {
                                closeStream(stream);
                            }
                        }
                    } catch (NullPointerException e) {
                        // Give up silently.
                    }
                }
            }
        }
    }

    // Showing the screen for the image that was clicked.

    @Override
    public final void onPhotoClick(int position) {
        start(position);
    }

    private void start(int index) {

        try {
            // The content activity is looked up by name. If the class cannot be loaded, the click
            // does nothing.
            Class<?> clz = Class.forName("com.PelbeFen.mirasantika.Gallery213155_Content");
            Intent intent = new Intent(this, clz);
            // CLEAR_TOP brings back an existing content activity and drops the activities above
            // it, rather than stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The receiving activity reads the chosen photo from the "index_position" extra.
            intent.putExtra("index_position", index);
            IntentLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }


    /**
     * RecyclerView adapter for populating photo thumbnails. An underlying ImageCache will load bitmaps in the
     * background.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        private ImageCache imageLoader = null;
        private int thumbnailSize;
        int photoArrayRes = R.array.Gallery213155_photo_index_files;
        String[] photoFiles;
        Resources resources;

        /**
         * Constructor
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        // Return the size of the photo files array
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Request the ImageCache to load the photo into the thumbnail ImageView asynchronously.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder == null || photoHolder.thumbnail == null) {
                return;
            }

            final String photoPath = "Gallery213155/gallery_1020051_811309_213155/" + photoFiles[position];
            ImageLoadTask loadTask =
                    new ImageLoadTask(photoHolder.thumbnail, photoPath);
            // The tag records the path this recycled view is waiting for. It is cleared when a
            // cached bitmap is applied at once.
            photoHolder.thumbnail.setTag(photoPath);

            // A non-null result means the bitmap was already cached. Otherwise loadTask fills the
            // thumbnail later.
            BitmapDrawable image = imageLoader.getBitmap(photoPath, loadTask);
            if (image != null) {
                photoHolder.thumbnail.setImageDrawable(image);
                photoHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            // The thumbnail ImageView used to display photos for the grid view.
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int size, PhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The long-press listener is attached only if the context menu would hold at least
                // one action.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Thumbnails are square, using the size computed from the span count in
                    // onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    this.thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }


            /**
             * Override the context menu that appears when you long press a thumbnail.
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Add pertinent actions for this photo grid view.

                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }

            }
        }
    }

    // When a menu item on the context menu is selected, do whatever action is requested.
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int photoIndex = item.getItemId();
        // getAdapterPosition() yields NO_POSITION when the holder is not bound at menu creation.
        // Such items carry no photo and are handed to the superclass.
        if (photoIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        Intent actionIntent = null;

        Uri photoUri = null;

        // The group id carries the action (1 wallpaper, 3 share), and the item id carries the
        // adapter position. Both are set in PhotoViewHolder.onCreateContextMenu, and the numbers
        // must match there.
        switch (item.getGroupId()) {
            // We use one group for wallpaper actions, and one for sharing actions,
            // so we can appropriately request permission for external storage.
            case 1:
                // Wallpaper action
                if (wallpaperEnabled) {

                    // Remember the request, in case permission must be asked for first.
                    this.permissionRequest = 2;
                    // The index is kept in a field because the permission result arrives later in
                    // onRequestPermissionsResult, which has no access to the menu item.
                    pendingPhotoIndex = photoIndex;
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is missing and must be requested.

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously*
                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    switch (i) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // permissionRequest is 2 here, so the result is routed
                                            // to case 2 of onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery213155.this,
                                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                    permissionRequest);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);

                            builder.create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    this.permissionRequest);
                        }
                    } else {
                        setAsWallpaper(pendingPhotoIndex);
                    }

                    return true;
                }
                break;
            case 2:
                break;
            case 3:
                // Share button
                if (shareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    // Add data to the intent, the receiving app will decide what to do with it.
                    String photoPath = getPhotoPath(photoIndex);
                    if (photoPath != "") {
                        // The photo is shared through a content Uri whose path is the asset
                        // path. The MIME type is always image/jpeg, whatever the file
                        // extension.
                        photoUri = Uri.parse("content://com.PelbeFen.mirasantika.provider.FileAssetProvider/" + photoPath);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                        actionIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }

                    if (actionIntent != null) {
                        startActivity(actionIntent);
                        return true;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Standard stuff for menu items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED arrives for any wallpaper change. The toast is shown only
            // for a change started by this activity, and only once.
            if (wallpaperInProgress) {
                CharSequence text = getString(R.string.wallpaper_set_successfully);
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                wallpaperInProgress = false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // This code must equal the value stored in permissionRequest before requestPermissions
            // is called. An empty grantResults, as when the request is interrupted, is treated as
            // a refusal.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPhotoIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
