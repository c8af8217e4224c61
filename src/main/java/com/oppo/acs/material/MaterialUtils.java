/*
 * Holds the file and bitmap helpers behind the image cache: scaling a bitmap down in proportion to
 * screens narrower than 1080 pixels, creating cache directories on external storage, recursive
 * delete and size walks, and writing a bitmap or byte array to a file. ensureDir and writeFile
 * first check that external storage is mounted and return null or false otherwise. Every method is
 * static and the class keeps no state.
 */
package com.oppo.acs.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.CacheConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 工具类
 * 
 */
public final class MaterialUtils {
    private static final String TAG = "MaterialUtil";

    /**
     * 缩放
     * 
     * @param context
     *            ApplicationContext
     * @param bitmap
     *            Bitmap对象
     * @return 缩放后Bitmap
     */
    public static Bitmap scaleBitmap(final Context context,
                                            Bitmap bitmap) {

        // A null bitmap or context returns the input unchanged.
        if (bitmap != null && context != null) {
            // Screens 1080 pixels wide or wider keep the original bitmap, so no upscaling ever
            // happens.
            if (AdUtils.getScreenWidth(context) < 1080) {

                float width = bitmap.getWidth();
                float height = bitmap.getHeight();

                // 控制图片的宽和高
                float newWidth = AdUtils.getScreenWidth(context)
                        / 1080.0F * width;
                // The height uses the same factor as the width, keeping the aspect ratio; e.g. on
                // a 720-pixel screen a 1080x540 bitmap gets factor 720/1080 = 0.667 and becomes
                // 720x360.
                float newHeight = newWidth / width * height;

                Matrix matrix = new Matrix();
                matrix.postScale(newWidth / width, newHeight / height);
                // 按照给定的矩阵参数创建新图
                return Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height,
                        matrix, true);
            }
        }
        return bitmap;
    }

    /**
     * 保证目录存在
     * 
     * @param context
     *            上下文
     * @param dir
     *            目录名称
     * @return File对象
     */
    public static File ensureDir(final Context context, final String dir) {

        // 判读sdcard是否可用
        if (!isExternalStorageMounted()) {
            // Callers must handle this null, which MaterialDownloader treats as having no cache
            // directory.
            return null;
        }

        // dir is used as given; a relative path resolves against the process working directory.
        File file = new File(dir);
        if (!file.exists()) {
            // Ancestors are visited first, so each missing parent is handled before the child;
            // mkdirs then creates whatever is still missing.
            ensureDir(context, file.getParent());
            // The mkdirs result is only logged; the File is returned whether or not the directory
            // now exists.
            Log.i(TAG, dir + " has created. " + file.mkdirs());
        }

        return file;
    }

    private static String getClassName(final Class cls) {

        return cls.getName();
    }

    /**
     * 递归删除文件
     * @param fileOrDirectory fileOrDirectory
     */
    public static void deleteRecursively(File fileOrDirectory) {

        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                // listFiles returns null on an I/O error or an unreadable directory, so the check
                // avoids a NullPointerException.
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            } else {
                // The delete result is ignored, so a file that cannot be removed stays without any
                // notice.
                fileOrDirectory.delete();
            }
        }
    }

    private static boolean isExternalStorageMounted() {

        // Only MEDIA_MOUNTED passes, so read-only media counts as not mounted.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 写文件.
     * 
     * @param context
     *            上下文
     * @param fileData
     *            要写的文件流
     * @param filePath
     *            要写的文件的完整路径
     * @return 保存是否成功，true,成功
     */
    private static boolean writeFile(final Context context,
                                            final byte[] fileData, final String filePath) {

        boolean isSaved = false;
        // 检查sdcard是不是可用
        if (!isExternalStorageMounted()) {
            Log.i(TAG, "sdacrd not mount.");
            isSaved = false;
            return isSaved;
        }

        // 文件路径不为空
        if (fileData != null && fileData.length > 0 && filePath != null
                && filePath.length() > 0) {
            // Reached only with non-empty data and path; otherwise the method returns false
            // without touching the disk.
            FileOutputStream fos = null;
            try {
                // 缓存素材目录
                MaterialUtils.ensureDir(context, CacheConfig.MATERIAL_CACHE_DIR);

                File materialFile = new File(filePath);
                // If the file cannot be created, the FileOutputStream constructor below throws and
                // the catch returns false.
                if (!materialFile.exists()) {
                    materialFile.createNewFile();
                }

                // 将内容写入到指定文件
                fos = new FileOutputStream(materialFile);
                fos.write(fileData);
                fos.flush();
                Log.i(TAG, "materialFile Length=" + materialFile.length());
                // 文件写完比较文件大小与数据长度是否一致
                isSaved = materialFile.length() == fileData.length;
                // A length mismatch after writing, e.g. 4096 bytes given but 4000 on disk, deletes
                // the partial file and reports false.
                if (!isSaved)// 写文件失败删除文件
                {
                    materialFile.delete();
                }

            } catch (Exception e) {
                Log.i(TAG, "", e);
                isSaved = false;
            } finally {
                // Closing in finally releases the stream on both success and exception.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.i(TAG, "", e);
                    }
                }
            }
        }
        return isSaved;
    }

    private static boolean isFileExists(final File file, final String fileName) {

        return new File(file, fileName).exists();
    }

    private static boolean isFileExists(final String file) {

        return new File(file).exists();
    }

    /**
     * 将内存中的图片转化成物理图片（.webp/.png）
     * 
     * @param fileName
     *            文件名称
     * @param bitmap
     *            Bitmap对象
     * @return true 保存成功；false,保存失败；
     */
    public static boolean saveBitmap(final String fileName,
                                            final Bitmap bitmap) {

        boolean isSaveSucess = false;

        // A null bitmap returns false without creating a file.
        if (bitmap != null) {
            File materialFile = new File(fileName);

            try {
                // An existing file is kept and then truncated by the FileOutputStream below, so
                // old contents are replaced.
                materialFile.createNewFile();

                FileOutputStream fOut = new FileOutputStream(materialFile);
                // WEBP output needs API 14 or later; older releases fall back to PNG. Quality 100
                // is passed either way, and PNG ignores it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fOut);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                }

                fOut.flush();
                fOut.close();
                // true means the write and close calls finished without an IOException.
                isSaveSucess = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isSaveSucess;
    }

    /**
     * 计算文件或目录大小
     * 
     * @param file
     *            File
     * @return 字节数
     */
    public static long getFolderSize(final File file) {

        // Returns 0 for a missing path; for a directory it sums every file beneath it, e.g. a
        // directory holding files of 100 and 250 bytes gives 350.
        long size = 0;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null)
                    for (File child : files) {
                        size += getFolderSize(child);
                    }
            } else {
                size += file.length();
            }
        }
        return size;
    }

    private static void showToast(final Context context, final String msg) {

        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
