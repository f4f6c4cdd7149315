/*
 * Stand-in for the outside HTTP library "com.webank.mbank.wehttp2" (the WeBank face SDK's HTTP
 * client), which no reachable registry serves. Small working replacement holding only what this
 * app calls; requests are really sent with OkHttp.
 * WeReq is one request built by WeOkHttp.post(url); see WeOkHttp for the API.
 */
package com.webank.mbank.wehttp2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WeReq {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WeOkHttp http;
    private final String url;
    private String jsonBody = "{}";

    WeReq(WeOkHttp http, String url) {
        this.http = http;
        this.url = url;
    }

    /** The request body: the given object as JSON. */
    public WeReq bodyJson(Object body) {
        this.jsonBody = new Gson().toJson(body);
        return this;
    }

    /**
     * Sends the request and parses a 2xx answer's JSON into {@code type}. The callback runs on the
     * main thread: onStart, then onSuccess or onFailed (NETWORK: no answer; HTTP: a non-2xx status,
     * its code; LOCAL: an answer that is not the expected JSON), then onFinish.
     */
    public <T> void execute(final Class<T> type, final Callback<T> callback) {
        MAIN.post(() -> callback.onStart(this));
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, jsonBody))
                .build();
        http.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    callback.onFailed(WeReq.this, ErrType.NETWORK, -1, String.valueOf(e.getMessage()), e);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body != null ? body.string() : "";
                    if (!response.isSuccessful()) {
                        int code = response.code();
                        String message = response.message();
                        MAIN.post(() -> {
                            callback.onFailed(WeReq.this, ErrType.HTTP, code, message, null);
                            callback.onFinish();
                        });
                        return;
                    }
                    T result = new Gson().fromJson(text, type);
                    MAIN.post(() -> {
                        callback.onSuccess(WeReq.this, result);
                        callback.onFinish();
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } catch (JsonParseException e) {
                    MAIN.post(() -> {
                        callback.onFailed(WeReq.this, ErrType.LOCAL, -1, String.valueOf(e.getMessage()), null);
                        callback.onFinish();
                    });
                }
            }
        });
    }

    /** Kind of failure. */
    public enum ErrType {
        /** No answer (connection, timeout). */
        NETWORK,
        /** An answer with a non-2xx status. */
        HTTP,
        /** An answer that could not be read as the expected type. */
        LOCAL
    }

    public interface Callback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, ErrType errType, int errCode, String errInfo, IOException e);

        void onFinish();
    }
}
