/*
 * Registers the two login screens, LoginCodeActivity and LoginPwdActivity, in the route map passed
 * in for the "login" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.LoginCodeActivity;
import com.dorrinex.newtrunk.activity.LoginPwdActivity;

import java.util.Map;

/**
 * <b>Description:</b> 登录类路由
 */

public class ARouter$$Group$$login implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Both entries carry group "login", matching the root table's key for this class. Each
        // declares no typed parameters and uses priority -1.
        atlas.put("/login/LoginCodeActivity", RouteMeta.build(RouteType.ACTIVITY, LoginCodeActivity.class, "/login/logincodeactivity", "login", null, -1, Integer.MIN_VALUE));
        atlas.put("/login/LoginPwdActivity", RouteMeta.build(RouteType.ACTIVITY, LoginPwdActivity.class, "/login/loginpwdactivity", "login", null, -1, Integer.MIN_VALUE));
    }
}
