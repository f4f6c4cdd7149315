/*
 * Adds OrderDetailActivity to the route map passed in for the "order" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.OrderDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>Description:</b> order路由类
 */

public class ARouter$$Group$$order implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Declares two typed parameters: "isAutoUnload" with code 0 and "id" with code 8. These
        // are the same codes the driver and goods groups use for their keys.
        atlas.put("/order/OrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/order/orderdetailactivity", "order", new HashMap<String, Integer>(){{put("isAutoUnload", 0); put("id", 8);}}, -1, Integer.MIN_VALUE));
    }
}
