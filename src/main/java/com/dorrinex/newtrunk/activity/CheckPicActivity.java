/*
 * Shows one image full screen in a zoomable PhotoView. The caller passes an image URL and a flag
 * through startAction's extras. A flag of 1, also the default when the extra is missing, prefixes
 * the URL with "/" and uses GlideHelper's three-argument display. Any other flag passes the URL
 * unchanged to the four-argument overload.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.StatusBarUtil;

/**
  * 功能描述：查看图片
  */
public class CheckPicActivity extends BaseActivity {
    private PhotoView mPhotoView;
    private String picUrl = "";
    private int flag=1;

    /**
     * Puts the url and flag into the intent extras that initView reads, then opens the screen with
     * a fade.
     */
    public static void startAction(Activity activity,String url,int flag) {
        Intent intent = new Intent(activity, CheckPicActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pic_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("查看磅单");
        picUrl = getIntent().getStringExtra("url");
        flag= getIntent().getIntExtra("flag", 1);
        mPhotoView = (PhotoView) findViewById(R.id.photoview);
        // For example, url "a.jpg" with flag 1 is loaded as "/a.jpg"; with flag 2 it is loaded as
        // "a.jpg".
        if(flag==1){
            GlideHelper.display(this, "/"+picUrl, mPhotoView);
        }else {
            GlideHelper.display(this, picUrl, mPhotoView,1);
        }

    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color value: white on API 23 and above, otherwise the dark color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
