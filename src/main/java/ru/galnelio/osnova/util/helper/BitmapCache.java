package ru.galnelio.osnova.util.helper;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An in-memory cache of rendered bitmaps by key, bounded to an eighth of the heap (sized in KB).
 * The least recently used bitmaps are dropped first.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    private static BitmapCache instance;

    public static synchronized BitmapCache getInstance() {
        if (instance == null)
            instance = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        return instance;
    }

    private BitmapCache(int maxSizeKb) {
        super(maxSizeKb);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }

    public Bitmap getBitmap(String key) {
        return get(key);
    }
}
