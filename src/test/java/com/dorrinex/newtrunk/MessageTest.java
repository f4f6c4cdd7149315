/*
 * Tests the message list opened from the home tab's bell and clearing it after a confirm dialog.
 * openMessages puts order o3 in state 400 before logIn, so no background-run prompt covers the
 * bell, then taps the bell.
 */
package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Messages: the list from the home tab's bell, and clearing it. */
public class MessageTest extends AppTestBase {

    private void openMessages() {
        app.server.state.put("order:o3:orderState", 400); // no waybill awaits unloading: no prompt to run in the background
        logIn("13800138000");
        app.click("home_new_img");
        assertEquals("MessageActivity", top());
    }

    @Test
    public void listAndClearMessages() {
        openMessages();
        assertEquals("1", app.server.last("message/list").params.get("page"));
        assertTrue(app.has("您的运单YD100003已装车，请尽快前往卸货地。"));
        assertTrue(app.has("系统公告"));

        app.click("清空");
        assertEquals("确定要清空消息列表吗？", app.text("content_text"));
        app.click("confirm_text");
        // The clear goes out as an HTTP DELETE on message/del/user. A toast and an emptied list
        // follow.
        assertEquals("DELETE", app.server.last("message/del/user").method);
        assertTrue(app.newToasts().contains("已清空"));
        assertFalse(app.has("系统公告"));
    }

    @Test
    public void noMessagesShowsNoneAndNothingToClear() {
        openMessages();
        app.click("清空").click("confirm_text");
        app.back();
        app.click("home_new_img");
        assertEquals("无消息", app.text("widget_empty_text"));
        // The request count is taken before the second clear. With an empty list, the clear tap
        // shows no dialog and sends nothing, so the count must stay equal.
        int requests = app.server.requests().size();
        app.click("清空");
        assertFalse(app.has("确定要清空消息列表吗？"));
        assertEquals(requests, app.server.requests().size());
    }
}
