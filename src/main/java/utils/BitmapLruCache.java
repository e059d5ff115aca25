/*
 * Adapts the untyped LruCache to url keys and Bitmap values. Each overridden hook casts its
 * arguments and forwards them to a typed helper, sizes are counted in kilobytes, and bitmaps
 * pushed out by eviction are recycled.
 */
package utils;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {

    final BitmapCache owner;

    BitmapLruCache(BitmapCache owner, int maxSizeKb) {
        super(maxSizeKb);
        this.owner = owner;
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // A 100 x 100 bitmap at four bytes per pixel is 40000 bytes and counts as 39; a bitmap
        // under 1024 bytes counts as 0.
        return bitmap.getByteCount() / 1024;
    }

    protected Bitmap createBitmap(String key) {
        return (Bitmap) super.create(key);
    }

    protected void onBitmapRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Only evictions recycle. After recycle the bitmap's pixels are freed, and it can't be
        // drawn again.
        if (evicted && oldValue != null) {
            oldValue.recycle();
        }

    }

    @Override
    protected Object create(Object key) {
        return this.createBitmap((String) key);
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        this.onBitmapRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return this.sizeOfBitmap((String) key, (Bitmap) value);
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
    }
}
