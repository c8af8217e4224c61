package com.oppo.acs.util;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Where the SDK keeps its files on external storage (beside the "&lt;ext&gt;/.acs" log folder), and
 * the salt of the request signature.
 */
public final class CacheConfig {
    /**
     * Computed once when the class loads, so every folder below shares it and a later change of
     * the external storage path is not seen. Nothing here creates the folders; writers must make
     * them first.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".acs";

    /** Templates: the zip and the folder it is unpacked into. */
    public static final String DOWNLOAD_AD_FOLDER = ROOT_DIR + File.separator + "ad";

    /** Downloaded pictures and videos. */
    public static final String DOWNLOAD_CACHE_FOLDER = ROOT_DIR + File.separator + "cache";

    /** Bitmaps saved by MaterialDownloader. */
    public static final String MATERIAL_CACHE_DIR = ROOT_DIR + File.separator + "material";

    /** Appended to body and timestamp before they are hashed into the "signature" header. */
    public static final byte[] CRYPTO_KEY = "SIGN_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);

    private CacheConfig() {
    }
}
