/*
 * Stand-in replacement for the okhttpfinal library (cn.finalteam.okhttpfinal), which is not served
 * anywhere; written for this project from its callers. Only the members the app uses.
 *
 * OkHttpFinal: holds the OkHttpClient that HttpRequest sends with, and the builder it was built
 * from. Before init a default client (30 s timeouts) is used. A client built again from
 * getOkHttpClientBuilder() shares the dispatcher and connection pool of the one in use, so
 * `getOkHttpClientBuilder().build().dispatcher().cancelAll()` cancels the running requests.
 */
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpFinal {

    static final long DEFAULT_TIMEOUT = 30;

    private static OkHttpFinal instance;

    private OkHttpClient.Builder builder;
    private OkHttpClient client;

    private OkHttpFinal() {
        init(new OkHttpFinalConfiguration.Builder().build());
    }

    public static synchronized OkHttpFinal getInstance() {
        if (instance == null) {
            instance = new OkHttpFinal();
        }
        return instance;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(configuration.timeout, TimeUnit.SECONDS)
                .readTimeout(configuration.timeout, TimeUnit.SECONDS)
                .writeTimeout(configuration.timeout, TimeUnit.SECONDS);
        for (Interceptor interceptor : configuration.interceptors) {
            b.addInterceptor(interceptor);
        }
        builder = b;
        client = b.build();
    }

    public synchronized OkHttpClient.Builder getOkHttpClientBuilder() {
        return builder;
    }

    synchronized OkHttpClient getOkHttpClient() {
        return client;
    }
}
