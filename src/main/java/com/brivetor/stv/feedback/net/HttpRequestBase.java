/*
 * Builds request payloads for the feedback and play calls: a plain XML description of the device
 * log collector, text/plain request bodies and AES-encrypted play parameters.
 * buildEncryptedPlayParams joins its three arguments and passes the result to encryptParams, which
 * uses a value from the login manager as part of the key.
 */
package com.brivetor.stv.feedback.net;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.CmsLoginManager;
import com.brivetor.stv.feedback.BuildXmlUtil;
import com.brivetor.stv.feedback.LogCollectorInfo;
import com.brivetor.stv.utils.Md5Util;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SecretUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpRequestBase {

    public static String getHttpErrorLogEntity() {
        LogCollectorInfo info = new LogCollectorInfo(BaseApplication.mContext);
        // The XML is returned in plain form, and getUploadId in the presenter encrypts it before
        // posting.
        String xml = BuildXmlUtil.toLogCollectorXml(info);
        SLog.log("HttpRequestBase", "加密之前 getHttpErrorLogEntityRequest: \n" + xml);
        return xml;
    }

    public static RequestBody createTextRequestBody(final String value) {
        final MediaType mediaType = MediaType.parse("text/plain");
        return RequestBody.create(mediaType, value);
    }

    /**
     * 构建加密后的播放参数
     */
    public static String buildEncryptedPlayParams(String code, String mac, String account) {
        code = code == null || code.equals("") ? "" : code;
        mac = mac == null || mac.equals("") ? "" : mac;
        account = account == null || account.equals("") ? "" : account;

        // Null and empty arguments both become empty fields, so code A1, a null mac and account u
        // give A1||u.
        String oldParams = code + "|" + mac + "|" + account;
        SLog.log("HttpRequestBase", "  加密之前 getPlayParamsEntity: \n" + oldParams);

        String result = "";
        try {
            result = encryptParams(oldParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String encryptParams(String params) {
        String result = "";
        try {
            String keyMD5 = Md5Util.md5(params);
            String mesc = CmsLoginManager.getInstance().getMesc();
            String encryptText = SecretUtils.encrypt(keyMD5 + mesc, params, SecretUtils.Algorithm.AES);
            // The MD5 digest of the plain text forms the front of the AES key, joined with the
            // login value, and also prefixes the output. Any failure yields an empty string.
            result = keyMD5 + encryptText;

        } catch (Exception e) {
            e.printStackTrace();
            SLog.log("HttpRequestBase", "requestPlayUrl=>" + e.getMessage());
        }

        return result;
    }

}
