/*
 * Adds the two driver screens, MyDriverAuthActivity and DriverInfoActivity, to the route map
 * passed in when the router loads the "driver" group. The two keys are distinct, so the order of
 * the calls does not matter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.DriverInfoActivity;
import com.dorrinex.newtrunk.activity.MyDriverAuthActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>Description:</b> driver路由类
 */

public class ARouter$$Group$$driver implements IRouteGroup{

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Declares one typed parameter, "reAuth", with type code 0, using an anonymous HashMap
        // subclass filled in its initializer.
        atlas.put("/driver/DriverAuthActivity", RouteMeta.build(RouteType.ACTIVITY, MyDriverAuthActivity.class, "/driver/driverauthactivity", "driver", new HashMap<String, Integer>(){{put("reAuth", 0);}}, -1, Integer.MIN_VALUE));
        atlas.put("/driver/DriverInfoActivity", RouteMeta.build(RouteType.ACTIVITY, DriverInfoActivity.class, "/driver/driverinfoactivity", "driver", null, -1, Integer.MIN_VALUE));

    }
}
