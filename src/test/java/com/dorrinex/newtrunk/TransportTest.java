/*
 * Drives the transport tab end to end against the FreightServer fake that AppTestBase provides.
 * Tests seed keys in app.server.state, log in through openTransportTab, click views by id or by
 * visible text, then check both the rendered texts and the requests the server recorded. Waiting
 * screens move on when server state changes and app.advance lets time pass, so a state must be put
 * before the advance that should see it. The helpers at the end work through the real camera
 * screen for photos, decode displayed QR images with ZXing and count scan requests per order.
 */
package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrinex.newtrunk.widget.myCarmera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import java.util.List;

/**
 * The transport tab: the current waybill's card and QR, the scan result screens, the unloading
 * slip, the waybill's detail (contact, cancel, rate, shift handover), the coal station entry, the
 * followed routes and brokers and a broker's page; then the rules these rest on.
 */
public class TransportTest extends AppTestBase {

    // ---- jobs ----

    @Test
    public void tabShowsTheCurrentWaybillAndItsQrCode() {
        // With no seeded state the current waybill is o3: the decoded QR payload and the
        // driverCodeInfo request below both name it.
        openTransportTab();

        assertEquals("等待卸车", app.text("state_txt"));
        assertEquals("扫描二维码卸车", app.text("state_title_txt"));
        assertEquals("朝阳煤场", app.text("company_txt1"));
        assertEquals("曹妃甸港", app.text("company_txt2"));
        assertEquals("晋B12345", app.text("car_num_text"));
        assertEquals("卸车二维码", app.text("code_txt"));
        // qrCode decodes the bitmap actually shown, so this checks the rendered image rather than
        // a stored string, and the payload is compared whole.
        assertEquals("o3@300@1002@goodDriver", qrCode("code_img"));
        assertNotNull(app.server.last("/order/v1.0/order/o3/driverCodeInfo"));
    }

    @Test
    public void brokerScansTheCodeAndTheDriverConfirmsTheUnloading() {
        openTransportTab();
        // scanState is put before advance(3000) so the waiting tab sees the scan once time moves
        // on; the result screen is asserted right after.
        app.server.state.put("scanState", 200);
        app.advance(3000);

        assertEquals("CodeResultActivity", top());
        assertEquals("卸车确认", app.text("title_text"));
        assertEquals("32.5吨", app.text("jing_text2"));
        app.click("确认无误");
        // server.last returns the latest recorded request for this path, so the ids checked are
        // from the confirm click just made.
        FreightServer.Req accept = app.server.last("/driver/accept/unloadingUser");
        assertEquals("o3", accept.params.get("orderId"));
        assertEquals("u-unload-1", accept.params.get("unloadingUserId"));
        assertEquals("卸车完成！", app.text("order_state_txt"));
        assertEquals("剩余1800吨", app.text("tv_num"));

        app.click("继续抢单");
        // Continuing from the result screen grabs goods g1, which the save request carries as
        // goodsId.
        assertEquals("g1", app.server.last("/order/v1.0/order/save/info").params.get("goodsId"));
        assertEquals("恭喜您，抢单成功！请前往装车地点装车", app.text("state_text"));
    }

    @Test
    public void unloadingSlipIsUploadedForReview() {
        // Flagging o3 with endPlaceUploadBd = 1 turns the card into the slip-upload step, as the
        // title assertion shows.
        app.server.state.put("order:o3:endPlaceUploadBd", 1);
        openTransportTab();
        allowCameraAndStorage();
        assertEquals("请卸车后上传收货磅单", app.text("state_title_txt"));

        app.click("上传收货磅单");
        // takePhoto waits for the camera to open, which is why camera and storage were granted
        // before the upload click.
        takePhoto();

        FreightServer.Req upload = app.server.last("/order/v2.2/order/endPlace/uploadBd");
        assertEquals("o3", upload.params.get("orderId"));
        // files holds two entries per uploaded file (see the counts in VerificationTest); the
        // first of the pair here is compared with "file".
        assertEquals("file", upload.files.get(0));
        closeBackgroundPrompt();
        assertEquals("磅单审核中…", app.text("state_title_txt"));
    }

    @Test
    public void waybillDetailCallsTheLoaderAndCancelsWithAReason() {
        // With o3 moved on, the cancel request below targets o2, not o3.
        app.server.state.put("order:o3:orderState", 500); // the waybill awaiting loading is current
        openTransportTab();
        app.click("detail_layout");
        assertEquals("运输中-未装车", app.text("state_text"));

        app.click("拨打");
        // The call button sends a tel: intent out of the app; lastOutside gives that intent, whose
        // data must carry the loader's number.
        assertEquals(Uri.parse("tel:13600136002"), app.lastOutside().getData());

        app.click("取消订单");
        app.click("运费变价不能接受");
        app.click("确定");
        FreightServer.Req cancel = app.server.last("/order/v1.0/order/cancel");
        assertEquals("o2", cancel.params.get("orderId"));
        assertEquals("运费变价不能接受", cancel.params.get("reason"));
        assertTrue(app.newToasts().contains("取消订单成功"));
        assertEquals("MainActivity", top());
    }

    @Test
    public void unloadedWaybillIsRatedFromItsDetail() {
        openTransportTab();
        app.server.state.put("scanState", 200);
        app.advance(3000);
        app.click("确认无误");
        app.click("查看订单");
        assertEquals("已完成-未收款", app.text("state_text"));

        app.click("评价");
        ((ViewGroup) app.find("star_layout2")).getChildAt(3).performClick(); // 服务态度: 4 of 5
        app.type("edittext", "结算及时");
        app.click("确定");

        FreightServer.Req rate = app.server.last("/order/v1.0/order/appraises/save/info");
        assertEquals("o3", rate.params.get("orderId"));
        // Only star_layout2 was tapped (child index 3, the fourth star), so fwtd is 4 while hyzs
        // stays at 5, the value of the untouched row.
        assertEquals("5", rate.params.get("hyzs"));
        assertEquals("4", rate.params.get("fwtd"));
        assertEquals("结算及时", rate.params.get("remarks"));
        assertTrue(app.newToasts().contains("评价成功"));
        app.click("已评价");
        assertEquals("结算及时", app.text("evaluate_txt"));
    }

    @Test
    public void shiftHandoverCompletesWhenTheOtherDriverTakesOver() {
        openTransportTab();
        app.click("detail_layout");
        app.click("司机倒班");
        assertEquals("司机接班", app.text("title_text"));
        // The handover code is compared with the unloading code of the first test; the two differ
        // only in their second field.
        assertEquals("o3@500@1002@goodDriver", qrCode("code_img"));
        assertNotNull(app.server.last("/order/v1.0/order/o3/changeShifts/show"));

        // Once changeShiftState is 200 and time passes, the screen calls the callback for handover
        // cs-o3 and switches to the success texts.
        app.server.state.put("changeShiftState", 200);
        app.advance(3000);
        assertNotNull(app.server.last("/order/v1.0/order/o3/changeShifts/cs-o3/callback"));
        assertEquals("倒班成功", app.text("title_text"));
        assertEquals("恭喜您，倒班交接完成！", app.text("state_text"));
    }

    @Test
    public void waybillCodeFromTheDetailLeadsToTheScanResult() {
        openTransportTab();
        app.click("detail_layout");
        app.click("运单二维码");
        assertEquals("o3@300@1002@goodDriver", qrCode("code_img"));

        app.server.state.put("scanState", 200);
        app.advance(3000);
        assertEquals("CodeResultActivity", top());
        assertEquals("卸车确认", app.text("title_text"));
    }

    @Test
    public void coalStationEntryIsRecordedAndTheStationAdmitsTheTruck() {
        noCurrentWaybill();
        openTransportTab();
        allowCameraAndStorage();
        app.click("transport_banner_img");
        assertEquals("装车数据录入", app.text("title_text"));

        app.click("select_goods_layout").click("大同煤业");
        app.click("select_name_layout").click("动力煤");
        app.type("num_text1", "33.1").type("num_text2", "49.1");
        // This slot opens the camera screen that takePhoto then drives; the slip photo is the last
        // input before submit.
        app.click("flag_unload_layout");
        takePhoto();
        app.click("提交");

        FreightServer.Req save = app.server.last("/order/v1.0/fjc/driver/send/info/save");
        assertEquals("大同煤业", save.params.get("fhdw"));
        assertEquals("动力煤", save.params.get("coaltype"));
        // The plate is never typed on this form; it is the driver's vehicle shown on the transport
        // card.
        assertEquals("晋B12345", save.params.get("platenumber"));
        assertEquals("33.1", save.params.get("sendnetweight"));
        assertEquals("49.1", save.params.get("sendgrossweight"));
        assertEquals("file", save.files.get(0));
        assertEquals("请前往冯家川站", app.text("to_txt"));

        // entryState 300 plus an advance is what brings up the station's admission text.
        app.server.state.put("entryState", 300);
        app.advance(3000);
        assertTrue(app.has("进站成功"));
    }

    @Test
    public void followedRoutesAndBrokersAreListed() {
        openTransportTab();
        app.click("关注");
        assertEquals("河北省唐山市曹妃甸区", app.text("item_end_text"));

        app.click("switch_layout");
        // Tapping the switch once sends onOff "off" and toasts that the route reminder is closed.
        assertEquals("off", app.server.last("/goods/v1.0/places/modifyDriverRouteRemind").params.get("onOff"));
        assertTrue(app.newToasts().contains("线路提醒已关闭"));

        app.click("关注经纪人");
        assertEquals("王经理", app.text("item_name_text"));
        // Clicking the broker's name opens that broker's goods list, fetched with b1 in the path.
        app.click("王经理");
        assertEquals("关注经纪人的货源", app.text("title_text"));
        assertNotNull(app.server.last("/goods/v1.0/goods/getDriverBroker/b1/GoodsList"));
    }

    @Test
    public void brokerPageReachedFromAFollowedRouteUnfollowsTheBroker() {
        openTransportTab();
        app.click("关注");
        app.click("河北省唐山市曹妃甸区");
        // The title joins the route's start and end with a dash.
        assertEquals("北京市朝阳区-河北省唐山市曹妃甸区", app.text("title_text"));

        app.click("item_img");
        assertEquals("经纪人详情", app.text("title_text"));
        assertEquals("王经理", app.text("name_text"));
        assertEquals("128", app.text("num_text1"));
        assertTrue(app.has("128元/吨") && !app.has("评价详情") && !app.has("企业名称")); // the goods tab's rows under the header
        app.click("detail_layout");
        assertEquals("装车排队时间较长", app.text("content_txt"));
        app.click("已关注");

        FreightServer.Req unfollow = app.server.last("/admin/v1.0/agent/cancelFocus");
        assertEquals("b1", unfollow.params.get("agentUserId"));
        assertEquals("10001", unfollow.params.get("driverUserId"));
        assertEquals("关注", app.text("note_text"));
        // The follower count drops from 128 to 127 after the unfollow, and the button reverts to
        // 关注.
        assertEquals("127", app.text("num_text1"));
    }

    // ---- rules ----

    @Test
    public void scanResultsFollowTheWaybillOnTheServer() {
        openTransportTab();
        // disputing the unloading reports it to the server
        app.server.state.put("scanState", 200);
        app.advance(3000);
        // The dispute button sends the same unloadingUserId as the confirm path does.
        app.click("信息有误");
        assertEquals("u-unload-1", app.server.last("/driver/warning/unloadingUser").params.get("unloadingUserId"));
        // Going back and closing the prompt returns to the tab so a second scan can be staged.
        app.back();
        closeBackgroundPrompt();

        // a code confirmed after the waybill moved on is refused
        app.server.state.put("scanState", 200);
        app.advance(3000);
        // o3 moves to 400 only after the result screen is shown, so the screen opens normally and
        // just the confirm is refused.
        app.server.state.put("order:o3:orderState", 400);
        app.click("确认无误");
        assertTrue(app.newToasts().contains("二维码已失效，请重新扫码"));
        assertEquals("MainActivity", top());

        // the broker cancels the waybill now shown: its code stops
        assertEquals("晋B67890", app.text("car_num_text"));
        // Putting o2 at 20 while its code is shown makes the next poll report the cancellation as
        // a toast.
        app.server.state.put("order:o2:orderState", 20);
        app.advance(3000);
        assertTrue(app.newToasts().contains("订单已取消"));
        // Scan requests for o2 are counted before and after a further 6000 of time; equal counts
        // mean polling stopped.
        int polls = scanPolls("o2");
        app.advance(6000);
        assertEquals(polls, scanPolls("o2"));
        // No toast in that span: the cancellation is announced just once.
        assertEquals(List.of(), app.newToasts());
    }

    @Test
    public void waybillBoundForTheCoalStationShowsItsSamplerAndYard() {
        // Sampler area 2 and warehouse 3 are shown by which indicator images are absent, as
        // asserted below.
        app.server.state.put("order:o3:entry", 1);
        app.server.state.put("order:o3:fjcSamplingArea", "2");
        app.server.state.put("order:o3:fjcUnloadingWarehouse", "3");
        openTransportTab();
        app.advance(3000);

        assertEquals("请前往冯家川站", app.text("state_title_txt"));
        assertTrue(app.has("number_img1"));
        assertFalse(app.has("number_img2"));      // sampler 2 lit
        assertFalse(app.has("type_number_img3")); // yard 3 lit
        app.click("进站分配表");
        // today() gives the device's current date, so only the 07:30:00 time part of the expected
        // text is fixed.
        assertEquals("更新时间：" + today() + " 07:30:00", app.text("time_txt"));
    }

    @Test
    public void slipRefusedInReviewAsksForANewOne() {
        app.server.state.put("order:o3:endPlaceUploadBd", 1);
        // Review state 3 on an uploaded slip switches the card to the re-upload wording and
        // button.
        app.server.state.put("order:o3:endPlaceUploadBdState", 3);
        openTransportTab();

        assertEquals("磅单审核未通过，请重新上传", app.text("state_title_txt"));
        assertEquals("重新上传", app.text("submit_txt"));
    }

    @Test
    public void stationEntryInputIsCheckedInOrder() {
        noCurrentWaybill();
        openTransportTab();
        app.click("transport_banner_img");
        // newToasts returns the toasts since its previous call, so this call discards earlier ones
        // and the list below holds only this form's checks.
        app.newToasts();

        // Every submit here adds one toast, in the order the form checks its inputs.
        app.click("提交");
        app.click("select_goods_layout").click("大同煤业").click("提交");
        app.click("select_name_layout").click("动力煤").click("提交");
        app.type("num_text1", "33.1").click("提交");
        // Equal weights, 33.1 and 33.1, fail the net-below-gross check.
        app.type("num_text2", "33.1").click("提交");
        // "4o.1" holds a letter o, so the weight cannot parse and the format message appears.
        app.type("num_text2", "4o.1").click("提交");
        // Valid weights still stop at the missing slip photo, so nothing is saved.
        app.type("num_text2", "49.1").click("提交");

        assertEquals(List.of("请选择供应商", "请选择货物名称", "请填写原发净重", "请填写原发毛重", "原发净重应小于原发毛重",
                "请填写正确的重量", "请上传装车磅单"), app.newToasts());
        assertEquals(null, app.server.last("/fjc/driver/send/info/save"));
    }

    @Test
    public void refusedStationEntryIsEnteredAgainOrCancelled() {
        noCurrentWaybill();
        // entryExamineStatus "2" makes the review fail after submit, showing the refusal and its
        // reason.
        app.server.state.put("entryExamineStatus", "2");
        openTransportTab();
        allowCameraAndStorage();
        app.click("transport_banner_img");
        app.click("select_goods_layout").click("大同煤业");
        app.click("select_name_layout").click("动力煤");
        app.type("num_text1", "33.1").type("num_text2", "49.1");
        app.click("flag_unload_layout");
        takePhoto();
        app.click("提交");
        app.advance(3000);
        assertEquals("订单审核未通过", app.text("to_txt"));
        assertEquals("磅单照片不清晰，请重新录入", app.text("enter_empty_txt1"));

        app.click("重新录入");
        // Re-entry keeps the earlier values, so only a new photo is taken before resubmitting.
        assertEquals("33.1", app.text("num_text1"));
        app.click("flag_unload_layout");
        takePhoto();
        app.click("确认提交");
        // A resubmission goes to the upd endpoint and must carry a non-empty balanceId naming the
        // earlier entry.
        FreightServer.Req again = app.server.last("/order/v1.0/fjc/driver/send/info/upd");
        assertFalse(again.params.get("balanceId").isEmpty());
        assertEquals("file", again.files.get(0));

        app.click("取消上站").click("确定");
        assertNotNull(app.server.last("/order/v1.0/fjc/cancel/upper/station"));
        assertTrue(app.newToasts().contains("您已成功取消上站"));
        assertEquals("MainActivity", top());
    }

    @Test
    public void handoverCancelledByTheOtherDriverEndsTheHandover() {
        openTransportTab();
        app.click("detail_layout");
        // failNext and failMessage make the server answer the next request matching this fragment
        // with that message; advance(500) lets the failure arrive.
        app.server.state.put("failNext", "/callback");
        app.server.state.put("failMessage", "倒班已取消");
        app.click("司机倒班");
        app.advance(500);

        assertEquals("对方已取消接班，如需倒班请重新发起！", app.text("card_tips_txt1"));
        app.click("我知道了");
        assertEquals("TransportOrderDetailActivity", top());
    }

    // ---- steps ----

    /** Logs in, answers the background-run prompt and opens the transport tab. */
    private void openTransportTab() {
        // Logs in with a number different from StartTest's, so the transport data seen here is
        // this driver's.
        logIn("13800138000");
        closeBackgroundPrompt();
        app.click("enterprise_layout");
    }

    /**
     * These states leave no waybill current, so the banner opens the coal station entry form
     * instead of a waybill card.
     */
    private void noCurrentWaybill() {
        app.server.state.put("order:o1:orderState", 500);
        app.server.state.put("order:o2:orderState", 500);
        app.server.state.put("order:o3:orderState", 400);
    }

    /** The driver has let the app use the camera and storage. */
    private void allowCameraAndStorage() {
        // Robolectric's shadow grants the permissions up front, so no permission dialog stands
        // between the click and the camera.
        shadowOf(app.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The camera screen shoots a slip with the device's camera, saves it where asked and hands it back. */
    private void takePhoto() {
        assertEquals("CameraActivity", top());
        // The shutter is clicked only after CameraManager reports the camera open, and the method
        // returns only once the camera screen is off the top, so callers assert on the screen that
        // received the photo.
        waitFor(() -> CameraManager.getInstance().isOpened());
        app.click("take_photo_img");
        waitFor(() -> !"CameraActivity".equals(top()));
    }

    /** The text a QR scanner reads from the image shown in this view. */
    private String qrCode(String id) {
        // The casts require an ImageView holding a BitmapDrawable; any other view or drawable
        // throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) app.find(id)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies all pixels as ARGB ints with stride w, the input RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // The luminance source is binarised with HybridBinarizer, and MultiFormatReader tries
            // the formats it supports until one decodes.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                    .getText();
        } catch (com.google.zxing.NotFoundException e) {
            // A missing code becomes an AssertionError naming the view, so the test fails rather
            // than erroring.
            throw new AssertionError("no QR code in " + id, e);
        }
    }

    private int scanPolls(String orderId) {
        int n = 0;
        for (FreightServer.Req r : app.server.requests()) {
            // Exact path equality keeps scans of other orders out of the count.
            n += r.path.equals("/order/v1.0/order/" + orderId + "/scan") ? 1 : 0;
        }
        return n;
    }

    private static String today() {
        // Formats in the device's default time zone, matching the date the app shows on its
        // timetable.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
