package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.db.LoginManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Register, code login, password login, the expired session, and the login rules. */
public class LoginTest extends AppTestBase {

    private String token() {
        return BaseApplication.getInstance().getSp().getString("access_token", "");
    }

    /** Register with an SMS code → main tabs → the real-name screen on top. */
    @Test
    public void registerOpensMainThenRealName() {
        app.launch().advance(3000);
        app.click("tv_register");
        assertEquals("RegisterNextActivity", top());
        app.type("et_phone", "13912345678").click("getcode_text");
        assertEquals("发送成功", app.lastToast());
        app.type("code_edit", "6789").click("agree_icon").click("register_text");

        assertEquals("MyRealnameActivity", top());
        FreightServer.Req reg = app.server.last("/admin/v1.0/user/register");
        assertEquals("13912345678", reg.params.get("cellPhoneNumber"));
        assertEquals("6789", reg.params.get("verCode"));
        assertEquals("1", reg.params.get("identity"));
        assertEquals("13912345678", LoginManager.getUserInfo().getUsername());
        assertTrue(token().startsWith("tok-13912345678"));
    }

    /** Registering: an already registered number is refused when asking for the code and when registering. */
    @Test
    public void registeredNumberIsRefused() {
        app.launch().advance(3000);
        app.click("tv_register");
        app.type("et_phone", "13800138000").click("getcode_text");
        assertEquals("该手机号已注册，请直接登录", app.lastToast());
        app.type("code_edit", "6789").click("agree_icon").click("register_text");
        assertEquals("该账号已注册，请核对！", app.lastToast());
        assertNull(app.server.last("/admin/v1.0/user/register"));
    }

    /** Log in with an SMS code. */
    @Test
    public void codeLoginOpensMainTabs() {
        logIn("13800000001");
        FreightServer.Req login = app.server.last("/admin/v1.0/user/login/code");
        assertEquals("13800000001", login.params.get("username"));
        assertEquals("1234", login.params.get("verCode"));
        assertTrue(app.newToasts().containsAll(Arrays.asList("已发送", "登录成功")));
        assertEquals("Bearer " + token(), app.server.last("/admin/v1.0/driver/10001").authorization);
    }

    /** The code login's input checks, in order, and no request before they pass. */
    @Test
    public void codeLoginInputChecks() {
        app.launch().advance(3000);
        app.type("et_phone", "").click("getcode_text");
        app.type("et_phone", "1380000").click("getcode_text");
        app.type("et_phone", "").click("bt_login");
        app.type("et_phone", "23800000001").click("bt_login");
        app.type("et_phone", "13800000001").click("bt_login");
        app.type("et_code", "123").click("bt_login");
        app.type("et_code", "1234").click("bt_login");
        assertEquals(Arrays.asList("请输入手机号", "请输入正确的手机号码", "请输入手机号", "请输入正确的手机号码",
                "请输入验证码", "验证码太短", "请同意用户协议"), app.newToasts());
        assertTrue(app.server.requests().isEmpty());
        assertEquals("LoginCodeActivity", top());
    }

    /** Code login: a wrong code is refused with the server's message and nothing is stored. */
    @Test
    public void wrongCodeIsRefused() {
        app.server.state.put("smsCode", "5678");
        app.launch().advance(3000);
        app.type("et_phone", "13800000001").type("et_code", "1234").click("cb_agree").click("bt_login");
        assertEquals("验证码错误", app.lastToast());
        assertEquals("LoginCodeActivity", top());
        assertEquals("", token());
    }

    /** Log in with a password from the code login's link. */
    @Test
    public void passwordLoginOpensMainTabs() {
        app.server.state.put("password", "abc12345");
        app.launch().advance(3000);
        app.click("tv_loginpwd");
        assertEquals("LoginPwdActivity", top());
        app.type("et_phone", "13800000002").type("et_pwd", "abc12345").click("cb_agree").click("bt_login");

        assertEquals("MainActivity", top());
        FreightServer.Req login = app.server.last("/admin/v1.0/user/login/pwd");
        assertEquals("13800000002", login.params.get("username"));
        assertEquals("abc12345", login.params.get("password"));
        assertEquals("登录成功", app.newToasts().get(0));
    }

    /** The password login's input checks and a wrong password. */
    @Test
    public void passwordLoginChecks() {
        app.server.state.put("password", "abc12345");
        app.launch().advance(3000);
        app.click("tv_loginpwd");
        app.type("et_phone", "").click("bt_login");
        app.type("et_phone", "1380000").click("bt_login");
        app.type("et_phone", "13800000002").click("bt_login");
        app.type("et_pwd", "wrong").click("bt_login");
        app.click("cb_agree").click("bt_login");
        List<String> toasts = app.newToasts();
        assertEquals(Arrays.asList("请输入手机号", "请输入正确的手机号码", "请输入密码", "请同意用户协议", "密码错误"), toasts);
        assertEquals(1, app.server.requests().size());
        assertEquals("LoginPwdActivity", top());
    }

    /** Expired session: an expired token is renewed with the refresh token and the request is sent again. */
    @Test
    public void expiredTokenIsRefreshed() {
        logIn("13800000001");
        String refresh = LoginManager.getUserInfo().getRefresh_token();
        app.server.state.put("expired", true);
        closeBackgroundPrompt();
        app.click("my_layout");

        FreightServer.Req renew = app.server.last("/auth/oauth/token");
        assertEquals("refresh_token", renew.params.get("grant_type"));
        assertEquals(refresh, renew.params.get("refresh_token"));
        String fresh = (String) app.server.state.get("refreshedToken");
        assertEquals(fresh, token());
        assertEquals(fresh, LoginManager.getUserInfo().getAccess_token());
        assertEquals("Bearer " + fresh, app.server.last("/admin/v1.0/driver/").authorization);
        assertEquals("李建国", app.text("mine_name_text"));
    }

    /** Expired session: when the renewal fails the expiry screen shows; confirming it leads to the login screen. */
    @Test
    public void failedRefreshShowsExpiryThenLogin() {
        logIn("13800000001");
        app.server.state.put("expired", true);
        app.server.state.put("refreshFails", true);
        closeBackgroundPrompt();
        app.click("my_layout");

        assertEquals("TokenFailureActivity", top());
        assertEquals("", token());
        app.click("confirm_text");
        assertEquals("LoginCodeActivity", top());
        assertEquals("", LoginManager.getUserInfo().getAccess_token());
    }
}
