/*
 * Level-gated logging to logcat, with optional appending to a dump file on external storage. All
 * four levels work the same way: nothing happens unless enabled is true, the caller's tag gets a
 * fixed prefix and the current thread name, and the line goes to android.util.Log. When
 * fileLogEnabled is also true, the line is appended at once on the calling thread to acs_sdk.dump
 * in the ".acs" directory of external storage. Both switches are public static fields set by
 * callers. LogWriteTask wraps the same file append as a Runnable.
 */
package com.oppo.acs.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public abstract class Logger {
    private static final boolean THROW_ON_ERROR = false;

    /**
     * Has an effect only while enabled is also true.
     */
    public static boolean fileLogEnabled = false;

    /**
     * Master switch checked first by every level method; volatile, so a change made on one thread
     * is seen by logging threads.
     */
    public static volatile boolean enabled = false;

    private static final String LOG_FILE_NAME = "acs_sdk.dump";
    private static final String LOG_DIR_NAME = "acs_sdk";
    /**
     * %tF prints the date as year-month-day and %tT the time as hour:minute:second; each consumes
     * a Date argument, so appendToLogFile passes the same Date twice.
     */
    private static final String LOG_FORMAT = "[%tF %tT][%s][%s]%s";
    private static final String CLASS_NAME = Logger.class.getName();

    private static final String LEVEL_DEBUG = "D";
    private static final String LEVEL_ERROR = "E";
    private static final String LEVEL_INFO = "I";
    private static final String LEVEL_WARN = "W";

    private static String getLogPrefix() {
        String prefix = "";
        prefix = "ACS_SDK " + prefix;
        return prefix;
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    /**
     * Example: tag "FileUtils" on the main thread logs under the logcat tag "acs_sdk" with the
     * text "ACS_SDK main:FileUtils : message". The file line uses the same prefixed tag and level
     * "D".
     */
    public static void debug(String tag, String message, Throwable t) {
        if (Logger.enabled) {
            tag = Logger.getLogPrefix() + Thread.currentThread().getName() + ":" + tag;
            Log.d(Logger.LOG_DIR_NAME, tag + " : " + message, t);
            if (Logger.fileLogEnabled) {
                Logger.writeLog(LEVEL_DEBUG, tag, message, t);
            }
        }
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable t) {
        if (Logger.enabled) {
            tag = Logger.getLogPrefix() + Thread.currentThread().getName() + ":" + tag;
            Log.e(Logger.LOG_DIR_NAME, tag + " : " + message, t);
            if (Logger.fileLogEnabled) {
                Logger.writeLog(LEVEL_ERROR, tag, message, t);
            }
        }
    }

    public static void info(String tag, String message) {
        info(tag, message, null);
    }

    public static void info(String tag, String message, Throwable t) {
        if (Logger.enabled) {
            tag = Logger.getLogPrefix() + Thread.currentThread().getName() + ":" + tag;
            Log.i(Logger.LOG_DIR_NAME, tag + " : " + message, t);
            if (Logger.fileLogEnabled) {
                Logger.writeLog(LEVEL_INFO, tag, message, t);
            }
        }
    }

    public static void warn(String tag, String message) {
        warn(tag, message, null);
    }

    public static void warn(String tag, String message, Throwable t) {
        if (Logger.enabled) {
            tag = Logger.getLogPrefix() + Thread.currentThread().getName() + ":" + tag;
            Log.w(Logger.LOG_DIR_NAME, tag + " : " + message, t);
            if (Logger.fileLogEnabled) {
                Logger.writeLog(LEVEL_WARN, tag, message, t);
            }
        }
    }

    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return (state.equals(Environment.MEDIA_MOUNTED));
    }

    private static File getSdCardDir() {
        if (Logger.isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    /**
     * True means external storage was mounted. The mkdirs result is not checked, so a directory
     * that could not be created shows up later as a FileNotFoundException in appendToLogFile.
     */
    private static boolean ensureLogDir() {
        boolean init = false;
        try {
            File file = Logger.getSdCardDir();
            if (file != null) {
                File logDir = new File(file + File.separator
                        + ".acs");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                init = true;
            } else {
                Log.e(Logger.CLASS_NAME, "sd card not ready!");
            }
        } catch (Exception e) {
            Log.e(Logger.LOG_DIR_NAME, "init log stream failed", e);
        }
        return init;
    }

    private static void writeLog(String level, String tag, String message, Throwable t) {
        Logger.appendToLogFile(level, tag, message, t);
    }

    /**
     * Opens the file in append mode on each call, writes one formatted line and the stack trace if
     * a Throwable is given, then closes it. When the directory check fails, only a logcat error is
     * written.
     */
    private static void appendToLogFile(String level, String tag, String message, Throwable t) {
        if (Logger.ensureLogDir()) {
            File logFile = new File(Logger.getSdCardDir() + File.separator
                    + ".acs", Logger.LOG_FILE_NAME);
            PrintStream printer = null;
            try {
                printer = new PrintStream(new FileOutputStream(logFile, true), true);
                Date now = new Date();
                printer.printf(Logger.LOG_FORMAT, now, now, level, tag, message);
                printer.println();
                if (t != null) {
                    t.printStackTrace(printer);
                    printer.println();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (printer != null) {
                    printer.close();
                }
            }
        } else {
            Log.e(Logger.CLASS_NAME, "log file not ready!");
        }
    }

    /**
     * Holds one record's level, tag, message and throwable and appends them through
     * appendToLogFile when run.
     */
    static final class LogWriteTask implements Runnable {
        private String tag;
        private String message;
        private String level;
        private Throwable t;

        private LogWriteTask(String level, String tag, String message, Throwable t) {
            this.tag = tag;
            this.message = message;
            this.level = level;
            this.t = t;
        }

        @Override
        public final void run() {
            Logger.appendToLogFile(level, tag, message, t);
        }
    }

}
