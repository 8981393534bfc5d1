/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using a fixed key string and
 * a fixed IV string, and carries the ciphertext as Base64. encrypt turns UTF-8 text into Base64
 * ciphertext and decrypt reverses it. Both return null instead of throwing on any failure.
 */
package app.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    /**
     * Appends padding once for each missing character, so padding longer than one character
     * overshoots size. For example "abc" with size 5 and "0" gives "abc00", while input already at
     * or past size comes back unchanged.
     */
    public static String padRight(String from, int size, String padding) {
        int length = from.length();
        if (length >= size) return from;
        StringBuilder result = new StringBuilder();
        result.append(from);
        for (int i = 0; i < size - length; i++) {
            result.append(padding);
        }

        return result.toString();
    }

    public static SecretKeySpec createKey(String key) {
        // Short keys are filled with '0' up to 16 characters. AES init accepts only 16, 24 or 32
        // key bytes, so any other UTF-8 length makes the callers fail and return null.
        String base = padRight(key, 16, "0");
        return new SecretKeySpec(base.getBytes(CHARSET), "AES");
    }

    public static String decrypt(String text) {
        try {
            byte[] data = decodeBase64(text);

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, createKey("AES_KEY_PLACEHLD"), new IvParameterSpec("AES_IV_PLACEHOLD".getBytes()));
            byte[] original = cipher.doFinal(data);
            return new String(original, CHARSET);
        } catch (Exception e) {
            // Bad Base64, a wrong key or broken padding all end here and give null without a
            // trace.
            return null;
        }
    }

    public static String encrypt(String original) {
        try {
            String key = "AES_KEY_PLACEHLD";
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, createKey(key), new IvParameterSpec("AES_IV_PLACEHOLD".getBytes()));
            byte[] encrypted = cipher.doFinal(original.getBytes(CHARSET));
            return encodeBase64(encrypted);
        } catch (Exception error) {
            error.printStackTrace();
            return null;
        }
    }

    /**
     * 将字节数组转换为Base64编码字符串
     *
     * @param data 要编码的字节数组
     * @return Base64编码的字符串表示形式
     */
    public static String encodeBase64(byte[] data) {
        // Uses the same DEFAULT flags as decodeBase64, so output from encrypt round-trips through
        // decrypt.
        return android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
    }

    /**
     * Base64 解码
     */
    public static byte[] decodeBase64(String str) throws UnsupportedEncodingException {
        return android.util.Base64.decode(str.getBytes("utf-8"), android.util.Base64.DEFAULT);
    }
}
