/*
 * Static wrappers send GET, POST and PUT requests through two OkHttp clients built once in the
 * static initializer: a 10-second client for most calls and a 3-second client for postCustom.
 * Asynchronous methods hand results to the caller's Callback on OkHttp's worker thread. The
 * deprecated execute methods block the caller. The deprecated methods send bodies as text/html,
 * while the others use JSON.
 */
package com.mibetor.common.util;

import com.mibetor.common.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * describe:okhttp的单例辅助类
 */
public final class OkHttpsHelper
{
    private static final int TIMEOUT_WRITE_ = 10;
    private static final int TIMEOUT_CONNECT = 10;
    private static final int TIMEOUT_READ = 10;
    /**
     * This stream field is written only by the private constructor and stays null until that
     * constructor runs successfully.
     */
    static InputStream assetStream;

    private static final MediaType contentType = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient okHttpsClient;
    private static final OkHttpClient customTimeClient;

    static
    {
        okHttpsClient = new OkHttpClient()
                .newBuilder()
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_WRITE_, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_CONNECT, TimeUnit.SECONDS)
                .build();

        // This client has a 3-second limit per phase, used only by postCustom.
        customTimeClient = new OkHttpClient()
                .newBuilder()
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();
    }

    private OkHttpsHelper() {
        try {
            // The constructor opens the asset named "sdsd" through the application context and
            // stores the stream in the static field. It therefore depends on BaseApplication
            // already providing a context.
            assetStream= BaseApplication.getAppContext().getAssets().open("sdsd");   //获取文件
        } catch (IOException e) {
            // On failure the trace is printed and the field keeps its previous value.
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void enqueue(final String pageUrl, final String jsonContent, final Callback call)
    {

        // The string is posted as text/html with UTF-8 encoding rather than as JSON.
        RequestBody body = RequestBody.create(MediaType.parse("text/html; charset=UTF-8"), jsonContent);


        Request request = new Request.Builder().url(pageUrl).post(body).build();

        okHttpsClient.newCall(request).enqueue(call);
    }

    @Deprecated
    public static void enqueue(final String pageUrl, final RequestBody body, final Callback call)
    {
        Request request = new Request.Builder().url(pageUrl).post(body).build();

        okHttpsClient.newCall(request).enqueue(call);
    }


    @Deprecated
    public static Response execute(final String pageUrl, final String jsonContent)
    {
        RequestBody body = RequestBody.create(MediaType.parse("text/html; charset=UTF-8"), jsonContent);


        Request request = new Request.Builder().url(pageUrl).post(body).build();

        Response response = null;

        try
        {
            // The call blocks until the response arrives or a 10-second timeout fires. A null
            // result means an IOException occurred, and the caller must close any Response it
            // receives.
            response = okHttpsClient.newCall(request).execute();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return response;
    }

    @Deprecated
    public static Response execute(final String pageUrl, final RequestBody body)
    {
        Request request = new Request.Builder().url(pageUrl).post(body).build();

        Response response = null;

        try
        {
            response = okHttpsClient.newCall(request).execute();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return response;
    }

    public static void get(final String url, final Callback call)
    {
        // Unlike OkHttpHelper.get, this request adds no Authorization header.
        Request request = new Request.Builder().url(url).get().build();
        okHttpsClient.newCall(request).enqueue(call);
    }

    public static void post(final String url, final String jsonContent, final Callback call)
    {
        RequestBody body = RequestBody.create(contentType, jsonContent);
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpsClient.newCall(request).enqueue(call);
    }

    public static void postCustom(final String url, final String jsonContent, final Callback call)
    {
        // postCustom trades the 10-second timeouts for 3-second ones, so slow servers surface as
        // failures in the callback sooner.
        RequestBody body = RequestBody.create(contentType, jsonContent);
        Request request = new Request.Builder().url(url).post(body).build();
        customTimeClient.newCall(request).enqueue(call);
    }

    public static void post(final String url, final RequestBody body, final Callback call)
    {
        Request request = new Request.Builder().url(url).post(body).build();
        okHttpsClient.newCall(request).enqueue(call);
    }

    public static void put(final String url, final String jsonContent, final Callback call) {
        RequestBody body = RequestBody.create(contentType, jsonContent);
        // The JSON body is sent with the PUT method through the 10-second client; the result is
        // delivered asynchronously like post.
        Request request = new Request.Builder().url(url).put(body).build();
        okHttpsClient.newCall(request).enqueue(call);
    }

    public static void put(final String url, final RequestBody body, final Callback call) {
        Request request = new Request.Builder().url(url).put(body).build();
        okHttpsClient.newCall(request).enqueue(call);
    }
}
