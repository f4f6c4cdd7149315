package com.dorrinex.newtrunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The checked-in ARouter route tables: every path reaches its screen, declared in the manifest. */
public class RoutesTest extends AppTestBase {

    @Test
    public void everyRouteOpensItsScreen() throws Exception {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        Map<String, RouteMeta> routes = new HashMap<>();
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            Map<String, RouteMeta> atlas = new HashMap<>();
            group.getValue().getConstructor().newInstance().loadInto(atlas);
            for (Map.Entry<String, RouteMeta> route : atlas.entrySet()) {
                assertEquals(route.getKey(), group.getKey(), route.getValue().getGroup());
                assertTrue(route.getKey(), route.getKey().startsWith("/" + group.getKey() + "/"));
            }
            routes.putAll(atlas);
        }
        assertTrue(routes.containsKey("/login/LoginPwdActivity"));

        for (Map.Entry<String, RouteMeta> route : routes.entrySet()) {
            ARouter.getInstance().build(route.getKey()).navigation();
            Intent started = shadowOf(app.app()).getNextStartedActivity();
            assertNotNull(route.getKey() + " started nothing", started);
            assertEquals(route.getKey(), route.getValue().getDestination().getName(), started.getComponent().getClassName());
            assertNotNull(route.getKey() + " not in the manifest", app.app().getPackageManager().resolveActivity(started, 0));
        }
    }
}
