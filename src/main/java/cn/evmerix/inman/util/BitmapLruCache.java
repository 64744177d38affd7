/*
 * LruCache of bitmaps whose entry size is counted in kilobytes, so maxSize must be given in
 * kilobytes too.
 */
package cn.evmerix.inman.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final ImageLoader2 loader;

    BitmapLruCache(ImageLoader2 loader, int maxSize) {
        super(maxSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return this.entrySize(key, value);
    }

    // 以KB计算位图占用的内存
    protected int entrySize(String key, android.graphics.Bitmap value) {
        // A 100x100 ARGB_8888 bitmap has 400 row bytes, so 400*100/1024 counts as 39 KB.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
