/*
 * Stand-in for the outside HTTP library "com.webank.mbank.wehttp2" (the WeBank face SDK's HTTP
 * client), which no reachable registry serves. Small working replacement holding only what this
 * app calls; requests are really sent with OkHttp.
 *
 * API: new WeOkHttp(); config().timeout(connect, read, write).log(WeLog.Level.BODY);
 * post(url) gives a WeReq; WeReq.bodyJson(object) sets its JSON body (Gson);
 * WeReq.execute(Class<T>, WeReq.Callback<T>) sends it and parses the JSON answer into T, the
 * callback running on the main thread: onStart, then onSuccess or onFailed, then onFinish.
 *
 * The face verification service itself (its hosts under webank.com, e.g. the getfaceid API) is
 * not reachable from here, so requests to those hosts never leave the process: they are answered
 * by FaceServiceStandIn (see there). Every other URL is sent over the network as given.
 */
package com.webank.mbank.wehttp2;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class WeOkHttp {

    private static final String TAG = "WeHttp";

    private final WeConfig config = new WeConfig(this);
    private OkHttpClient client;

    public WeConfig config() {
        return config;
    }

    /** A POST request to the given URL. */
    public WeReq post(String url) {
        return new WeReq(this, url);
    }

    void configChanged() {
        synchronized (this) {
            client = null;
        }
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeoutSeconds, TimeUnit.SECONDS);
            if (config.logLevel == WeLog.Level.BODY) {
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    Log.d(TAG, "--> " + request.method() + " " + request.url() + " " + bodyOf(request));
                    Response response = chain.proceed(request);
                    Log.d(TAG, "<-- " + response.code() + " " + request.url() + " " + response.peekBody(64 * 1024).string());
                    return response;
                });
            }
            builder.addInterceptor(new FaceServiceStandIn());
            client = builder.build();
        }
        return client;
    }

    private static String bodyOf(Request request) throws IOException {
        if (request.body() == null) {
            return "";
        }
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }
}
