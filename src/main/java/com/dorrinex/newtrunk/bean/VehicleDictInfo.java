/*
 * Wraps a single VehicleDictData under the field data, nothing else.
 */
package com.dorrinex.newtrunk.bean;

public class VehicleDictInfo {
    public VehicleDictData data;
}
