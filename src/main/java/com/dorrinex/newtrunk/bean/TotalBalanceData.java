/*
 * Carries one total balance value as text in a public field.
 */
package com.dorrinex.newtrunk.bean;

public class TotalBalanceData {
    public String totalBalance;

}
