/*
 * Tests the settings screens reached from the mine tab after a code login with PHONE, plus the web
 * pages shown in h5_view. Each test checks screen text and the request the server recorded. For
 * changing the phone and logging out, it also checks that the access token kept in the app's
 * shared preferences is cleared. Server state put before a tap, such as versionNumber or failNext,
 * shapes the next answer. loadedUrl reads the last URL the WebView was asked to load through its
 * Robolectric shadow.
 */
package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.db.LoginManager;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Settings (change phone, set password, clear cache, about, update, log out) and the web pages. */
public class SettingsTest extends AppTestBase {

    /**
     * Serves both as the login number and as the expected old phone, own phone and prefilled login
     * phone after logout.
     */
    private static final String PHONE = "13800000001";

    /** Logs in and opens 我的 → 设置. */
    private void openSettings() {
        logIn(PHONE);
        closeBackgroundPrompt();
        app.click("my_layout").click("mine_setting_layout");
        assertEquals("SettingActivity", top());
    }

    private String loadedUrl() {
        return shadowOf((WebView) app.find("h5_view")).getLastLoadedUrl();
    }

    /** Change the login phone with a code for the new number; the user must log in again. */
    @Test
    public void changePhoneEndsOnLogin() {
        openSettings();
        app.click("change_phone_layout");
        // Here the number shows in full, while the mine tab masks it.
        assertEquals(PHONE, app.text("old_phone_text"));
        app.type("phone_edit", "13900000003").click("getcode_text");
        assertEquals("发送成功", app.lastToast());
        app.type("msg_edittext", "4321").click("submit_text");
        assertEquals("更改手机号码后，需要重新登录", app.text("content_text"));
        app.click("confirm_text");

        assertEquals("LoginCodeActivity", top());
        FreightServer.Req req = app.server.last("/admin/v1.0/user/alterUsername");
        assertEquals("4321", req.params.get("verCode"));
        assertEquals(PHONE, req.params.get("oldUsername"));
        assertEquals("13900000003", req.params.get("newUsername"));
        assertEquals("", BaseApplication.getInstance().getSp().getString("access_token", ""));
    }

    /** Set a login password with a code sent to the own number. */
    @Test
    public void setPasswordSendsCodeAndPassword() {
        openSettings();
        app.click("set_pwd_layout");
        assertEquals(PHONE, app.text("phone_txt"));
        app.click("getcode_text");
        // The code request names the user by id 10001, not by phone number.
        assertEquals("10001", app.server.last("/admin/v1.0/user/reset/sendVerifyCode").params.get("id"));
        app.type("msg_edittext", "2468").type("pwd_edit1", "newpass1").type("again_pwd", "newpass1").click("submit_text");

        assertEquals("设置密码成功", app.lastToast());
        assertEquals("SettingActivity", top());
        FreightServer.Req req = app.server.last("/admin/v1.0/user/reset/newPwd");
        assertEquals("10001", req.params.get("id"));
        assertEquals("2468", req.params.get("verCode"));
        assertEquals("newpass1", req.params.get("newPwd"));
    }

    /** The set-password checks, in order, and no request before they pass. */
    @Test
    public void setPasswordChecks() {
        openSettings();
        app.click("set_pwd_layout");
        // Draining the toasts raised so far leaves only this test's checks in the list asserted
        // below.
        app.newToasts();
        // Even with every field filled, submitting before getting a code is refused first.
        app.type("msg_edittext", "2468").type("pwd_edit1", "newpass1").type("again_pwd", "newpass1").click("submit_text");
        app.click("getcode_text");
        // An empty new password disables the submit button, so that state adds no toast.
        app.type("pwd_edit1", "");
        assertFalse(app.find("submit_text").isEnabled());
        // Five characters are refused as an invalid new password. After that, a confirm that
        // differs is refused. The order of the list below depends on these steps.
        app.type("pwd_edit1", "12345").click("submit_text");
        app.type("pwd_edit1", "newpass1").type("again_pwd", "newpass2").click("submit_text");
        assertEquals(Arrays.asList("请获取验证码", "请输入正确的新密码", "新密码与确认密码不一致"), app.newToasts());
        assertNull(app.server.last("/admin/v1.0/user/reset/newPwd"));
        assertEquals("SetPwdActivity", top());
    }

    /** Clear the cache after confirming; about shows the version. */
    @Test
    public void clearCacheAndAbout() throws IOException {
        // Writing 2048 bytes into the cache dir before settings opens makes the size read 2.0KB.
        // After clearing it reads 0.0KB and the file is gone.
        try (FileOutputStream out = new FileOutputStream(new File(app.app().getCacheDir(), "pic.tmp"))) {
            out.write(new byte[2048]);
        }
        openSettings();
        assertEquals("2.0KB", app.text("cache_text"));
        app.click("cache_layout");
        assertEquals("确定要清除缓存吗?", app.text("tv_title"));
        app.click("tv_submit");
        assertEquals("清除完成", app.lastToast());
        assertEquals("0.0KB", app.text("cache_text"));
        assertFalse(new File(app.app().getCacheDir(), "pic.tmp").exists());

        app.click("about_layout");
        assertEquals("AboutActivity", top());
        assertEquals("当前版本v1.0", app.text("about_version_txt"));
    }

    /** Check for an update → download it → hand it to the installer. */
    @Test
    public void updateIsDownloadedAndInstalled() {
        openSettings();
        // With versionNumber 2, the update check offers v2.0.0.
        app.server.state.put("versionNumber", "2");
        app.click("update_layout");
        assertEquals("v2.0.0", app.text("tv_version"));
        // The first download is made to fail, to check that the progress dialog closes and the
        // update can be tried again.
        app.server.state.put("failNext", "/FILE-SERVICE/download");
        app.click("tv_update");
        // The non-WiFi question appears only on some networks, so it is answered only when shown.
        if (app.has("当前非WiFi网络，是否继续下载？")) {
            app.click("tv_submit");
        }
        // A failed download closes its progress dialog and offers the update again.
        waitFor(() -> "下载失败了，请重新尝试".equals(app.lastToast()));
        assertFalse(app.has("pb_loading"));
        app.click("tv_update");
        if (app.has("当前非WiFi网络，是否继续下载？")) {
            app.click("tv_submit");
        }
        // The download finishes only as the clock advances, so this polls up to 50 steps of 100 ms
        // for the installer's ACTION_VIEW intent.
        for (int i = 0; i < 50 && (app.lastOutside() == null || !Intent.ACTION_VIEW.equals(app.lastOutside().getAction())); i++) {
            app.advance(100);
        }

        assertTrue(app.server.last("/FILE-SERVICE/download/goodDriver.apk") != null);
        Intent install = app.lastOutside();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dorrinex.newtrunk.fileprovider", install.getData().getAuthority());
        // The saved apk must be 32 × 1024 = 32768 bytes in the app's external files dir.
        assertEquals(32 * 1024, new File(app.app().getExternalFilesDir(null), "goodDriver.apk").length());
    }

    /** Log out after confirming; the login screen keeps the phone number. */
    @Test
    public void logoutEndsOnLoginWithPhone() {
        openSettings();
        // The token is read before logging out because logout clears it, and the logout request
        // must still carry this token.
        String token = BaseApplication.getInstance().getSp().getString("access_token", "");
        app.click("logout_layout");
        assertEquals("确定要退出登录吗?", app.text("tv_title"));
        app.click("tv_submit");

        assertEquals("Bearer " + token, app.server.last("/admin/v1.0/user/logout").authorization);
        assertEquals("LoginCodeActivity", top());
        assertEquals(PHONE, app.text("et_phone"));
        assertEquals("", BaseApplication.getInstance().getSp().getString("access_token", ""));
        assertEquals("", LoginManager.getUserInfo().getAccess_token());
    }

    /** The agreement and privacy pages from the login screen, the help page from 我的. */
    @Test
    public void agreementPrivacyAndHelpPages() {
        app.launch().advance(3000);
        // Every page URL is built on the server's base, so each page is checked as base plus its
        // hash route.
        String base = app.server.url();
        app.click("tv_license");
        assertEquals("用户协议", app.text("title_text"));
        assertEquals(base + "/driver-h5/#/userAgreement", loadedUrl());
        app.back();
        app.click("tv_privacy_license");
        assertEquals("用户隐私协议", app.text("title_text"));
        assertEquals(base + "/driver-h5/#/privacyAgreement", loadedUrl());
        app.back();

        // Logging in directly from the screen already open, since launch has already happened and
        // logIn would launch again.
        app.type("et_phone", PHONE).type("et_code", "1234").click("cb_agree").click("bt_login");
        closeBackgroundPrompt();
        app.click("my_layout").click("driver_car_question_layout");
        assertEquals("常见问题", app.text("title_text"));
        assertEquals(base + "/driver-h5/#/commonProblem?type=driver", loadedUrl());
    }
}
