/*
 * Runs one image load off the calling thread: it serves the URL from MaterialDownloader's caches
 * when possible and otherwise downloads, scales and saves it, posting the resulting bitmap to the
 * ImageHandler in either case. The message is obtained up front and sent at most once; when the
 * cache lookup and the download both fail, nothing is sent. On the download path the scaled bitmap
 * is what the handler receives and what is written to disk.
 */
package com.oppo.acs.material;

import android.graphics.Bitmap;
import android.os.Message;

import com.oppo.acs.dao.AdDataStore;
import com.oppo.acs.entity.MatInfoEntity;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

/**
 * 素材加载的线程.
 *
 */
final class MaterialLoadTask implements Runnable {
    /**
     * Only its context is read, for screen-based scaling and for the database insert.
     */
    final MaterialDownloader owner;
    final MaterialDownloader.ImageHandler handler;
    final String url;

    /**
     * 构造函数.
     *
     * @param owner
     *            MaterialDownLoader 实体
     * @param handler
     *            ImageHandler 实体
     * @param url
     *            url链接
     */
    MaterialLoadTask(final MaterialDownloader owner,
                     final MaterialDownloader.ImageHandler handler, final String url) {
        this.owner = owner;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        // 声明消息体
        Message message = handler.obtainMessage();
        // getBitmapFromCache needs the static memory cache, which exists because owner's
        // constructor ran.
        Bitmap bitmap = null;
        // 获取素材
        bitmap = MaterialDownloader.getBitmapFromCache(url);
        // 图片不为空则显示图片
        if (bitmap != null) {
            // 素材加入消息体
            message.obj = bitmap;
            // 消息体交给ImageHandler对象
            handler.sendMessage(message);
        } else {

            // 下载图片
            bitmap = MaterialDownloader.downloadMaterial(url);
            // A failed download ends the task with no message sent and nothing cached or stored.
            if (bitmap != null) {

                // 缩放Bitmap
                Bitmap scaledBitmap = MaterialUtils.scaleBitmap(owner.context, bitmap);

                // 图片加入消息体
                message.obj = scaledBitmap;
                // 将下载好的图片给ImageHandler
                handler.sendMessage(message);

                // 将下载的原图放入一级缓存
                MaterialDownloader.putMemoryCache(url, bitmap);

                // 素材获取存储路径
                String storeFilePath = AdUtils.getAdCachePath(url);

                // Writing the scaled bitmap means later disk hits decode the scaled size rather
                // than the original.
                boolean isSaveSuccess = MaterialUtils.saveBitmap(
                        storeFilePath, scaledBitmap);
                // 入库
                if (isSaveSuccess) {
                    MatInfoEntity matInfoEntity = MaterialDownloader
                            .buildMaterialInfo(url,
                                    storeFilePath);
                    if (AdDataStore.insertMatInfo(owner.context,
                            matInfoEntity)) {
                        Logger.debug("MaterialDownLoader", "insertMatInfo success.");
                    } else {
                        Logger.debug("MaterialDownLoader", "insertMatInfo fail.");
                    }
                }
            }
        }
    }
}
