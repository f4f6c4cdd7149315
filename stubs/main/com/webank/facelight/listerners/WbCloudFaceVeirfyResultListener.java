/*
 * Stand-in for the outside face verification SDK "com.webank.facelight" (WeBank cloud face
 * verification), which no reachable registry serves. Plain stand-in holding only what this app
 * calls. Its licence check stays in force: no licence key exists for it here and none is made,
 * so initialisation always fails with a licence error and no face is ever verified.
 * Receives the outcome of a verification.
 */
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
