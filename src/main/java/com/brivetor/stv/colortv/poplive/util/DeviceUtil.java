/*
 * Builds encrypted text/plain request bodies for querying and unbinding sub-devices, and decrypts
 * the responses. The parameters are turned into JSON and signed with their MD5. They are then
 * AES-encrypted under a key made of that signature plus CmsLoginManager's getMesc value, and the
 * body is the signature followed by the ciphertext. Each request kind keeps its key in its own
 * static field, and the matching decrypt method reuses that key. So a response can be decrypted
 * only after its request was built, and building a newer request of the same kind replaces the
 * key.
 */
package com.brivetor.stv.colortv.poplive.util;

import com.google.gson.Gson;
import com.brivetor.stv.bean.CmsLoginManager;
import com.brivetor.stv.utils.Md5Util;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SecretUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DeviceUtil {

    /**
     * Written only by encryptQueryParams and read by subdeviceJson. It stays empty until a query
     * body has been built.
     */
    private static String sessionKey = "";//查询子设备的AES密钥
    /**
     * Plays the same role for unbinding: encryptUnBindParams writes it and unbindJson reads it.
     */
    private static String unbindSessionKey = "";//解绑子设备的AES密钥

    //查询子设备请求数据输入参数化
    public static RequestBody subdeviceParams(String token, String account) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("account", account);
        queryMap.put("token", token);
        Gson gson = new Gson();
        String param = gson.toJson(queryMap);
        SLog.log("DeviceUtil", "  加密之前 getQuerySubdeviceRequest");
        // If encryption throws, the body is built from an empty string instead of failing.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), encryptQueryParams(param.toString()));
        return requestBody;
    }

    /**
     * 加密请求params设备服务拉取参数
     */
    private static String encryptQueryParams(String param) {
        String params = "";
        try {
            String sign = Md5Util.md5(param);
            String key = sign + CmsLoginManager.getInstance().getMesc();
            String encrypted = SecretUtils.encrypt(key, param, SecretUtils.Algorithm.AES);
            // The key is stored only after encryption succeeds, so a failed attempt leaves the
            // previous key in place.
            sessionKey = key;
            SLog.log("DeviceUtil", "  加密之后 requestUrlQuerySubdeviceRequest: \n" + sign + encrypted);
            params = sign + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("DeviceUtil", "requestUrlQuerySubdeviceRequest=>" + e.getMessage());
        }
        return params;
    }

    /**
     * 解密返回结果
     */
    public static String subdeviceJson(String params) {
        SLog.log("DeviceUtil", "encryptResultSubdeviceRequest: \n" + params);
        String url = "";
        try {

            // Decrypts with whatever key the latest query request stored. Any exception yields an
            // empty string.
            url = SecretUtils.decrypt(sessionKey, params, SecretUtils.Algorithm.AES);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    //解绑子设备请求数据输入参数化
    public static RequestBody unbindParams(String token, String account, String phoneMac, String phoneCode) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("account", account);
        queryMap.put("token", token);
        queryMap.put("phoneCode", phoneCode);
        queryMap.put("phoneMac", phoneMac);
        Gson gson = new Gson();
        String param = gson.toJson(queryMap);
        SLog.log("DeviceUtil", "  加密之前 getUnBindSubdeviceRequest");
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), encryptUnBindParams(param.toString()));
        return requestBody;
    }

    /**
     * 加密请求params解绑子设备参数
     */
    public static String encryptUnBindParams(String param) {
        String params = "";
        try {
            String sign = Md5Util.md5(param);
            String key = sign + CmsLoginManager.getInstance().getMesc();
            String encrypted = SecretUtils.encrypt(key, param, SecretUtils.Algorithm.AES);
            unbindSessionKey = key;
            SLog.log("DeviceUtil", "  加密之后 requestUrlUnBindSubdeviceRequest: \n" + sign + encrypted);
            params = sign + encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("DeviceUtil", "requestUrlUnBindSubdeviceRequest=>" + e.getMessage());
        }
        return params;
    }

    /**
     * 解密返回结果
     */
    public static String unbindJson(String params) {
        SLog.log("DeviceUtil", "encryptResultUnBindSubdeviceRequest: \n" + params);
        String url = "";
        try {

            // Depends on unbindSessionKey from the latest unbind request. A failed decryption
            // returns an empty string.
            url = SecretUtils.decrypt(unbindSessionKey, params, SecretUtils.Algorithm.AES);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
