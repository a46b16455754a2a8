/*
 * One process-wide map from asset path to drawable: a hit returns at once, while a miss returns
 * null, and the drawable arrives later through the task's own put and view update.
 */
package com.PelbeFen.mirasantika;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's decoded photos by asset path. A miss starts the given ImageLoadTask, which fills the
 * cache and the view later.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context appContext;
    /**
     * Concurrent because put runs on the task's background thread while getBitmap runs on the
     * caller's.
     */
    private final Map<String, BitmapDrawable> bitmaps = new ConcurrentHashMap<>();

    private ImageCache(Context appContext) {
        this.appContext = appContext;
    }

    // One cache for the application.
    public static synchronized ImageCache getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the cache and drops every drawable. Within one
        // app the context stays the same, so the instance persists.
        if (instance == null || instance.appContext != appContext) {
            instance = new ImageCache(appContext);
        }
        return instance;
    }

    public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
        BitmapDrawable bitmap = bitmaps.get(path);
        // task must not be null on a miss. Two misses before the first load finishes start two
        // decodes of the same path.
        if (bitmap == null) {
            task.execute(this);
        }
        return bitmap;
    }

    void put(String path, BitmapDrawable bitmap) {
        bitmaps.put(path, bitmap);
    }
}
