/*
 * Stand-in for the outside HTTP library "com.webank.mbank.wehttp2" (the WeBank face SDK's HTTP
 * client), which no reachable registry serves. Small working replacement holding only what this
 * app calls; requests are really sent with OkHttp.
 *
 * FaceServiceStandIn answers, inside this process, the requests that WeOkHttp addresses to the
 * face verification service's own hosts (under webank.com), which cannot be reached from here;
 * nothing is sent over the network for them. Its getfaceid API (POST .../api/server/getfaceid
 * with the order's JSON) answers {"code":"0","msg":…,"result":{"orderNo":…,"faceId":…}} with a
 * fresh verification session id, so the app goes on to the SDK, where the licence check refuses.
 * The faceId is only a session id, not a key. Any other path answers 404.
 */
package com.webank.mbank.wehttp2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

class FaceServiceStandIn implements Interceptor {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        if (!host.equals("webank.com") && !host.endsWith(".webank.com")) {
            return chain.proceed(request);
        }
        if (!request.url().encodedPath().endsWith("/api/server/getfaceid")) {
            JsonObject error = new JsonObject();
            error.addProperty("code", "404");
            error.addProperty("msg", "not found");
            return answer(request, 404, "Not Found", error);
        }
        JsonObject sent = new JsonObject();
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            try {
                JsonElement parsed = JsonParser.parseString(buffer.readUtf8());
                if (parsed.isJsonObject()) {
                    sent = parsed.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // not JSON: answered without an order number
            }
        }
        JsonObject result = new JsonObject();
        result.add("orderNo", sent.get("orderNo"));
        result.addProperty("faceId", UUID.randomUUID().toString().replace("-", ""));
        JsonObject body = new JsonObject();
        body.addProperty("code", "0");
        body.addProperty("msg", "请求成功");
        body.add("result", result);
        return answer(request, 200, "OK", body);
    }

    private static Response answer(Request request, int code, String message, JsonObject body) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(message)
                .body(ResponseBody.create(JSON, body.toString()))
                .build();
    }
}
