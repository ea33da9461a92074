/*
 * Sends a device log report in two steps and passes each outcome to the view it holds. getUploadId
 * posts the device collector XML, AES-encrypted and hex-encoded, with an MD5 of the plain XML in
 * the query, and a JSON reply whose result is "0" yields an id. startUpload then posts the play
 * log file for that id and treats result "1" as success. Both steps read the base address from a
 * system property with a built-in default, and both return at once when no view is held.
 */
package com.brivetor.stv.mvp;

import com.brivetor.stv.application.BaseApplication;
import com.brivetor.stv.feedback.net.HttpRequestBase;
import com.brivetor.stv.rxbus.BasePresenterIml;
import com.brivetor.stv.utils.AESUtil;
import com.brivetor.stv.utils.Md5Util;
import com.brivetor.stv.utils.SLog;
import com.brivetor.stv.utils.bridge.http.OkHttpUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.ResponseBean;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LogFeedBackPresenterIml extends BasePresenterIml implements LogFeedBackContact.ILogFeedBackPresenter {

    private LogFeedBackContact.ILogFeedBackView view;
    private final String TAG = "LogFeedBackPresenterIml";

    public LogFeedBackPresenterIml(LogFeedBackContact.ILogFeedBackView iLogFeedBackView) {
        this.view = iLogFeedBackView;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getUploadId() throws Exception {
        SLog.log(TAG, "gettUploadID======>");
        // view is set only by the constructor, so this check returns early only when a null view
        // was passed in.
        if (isViewDetached()) return;

        String getHttpErrorLogEntityRequest = HttpRequestBase.getHttpErrorLogEntity();
        SLog.log(TAG, "getHttpErrorLogEntityRequest=>" + getHttpErrorLogEntityRequest);

        String encryptStr = AESUtil.encryptToHex("YOUR_AES_KEY", getHttpErrorLogEntityRequest);

        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", "Mozilla_myiptv/5.0");
        // The headers and base URL are set on the shared EasyHttp instance, so they stay in force
        // for any later request made through it.
        EasyHttp.getInstance().addCommonHeaders(headers);

        String baseUrl = System.getProperty("poplive.feedback.url", "http://feedback.example/");
        EasyHttp.getInstance().setBaseUrl(baseUrl);

        // The digest covers the plain XML, not the encrypted body.
        PostRequest rt = EasyHttp.post("collect/logcollector.do?md5=" + Md5Util.getMd5(getHttpErrorLogEntityRequest)).requestBody(HttpRequestBase.createTextRequestBody(encryptStr));
        rt.execute(new CallBack<ResponseBean>() {
            @Override
            public void onStart() {
                SLog.log(TAG, "onStart...");
            }

            @Override
            public void onCompleted() {
                SLog.log(TAG, "onCompleted...");
            }

            @Override
            public void onError(ApiException e) {
                // A null exception is dropped without telling the view.
                if (e == null) return;

                view.onUploadIdError(e.getMessage());
                SLog.log(TAG, "onError..." + e.getMessage());
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                String body = bean.getData();
                SLog.log(TAG, "onSuccess..." + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getString throws when a key is missing, so a reply without result or id goes
                    // to the catch and reaches the view as an error message. Any result other than
                    // 0 is a plain failure.
                    String result = jsonObject.getString("result");
                    if (result != null) {
                        if (result.equals("0")) {
                            String id = jsonObject.getString("id");
                            if (id != null) {
                                view.onUploadIdReceived(id);
                            }
                        } else {
                            view.onUploadIdError("ID  Gain failure");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onUploadIdError(e.getMessage());
                    SLog.log(TAG, "gettUploadID_Exception=>" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void startUpload(String id) {
        SLog.log(TAG, "startUpload======>");
        if (isViewDetached()) return;
        String uploadUrl = "";
        try {
            uploadUrl = System.getProperty("poplive.feedback.url", "http://feedback.example/") + "collect/logupload.do?id=" + id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        SLog.log(TAG, "HttpRequestBase.getHttpErrorLogEntityRequest=>" + uploadUrl);

        // The log file is read when OkHttp writes the body, so a missing file shows up as an
        // IOException in onFailure rather than here.
        File file = new File(BaseApplication.mLogPath + "/new_supertv_play_log.log");

        final MediaType mediaType = MediaType.parse("text/plain");

        RequestBody body = RequestBody.create(mediaType, file);

        Request request = new Request.Builder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "Mozilla_myiptv/5.0")
                .url(uploadUrl)
                .post(body)
                .build();
        // The derived client shares the base client's pool and settings but waits up to 50 seconds
        // for reads, and the shared client is left unchanged.
        OkHttpUtil.getInstance().client.newBuilder()
                .readTimeout(50L, TimeUnit.SECONDS)
                .build().newCall(request).enqueue(new Callback() {
            // OkHttp runs these callbacks on its worker threads rather than the main thread, so
            // the view methods are called from a background thread.
            @Override
            public void onFailure(Call call, IOException e) {
                view.onUploadError(e.getMessage());
                SLog.log(TAG, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String strValue = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(strValue);
                        String result = jsonObject.getString("result");
                        // Upload success is result 1, unlike the 0 that signals a granted id.
                        if (result != null && result.equals("1")) {
                            view.onUploadSuccess();
                        } else {
                            view.onUploadError("startUpload error");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onUploadError(e.getMessage());
                        SLog.log(TAG, "iLogFeedBackView.uploadRequestError=>" + e.getMessage());
                    }
                    SLog.log(TAG, "response ----->" + strValue);
                } else {
                    SLog.log(TAG, "response ----->上传失败");
                    view.onUploadError("response ----->上传失败");
                }
                if (response != null) {
                    SLog.log(TAG, "response ----->" + response.message());
                }
            }
        });
    }

    private boolean isViewDetached() {
        if (view == null) {
            SLog.log(TAG, " loginView=NULL,页面已经销毁");
            return true;
        } else {
            return false;
        }
    }

}
