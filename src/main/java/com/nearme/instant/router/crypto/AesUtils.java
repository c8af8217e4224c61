/*
 * Encrypts a string with AES, using the key string's own bytes as the key, and returns the
 * ciphertext as uppercase hex, or null if any step throws.
 */
package com.nearme.instant.router.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {
    public static String encryptAes(String key, String content) {
        String result = null;

        try {
            byte[] keyBytes = key.getBytes();
            byte[] contentBytes = content.getBytes();
            // Key bytes come from the default charset; Cipher.init rejects lengths other than 16,
            // 24 or 32 bytes, which ends in the catch and a null result.
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = cipher.doFinal(contentBytes);
            result = toHex(encrypted);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String toHex(byte[] bytes) {
        String hex;
        if(bytes == null) {
            hex = "";
        } else {
            String hexDigits = "0123456789ABCDEF";
            StringBuffer sb = new StringBuffer(bytes.length * 2);

            for(int i = 0; i < bytes.length; ++i) {
                // The & 15 strips sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 15 is
                // 10, giving 'A'.
                sb.append(hexDigits.charAt(bytes[i] >> 4 & 15)).append(hexDigits.charAt(bytes[i] & 15));
            }

            hex = sb.toString();
        }

        return hex;
    }
}
