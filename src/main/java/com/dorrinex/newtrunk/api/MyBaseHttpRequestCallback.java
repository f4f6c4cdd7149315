package com.dorrinex.newtrunk.api;

import android.app.Activity;

import android.text.TextUtils;

import com.dorrinex.newtrunk.bean.BaseResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

/**
 * 网络请求统一回调
 * <p>
 * The server answers {"code":..,"message":..,"data":..}. All hooks run on the main thread, after
 * onStart and before onFinish; the defaults here do nothing, so each caller shows its own messages
 * and closes its own loading dialog.
 * <ul>
 * <li>HTTP 2xx: onLogicSuccess(code, text) with the body's code. For code 200 the text is the JSON of
 * "data" (a string keeps its quotes; null when there is no data); for any other code it is the
 * body's message. A 2xx body without a code gives onLogicSuccess(HTTP status, body).</li>
 * <li>Any other HTTP status (400 with a BaseResult body, 401 after a failed token refresh, 500...):
 * onLogicFailure(HTTP status, raw body).</li>
 * <li>No answer: onFailure(errorCode, msg) from the library, which goes on to onTimeout() for a
 * timeout (by default the same as a network error) or onNetworkError() for any other failure.</li>
 * </ul>
 */
public class MyBaseHttpRequestCallback<T> extends BaseHttpRequestCallback<T> {

    public MyBaseHttpRequestCallback() {
    }

    /**
     * For the screens that pass themselves; the callback does not need the screen.
     */
    public MyBaseHttpRequestCallback(Activity activity) {
    }

    @Override
    protected void onResponse(int statusCode, String response) {
        if (statusCode < 200 || statusCode >= 300) {
            onLogicFailure(statusCode, response);
            return;
        }
        JsonObject result = null;
        try {
            JsonElement element = new Gson().fromJson(response, JsonElement.class);
            if (element != null && element.isJsonObject()) {
                result = element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            result = null;
        }
        Integer code = result == null ? null : intOf(result.get("code"));
        if (code == null) {
            onLogicSuccess(statusCode, response);
        } else if (code == 200) {
            JsonElement data = result.get("data");
            onLogicSuccess(code, data == null || data.isJsonNull() ? null : data.toString());
        } else {
            onLogicSuccess(code, stringOf(result.get("message")));
        }
    }

    /**
     * The server's message from a failure body, or defaultMessage when there is none.
     */
    protected static String messageOf(String body, String defaultMessage) {
        if (!TextUtils.isEmpty(body)) {
            BaseResult baseResult = new Gson().fromJson(body, BaseResult.class);
            if (baseResult != null && !TextUtils.isEmpty(baseResult.getMessage())) {
                return baseResult.getMessage();
            }
        }
        return defaultMessage;
    }

    private static Integer intOf(JsonElement element) {
        if (element instanceof JsonPrimitive) {
            try {
                return element.getAsInt();
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    private static String stringOf(JsonElement element) {
        return element instanceof JsonPrimitive ? element.getAsString() : null;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (errorCode == ERROR_RESPONSE_TIMEOUT) {
            onTimeout();
        } else {
            onNetworkError();
        }
    }

    /**
     * HTTP 2xx: the body's code, with the data (code 200) or the message (other codes).
     */
    public void onLogicSuccess(int code, String response) {
    }

    /**
     * HTTP status other than 2xx, with the raw body.
     */
    public void onLogicFailure(int code, String response) {
    }

    /**
     * The request got no answer (no connection, refused, reset...).
     */
    protected void onNetworkError() {
    }

    /**
     * The request timed out; by default handled as a network error.
     */
    protected void onTimeout() {
        onNetworkError();
    }
}
