/*
 * Stand-in replacement for the okhttpfinal library (cn.finalteam.okhttpfinal), which is not served
 * anywhere; written for this project from its callers. Only the members the app uses.
 *
 * BaseHttpRequestCallback: the hooks of one request, all called on the Android main thread: either
 * onResponse with the HTTP status and body, or onFailure with one of the ERROR_ codes below when the
 * request could not be carried out; then onFinish. onProgress reports the upload of a multipart
 * body. The app's own callback (MyBaseHttpRequestCallback) reads the status and body itself.
 */
package cn.finalteam.okhttpfinal;

public class BaseHttpRequestCallback<T> {

    /** The request failed on the network (no connection, refused, reset, ...). */
    public static final int ERROR_RESPONSE_UNKNOWN = 1003;
    /** The request timed out. */
    public static final int ERROR_RESPONSE_TIMEOUT = 1004;

    /** The server answered with this HTTP status and body. */
    protected void onResponse(int statusCode, String response) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    /** Upload progress of a multipart body: percent, bytes per second, and whether it is done. */
    public void onProgress(int progress, long networkSpeed, boolean done) {
    }

    public void onFinish() {
    }
}
