/*
 * Groups four lists of DictInfo entries, one per vehicle dictionary category.
 */
package com.dorrinex.newtrunk.bean;

import java.util.List;

public class VehicleDictData {
    public List<DictInfo> energy_type_list;
    public List<DictInfo> goods_type_list;
    public List<DictInfo> plate_color_list;
    public List<DictInfo> vehicle_type;
}
