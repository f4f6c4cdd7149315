package com.dorrinex.newtrunk.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.dorrinex.newtrunk.util.HeaderInterceptor;
import com.dorrinex.newtrunk.util.LogInterceptor;
import com.dorrinex.newtrunk.util.TokenInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import okhttp3.Interceptor;

/**
 * The app's Application: sets up the HTTP layer (okhttpfinal with the client-info, log and token
 * interceptors, as PayHttpUtils does for its client) and the router, and answers whether the
 * network is up. Preferences come from the common base (getSp()).
 */
public class BaseApplication extends com.mibetor.common.base.BaseApplication {

    private static final String TAG = "BaseApplication";

    /**
     * Timeout of the HTTP requests in seconds (connect, read and write).
     */
    private static final long HTTP_TIMEOUT = 15;

    public static BaseApplication getInstance() {
        return (BaseApplication) com.mibetor.common.base.BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initHttp();
        initRouter();
    }

    /**
     * TokenInterceptor renews an expired session (401) once and retries, or ends the session and
     * opens TokenFailureActivity. TokenAuthenticator does the same job in another form and is not
     * set as well: with both, a failed renewal would end the session and open that screen twice.
     */
    private void initHttp() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderInterceptor(this));
        interceptors.add(new LogInterceptor());
        interceptors.add(new TokenInterceptor(this));
        OkHttpFinalConfiguration.Builder b = new OkHttpFinalConfiguration.Builder();
        b.setTimeout(HTTP_TIMEOUT);
        b.setInterceptors(interceptors);
        OkHttpFinal.getInstance().init(b.build());
    }

    /**
     * The route tables are handed to the router directly (the router's own lookup scans the
     * installed dex files): the router's own groups and the app's, each group loaded before
     * ARouter.init.
     */
    private void initRouter() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$arouterapi().loadInto(groups);
        new ARouter$$Root$$app().loadInto(groups);
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
            } catch (Exception e) {
                Log.e(TAG, "route group " + group.getKey() + " not loaded", e);
            }
        }
        ARouter.init(this);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Called with the session's token when the session ends. The HTTP layer keeps no shared
     * headers: every request adds its own "Authorization: Bearer" header from the saved
     * access_token, which the callers blank next, so no header holds the token here.
     */
    public void deleteHeader(String token) {
    }
}
