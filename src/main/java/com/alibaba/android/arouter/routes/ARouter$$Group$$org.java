/*
 * Adds OrgDetailActivity to the route map passed in when the router loads the "org" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.OrgDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>Description:</b> org路由类
 */

public class ARouter$$Group$$org implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Both "brokerId" and "orgName" are declared with type code 8. The double-brace HashMap is
        // an anonymous subclass built on each load.
        atlas.put("/org/OrgDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OrgDetailActivity.class, "/org/orgdetailactivity", "org", new HashMap<String, Integer>(){{put("brokerId", 8); put("orgName", 8);}}, -1, Integer.MIN_VALUE));

    }
}
