/*
 * Carries the two vehicle licence images and the text fields read from them, plus codes for plate
 * colour, vehicle type and energy type, all as public fields with no accessors. Many names and
 * String types match VehicleDetailBean, so values can be moved across field by field. isQyc is
 * false until assigned.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class VehicleOcrInfo implements Serializable {

    public String licenceImgUp;     //行驶证正面照
    public String licenceImgDown;   //行驶证反面照

    public String mainPlate;
    public String cmpNm;            //品牌型号
    public String vclTn;
    public String vin;              //车架号
    public String address;          //地址
    public String engineNum;        //发动机号
    public String useCharacter;     //使用性质
    public String ldTn;             //核定载质量
    public String curbWeight;       //整备质量
    public String vclDrwTn;
    public String registerDate;     //注册日期
    public String issueUnit;        //发证单位
    public String issueDate;        //发证日期
    public String approvedPassengerCapacity;    //核定乘客
    public String energyType;       //能源种类
    public String prdCdNm;          //型号

    public String vehicleTypeStr;   //车辆类型
    public String vehiclePlateColorCode;    //车牌颜色标识
    public String vehicleTypeCode;          //车类型标识
    public String vehicleEnergyTypeCode;    //能源类型标识

    public boolean isQyc;
}
