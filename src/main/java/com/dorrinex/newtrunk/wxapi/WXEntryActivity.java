/*
 * An empty activity whose behaviour comes entirely from Umeng's WXCallbackActivity.
 */
package com.dorrinex.newtrunk.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
