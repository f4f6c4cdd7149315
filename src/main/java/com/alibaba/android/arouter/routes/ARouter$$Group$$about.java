/*
 * Adds the AboutActivity screen to the route map the router hands in when it loads the "about"
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.AboutActivity;

import java.util.Map;

/**
 * <b>Description:</b> 关于类路由
 */

public class ARouter$$Group$$about implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps its mixed case while the meta stores the lower-case path, no parameter
        // types and priority -1.
        atlas.put("/about/AboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/about/aboutactivity", "about", null, -1, Integer.MIN_VALUE));

    }
}
