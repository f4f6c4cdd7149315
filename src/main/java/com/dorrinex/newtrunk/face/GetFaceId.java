package com.dorrinex.newtrunk.face;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

/**
 * The face verification service's getfaceid request: with the order, the app id, the server's
 * sign and the person's name and ID number it answers the faceId that starts a verification.
 */
public class GetFaceId {

    /**
     * Sends param as JSON to url; the callback gets the parsed answer on the main thread.
     */
    public static void requestExec(WeOkHttp client, String url, GetFaceIdParam param,
                                   WeReq.Callback<GetFaceIdResponse> callback) {
        client.post(url).bodyJson(param).execute(GetFaceIdResponse.class, callback);
    }

    /**
     * The request's JSON body.
     */
    public static class GetFaceIdParam {
        public String orderNo;
        public String webankAppId;
        public String version;
        public String userId;
        public String sign;
        public String name;
        public String idNo;
    }

    /**
     * The answer: code "0" with a result on success, otherwise a code and msg.
     */
    public static class GetFaceIdResponse {
        public String code;
        public String msg;
        public Result result;
    }

    public static class Result {
        public String faceId;
    }
}
