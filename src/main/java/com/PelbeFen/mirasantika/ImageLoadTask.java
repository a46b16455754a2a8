/*
 * Runs one load started by ImageCache.getBitmap. The cache comes in as execute's only argument,
 * the background step stores the drawable there before returning it, and the main-thread step
 * checks the view's tag before showing it.
 */
package com.PelbeFen.mirasantika;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, caches it, and shows it in the view while the view's tag
 * still holds that path (a recycled view may wait for another photo by then).
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... cache) {
        Resources resources = imageView.getResources();
        try (InputStream in = resources.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it can't decode. Nothing is cached, so a later miss
            // tries again.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached before the tag check, so a photo decoded for a view that has since been
            // recycled still serves the next bind from the cache.
            cache[0].put(path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // In GalleryTest a cached photo is bound into the view and the tag becomes null, so the
        // older result no longer matches and is dropped.
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
