/*
 * Drives the waybill screens through `app` and checks what reaches the fake FreightServer, which
 * records every request so `app.server.last(path)` can return the latest matching one, or null if
 * none was sent. Every test calls start() first. Most tests then open a state's page with orders()
 * and act on a waybill by tapping its visible text or a view id. Entries put into
 * `app.server.state` change how the server answers, such as an order's state or a failure on the
 * next call, so they go in before the action that reads them. The private helpers at the end scan
 * the recorded requests.
 */
package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dorrinex.newtrunk.service.AngelService;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * Waybills: scanning a loading/unloading code, the orders tab by state, a waybill's load, unload,
 * cancel, missing slip and rating, and the location trail while one awaits unloading.
 */
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: a list's first rows are all in sight
public class WaybillTest extends AppTestBase {

    /** Logs in with location allowed and on (GPS and network), as a driver's phone is set. */
    private void start() {
        // Permissions and both providers are set before logIn, so they are in place for the login
        // and the screens after it. weightChecks later takes the fine permission back to reach the
        // permission request.
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        logIn("13800138000");
        closeBackgroundPrompt();
    }

    /** The orders tab, on the given state's page. */
    private void orders(String tab) {
        // waller_layout opens the orders tab, and the state's page is then picked by its title
        // text, such as 已接单.
        app.click("waller_layout").click(tab);
        app.advance(500); // the pager turns to the page
    }

    /** Picks a photo from the gallery for the screen's photo popup. */
    private void pickPhoto(String name) {
        app.click("picture_text").pick(name);
    }

    /** Scans a QR code with the given text from a picture in the gallery. */
    private void scan(String text) {
        app.click("scan_img");
        assertEquals("ScanActivity", top());
        app.click("tv_gallery");
        // The count is taken before the QR code is fed in, so waitFor ends only on a request sent
        // after the scan, not on one made at login.
        int before = app.server.requests().size();
        app.qr(text);
        waitFor(() -> app.server.requests().size() > before);
    }

    @Test
    public void waybillsByState() {
        start();
        orders("已接单");
        // The 已接单 page must have asked for the list with the taken state and driverId 10001.
        // YD100003 is absent because it belongs to the 运输中 page.
        assertTrue(listed("taken"));
        assertEquals("10001", app.server.last("order/list").params.get("driverId"));
        assertTrue(app.has("YD100001") && app.has("YD100002") && app.has("未装车"));
        assertFalse(app.has("YD100003"));

        orders("运输中");
        assertTrue(app.has("YD100003") && app.has("未卸车") && app.has("卸货"));
        orders("已完成");
        assertTrue(app.has("YD100004") && app.has("未收款") && app.has("未评价") && app.has("已评价"));
        orders("已取消");
        assertTrue(app.has("YD100007") && app.has("已取消"));
        // Each of the other three pages must have sent its own state filter at least once.
        assertTrue(listed("executing") && listed("completed") && listed("cancelled"));
    }

    @Test
    public void loadAndUnloadWithWeightAndSlip() {
        start();
        orders("已接单");
        app.click("YD100001");
        assertEquals("OrderDetailActivity", top());

        app.click("确认装车");
        assertEquals("确认已经装车完成？", app.text("tv_title"));
        app.click("pound_view");
        pickPhoto("slip.jpg");
        FreightServer.Req upload = app.server.last("pda/test/uploadFiles");
        // The picked photo goes up as a multipart part named files.
        assertEquals("files", upload.files.get(0));
        app.type("et_load_weight", "32.6").click("tv_submit");

        FreightServer.Req load = app.server.last("driver/loading/save");
        assertEquals("o1", load.params.get("orderId"));
        assertEquals("32.6", load.params.get("weight"));
        // The stored address carries the picked file's name stem, slip. Type 1 marks a loading
        // slip, while addAMissingUnloadingSlip expects 2 for an unloading one.
        assertTrue(load.params.get("billPicturesUrl").contains("/images/upload/slip-"));
        assertEquals("1", load.params.get("billPicturesType"));
        assertTrue(app.newToasts().contains("装车成功"));
        // The saved weight is shown with the 吨 unit, so 32.6 becomes 32.6吨.
        assertEquals("32.6吨", app.text("tv_load_weight"));

        app.click("确认卸车");
        assertEquals("确认已经卸货完成？", app.text("tv_title"));
        // The unloading dialog reuses the same weight field and submit button as the loading one.
        app.type("et_load_weight", "32.4").click("tv_submit");
        FreightServer.Req unload = app.server.last("driver/unloading/save");
        assertEquals("o1", unload.params.get("orderId"));
        assertEquals("32.4", unload.params.get("weight"));
        assertTrue(app.newToasts().contains("卸车成功"));
        assertEquals("32.4吨", app.text("tv_unload_weight"));
        assertTrue(app.has("联系货主"));
    }

    @Test
    public void cancelAWaybill() {
        start();
        orders("已接单");
        app.click("YD100001").click("取消运单");
        assertEquals("确认取消该笔运单？", app.text("tv_title"));
        app.click("tv_submit");
        assertEquals("o1", app.server.last("order/cancel").params.get("orderId"));
        assertTrue(app.newToasts().contains("取消订单成功"));
        // A cancelled waybill offers neither the load action nor the cancel action.
        assertFalse(app.has("确认装车"));
        assertFalse(app.has("取消运单"));
    }

    @Test
    public void addAMissingUnloadingSlip() {
        start();
        orders("已完成");
        app.click("YD100004").click("unload_poundview");
        pickPhoto("unload-slip.jpg");
        FreightServer.Req save = app.server.last("billPictureUrl/save");
        assertEquals("o4", save.params.get("orderId"));
        // Type 2 is the unloading slip, unlike the 1 sent when loading.
        assertEquals("2", save.params.get("billPicturesType"));
        assertTrue(save.params.get("billPicturesUrl").contains("/images/upload/slip-"));
        app.click("unload_poundview"); // now the slip is there: it opens large
        // The second tap must open a popup whose content is an ImageView, not the photo picker.
        assertTrue(shadowOf(app.app()).getLatestPopupWindow().getContentView() instanceof android.widget.ImageView);
    }

    @Test
    public void rateTheBroker() {
        start();
        orders("已完成");
        app.click("YD100005").click("bt_evaluate");
        ViewGroup stars = (ViewGroup) app.find("star_layout2");
        // Child index 2 is the third star, hence fwtd 3. The other row is left untouched and is
        // sent as 5.
        stars.getChildAt(2).performClick(); // three stars for the service attitude
        app.type("edittext", "装车很快").click("confirm_text");
        FreightServer.Req rate = app.server.last("appraises/save/info");
        assertEquals("o5", rate.params.get("orderId"));
        assertEquals("5", rate.params.get("hyzs"));
        assertEquals("3", rate.params.get("fwtd"));
        assertEquals("装车很快", rate.params.get("remarks"));
        assertTrue(app.newToasts().contains("评价成功"));
        // Once rated, the waybill no longer shows the rating button.
        assertFalse(app.has("bt_evaluate"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanALoadingCodeThenLoadDirectly() {
        app.server.state.put("order:o3:orderState", 400); // nothing awaits unloading
        start();
        scan("{\"action\":\"loading\",\"brokerId\":\"b2\"}");
        // The loading scan first asks for waybills awaiting unloading. With o3 moved to 400 the
        // list is empty, so the app goes on to the goods list.
        // scanCodesAgainstWaybillsAwaitingUnloading shows the blocked case.
        assertEquals("waitUnloading", app.server.last("order/list").params.get("orderState"));
        waitFor(() -> "TobeGoodsActivity".equals(top()));

        app.runServices(); // the goods to load come with the driver's position
        app.locate(39.90, 116.40);
        FreightServer.Req goods = app.server.last("goodsList");
        assertEquals("b2", goods.params.get("companyBrokerId"));
        // The latitude 39.90 is sent as 39.9, without the trailing zero.
        assertEquals("39.9", goods.params.get("latitude"));
        app.click("3000吨 铁矿粉");
        assertEquals("ScanSourceDetailActivity", top());
        // Services run again after 装车 so the direct load also carries a position, asserted as 39.9
        // below.
        app.click("装车").runServices();
        // Tapping the plate picks the vehicle sent as v1.
        app.click("晋B12345");
        app.type("et_load_weight", "31.5").click("tv_submit");

        FreightServer.Req load = app.server.last("directLoad");
        assertEquals("g5", load.params.get("goodsId"));
        assertEquals("v1", load.params.get("vehicleId"));
        assertEquals("31.5", load.params.get("weight"));
        assertEquals("39.9", load.params.get("latitude"));
        assertTrue(app.newToasts().contains("装车成功"));
        // A direct load ends on the new waybill's detail, with the weight 31.5 shown as 31.5吨.
        assertEquals("OrderDetailActivity", top());
        assertEquals("31.5吨", app.text("tv_load_weight"));
    }

    @Test
    public void locationTrailWhileAWaybillAwaitsUnloading() {
        start();
        // Login asks how many waybills await unloading, and the default data has o3 in that state.
        assertNotNull(app.server.last("getWaitUnloadingOrderCount"));
        app.runServices();
        Service service = app.service(AngelService.class);
        assertNotNull(service);
        // The service must be in the foreground, with its notification titled 您有运单....
        assertEquals("您有运单...", shadowOf(service).getLastForegroundNotification().extras.getCharSequence("android.title").toString());

        app.locate(39.95, 116.41);
        waitFor(() -> app.server.last("driverTrail/create") != null);
        FreightServer.Req trail = app.server.last("driverTrail/create");
        assertEquals("39.95", trail.params.get("latitude"));
        assertEquals("116.41", trail.params.get("longitude"));
        // The trail is sent with the token the server handed out at login, as a Bearer header.
        assertEquals("Bearer " + app.server.state.get("token"), trail.authorization);
        AlarmManager alarms = (AlarmManager) app.app().getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent must target AngelService, so the trail keeps
        // going after this report.
        assertEquals(AngelService.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());
    }

    // ---- rules ----

    /** The weight dialog's checks, for loading from the detail and unloading from the list. */
    @Test
    public void weightChecks() {
        start();
        orders("已接单");
        app.click("YD100001").click("确认装车");
        app.click("tv_submit");
        // An empty weight is refused with a toast before any request is made.
        assertTrue(app.newToasts().contains("装车重量不能为空"));
        app.type("et_load_weight", "0").click("tv_submit");
        assertTrue(app.newToasts().contains("装车重量不能为0"));
        app.type("et_load_weight", "05");
        // Typing 05 leaves just 0, so a leading zero cannot be followed by more digits.
        assertEquals("0", app.text("et_load_weight"));
        app.type("et_load_weight", "12.34567");
        // 12.34567 is cut to 12.345, keeping three decimals at most.
        assertEquals("12.345", app.text("et_load_weight"));
        assertFalse(app.has("重量超出车辆核定载重，请核对"));
        app.type("et_load_weight", "55");
        // The over-capacity warning appears for 55 but not for 12.345.
        assertTrue(app.has("重量超出车辆核定载重，请核对"));
        // None of the refused inputs reached the loading endpoint.
        assertNull(app.server.last("driver/loading/save"));

        // Cancelling the dialog and going back returns to the main tabs, where the background
        // prompt shows again.
        app.click("tv_cancel").back();
        closeBackgroundPrompt();
        orders("运输中");
        shadowOf(app.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // without location, 卸货 asks for it
        // Tapping 卸货 without location requests the fine location permission before any dialog
        // opens.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(app.click("卸货").top()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.click("卸货");
        // The same dialog is relabelled for unloading, with 卸车重量 and 卸货磅单：.
        assertEquals("卸车重量", app.text("tv_load_weight"));
        assertEquals("卸货磅单：", app.text("tv_pound_name"));
        app.click("tv_submit");
        assertTrue(app.newToasts().contains("卸车重量不能为空"));
        // 0.000 counts as zero, just as 0 does.
        app.type("et_load_weight", "0.000").click("tv_submit");
        assertTrue(app.newToasts().contains("卸车重量不能为0"));
        assertNull(app.server.last("driver/unloading/save"));
    }

    @Test
    public void loadRefusedByServerShowsItsMessage() {
        start();
        // failNext makes the next call to this path fail, answered with failMessage.
        app.server.state.put("failNext", "driver/loading/save");
        app.server.state.put("failMessage", "请到装货地范围内装车");
        orders("已接单");
        app.click("YD100001").click("确认装车");
        app.type("et_load_weight", "30").click("tv_submit");
        // The server's message appears in a dialog, not in a toast.
        assertEquals("请到装货地范围内装车", app.text("tv_content"));
        app.click("tv_submit");
        // After the message is dismissed the waybill still offers loading, so nothing changed on
        // the detail.
        assertTrue(app.has("确认装车"));
    }

    @Test
    public void cancelAsksForConfirmation() {
        start();
        orders("已接单");
        app.click("YD100001").click("取消运单");
        // Declining the confirmation sends no cancel request and leaves the button in place.
        app.click("tv_cancel");
        assertNull(app.server.last("order/cancel"));
        assertTrue(app.has("取消运单"));
    }

    @Test
    public void noMorePagesOfWaybills() {
        start();
        orders("已接单");
        int lists = countRequests("order/list");
        ((BGARefreshLayout) app.find("refresh_view")).beginLoadingMore();
        app.settle();
        assertTrue(app.newToasts().contains("没有更多数据了"));
        assertEquals(lists, countRequests("order/list"));
    }

    @Test
    public void unloadingEndsTheTrail() {
        start();
        app.runServices();
        assertNotNull(app.service(AngelService.class));
        orders("运输中");
        // The waybill awaiting unloading is unloaded from the 运输中 list.
        app.click("卸货").type("et_load_weight", "32.4").click("tv_submit");
        assertTrue(app.newToasts().contains("卸车成功"));
        app.runServices();
        // After unloading, the service stops and no alarm stays scheduled, so the trail ends.
        assertNull(app.service(AngelService.class));
        AlarmManager alarms = (AlarmManager) app.app().getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanCodesAgainstWaybillsAwaitingUnloading() {
        start();
        scan("{\"action\":\"loading\",\"brokerId\":\"b1\"}");
        // With o3 still awaiting unloading, a loading code is refused with this prompt.
        waitFor(() -> app.has("您当前还有未完成的运单，请先操作运单卸货完成。"));
        app.click("tv_submit");
        // Confirming the prompt leads back to the main screen.
        assertEquals("MainActivity", top());
        app.click("取消"); // back on the main tabs, the prompt to run in the background again

        scan("{\"action\":\"unloading\",\"brokerId\":\"b1\"}");
        // An unloading code opens o3's detail, fetched by its detail path, with the unloading
        // dialog already open.
        waitFor(() -> "OrderDetailActivity".equals(top()) && app.has("确认已经卸货完成？"));
        assertNotNull(app.server.last("/order/v1.0/order/o3/detail"));
        app.runServices(); // the unloading is reported with the driver's position
        app.locate(39.95, 116.41);
        app.type("et_load_weight", "32").click("tv_submit");
        // The unloading is reported with the position set just before.
        assertEquals("39.95", app.server.last("unloading/save").params.get("latitude"));
    }

    /** Whether the waybill list was asked for with this state filter. */
    private boolean listed(String orderState) {
        // Returns true at the first recorded request whose path contains order/list and whose
        // orderState matches exactly. With no such request it returns false.
        for (FreightServer.Req r : app.server.requests()) {
            if (r.path.contains("order/list") && orderState.equals(r.params.get("orderState"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every recorded request whose path contains pathPart as a substring, so a shorter part
     * also matches longer paths.
     */
    private int countRequests(String pathPart) {
        int n = 0;
        for (FreightServer.Req r : app.server.requests()) {
            n += r.path.contains(pathPart) ? 1 : 0;
        }
        return n;
    }
}
