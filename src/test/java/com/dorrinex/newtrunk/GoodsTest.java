/*
 * Tests the home tab's goods list, taking goods with a vehicle, and a broker's evaluations.
 * start() logs in and closes the background-run prompt. The server records every request, so tests
 * check the params of the last goodsList, order-save or appraises request as well as the screen.
 * Entries put in server.state change how the server answers. Those that affect the driver data
 * read at login must be put before start().
 */
package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

/** Goods sources on the home tab, taking one with a vehicle, a broker's evaluations. */
public class GoodsTest extends AppTestBase {

    /** Logs in and answers the prompt to let the app run in the background (a waybill awaits unloading). */
    private void start() {
        logIn("13800138000");
        closeBackgroundPrompt();
    }

    @Test
    public void homeListsGoodsByCityWithSearchAndPaging() {
        start();
        assertTrue(app.has("北京市朝阳区"));
        // Before any city is chosen, the first load asks for start place 110000, the city whose
        // goods appear first.
        assertEquals("110000", app.server.last("goodsList").params.get("startPlaceCode"));
        ListView list = (ListView) app.find("home_list");
        assertEquals(10, list.getCount());

        // scrolled to the end: the next page is added
        app.more("sm_layout");
        assertEquals("2", app.server.last("goodsList").params.get("page"));
        assertEquals(11, list.getCount());

        // Each city choice goes province, then city, then confirm. The search then asks for page 1
        // again and replaces the list rather than appending to it, so the count falls from 11 to
        // 1.
        app.click("tv_startcity").click("山西省").click("大同市").click("widget_address_confirm");
        app.click("tv_endcity").click("河北省").click("唐山市").click("widget_address_confirm");
        app.click("tv_search");
        FreightServer.Req search = app.server.last("goodsList");
        assertEquals("140200", search.params.get("startPlaceCode"));
        assertEquals("130200", search.params.get("endPlaceCode"));
        assertEquals("1", search.params.get("page"));
        assertEquals("大同市", app.text("tv_startcity"));
        assertTrue(app.has("大同市云冈区"));
        assertFalse(app.has("北京市朝阳区"));
        assertEquals(1, list.getCount());
    }

    @Test
    public void takeGoodsWithOneOfMyVehicles() {
        start();
        app.click("北京市朝阳区");
        assertEquals("SourceDetailActivity", top());
        assertEquals("¥ 128/吨", app.text("price_text"));

        app.click("抢单");
        // The available-vehicle request carries the logged-in user id 10001 in its path. Tapping a
        // plate in the dialog picks that vehicle for the order.
        assertEquals("/admin/v1.0/vehicle/available/userId/10001", app.server.last("vehicle/available").path);
        app.click("晋B67890");

        FreightServer.Req take = app.server.last("/order/v1.0/order/save/info");
        assertEquals("g1", take.params.get("goodsId"));
        assertEquals("v2", take.params.get("vehicleId"));
        assertEquals("晋B67890", take.params.get("vehicleNumber"));
        assertEquals("OrderDetailActivity", top());
        assertEquals("承运车辆：晋B67890", app.text("tv_car_number"));
        assertTrue(app.has("确认装车"));
    }

    @Test
    public void brokerEvaluations() {
        start();
        app.click("北京市朝阳区").click("查看企业详情");
        assertEquals("OrgDetailActivity", top());
        assertEquals("b1", app.server.last("appraises/list").params.get("brokerId"));
        assertEquals("大同顺达物流有限公司", app.text("tv_company"));
        assertTrue(app.has("结算及时，货源真实"));
        assertTrue(app.has("5分"));
        assertFalse(app.has("不错")); // another broker's evaluation
    }

    // ---- rules ----

    @Test
    public void cityWithoutGoodsShowsNone() {
        start();
        // Choosing only a province and confirming sends that province's code, 120000, as the start
        // place. With no goods for it, the empty text shows.
        app.click("tv_startcity").click("天津市").click("widget_address_confirm").click("tv_search");
        assertEquals("120000", app.server.last("goodsList").params.get("startPlaceCode"));
        assertEquals("无货源", app.text("empty_text"));
    }

    @Test
    public void takeOrderRefusedByServerShowsItsMessage() {
        start();
        // failNext names the path whose next answer fails, and failMessage is the text that answer
        // carries. The app toasts that text and stays on the detail screen.
        app.server.state.put("failNext", "/order/v1.0/order/save/info");
        app.server.state.put("failMessage", "该货源已抢完");
        app.click("北京市朝阳区").click("抢单").click("晋B12345");
        assertTrue(app.newToasts().contains("该货源已抢完"));
        assertEquals("SourceDetailActivity", top());
    }

    @Test
    public void takeOrderNeedsAVerifiedDriverLicence() {
        // Put before start() so the driver data read at login has licence state "1". Taking then
        // shows a dialog, and no vehicle request is made.
        app.server.state.put("licenceState", "1");
        start();
        app.click("北京市朝阳区").click("抢单");
        assertEquals("司机认证通过后才可以抢单", app.text("content_text"));
        assertEquals(null, app.server.last("vehicle/available"));
    }

    @Test
    public void takeOrderWithoutAnApprovedVehicleAsksToAddOne() {
        // With vehicleState 1 put before login, taking asks for a vehicle to be added first.
        // Confirming opens the add-vehicle screen and sends no order save.
        app.server.state.put("vehicleState", 1);
        start();
        app.click("北京市朝阳区").click("抢单");
        assertEquals("请先添加车辆", app.text("tv_content"));
        app.click("tv_submit");
        assertEquals("MyAddVehicleActivity", top());
        assertEquals(null, app.server.last("save/info"));
    }
}
