/*
 * Stand-in for the outside SDK "com.umeng.socialize" (Umeng social sharing; WXCallbackActivity is
 * the screen WeChat calls back into), which no reachable registry serves. WeChat is not at hand
 * here, so there is no callback to handle: the screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
