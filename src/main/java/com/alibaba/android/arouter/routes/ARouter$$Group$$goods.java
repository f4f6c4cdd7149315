/*
 * Adds TobeGoodsActivity under the "goods" group to the route map the router passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.TobeGoodsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>Description:</b> goods 路由类
 */

public class ARouter$$Group$$goods implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The parameter-type map lists one key, "companyBrokerId", with code 8. The values -1 and
        // Integer.MIN_VALUE fill the priority and extra slots.
        atlas.put("/goods/TobeGoodsActivity", RouteMeta.build(RouteType.ACTIVITY, TobeGoodsActivity.class, "/goods/tobegoodsactivity", "goods", new HashMap<String, Integer>(){{put("companyBrokerId", 8);}}, -1, Integer.MIN_VALUE));
    }
}
