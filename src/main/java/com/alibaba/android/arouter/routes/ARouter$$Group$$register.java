/*
 * Adds RegisterNextActivity to the route map passed in when the router loads the "register" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.RegisterNextActivity;

import java.util.Map;

/**
 * <b>Description:</b> 注册类路由
 */

public class ARouter$$Group$$register implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Group "register" matches the root table's key for this class, and the null map means no
        // parameter types are declared for this route.
        atlas.put("/register/RegisterNextActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterNextActivity.class, "/register/registernextactivity", "register", null, -1, Integer.MIN_VALUE));

    }
}
