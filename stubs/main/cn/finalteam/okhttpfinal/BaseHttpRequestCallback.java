/*
 * Stand-in replacement for the okhttpfinal library (cn.finalteam.okhttpfinal), which is not served
 * anywhere; written for this project from its callers. Only the members the app uses.
 *
 * BaseHttpRequestCallback: the hooks of one request, all called on the Android main thread in this
 * order: onStart, then either the response (onResponse; by default onSuccess with the body parsed
 * into T, or onFailure with the HTTP status and body) or onFailure with one of the ERROR_ codes
 * below when the request could not be carried out, then onFinish. onProgress reports the upload of a
 * multipart body.
 */
package cn.finalteam.okhttpfinal;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseHttpRequestCallback<T> {

    /** The request failed on the network (no connection, refused, reset, ...). */
    public static final int ERROR_RESPONSE_UNKNOWN = 1003;
    /** The request timed out. */
    public static final int ERROR_RESPONSE_TIMEOUT = 1004;
    /** A 2xx body could not be parsed into T. */
    public static final int ERROR_RESPONSE_JSON_EXCEPTION = 1002;

    /**
     * T, read from the subclass's generic superclass; String when it is not given. Private, so that
     * it hides no variable of the code around an anonymous subclass.
     */
    private final Type responseType;

    public BaseHttpRequestCallback() {
        responseType = findType(getClass());
    }

    private static Type findType(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != BaseHttpRequestCallback.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return String.class;
    }

    public void onStart() {
    }

    /**
     * The server answered. A 2xx status goes to onSuccess (the raw body when T is String, else the
     * body parsed with Gson into T); any other status goes to onFailure(status, body).
     */
    @SuppressWarnings("unchecked")
    protected void onResponse(int statusCode, String response) {
        if (statusCode >= 200 && statusCode < 300) {
            if (responseType == String.class) {
                onSuccess((T) response);
                return;
            }
            T t;
            try {
                t = new Gson().fromJson(response, responseType);
            } catch (RuntimeException e) {
                onFailure(ERROR_RESPONSE_JSON_EXCEPTION, "数据解析错误");
                return;
            }
            onSuccess(t);
        } else {
            onFailure(statusCode, response);
        }
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    /** Upload progress of a multipart body: percent, bytes per second, and whether it is done. */
    public void onProgress(int progress, long networkSpeed, boolean done) {
    }

    public void onFinish() {
    }
}
