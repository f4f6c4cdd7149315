package com.dorrinex.newtrunk.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.util.WhiteListUtil;
import com.smartdevice.aidl.IZKCService;

/**
 * Base of the app's screens. A subclass calls super.onCreate, sets its own content view and then
 * initTitleViews() to bind the common title bar (back area title_left_linearlayout, centre text
 * title_text, right area title_right_linearlayout with its text title_right_text and image
 * title_right_menu_imageview).
 *
 * getLayoutId() is the status-bar colour hook: despite its name it returns a colour value (white
 * from API 23 on, where the status bar text can be dark, a dark colour below), which onCreate
 * applies to the status bar; 0 leaves the theme's colour.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code of the location permission request made by requestPermissions().
     */
    private static final int REQUEST_LOCATION_PERMISSION = 100;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    protected View titleLeftLayout;
    protected TextView titleCenterText;
    protected View titleRightLayout;
    protected TextView titleRightText;
    protected ImageView shareRightImage;

    /**
     * The POS printer's service. No printer service is bound here, so it stays null and the
     * printing screens report that no printer was found.
     */
    protected IZKCService mIzkcService;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessageReceived(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int statusBarColor = getLayoutId();
        if (statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Status-bar colour of this screen (a colour value, not a layout id); 0 keeps the theme's.
     */
    protected abstract int getLayoutId();

    /**
     * The title bar's back area (android:onClick="finish" in the layouts) calls this.
     */
    public abstract void finish(View view);

    /**
     * Binds the title bar of the content view set by the subclass. The back area calls
     * finish(View).
     */
    protected void initTitleViews() {
        titleLeftLayout = findViewById(R.id.title_left_linearlayout);
        titleCenterText = findViewById(R.id.title_text);
        titleRightLayout = findViewById(R.id.title_right_linearlayout);
        titleRightText = findViewById(R.id.title_right_text);
        shareRightImage = findViewById(R.id.title_right_menu_imageview);
        if (titleLeftLayout != null) {
            titleLeftLayout.setOnClickListener(this::finish);
        }
    }

    public void toast(String msg) {
        ToastUtil.showShort(msg);
    }

    /**
     * Dims the screen behind a popup: 1.0 is normal, 0.5 half dark.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Lets the content draw under a translucent status bar.
     */
    protected void applyTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Asks for the location permissions when runtime permissions apply (API 23 and up) and they
     * have not been granted yet.
     */
    protected void checkPermissionsIfEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        for (String permission : LOCATION_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions();
                return;
            }
        }
    }

    /**
     * Requests the location permissions; the answer arrives in onRequestPermissionsResult.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Refused once: explain and ask again. Refused for good: the system shows no
                // dialog any more, so only a message is left.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    showLocationPermissionDialog();
                } else {
                    toast("您拒绝了必需的权限");
                }
                return;
            }
        }
    }

    /**
     * Explains why the location permission is needed and asks for it again.
     */
    protected void showLocationPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("运单轨迹上报需要定位权限，请允许获取位置信息");
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            requestPermissions();
        });
        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            toast("您拒绝了必需的权限");
        });
        dialog.show();
    }

    /**
     * Asks the driver to let the app keep running in the background (the location trail is
     * reported while a waybill awaits unloading) and opens the phone maker's auto-start settings.
     */
    protected void showBackRunningDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setContent("为保证运输途中的位置正常上报，请允许本应用后台运行");
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            try {
                WhiteListUtil.gotoWhiteListSetting(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog.setOnCancelListener(dialog::dismiss);
        dialog.show();
    }

    /**
     * Messages sent with sendEmptyMessageToHandler arrive here on the main thread.
     */
    protected void onMessageReceived(Message msg) {
    }

    protected void sendEmptyMessageToHandler(int what) {
        mHandler.sendEmptyMessage(what);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
