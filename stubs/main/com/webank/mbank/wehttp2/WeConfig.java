/*
 * Stand-in for the outside HTTP library "com.webank.mbank.wehttp2" (the WeBank face SDK's HTTP
 * client), which no reachable registry serves. Small working replacement holding only what this
 * app calls; requests are really sent with OkHttp.
 * WeConfig sets a WeOkHttp's timeouts and logging.
 */
package com.webank.mbank.wehttp2;

public class WeConfig {

    long connectTimeoutSeconds = 10;
    long readTimeoutSeconds = 10;
    long writeTimeoutSeconds = 10;
    WeLog.Level logLevel;
    private final WeOkHttp owner;

    WeConfig(WeOkHttp owner) {
        this.owner = owner;
    }

    /** Connect, read and write timeouts in seconds. */
    public WeConfig timeout(long connect, long read, long write) {
        connectTimeoutSeconds = connect;
        readTimeoutSeconds = read;
        writeTimeoutSeconds = write;
        owner.configChanged();
        return this;
    }

    public WeConfig log(WeLog.Level level) {
        logLevel = level;
        owner.configChanged();
        return this;
    }
}
