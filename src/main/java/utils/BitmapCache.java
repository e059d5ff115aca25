/*
 * A process-wide bitmap cache keyed by image url, sized to one eighth of the maximum heap in
 * kilobytes. BitmapLruCache measures each entry in kilobytes so the units match; a 256 MB heap
 * gives a 32768 KB cache.
 */
package utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    private static final int MAX_MEMORY_KB = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private static final int CACHE_SIZE_KB = MAX_MEMORY_KB / 8;

    private static BitmapCache instance = new BitmapCache();

    private LruCache cache = null;

    public BitmapCache() {
        if (cache == null) {
            cache = new BitmapLruCache(this, CACHE_SIZE_KB);
        }
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getBitmap(String imageUrl) {
        return (Bitmap) cache.get(imageUrl);
    }

    public void putBitmap(String imageUrl, Bitmap bitmap) {
        // Null bitmaps are ignored, and an entry already present for the url is kept rather than
        // replaced.
        if (bitmap != null && getBitmap(imageUrl) == null) {
            cache.put(imageUrl, bitmap);
        }
    }
}
