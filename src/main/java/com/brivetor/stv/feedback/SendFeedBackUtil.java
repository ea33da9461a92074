/*
 * Posts a FeedbackInfo as Gson JSON to the collect/feedback.do path of a base URL, asynchronously,
 * and logs either the outcome or the failure.
 */
package com.brivetor.stv.feedback;

import com.brivetor.stv.utils.SLog;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a user's feedback, as JSON, to the log-feedback server in the background.
 */
public class SendFeedBackUtil {
    private static final String TAG = "SendFeedBackUtil";

    public void sendFeedback(FeedbackInfo info) {
        // The base URL comes from the poplive.feedback.url system property and must end with a
        // slash, because the path is appended directly.
        String url = System.getProperty("poplive.feedback.url", "http://feedback.example/") + "collect/feedback.do";
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(info));
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, not on the
        // caller's thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SLog.log(TAG, "sendFeedback failed " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body and closes it, so it can be called only
                // once per response.
                SLog.log(TAG, "sendFeedback " + response.code() + " " + response.body().string());
            }
        });
    }
}
