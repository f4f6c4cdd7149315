/*
 * Stand-in replacement for the okhttpfinal library (cn.finalteam.okhttpfinal), which is not served
 * anywhere; written for this project from its callers. Only the members the app uses.
 *
 * OkHttpFinalConfiguration: what OkHttpFinal.init builds its OkHttpClient from (timeout in seconds
 * for connect, read and write; interceptors).
 */
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class OkHttpFinalConfiguration {

    final long timeout;
    final List<Interceptor> interceptors;

    private OkHttpFinalConfiguration(Builder builder) {
        timeout = builder.timeout;
        interceptors = builder.interceptors;
    }

    public static class Builder {
        private long timeout = OkHttpFinal.DEFAULT_TIMEOUT;
        private List<Interceptor> interceptors = new ArrayList<>();

        public Builder setTimeout(long seconds) {
            this.timeout = seconds;
            return this;
        }

        public Builder setInterceptors(List<Interceptor> interceptors) {
            this.interceptors = new ArrayList<>(interceptors);
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
