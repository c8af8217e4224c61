/*
 * Keeps a process-wide cache of bitmaps decoded from files, keyed by file path and held through
 * soft references, so the garbage collector can reclaim them under memory pressure. A lazily
 * created singleton owns one map and one reference queue, and each entry is registered with that
 * queue. cleanQueue drains the queue to drop map entries whose bitmaps were collected. A file load
 * decodes the file, prunes the queue, then caches the result, and a lookup removes any entry it
 * finds already cleared.
 */
package com.oppo.acs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {

    private static final String TAG = BitmapCache.class.getSimpleName();

    /**
     * Once the map holds more than this many entries, newly loaded bitmaps are returned but not
     * cached.
     */
    private static final int MAX_CACHE_SIZE = 10;
    
    private static final byte[] LOCK = new byte[0];
    private static BitmapCache INSTANCE = null;

    private ConcurrentHashMap cache = null;
    private ReferenceQueue referenceQueue = null;

    /**
     * The entry stores its key so that, when it is polled from the reference queue after
     * collection, the matching map entry can be removed.
     */
    private final class CacheEntry extends SoftReference {

        private String key;

        public CacheEntry(String key, Bitmap bitmap, ReferenceQueue queue) {
            super(bitmap, queue);
            this.key = key;
        }

    }

    private BitmapCache() {
        cache = new ConcurrentHashMap(10, 0.75f);
        referenceQueue = new ReferenceQueue();
    }

    private Bitmap getFromCache(String key) {
        Bitmap bitmap = null;

        if (!(AdUtils.isEmpty(key))) {
            if (cache.containsKey(key)) {
                Logger.debug(TAG, "bitmap in chache.");
                CacheEntry ref = (CacheEntry) cache.get(key);
                bitmap = (Bitmap) ref.get();
                // A present key with a null bitmap means the soft reference was cleared, and
                // removing the key lets a later load cache that path again.
                if (bitmap == null) {
                    Logger.debug(TAG, "bitmap in the cache,but get null,so remove it.");
                    try {
                        cache.remove(key);
                    } catch (Exception e) {
                        Logger.warn(TAG, "", e);
                    }
                }
            }
        }

        return bitmap;
    }

    private static BitmapCache getInstance() {

        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new BitmapCache();
                }
            }
        }

        return INSTANCE;

    }

    private Bitmap loadFromFile(String path) {

        Bitmap b = null;

        if (!(AdUtils.isEmpty(path))) {
            try {
                File f = new File(path);
                if (f.exists()) {
                    FileInputStream in = new FileInputStream(path);
                    try {
                        b = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }

                    if (b != null) {

                        Logger.debug(TAG, "get bitmap from local not null.");

                        // Pruning before the size check keeps collected entries from counting
                        // against the limit.
                        cleanQueue();

                        if (cache.size() <= MAX_CACHE_SIZE) {
                            CacheEntry bitmapRef = new CacheEntry(path, b, referenceQueue);
                            try {
                                cache.put(path, bitmapRef);
                            } catch (Exception e) {
                                Logger.debug(TAG, "", e);
                            }
                        }
                    } else {
                        // A file that exists but fails to decode is deleted, so later loads of
                        // that path find no file and return null.
                        f.delete();
                    }
                }
            } catch (IOException e) {
                Logger.debug(TAG, "", e);
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }

        return b;

    }

    // Drops cache entries whose bitmaps have been garbage collected.
    private void cleanQueue() {

        CacheEntry ref = null;

        while ((ref = (CacheEntry) referenceQueue.poll()) != null) {
            cache.remove(ref.key);
        }
    }

    private void clearCache() {

        cleanQueue();
        cache.clear();

        System.gc();
        System.runFinalization();
    }

}
