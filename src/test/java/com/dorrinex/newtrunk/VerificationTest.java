/*
 * Walks the 我的 tab's verification flows against the FreightServer fake: real name from ID photos,
 * driving licence with or without a qualification certificate, vehicles with or without a road
 * transport licence, and face verification. openMine logs in and reaches the tab, and mineTab is
 * reused after a submit to return there and confirm the new state. Photos come through pickPhoto,
 * which checks the album intent leaves the app before supplying a file. The server's realNameState
 * and licenceState decide whether a tile opens the upload flow or the detail screen, and failNext
 * with failMessage force error answers to test the messages.
 */
package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;

/** Real name, driving licence, vehicles, face verification. */
public class VerificationTest extends AppTestBase {

    /** Logs in and opens the "我的" tab. */
    private void openMine(String phone) {
        logIn(phone);
        mineTab();
    }

    /** Back on the main tabs: closes the background-run prompt (a waybill awaits unloading) and opens "我的". */
    private void mineTab() {
        // The MainActivity check comes first, so mineTab only works while the main tabs are on
        // top, as they are after login or a completed submit.
        assertEquals("MainActivity", top());
        closeBackgroundPrompt();
        app.click("my_layout");
    }

    /** Taps a photo slot, chooses the album and picks a photo there. */
    private void pickPhoto(String slot, String file) {
        app.click(slot).click("从相册选择");
        // The album choice must send ACTION_PICK out of the app; app.pick then returns the named
        // file as if picked there.
        assertEquals(Intent.ACTION_PICK, app.lastOutside().getAction());
        app.pick(file);
    }

    @Test
    public void realNameFromIdPhotos() {
        // realNameState "0" makes the tile open the upload screen; "3" in the rejection test opens
        // the detail screen instead.
        app.server.state.put("realNameState", "0");
        openMine("13800138000");
        app.click("realname_layout");
        assertEquals("MyRealnameActivity", top());
        pickPhoto("card_layout1", "front.jpg");
        pickPhoto("card_layout2", "back.jpg");
        app.click("next_txt");

        // Two photos give four file entries, two per file, so half the count is the number of
        // photos.
        assertEquals(2, app.server.last("/realname/ocr").files.size() / 2);
        assertEquals("RealNameAuthActivity", top());
        assertEquals("李建国", app.text("realname_text"));
        assertEquals("140202199003072532", app.text("real_cardnum_text"));
        app.click("submit_text");

        assertEquals("实名认证提交成功", app.lastToast());
        FreightServer.Req submit = app.server.last("/realname/submit");
        assertEquals("李建国", submit.params.get("realname"));
        assertEquals("140202199003072532", submit.params.get("idNumber"));
        // renxiangKey is the key the recognition answer gave for the front photo, not a local file
        // path.
        assertEquals("ocr/idcard-front.jpg", submit.params.get("renxiangKey"));
        mineTab();
        app.click("realname_layout");
        assertEquals("RealNameDetailActivity", top());
        assertEquals("李建国", app.text("num_txt1"));
        // After submit the detail shows the pending mark.
        assertTrue(app.has("iv_authing"));
    }

    @Test
    public void drivingLicenceWithQualificationCertificate() {
        // licenceState "0" opens the licence upload screen; "3" later opens the rejected licence's
        // detail.
        app.server.state.put("licenceState", "0");
        openMine("13800138000");
        app.click("drive_auth_layout");
        assertEquals("MyDriverAuthActivity", top());
        pickPhoto("card_layout1", "licence.jpg");
        app.click("next_txt");

        assertEquals("DriverLicenseAuthActivity", top());
        assertEquals("140202199003072532", app.text("card_edit"));
        assertEquals("A2", app.text("car_edit"));
        assertEquals("2016-05-10", app.text("start_txt"));
        assertEquals("2032-05-10", app.text("end_txt"));
        assertEquals("下一步", app.text("submit_text")); // an A/B class needs the qualification certificate
        app.type("driver_edit", "大同市公安局交通警察支队").click("agree_icon").click("submit_text");

        assertEquals("ProfessionalActivity", top());
        pickPhoto("card_layout1", "blurred.jpg"); // picked again: only the last photo is sent
        pickPhoto("card_layout1", "certificate.jpg");
        app.type("et_cred_no", "14020219900307253200").click("next_txt");

        FreightServer.Req submit = app.server.last("/driverLicence/submit");
        assertEquals("A2", submit.params.get("drivingModel"));
        assertEquals("14020219900307253200", submit.params.get("certificate"));
        // The licence photo is sent as its recognition key, so the only file in this request is
        // the certificate.
        assertEquals("ocr/licence.jpg", submit.params.get("licenceImgUp"));
        assertEquals("大同市公安局交通警察支队", submit.params.get("issuingUnit"));
        assertEquals("2016-05-10", submit.params.get("startDate"));
        assertEquals("1", submit.params.get("type")); // confirmed as recognised
        assertEquals(2, submit.files.size()); // the certificate photo once

        mineTab();
        app.click("drive_auth_layout");
        assertEquals("DriverInfoActivity", top());
        assertEquals("李建国", app.text("num_txt1"));
        assertTrue(app.has("iv_authing"));
    }

    @Test
    public void vehiclesAddWithRoadLicenceThenDetailAndDelete() {
        openMine("13800138000");
        app.click("mine_vehicle_layout");
        assertEquals("MyVehicleActivity", top());
        // The total and the listed plate come from the account's vehicles on the fake server.
        assertEquals("共计2辆车可用", app.text("tv_total_num"));
        assertTrue(app.has("晋B67890"));

        app.click("tv_addcar");
        pickPhoto("card_layout1", "vehicle-main.jpg");
        pickPhoto("card_layout2", "vehicle-vice.jpg");
        app.click("next_text");
        // Two licence pages give four file entries, two per file.
        assertEquals(4, app.server.last("/vehicleLicense/ocr").files.size());
        assertEquals("VehicleAuthActivity", top());
        assertEquals("晋B", app.text("zhu_text"));
        // The recognised plate is split into the prefix 晋B and the rest 6K021; the submit joins
        // them back as 晋B6K021.
        assertEquals("6K021", app.text("zhu_edit"));
        assertEquals("重型半挂牵引车", app.text("type_edit"));
        assertEquals("下一步", app.text("submit_text")); // a tractor needs its road transport licence
        app.type("used_txt", "货运").click("submit_text");

        assertEquals("MyRoadLicenseActivity", top());
        pickPhoto("card_layout1", "road.jpg");
        app.type("et_translate_num", "140200654321").type("et_permit_num", "晋交运管大字140200000002号").click("next_txt");
        assertEquals("提交成功", app.lastToast());
        FreightServer.Req submit = app.server.last("/vehicle/androidSubmit");
        assertEquals("晋B6K021", submit.params.get("mainPlate"));
        // Q11 is the code sent for the tractor type recognised on the licence.
        assertEquals("Q11", submit.params.get("vehicleTypeCode"));
        assertEquals("LFWSRXSJ5K1A20371", submit.params.get("vin"));
        assertEquals("货运", submit.params.get("useCharacter"));
        assertEquals("140200654321", submit.params.get("roadPermitLicence"));
        assertEquals("ocr/vehicle-main.jpg", submit.params.get("licenceImgUp"));
        assertEquals(2, submit.files.size()); // the road licence photo alone

        assertEquals("MyVehicleActivity", top());
        assertTrue(app.has("晋B6K021"));
        app.click("晋B12345");
        assertEquals("VehicleDetailActivity", top());
        assertEquals("晋B12345", app.text("car_num_text"));
        assertTrue(!app.has("tv_not_pass_reason")); // the reason row is for a rejected vehicle only
        app.click("移除车辆").click("tv_submit"); // the bottom button asks as the title bar's 删除 does
        assertEquals("车辆移除成功", app.lastToast());
        // last is given only a fragment here; the path check confirms the removal went to the
        // vehicle endpoint.
        assertTrue(app.server.last("/remove/userId/").path.contains("/vehicle/v1/"));
        assertEquals("MyVehicleActivity", top());
        assertTrue(!app.has("晋B12345"));
    }

    @Test
    public void faceVerificationStopsAtTheFaceServiceLicenceCheck() {
        shadowOf(app.app()).grantPermissions(Manifest.permission.CAMERA);
        openMine("13800138000");
        app.click("face_auth_layout").advance(1000);

        FreightServer.Req sign = app.server.last("/faceCode/getLiveSign");
        // The nonce is compared as an exact value in the sign request.
        assertEquals("52014832029547845621032584562012", sign.params.get("nonceStr"));
        // the face service refuses its licence: no key is made, so no face is verified or saved
        assertEquals("登录刷脸sdk失败！licence无效，刷脸服务不可用", app.lastToast());
        assertNull(app.server.last("/faceCode/saveResult"));
    }

    // ---- rules and error paths ----

    @Test
    public void realNameConfirmationChecksTheIdNumber() {
        app.server.state.put("realNameState", "0");
        openMine("13800138000");
        app.click("realname_layout");
        app.click("next_txt");
        assertEquals("身份证正面照片不能为空", app.lastToast()); // no photo yet
        pickPhoto("card_layout1", "front.jpg");
        app.click("next_txt");
        assertEquals("身份证反面照片不能为空", app.lastToast());
        pickPhoto("card_layout2", "back.jpg");
        app.click("next_txt");
        assertEquals("RealNameAuthActivity", top());

        app.type("realname_text", "").click("submit_text");
        assertEquals("姓名不能为空", app.lastToast());
        app.type("realname_text", "李建国").type("real_cardnum_text", "").click("submit_text");
        assertEquals("身份证号码不能为空", app.lastToast());
        app.type("real_cardnum_text", "140202199003072533").click("submit_text"); // wrong check digit
        assertEquals("身份证号码不正确", app.lastToast());
        app.type("real_cardnum_text", "140202199013072536").click("submit_text"); // right check digit, no 13th month
        assertEquals("身份证号码不正确", app.lastToast());
        // All four refusals are caught on the device, so no submit request exists yet.
        assertNull(app.server.last("/realname/submit"));

        // a valid number with a small x goes out with a capital X; this ID is already verified elsewhere
        app.server.state.put("failNext", "/realname/submit");
        app.server.state.put("failMessage", "该信息已经被认证");
        app.type("real_cardnum_text", "14020219930202002x").click("submit_text");
        assertEquals("14020219930202002X", app.server.last("/realname/submit").params.get("idNumber"));
        // The server's "already verified" message becomes a dialog offering to move the identity
        // to this account, and the screen stays open.
        assertEquals("该身份证已经绑定在其他账号下，您需要变更身份认证到该账号？", app.text("tv_content"));
        assertEquals("RealNameAuthActivity", top());
    }

    @Test
    public void rejectedRealNameShowsTheReasonAndOffersResubmission() {
        app.server.state.put("realNameState", "3");
        openMine("13800138000");
        app.click("realname_layout");
        assertEquals("RealNameDetailActivity", top());
        assertEquals("身份证照片不清晰，请重新上传", app.text("tv_reason"));
        app.click("bt_resubmit");
        assertEquals("MyRealnameActivity", top());
    }

    @Test
    public void drivingLicenceChecksAndTheDirectSubmitOfACClassLicence() {
        app.server.state.put("licenceState", "0");
        openMine("13800138000");
        app.click("drive_auth_layout");
        pickPhoto("card_layout1", "licence.jpg");
        app.click("next_txt");
        assertEquals("DriverLicenseAuthActivity", top());

        app.click("submit_text");
        // The checks run in a fixed order: issuing office, agreement, match with the verified ID,
        // then length.
        assertEquals("请输入驾驶证发证机关", app.lastToast());
        app.type("driver_edit", "大同市公安局交通警察支队").click("submit_text");
        assertEquals("请同意协议", app.lastToast());
        app.click("agree_icon").type("card_edit", "14020219930202002X").click("submit_text");
        // A well-formed 18-character number that differs from the verified identity is refused as
        // a mismatch.
        assertEquals("驾驶证信息与实名认证信息不符", app.lastToast());
        app.type("card_edit", "1402021990030725").click("submit_text");
        // "1402021990030725" has 16 characters, short of the required 18.
        assertEquals("证件号码长度必须是18位", app.lastToast());
        assertNull(app.server.last("/driverLicence/submit"));

        // a C class needs no qualification certificate: submitted from here
        app.type("card_edit", "140202199003072532").click("car_edit").click("C1");
        assertEquals("提交", app.text("submit_text"));
        // The long-term box makes the end date go out as 2999-12-31.
        app.click("cb_longtime").click("submit_text");
        assertEquals("驾驶证认证提交成功", app.lastToast());
        FreightServer.Req submit = app.server.last("/driverLicence/submit");
        assertEquals("C1", submit.params.get("drivingModel"));
        assertEquals("2999-12-31", submit.params.get("invalidDate")); // long-term
        assertEquals("140202199003072532", submit.params.get("licenceNumber"));
        assertEquals("ocr/licence.jpg", submit.params.get("licenceImgUp"));
        // A C class submit returns straight to the main tabs, with no certificate screen.
        assertEquals("MainActivity", top());
    }

    @Test
    public void rejectedLicenceIsResubmittedWithTheStoredPhoto() {
        app.server.state.put("licenceState", "3");
        openMine("13800138000");
        app.click("drive_auth_layout");
        assertEquals("DriverInfoActivity", top());
        assertEquals("驾驶证照片不清晰，请重新上传", app.text("tv_reason"));
        app.click("bt_resubmit");
        assertEquals("MyDriverAuthActivity", top());
        app.click("next_txt"); // the stored photo, unchanged: no new recognition

        assertNull(app.server.last("/driverLicense/ocr"));
        assertEquals("DriverLicenseAuthActivity", top());
        assertEquals("140202199003072532", app.text("card_edit"));
        assertEquals("A2", app.text("car_edit"));
        assertEquals("大同市公安局交通警察支队", app.text("driver_edit"));
        app.click("agree_icon").click("submit_text");
        app.type("et_cred_no", "14020219900307253200").click("next_txt");
        FreightServer.Req submit = app.server.last("/driverLicence/submit");
        // The rejected licence is resubmitted with its stored server path, marked type "2", and
        // with no files attached.
        assertEquals("/licence/10001.jpg", submit.params.get("licenceImgUp"));
        assertEquals("2", submit.params.get("type")); // not a fresh recognition
        assertTrue(submit.files.isEmpty());
    }

    @Test
    public void vehicleInputChecksAndTheDirectSubmitOfALightTruck() {
        openMine("13800138000");
        app.click("mine_vehicle_layout").click("tv_addcar");
        app.click("next_text");
        // The vehicle form checks the main page first, then the vice page, one toast per missing
        // photo.
        assertEquals("请选择行驶证主页", app.lastToast());
        pickPhoto("card_layout1", "vehicle-main.jpg");
        app.click("next_text");
        assertEquals("请选择行驶证副页", app.lastToast());
        pickPhoto("card_layout2", "vehicle-vice.jpg");
        app.click("next_text");
        assertEquals("VehicleAuthActivity", top());

        app.type("zhu_edit", "6K02").click("submit_text");
        assertEquals("请输入正确的车牌号", app.lastToast());
        app.type("zhu_edit", "12345").click("submit_text"); // 晋B12345 is mine already
        assertEquals("请不要重复提交相同的车辆", app.lastToast());
        app.type("zhu_edit", "6K021").click("submit_text");
        assertEquals("请输入使用性质", app.lastToast());
        app.type("used_txt", "货运").type("frame_num_edit", "LFWSRXSJ5K1A2037").click("submit_text");
        // The VIN here has 16 characters; 17 are required.
        assertEquals("请输入17位正确的车辆识别代号", app.lastToast());
        app.type("frame_num_edit", "LFWSRXSJ5K1A20371").type("feight_all_num_edit", "99").click("submit_text");
        // A total mass of 99 is below the minimum of 100 and is refused.
        assertEquals("质量应大于100", app.lastToast());
        assertNull(app.server.last("/vehicle/androidSubmit"));

        // a plain truck under 4500 kg needs no road transport licence: submitted from here
        app.click("type_edit").click("重型普通货车");
        // Choosing a plain truck reveals the total-weight field, which decides whether a road
        // licence is needed.
        assertTrue(app.has("et_total_weight"));
        app.type("et_total_weight", "4000");
        assertEquals("提交", app.text("submit_text"));
        app.click("submit_text");
        assertEquals("提交成功", app.lastToast());
        FreightServer.Req submit = app.server.last("/vehicle/androidSubmit");
        assertEquals("H01", submit.params.get("vehicleTypeCode"));
        assertEquals("4000", submit.params.get("vclTn"));
        // vclTn carries the typed 4000, while ldTn is expected as 14000.
        assertEquals("14000", submit.params.get("ldTn"));
        assertEquals("晋B6K021", submit.params.get("mainPlate"));
        // The vice page goes out as its recognition key, not as a file.
        assertEquals("ocr/vehicle-vice.jpg", submit.params.get("licenceImgDown"));
        assertEquals("MyVehicleActivity", top());
        assertTrue(app.has("晋B6K021"));
    }

    @Test
    public void rejectedVehicleShowsTheReasonAndIsResubmittedFromItsStoredLicence() {
        openMine("13800138000");
        // 晋B24680 is the account's rejected vehicle, so its detail shows the reason row.
        app.click("mine_vehicle_layout").click("晋B24680");
        assertEquals("行驶证照片不清晰", app.text("tv_not_pass_reason"));
        app.click("重新提交");
        assertEquals("MyAddVehicleActivity", top());
        app.click("next_text"); // photos unchanged: no new recognition
        assertNull(app.server.last("/vehicleLicense/ocr"));
        assertEquals("VehicleAuthActivity", top());
        // The plate's rest and the VIN are filled from the stored licence without a new
        // recognition.
        assertEquals("24680", app.text("zhu_edit"));
        assertEquals("LFWSRXSJ5K1A10003", app.text("frame_num_edit"));
    }

    @Test
    public void faceSignRefusedByTheServerShowsItsMessage() {
        shadowOf(app.app()).grantPermissions(Manifest.permission.CAMERA);
        openMine("13800138000");
        // Failing the sign request shows the server's message as a toast before any face step
        // starts.
        app.server.state.put("failNext", "/faceCode/getLiveSign");
        app.server.state.put("failMessage", "人脸认证次数已用完");
        app.click("face_auth_layout");
        assertEquals("人脸认证次数已用完", app.lastToast());
    }
}
