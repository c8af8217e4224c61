package com.oppo.acs.material;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Android cache Bitmap.
 *
 */
final class BitmapCache extends LruCache<String, Bitmap> {
    final MaterialDownloader owner;

    /**
     * 构造函数.
     *
     * @param owner
     *            MaterialDownLoader实体
     * @param maxSize
     *            传入指定的缓存大小
     */
    BitmapCache(final MaterialDownloader owner, final int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    /**
     * Returns the size of the bitmap in kb.
     */
    private static int bytesOf(final Bitmap bitmap) {

        // Size in KB, rounded down, so bitmaps under 1 KB count as 0 and do not use the budget;
        // e.g. 4000 row bytes times 1000 rows gives 3906.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    protected int sizeOf(final String key, final Bitmap value) {
        // Must use the same unit as the maxSize given to the constructor.
        return BitmapCache.bytesOf(value);
    }

}
