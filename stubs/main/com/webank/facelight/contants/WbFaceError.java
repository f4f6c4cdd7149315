/*
 * Stand-in for the outside face verification SDK "com.webank.facelight" (WeBank cloud face
 * verification), which no reachable registry serves. Plain stand-in holding only what this app
 * calls. Its licence check stays in force: no licence key exists for it here and none is made,
 * so initialisation always fails with a licence error and no face is ever verified.
 * WbFaceError describes why the SDK failed.
 */
package com.webank.facelight.contants;

public class WbFaceError {

    private final String domain;
    private final String code;
    private final String desc;
    private final String reason;

    public WbFaceError(String domain, String code, String desc, String reason) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.reason = reason;
    }

    /** Area of the failure, e.g. "WBFaceErrorDomainParams" for wrong input. */
    public String getDomain() {
        return domain;
    }

    public String getCode() {
        return code;
    }

    /** Text for the user. */
    public String getDesc() {
        return desc;
    }

    /** Technical detail. */
    public String getReason() {
        return reason;
    }
}
