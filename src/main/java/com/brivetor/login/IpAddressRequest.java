/*
 * Asks the CMS server for the client's IP as the server reports it, and stores it in shared
 * preferences under ip_address. request builds the base URL from WorkstationLoginManager and sets
 * headers that include an access token for the full endpoint URL. It then posts asynchronously,
 * and only a success with a parsable ip field changes the stored value.
 */
package com.brivetor.login;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.bean.WorkstationLoginManager;
import com.brivetor.stv.utils.AESUtil;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.SharedPreferencesUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;

import org.json.JSONException;
import org.json.JSONObject;

public class IpAddressRequest {

    private static final String TAG = "IpAddressRequest";

    /**
     * The token is computed from the full endpoint URL. The headers are added as common headers of
     * the shared EasyHttp instance rather than to this one call.
     */
    private static void addRequestHeaders(String cmsurl){
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Version","");
        headers.put("Access-Token", AESUtil.getAccessToken(cmsurl));
        headers.put("User-Agent", WorkstationLoginManager.getInstance().getCmsAgent());
        EasyHttp.getInstance().addCommonHeaders(headers);
    }

    public static void request(){
        // A slash is appended before the check, so the request goes out only when the configured
        // URL starts with http.
        String cmsUrl = WorkstationLoginManager.getInstance().getCmsUrl()+"/";
        if(!"".equals(cmsUrl) && cmsUrl.startsWith("http")){

            String url = cmsUrl +"client/ipinfo";
            addRequestHeaders(url);

            // The base URL is set on the shared instance so that the relative path below resolves
            // against this CMS.
            EasyHttp.getInstance().setBaseUrl(cmsUrl);

            EasyHttp.post("client/ipinfo")
                    .execute(new CallBack<ResponseBean>() {
                        @Override
                        public void onStart() {
                            SLog.k(TAG, "IpAddressRequest onStart...");
                        }

                        @Override
                        public void onCompleted() {
                            SLog.k(TAG, "IpAddressRequest onCompleted...");
                        }

                        @Override
                        public void onError(ApiException e) {
                            // Failures are only logged; any IP stored earlier is kept.
                            SLog.k(TAG, "IpAddressRequest Error..." + e.getMessage());
                        }

                        @Override
                        public void onSuccess(ResponseBean baseinfo) {
                            String json = baseinfo.getData();
                            SLog.k(TAG, "IpAddressRequest onSuccess json..." + json);
                            try {
                                JSONObject jsonResult = new JSONObject(json);
                                // getString throws JSONException when the data lacks an ip field
                                // or isn't a JSON object. The catch then leaves the preference
                                // unchanged.
                                String ip = jsonResult.getString("ip");
                                //存储
                                SharedPreferencesUtil.put(BaseApplication.mContext,"ip_address",ip);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
