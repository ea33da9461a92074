/*
 * Provides symmetric encryption of strings. A key is derived from a passphrase by taking the
 * Md5Util.md5 text and cutting it to the length the algorithm needs; the bytes are then run
 * through a Cipher. encrypt returns Base64 text and decrypt expects it. Both convert between
 * strings and bytes with the platform default charset, so the two sides must share that charset.
 */
package com.brivetor.stv.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*-----------------------------------
@Description: 数据加密工具类
-----------------------------------*/
public class SecretUtils {

    /**
     * Each constant pairs the transformation string passed to Cipher.getInstance with the key
     * algorithm name. AES and DES name no mode or padding, so the provider's defaults apply.
     */
    public enum Algorithm {
        AES("AES", "AES"),
        DES("DES", "DES"),
        DESede("DESede/ECB/ZeroBytePadding", "DESede");

        private String transformation;

        private String algorithmName;

        Algorithm(String transformation, String algorithmName) {
            this.transformation = transformation;
            this.algorithmName = algorithmName;
        }
    }

    /**
     * 解密
     *
     * @param keyStr      密钥
     * @param srcStr      密文 base64
     * @param algorithm   算法
     */
    public static String decrypt(String keyStr, String srcStr, Algorithm algorithm) throws Exception {
        // Base64.DEFAULT decoding accepts the line breaks that encrypt's Base64.DEFAULT output
        // contains.
        byte[] val = Base64.decode(srcStr, Base64.DEFAULT);
        val = decryptBytes(deriveKey(keyStr, algorithm), val, algorithm);
        return new String(val);
    }

    /**
     * 加密
     *
     * @param keyStr      密钥
     * @param srcStr      原文
     * @param algorithm   算法
     */
    public static String encrypt(String keyStr, String srcStr, Algorithm algorithm) throws Exception {
        byte[] val = encryptBytes(deriveKey(keyStr, algorithm), srcStr.getBytes(), algorithm);
        return new String(Base64.encodeToString(val, Base64.DEFAULT));
    }

    public static byte[] encryptBytes(byte[] keyBytes, byte[] srcBytes, Algorithm algorithm) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm.algorithmName);
        Cipher cipher = Cipher.getInstance(algorithm.transformation);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return cipher.doFinal(srcBytes);
    }

    public static byte[] decryptBytes(byte[] keyBytes, byte[] cipherBytes, Algorithm algorithm) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm.transformation);
        Cipher cipher = Cipher.getInstance(algorithm.transformation);
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        return cipher.doFinal(cipherBytes);
    }

    private static byte[] deriveKey(String keyStr, Algorithm algorithm) throws UnsupportedEncodingException {
        // The key bytes come from the first 16 (AES), 8 (DES) or 24 (DESede) characters of the
        // digest text, not from raw digest bytes. substring throws if the digest text is shorter
        // than the length required.
        String keyString = Md5Util.md5(keyStr);
        switch (algorithm) {
            case AES:
                keyString = keyString.substring(0, 16);
                break;
            case DES:
                keyString = keyString.substring(0, 8);
                break;
            case DESede:
                keyString = keyString.substring(0, 24);
                break;
        }
        return keyString.getBytes();
    }

}
