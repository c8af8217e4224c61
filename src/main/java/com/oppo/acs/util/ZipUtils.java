/*
 * Extracts the file entries of a zip archive into an output directory. unzip walks each entry and
 * skips directory entries and any entry that resolves outside the output directory. For the rest
 * it creates missing parent folders and then copies the bytes through copyStreamToFile. The
 * archive, each entry stream and each output file are closed in finally blocks, so an IOException
 * part-way still releases them, and files already written stay in place.
 */
package com.oppo.acs.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {

    /**
     * Must run before FileOutputStream opens the file, because opening fails for a path whose
     * folder does not exist.
     */
    private static void ensureParentDir(File f) {
        File parentDir = f.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
    }

    private static void copyStreamToFile(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            out.close();
        }

    }

    /**
     * 将zip压缩文件解压
     * 注意！本方法不要在UI线程调用
     *
     * @param zipFilePath zip包绝对路径
     * @param outDirPath  输出目标文件路径
     * @return 始终返回 false
     * @throws IOException
     */
    public static boolean unzip(String zipFilePath, String outDirPath) throws IOException {
        ZipFile zipFile = new ZipFile(zipFilePath);
        try {
            // The separator makes the prefix test exact. With outDirPath "/data/out" the prefix is
            // "/data/out/": entry "img/a.png" resolves to "/data/out/img/a.png" and is kept, while
            // "../a.png" resolves to "/data/a.png" and is skipped. Without the separator,
            // "/data/outer/a.png" would also pass.
            String outDirCanonical = new File(outDirPath == null ? "" : outDirPath).getCanonicalPath() + File.separator;
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entryItem = (ZipEntry) entries.nextElement();

                // Parent folders are created per file, so empty directories in the archive are not
                // recreated.
                if (entryItem.isDirectory()) {
                    // ignore directory
                } else {
                    File destFile = new File(outDirPath, entryItem.getName());
                    // skip entries that would be written outside the output directory
                    if (!destFile.getCanonicalPath().startsWith(outDirCanonical)) {
                        continue;
                    }
                    ensureParentDir(destFile);
                    InputStream in = zipFile.getInputStream(entryItem);
                    try {
                        copyStreamToFile(in, destFile);
                    } finally {
                        in.close();
                    }

                }
            }

            return false;
        } finally {
            zipFile.close();
        }
    }

}
