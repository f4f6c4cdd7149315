/*
 * Adds the ConfigActivity screen to the route map passed in when the router loads the "config"
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.ConfigActivity;

import java.util.Map;

/**
 * <b>Description:</b> 配置类路由
 */

public class ARouter$$Group$$config implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Group "config" matches the root table's key for this class, and null means no typed
        // parameters are declared.
        atlas.put("/config/ConfigActivity", RouteMeta.build(RouteType.ACTIVITY, ConfigActivity.class, "/config/configactivity", "config", null, -1, Integer.MIN_VALUE));

    }
}
