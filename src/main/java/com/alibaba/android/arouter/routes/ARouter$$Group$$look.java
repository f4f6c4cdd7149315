/*
 * Adds LookForGoodsActivity to the route map passed in when the router loads the "look" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.LookForGoodsActivity;

import java.util.Map;

/**
 * <b>Description:</b> look路由类
 */

public class ARouter$$Group$$look implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key "/look/LookForGoodsActivity" is the lookup path. The meta stores the lower-case
        // path, a null parameter map and priority -1 alongside it.
        atlas.put("/look/LookForGoodsActivity", RouteMeta.build(RouteType.ACTIVITY, LookForGoodsActivity.class, "/look/lookforgoodsactivity", "look", null, -1, Integer.MIN_VALUE));
    }
}
