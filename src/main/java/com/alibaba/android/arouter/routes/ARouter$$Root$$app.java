/*
 * Maps ten group names to the classes that fill each group's routes, letting the router find a
 * group class from a path's group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * <b>Description:</b> ARouter 跳转组件汇总
 */
public class ARouter$$Root$$app implements IRouteRoot{
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        // Each key must equal the group string that its class passes to RouteMeta.build, and put
        // replaces any earlier class under the same key.
        routes.put("about", ARouter$$Group$$about.class);
        routes.put("config", ARouter$$Group$$config.class);
        routes.put("driver", ARouter$$Group$$driver.class);
        routes.put("feedback", ARouter$$Group$$feedback.class);
        routes.put("goods", ARouter$$Group$$goods.class);
        routes.put("login", ARouter$$Group$$login.class);
        routes.put("look", ARouter$$Group$$look.class);
        routes.put("order", ARouter$$Group$$order.class);
        routes.put("org", ARouter$$Group$$org.class);
        routes.put("register", ARouter$$Group$$register.class);
    }
}
