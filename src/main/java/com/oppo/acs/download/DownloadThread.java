/*
 * Each instance owns one session, which it releases in finally so the connection and stream close.
 * Before that it writes the range response into a shared RandomAccessFile at startPos. success is
 * set only when startPos reaches the block end. The caller waits on the latch, then reads
 * isSuccess and getStartPos.
 */
package com.oppo.acs.download;

import android.content.Context;

import com.oppo.acs.common.core.AdSessionManager;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.entity.DLInfoEntity;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Downloads one block of a split download with a ranged GET into savePath + ".tmp" at the
 * block's offset. getStartPos moves on as bytes arrive, so PosInfoWriter can save how far the
 * block got. The latch is counted down however the block ends.
 */
public final class DownloadThread implements Runnable {
    private static final String TAG = DownloadThread.class.getSimpleName();

    private final Context context;
    private final DLInfoEntity dlInfoEntity;
    private final long contentLength;
    /**
     * Written by the download thread and read by PosInfoWriter's thread, so it is volatile.
     */
    private volatile long startPos;
    private final long endPos;
    private final CountDownLatch latch;
    private volatile boolean success = false;

    public DownloadThread(Context context, DLInfoEntity dlInfoEntity, long contentLength, long startPos,
                          long endPos, CountDownLatch latch) {
        this.context = context;
        this.dlInfoEntity = dlInfoEntity;
        this.contentLength = contentLength;
        this.startPos = startPos;
        this.endPos = endPos;
        this.latch = latch;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void run() {
        // The last block's end is the content length itself, so the block ends at whichever
        // comes first.
        long blockEnd = Math.min(endPos + 1, contentLength);
        AdSessionManager sessions = AdSessionManager.getInstance(context);
        long sessionId = sessions.newSessionId();
        try (RandomAccessFile file = new RandomAccessFile(dlInfoEntity.getSavePath() + ".tmp", "rw")) {
            // A block resumed already at its end sends no request and counts as a success.
            if (startPos < blockEnd) {
                Map headers = AdUtils.getDefaultHeaders();
                headers.put("Range", "bytes=" + startPos + "-" + (blockEnd - 1));
                NetReqParams params = new NetReqParams.Builder().setUrl(dlInfoEntity.getUrl())
                        .setHeaderMap(headers).setHttpMethod("GET").setData(null).build();
                NetResponse response = sessions.execute(sessionId, params);
                // Only 206 is accepted. A 200 means the range was ignored, and the return leaves
                // success false while finally still releases the session and counts down.
                if (response == null || response.code != HttpURLConnection.HTTP_PARTIAL || response.inputStream == null) {
                    Logger.debug(TAG, "range request fail=" + (response == null ? "null" : response.code));
                    return;
                }
                file.seek(startPos);
                InputStream in = response.inputStream;
                byte[] buffer = new byte[4096];
                int len;
                // The loop stops at the block end or at the end of the stream. If the stream ends
                // early, startPos keeps the partial progress for a resume.
                while (startPos < blockEnd && (len = in.read(buffer)) != -1) {
                    file.write(buffer, 0, len);
                    startPos += len;
                }
            }
            // An exception skips this line, so success stays false.
            success = startPos >= blockEnd;
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        } finally {
            sessions.releaseSession(sessionId);
            latch.countDown();
        }
    }
}
