/*
 * Registers the two feedback screens, the list and the add form, in the route map handed in for
 * the "feedback" group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorrinex.newtrunk.activity.AddFeedbackActivity;
import com.dorrinex.newtrunk.activity.FeedbackActivity;

import java.util.Map;

/**
 * <b>Description:</b> feedback route
 */

public class ARouter$$Group$$feedback implements IRouteGroup{
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each call keys its entry by the mixed-case path while the meta keeps a lower-case copy.
        // A repeated key would replace the earlier entry.
        atlas.put("/feedback/AddFeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, AddFeedbackActivity.class, "/feedback/addfeedbackactivity", "feedback", null, -1, Integer.MIN_VALUE));
        atlas.put("/feedback/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/feedback/feedbackactivity", "feedback", null, -1, Integer.MIN_VALUE));

    }
}
