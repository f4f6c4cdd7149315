/*
 * Stand-in for the app's freight platform server, which cannot be had here (test scope only).
 * A plain in-process HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 and a free port. It
 * answers the endpoints the app calls (login and register, goods sources, waybills and their
 * loading and unloading, scans, verifications, vehicles, bills, bank cards, settings, feedback,
 * messages, the transport tab, the location trail, updates), in the JSON shapes the app's beans
 * read, from the data file freight-data.json next to it and from what it was sent: a login answers
 * for the phone number typed, an uploaded form or photo is kept so a later list or detail shows it.
 * It records every request so a test can check what the app sent.
 *
 * Answers: {"code":200,"message":"success","data":...}; a refused request gets its HTTP status
 * (400, 401, 404) with {"code":..,"message":..}. The token refresh POST /auth/oauth/token answers
 * the bare token JSON, as does the goods list asked for with a JSON body (PayHttpUtils callers read
 * the body itself).
 *
 * State keys a test (or the start's "server KEY VALUE" step) may set:
 *   realNameState, licenceState (String "0".."3", default "2"), faceState (0/2/3, default 0),
 *   vehicleState (audit state reported for every vehicle, unset by default),
 *   smsCode (when set, codes must match), password,
 *   versionNumber (default "1" = no update), needUpd ("1" = forced),
 *   scanState (200 = the waybill QR was scanned by the broker), changeShiftState (200 = taken over),
 *   entryState / entryExamineStatus (station entry), "order:<id>:<field>" (sets a field of a
 *   waybill at the next request, e.g. "order:o3:orderState" = 400), expired (true: protected
 *   requests need the token the last refresh issued), refreshFails (true: the refresh answers 401),
 *   failNext (a path part: the next matching request gets 400, or the HTTP status in failCode,
 *   with failMessage),
 *   token / refreshedToken (written by the server).
 */
package com.dorrinex.newtrunk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FreightServer {

    /** One request as received. */
    public static class Req {
        public String method, path, body, authorization;
        /** Query, urlencoded form, multipart form fields and top-level JSON body fields. */
        public Map<String, String> params = new LinkedHashMap<>();
        /** For each multipart file: its field name, then its file name. */
        public List<String> files = new ArrayList<>();
    }

    /** Settable by tests; see the keys at the top of this file. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    /** A grey 1x1 PNG, the answer for any image the server did not receive. */
    private static final byte[] PNG = {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0,
            0, 31, 21, -60, -119, 0, 0, 0, 13, 73, 68, 65, 84, 120, -100, 99, 104, 104, 104, -8, 15, 0, 5, -124, 2, -128, -116, -51, 102,
            38, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final List<Req> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger active = new AtomicInteger();
    private volatile long lastSeen;
    private HttpServer server;
    private int seq = 100;
    private JsonObject entry; // the open coal-station entry, if any
    private String[] g;       // groups of the last matched path pattern

    public FreightServer() {
        String text;
        try (InputStream in = FreightServer.class.getResourceAsStream("freight-data.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("freight-data.json not found next to FreightServer", e);
        }
        Calendar c = Calendar.getInstance();
        text = text.replace("${today}", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
        for (int i = 0; i < 3; i++) {
            text = text.replace("${month" + i + "}", new SimpleDateFormat("yyyy-MM").format(c.getTime()));
            c.add(Calendar.MONTH, -1);
        }
        data = JsonParser.parseString(text).getAsJsonObject();
        for (String list : new String[]{"goods", "orders"}) {
            String defaults = list.equals("goods") ? "goodsDefaults" : "orderDefaults";
            JsonArray merged = new JsonArray();
            for (JsonElement e : data.getAsJsonArray(list)) {
                merged.add(merge(data.getAsJsonObject(defaults), e.getAsJsonObject()));
            }
            data.add(list, merged);
        }
        state.put("realNameState", "2");
        state.put("licenceState", "2");
        state.put("token", "");
        JsonArray registered = new JsonArray();
        registered.add(data.getAsJsonObject("driver").get("username"));
        data.add("registered", registered);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** True while a request is being handled or was received in the last ~100 ms. */
    public boolean busy() {
        return active.get() > 0 || System.currentTimeMillis() - lastSeen < 100;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public List<Req> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public Req last(String pathPart) {
        List<Req> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.contains(pathPart)) {
                return all.get(i);
            }
        }
        return null;
    }

    // ---- transport ----

    private static class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        active.incrementAndGet();
        lastSeen = System.currentTimeMillis();
        try {
            Answer a;
            try {
                Req r = read(ex);
                requests.add(r);
                synchronized (this) {
                    a = dispatch(r);
                }
            } catch (RuntimeException e) {
                a = fail(500, "stand-in error: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", a.type);
            ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(a.body);
            }
        } finally {
            ex.close();
            lastSeen = System.currentTimeMillis();
            active.decrementAndGet();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.path = URLDecoder.decode(r.path.replace("+", "%2B"), StandardCharsets.UTF_8);
        r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        byte[] raw = readAll(ex.getRequestBody());
        r.body = new String(raw, StandardCharsets.UTF_8);
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.body, r.params);
        } else if (type.startsWith("application/json") && r.body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.body).getAsJsonObject().entrySet()) {
                r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9), raw, r);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(String boundary, byte[] raw, Req r) {
        String s = new String(raw, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : s.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                String fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                r.files.add(name.group(1));
                r.files.add(fileName);
                uploads.put("last", content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- answers ----

    private Answer ok(Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "success");
        o.add("data", value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        return json(200, o);
    }

    /** A refusal: HTTP status = code, body {code, message}. */
    private Answer fail(int code, String message) {
        return refusal(code, code, message);
    }

    /** HTTP 200 with a code other than 200 in the body. */
    private Answer logic(int code, String message) {
        return refusal(200, code, message);
    }

    private Answer refusal(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return json(status, o);
    }

    private Answer json(int status, JsonElement body) {
        return new Answer(status, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ---- the endpoints ----

    private boolean m(String path, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(path);
        if (!matcher.matches()) {
            return false;
        }
        g = new String[matcher.groupCount() + 1];
        for (int i = 0; i < g.length; i++) {
            g[i] = matcher.group(i);
        }
        return true;
    }

    private Answer dispatch(Req r) {
        String path = r.path;
        String method = r.method;
        applyOrderFields();

        Object failNext = state.get("failNext");
        if (failNext != null && path.contains(failNext.toString())) {
            state.remove("failNext");
            return fail(intState("failCode", 400), str("failMessage", "操作失败"));
        }
        // static files: images (Glide loads <host>/images/<url>), the update package
        if (path.startsWith("/images/")) {
            byte[] b = uploads.get(path.substring("/images/".length()));
            return new Answer(200, "image/png", b != null ? b : PNG);
        }
        if (path.startsWith("/FILE-SERVICE/download/")) {
            return new Answer(200, "application/vnd.android.package-archive", new byte[32 * 1024]);
        }
        if (path.equals("/auth/oauth/token")) {
            if (bool("refreshFails")) {
                JsonObject o = new JsonObject();
                o.addProperty("error", "invalid_token");
                return json(401, o);
            }
            String token = "tok-r-" + (++seq);
            state.put("token", token);
            state.put("refreshedToken", token);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("refresh_token", "ref-" + seq);
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", 43199);
            return json(200, o);
        }
        boolean open = path.contains("/sendVerifCode") || path.startsWith("/admin/v1.0/user/login/")
                || path.equals("/admin/v1.0/user/register") || path.contains("/version/getNewVersion");
        if (!open && bool("expired") && !("Bearer " + state.get("refreshedToken")).equals(r.authorization)) {
            return fail(401, "登录已过期");
        }
        JsonObject driver = data.getAsJsonObject("driver");

        // ---- login, register, profile, settings ----
        if (m(path, "/admin/v1.0/user/([^/]+)/sendVerifCodeForLogin")) {
            JsonObject o = new JsonObject();
            o.addProperty("status", 0);
            o.addProperty("message", "验证码已发送");
            return ok(o);
        }
        if (path.endsWith("/sendVerifCodeForRegister")) {
            String[] seg = path.split("/");
            String phone = seg[seg.length - 2];
            return registered().contains(new JsonPrimitive(phone)) ? logic(201, "该账号已注册") : ok(null);
        }
        if (path.equals("/admin/v1.0/user/login/code") || path.equals("/admin/v1.0/user/login/pwd")
                || path.equals("/admin/v1.0/user/register")) {
            boolean register = path.endsWith("register");
            String phone = p(r, register ? "cellPhoneNumber" : "username");
            if (register && registered().contains(new JsonPrimitive(phone))) {
                return logic(201, "该账号已注册");
            }
            if (path.endsWith("pwd")) {
                if (state.containsKey("password") && !str("password", "").equals(p(r, "password"))) {
                    return fail(400, "密码错误");
                }
            } else if (state.containsKey("smsCode") && !str("smsCode", "").equals(p(r, "verCode"))) {
                return fail(400, "验证码错误");
            }
            if (register) {
                // a new user: nothing verified yet
                driver.addProperty("realname", "");
                driver.addProperty("idNumber", "");
                state.put("realNameState", "0");
                state.put("licenceState", "0");
                state.put("faceState", 0);
            }
            if (!registered().contains(new JsonPrimitive(phone))) {
                registered().add(phone);
            }
            driver.addProperty("username", phone);
            String token = "tok-" + phone + "-" + (++seq);
            state.put("token", token);
            JsonObject user = new JsonObject();
            user.add("id", driver.get("id"));
            user.addProperty("identity", 1);
            user.add("realname", driver.get("realname"));
            user.addProperty("realnameAuth", intState("realNameState", 0));
            user.addProperty("type", 3);
            user.add("userSerialNumber", driver.get("userSerialNumber"));
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("refresh_token", "ref-" + seq);
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", 43199);
            o.add("user", user);
            return ok(o);
        }
        if (m(path, "/admin/v1.0/driver/([^/]+)")) {
            return ok(driverInfo());
        }
        if (m(path, "/admin/v1.0/user/([^/]+)/uploadHeadImg")) {
            driver.addProperty("headImg", "/" + keepUpload("head"));
            return ok(null);
        }
        if (m(path, "/admin/v1.0/user/([^/]+)/sendVerifCodeForAlterUsername")) {
            return ok(null);
        }
        if (path.equals("/admin/v1.0/user/alterUsername")) {
            if (registered().contains(new JsonPrimitive(p(r, "newUsername")))) {
                return fail(400, "该手机号已注册");
            }
            driver.addProperty("username", p(r, "newUsername"));
            registered().add(p(r, "newUsername"));
            return ok(null);
        }
        if (path.equals("/admin/v1.0/user/reset/sendVerifyCode")) {
            return ok(null);
        }
        if (path.equals("/admin/v1.0/user/reset/newPwd")) {
            state.put("password", p(r, "newPwd"));
            return ok(null);
        }
        if (path.equals("/admin/v1.0/user/logout")) {
            state.put("token", "");
            return ok(null);
        }
        if (path.endsWith("/version/getNewVersion")) {
            JsonObject o = data.getAsJsonObject("version").deepCopy();
            o.addProperty("versionNumber", str("versionNumber", "1"));
            o.addProperty("needUpd", str("needUpd", "0"));
            o.addProperty("apkDownloadUrl", url() + "/FILE-SERVICE/download/goodDriver.apk");
            return ok(o);
        }

        // ---- real name, driving licence ----
        if (path.equals("/admin/v2.0/auth/realname/ocr")) {
            JsonObject o = data.getAsJsonObject("ocr").getAsJsonObject("realname").deepCopy();
            String st = str("realNameState", "0");
            o.addProperty("code", st.equals("1") || st.equals("2") ? 100 : 0);
            JsonObject wrap = new JsonObject();
            wrap.add("data", o);
            return ok(wrap);
        }
        if (m(path, "/admin/v1.0/auth/realname/userId/([^/]+)")) {
            JsonObject o = new JsonObject();
            o.add("realname", driver.get("realname"));
            o.add("idNumber", driver.get("idNumber"));
            return ok(o);
        }
        if (path.equals("/admin/v2.0/auth/realname/submit")) {
            driver.addProperty("realname", p(r, "realname"));
            driver.addProperty("idNumber", p(r, "idNumber"));
            state.put("realNameState", "1");
            return ok(null);
        }
        if (m(path, "/admin/v3.2/auth/realname/userId/([^/]+)")) {
            JsonObject o = new JsonObject();
            o.add("realname", driver.get("realname"));
            o.add("idNumber", driver.get("idNumber"));
            o.addProperty("state", intState("realNameState", 0));
            o.addProperty("msg", intState("realNameState", 0) == 3 ? "身份证照片不清晰，请重新上传" : "");
            return ok(o);
        }
        if (path.equals("/admin/v2.0/auth/driverLicense/ocr")) {
            JsonObject o = data.getAsJsonObject("ocr").getAsJsonObject("licence").deepCopy();
            if (!driver.get("idNumber").getAsString().isEmpty()) {
                o.add("name", driver.get("realname"));
                o.add("licenceNumber", driver.get("idNumber"));
            }
            return ok(o);
        }
        if (path.equals("/admin/v1.2/auth/driverLicence/submit")) {
            JsonObject lic = data.getAsJsonObject("licence");
            for (String k : new String[]{"drivingModel", "startDate", "invalidDate", "certificate", "issuingUnit", "licenceImgUp"}) {
                if (r.params.containsKey(k)) {
                    lic.addProperty(k, p(r, k));
                }
            }
            if (!r.files.isEmpty()) {
                lic.addProperty("licenceImgUp", keepUpload("licence"));
            }
            driver.addProperty("drivingModel", p(r, "drivingModel"));
            state.put("licenceState", "1");
            return ok(null);
        }
        if (m(path, "/admin/v3.2/auth/driverLicence/userId/([^/]+)")) {
            JsonObject o = data.getAsJsonObject("licence").deepCopy();
            o.add("userId", driver.get("id"));
            o.add("realname", driver.get("realname"));
            o.add("driverIdNumber", driver.get("idNumber"));
            o.addProperty("licenceImgUpUrl", url() + "/images/" + o.get("licenceImgUp").getAsString().replaceFirst("^/", ""));
            o.addProperty("state", intState("licenceState", 0));
            o.addProperty("msg", intState("licenceState", 0) == 3 ? "驾驶证照片不清晰，请重新上传" : "");
            return ok(o);
        }

        // ---- vehicles ----
        if (m(path, "/admin/v1.0/vehicle/(all|available)/userId/([^/]+)")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("vehicles")) {
                JsonObject v = vehicle(e.getAsJsonObject());
                if (g[1].equals("all") || v.get("auditState").getAsInt() == 2) {
                    out.add(v);
                }
            }
            return ok(out);
        }
        if (path.equals("/admin/v2.0/auth/vehicleLicense/ocr")) {
            return ok(data.getAsJsonObject("ocr").getAsJsonObject("vehicle"));
        }
        if (path.equals("/admin/dict/vehicle/getDictList")) {
            JsonObject wrap = new JsonObject();
            wrap.add("data", data.getAsJsonObject("vehicleDict"));
            return ok(wrap);
        }
        if (path.equals("/admin/v1.2/auth/vehicle/androidSubmit")) {
            String plate = p(r, "mainPlate");
            JsonObject target = r.params.containsKey("addOrUpdate") ? find("vehicles", p(r, "addOrUpdate")) : null;
            for (JsonElement e : data.getAsJsonArray("vehicles")) {
                if (e != target && e.getAsJsonObject().get("mainPlate").getAsString().equals(plate)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("code", "registered");
                    return ok(o);
                }
            }
            if (target == null) {
                target = new JsonObject();
                target.addProperty("id", "v" + (++seq));
                target.addProperty("createTime", now());
                data.getAsJsonArray("vehicles").add(target);
            }
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().equals("userId") && !e.getKey().equals("addOrUpdate")) {
                    target.addProperty(e.getKey(), e.getValue());
                }
            }
            if (!r.files.isEmpty()) {
                target.addProperty("mainImg", keepUpload("vehicle"));
            }
            target.addProperty("auditState", 1);
            target.addProperty("msg", "");
            JsonObject o = new JsonObject();
            o.addProperty("code", "success");
            return ok(o);
        }
        if (m(path, "/admin/v2.0/vehicle/detailForDriver/([^/]+)/([^/]+)")) {
            JsonObject v = find("vehicles", g[2]);
            return v == null ? fail(400, "车辆不存在") : ok(vehicle(v));
        }
        if (m(path, "/admin/v1.0/vehicle/([^/]+)/remove/userId/([^/]+)")) {
            JsonObject v = find("vehicles", g[1]);
            if (v == null) {
                return fail(400, "车辆不存在");
            }
            data.getAsJsonArray("vehicles").remove(v);
            return ok(null);
        }

        // ---- goods ----
        if (path.equals("/goods/v2.0/goods/homePage/goodsList")) {
            List<JsonElement> hits = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("goods")) {
                JsonObject goods = e.getAsJsonObject();
                if (area(goods, "startPlaceCode", p(r, "startPlaceCode")) && area(goods, "endPlaceCode", p(r, "endPlaceCode"))
                        && (p(r, "companyBrokerId").isEmpty() || p(r, "companyBrokerId").equals(s(goods, "brokerId")))
                        && (p(r, "search").isEmpty() || (s(goods, "goodsName") + s(goods, "startPlaceFullName")
                        + s(goods, "endPlaceFullName") + s(goods, "orgName")).contains(p(r, "search")))) {
                    hits.add(goods);
                }
            }
            JsonObject page = page(hits, r);
            // The JSON-body callers (PayHttpUtils) read the list from the body itself.
            return String.valueOf(r.body).trim().startsWith("{") ? json(200, page) : ok(page);
        }
        if (path.equals("/goods/v1.0/goods/getGoodsInfo")) {
            JsonObject goods = find("goods", p(r, "goodsId"));
            return goods == null ? fail(400, "货源不存在") : ok(goods);
        }
        if (m(path, "/goods/v1.0/goods/getDriverBroker/([^/]+)/GoodsList")) {
            List<JsonElement> hits = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("goods")) {
                if (s(e.getAsJsonObject(), "brokerId").equals(g[1])) {
                    hits.add(e);
                }
            }
            return ok(page(hits, r));
        }
        if (path.equals("/order/v1.0/order/save/info") || path.equals("/order/v2.0/order/directLoad")) {
            JsonObject goods = find("goods", p(r, "goodsId"));
            JsonObject vehicle = find("vehicles", p(r, "vehicleId"));
            if (goods == null || vehicle == null) {
                return fail(400, goods == null ? "货源不存在" : "请选择车辆");
            }
            JsonObject order = newOrder(goods, vehicle);
            if (path.endsWith("directLoad")) {
                order.addProperty("orderState", 300);
                order.addProperty("sendNetWeight", Double.parseDouble(p(r, "weight").isEmpty() ? "0" : p(r, "weight")));
                order.addProperty("loadingTime", now());
                return ok(order.get("id").getAsString());
            }
            JsonObject o = new JsonObject();
            o.add("id", order.get("id"));
            return ok(o);
        }

        // ---- waybills ----
        if (path.equals("/order/v2.0/order/list")) {
            String filter = p(r, "orderState");
            List<JsonElement> hits = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("orders")) {
                int st = e.getAsJsonObject().get("orderState").getAsInt();
                boolean in;
                switch (filter) {
                    case "taken": in = st == 100 || st == 200; break;
                    case "executing": case "waitUnloading": in = st == 300; break;
                    case "completed": in = st == 400 || st == 500; break;
                    case "cancelled": in = st == 10 || st == 20; break;
                    default: in = true;
                }
                if (in) {
                    hits.add(e);
                }
            }
            return ok(page(hits, r));
        }
        if (m(path, "/order/v1.0/order/([^/]+)/detail")) {
            JsonObject order = find("orders", g[1]);
            return order == null ? fail(400, "运单不存在") : ok(order);
        }
        if (m(path, "/order/v2.0/order/driver/(loading|unloading)/save")) {
            JsonObject order = find("orders", p(r, "orderId"));
            boolean load = g[1].equals("loading");
            int st = order == null ? 0 : order.get("orderState").getAsInt();
            if (order == null || (load ? st != 100 && st != 200 : st != 300)) {
                return fail(400, load ? "当前运单不能装车" : "当前运单不能卸车");
            }
            double weight = Double.parseDouble(p(r, "weight").isEmpty() ? "0" : p(r, "weight"));
            order.addProperty("orderState", load ? 300 : 400);
            order.addProperty(load ? "sendNetWeight" : "receiveNetWeight", weight);
            order.addProperty(load ? "loadingTime" : "unloadingTime", now());
            if (!load) {
                order.addProperty("receiveTime", now());
                order.addProperty("totalMoney", String.format(Locale.ROOT, "%.2f", weight * order.get("unitPrice").getAsDouble()));
                order.addProperty("payMoney", order.get("totalMoney").getAsString());
            }
            if (r.params.containsKey("billPicturesUrl")) {
                setBill(order, load ? 1 : 2, p(r, "billPicturesUrl"));
            }
            return ok(null);
        }
        if (path.equals("/order/v1.0/order/cancel")) {
            JsonObject order = find("orders", p(r, "orderId"));
            int st = order == null ? 0 : order.get("orderState").getAsInt();
            if (st != 100 && st != 200) {
                return fail(400, "当前运单不能取消");
            }
            order.addProperty("orderState", 10);
            order.addProperty("remarks", p(r, "reason"));
            return ok(null);
        }
        if (path.equals("/order/v1.0/order/appraises/save/info")) {
            JsonObject order = find("orders", p(r, "orderId"));
            if (order == null) {
                return fail(400, "运单不存在");
            }
            order.addProperty("evaluationState", 1);
            JsonObject ev = new JsonObject();
            for (String k : new String[]{"brokerId", "goodsName", "startPlaceName", "endPlaceName", "pdyTime", "orderState"}) {
                ev.add(k, order.get(k));
            }
            ev.add("orderId", order.get("id"));
            int sum = 0;
            for (String k : new String[]{"hyzs", "fwtd", "jssx", "fyhl", "dhzq"}) {
                ev.addProperty(k, p(r, k));
                sum += Integer.parseInt(p(r, k).isEmpty() ? "0" : p(r, k));
            }
            ev.addProperty("zhdf", Math.round(sum / 5f));
            ev.addProperty("remarks", p(r, "remarks"));
            ev.addProperty("createTime", now());
            data.getAsJsonArray("evaluations").add(ev);
            return ok(null);
        }
        if (path.equals("/order/v1.0/order/appraises/list")) {
            List<JsonElement> hits = new ArrayList<>();
            JsonArray all = data.getAsJsonArray("evaluations");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (p(r, "brokerId").isEmpty() || p(r, "brokerId").equals(s(all.get(i).getAsJsonObject(), "brokerId"))) {
                    hits.add(all.get(i));
                }
            }
            return ok(page(hits, r));
        }
        if (path.equals("/order/v1.0/pda/test/uploadFiles")) {
            // The app cuts the address out of the text after "url=".
            return ok("UploadFileVO(url=" + url() + "/images/" + keepUpload("slip") + ")");
        }
        if (path.equals("/order/v2.0/order/driver/billPictureUrl/save")) {
            JsonObject order = find("orders", p(r, "orderId"));
            if (order == null) {
                return fail(400, "运单不存在");
            }
            setBill(order, "1".equals(p(r, "billPicturesType")) ? 1 : 2, p(r, "billPicturesUrl"));
            return ok(null);
        }
        if (path.equals("/order/v2.0/order/getWaitUnloadingOrderCount")) {
            int n = 0;
            for (JsonElement e : data.getAsJsonArray("orders")) {
                n += e.getAsJsonObject().get("orderState").getAsInt() == 300 ? 1 : 0;
            }
            return ok(n);
        }

        // ---- transport tab: current waybill, its QR, scan results, slip upload, shift handover ----
        if (path.equals("/order/v1.3/order/info/driver")) {
            JsonObject order = currentOrder();
            JsonObject o = order == null ? new JsonObject() : order.deepCopy();
            o.addProperty("workState", order == null ? 0 : 1);
            if (order != null) {
                o.add("orderId", order.get("id"));
                o.addProperty("entered", entry != null ? 1 : 0);
            }
            return ok(o);
        }
        if (m(path, "/order/v1.0/order/([^/]+)/(driverCodeInfo|scan)")) {
            JsonObject order = find("orders", g[1]);
            return order == null ? fail(400, "运单不存在") : ok(scanInfo(order));
        }
        if (m(path, "/order/v1.0/order/driver/(accept|warning)/(pdy|loadingUser|unloadingUser|changeShifts)")) {
            JsonObject order = find("orders", p(r, "orderId"));
            if (order == null) {
                return fail(400, "运单不存在");
            }
            state.remove("scanState");
            // a disputed unloading is answered with the same goods-to-load-next object as an accepted one
            // (the app reads it either way), but leaves the waybill as it was
            boolean warning = g[1].equals("warning");
            if (g[2].equals("changeShifts") || warning && !g[2].equals("unloadingUser")) {
                return ok("已提交");
            }
            int st = order.get("orderState").getAsInt();
            int from = g[2].equals("pdy") ? 100 : g[2].equals("loadingUser") ? 200 : 300;
            if (!warning) {
                if (st != from) {
                    return ok("二维码已失效，请重新扫码");
                }
                order.addProperty("orderState", from + 100);
                order.addProperty(from == 100 ? "pdyTime" : from == 200 ? "loadingTime" : "unloadingTime", now());
                if (from != 300) {
                    return ok("确认成功");
                }
            }
            JsonObject goods = find("goods", s(order, "goodsId"));
            JsonObject o = new JsonObject();
            for (String k : new String[]{"goodsId", "goodsName", "startPlaceName", "endPlaceName", "vehicleId", "vehicleNumber", "vehicleType"}) {
                o.add(k, order.get(k));
            }
            o.add("orderId", order.get("id"));
            o.addProperty("unitPrice", order.get("unitPrice").getAsString());
            o.addProperty("surplusWeight", goods == null ? "0" : s(goods, "surplusWeight"));
            return ok(o);
        }
        if (path.equals("/order/v2.2/order/endPlace/uploadBd")) {
            JsonObject order = find("orders", p(r, "orderId"));
            if (order == null) {
                return fail(400, "运单不存在");
            }
            order.addProperty("endPlaceUploadBdState", 1);
            order.addProperty("endPlaceUploadBdUrl", keepUpload("bd"));
            order.addProperty("endPlaceUploadBdTime", System.currentTimeMillis());
            return ok(null);
        }
        if (m(path, "/admin/v1.0/user/([^/]+)/location")) {
            return ok(data.getAsJsonObject("contactLocation"));
        }
        if (m(path, "/order/v1.0/order/([^/]+)/changeShifts/show")) {
            JsonObject order = find("orders", g[1]);
            if (order == null) {
                return fail(400, "运单不存在");
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"endPlaceFullName", "endPlaceName", "fhdwName", "goodsName", "orderState", "sendNetWeight",
                    "shdwName", "startPlaceFullName", "startPlaceName", "vehicleNumber"}) {
                o.add(k, order.get(k));
            }
            o.add("orderId", order.get("id"));
            o.addProperty("changeShiftsId", "cs-" + g[1]);
            o.addProperty("changeShiftState", intState("changeShiftState", 100));
            return ok(o);
        }
        if (m(path, "/order/v1.0/order/([^/]+)/changeShifts/([^/]+)/callback")) {
            JsonObject o = new JsonObject();
            o.addProperty("state", intState("changeShiftState", 100));
            return ok(o);
        }

        // ---- coal station entry ----
        if (path.equals("/order/v1.0/fjc/get/not/complete/record")) {
            return ok(entry);
        }
        if (m(path, "/order/v1.0/fjc/driver/send/info/(save|upd)")) {
            if (g[1].equals("save") || entry == null) {
                entry = new JsonObject();
                entry.addProperty("id", "fjc" + (++seq));
                JsonObject order = currentOrder();
                entry.addProperty("ordernumber", order != null ? s(order, "orderNumber") : "FJC" + seq);
            }
            for (String k : new String[]{"coaltype", "fhdw", "platenumber", "sendgrossweight", "sendnetweight"}) {
                entry.addProperty(k, p(r, k));
            }
            entry.addProperty("fileUrl", keepUpload("fjc"));
            entry.addProperty("state", 100);
            entry.addProperty("examineStatus", "1");
            entry.addProperty("fjcSamplingArea", "");
            entry.addProperty("fjcUnloadingWarehouse", "");
            JsonObject record = entry.deepCopy();
            record.addProperty("operatetime", System.currentTimeMillis());
            data.getAsJsonArray("stationRecords").add(record);
            return ok(entry);
        }
        if (path.equals("/order/v1.0/fjc/driver/send/info/scan")) {
            if (entry == null) {
                return fail(400, "入场数据获取失败");
            }
            int st = intState("entryState", 100);
            entry.addProperty("state", st);
            entry.addProperty("examineStatus", str("entryExamineStatus", "1"));
            if (st == 300) {
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("fjcAssign").entrySet()) {
                    entry.add(e.getKey(), e.getValue());
                }
            }
            JsonObject o = entry.deepCopy();
            if (st == 300 || st == 10) {
                entry = null;
            }
            return ok(o);
        }
        if (path.equals("/order/v1.0/fjc/cancel/upper/station")) {
            entry = null;
            return ok(null);
        }
        if (m(path, "/order/v1.0/fjc/(supplier|coal)/list")) {
            List<JsonElement> hits = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray(g[1].equals("coal") ? "coals" : "suppliers")) {
                if (e.getAsString().contains(p(r, "name"))) {
                    JsonObject o = new JsonObject();
                    o.add("name", e);
                    hits.add(o);
                }
            }
            JsonObject page = page(hits, r);
            JsonObject condition = new JsonObject();
            condition.add("history", new JsonArray());
            page.add("condition", condition);
            return ok(page);
        }
        if (path.equals("/order/v1.0/fjc/sampling/list/get")) {
            return ok(data.getAsJsonArray("sampling"));
        }
        if (path.equals("/order/v1.0/fjc/driver/platform/balance/list")) {
            List<JsonElement> hits = new ArrayList<>();
            data.getAsJsonArray("stationRecords").forEach(e -> hits.add(0, e));
            return ok(page(hits, r));
        }

        // ---- messages, location trail ----
        if (path.equals("/message/v1.0/message/list")) {
            List<JsonElement> hits = new ArrayList<>();
            data.getAsJsonArray("messages").forEach(hits::add);
            return ok(page(hits, r));
        }
        if (path.equals("/message/v1.0/message/del/user")) {
            data.add("messages", new JsonArray());
            return ok(null);
        }
        if (path.equals("/message/v2.0/driverTrail/create")) {
            return ok(null);
        }

        // ---- followed routes and brokers, a broker's page ----
        if (m(path, "/goods/v1.0/places/routeRemind/([^/]+)")) {
            return ok(data.getAsJsonObject("routeRemind"));
        }
        if (path.equals("/goods/v1.0/places/modifyDriverRouteRemind")) {
            data.getAsJsonObject("routeRemind").addProperty("onOff", p(r, "onOff"));
            return ok(null);
        }
        if (m(path, "/goods/v1.0/places/getDriverRouteList/([^/]+)")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("routes")) {
                out.add(route(e.getAsJsonObject()));
            }
            return ok(out);
        }
        if (path.equals("/goods/v1.0/places/saveDriverRoute")) {
            JsonObject route = new JsonObject();
            route.addProperty("id", "r" + (++seq));
            for (String k : new String[]{"startProvince", "startCity", "startCounty", "endProvince", "endCity", "endCounty"}) {
                route.addProperty(k, p(r, k));
            }
            route.addProperty("startPlace", p(r, "startProvince") + p(r, "startCity") + p(r, "startCounty"));
            route.addProperty("endPlace", p(r, "endProvince") + p(r, "endCity") + p(r, "endCounty"));
            data.getAsJsonArray("routes").add(route);
            return ok(null);
        }
        if (m(path, "/goods/v1.0/places/deleteDriverRouteById/([^/]+)/([^/]+)")) {
            JsonObject route = find("routes", g[1]);
            if (route == null) {
                return fail(400, "线路不存在");
            }
            data.getAsJsonArray("routes").remove(route);
            return ok(null);
        }
        if (m(path, "/admin/v1.0/agent/listFocused/([^/]+)")) {
            JsonArray out = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("focusedBrokers")) {
                JsonObject b = find("brokers", id.getAsString());
                if (b != null) {
                    out.add(b);
                }
            }
            return ok(out);
        }
        if (path.equals("/admin/v1.0/agent/focus") || path.equals("/admin/v1.0/agent/cancelFocus")) {
            JsonObject b = find("brokers", p(r, "agentUserId"));
            if (b == null) {
                return fail(400, "经纪人不存在");
            }
            JsonArray focused = data.getAsJsonArray("focusedBrokers");
            JsonPrimitive id = new JsonPrimitive(p(r, "agentUserId"));
            boolean focus = path.endsWith("/focus");
            if (focus != focused.contains(id)) {
                if (focus) {
                    focused.add(id);
                } else {
                    focused.remove(id);
                }
                b.addProperty("focusedCount", b.get("focusedCount").getAsInt() + (focus ? 1 : -1));
            }
            return ok(null);
        }
        if (m(path, "/admin/v1.0/agent/([^/]+)")) {
            JsonObject b = find("brokers", g[1]);
            if (b == null) {
                return fail(400, "经纪人不存在");
            }
            JsonObject o = b.deepCopy();
            o.addProperty("currentUserFocused", String.valueOf(data.getAsJsonArray("focusedBrokers").contains(new JsonPrimitive(g[1]))));
            return ok(o);
        }

        // ---- bills, bank card ----
        if (path.equals("/order/v2.0/settlement/totalBalance")) {
            JsonObject o = new JsonObject();
            o.add("totalBalance", data.get("balance"));
            return ok(o);
        }
        if (path.equals("/order/v2.0/settlement/monthTotalBalance")) {
            // month 1..12: the latest such month up to now; -1 or none: this month
            Calendar c = Calendar.getInstance();
            int wanted = intOr(p(r, "month"), -1);
            if (wanted >= 1 && wanted <= 12) {
                if (wanted > c.get(Calendar.MONTH) + 1) {
                    c.add(Calendar.YEAR, -1);
                }
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.MONTH, wanted - 1);
            }
            String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
            double sum = 0;
            for (JsonElement e : data.getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject();
                if (s(b, "createTime").startsWith(month) && b.get("payMoney").getAsDouble() > 0) {
                    sum += b.get("payMoney").getAsDouble();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalBalance", String.format(Locale.ROOT, "%.2f", sum));
            return ok(o);
        }
        if (path.equals("/pay/v1.0/pay/accountHistory/incAndExp")) {
            // The pay account's own history (wallet transfers, which this version of the app has
            // not): none. The bill screen then lists the settlement payments by the chosen month.
            return ok(new JsonArray());
        }
        if (path.equals("/order/v2.0/settlement/getPayInfoByMonth")) {
            List<JsonElement> hits = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("bills")) {
                String day = s(e.getAsJsonObject(), "createTime").substring(0, 10);
                if ((p(r, "beginDate").isEmpty() || day.compareTo(p(r, "beginDate")) >= 0)
                        && (p(r, "endDate").isEmpty() || day.compareTo(p(r, "endDate")) <= 0)) {
                    hits.add(e);
                }
            }
            JsonObject o = new JsonObject();
            o.add("data", page(hits, r).get("records"));
            return ok(o);
        }
        if (path.equals("/pay/v1.0/pay/userbank/isBind")) {
            JsonObject o = new JsonObject();
            o.add("list", data.getAsJsonArray("bankCards"));
            return ok(o);
        }
        if (path.equals("/pay/v1.0/pay/userbank/facade")) {
            JsonObject o = new JsonObject();
            for (JsonElement e : data.getAsJsonArray("bankCards")) {
                if (s(e.getAsJsonObject(), "bankNumber").equals(p(r, "cardNo"))) {
                    o.addProperty("bindMsg", "该银行卡已绑定");
                    o.addProperty("bindStatus", "false");
                    return ok(o);
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("bankNumber", p(r, "cardNo"));
            card.addProperty("userName", p(r, "userName"));
            data.getAsJsonArray("bankCards").add(card);
            o.addProperty("bindMsg", "绑定成功");
            o.addProperty("bindStatus", "true");
            return ok(o);
        }

        // ---- feedback ----
        if (path.equals("/admin/complaint/v2.0/list")) {
            List<JsonElement> hits = new ArrayList<>();
            data.getAsJsonArray("feedback").forEach(hits::add);
            return ok(page(hits, r));
        }
        if (path.equals("/admin/complaint/v2.0/getTypes")) {
            JsonObject o = new JsonObject();
            o.add("data", data.getAsJsonArray("feedbackTypes"));
            return ok(o);
        }
        if (path.equals("/admin/complaint/v2.0/commit")) {
            JsonObject f = new JsonObject();
            f.addProperty("id", "f" + (++seq));
            f.addProperty("typeCode", p(r, "typeCode"));
            String typeStr = "";
            for (JsonElement e : data.getAsJsonArray("feedbackTypes")) {
                if (s(e.getAsJsonObject(), "value").equals(p(r, "typeCode"))) {
                    typeStr = s(e.getAsJsonObject(), "label");
                }
            }
            f.addProperty("typeStr", typeStr);
            f.addProperty("msg", p(r, "msg"));
            f.addProperty("createTime", now());
            f.add("createUserName", driver.get("realname"));
            f.add("createUserPhone", driver.get("username"));
            f.addProperty("state", 0);
            f.addProperty("score", 0);
            f.addProperty("replyScore", 0);
            JsonArray list = new JsonArray();
            list.add(f);
            list.addAll(data.getAsJsonArray("feedback"));
            data.add("feedback", list);
            return ok(null);
        }
        if (path.equals("/admin/complaint/v2.0/mark")) {
            JsonObject f = find("feedback", p(r, "id"));
            if (f == null) {
                return fail(400, "反馈不存在");
            }
            f.addProperty("score", Integer.parseInt(p(r, "score").isEmpty() ? "0" : p(r, "score")));
            f.addProperty("state", 2);
            return ok(null);
        }

        // ---- face verification's sign (its path lives in the app's Constants; known by its field) ----
        // (the face service's stand-in refuses its licence, so no result is ever saved)
        if ("POST".equals(method) && r.params.containsKey("nonceStr")) {
            return ok("sign" + (++seq));
        }
        return fail(404, "not found");
    }

    // ---- helpers ----

    private JsonObject driverInfo() {
        JsonObject o = data.getAsJsonObject("driver").deepCopy();
        o.addProperty("realnameAuth", str("realNameState", "0"));
        o.addProperty("driverLicenseAuth", str("licenceState", "0"));
        o.addProperty("driverBiopsyAuth", intState("faceState", 0));
        return o;
    }

    private JsonObject vehicle(JsonObject v) {
        JsonObject o = v.deepCopy();
        if (state.containsKey("vehicleState")) {
            o.addProperty("auditState", intState("vehicleState", 2));
        }
        o.addProperty("isQyc", s(o, "vehicleTypeCode").startsWith("Q")); // a tractor (牵引车)
        for (String k : new String[]{"mainImg", "mainViceImg", "roadPermitImg"}) {
            if (o.has(k)) {
                o.addProperty(k + "Url", url() + "/images/" + s(o, k));
            }
        }
        return o;
    }

    /** The waybill the transport tab shows: waiting to unload, else to load, else taken. */
    private JsonObject currentOrder() {
        for (int st : new int[]{300, 200, 100}) {
            for (JsonElement e : data.getAsJsonArray("orders")) {
                if (e.getAsJsonObject().get("orderState").getAsInt() == st) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject newOrder(JsonObject goods, JsonObject vehicle) {
        JsonObject o = data.getAsJsonObject("orderDefaults").deepCopy();
        for (String k : new String[]{"brokerId", "brokerPhone", "orgName", "goodsName", "startPlaceName", "startPlaceFullName",
                "startPlaceLatitude", "startPlaceLongitude", "endPlaceName", "endPlaceFullName", "endPlaceLatitude", "endPlaceLongitude",
                "startPlaceRemark", "endPlaceRemark", "fhdwName", "shdwName", "loadingStartTime", "loadingEndTime", "endPlaceAuto",
                "endPlaceUploadBd", "entry", "totalWeight"}) {
            o.add(k, goods.get(k));
        }
        o.addProperty("id", "o" + (++seq));
        o.addProperty("orderNumber", "YD" + (100000 + seq));
        o.add("goodsId", goods.get("id"));
        o.addProperty("goodsRemarks", s(goods, "remarks"));
        o.addProperty("unitPrice", goods.get("unitPrice").getAsDouble());
        o.addProperty("unitValue", "¥ " + s(goods, "unitPrice") + "/吨");
        o.addProperty("startPlaceAreaCode", s(goods, "startPlaceCode"));
        o.addProperty("endPlaceAreaCode", s(goods, "endPlaceCode"));
        o.add("vehicleId", vehicle.get("id"));
        o.add("vehicleNumber", vehicle.get("mainPlate"));
        o.addProperty("orderState", 100);
        o.addProperty("createTime", now());
        o.addProperty("pdyTime", now());
        JsonArray orders = new JsonArray();
        orders.add(o);
        orders.addAll(data.getAsJsonArray("orders"));
        data.add("orders", orders);
        return o;
    }

    private JsonObject scanInfo(JsonObject order) {
        JsonObject o = new JsonObject();
        o.add("id", order.get("id"));
        o.add("orderId", order.get("id"));
        o.add("scanId", order.get("id"));
        o.add("orderNumber", order.get("orderNumber"));
        o.add("orderState", order.get("orderState"));
        o.add("scanState", new JsonPrimitive(intState("scanState", 100)));
        o.addProperty("orderStateMessage", stateText(order.get("orderState").getAsInt()));
        o.addProperty("hintMessage", "请确认运单信息");
        o.addProperty("driveId", data.getAsJsonObject("driver").get("id").getAsString());
        o.add("driveName", data.getAsJsonObject("driver").get("realname"));
        o.add("orderGoodsName", order.get("goodsName"));
        o.add("orderFhdwName", order.get("fhdwName"));
        o.add("orderShdwName", order.get("shdwName"));
        o.add("orderUnitPrice", order.get("unitPrice"));
        o.add("orderTotalWeight", new JsonPrimitive(0));
        o.add("orderPdyTime", order.get("pdyTime"));
        o.add("orderLoadingTime", order.get("loadingTime"));
        o.add("orderloadingStartTime", order.get("loadingStartTime"));
        o.add("orderloadingEndTime", order.get("loadingEndTime"));
        o.add("scanStartPlaceName", order.get("startPlaceName"));
        o.add("scanStartPlaceFullName", order.get("startPlaceFullName"));
        o.add("scanEndPlaceName", order.get("endPlaceName"));
        o.add("scanEndPlaceFullName", order.get("endPlaceFullName"));
        o.add("scanVehicleNumber", order.get("vehicleNumber"));
        o.add("scanSendNetWeight", order.get("sendNetWeight"));
        o.add("scanReceiveNetWeight", order.get("receiveNetWeight"));
        o.addProperty("scanUnitPrice", order.get("unitPrice").getAsString());
        o.addProperty("scanTotalMoney", Double.parseDouble(s(order, "totalMoney")));
        o.addProperty("scanPayMoney", Double.parseDouble(s(order, "payMoney")));
        o.addProperty("scanOilMoney", s(order, "oilMoney"));
        o.addProperty("scanSmallMoney", s(order, "smallMoney"));
        o.addProperty("scanUnloadingMoney", s(order, "unloadingMoney"));
        o.addProperty("scanSubsidyMoney", s(order, "subsidyMoney"));
        String scanner = order.get("orderState").getAsInt() == 100 ? "pdyId" : order.get("orderState").getAsInt() == 200
                ? "loadingUserId" : "unloadingUserId";
        o.add("scanUpdateUserId", order.get(scanner));
        o.add("xcType", order.get("xcType"));
        o.add("endPlaceUploadBd", order.get("endPlaceUploadBd"));
        o.add("endPlaceUploadBdState", order.get("endPlaceUploadBdState"));
        o.add("endPlaceUploadBdUrl", order.get("endPlaceUploadBdUrl"));
        o.add("endPlaceUploadBdTime", order.has("endPlaceUploadBdTime") ? order.get("endPlaceUploadBdTime") : new JsonPrimitive(0));
        // the coal station's sampler and yard assigned to a waybill bound for it (set on the waybill)
        o.add("fjcSamplingArea", order.get("fjcSamplingArea"));
        o.add("fjcUnloadingWarehouse", order.get("fjcUnloadingWarehouse"));
        o.addProperty("updateTime", now());
        return o;
    }

    private static String stateText(int st) {
        switch (st) {
            case 100: return "待派单";
            case 200: return "待装车";
            case 300: return "待卸车";
            case 400: return "待收款";
            case 500: return "已完成";
            default: return "已取消";
        }
    }

    private JsonObject route(JsonObject route) {
        JsonObject o = route.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (s(goods, "startProvince").equals(s(route, "startProvince")) && s(goods, "endProvince").equals(s(route, "endProvince"))) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"brokerId", "brokerImgUrl", "endPlaceAuto", "endPlaceName", "loadingEndTime", "orgName",
                        "startPlaceName", "surplusWeight", "unitPrice"}) {
                    item.add(k, goods.get(k));
                }
                item.add("goodsId", goods.get("id"));
                list.add(item);
            }
        }
        o.add("goodsIdList", list);
        o.addProperty("goodsNum", list.size());
        return o;
    }

    private void setBill(JsonObject order, int type, String url) {
        String[] parts = (s(order, "billPicturesUrls") + ",").split(",", -1);
        String load = parts[0];
        String unload = parts.length > 1 ? parts[1] : "";
        order.addProperty("billPicturesUrls", type == 1 ? url + (unload.isEmpty() ? "" : "," + unload) : load + "," + url);
    }

    /** Keeps the last uploaded file under a new name and returns that name (relative to /images/). */
    private String keepUpload(String kind) {
        String name = "upload/" + kind + "-" + (++seq) + ".jpg";
        byte[] b = uploads.get("last");
        uploads.put(name, b != null ? b : PNG);
        return name;
    }

    /** Applies and removes the "order:<id>:<field>" keys a test set (a number stays a number). */
    private void applyOrderFields() {
        for (String k : new ArrayList<>(state.keySet())) {
            String[] parts = k.split(":", 3);
            if (parts.length == 3 && parts[0].equals("order")) {
                JsonObject order = find("orders", parts[1]);
                Object v = state.remove(k);
                if (order != null) {
                    order.add(parts[2], v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
                }
            }
        }
    }

    private JsonArray registered() {
        return data.getAsJsonArray("registered");
    }

    /** Start/end area filter: "110000" keeps codes beginning with "11", "110100" with "1101". */
    private static boolean area(JsonObject goods, String key, String code) {
        String prefix = code.replaceAll("0+$", "");
        return prefix.isEmpty() || s(goods, key).startsWith(prefix);
    }

    private static JsonObject page(List<JsonElement> list, Req r) {
        int limit = Math.max(1, Integer.parseInt(r.params.getOrDefault("limit", "10").trim()));
        int page = Math.max(1, Integer.parseInt(r.params.getOrDefault("page", "1").trim()));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            records.add(list.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", list.size());
        o.addProperty("size", limit);
        o.addProperty("current", page);
        o.addProperty("pages", (list.size() + limit - 1) / limit);
        return o;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.isJsonObject() && id.equals(s(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject merge(JsonObject defaults, JsonObject item) {
        JsonObject o = defaults.deepCopy();
        item.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? "" : e.getAsString();
    }

    private static String p(Req r, String key) {
        return r.params.getOrDefault(key, "");
    }

    private String str(String key, String def) {
        Object v = state.get(key);
        return v == null ? def : String.valueOf(v);
    }

    private int intState(String key, int def) {
        return intOr(str(key, String.valueOf(def)), def);
    }

    private static int intOr(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private boolean bool(String key) {
        return Boolean.parseBoolean(str(key, "false"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
