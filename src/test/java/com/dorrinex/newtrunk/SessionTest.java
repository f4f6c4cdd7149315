package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;

import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.TokenAuthenticator;

import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * util/TokenAuthenticator, the other form of the token renewal (the app sets TokenInterceptor on its
 * client; see LoginTest for that one): on a 401 it renews the token and resends, or ends the session.
 */
public class SessionTest extends AppTestBase {

    private int get(OkHttpClient client, String token) throws Exception {
        Request request = new Request.Builder().url(app.server.url() + "/admin/v1.0/driver/10001")
                .header("Authorization", "Bearer " + token).build();
        try (Response response = client.newCall(request).execute()) {
            return response.code();
        }
    }

    @Test
    public void authenticatorRenewsOrEndsTheSession() throws Exception {
        logIn("13800000001");
        String old = LoginManager.getUserInfo().getAccess_token();
        String refresh = LoginManager.getUserInfo().getRefresh_token();
        OkHttpClient client = new OkHttpClient.Builder().authenticator(new TokenAuthenticator(app.app())).build();
        app.server.state.put("expired", true);

        assertEquals(200, get(client, old));
        FreightServer.Req renew = app.server.last("/auth/oauth/token");
        assertEquals("13800000001", renew.params.get("username"));
        assertEquals(refresh, renew.params.get("refresh_token"));
        String fresh = (String) app.server.state.get("refreshedToken");
        assertEquals("Bearer " + fresh, app.server.last("/admin/v1.0/driver/10001").authorization);
        assertEquals(fresh, BaseApplication.getInstance().getSp().getString("access_token", ""));

        app.server.state.put("refreshFails", true);
        app.server.state.put("refreshedToken", "gone");
        assertEquals(401, get(client, fresh));
        app.settle();
        assertEquals("TokenFailureActivity", app.top().getClass().getSimpleName());
        assertEquals("", BaseApplication.getInstance().getSp().getString("access_token", ""));
    }
}
