/*
 * Encrypts UTF-8 text with DES under a text key and gives Base64 text; decrypt reverses both
 * steps. Both build the cipher the same way.
 */
package com.oppo.acs.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with a text key: encrypt gives Base64 text, decrypt takes it back.
 */
final class Crypto {

    private Crypto() {
    }

    static String encrypt(String src, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(src.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    static String decrypt(String src, String key) throws Exception {
        // This throws on bad Base64, or when the key or data do not match the padding.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(src));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key's UTF-8 form and throws when there are
        // fewer.
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        // PKCS5 pads to 8-byte blocks. For example, 5 bytes of text encrypt to 8 bytes and 12
        // Base64 characters, and 8 bytes encrypt to 16 bytes and 24 characters.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}
