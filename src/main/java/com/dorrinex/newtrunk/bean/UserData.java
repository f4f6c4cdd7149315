/*
 * Adds user profile fields, such as names, identity card, image address and fleet codes, on top of
 * BaseResult.
 */
package com.dorrinex.newtrunk.bean;

public class UserData extends BaseResult {

    private String fullName;
    private String carOwner;

    private String capacity;
    private String identityCard;

    /**
     * fleet and guangzhougang are string codes, so they are compared as text such as "1" or "2",
     * and each stays null until set.
     */
    public String getFleet() {
        return fleet;
    }

    public void setFleet(String fleet) {
        this.fleet = fleet;
    }

    public String getGuangzhougang() {
        return guangzhougang;
    }

    public void setGuangzhougang(String guangzhougang) {
        this.guangzhougang = guangzhougang;
    }

    private String driverid;

    private String fleet;// 2是车队，1是个人

    private String guangzhougang;//1是广州港车，0是非广州港车


    private String checkState;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String mobileNumber;


    public String getCarOwner() {
        return carOwner;
    }

}
