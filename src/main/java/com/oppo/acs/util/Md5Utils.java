/*
 * Computes the MD5 of two byte arrays joined in order and returns it as lowercase hex, two
 * characters per digest byte.
 */
package com.oppo.acs.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    /**
     * Masking with 0xff maps bytes to 0..255, and values below 16 get a leading '0', so 0x0A gives
     * "0a" and -1 gives "ff".
     */
    private static String toHex(byte buffer[]) {
        if (buffer == null) {
            return null;
        }

        int length = buffer.length;
        StringBuilder sb = new StringBuilder(2 * length);
        for (int i = 0; i < length; i++) {
            int j = buffer[i] & 0xff;
            if (j < 16) {
                sb.append('0');
            }
            sb.append(Integer.toString(j, 16));
        }

        return sb.toString();
    }

    /**
     * Both arrays must be non-null. Null is returned only when the MD5 algorithm is unavailable.
     */
    public static String md5Hex(byte[] prefix, byte[] suffix) {
        byte[] temp = new byte[prefix.length + suffix.length];
        System.arraycopy(prefix, 0, temp, 0, prefix.length);
        System.arraycopy(suffix,0, temp, prefix.length, suffix.length);
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        md5.update(temp);
        return toHex(md5.digest());
    }

}
