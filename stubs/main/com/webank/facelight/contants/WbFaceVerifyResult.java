/*
 * Stand-in for the outside face verification SDK "com.webank.facelight" (WeBank cloud face
 * verification), which no reachable registry serves. Plain stand-in holding only what this app
 * calls. Its licence check stays in force: no licence key exists for it here and none is made,
 * so initialisation always fails with a licence error and no face is ever verified.
 * WbFaceVerifyResult is the outcome of a verification.
 */
package com.webank.facelight.contants;

public class WbFaceVerifyResult {

    private final boolean success;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, WbFaceError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The failure, or null on success. */
    public WbFaceError getError() {
        return error;
    }

    /** Base64 of the verified person's photo; none here. */
    public String getUserImageString() {
        return null;
    }

    /** Liveness score; none here. */
    public String getLiveRate() {
        return null;
    }

    /** Similarity to the reference photo; none here. */
    public String getSimilarity() {
        return null;
    }
}
