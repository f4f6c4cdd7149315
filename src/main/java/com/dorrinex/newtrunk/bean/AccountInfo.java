/*
 * Balance figures and the bound bank list, read through getters only. Fields are filled
 * reflectively, as by Gson, and a missing number stays 0.0 or 0.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class AccountInfo {

    private double availableBalance;
    private String reward;
    private double totalBalance;
    private double unbalance;
    private List<UserBankListBean> userBankList;
    /**
     * userBankSize is its own field, not derived from userBankList, and nothing here keeps the two
     * counts equal.
     */
    private int userBankSize;

    public double getAvailableBalance() {
        return availableBalance;
    }

    public String getReward() {
        return reward;
    }

    public double getTotalBalance() {
        return totalBalance;
    }

    public double getUnbalance() {
        return unbalance;
    }

    public List<UserBankListBean> getUserBankList() {
        return userBankList;
    }

    public int getUserBankSize() {
        return userBankSize;
    }

    public static class UserBankListBean {

        private String bankNumber;

        public String getBankNumber() {
            return bankNumber;
        }
    }
}
