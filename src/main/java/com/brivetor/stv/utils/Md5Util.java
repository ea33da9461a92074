/*
 * Computes lowercase hex MD5 digests for UTF-8 strings and for files, and compares a file's digest
 * to an expected value. All three paths share toHex, so every digest is 32 lowercase characters.
 */
package com.brivetor.stv.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/*-----------------------------------
@Description: MD5 工具类 (小写十六进制)
-----------------------------------*/
public class Md5Util {

    /**
     * 字符串的MD5 (UTF-8), 32位小写十六进制
     */
    public static String md5(String content) {
        try {
            // Any failure, including a null content string, is caught and returns "". Callers
            // therefore get an empty string instead of an exception.
            return toHex(MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 请求内容的MD5, 用作签名和AES密钥的一部分
     */
    public static String getMd5(String content) {
        return md5(content);
    }

    /**
     * 校验下载文件的MD5, 不区分大小写
     */
    public static boolean checkMd5(String filePath, String md5) {
        if (filePath == null || md5 == null) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            // The file is streamed in 8 KB chunks, so large downloads are never held in memory at
            // once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The comparison ignores case, so an expected value in uppercase hex also matches. A
            // missing or unreadable file falls into the catch block and returns false.
            return md5.equalsIgnoreCase(toHex(digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops a negative byte from sign-extending, and "%02x" keeps the
            // leading zero. For example, -1 becomes "ff" and 10 becomes "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
