/*
 * Stand-in replacement for the okhttpfinal library (cn.finalteam.okhttpfinal), which is not served
 * anywhere; written for this project from its callers. Only the members the app uses.
 *
 * RequestParams: the parameters, files and headers of one request. HttpRequest sends the
 * parameters as a query string (get/delete), a form body (post/put) or, once a file was added, a
 * multipart body. A null value leaves its parameter or header out.
 */
package cn.finalteam.okhttpfinal;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class RequestParams {

    final List<String[]> params = new ArrayList<>();
    final List<Object[]> files = new ArrayList<>();
    final Headers.Builder headers = new Headers.Builder();

    public RequestParams() {
    }

    /** The library tied a request to the screen that made it; this stand-in does not. */
    public RequestParams(Activity activity) {
    }

    public void addFormDataPart(String key, String value) {
        if (key != null && value != null) {
            params.add(new String[]{key, value});
        }
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, boolean value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, File file) {
        if (key != null && file != null) {
            files.add(new Object[]{key, file});
        }
    }

    public void addFormDataPartFiles(String key, List<File> fileList) {
        if (fileList != null) {
            for (File file : fileList) {
                addFormDataPart(key, file);
            }
        }
    }

    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.add(name, value);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(p[0]).append('=').append(p[1]);
        }
        for (Object[] f : files) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(f[0]).append('=').append(((File) f[1]).getPath());
        }
        return sb.toString();
    }
}
