/*
 * Stand-in for the outside SDK "com.hdgq.locationlib" (the national freight platform's waybill
 * location reporting SDK), which no reachable registry serves. Plain stand-in holding only what
 * this app calls; the platform cannot be reached from here, so its calls succeed locally.
 * ShippingNoteInfo names the waybill a report is about.
 */
package com.hdgq.locationlib.entity;

public class ShippingNoteInfo {

    private String shippingNoteNumber;
    private String serialNumber;
    private String startCountrySubdivisionCode;
    private String endCountrySubdivisionCode;

    /** The waybill number. */
    public void setShippingNoteNumber(String shippingNoteNumber) {
        this.shippingNoteNumber = shippingNoteNumber;
    }

    /** The report's serial number, e.g. "0001". */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** Area code of the waybill's start. */
    public void setStartCountrySubdivisionCode(String code) {
        this.startCountrySubdivisionCode = code;
    }

    /** Area code of the waybill's end. */
    public void setEndCountrySubdivisionCode(String code) {
        this.endCountrySubdivisionCode = code;
    }

    @Override
    public String toString() {
        return shippingNoteNumber + "/" + serialNumber + " " + startCountrySubdivisionCode + "->" + endCountrySubdivisionCode;
    }
}
