/*
 * Carries a vehicle registration record as strings (plate, VIN, engine number, owner, model,
 * address and dates), together with a success flag and a request id, all Serializable. The
 * accessors mirror the underscored field names, so property-name based mapping sees names like
 * plate_num rather than plateNum.
 */
package com.dorrinex.newtrunk.bean;

import java.io.Serializable;

public class LicenseZhuInfo implements Serializable{

    private String addr;
    private String config_str;
    private String engine_num;
    /**
     * Issue and register dates are kept as unparsed strings; neither their format nor their order
     * relative to each other is checked.
     */
    private String issue_date;
    private String model;
    private String owner;
    private String plate_num;
    private String register_date;
    private String request_id;
    /**
     * A primitive boolean, so a record whose flag was never set reports false from isSuccess
     * rather than null.
     */
    private boolean success;
    private String use_character;
    private String vehicle_type;
    private String vin;

    public String getAddr() {
        return addr;
    }

    public String getConfig_str() {
        return config_str;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public String getModel() {
        return model;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getUse_character() {
        return use_character;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public String getVin() {
        return vin;
    }

    /**
     * Uses the is- prefix for the boolean, the usual JavaBeans form, while every other accessor
     * uses get-.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setConfig_str(String config_str) {
        this.config_str = config_str;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Setters store values unchanged. The success flag and the data fields are independent, so a
     * true flag does not guarantee the other fields are filled.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUse_character(String use_character) {
        this.use_character = use_character;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
