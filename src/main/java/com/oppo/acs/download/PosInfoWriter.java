package com.oppo.acs.download;

import com.oppo.acs.util.Logger;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the progress of a split download every half second into the ".pos" file: the block
 * count, then the current start and the end of each block. stopWriting saves it a last time.
 */
public final class PosInfoWriter extends Thread {
    private static final String TAG = PosInfoWriter.class.getSimpleName();
    private static final long INTERVAL_MILLIS = 500;

    private final String posPath;
    private final int blockNum;
    private final DownloadThread[] threads;
    private volatile boolean writing = true;

    public PosInfoWriter(String posPath, int blockNum, DownloadThread[] threads) {
        super("acs_pos_writer");
        this.posPath = posPath;
        this.blockNum = blockNum;
        this.threads = threads;
    }

    @Override
    public void run() {
        // Writes first and then sleeps, so the file exists as soon as the thread starts.
        while (writing) {
            writePos();
            try {
                Thread.sleep(INTERVAL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stopWriting() {
        writing = false;
        // The interrupt cuts short the sleep, so stopping does not wait up to 500 ms.
        interrupt();
        try {
            // Joins before the last write, so the loop's write and this one never overlap on the
            // file.
            join();
        } catch (InterruptedException e) {
            Logger.debug(TAG, "", e);
        }
        writePos();
    }

    private void writePos() {
        // FileOutputStream truncates, so each write replaces the whole file. With 3 blocks it
        // holds 4 + 3 × 16 = 52 bytes.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(posPath))) {
            // blockNum is written as given; the loop writes one pair per entry in threads.
            out.writeInt(blockNum);
            for (DownloadThread thread : threads) {
                out.writeLong(thread.getStartPos());
                out.writeLong(thread.getEndPos());
            }
        } catch (IOException e) {
            Logger.debug(TAG, "", e);
        }
    }
}
