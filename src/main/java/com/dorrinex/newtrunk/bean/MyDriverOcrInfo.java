/*
 * Holds a name, licence number, dates, driving model, issuing unit and an image text as public
 * fields that any code can write. It is Serializable, so it can be passed in serialized form.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class MyDriverOcrInfo implements Serializable {

    public String drivingModel;
    public String invalidDate;
    public String issuingUnit;
    public String licenceImgUp;
    public String licenceNumber;
    public String name;
    public String startDate;
}
