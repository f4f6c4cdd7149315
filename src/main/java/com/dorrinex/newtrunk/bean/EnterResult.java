/*
 * Holds one entry result: the same cargo and vehicle text fields as an entry record plus
 * examineStatus, fileUrl and an int state. Unlike EnterResultInfo, it has no id or order number
 * and is not Serializable.
 */
package com.dorrinex.newtrunk.bean;

public class EnterResult {

    private String coaltype;
    private String examineStatus;
    private String fhdw;
    private String fileUrl;
    private String fjcSamplingArea;
    private String fjcUnloadingWarehouse;
    private String platenumber;
    private String sendgrossweight;
    private String sendnetweight;
    /**
     * state is an int while examineStatus is text, and the class does not relate the two.
     */
    private int state;

    public String getCoaltype() {
        return coaltype;
    }

    public String getExamineStatus() {
        return examineStatus;
    }

    public String getFhdw() {
        return fhdw;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFjcSamplingArea() {
        return fjcSamplingArea;
    }

    public String getFjcUnloadingWarehouse() {
        return fjcUnloadingWarehouse;
    }

    public String getPlatenumber() {
        return platenumber;
    }

    public String getSendgrossweight() {
        return sendgrossweight;
    }

    public String getSendnetweight() {
        return sendnetweight;
    }

    public int getState() {
        return state;
    }
}
