/*
 * Loads ad images through a two-level cache: a process-wide in-memory LruCache of Bitmaps keyed by
 * URL, and one file per URL at the path AdUtils.getAdCachePath returns. getBitmapFromCache checks
 * memory first, then the file, copying a decoded file into memory and deleting a file that fails
 * to decode. On a miss, downloadMaterial fetches the URL with HTTP GET and decodes it; the
 * synchronous path and MaterialLoadTask then scale the result for the screen, cache it, write it
 * to disk and record a MatInfoEntity through AdDataStore. The memory cache is a static field
 * created by the first constructor call, so the static cache methods need a MaterialDownloader to
 * have been constructed first.
 */
package com.oppo.acs.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import com.oppo.acs.common.core.TaskExecutor;
import com.oppo.acs.dao.AdDataStore;
import com.oppo.acs.entity.MatInfoEntity;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.CacheConfig;
import com.oppo.acs.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 素材加载
 *
 */
public final class MaterialDownloader {

    private static final String TAG = "MaterialDownLoader";

    /**
     * Shared by every instance; its size budget is fixed by the first constructor and later
     * constructions reuse it.
     */
    private static LruCache<String, Bitmap> memoryCache = null;

    /**
     * Null when external storage was not mounted at construction; the async loader then refuses to
     * schedule a task.
     */
    private File cacheDir = null;

    Context context = null;

    /**
     * @param context
     *            上下文
     */
    public MaterialDownloader(final Context context) {
        super();
        this.context = context;
        synchronized (this) {
            if (memoryCache == null) {
                // Budget is one eighth of the heap, in KB, the unit BitmapCache measures entries in,
                // so e.g. a 256 MB heap gives 32768 units.
                int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
                int bitMapSize = maxMemory / 8;

                // The cache keeps this first instance as its owner.
                memoryCache = new BitmapCache(this, bitMapSize);
            }
        }

        // ensureDir returns null only when external storage is not mounted; otherwise a File comes
        // back even if creating the directory failed.
        cacheDir = MaterialUtils.ensureDir(this.context,
                CacheConfig.MATERIAL_CACHE_DIR);

        if(cacheDir == null)
            Logger.error(TAG, "Material Cache dir is null");
         else
            Logger.info(TAG, "Material Cache:" + cacheDir.getAbsolutePath());
    }

    /**
     * 获取素材
     *
     * @param url
     *            素材链接
     * @return 素材图片
     */
    public static Bitmap getBitmapFromCache(final String url) {

        Logger.info(TAG, "getBitmapFromCache:" + url);
        Bitmap bitmap = null;

        // Null or empty URLs return null before any cache access, so they never reach
        // getAdCachePath.
        if (url == null || "".equals(url)) {
            return bitmap;
        }

        String filePath = AdUtils.getAdCachePath(url);
        Logger.info(TAG, "getBitmapFromCache url:" + url + " 二级缓存路径:"
                + filePath);
        // On a hit the memory lookup runs twice; each get also marks the entry as most recently
        // used in the LruCache.
        if (getMemoryCache(url) != null) {
            Logger.info(TAG, "getBitmapFromCache url:" + url + " 命中一级缓存");
            bitmap = getMemoryCache(url);
        } else {
            // A file counts only if it exists and has a non-zero size; getFolderSize would also
            // sum a directory's contents if the path were one.
            if (new File(filePath).exists() && MaterialUtils.getFolderSize(new File(filePath)) > 0) {
                bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null) {
                    Logger.info(TAG, "getBitmapFromCache url:" + url + " 命中二级缓存");
                    // A disk hit is copied into memory so the next call for the same URL is served
                    // from the first level.
                    putMemoryCache(url, bitmap);
                    return bitmap;
                }
                // 删除缓存的错误图片
                MaterialUtils.deleteRecursively(new File(filePath));
                Logger.info(TAG, "delFile filePath=" + filePath);
            }
            // Reached on a plain miss and after deleting an undecodable file; bitmap is still null
            // here.
            Logger.info(TAG, "getBitmapFromCache 没有命中缓存");
        }
        return bitmap;
    }

    /**
     * 构建素材信息
     *
     * @param url
     *            素材链接
     * @param filePath
     *            文件路径
     * @return 素材信息实体
     */
    static MatInfoEntity buildMaterialInfo(final String url,
                                                  final String filePath) {

        // File.length returns 0 for a missing file, so the recorded size is 0 if nothing was
        // written at filePath.
        MatInfoEntity matInfoEntity = new MatInfoEntity();
        matInfoEntity.setPicUrl(url);
        matInfoEntity.setStoreUri(filePath);
        File file = new File(filePath);
        matInfoEntity.setFileSize(file.length());

        return matInfoEntity;
    }

    /**
     * 一级缓存
     *
     * @param key
     *            key
     * @param obj
     *            value
     */
    static void putMemoryCache(final String key, final Bitmap obj) {

        // An existing entry is kept: a second put for the same key does not replace the first
        // bitmap. A null bitmap is skipped, since LruCache.put rejects null values.
        if (getMemoryCache(key) == null && obj != null) {
            memoryCache.put(key, obj);
        }
    }

    /**
     * 获取图片缓存
     *
     * @param key
     *            图片链接
     * @return 图片
     */
    private static Bitmap getMemoryCache(final String key) {
        return memoryCache.get(key);
    }

    /**
     * 异步回调
     */
    public interface LoadCallback {
        /**
         * 回调方法
         */
        void onLoaded();
    }

    /**
     * 图片回调管理
     *
     *
     */
    static final class ImageHandler extends Handler {
        private LoadCallback listener;

        /**
         * 构造方法
         *
         * @param listener
         *            回调
         */
        public ImageHandler(final LoadCallback listener) {
            this.listener = listener;
        }

        @Override
        public final void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (listener != null) {

                Logger.info(TAG, "ImageHandler 回调主线程");

                Object bitmap = msg.obj;
            }
        }
    }

    /**
     * 加载一张图片
     *
     * @param url
     *            图片链接
     */
    private void loadMaterialAsync(final String url,
                                   final LoadCallback loadCallback) {

        Logger.info(TAG, "loadMaterialAsync:" + url);

        // Returns without scheduling anything on a null or empty URL.
        if (url == null || "".equals(url)) {
            return;
        }

        // With no cache directory the load is skipped and only an error is logged; no message
        // reaches the handler.
        if (cacheDir == null)
            Logger.error(TAG, "Material Cache dir is null");
        else {
            // ImageHandler is built with the no-argument Handler constructor, so it binds to the
            // calling thread's Looper; this method must run on a thread that has one, such as the
            // main thread, or the Handler constructor throws.
            ImageHandler handler = new ImageHandler(loadCallback);
            MaterialLoadTask task = new MaterialLoadTask(this, handler, url);
            // Cache lookup, download, scaling and saving all run inside MaterialLoadTask on the
            // executor returned by TaskExecutor.getInstance.
            TaskExecutor.getInstance().execute(task);
        }
    }

    /**
     * Reads until end of stream in 1 KB chunks, then closes the input stream, so the caller must
     * not use the stream afterwards.
     */
    private static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream bout = null;

        bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;

        while ((len = inStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }

        bout.flush();
        bout.close();
        inStream.close();

        return bout.toByteArray();
    }

    /**
     * 加载图片（同步调用）
     *
     * @param url    图片链接
     * @return 加载到的图片
     */
    private Bitmap loadMaterialSync(final String url) {

        Logger.info(TAG, "loadMaterialSync:" + url);

        if (url == null || "".equals(url)) {
            return null;
        }

        // The network fetch runs on the calling thread; on Android's main thread it raises an
        // exception that downloadMaterial catches, which yields null.
        Bitmap bitmap = downloadMaterial(url);

        if (bitmap != null) {

            // 缩放Bitmap
            Bitmap scaledBitmap = MaterialUtils.scaleBitmap(context, bitmap);

            //获取缓存文件路径
            String storeFilePath = AdUtils.getAdCachePath(url);
            // 将素材放入一级缓存
            putMemoryCache(url, scaledBitmap);
            // The scaled copy goes to memory and to disk, while the value returned to the caller
            // is the unscaled download.
            boolean isSaveSuccess = MaterialUtils.saveBitmap(storeFilePath,
                    scaledBitmap);

            // 入库
            if (isSaveSuccess) {
                // A MatInfoEntity is recorded only after the file was saved; a failed insert is
                // just logged and the cached file stays.
                MatInfoEntity matInfoEntity = MaterialDownloader
                        .buildMaterialInfo(url, storeFilePath);
                if (AdDataStore.insertMatInfo(context, matInfoEntity)) {
                    Logger.debug(TAG, "insertMatInfo success.");
                } else {
                    Logger.debug(TAG, "insertMatInfo fail.");
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns the response body stream for HTTP 200 and null for any other status.
     */
    private static InputStream openStream(String url) throws IOException {
        final URL aURL = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();

        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");//使用get请求
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            return conn.getInputStream();
        }
        else
            return null;
    }

    /**
     * 下载图片
     *
     * @param url
     *            图片链接
     * @return 下载的图片
     */
    static Bitmap downloadMaterial(final String url) {

        Logger.info(TAG, "start downloadMaterial:" + url);

        Bitmap bitmap = null;

        try {
            final URL aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();

            // Only the connect phase is limited, to 5 seconds.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");//使用get请求
            // Any status other than 200 leaves bitmap null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream in = conn.getInputStream();
                // -1 marks an absent or unparsable Content-Length header; the empty catch below
                // keeps it at -1 when parsing fails.
                long contentLength = -1;
                String contentLengthStr = conn.getHeaderField("Content-Length");
                if (!AdUtils.isEmpty(contentLengthStr)) {
                    try {
                        contentLength = Long.parseLong(contentLengthStr);
                    } catch (Exception e) {
                    }
                }

                if (in != null) {

                    byte[] byteIn = readStream(in);
                    if (byteIn != null) {
                        Logger.info(TAG, "start downloadMaterial url = " + url
                                + " contentLength = " + contentLength
                                + " byteIn.length = " + byteIn.length);
                    }
                    // The body is decoded only if its length matches a positive Content-Length or
                    // no usable length was given; e.g. a header of 2048 with 2000 bytes read is
                    // treated as a truncated transfer and not decoded, while a header of -1 skips
                    // the check.
                    if (byteIn != null && (contentLength <= 0 || (contentLength > 0 && byteIn.length==contentLength))) {

                        Logger.info(TAG, "start downloadMaterial url = " + url
                                + " image size = " + byteIn.length);
                        // decodeByteArray returns null for bytes that are not a supported image,
                        // so a complete but non-image body also yields null.
                        bitmap = BitmapFactory.decodeByteArray(byteIn, 0,
                                byteIn.length);
                    }
                }
                else
                    bitmap = null;
            }
        } catch (Exception e) {
            // Malformed URLs, I/O errors and any other exception end in null, with only the
            // exception text logged.
            bitmap = null;
            Logger.error(TAG, e.toString());
        }

        Logger.info(TAG, "end downloadMaterial:" + url);

        return bitmap;
    }

}
