/*
 * Stand-in for the outside HTTP library "com.webank.mbank.wehttp2" (the WeBank face SDK's HTTP
 * client), which no reachable registry serves. Small working replacement holding only what this
 * app calls; requests are really sent with OkHttp.
 * WeLog.Level says how much of each exchange is logged.
 */
package com.webank.mbank.wehttp2;

public class WeLog {

    public enum Level {
        /** Request and response lines with their bodies. */
        BODY
    }
}
