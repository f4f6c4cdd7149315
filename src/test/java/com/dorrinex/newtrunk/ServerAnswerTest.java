package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * How the app's callback (api/MyBaseHttpRequestCallback) turns the server's answers into what the
 * user sees, through the code login screen's "get code" request.
 */
public class ServerAnswerTest extends AppTestBase {

    private void askForCode() {
        app.type("et_phone", "13800000001").click("getcode_text");
    }

    private void failNext(int status, String message) {
        app.server.state.put("failCode", status);
        app.server.state.put("failMessage", message);
        app.server.state.put("failNext", "sendVerifCodeForLogin");
    }

    /**
     * 200 sends the code; 400 and 401 (no token renewal: nobody is logged in) show the server's
     * message and start no countdown.
     */
    @Test
    public void serverCodesShowTheirMessage() {
        app.launch().advance(3000);

        failNext(400, "请求过于频繁");
        askForCode();
        assertEquals("请求过于频繁", app.lastToast());
        failNext(401, "未授权");
        askForCode();
        assertEquals("未授权", app.lastToast());
        assertNull("nobody is logged in: no token renewal", app.server.last("/auth/oauth/token"));
        assertEquals("获取验证码", app.text("getcode_text"));

        askForCode();
        assertEquals("已发送", app.lastToast());
        assertEquals("59s后重新获取", app.text("getcode_text"));
        assertEquals(3, app.server.requests().size());
    }

    /** No answer at all (the server is gone) shows the network message. */
    @Test
    public void networkFailureShowsNetworkMessage() {
        app.launch().advance(3000);
        app.server.stop();
        app.type("et_phone", "13800000001").type("et_code", "1234").click("cb_agree").click("bt_login");
        assertEquals("网络异常", app.lastToast());
        assertEquals("LoginCodeActivity", top());
    }
}
