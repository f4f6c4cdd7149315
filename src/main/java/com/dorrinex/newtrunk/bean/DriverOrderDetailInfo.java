/*
 * Holds one order's full detail: start and end places with coordinates, parties, times, weights,
 * money and states, plus one derived quantity text. The private fields have getters and no
 * setters, so nothing in this class changes them, while the public fields near the end can be
 * written by any code. getWbpStr is the only method with logic, and it builds its text from
 * totalPackages, totalBulk and totalWeight. Amounts named as money and most times stay as text,
 * while coordinates, net weights and unitPrice are doubles.
 */
package com.dorrinex.newtrunk.bean;

import android.text.TextUtils;

public class DriverOrderDetailInfo {

    private String createTime;
    private int endPlaceAuto;
    private String endPlaceFullName;
    /**
     * Coordinates are doubles that default to 0.0, so a missing end point reads as 0,0 and cannot
     * be told apart from a real zero; the start coordinates below behave the same way.
     */
    private double endPlaceLatitude;
    private double endPlaceLongitude;
    private String endPlaceName;
    private String endPlaceRemark;
    /**
     * The upload state is an int and the upload URL is text, and this class does not tie one to
     * the other.
     */
    private int endPlaceUploadBdState;
    private String endPlaceUploadBdUrl;
    private int evaluationState;
    private String fhdwName;
    private String goodsId;
    private String goodsName;
    private String headImg;
    private String id;
    /**
     * Each ...Money field is text, so any sum or comparison must parse it first and handle null or
     * empty values.
     */
    private String infoMoney;
    private String kouMoney;
    private String loadingEndTime;
    private String loadingStartTime;
    private String loadingTime;
    private String loadingUserId;
    private String loadingUserName;
    private String loadingUserPhone;
    private String oilMoney;
    private String orderNumber;
    /**
     * orderState is a bare int; the class gives no names or range for its values, and it reads 0
     * when absent.
     */
    private int orderState;
    private String orgName;
    private String payMoney;
    private String pdyId;
    private String pdyPhone;
    private String pdyTime;
    private String receiveDriverName;
    /**
     * The two net weights are doubles that read 0.0 when absent, unlike totalWeight, which is
     * text.
     */
    private double receiveNetWeight;
    private String receiveTime;
    private String reduction;
    private String remarks;
    private double sendNetWeight;
    private String serviceMoney;
    private String shdwName;
    private String smallMoney;
    private String startPlaceFullName;
    private double startPlaceLatitude;
    private double startPlaceLongitude;
    private String startPlaceName;
    private String startPlaceRemark;
    /**
     * subsidy is an int while subsidyMoney is text, and nothing here keeps the two consistent.
     */
    private int subsidy;
    private String subsidyMoney;
    private String tmNumber;
    private String totalMoney;
    private String transportDriverName;
    /**
     * unitPrice is a double but unitValue is text, and nothing here relates the two.
     */
    private double unitPrice;
    private String unitValue;
    private String unloadingMoney;
    private String unloadingTime;
    private String unloadingUserId;
    private String unloadingUserName;
    private String unloadingUserPhone;
    private String vehicleNumber;
    private String xcType;
    private String zhdf;
    /**
     * The public fields from here through totalBulk have no getters and can be written directly by
     * any code that holds the object.
     */
    public String billPicturesUrls;
    public String brokerId;
    public String brokerPhone;
    public String endAddressDetail;
    public String endPlaceAreaCode;
    public String goodsRemarks;
    public String moneyReceiverName;
    public String orderSettleStatus;
    public String startAddressDetail;
    public String startPlaceAreaCode;
    /**
     * getWbpStr reads totalPackages and totalBulk on each call, so writing either field changes
     * its next result.
     */
    public String totalPackages;
    public String totalBulk;
    /**
     * totalWeight is private with a getter, and getWbpStr also reads it as the third part.
     */
    private String totalWeight;

    /**
     * Quantity text: pieces, then volume, then weight, each only when its text parses above zero.
     */
    public String getWbpStr() {
        // Starts empty, so when no quantity is above zero the method returns an empty string, not
        // null.
        String str_wbp = "";
        // TextUtils.isEmpty screens out null and empty text before Double.valueOf; text that is
        // not a number makes Double.valueOf throw NumberFormatException out of this method, and
        // zero or negative values are skipped.
        if (!TextUtils.isEmpty(totalPackages) && Double.valueOf(totalPackages) > 0) {
            // The original text is appended rather than the parsed number, so "10.0" stays "10.0",
            // and the parts are joined with no separator.
            str_wbp = str_wbp + totalPackages + "件";
        }
        if (!TextUtils.isEmpty(totalBulk) && Double.valueOf(totalBulk) > 0) {
            str_wbp = str_wbp + totalBulk + "方";
        }
        // Example: packages "10", bulk "0" and weight "32.5" give "10件32.5吨"; the bulk part is
        // dropped because 0 is not above zero.
        if (!TextUtils.isEmpty(totalWeight) && Double.valueOf(totalWeight) > 0) {
            str_wbp = str_wbp + totalWeight + "吨";
        }
        // The text is rebuilt on every call and never cached, so it always reflects the current
        // field values.
        return str_wbp;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getEndPlaceAuto() {
        return endPlaceAuto;
    }

    public String getEndPlaceFullName() {
        return endPlaceFullName;
    }

    public double getEndPlaceLatitude() {
        return endPlaceLatitude;
    }

    public double getEndPlaceLongitude() {
        return endPlaceLongitude;
    }

    public String getEndPlaceName() {
        return endPlaceName;
    }

    public String getEndPlaceRemark() {
        return endPlaceRemark;
    }

    public int getEndPlaceUploadBdState() {
        return endPlaceUploadBdState;
    }

    public String getEndPlaceUploadBdUrl() {
        return endPlaceUploadBdUrl;
    }

    public int getEvaluationState() {
        return evaluationState;
    }

    public String getFhdwName() {
        return fhdwName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public String getInfoMoney() {
        return infoMoney;
    }

    public String getKouMoney() {
        return kouMoney;
    }

    public String getLoadingEndTime() {
        return loadingEndTime;
    }

    public String getLoadingStartTime() {
        return loadingStartTime;
    }

    public String getLoadingTime() {
        return loadingTime;
    }

    public String getLoadingUserId() {
        return loadingUserId;
    }

    public String getLoadingUserName() {
        return loadingUserName;
    }

    public String getLoadingUserPhone() {
        return loadingUserPhone;
    }

    public String getOilMoney() {
        return oilMoney;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPdyId() {
        return pdyId;
    }

    public String getPdyPhone() {
        return pdyPhone;
    }

    public String getPdyTime() {
        return pdyTime;
    }

    public String getReceiveDriverName() {
        return receiveDriverName;
    }

    public double getReceiveNetWeight() {
        return receiveNetWeight;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getReduction() {
        return reduction;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getSendNetWeight() {
        return sendNetWeight;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public String getShdwName() {
        return shdwName;
    }

    public String getSmallMoney() {
        return smallMoney;
    }

    public String getStartPlaceFullName() {
        return startPlaceFullName;
    }

    public double getStartPlaceLatitude() {
        return startPlaceLatitude;
    }

    public double getStartPlaceLongitude() {
        return startPlaceLongitude;
    }

    public String getStartPlaceName() {
        return startPlaceName;
    }

    public String getStartPlaceRemark() {
        return startPlaceRemark;
    }

    public int getSubsidy() {
        return subsidy;
    }

    public String getSubsidyMoney() {
        return subsidyMoney;
    }

    public String getTmNumber() {
        return tmNumber;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getTransportDriverName() {
        return transportDriverName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getUnitValue() {
        return unitValue;
    }

    public String getUnloadingMoney() {
        return unloadingMoney;
    }

    public String getUnloadingTime() {
        return unloadingTime;
    }

    public String getUnloadingUserId() {
        return unloadingUserId;
    }

    public String getUnloadingUserName() {
        return unloadingUserName;
    }

    public String getUnloadingUserPhone() {
        return unloadingUserPhone;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getXcType() {
        return xcType;
    }

    public String getZhdf() {
        return zhdf;
    }

    /**
     * Returns the raw text that getWbpStr parses, which may be null, empty or zero even when the
     * quantity text leaves out the weight.
     */
    public String getTotalWeight() {
        return totalWeight;
    }
}
