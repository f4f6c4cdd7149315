/*
 * Adds a client-info header to every request this OkHttp interceptor sees, rebuilt on each call
 * from the OS release, the app version name and a device id from CommonUtil.
 */
package com.dorrinex.newtrunk.util;

import android.content.Context;
import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private final Context mContext;
    public HeaderInterceptor(Context context){
        mContext=context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        String androidVersionNum = Build.VERSION.RELEASE;
        String verName=  CommonUtil.getVerName(mContext);
        String deviceId=CommonUtil.getSerialId();
        // The header value joins five fields with semicolons: "Android", the OS release, the
        // literal driver-app, the version name and the device id.
        Request request = chain.request().newBuilder()
                .addHeader("client-info", "Android;"+androidVersionNum+";driver-app;"+verName+";"+deviceId)
                .build();
        return chain.proceed(request);
    }
}
