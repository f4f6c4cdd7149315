/*
 * Holds a single int broker task value, 0 until set, behind a getter and setter.
 */
package com.dorrinex.newtrunk.bean;

public class BrokerStateInfo {
    private int brokerTask;

    public int getBrokerTask() {
        return brokerTask;
    }

    public void setBrokerTask(int brokerTask) {
        this.brokerTask = brokerTask;
    }
}
