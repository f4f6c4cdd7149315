package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.mibetor.common.util.SPHelper;

import org.junit.Test;

/** The start and its routes, the server address, the update prompt at start. */
public class StartTest extends AppTestBase {

    /** The first start shows the splash, then the code login screen. */
    @Test
    public void firstStartGoesFromSplashToLogin() {
        app.launch();
        assertEquals("SplashActivity", top());
        app.advance(3000);
        assertEquals("LoginCodeActivity", top());
        assertTrue(app.has("et_phone"));
    }

    /** With a saved token a start opens the main tabs; the user is read back from the database. */
    @Test
    public void startWithTokenOpensMainTabs() {
        logIn("13800000001");
        int before = app.server.requests().size();
        app.restart().advance(3000);
        assertEquals("MainActivity", top());
        assertEquals("13800000001", LoginManager.getUserInfo().getUsername());
        FreightServer.Req driver = app.server.last("/admin/v1.0/driver/10001");
        assertTrue(app.server.requests().indexOf(driver) >= before);
        assertTrue(driver.authorization.startsWith("Bearer tok-13800000001"));
    }

    /** A goods link opens that goods source's detail when logged in, and the login screen once when not. */
    @Test
    public void goodsLinkOpensDetailWithTokenAndLoginWithout() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("newtrunk://goods?goodsId=g3"));
        assertEquals("SplashActivity",
                app.app().getPackageManager().resolveActivity(link, 0).activityInfo.name.replaceAll(".*\\.", ""));

        app.launch(new Intent(link)).advance(3000);
        assertEquals("LoginCodeActivity", top());
        app.advance(3000);
        app.back();
        assertFalse("the login screen opens once", app.top() != null && "LoginCodeActivity".equals(top()));

        logIn("13800000001");
        app.launch(new Intent(link)).advance(1000);
        assertEquals("SourceDetailActivity", top());
        assertEquals("g3", app.server.last("getGoodsInfo").params.get("goodsId"));
    }

    /** Login → server address → the choice is saved and becomes the login screen's server, also after a restart. */
    @Test
    public void serverAddressIsSavedAndUsed() {
        app.launch().advance(3000);
        app.click("bt_config");
        assertEquals("ConfigActivity", top());
        assertEquals("当前host ： " + app.server.url(), app.text("tv_current_host"));
        ((android.widget.Spinner) app.find("net_spinner")).setSelection(2);
        app.settle().click("bt_submit");

        assertEquals("LoginCodeActivity", top());
        assertEquals("http://gate-uat.example", SPHelper.get("baseurl", ""));
        assertEquals("http://gate-uat.example", SingletonUrl.getInstance().getBaseUrl());
        assertEquals("http://gate-uat.example", LoginManager.getUserInfo().getDomainName());

        app.restart().advance(3000);
        assertEquals("http://gate-uat.example", SingletonUrl.getInstance().getBaseUrl());
        app.click("bt_config");
        assertEquals("当前host ： http://gate-uat.example", app.text("tv_current_host"));
    }

    /** A newer version on the server brings up the update prompt after login; closing it stays in the app. */
    @Test
    public void newerVersionShowsUpdatePrompt() {
        app.server.state.put("versionNumber", "2");
        logIn("13800000001");
        assertEquals("1", app.server.last("getNewVersion").params.get("clientType"));
        closeBackgroundPrompt();
        assertTrue(app.screen(), app.has("tv_update"));
        assertEquals("v2.0.0", app.text("tv_version"));
        assertEquals("1. 优化货源列表\n2. 修复已知问题", app.text("tv_update_text"));
        app.click("iv_close");
        assertFalse(app.has("tv_update"));
        assertEquals("MainActivity", top());
    }

    /** Closing the prompt of a forced update closes the app. */
    @Test
    public void forcedUpdateExitsOnClose() {
        app.server.state.put("versionNumber", "2");
        app.server.state.put("needUpd", "1");
        logIn("13800000001");
        closeBackgroundPrompt();
        app.click("iv_close");
        assertTrue(app.top() == null || app.top().isFinishing());
    }
}
