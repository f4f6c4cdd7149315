/*
 * Stand-in replacement for the okhttpfinal library (cn.finalteam.okhttpfinal), which is not served
 * anywhere; written for this project from its callers. Only the members the app uses.
 *
 * HttpRequest: sends one request with the OkHttpClient of OkHttpFinal and reports it to the
 * callback on the Android main thread: the response (status and body) or onFailure with
 * BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT / ERROR_RESPONSE_UNKNOWN, then onFinish. A
 * request cancelled through the client's dispatcher gets only onFinish.
 * get/delete put the parameters into the query string; post/put send them as a form body, or as a
 * multipart body once a file was added (with onProgress while it uploads). The headers added to the
 * RequestParams go with the request.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpRequest {

    private HttpRequest() {
    }

    public static void get(String url, RequestParams params, BaseHttpRequestCallback<?> callback) {
        send("GET", url, params, callback);
    }

    /** The app passes no builder (null): the request goes through the shared client. */
    public static void get(String url, RequestParams params, OkHttpClient.Builder builder, BaseHttpRequestCallback<?> callback) {
        send("GET", url, params, callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback<?> callback) {
        send("POST", url, params, callback);
    }

    public static void put(String url, RequestParams params, BaseHttpRequestCallback<?> callback) {
        send("PUT", url, params, callback);
    }

    public static void delete(String url, RequestParams params, BaseHttpRequestCallback<?> callback) {
        send("DELETE", url, params, callback);
    }

    private static void send(String method, String url, RequestParams params, final BaseHttpRequestCallback<?> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = buildRequest(method, url, params, handler, callback);
        } catch (IllegalArgumentException e) {
            // An address that is no URL is reported like an unreachable server.
            handler.post(() -> {
                callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "网络异常");
                callback.onFinish();
            });
            return;
        }
        OkHttpFinal.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(handler, callback, call.isCanceled(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    deliverFailure(handler, callback, call.isCanceled(), e);
                    return;
                }
                handler.post(() -> {
                    callback.onResponse(code, body);
                    callback.onFinish();
                });
            }
        });
    }

    private static void deliverFailure(Handler handler, final BaseHttpRequestCallback<?> callback,
                                       final boolean canceled, IOException e) {
        final boolean timeout = e instanceof SocketTimeoutException
                || (e instanceof InterruptedIOException && "timeout".equals(e.getMessage()));
        handler.post(() -> {
            if (!canceled) {
                if (timeout) {
                    callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT, "网络超时");
                } else {
                    callback.onFailure(BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "网络异常");
                }
            }
            callback.onFinish();
        });
    }

    private static Request buildRequest(String method, String url, RequestParams p, Handler handler,
                                        BaseHttpRequestCallback<?> callback) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        Request.Builder rb = new Request.Builder().headers(p.headers.build());
        if ("GET".equals(method) || "DELETE".equals(method)) {
            HttpUrl.Builder ub = httpUrl.newBuilder();
            for (String[] kv : p.params) {
                ub.addQueryParameter(kv[0], kv[1]);
            }
            return rb.url(ub.build()).method(method, null).build();
        }
        RequestBody body;
        if (p.files.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            for (String[] kv : p.params) {
                fb.add(kv[0], kv[1]);
            }
            body = fb.build();
        } else {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] kv : p.params) {
                mb.addFormDataPart(kv[0], kv[1]);
            }
            for (Object[] kf : p.files) {
                File file = (File) kf[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                mb.addFormDataPart((String) kf[0], file.getName(), RequestBody.create(mediaType, file));
            }
            body = new ProgressRequestBody(mb.build(), handler, callback);
        }
        return rb.url(httpUrl).method(method, body).build();
    }

    /** Passes the upload progress of a body to the callback's onProgress on the main thread. */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final Handler handler;
        private final BaseHttpRequestCallback<?> callback;

        ProgressRequestBody(RequestBody delegate, Handler handler, BaseHttpRequestCallback<?> callback) {
            this.delegate = delegate;
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long startTime = System.currentTimeMillis();
            final long[] written = {0};
            ForwardingSink counting = new ForwardingSink(sink) {
                int lastProgress = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written[0] += byteCount;
                    boolean done = total > 0 && written[0] >= total;
                    int progress = total > 0 ? (int) (written[0] * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        report(progress, written[0], startTime, done);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
            if (total <= 0) {
                report(100, written[0], startTime, true);
            }
        }

        private void report(final int progress, long written, long startTime, final boolean done) {
            long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
            final long speed = written * 1000 / elapsed;
            handler.post(() -> callback.onProgress(progress, speed, done));
        }
    }
}
