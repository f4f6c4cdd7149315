/*
 * Shows a web page inside an Html5Webview under a title bar. Callers start it either with a
 * numeric flag or with an explicit title and url. An explicit url takes priority, and the flag
 * only picks a fixed title and page path when no url was passed. The web view pauses and resumes
 * along with the activity, and the back key steps back through web history before falling back to
 * default handling.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
 * H5页面展示
 */
public class CommonWebActivity extends BaseActivity {

    /**
     * Read from the "flag" extra and defaults to 0, which matches no case in the switch in
     * initView, so no page is loaded for it.
     */
    private int flag = 0;
    private Html5Webview h5View;

    /**
     * Passes only a flag, so url is null in initView and the switch chooses the page; for example,
     * 5006 sets the about-us title and loads the aboutUs path.
     */
    public static void startAction(Activity activity, int flag) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    /**
     * Passes an explicit title and url; a non-empty url is loaded directly and the flag branch is
     * skipped.
     */
    public static void startAction(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    /**
     * Despite its name, this returns a resolved color value rather than a layout id: white on API
     * 23 and above, and the dark common_374755 color below that.
     */
    @Override
    protected int getLayoutId() {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.white);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_layout);
        initTitleViews();
        // initView looks views up by id, so it has to run after setContentView above.
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        flag = getIntent().getIntExtra("flag", 0);
        h5View = (Html5Webview) findViewById(R.id.h5_view);
        //设置Web视图
        h5View.clearHistory();
        // Each opening starts from a blank history, cache and form state; clearCache(true) also
        // drops cached files on disk.
        h5View.clearCache(true);
        h5View.clearFormData();
        h5View.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        h5View.setVerticalScrollBarEnabled(true);
        h5View.requestFocusFromTouch();

        // Any url starting with "http", which includes https links, is reloaded in this same view
        // and consumed by returning true; other schemes get the default handling.
        h5View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        // A non-empty title extra is shown here, but a flag case below overwrites it with its own
        // fixed title.
        if (!TextUtils.isEmpty(title)) {
            titleCenterText.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            h5View.loadUrl(url);
        } else {
        //根据需要加载对应的H5界面
        switch (flag) {
            case 5001:
                titleCenterText.setText("好司机产品服务协议");
                // Unlike the other cases, this page uses a fixed absolute address rather than the
                // base url from SingletonUrl.
                h5View.loadUrl("http://transfer.example:9900/driver-h5/#/userAgreement");
                break;
            case 5002:
                titleCenterText.setText("经纪人等级说明");
                // The page address is built as getBaseUrlTwo() followed by a hash-route path.
                h5View.loadUrl(SingletonUrl.getInstance().getBaseUrlTwo() + "/driver-h5/#/brokerGradeDescription");
                break;
            case 5003:
                titleCenterText.setText("司机等级说明");
                h5View.loadUrl(SingletonUrl.getInstance().getBaseUrlTwo() + "/driver-h5/#/driverGradeDescription");
                break;
            case 5004:
                titleCenterText.setText("常见问题");
                h5View.loadUrl(SingletonUrl.getInstance().getBaseUrlTwo() + "/driver-h5/#/commonProblem?type=broker");
                break;
            case 5005:
                titleCenterText.setText("常见问题");
                h5View.loadUrl(SingletonUrl.getInstance().getBaseUrlTwo() + "/driver-h5/#/commonProblem?type=driver");
                break;
            case 5006:
                titleCenterText.setText("关于我们");
                h5View.loadUrl(SingletonUrl.getInstance().getBaseUrlTwo() + "/driver-h5/#/aboutUs");
                break;
            case 5007:
                titleCenterText.setText("减免说明");
                // Loads the same page path as 5003, but under a different title.
                h5View.loadUrl( SingletonUrl.getInstance().getBaseUrlTwo()+"/driver-h5/#/driverGradeDescription");
                break;
            case 5009:
                titleCenterText.setText("支持银行列表");
                h5View.loadUrl( SingletonUrl.getInstance().getBaseUrlTwo()+"/driver-h5/#/bankList");
                break;
            case 5010:
                titleCenterText.setText("大额转入流程");
                h5View.loadUrl( SingletonUrl.getInstance().getBaseUrlTwo()+"/driver-h5/#/largeAmountRollIn");
                break;
            case 5011:
                titleCenterText.setText("推荐奖励说明");
                h5View.loadUrl( SingletonUrl.getInstance().getBaseUrlTwo()+"/driver-h5/#/recommendReward");
                break;
        }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish(View view) {
        // Closes the activity straight away, without walking back through web history as the back
        // key does.
        finish();
    }

    @Override
    protected void onPause() {
        h5View.onPause();
        // pauseTimers pauses the JavaScript timers of every WebView in the process, not only this
        // one; onResume resumes them.
        h5View.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        h5View.onResume();
        h5View.resumeTimers();
        super.onResume();
    }

    //返回键时Web视图后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key consumes the event while the web view has history to go back to; otherwise
        // the base class handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && h5View.canGoBack()) {
            h5View.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
