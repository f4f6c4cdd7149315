/*
 * Drives the feedback screens through the app driver and checks both what the screen shows and
 * what request the server recorded. openFeedback logs in, closes the background-run prompt and
 * walks from the mine tab through settings to the feedback list. One test lists feedback, adds
 * one, then rates a replied one. The other shows that the content checks stop a new feedback
 * before any commit request is sent.
 */
package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;

/** Feedback: list, add, rate a reply; the input checks of a new feedback. */
public class FeedbackTest extends AppTestBase {

    /** 我的 → 设置 → 意见反馈. */
    private void openFeedback() {
        logIn("13800138000");
        closeBackgroundPrompt();
        app.click("my_layout").click("mine_setting_layout").click("feedback_layout");
        assertEquals("FeedbackActivity", top());
    }

    @Test
    public void listAddAndRateAReply() {
        openFeedback();
        assertTrue(app.has("上月运单YD100004运费还没有到账，请帮忙查一下。"));
        assertTrue(app.has("您好，运费已于今日结算，请注意查收。"));

        app.click("新增").click("tv_complain").type("et_content", "装车排队太久，希望增加装车口").click("bt_submit");
        assertEquals("提交成功", app.lastToast());
        FreightServer.Req commit = app.server.last("/complaint/v2.0/commit");
        // Choosing tv_complain before typing is what makes the commit carry type code "2".
        assertEquals("2", commit.params.get("typeCode"));
        assertEquals("装车排队太久，希望增加装车口", commit.params.get("msg"));
        assertEquals("FeedbackActivity", top());
        assertTrue(app.has("装车排队太久，希望增加装车口"));

        app.click("tv_evaluate"); // the replied feedback
        ((ViewGroup) app.find("star_layout1")).getChildAt(3).performClick();
        assertEquals("满意", app.text("tv_level"));
        app.click("bt_submit");
        assertEquals("打分成功", app.lastToast());
        FreightServer.Req mark = app.server.last("/complaint/v2.0/mark");
        assertEquals("f2", mark.params.get("id"));
        assertEquals("4", mark.params.get("score"));
        assertFalse(app.has("tv_evaluate")); // rated: the list was reloaded
    }

    @Test
    public void newFeedbackNeedsContentOfFiveCharacters() {
        openFeedback();
        app.click("新增").click("bt_submit");
        assertEquals("内容不可以为空", app.lastToast());
        app.type("et_content", "太慢了").click("bt_submit");
        assertEquals("意见反馈需要超过5个字", app.lastToast());
        // A null last commit shows that both the empty check and the length check stop the submit
        // in the app, before any request.
        assertNull(app.server.last("/complaint/v2.0/commit"));
        assertEquals("AddFeedbackActivity", top());
    }
}
