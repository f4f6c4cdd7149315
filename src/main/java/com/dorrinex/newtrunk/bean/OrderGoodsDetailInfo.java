/*
 * Carries per-goods counts (cancelNum, compNum, takenNum, tranNum) and money totals, each as a
 * String that is only read, never changed.
 */
package com.dorrinex.newtrunk.bean;

public class OrderGoodsDetailInfo {

    /**
     * All twelve fields are Strings with getters only, and nothing here converts or sums them, so
     * a caller must parse each count or amount and handle null for any field the source left out.
     */
    private String cancelNum;
    private String compNum;
    private String effectiveMoney;
    private String infoMoney;
    private String kouMoney;
    private String oilMoney;
    private String payMoney;
    private String returnMoney;
    private String savingsMoney;
    private String subsidyMoney;
    private String takenNum;
    private String tranNum;

    public String getCancelNum() {
        return cancelNum;
    }

    public String getCompNum() {
        return compNum;
    }

    public String getEffectiveMoney() {
        return effectiveMoney;
    }

    public String getInfoMoney() {
        return infoMoney;
    }

    public String getKouMoney() {
        return kouMoney;
    }

    public String getOilMoney() {
        return oilMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public String getSavingsMoney() {
        return savingsMoney;
    }

    public String getSubsidyMoney() {
        return subsidyMoney;
    }

    public String getTakenNum() {
        return takenNum;
    }

    public String getTranNum() {
        return tranNum;
    }
}
