package com.dorrinex.newtrunk.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Names the app as the request's user agent.
 */
public class AgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", "driver-app")
                .build();
        return chain.proceed(request);
    }
}
