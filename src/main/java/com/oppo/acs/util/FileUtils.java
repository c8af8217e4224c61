/*
 * Static helpers over java.io.File that check, delete, read and write files addressed by path
 * strings. Empty-path checks go through AdUtils.isEmpty. Several helpers find the parent directory
 * by cutting the path at the last File.separator and create it with mkdirs when it is missing. I/O
 * errors are logged through Logger and returned as null or false rather than thrown.
 */
package com.oppo.acs.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    /**
     * A read-only mount state does not equal MEDIA_MOUNTED, so it returns false.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return (state.equals(Environment.MEDIA_MOUNTED));
    }


    /**
     * False for an empty path, a missing path or a path that is a regular file.
     */
    private static boolean isDirectory(String share_file_path) {
        if (AdUtils.isEmpty(share_file_path))
            return false;

        File file = new File(share_file_path);
        return (file.exists() && file.isDirectory());
    }


    /**
     * 决定一个文件是否存在
     *
     * @param filePath 文件的绝对地址
     * @return 指定文件是否存在
     */
    public static boolean fileExists(String filePath) {
        boolean fileExist = false;
        if (!AdUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // A directory at the path counts as not existing, because isFile is required.
            if (file.exists() && file.isFile()) {
                fileExist = true;
            }
        }
        return fileExist;
    }

    /**
     * 删除指定的文件，如果文件不存在或者不是文件则直接返回，
     *
     * @param fileName 指定要删除的文件名
     * @return 文件是否成功删除
     */
    public static boolean deleteFile(String fileName) {
        // Directories and missing paths return false without attempting deletion; otherwise the
        // result is File.delete's.
        if (fileExists(fileName)) {
            File file = new File(fileName);
            return file.delete();
        }
        return false;
    }


    /**
     * 按照指定的编码方式读取指定路径文本文件内容，如果文件不存在则直接返回，
     *
     * @param filePath 要读去的文件路径
     * @param encoding 指定的编码方式
     * @return 文本文件的内容
     */
    private static StringBuilder readFile(String filePath, String encoding) {

        // Lines are rejoined with "\r\n" and the file's own line endings are dropped, so "a\nb\n"
        // reads as "a\r\nb". The separator is added only once the content is non-empty, so leading
        // blank lines vanish. An unsupported encoding or a read error is logged and returns
        // whatever was read so far.
        File file = new File(filePath);
        StringBuilder fileContent = null;
        if (file.isFile()) {
            fileContent = new StringBuilder("");
        } else {
            return fileContent;
        }
        BufferedReader br = null;
        try {
            InputStreamReader insReader = new InputStreamReader(
                    new FileInputStream(file), encoding);
            br = new BufferedReader(insReader);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (!fileContent.toString().equals("")) {
                    fileContent.append("\r\n");
                }
                fileContent.append(line);
            }
        } catch (IOException e) {
            Logger.error(TAG, "readFile", e);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.error(TAG, "readFile close exp", e);
                }

            }
        }
        return fileContent;
    }


    /**
     * 将目标字符串写入目标文件
     *
     * @param filePath   目标文件的路径，如果文件不存在会自己创建目标文件，包括父目录不存在都可以自动创建
     * @param fileContent 要写入文件的目标字符串内容
     * @param append     如果目标文件存在是否追加新内容在已经存在的文件内容之后
     * @return 写入文件是否成功
     */
    private static boolean writeFile(String filePath, String fileContent,
                                     boolean append) {
        // Empty content returns false without touching the file. For "/a/b/c.txt" the parent
        // "/a/b" is created if missing; a path without a separator skips directory creation. An
        // empty path fails in createNewFile and returns false.
        if (AdUtils.isEmpty(fileContent)) {
            return false;
        }

        FileWriter fw = null;
        try {
            String parentPathName = "";
            if (!AdUtils.isEmpty(filePath)) {
                int index = filePath.lastIndexOf(File.separator);
                parentPathName = index == -1 ? "" : filePath.substring(0, index);
            }
            if (!AdUtils.isEmpty(parentPathName)) {
                File parentPath = new File(parentPathName);
                if (!parentPath.exists()) {
                    parentPath.mkdirs();
                }
            }
            File newFile = new File(filePath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }

            // append false truncates an existing file. FileWriter uses the platform default
            // charset.
            fw = new FileWriter(filePath, append);
            fw.write(fileContent);
            fw.flush();
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "writeFile", e);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    Logger.error(TAG, "writeFile close exp", e);
                }
            }
        }
        return false;
    }


    /**
     * 将一个路径所在的目录如果不存在，自动创建目录。
     *
     * @param filePath 文件的路径
     * @return 如果已经存在或者成功建立返回true
     */
    private static boolean createParentDirs(String filePath) {
        // Returns false when the path is empty, has no separator or has its only separator at
        // index 0, as in "/c", since the parent string is then empty. It also returns false when
        // mkdirs fails, and true when the directory already exists.
        String parentPathName = "";
        if (!AdUtils.isEmpty(filePath)) {
            int index = filePath.lastIndexOf(File.separator);
            parentPathName = index == -1 ? "" : filePath.substring(0, index);
        }
        boolean dirExited = false;
        if (!AdUtils.isEmpty(parentPathName)) {
            File parentFile = new File(parentPathName);
            if (!parentFile.exists()) {
                dirExited = parentFile.mkdirs();
            } else {
                dirExited = true;
            }
        }
        return dirExited;
    }

    /**
     * 传入一个文件的路径，返回该文件所在的父路径
     *
     * @param filePath 文件的路径
     * @return 传入文件所在的父路径
     */
    private static String getParentPath(String filePath) {
        // A null or empty path is returned unchanged; "c" and "/c" give "", and "/a/b/c" gives
        // "/a/b".
        String parentPathName = filePath;
        if (!AdUtils.isEmpty(filePath)) {
            int index = filePath.lastIndexOf(File.separator);
            parentPathName = index == -1 ? "" : filePath.substring(0, index);
        }
        return parentPathName;
    }

}
