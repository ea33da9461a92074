/*
 * Builds encrypted request bodies for several server calls and decrypts the responses to them, and
 * also reports which activity is on top of the current task. Every request kind follows the same
 * path: a params method joins its fields with "|" or serializes a map with Gson. Its encrypt
 * method hashes that plaintext with Md5Util, appends CmsLoginManager's mesc to form the AES key,
 * saves the key and returns the hash followed by the ciphertext. The matching json or decrypt
 * method reads the saved key back to decrypt the reply. Keys live in SharedPreferences under one
 * name per kind, or in channelMap per column, so a newer request of the same kind replaces the key
 * that an earlier reply still needs.
 */
package com.brivetor.stv.colortv.poplive.util;

import android.app.ActivityManager;
import android.content.Context;

import com.google.gson.Gson;
import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CmsLoginManager;
import com.brivetor.stv.colortv.poplive.R;
import com.brivetor.stv.utils.Md5Util;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SecretUtils;
import com.brivetor.stv.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LivehUtil {
    // Column name -> AES key used for that column's channel request
    public static HashMap<String, String> channelMap = new HashMap<String, String>();

    /**
     * Takes the first entry of getRunningTasks(1) and returns the class name of its top activity.
     * It needs BaseApplication.mContext to be set, and get(0) throws IndexOutOfBoundsException if
     * the returned list is empty.
     */
    public static String getTopActivityClassName() {
        ActivityManager mActivityManager = (ActivityManager)BaseApplication.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo runningTaskInfo = mActivityManager.getRunningTasks(1).get(0);
        String topActivityClassName = runningTaskInfo.topActivity.getClassName();
        return topActivityClassName;
    }

    /**
     * Returns true only when the current top class name is non-null, non-empty and equal to the
     * argument. A null argument therefore always gives false.
     */
    public static boolean isTopActivity(String topActivityName) {
        String localTopActivityClassName = LivehUtil.getTopActivityClassName();
        if (localTopActivityClassName != null && !"".equals(localTopActivityClassName) && localTopActivityClassName.equals(topActivityName))
            return true;
        return false;
    }


    /**
     * The plaintext is five "|"-separated fields in a fixed order. For example, columnId "12",
     * account "a", dtype null, token "t" and isLimit "0" give "12|a||t|0". Only columnId and dtype
     * are normalized, so a null account, token or isLimit is written as the text "null".
     */
    public static RequestBody columnParams(String columnId, String account, String dtype, String token, String isLimit) {
        // A null or empty value becomes "", so string concatenation writes an empty field instead
        // of "null".
        columnId = (columnId == null || columnId.equals("")) ? "" : columnId;
        dtype = (dtype == null || dtype.equals("")) ? "" : dtype;

        String liveOptions = columnId + "|" + account + "|" + dtype + "|" +
                token + "|" + isLimit;

        SLog.log("NewsUtil", "  加密之前 getColumnRequest");

        // If RequestBody.create throws, body stays null and the caller receives null.
        RequestBody body = null;
        try {
            body = RequestBody.create(
                    MediaType.parse("text/plain"),
                    encryptColumnRequest(liveOptions));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Returns the MD5 of the plaintext followed directly by the AES ciphertext, with no separator.
     * The key is also saved under "request_colomn_key" as a side effect, which columnJson depends
     * on.
     */
    public static String encryptColumnRequest(String properties) {
        String encryptContent;
        try {
            String md5 = Md5Util.getMd5(properties);

            // key = md5 of the plain text + mesc; the request carries only the md5
            String key = md5 + CmsLoginManager.getInstance().getMesc();
            // Saving the key is what lets columnJson decrypt the reply later. Each column request
            // overwrites the saved key, so a reply has to be decrypted before the next column
            // request is built.
            SharedPreferencesUtil.putString(BaseApplication.mContext, "request_colomn_key", key);

            String cipherText = SecretUtils.encrypt(key, properties, SecretUtils.Algorithm.AES);

            SLog.log("NewsUtil", "  加密之后 requestUrlCategoryRequest: \n" + md5 + cipherText);
            encryptContent = md5 + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "requestUrlCategoryRequest=>" + e.getMessage());
            // On any failure the caller gets "" instead of null, so columnParams still builds a
            // body, with empty content.
            encryptContent = "";
        }
        return encryptContent;
    }


    /**
     * Decrypts a column reply with the key saved by the most recent encryptColumnRequest. It
     * returns "" if decryption throws.
     */
    public static String columnJson(String urlContent) {
        SLog.log("NewsUtil", "encryptResultCategoryRequest: \n" + urlContent);
        String decryptResult = "";
        try {
            // Despite its name, this variable holds the full key: the MD5 followed by mesc.
            String md5 = SharedPreferencesUtil.getString(BaseApplication.mContext, "request_colomn_key", "");
            decryptResult = SecretUtils.decrypt(md5, urlContent, SecretUtils.Algorithm.AES);
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "encryptResultCategoryRequest: \n" + e.getMessage());
        }
        return decryptResult;
    }


    /**
     * The plaintext has four fields: account, dtype, token and isLimit. columnName is not sent; it
     * only selects the slot in channelMap where the key is kept. As in columnParams, a null
     * account, token or isLimit becomes the text "null".
     */
    public static RequestBody channelParams(String columnName, String account,
                                                 String dtype, String token, String isLimit) {

        // Only dtype is normalized here; the other fields are concatenated as given.
        dtype = (dtype == null || dtype.equals("")) ? "" : dtype;

        String ress = account + "|" + dtype + "|" +
                token + "|" + isLimit;

        SLog.log("NewsUtil", "  加密之前 getLiveListRequest");

        RequestBody body = null;
        try {
            body = RequestBody.create(
                    MediaType.parse("text/plain"),
                    encryptChannelRequest(columnName, ress));
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "getLiveListRequest: \n" + e.getMessage());
        }
        return body;
    }

    /**
     * Unlike the other kinds, the key is kept in memory per column. Requests for different columns
     * can therefore be pending at the same time without overwriting each other's keys. Because
     * channelMap is static, these keys do not survive a process restart.
     */
    public static String encryptChannelRequest(String columnName, String properties) {
        String encryptContent;
        try {
            String md5 = Md5Util.getMd5(properties);
            String key = md5 + CmsLoginManager.getInstance().getMesc();

            // channelJson must later receive this same columnName to find the key.
            channelMap.put(columnName, key);
            String cipherText = SecretUtils.encrypt(key, properties, SecretUtils.Algorithm.AES);

            SLog.log("NewsUtil", "  加密之后 requestUrlChannelRequest: \n" + md5 + cipherText);
            encryptContent = md5 + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "requestUrlChannelRequest=>" + e.getMessage());
            encryptContent = "";
        }
        return encryptContent;
    }


    /**
     * Looks up the key stored for columnName and decrypts the reply with it. When channelMap is
     * empty it logs and returns "" without trying to decrypt. Any exception during decryption also
     * yields "".
     */
    public static String channelJson(String columnName, String result) {
        SLog.log("NewsUtil", "encryptResultChannelRequest: \n" + result);
        String decryptResult = "";
        try {
            // The channelMap != null check always passes, because the field is initialized at
            // declaration and never reassigned here.
            if (channelMap != null && channelMap.size() > 0) {
                String md5 = channelMap.get(columnName);
                decryptResult = SecretUtils.decrypt(md5, result, SecretUtils.Algorithm.AES);
            } else {
                SLog.log("NewsUtil", "encryptResultChannelRequest mChannelMap ==null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "encryptResultChannelRequest=>" + e.getMessage());
        }
        return decryptResult;
    }

    /**
     * Builds a seven-field "|"-joined plaintext in this order: code, mac, account, channelId,
     * date, clientTime, options. Every field is normalized, so missing values leave empty slots.
     * For example, only code "c" and channelId "5" give "c|||5|||".
     */
    public static RequestBody epgParams(String code, String mac, String account, String channelId,
                                            String date, String clientTime, String options) {
        code = (code == null || code.equals("")) ? "" : code;
        mac = (mac == null || mac.equals("")) ? "" : mac;
        account = (account == null || account.equals("")) ? "" : account;
        channelId = (channelId == null || channelId.equals("")) ? "" : channelId;
        date = (date == null || date.equals("")) ? "" : date;
        clientTime = (clientTime == null || clientTime.equals("")) ? "" : clientTime;
        options = (options == null || options.equals("")) ? "" : options;

        String ress = code + "|" + mac + "|" + account + "|" + channelId + "|" +
                date + "|" + clientTime + "|" + options;

        SLog.log("NewsUtil", "  加密之前 getEpgRequest");
        RequestBody body = null;
        try {
            body = RequestBody.create(
                    MediaType.parse("text/plain"),
                    encryptEpgRequest(ress));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Same scheme as the column request, but the key is saved under "request_epg_key".
     */
    public static String encryptEpgRequest(String properties) {
        String encryptContent;
        try {
            String md5 = Md5Util.getMd5(properties);

            String key = md5 + CmsLoginManager.getInstance().getMesc();
            SharedPreferencesUtil.putString(BaseApplication.mContext, "request_epg_key", key);
            String cipherText = SecretUtils.encrypt(key, properties, SecretUtils.Algorithm.AES);

            SLog.log("NewsUtil", "  加密之后 requestEpgRequest: \n" + md5 + cipherText);
            encryptContent = md5 + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "requestEpgRequest=>" + e.getMessage());
            encryptContent = "";
        }
        return encryptContent;
    }

    /**
     * Serializes a JSON object with account, token and an "ips" array holding the single given ip.
     * The hash and the key are computed over that exact JSON string.
     */
    public static RequestBody getServerLoadRequest(String ip, String token, String account) {
        List<String> ips = new ArrayList<String>();
        ips.add(ip);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("account", account);
        map.put("token", token);
        map.put("ips", ips);
        String liveParmas = new Gson().toJson(map);
        // Only the map's key names are logged, not the token or account values.
        SLog.log("NewsUtil", "  加密之前 getServerLoadRequest: \n" + map.keySet());

        RequestBody body = null;
        try {
            body = RequestBody.create(
                    MediaType.parse("text/plain"),
                    encryptServerRequest(liveParmas));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Saves its key under "request_server_key", which is the name decryptServerResult reads.
     */
    private static String encryptServerRequest(String ress) {
        String encryptContent;
        try {
            String md5 = Md5Util.getMd5(ress);

            String key = md5 + CmsLoginManager.getInstance().getMesc();
            SharedPreferencesUtil.putString(BaseApplication.mContext, "request_server_key", key);
            String cipherText = SecretUtils.encrypt(key, ress, SecretUtils.Algorithm.AES);
            SLog.log("NewsUtil", "  加密之后 requestUrl: \n" + md5 + cipherText);
            encryptContent = md5 + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "requestUrl=>" + e.getMessage());
            encryptContent = "";
        }
        return encryptContent;
    }

    /**
     * Decrypts a server-load reply with the key from the latest getServerLoadRequest. It returns
     * "" if decryption throws; unlike the other readers it logs nothing.
     */
    public static String decryptServerResult(String result) {
        String md5 = null;
        String decryptResult = "";
        try {
            md5 = SharedPreferencesUtil.getString(BaseApplication.mContext, "request_server_key", "");
            decryptResult = SecretUtils.decrypt(md5, result, SecretUtils.Algorithm.AES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptResult;
    }

    /**
     * JSON request with account, token, code and mac. Its key goes to "request_play_key", and
     * playKeyJson reads that key to decrypt the reply.
     */
    public static RequestBody playKeyParams(String account, String token, String code, String mac) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("account", account);
        map.put("token", token);
        map.put("code", code);
        map.put("mac", mac);

        String liveParmas = new Gson().toJson(map);
        SLog.log("NewsUtil", "  加密之前 getPlayKeyRequest: \n" + map.keySet());

        RequestBody body = null;
        try {
            body = RequestBody.create(
                    MediaType.parse("text/plain"),
                    encryptPlayKeyRequest(liveParmas));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Saves the key under "request_play_key". A second play-key request made before the first
     * reply is decrypted replaces that key.
     */
    public static String encryptPlayKeyRequest(String properties) {
        String encryptContent;
        try {
            String md5 = Md5Util.getMd5(properties);

            String key = md5 + CmsLoginManager.getInstance().getMesc();
            SharedPreferencesUtil.putString(BaseApplication.mContext, "request_play_key", key);
            String cipherText = SecretUtils.encrypt(key, properties, SecretUtils.Algorithm.AES);

            SLog.log("NewsUtil", "  加密之后 requestUrlPlayKeyRequest: \n" + md5 + cipherText);
            encryptContent = md5 + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "requestUrlPlayKeyRequest=>" + e.getMessage());
            encryptContent = "";
        }
        return encryptContent;
    }


    /**
     * Decrypts a play-key reply with the saved play key and returns "" on failure.
     */
    public static String playKeyJson(String urlContent) {
        SLog.log("NewsUtil", "encryptResultPlayKeyRequest: \n" + urlContent);
        String md5 = null;
        String decryptResult = "";
        try {
            md5 = SharedPreferencesUtil.getString(BaseApplication.mContext, "request_play_key", "");
            decryptResult = SecretUtils.decrypt(md5, urlContent, SecretUtils.Algorithm.AES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptResult;
    }

    /**
     * Builds a four-field "|"-joined plaintext: account, dtype, token, deviceCode. All fields
     * except token are normalized, so a null token is written as "null".
     */
    public static RequestBody tagParams(String account, String dtype, String token, String deviceCode) {
        account = (account == null || account.equals("")) ? "" : account;
        dtype = (dtype == null || dtype.equals("")) ? "" : dtype;
        deviceCode = (deviceCode == null || deviceCode.equals("")) ? "" : deviceCode;

        String liveParamsCats = account + "|" + dtype + "|" + token + "|" +
                deviceCode;

        SLog.log("NewsUtil", "  加密之前 geEntityTagsRequest");

        RequestBody body = null;
        try {
            body = RequestBody.create(
                    MediaType.parse("text/plain"),
                    encryptTagsRequest(liveParamsCats));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Saves the key under "request_tags_key", which tagJson reads.
     */
    public static String encryptTagsRequest(String ress) {
        String encryptContent;
        try {
            String md5 = Md5Util.getMd5(ress);

            String key = md5 + CmsLoginManager.getInstance().getMesc();
            SharedPreferencesUtil.putString(BaseApplication.mContext, "request_tags_key", key);
            String cipherText = SecretUtils.encrypt(key, ress, SecretUtils.Algorithm.AES);

            SLog.log("NewsUtil", "  加密之后 requestUrlTagsRequest: \n" + md5 + cipherText);
            encryptContent = md5 + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "requestUrlTagsRequest=>" + e.getMessage());
            encryptContent = "";
        }
        return encryptContent;
    }

    /**
     * JSON request carrying account, dtype and token. Its key is saved under "request_fccs_key"
     * for fccsJson.
     */
    public static RequestBody fccsParams(String account, String dtype, String token) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("account", account);
        map.put("dtype", dtype);
        map.put("token", token);
        String liveParmas = new Gson().toJson(map);
        SLog.log("NewsUtil", "  加密之前 geEntityFccsRequest: \n" + map.keySet());

        RequestBody body = null;
        try {
            body = RequestBody.create(
                    MediaType.parse("text/plain"),
                    encryptFccsRequest(liveParmas));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Private; it is reached only through fccsParams. It follows the same hash-plus-mesc key
     * scheme as the other encrypt methods.
     */
    private static String encryptFccsRequest(String ress) {
        String encryptContent;
        try {
            String md5 = Md5Util.getMd5(ress);

            String key = md5 + CmsLoginManager.getInstance().getMesc();
            SharedPreferencesUtil.putString(BaseApplication.mContext, "request_fccs_key", key);
            String cipherText = SecretUtils.encrypt(key, ress, SecretUtils.Algorithm.AES);
            SLog.log("NewsUtil", "  加密之后 requesFccsAdressRequest: \n" + md5 + cipherText);
            encryptContent = md5 + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "requesFccsAdressRequest=>" + e.getMessage());
            encryptContent = "";
        }
        return encryptContent;
    }

    /**
     * Decrypts an fccs reply with the key from the latest fccsParams call and returns "" if
     * decryption throws.
     */
    public static String fccsJson(String urlContent) {
        SLog.log("NewsUtil", "encryptResultFccsRequest: \n" + urlContent);
        String md5 = null;
        String decryptResult = "";
        try {
            md5 = SharedPreferencesUtil.getString(BaseApplication.mContext, "request_fccs_key", "");
            decryptResult = SecretUtils.decrypt(md5, urlContent, SecretUtils.Algorithm.AES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptResult;
    }

    /**
     * Decrypts a tags reply with the key saved by encryptTagsRequest. Calls to tagParams and
     * tagJson must therefore alternate for each reply to match its key.
     */
    public static String tagJson(String urlContent) {
        SLog.log("NewsUtil", "encryptResultTagsRequest: \n" + urlContent);
        String md5 = null;
        String decryptResult = "";
        try {
            md5 = SharedPreferencesUtil.getString(BaseApplication.mContext, "request_tags_key", "");
            decryptResult = SecretUtils.decrypt(md5, urlContent, SecretUtils.Algorithm.AES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptResult;
    }


    /**
     * Serializes the search criteria to JSON and encrypts it under "request_secre_key".
     * productCategory and providerIds are accepted but never put into the map.
     */
    public static RequestBody searchParams(String productCategory, String providerIds, String input,
                                               String account, String dType, String token,
                                               String channelId) {

        Map<String, Object> map = new HashMap<String, Object>();

        // "channelids" is added only when channelId is non-empty, and then as a one-element list
        // of integers.
        if (channelId != null && !channelId.equals("")) {
            List<Integer> list = new ArrayList();
            // This runs outside the try block, so a non-numeric channelId throws
            // NumberFormatException straight to the caller.
            list.add(Integer.valueOf(channelId));
            map.put("channelids", list);
        }

        map.put("account", account);
        map.put("dtype", dType);
        map.put("Type", "live ");
        map.put("keyword", input);
        map.put("token", token);

        // isUnlock is false when "lock_switch" is unset, empty, or equal to the lock_switch_off
        // string resource. Any other stored value makes it true.
        String lockSwitch = SharedPreferencesUtil.getString(BaseApplication.mContext, "lock_switch", "");
        if (lockSwitch != null && !lockSwitch.equals("")) {
            if (lockSwitch.equals(BaseApplication.mContext.getString(R.string.lock_switch_off))) {
                map.put("isUnlock", false);
            } else {
                map.put("isUnlock", true);
            }
        } else {
            map.put("isUnlock", false);
        }

        // The JSON produced here is both the plaintext and the input to the MD5. Its hash
        // therefore changes whenever any field or the isUnlock flag changes.
        String liveParmas = new Gson().toJson(map);
        SLog.log("NewsUtil", "  加密之前 getSearchEntity: \n" + map.keySet());

        RequestBody body = null;
        try {
            body = RequestBody.create(
                    MediaType.parse("text/plain"),
                    encryptSearchRequest(liveParmas));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Saves the key under "request_secre_key", and searchJson reads the same name. Each new search
     * replaces the key for any earlier reply still pending.
     */
    public static String encryptSearchRequest(String properties) {
        String encryptContent;
        try {
            String md5 = Md5Util.getMd5(properties);

            String key = md5 + CmsLoginManager.getInstance().getMesc();
            SharedPreferencesUtil.putString(BaseApplication.mContext, "request_secre_key", key);
            String cipherText = SecretUtils.encrypt(key, properties, SecretUtils.Algorithm.AES);

            SLog.log("NewsUtil", "  加密之后 requestUrl: \n" + md5 + cipherText);
            encryptContent = md5 + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("NewsUtil", "requestUrl=>" + e.getMessage());
            encryptContent = "";
        }
        return encryptContent;
    }

    /**
     * Decrypts a search reply with the key from the latest search request and returns "" if
     * decryption throws.
     */
    public static String searchJson(String urlContent) {
        SLog.log("NewsUtil", "encryptSearchResult: \n" + urlContent);
        String md5 = null;
        String decryptResult = "";
        try {
            md5 = SharedPreferencesUtil.getString(BaseApplication.mContext, "request_secre_key", "");
            decryptResult = SecretUtils.decrypt(md5, urlContent, SecretUtils.Algorithm.AES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptResult;
    }


}
