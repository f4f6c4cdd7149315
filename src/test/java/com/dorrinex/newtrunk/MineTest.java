/*
 * Tests the mine tab: the profile and avatar upload, the wallet's bills by month, binding a bank
 * card, and the checks that block entries until the needed verifications pass. openMine logs in,
 * closes the background-run prompt and opens the mine tab. Screens the app starts outside itself
 * (album, crop) appear as intents read with lastOutside and answered with pick. Months are built
 * with Calendar from the current date, so the expected request dates and labels follow the clock.
 */
package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.DatePicker;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Mine: profile and avatar, bills by month, binding a bank card. */
public class MineTest extends AppTestBase {

    private void openMine() {
        logIn("13800138000");
        closeBackgroundPrompt();
        app.click("my_layout");
    }

    @Test
    public void profileAndAvatarFromTheAlbum() {
        openMine();
        assertEquals("李建国", app.text("mine_name_text"));
        assertEquals("138****8000", app.text("mine_phone_text"));

        app.click("head_img").click("picture_text");
        // Picking from the album leaves the app as an ACTION_PICK intent. pick answers it with the
        // named file, and the app then starts a crop intent that is answered the same way.
        assertEquals(Intent.ACTION_PICK, app.lastOutside().getAction());
        app.pick("me.jpg");
        // the crop app writes the cropped picture where the app asked
        assertEquals("com.android.camera.action.CROP", app.lastOutside().getAction());
        app.pick("crop.png");

        assertEquals("头像上传成功", app.lastToast());
        FreightServer.Req upload = app.server.last("/uploadHeadImg");
        assertEquals("/admin/v1.0/user/10001/uploadHeadImg", upload.path);
        // The upload records the field name "files" first and then the name of the file sent.
        assertEquals("files", upload.files.get(0));
        assertEquals("cutcamera.png", upload.files.get(1)); // the cropped picture
    }

    @Test
    public void billsByMonth() {
        openMine();
        app.click("rl_mywallet");
        assertEquals("BillDetailActivity", top());
        assertEquals("10068.80", app.text("tv_all_income"));
        assertEquals("收入 ¥3840.00", app.text("tv_month_income"));
        assertEquals("本月", app.text("item_time"));
        assertTrue(app.has("YD100099"));

        // Setting day 1 before stepping back a month gives the first of the previous month, the
        // same day passed to updateDate below.
        Calendar last = Calendar.getInstance();
        last.set(Calendar.DAY_OF_MONTH, 1);
        last.add(Calendar.MONTH, -1);
        app.click("item_time");
        ((DatePicker) app.find("year_datepicker")).updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), 1);
        app.click("mconfirm_txt");

        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(last.getTime());
        FreightServer.Req list = app.server.last("/getPayInfoByMonth");
        // Both dates are built from one yyyy-MM string: beginDate ends in day 01 and endDate in
        // day 31.
        assertEquals(month + "-01", list.params.get("beginDate"));
        assertEquals(month + "-31", list.params.get("endDate"));
        // The month label follows the yyyy年MM月 pattern in the China locale.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(last.getTime()), app.text("item_time"));
        assertEquals("收入 ¥4057.60", app.text("tv_month_income"));
        assertTrue(app.has("YD100004"));
        assertTrue(app.has("YD100005"));
        assertFalse(app.has("YD100099"));
    }

    @Test
    public void bindBankCard() {
        openMine();
        app.click("rl_mywallet").click("银行卡");
        assertEquals("BindBankCardActivity", top());
        assertEquals("李建国", app.text("name_edit"));
        app.type("num_edit", "6222021234567890123");
        // The 19 digits show as four groups of four plus one of three, but the request below
        // carries the digits without spaces.
        assertEquals("6222 0212 3456 7890 123", app.text("num_edit")); // grouped in fours
        app.click("next_text");

        assertEquals("绑定成功", app.lastToast());
        FreightServer.Req bind = app.server.last("/userbank/facade");
        assertEquals("6222021234567890123", bind.params.get("cardNo"));
        // The id card number and name come from the user's profile; only the card number was
        // typed.
        assertEquals("140202199003072532", bind.params.get("idCard"));
        assertEquals("李建国", bind.params.get("userName"));
        assertEquals("BillDetailActivity", top());
    }

    // ---- rules and error paths ----

    @Test
    public void entriesWaitForTheVerificationsTheyNeed() {
        // Both states are put as "0" before login. Every entry here refuses with a toast, and the
        // bank card tap from the wallet leaves the bill screen on top.
        app.server.state.put("realNameState", "0");
        app.server.state.put("licenceState", "0");
        openMine();
        app.click("mine_vehicle_layout");
        assertEquals("请先完成实名认证", app.lastToast());
        app.click("drive_auth_layout");
        assertEquals("请先完成实名认证", app.lastToast());
        app.click("face_auth_layout");
        assertEquals("请先通过实名认证", app.lastToast());
        app.click("rl_mywallet").click("银行卡");
        assertEquals("未完成实名认证", app.lastToast());
        assertEquals("BillDetailActivity", top());

        // real name passed (the profile is read again on return), licence not yet submitted; face passed
        app.server.state.put("realNameState", "2");
        app.server.state.put("faceState", 2);
        app.back();
        // Back on the main tabs the prompt can show again, so it is closed before the next tap.
        closeBackgroundPrompt();
        app.click("mine_vehicle_layout");
        assertEquals("请先提交司机认证", app.lastToast());
        app.click("face_auth_layout");
        assertEquals("人脸认证已通过", app.lastToast());
        assertEquals("MainActivity", top());
    }

    @Test
    public void bankCardInputChecks() {
        openMine();
        app.click("rl_mywallet").click("银行卡").click("next_text");
        assertEquals("银行卡不能为空", app.lastToast());
        // Eleven digits are refused with no request, and twelve are accepted on the next try.
        app.type("num_edit", "62220212345").click("next_text");
        assertEquals("请输入正确的银行卡号", app.lastToast());
        assertNull(app.server.last("/userbank/facade"));
        app.type("num_edit", "622202123456").click("next_text"); // twelve digits will do
        assertEquals("绑定成功", app.lastToast());

        // Reopening the card screen shows the bound card, grouped. Submitting it again is refused
        // in the app, so only one facade request was ever sent.
        app.click("银行卡");
        assertEquals("6222 0212 3456", app.text("num_edit")); // the bound card
        app.click("next_text");
        assertEquals("请不要绑定重复的银行卡", app.lastToast());
        assertEquals(1, app.server.requests().stream().filter(r -> r.path.contains("/userbank/facade")).count());
    }

    @Test
    public void aMonthWithoutBills() {
        openMine();
        app.click("rl_mywallet").click("item_time");
        Calendar quiet = Calendar.getInstance();
        quiet.set(Calendar.DAY_OF_MONTH, 1);
        // Four months back is a month with no bills, so the empty text shows, income is 0.00 and
        // no order-number rows exist.
        quiet.add(Calendar.MONTH, -4);
        ((DatePicker) app.find("year_datepicker")).updateDate(quiet.get(Calendar.YEAR), quiet.get(Calendar.MONTH), 1);
        app.click("mconfirm_txt");
        assertEquals("暂无账单记录", app.text("empty_text"));
        assertEquals("收入 ¥0.00", app.text("tv_month_income"));
        assertFalse(app.has("tv_order_no"));
    }
}
