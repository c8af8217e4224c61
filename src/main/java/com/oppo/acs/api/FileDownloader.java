/*
 * Downloads the resource described by a DLInfoEntity to its save path and reports success and
 * content length in a DLResultEntity. convertEntity sends one request through AdSessionManager and
 * returns early if the save path already passes AdUtils.isFileValid. Otherwise it holds a LockFile
 * on a ".lk" sibling path while downloading. Responses under 1 MiB, or without an Accept-Ranges
 * header, are streamed whole into a ".tmp" file by downloadNormalFile. Larger ranged responses go
 * to downloadLargeFile, which splits them into at most five blocks fetched by DownloadThread tasks
 * and records resume positions in a ".pos" file. Both paths validate the temporary file before
 * renaming it onto the save path.
 */
package com.oppo.acs.api;

import android.content.Context;
import android.util.Log;

import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.common.core.AdSessionManager;
import com.oppo.acs.common.manager.ThreadPoolManager;
import com.oppo.acs.download.DownloadThread;
import com.oppo.acs.download.PosInfoWriter;
import com.oppo.acs.entity.DLInfoEntity;
import com.oppo.acs.entity.DLResultEntity;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.FileUtils;
import com.oppo.acs.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class FileDownloader implements AdConverter {
    /**
     * Log tag shared by every message in this class, including those from the static helpers.
     */
    private static final String TAG = FileDownloader.class.getSimpleName();

    /**
     * 容器的类锁
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * 默认分块大小
     */
    private static final long BLOCK_SIZE = 1 * 1024 * 1024;

    private static final int BLOCK_SIZE_INT = 1 * 1024 * 1024;

    /**
     * 最多分块数
     */
    private static final int MAX_BLOCK_COUNT = 5;

    /**
     * 容器实例
     */
    private static FileDownloader instance = null;

    /**
     * 上下文
     */
    private Context context = null;

    /**
     * 方法描述：构造方法
     */
    private FileDownloader(Context context) {
        this.context = context;
    };

    /**
     * 获取分块数
     */
    private static int getBlockNum(long contentLength) {
        // Ceiling division of the length by 1 MiB, capped at MAX_BLOCK_COUNT. For example, 2621440
        // bytes (2.5 MiB) gives 2 + 1 = 3 blocks, 12 MiB gives 12, which is capped to 5, and a
        // length of 0 gives 0.
        long bNumL = contentLength / BLOCK_SIZE
                + (contentLength % BLOCK_SIZE == 0 ? 0 : 1);
        if (bNumL > MAX_BLOCK_COUNT) {
            bNumL = MAX_BLOCK_COUNT;
        }

        Logger.debug(TAG, "getBlockNum=" + bNumL);

        return (int) bNumL;
    }

    /**
     * 获取每块的大小
     */
    private static int getBlockSize(long contentLength, int blockNum) {
        // Blocks stay 1 MiB unless the count hit the cap, in which case the length is split into
        // five equal parts. For example, 12582912 bytes / 5 = 2516582, and the remainder falls to
        // the last block through its end position.
        long blockSize = BLOCK_SIZE;
        if (MAX_BLOCK_COUNT == blockNum) {
            blockSize = contentLength / MAX_BLOCK_COUNT;
        }
        Logger.debug(TAG, "getBlockSize=" + blockSize);
        return (int) blockSize;
    }

    /**
     * 方法描述：容器获取实例方法
     */
    public static FileDownloader getInstance(Context context) {
        // Rejects null here, because the context is dereferenced only when the instance is first
        // built.
        if (null == context) {
            throw new NullPointerException("context is null!");
        }

        // The outer check skips locking once the instance exists. The inner check, done under
        // LOCK, stops two racing callers from both constructing one.
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    // 考虑context为Activity实例，会有内存泄露问题
                    Context applicationContext = context.getApplicationContext();
                    // Only the first caller's context is kept. Contexts passed on later calls are
                    // ignored.
                    instance = new FileDownloader(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * Creates missing parent directories and an empty file. Failures are only logged, so the
     * caller carries on and fails later when it opens or validates the file.
     */
    private static void ensureFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.debug(TAG, "", e);
            }
        }
    }

    /**
     * 普通文件下载
     */
    private boolean downloadNormalFile(long key, NetResponse netResponse,
            DLInfoEntity dlInfoEntity) {
        boolean downloadResult = false;

        // With a null response or entity, this returns false without touching the session.
        if ((null != netResponse) && (null != dlInfoEntity)) {
            // The finally block releases the session on every path entered here, so the response
            // stream cannot be read again after this method returns.
            try {
                // Status Code = 200
                if (null != netResponse) {
                    int code = netResponse.code;
                    if (HttpURLConnection.HTTP_OK == code) {
                        // Only a 200 status is saved. Any other code, including 206, returns
                        // false.
                        boolean saveRes = saveStreamToFile(netResponse.inputStream,
                                dlInfoEntity.getMd5(), netResponse.contentLength,
                                dlInfoEntity.getSavePath());

                        if (saveRes) {
                            Log.d(TAG, "saveNormalFileToSdcard success.");
                            downloadResult = true;
                        } else {
                            Log.d(TAG, "saveNormalFileToSdcard fail.");
                        }
                    } else {
                        Log.d(TAG, "downloadNormalFile httpResponseEntity.getResponseCode()="
                                + code);
                    }
                } else {
                    Log.d(TAG, "downloadNormalFile httpResponseEntity is null.");
                }
            } catch (Exception ex) {
                Logger.debug(TAG, "", ex);
            } finally {
                // 释放连接
                AdSessionManager.getInstance(context).releaseSession(key);
            }
        }

        return downloadResult;
    }

    /**
     * 多线程下载大文件
     */
    private boolean downloadLargeFile(long key, NetResponse netResponse,
            DLInfoEntity dlInfoEntity, long contentLength) {
        Logger.debug(TAG, "downloadLargeFile start.");

        // 下载结果
        boolean downloadResult = false;

        if ((null != netResponse) && (null != dlInfoEntity)) {
            long startPos[] = null;
            long endPos[] = null;

            // 块数
            int blockNum = 0;

            // The temporary and position files sit next to the save path and persist between
            // calls, which is what lets a later call resume.
            String tmpFilePath = dlInfoEntity.getSavePath() + ".tmp";
            String posFilePath = dlInfoEntity.getSavePath() + ".pos";
            Logger.debug(TAG, "tmpFilePath=" + tmpFilePath);
            Logger.debug(TAG, "posFilePath=" + posFilePath);

            boolean needInitPosInfo = true;
            // Resumes only when both files exist. The position file is read as one int block count
            // followed by a startPos/endPos pair of longs for each block.
            if (FileUtils.fileExists(posFilePath)
                    && FileUtils.fileExists(tmpFilePath)) {
                Logger.debug(TAG, "tmpFile and posFile all exists.");
                Logger.debug(TAG, "read pos info from posFile.");

                FileInputStream posFileInputStream = null;
                DataInputStream posDataInputStream = null;
                try {
                    posFileInputStream = new FileInputStream(posFilePath);
                    posDataInputStream = new DataInputStream(posFileInputStream);
                    blockNum = posDataInputStream.readInt();
                    Logger.debug(TAG, "blockNum=" + blockNum);

                    startPos = new long[blockNum];
                    endPos = new long[blockNum];
                    for (int i = 0; i < blockNum; i++) {
                        startPos[i] = posDataInputStream.readLong();
                        Logger.debug(TAG, "startPos[" + i + "]=" + startPos[i]);
                        endPos[i] = posDataInputStream.readLong();
                        Logger.debug(TAG, "endPos[" + i + "]=" + endPos[i]);
                    }

                    // Set only after every pair has been read. A short or unreadable position file
                    // leaves it true, and the download restarts from scratch below.
                    needInitPosInfo = false;
                } catch (FileNotFoundException e) {
                    Logger.debug(TAG, "", e);
                } catch (IOException e) {
                    Logger.debug(TAG, "", e);
                } catch (Exception e) {
                    Logger.debug(TAG, "", e);
                } finally {
                    try {
                        if (posDataInputStream != null) {
                            posDataInputStream.close();
                        }

                        if (posFileInputStream != null) {
                            posFileInputStream.close();
                        }
                    } catch (IOException e) {
                        Logger.debug(TAG, "", e);
                    }
                }
            }

            Logger.debug(TAG, "needInitPosInfo=" + needInitPosInfo);
            // A fresh start deletes any stale position and temporary files, then recreates them
            // empty.
            if (needInitPosInfo) {
                Logger.debug(TAG, "tmpFile or posFile not exists.");
                // 删除pos文件
                if (FileUtils.fileExists(posFilePath)) {
                    FileUtils.deleteFile(posFilePath);
                }

                // 删除临时文件
                if (FileUtils.fileExists(tmpFilePath)) {
                    FileUtils.deleteFile(tmpFilePath);
                }

                ensureFile(posFilePath);
                ensureFile(tmpFilePath);

                // Same block-count formula as getBlockNum. For example, 2621440 bytes gives 3
                // blocks.
                long bNumL = contentLength / BLOCK_SIZE
                        + (contentLength % BLOCK_SIZE == 0 ? 0 : 1);
                if (bNumL > MAX_BLOCK_COUNT) {
                    bNumL = MAX_BLOCK_COUNT;
                }
                Logger.debug(TAG, "getBlockNum=" + bNumL);
                blockNum = (int) bNumL;
                Logger.debug(TAG, "blockNum=" + blockNum);

                // Worked example for 2621440 bytes with a block size of 1048576: the starts are 0,
                // 1048576 and 2097152, and the ends are 1048575, 2097151 and 2621440. The last
                // block always ends at contentLength.
                if (blockNum > 1) {
                    // 获取每块大小
                    long blockSize = BLOCK_SIZE;
                    if (MAX_BLOCK_COUNT == blockNum) {
                        blockSize = contentLength / MAX_BLOCK_COUNT;
                    }
                    Logger.debug(TAG, "getBlockSize=" + blockSize);

                    // Narrowed to int because the offsets below are computed from i *
                    // blockSizeInt.
                    int blockSizeInt = (int) blockSize;

                    // 获取各自开始位置
                    startPos = new long[blockNum];
                    endPos = new long[blockNum];
                    for (int i = 0; i < blockNum; i++) {
                        startPos[i] = i * blockSizeInt;
                        Logger.debug(TAG, "startPos[" + i + "]=" + startPos[i]);

                        if (i == blockNum - 1) {
                            endPos[i] = contentLength;
                        } else {
                            endPos[i] = ((i + 1) * blockSizeInt - 1);
                        }
                        Logger.debug(TAG, "endPos[" + i + "]=" + endPos[i]);
                    }
                }
            }

            // A count of 0 comes from a zero length or from a position file that recorded 0, and
            // the download is reported as failed.
            if (blockNum > 0) {
                // One block means a single range, so the response already open from convertEntity
                // is saved directly.
                if (1 == blockNum) {
                    Logger.debug(TAG, "blockNum=1,just download as normal file.");
                    // 按普通文件下载
                    downloadResult = downloadNormalFile(key, netResponse, dlInfoEntity);
                } else {
                    // 计数锁
                    CountDownLatch threadSignal = new CountDownLatch(blockNum);

                    // 多线程下载工具列表
                    DownloadThread[] dlThreads = new DownloadThread[blockNum];

                    // Each task gets its own byte range, plus the latch sized to blockNum. await
                    // below returns once the latch has been counted down blockNum times.
                    for (int i = 0; i < blockNum; i++) {
                        dlThreads[i] = new DownloadThread(context, dlInfoEntity, contentLength,
                                startPos[i], endPos[i], threadSignal);
                    }

                    // 开启监听线程
                    PosInfoWriter posWriter = new PosInfoWriter(posFilePath, blockNum, dlThreads);
                    // Started before any task runs so that progress can be persisted while the
                    // blocks download. It is stopped only after the results have been read.
                    posWriter.start();

                    // 启动多线程
                    for (int i = 0; i < dlThreads.length; i++) {
                        // Tasks run on the shared pool, so this thread only waits; it does not
                        // download.
                        ThreadPoolManager.getInstance().execute(dlThreads[i]);
                    }

                    // On interruption the wait ends early, and the results below reflect whatever
                    // the tasks have finished so far.
                    try {
                        // 阻塞，直到所有下载线程执行完毕,countDown=0
                        threadSignal.await();
                    } catch (InterruptedException e) {
                        Logger.debug(TAG, "", e);
                    }

                    // 判定结果
                    int successCount = 0;
                    for (int i = 0; i < dlThreads.length; i++) {
                        if (dlThreads[i].isSuccess()) {
                            Logger.debug(TAG, "dlThreads[" + i + "]"
                                    + " download success.");
                            successCount = successCount + 1;
                        } else {
                            Logger.debug(TAG, "dlThreads[" + i + "]"
                                    + " download fail.");
                        }
                    }

                    Logger.debug(TAG, "successCount=" + successCount);

                    posWriter.stopWriting();

                    // Only when every block succeeded is the temporary file checked and moved into
                    // place. An invalid temporary file also deletes the position file, so the next
                    // attempt starts over rather than resuming bad data.
                    if (successCount == blockNum) {
                        Logger.debug(TAG, "successCount = blockNum,download success."
                                + dlInfoEntity.getSavePath());
                        if (!FileUtils.fileExists(dlInfoEntity.getSavePath())) {
                            Logger.debug(TAG, "target file not exists.");

                            if (AdUtils.isFileValid(tmpFilePath, dlInfoEntity.getMd5(),
                                    contentLength)) {
                                if (renameFile(tmpFilePath, dlInfoEntity.getSavePath())) {
                                    Logger.debug(TAG, "renameFile success");
                                    downloadResult = true;
                                } else {
                                    Logger.debug(TAG, "renameFile fail");
                                    downloadResult = false;
                                }
                            } else {
                                Logger.debug(TAG, "not valid file!!!");
                                FileUtils.deleteFile(tmpFilePath);
                                FileUtils.deleteFile(posFilePath);
                                downloadResult = false;
                            }
                        } else {
                            // Another process may already have produced the target. If it is
                            // valid, the temporary file is left to the cleanup below. If it is
                            // invalid, it is deleted first so the rename can succeed.
                            Logger.debug(TAG, "target file exists.");

                            if (AdUtils.isFileValid(dlInfoEntity.getSavePath(),
                                    dlInfoEntity.getMd5(), contentLength)) {
                                Logger.debug(TAG, "target file exists and valid,don't need rename.");
                                downloadResult = true;
                            } else {
                                Logger.debug(TAG, "target file exists but not valid,rename.");
                                // 重命名之前，删除原来的目标文件
                                FileUtils.deleteFile(dlInfoEntity.getSavePath());
                                if (AdUtils.isFileValid(tmpFilePath, dlInfoEntity.getMd5(),
                                        contentLength)) {
                                    if (renameFile(tmpFilePath, dlInfoEntity.getSavePath())) {
                                        Logger.debug(TAG, "renameFile success");
                                        downloadResult = true;
                                    } else {
                                        Logger.debug(TAG, "renameFile fail");
                                        downloadResult = false;
                                    }
                                } else {
                                    Logger.debug(TAG, "not valid file!!!");
                                    FileUtils.deleteFile(tmpFilePath);
                                    FileUtils.deleteFile(posFilePath);
                                    downloadResult = false;
                                }
                            }
                        }
                    } else {
                        // When some block failed, the temporary and position files are kept so
                        // that a later call can resume from the recorded positions. Success here
                        // is only possible if the save path is already valid.
                        Logger.debug(TAG,
                                "successCount != blockNum,maybe target file has download success,try it."
                                        + dlInfoEntity.getSavePath());
                        if (AdUtils.isFileValid(dlInfoEntity.getSavePath(),
                                dlInfoEntity.getMd5(), contentLength)) {
                            Logger.debug(TAG,
                                    "target file exists and valid,don't need rename."
                                            + dlInfoEntity.getSavePath());
                            downloadResult = true;
                        } else {
                            downloadResult = false;
                        }
                    }
                }
            } else {
                downloadResult = false;
            }

            // The temporary and position files are deleted only on success. Failures keep them for
            // resuming, except where they were removed above.
            if (downloadResult) {
                // 下载成功，删除临时文件
                Logger.debug(TAG, "save file success,delete tmpFile and posFile.");
                FileUtils.deleteFile(tmpFilePath);
                FileUtils.deleteFile(posFilePath);
            }
        }

        Logger.debug(TAG, "downloadLargeFile end.result=" + downloadResult);
        return downloadResult;
    }

    /**
     * 将输入流中数据存储到文件
     */
    private static boolean saveStreamToFile(InputStream inputStream,
            String md5, long contentLength, String savePath) {

        // A null stream or empty save path returns false without creating any file.
        boolean downloadResult = false;
        if ((null != inputStream) && (!AdUtils.isEmpty(savePath))) {
            String tmpFilePath = savePath + ".tmp";

            ensureFile(tmpFilePath);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tmpFilePath);
                byte[] buffer = new byte[4096];
                int len;
                // Copies in 4 KiB chunks, flushing after each one. A read or write error is only
                // logged, and the validity check below decides the result.
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
            } catch (IOException e) {
                Logger.warn(TAG, "", e);
            } catch (Exception e) {
                Logger.warn(TAG, "", e);
            } finally {
                try {
                    // Closing the input stream here consumes the response, so the caller cannot
                    // reuse it.
                    inputStream.close();
                    if (null != fos) {
                        fos.close();
                    }
                } catch (IOException e) {
                    Logger.warn(TAG, "", e);
                }
            }

            // Rename rules match downloadLargeFile. The finally block always deletes the temporary
            // file; after a successful rename it no longer exists, so this only discards failed
            // data and a normal download never resumes.
            try {
                // 重命名之前，判断对应文件是否存在
                if (!FileUtils.fileExists(savePath)) {
                    Logger.debug(TAG, "target file not exists.");

                    if (AdUtils.isFileValid(tmpFilePath, md5, contentLength)) {
                        if (renameFile(tmpFilePath, savePath)) {
                            Logger.debug(TAG, "renameFile success." + tmpFilePath);
                            downloadResult = true;
                        } else {
                            Logger.debug(TAG, "renameFile fail." + tmpFilePath);
                            downloadResult = false;
                        }
                    } else {
                        Logger.debug(TAG, "not valid file!!!");
                        downloadResult = false;
                    }
                } else {
                    Logger.debug(TAG, "target file exists.");
                    if (AdUtils.isFileValid(savePath, md5, contentLength)) {
                        Logger.debug(TAG, "targetFile exists and valid, don't need rename!");
                        downloadResult = true;
                    } else {
                        Logger.debug(TAG, "targetFile exists but not valid, rename it!");
                        // 重命名之前，删除原来的目标文件
                        FileUtils.deleteFile(savePath);
                        if (AdUtils.isFileValid(tmpFilePath, md5, contentLength)) {
                            // 重命名
                            if (renameFile(tmpFilePath, savePath)) {
                                Logger.debug(TAG, "renameFile success.");
                                downloadResult = true;
                            } else {
                                Logger.debug(TAG, "renameFile fail.");
                                downloadResult = false;
                            }
                        } else {
                            Logger.debug(TAG, "not valid file!!!");
                            downloadResult = false;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            } finally {
                // 删除临时文件
                FileUtils.deleteFile(tmpFilePath);
            }
        }

        return downloadResult;
    }

    private static boolean renameFile(String oldFileName, String newFileName) {
        // renameTo reports failure as false rather than throwing. Callers delete an existing
        // target first, because renaming onto an existing file is platform-dependent.
        return new File(oldFileName).renameTo(new File(newFileName));
    }

    /**
     * 方法描述：容器转换方法
     * 
     * @return DLResultEntity
     */
    @Override
    public final DLResultEntity convertEntity(DLInfoEntity dLInfoEntity) {
        // 下载结果
        boolean downloadResult = false;

        // Success defaults to false and the content length to unset, and both are filled in as the
        // steps below complete.
        DLResultEntity dlResultEnt = new DLResultEntity();

        Logger.debug(TAG, "download start=" + dLInfoEntity);
        // An empty URL or save path skips the request, and the result reports failure.
        if (AdUtils.isEmpty(dLInfoEntity.getUrl())
                || AdUtils.isEmpty(dLInfoEntity.getSavePath())) {
            Logger.debug(TAG, "dlInfoEntity or url or savePath is null.");
        } else {
            long contentLength = 0L;
            // 获取session
            long sessionKey = AdSessionManager.getInstance(context).newSessionId();

            // The request is built from the entity's URL, method and body plus the default
            // headers. Its response supplies both the length and the body stream used below.
            Map<String, String> defaultHeadr = AdUtils.getDefaultHeaders();
            NetReqParams reqParams = new NetReqParams.Builder().setUrl(dLInfoEntity.getUrl())
                    .setHeaderMap(defaultHeadr).setHttpMethod(dLInfoEntity.getHttpMethod())
                    .setData(dLInfoEntity.getData()).build();

            NetResponse netResponse = AdSessionManager.getInstance(context).execute(sessionKey, reqParams);
            // A null response leaves contentLength at 0. Validation then runs against 0, and the
            // size branch later falls to downloadNormalFile, which returns false.
            if (null != netResponse) {
                contentLength = netResponse.contentLength;
            } else {
                Logger.debug(TAG, "netResponse=null.");
            }

            Logger.debug(TAG, "download contentLength=" + contentLength);

            dlResultEnt.setContentLength(contentLength);

            // 判断对应文件是否已经存在
            if (AdUtils.isFileValid(dLInfoEntity.getSavePath(), dLInfoEntity.getMd5(),
                    contentLength)) {
                Logger.debug(TAG, "target file exists!don't need download again."
                        + dLInfoEntity.getSavePath());
                downloadResult = true;
            } else {
                Logger.debug(TAG, "target not exists,start download it now.");

                // 下载后文件地址
                String lockFilePath = dLInfoEntity.getSavePath() + ".lk";
                // The ".lk" file serialises downloads to the same save path across processes
                // sharing the path.
                ensureFile(lockFilePath);

                // isLoading blocks until the lock is held. It returns false if the lock file could
                // not be opened or locking failed.
                AdStateController fileLock = new LockFile(lockFilePath);
                try {
                    // 加锁
                    downloadResult = fileLock.isLoading();
                    if (downloadResult) {
                        Logger.debug(TAG, "acquireFileLock success." + lockFilePath);

                        // Checked again after the lock is acquired, because another holder may
                        // have finished the file while this call waited.
                        if (AdUtils.isFileValid(dLInfoEntity.getSavePath(), dLInfoEntity.getMd5(),
                                contentLength)) {
                            downloadResult = true;
                            Logger.debug(TAG, "target file exists!don't need download again."
                                    + dLInfoEntity.getSavePath());
                        } else {
                            // 文件不小于1M,才执行多线程下载
                            if (contentLength >= BLOCK_SIZE) {
                                // 获取支持acceptRanges
                                String acceptRanges = "";
                                // contentLength can reach 1 MiB only from a non-null response, so
                                // netResponse is non-null on this branch. The header key is
                                // matched exactly as "Accept-Ranges".
                                Map<String, String> headerMap = netResponse.headerMap;
                                if ((null != headerMap) && (headerMap.size() > 0)) {
                                    acceptRanges = headerMap.get("Accept-Ranges");
                                }

                                Logger.debug(
                                        TAG,
                                        "download acceptRange="
                                                + (null != acceptRanges ? acceptRanges : ""));

                                // 不支持多线程
                                if (AdUtils.isEmpty(acceptRanges)) {
                                    // 分支1: server don't support thread download
                                    // ,download normal file
                                    Logger.debug(TAG,
                                            "server don't support multi thread download,download normal file="
                                                    + dLInfoEntity);
                                    downloadResult = downloadNormalFile(sessionKey, netResponse,
                                            dLInfoEntity);
                                } else {
                                    // 分支2: server support multi thread download
                                    // ,download large file
                                    Logger.debug(TAG, "server support multi thread download ,download large file="
                                            + dLInfoEntity);
                                    // Ranged download, used only when the server advertised
                                    // Accept-Ranges and the length is at least 1 MiB.
                                    downloadResult = downloadLargeFile(sessionKey, netResponse,
                                            dLInfoEntity, contentLength);
                                }
                            } else {
                                Logger.debug(TAG, "download normal file=" + dLInfoEntity);
                                downloadResult = downloadNormalFile(sessionKey, netResponse,
                                        dLInfoEntity);
                            }
                        }
                    } else {
                        Logger.debug(TAG, "acquireFileLock fail." + lockFilePath);
                    }
                } catch (Exception e) {
                    // Any exception during the download counts as failure. The finally block still
                    // releases the lock.
                    Logger.debug(TAG, "", e);
                    downloadResult = false;
                } finally {
                    // 释放文件锁
                    fileLock.release();

                    // The lock file is deleted after its lock is released, so it does not outlive
                    // this call.
                    Logger.debug(TAG, "releaseFileLock success." + lockFilePath);

                    FileUtils.deleteFile(lockFilePath);
                }
            }

            // The large-file path and a reused file leave the first GET open; close it here.
            AdSessionManager.getInstance(context).releaseSession(sessionKey);
        }

        Logger.debug(TAG, "download end=" + dLInfoEntity);
        Logger.debug(TAG, "download result=" + downloadResult);

        // The success flag is set last, after the lock and the session have both been released.
        dlResultEnt.setSuccess(downloadResult);

        return dlResultEnt;
    }
}
