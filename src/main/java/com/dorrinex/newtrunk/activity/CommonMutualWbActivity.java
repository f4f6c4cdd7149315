/*
 * Hosts a WebView that loads one of two H5 pages under the second base URL, chosen by the "flag"
 * extra, and lets those pages call back into the app. initView configures the WebView and installs
 * a link filter that keeps same-origin links inside it and hands others to the system. It also
 * registers JSInteraction as "control", whose methods store their argument in a field and post a
 * message to mHandler, which does the copy, close or dial on the main thread. The lifecycle and
 * back-key overrides pause the WebView with the screen and walk its history before leaving.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.ProgressWbView;

public class CommonMutualWbActivity extends BaseActivity {

    /**
     * 5009 loads the bank list and 5010 the large transfer guide; a missing extra stores 0, which
     * loads nothing.
     */
    private int flag = 0;
    private ProgressWbView mWebView;
    ClipData clipData;
    ClipboardManager clipboardManager;
    /**
     * copyParams and phoneString are written by the bridge thread and read by mHandler; a second
     * call made before the first message is handled overwrites the value, so both messages use the
     * latest one.
     */
    private String copyParams = "";
    //点击号码
    private String phoneString = "";

    public static void startAction(Activity activity, int dataFlag) {
        Intent intent = new Intent(activity, CommonMutualWbActivity.class);
        intent.putExtra("flag", dataFlag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_mutual_wb_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(CommonMutualWbActivity.this);

        flag = getIntent().getIntExtra("flag", 0);

        mWebView = findViewById(R.id.web_view);

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();

        mWebView.setVerticalScrollbarOverlay(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setSupportZoom(true); // 支持缩放
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Default zoom follows screen density: 240, XHIGH and TV get FAR, 120 gets CLOSE, and 160
        // or any other density gets MEDIUM.
        int mDensity = dm.densityDpi;
        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Pages reach JSInteraction through the global name control, e.g. control.copy(text).
        mWebView.addJavascriptInterface(new JSInteraction(), "control");
        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        //添加客户端支持
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "tel:" anywhere is consumed and nothing opens, since dialing
                // goes through phoneClick; returning true for every URL means the WebView never
                // follows a link on its own.
                if (!url.contains("tel:")) {
                    // Same-origin links load in this WebView; others go to an external app, and
                    // when no app can handle them the exception is only logged.
                    if (isSameOriginAsBase(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress bar once the page finishes loading.
                mWebView.dismissBar();
            }
        });

        // Any other flag value neither loads a page nor sets the title.
        switch (flag) {
            case 5009:
                titleCenterText.setText("支持银行列表");
                mWebView.loadUrl(SingletonUrl.getInstance().getBaseUrlTwo() + "/driver-h5/#/bankList");
                break;
            case 5010:
                titleCenterText.setText("大额转入流程");
                mWebView.loadUrl(SingletonUrl.getInstance().getBaseUrlTwo() + "/driver-h5/#/largeAmountRollIn");
                break;
        }

    }

    private boolean isSameOriginAsBase(String url) {
        Uri base = Uri.parse(SingletonUrl.getInstance().getBaseUrlTwo());
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there;
     * JavascriptInterface methods are called on a WebView background thread and post here instead
     * of touching the UI. what 0 copies, 1 closes and 2 opens the dialer.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    clipData = ClipData.newPlainText("text", copyParams);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtil.showShort("已成功复制到剪切板");
                    break;
                case 1:
                    finish();
                    break;
                case 2:
                    // An empty number opens nothing.
                    if (!TextUtils.isEmpty(phoneString)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneString));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        // pauseTimers pauses JavaScript timers for every WebView in the process; resumeTimers in
        // onResume undoes it.
        mWebView.onPause();
        mWebView.pauseTimers();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        mWebView.resumeTimers();
        super.onResume();
    }

    /**
     * 当Activity捕获到用户点返回按键时，此回调函数被调用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history, and leaves the screen only from the
        // first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // 返回上一页面
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    public class JSInteraction {
        //复制
        @JavascriptInterface
        public void copy(String data) {
            copyParams = data;
            Message msg = Message.obtain();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }

        //关闭
        @JavascriptInterface
        public void close() {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

        //拨打号码
        @JavascriptInterface
        public void phoneClick(String data) {
            phoneString = data;
            Message msg = Message.obtain();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value picked by SDK level: white from API 23 (M) on, common_374755 below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.white);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    /**
     * No clicks are handled here; the page's actions arrive through JSInteraction.
     */
    @Override
    public void onClick(View v) {

    }
}
