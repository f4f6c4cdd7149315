/*
 * Stand-in for the outside face verification SDK "com.webank.facelight" (WeBank cloud face
 * verification), which no reachable registry serves. Plain stand-in holding only what this app
 * calls. Its licence check stays in force: no licence key exists for it here and none is made,
 * so initialisation always fails with a licence error and no face is ever verified.
 * WbCloudFaceVerifySdk: initSdk reads the InputData under "inputData" from the Bundle and tells
 * the login listener, on the main thread, onLoginFailed: with domain "WBFaceErrorDomainParams"
 * when no InputData is given, otherwise with domain "WBFaceErrorDomainLicence" and code
 * "LICENCE_INVALID", because the licence (keyLicence) cannot be verified by any key here.
 * startWbFaceVeirifySdk, never reachable after a failed login, reports the same licence failure.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, final WbCloudFaceVeirfyLoginListner listener) {
        Object input = data != null ? data.getSerializable("inputData") : null;
        final WbFaceError error;
        if (!(input instanceof InputData)) {
            error = new WbFaceError("WBFaceErrorDomainParams", "PARAMS_EMPTY", "传入参数为空",
                    "no InputData under \"inputData\"");
        } else {
            error = licenceError();
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onLoginFailed(error);
            }
        });
    }

    public void startWbFaceVeirifySdk(Context context, final WbCloudFaceVeirfyResultListener listener) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFinish(new WbFaceVerifyResult(false, licenceError()));
            }
        });
    }

    private static WbFaceError licenceError() {
        return new WbFaceError("WBFaceErrorDomainLicence", "LICENCE_INVALID", "licence无效，刷脸服务不可用",
                "the keyLicence could not be verified: no licence key exists for this face service here");
    }

    /** The parameters of one verification, put into the Bundle under "inputData". */
    public static class InputData implements Serializable {
        private final String faceId;
        private final String orderNo;
        private final String appId;
        private final String version;
        private final String nonce;
        private final String userId;
        private final String sign;
        private final FaceVerifyStatus.Mode mode;
        private final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }
    }
}
