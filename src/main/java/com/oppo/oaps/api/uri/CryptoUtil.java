/*
 * AES-encrypts a string, using the raw bytes of a secret string as the key, and returns the
 * ciphertext as uppercase hexadecimal.
 */
package com.oppo.oaps.api.uri;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    public static String encrypt(String seKey, String clear) {
        String encryptedData = null;
        try {
            byte[] keySeByte = seKey.getBytes();
            byte[] clearByte = clear.getBytes();
            byte[] encryptedByte = aesEncrypt(keySeByte, clearByte);
            encryptedData = toHex(encryptedByte);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The result is null when anything fails, such as a null argument or a key length AES
        // rejects, because every Throwable is caught and printed.
        return encryptedData;
    }

    private static byte[] aesEncrypt(byte[] keySeByte, byte[] content) throws Exception {
        SecretKeySpec key = new SecretKeySpec(keySeByte, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(content);
    }

    private static final char BASE_STR[] = "0123456789ABCDEF".toCharArray();

    /**
     * 二进制字节数组转换为16进制字符串
     *
     * @param src
     */
    private static String toHex(byte[] src) {
        if (src == null) {
            return "";
        } else {
            final StringBuffer ret = new StringBuffer(src.length * 2);
            for (int i = 0; i < src.length; i++){
                // Each byte yields two digits, high nibble first. The masks drop sign extension,
                // so byte 0xA7 (-89) gives index 10 then 7, producing A7.
                ret.append(BASE_STR[src[i] >> 4 & 0xF]).append(BASE_STR[src[i] & 0xF]);
            }
            return ret.toString();
        }
    }
}
