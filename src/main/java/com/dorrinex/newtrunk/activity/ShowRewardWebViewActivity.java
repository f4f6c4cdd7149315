/*
 * Loads the ranking-reward H5 page for the goodsId extra into the Html5Webview, with http links
 * kept inside the view and Back stepping through the page history before it closes the screen. The
 * layout is the one CommonWebActivity uses, titled 排名奖励.
 */
package com.dorrinex.newtrunk.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.widget.Html5Webview;

/**
 * 排名奖励说明
 * The ranking-reward page of one goods source ("goodsId" extra), an H5 page on the same host and
 * route style as CommonWebActivity's pages.
 */
public class ShowRewardWebViewActivity extends BaseActivity {

    private Html5Webview h5View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("排名奖励");
        // With no "goodsId" extra, the string is null and the URL ends in goodsId=null.
        String goodsId = getIntent().getStringExtra("goodsId");
        h5View = (Html5Webview) findViewById(R.id.h5_view);
        h5View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with http, which includes https, load in this view. Other schemes
                // get the default handling.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The URL is built from getBaseUrlTwo. For example, goods id 42 gives
        // <base>/driver-h5/#/rankingReward?goodsId=42.
        h5View.loadUrl(SingletonUrl.getInstance().getBaseUrlTwo() + "/driver-h5/#/rankingReward?goodsId=" + goodsId);
    }

    /**
     * Back first steps through the page history, as in CommonWebActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && h5View.canGoBack()) {
            h5View.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The activity registers no click listeners, so onClick has nothing to handle.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * getLayoutId returns the white color from Android M on and common_374755 below it.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.white);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }
}
