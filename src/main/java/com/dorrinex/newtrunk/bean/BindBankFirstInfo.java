/*
 * Carries a bind message and a bind status as public text fields that any code can write.
 */
package com.dorrinex.newtrunk.bean;

public class BindBankFirstInfo {

    public String bindMsg;
    public String bindStatus;
}
