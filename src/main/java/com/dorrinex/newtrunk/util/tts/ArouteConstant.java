/*
 * Holds only string constants, each a two-segment route path such as
 * "/feedback/AddFeedbackActivity", one per screen, where several screens may share the same first
 * segment.
 */
package com.dorrinex.newtrunk.util.tts;

/**
 * There is no state or method; every member is a public static final String, so its value is
 * inlined into any class that uses it at compile time.
 */
public class ArouteConstant {

    //司机认证页
    public static final String DRIVER_AUTH_ACTIVITY = "/driver/DriverAuthActivity";
    //修改司机信息页
    public static final String DRIVER_INFO_ACTIVITY = "/driver/DriverInfoActivity";
    //关于页
    public static final String ABOUT_ACTIVITY = "/about/AboutActivity";
    //配置页
    public static final String CONFIG_ACTIVITY = "/config/ConfigActivity";
    //验证码登录页
    public static final String LOGINCODE_ACTIVITY = "/login/LoginCodeActivity";

    //投诉意见页
    public static final String FEEDBACK_ACTIVITY = "/feedback/FeedbackActivity";
    //添加投诉意见页
    public static final String ADD_FEEDBACK_ACTIVITY = "/feedback/AddFeedbackActivity";

    //货源详情页
    public static final String ORDER_DETAIL_ACTIVITY = "/order/OrderDetailActivity";
    //待处理货源页
    public static final String TOBE_GOODS_ACTIVITY = "/goods/TobeGoodsActivity";

}
