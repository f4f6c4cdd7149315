/*
 * Holds one client, built eagerly, with 15-second timeouts and five interceptors, and uses it to
 * send asynchronous JSON POSTs. The list overload turns key/value params into a JSON object and
 * forwards it to the string overload. The string overload adds a Bearer token from stored
 * preferences and enqueues the call, so results reach the caller's Callback on an OkHttp thread.
 */
package com.dorrinex.newtrunk.util;

import com.mibetor.common.api.RequestParam;
import com.mibetor.common.base.BaseApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHttpUtils {

    private static final PayHttpUtils instance = new PayHttpUtils();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client;

    private PayHttpUtils() {
        // Interceptors run on requests in the order added. LogInterceptor therefore logs the
        // request before the token, agent and user-head interceptors alter it, and its timing
        // includes them.
        client = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(BaseApplication.getAppContext()))
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new TokenInterceptor(BaseApplication.getAppContext()))
                .addInterceptor(new com.dorrinex.newtrunk.util.AgentInterceptor())
                .addInterceptor(new UserHeadInterceptor())
                .build();
    }

    public static PayHttpUtils getInstance() {
        return instance;
    }

    public void post(String url, String json, Callback responseCallback) {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""))
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(responseCallback);
    }

    /**
     * A repeated key keeps its last value. If put throws JSONException, nothing is sent and the
     * callback is never called.
     */
    public void post(String url, List<RequestParam> params, Callback responseCallback) {
        JSONObject json = new JSONObject();
        try {
            for (RequestParam requestParam : params) {
                json.put(requestParam.key, requestParam.value);
            }
            post(url, json.toString(), responseCallback);
        } catch (JSONException e) {}
    }


}
