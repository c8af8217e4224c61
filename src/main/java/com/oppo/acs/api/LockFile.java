/*
 * Wraps a java.nio exclusive lock on a file used as a cross-process mutex. The constructor opens
 * the file and its channel. isReady tries to lock without waiting and isLoading blocks until it
 * holds the lock; release frees the lock and closes both handles.
 */
package com.oppo.acs.api;

import com.oppo.acs.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LockFile implements AdStateController {
    /**
     * 日志输出标识
     */
    private static final String TAG = LockFile.class.getSimpleName();

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 可读写文件工具类
     */
    private RandomAccessFile randomAccessFile;

    private FileChannel channel;

    private FileLock fileLock;

    /**
     * 方法描述：构造方法
     */
    public LockFile(String filePath) {
        this.filePath = filePath;
        try {
            // Mode "rw" creates the file if absent. If opening fails, channel stays null, and both
            // lock methods then return false.
            randomAccessFile = new RandomAccessFile(this.filePath, "rw");
            channel = randomAccessFile.getChannel();
        } catch (FileNotFoundException e) {
            Logger.debug(TAG, "", e);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
    }

    /**
     * 方法描述：尽可能的得到一个锁
     * 
     * @return boolean
     */
    @Override
    public final boolean isReady() {
        if (null != channel) {
            try {
                // Returns at once without waiting.
                fileLock = channel.tryLock();
                // tryLock在锁被其他进程持有时返回null
                return fileLock != null;
            } catch (IOException e) {
                Logger.debug(TAG, "", e);
            }
        }

        return false;
    }

    /**
     * 方法描述：强制去获得一个锁
     * 
     * @return boolean
     */
    @Override
    public final boolean isLoading() {
        if (null != channel) {
            try {
                // Blocks until another process's lock is released. An overlapping lock held inside
                // the same JVM throws an unchecked exception, which propagates to the caller.
                fileLock = channel.lock();
                return true;
            } catch (IOException e) {
                Logger.debug(TAG, "", e);
            }
        }

        return false;
    }

    /**
     * 方法描述：释放锁资源
     */
    @Override
    public final void release() {
        // Order is lock, then channel, then file. An IOException skips the remaining closes.
        try {
            // 释放文件锁
            if (null != fileLock) {
                fileLock.release();
            }

            // 释放channel
            if (null != channel) {
                channel.close();
            }
            if (null != randomAccessFile) {
                randomAccessFile.close();
            }
        } catch (IOException e) {
            Logger.debug(TAG, "", e);
        }
    }

}
