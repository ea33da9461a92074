/*
 * Builds and opens the AES payloads for CMS login and for log feedback. For login, concatDecrypted
 * puts a digest string ahead of the text SecretUtils.encrypt returns under a key string from
 * addSuffix, and decryptAes opens the reply with that same key string. encryptToHex instead
 * derives the raw key bytes itself and hex-encodes the cipher bytes. Every failure is logged and
 * turned into "", so callers check for an empty string rather than catch exceptions.
 */
package com.brivetor.stv.utils;

/*-----------------------------------
@Description: CMS登录 / 日志反馈 的AES加解密
 CMS登录: 请求体 = md5(明文) + AES(明文), 密钥 = addSuffix(md5(明文)), 应答用同一密钥解密
 (与登录后的请求相同, 只是登录前还没有 mesc, 由 md5 派生的后缀代替)
-----------------------------------*/
public class AESUtil {

    /**
     * 登录密钥: md5 + md5(md5)
     */
    public static String addSuffix(String time) {
        // The key is the input followed by its own 32-character lowercase MD5, so a 32-character
        // md5 input gives a 64-character key string.
        return time + Md5Util.md5(time);
    }

    /**
     * 登录请求体: md5 + Base64(AES(明文))
     */
    public static String concatDecrypted(String content, String time, String suffix) {
        try {
            // The time argument is prepended as is, without encryption, so it stays readable ahead
            // of the cipher text.
            return time + SecretUtils.encrypt(suffix, content, SecretUtils.Algorithm.AES);
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("AESUtil", "concatDecrypted=>" + e.getMessage());
            return "";
        }
    }

    /**
     * 解密登录应答, 失败返回 ""
     */
    public static String decryptAes(String content, String suffix) {
        try {
            return SecretUtils.decrypt(suffix, content, SecretUtils.Algorithm.AES);
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("AESUtil", "decryptAes=>" + e.getMessage());
            return "";
        }
    }

    /**
     * 日志反馈: AES(明文) 的大写十六进制, 密钥字节与 SecretUtils 相同 (md5(key) 前16位)
     */
    public static String encryptToHex(String key, String content) {
        try {
            // The first 16 hex characters of the MD5 become 16 ASCII bytes, which is a 128-bit AES
            // key.
            byte[] keyBytes = Md5Util.md5(key).substring(0, 16).getBytes("UTF-8");
            byte[] bytes = SecretUtils.encryptBytes(keyBytes, content.getBytes("UTF-8"), SecretUtils.Algorithm.AES);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops a negative byte from sign-extending, so each byte gives
                // exactly two uppercase digits: -1 becomes "FF" and 10 becomes "0A".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("AESUtil", "encryptToHex=>" + e.getMessage());
            return "";
        }
    }

    /**
     * Access-Token 请求头: md5(请求地址)
     */
    public static String getAccessToken(String cmsUrl) {
        return Md5Util.md5(cmsUrl);
    }
}
