/*
 * Logs each request with its response body and round-trip time, then returns a response whose body
 * is rebuilt from the text read. If the body contains an HTML doctype or an html tag, a fixed JSON
 * error with status 1 and HTTP code 301 replaces it. isJson is a separate static check that this
 * interceptor does not call.
 */
package com.dorrinex.newtrunk.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {
    public static String TAG = "xx";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        long startTime=System.currentTimeMillis();
        // Time is measured around proceed, so it covers every later interceptor plus the network.
        Response response=chain.proceed(chain.request());
        long endTime=System.currentTimeMillis();
        long duration=endTime-startTime;
        MediaType mediaType = response.body().contentType();
        // string() reads and closes the one-shot body, which is why both branches below attach a
        // new body.
        String content = response.body().string();
        LogUtil.d(TAG,"\n");
        LogUtil.d(TAG,"----------Start----------------");
        LogUtil.d(TAG,"| "+request.toString());
        LogUtil.d(TAG,"| Response:"+content);
        LogUtil.d(TAG,"----------End:"+duration+"毫秒----------");
        // find() matches anywhere in the text and is case-sensitive, so "x<html>" matches and
        // "<HTML>" does not.
        if(isHtml(content)){
            return response.newBuilder()
                    .code(301)
                    .body(ResponseBody.create(mediaType,"{\"status\":1,\"message\":\"返回数据是html格式，服务器异常\",\"data\":null}"))
                    .build();
        }else {
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType,content))
                    .build();
        }

    }
    /**
     * Returns false only when Gson throws while parsing into Object; any input that parses returns
     * true.
     */
    public static boolean isJson(String value) {
        try {
            Type type = new TypeToken<Object>() {
            }.getType();
            new Gson().fromJson(value, type);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 验证是否是HTML
     */
    public  boolean isHtml(String line) {
        String html="(<!DOCTYPE html>|<html>).*";
        Pattern tag = Pattern.compile(html);
        Matcher m_script = tag.matcher(line);
        return m_script.find();

    }
}
