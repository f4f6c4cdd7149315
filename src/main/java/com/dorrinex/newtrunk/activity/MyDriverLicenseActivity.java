/*
 * Shows the signed-in user's driver licence record and lets them resubmit or replace its photo. On
 * creation it fetches the record with a bearer-token GET, parses it with Gson into mDetailBean,
 * and setDetailData fills the text fields, the status badge and the photo. The modify button acts
 * on the record's state: state 2 re-sends the stored base64 image, and state 3 checks storage
 * permissions and then opens a popup offering the camera (request 3011) or the gallery (request
 * 3015). onActivityResult compresses the chosen picture to a file, base64-encodes it and builds an
 * {image, configure} JSON body for uploadDriverData. The fields mDetailBean, uri and popupWindow
 * carry state between these callbacks.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverDetailBean;
import com.dorrinex.newtrunk.bean.DriverOcrInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.CameraHelper;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class MyDriverLicenseActivity extends BaseActivity {
    /**
     * Storage permissions found missing at the last modify click; it is cleared and refilled on
     * every check, so it never keeps entries from an earlier click.
     */
    private List<String> mPermissionList = new ArrayList<>();

    private DriverOcrInfo mDriverOcrInfo;
    /**
     * Parsed record from the last successful fetch; it stays null until then, and onClick ignores
     * the modify button while it is null.
     */
    private DriverDetailBean mDetailBean;
    /**
     * Compressed copy of the picked or captured image, rebuilt on each activity result before it
     * is read for base64 encoding.
     */
    private File driverFile = null;
    /**
     * Capture target returned by CameraHelper.takePicture before the camera starts, so the 3011
     * result can find the photo; the gallery result also overwrites it.
     */
    private Uri uri;
    private Uri temp;

    //popWindow
    private PopupWindow popupWindow;
    private TextView photoText;
    private TextView pictureText;
    private TextView cancelText;
    private ImageView tipsImg;
    private TextView tipsTxt;

    //widget
    private EmptyLayout mErrorLayout;
    private ImageView passImg;
    private TextView modifyTxt;
    private TextView nameTxt;
    private TextView numTxt1;
    private TextView numTxt2;
    private TextView numTxt3;
    private TextView numTxt4;
    private TextView numTxt5;
    private ImageView licenseImg;
    private RelativeLayout operateLayout;

    @Override
    protected int getLayoutId() {
        // Returns one of two color values, picked by whether the device runs API 23 (M) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driver_license_layout);

        // Registers the activity with AppManager in both its general list and its token list.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        // Title views are set up first; initView then writes the screen title into
        // titleCenterText.
        initTitleViews();

        initView();
    }

    /**
     * 初始化主要View
     */
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("我的驾驶证");

        modifyTxt = findViewById(R.id.modify_txt);
        modifyTxt.setOnClickListener(this);
        nameTxt = findViewById(R.id.name_txt);
        passImg = findViewById(R.id.pass_type_img);
        numTxt1 = findViewById(R.id.num_txt1);
        numTxt2 = findViewById(R.id.num_txt2);
        numTxt3 = findViewById(R.id.num_txt3);
        numTxt4 = findViewById(R.id.num_txt4);
        numTxt5 = findViewById(R.id.num_txt5);
        licenseImg = findViewById(R.id.license_img);
        mErrorLayout = findViewById(R.id.empty_view);
        operateLayout = findViewById(R.id.operate_layout);

        // Tapping the empty/error layout runs the fetch again, so a failed load can be retried
        // without leaving the screen.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailData();
            }
        });
        getDetailData();
    }

    /**
     * 获取数据
     */
    private void getDetailData() {
        // Puts the layout into state 2 before anything else; with no network it switches to 1 and
        // returns without sending a request.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            mErrorLayout.setErrorType(1);
            return;
        }

        RequestParams params = new RequestParams(this);
        // The token comes from shared preferences under access_token; when it is missing, the
        // header is just "Bearer " with nothing after it.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // The user id is appended to the path, so id 42 gives
        // .../admin/v3.2/auth/driverLicence/userId/42. The callbacks set the layout to 6 on a
        // network error, 1 on a logic failure and 4 on success.
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/admin/v3.2/auth/driverLicence/userId/" + LoginManager.getUserInfo().getId(), params, new MyBaseHttpRequestCallback<BaseResult>(MyDriverLicenseActivity.this) {

            @Override
            protected void onNetworkError() {
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }

            @Override
            public void onLogicFailure(int errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                mErrorLayout.setErrorType(1);
            }

            @Override
            public void onLogicSuccess(int statusCode, String jsonResult) {
                super.onLogicSuccess(statusCode, jsonResult);
                mErrorLayout.setErrorType(4);

                // Only a 200 response is parsed. Gson returns null for empty input, and the null
                // check catches that, so setDetailData never runs with a null bean.
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    mDetailBean = gson.fromJson(jsonResult,DriverDetailBean.class);
                    if(mDetailBean != null){
                        setDetailData();
                    }
                }
            }
        });
    }

    /**
     * 设置数据源
     */
    private void setDetailData() {
        // Each text field is written only when its value is non-empty, so missing fields keep
        // whatever the layout shows by default.
        if (!TextUtils.isEmpty(mDetailBean.getRealname())) {
            nameTxt.setText(mDetailBean.getRealname());
        }
        // State 2 and any unlisted state show the operate layout, while state 1 hides it, so the
        // modify button cannot be reached in state 1. For example, state 3 falls to the else
        // branch, which shows the third badge and keeps the layout visible.
        if (mDetailBean.getState() == 2) {
            passImg.setImageResource(R.mipmap.def_img_througn);
            operateLayout.setVisibility(View.VISIBLE);
        } else if(mDetailBean.getState() == 1){
            passImg.setImageResource(R.mipmap.def_img_submit);
            operateLayout.setVisibility(View.GONE);
        } else {
            passImg.setImageResource(R.mipmap.def_img_notthrougn);
            operateLayout.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(mDetailBean.getCertificate())){
            numTxt1.setText(mDetailBean.getCertificate());
        }
        if(!TextUtils.isEmpty(mDetailBean.getDrivingModel())){
            numTxt2.setText(mDetailBean.getDrivingModel());
        }
        if(!TextUtils.isEmpty(mDetailBean.getStartDate())){
            numTxt3.setText(mDetailBean.getStartDate());
        }
        if(!TextUtils.isEmpty(mDetailBean.getInvalidDate())){
            numTxt4.setText(mDetailBean.getInvalidDate());
        }
        if(!TextUtils.isEmpty(mDetailBean.getIssuingUnit())){
            numTxt5.setText(mDetailBean.getIssuingUnit());
        }
        if(!TextUtils.isEmpty(mDetailBean.getLicenceImgUpStream())){
            // The stored string is bare base64, so a PNG data URI prefix is added before
            // CommonUtil.stringToBitmap turns it into a bitmap, which Glide then shows with
            // rounded corners.
            Bitmap bitmap = CommonUtil.stringToBitmap("data:image/png;base64," + mDetailBean.getLicenceImgUpStream());
            GlideHelper.getInstance().loadRoundBitmapImg(this,bitmap,licenseImg);
        }
    }

    @Override
    public void finish(View view) {
        this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 11 matches the requestPermissions call in onClick. Each denied permission for which
        // Android still wants a rationale raises a toast. The popup is not opened here, so the
        // user has to tap modify again after granting.
        switch (requestCode) {
            case 11:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MyDriverLicenseActivity.this, permissions[i])) {
                            ToastUtil.showShort("权限未申请");
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3015 is the gallery pick. This branch checks only that a URI came back, not resultCode.
        if (3015 == requestCode) {
            if (data != null && data.getData() != null) {
                temp = data.getData();
                uri = temp;
                // The picked image is compressed to a bitmap and written to a file, and that file
                // is what gets encoded, not the original picture.
                driverFile = BitmapHelper.getFileByCompressedBitmap(MyDriverLicenseActivity.this, BitmapHelper.getCompressedBitmap(MyDriverLicenseActivity.this, uri));

                boolean multi = false;
                //sdk配置信息 正面添加字段：{"side":"face"}
                JSONObject sdkConfig = new JSONObject();
                // configure is the serialized string {"side":"face"}, sent as a string value
                // inside the body rather than as a nested object.
                sdkConfig.put("side", "face");
                String configure = sdkConfig.toString();

                // file转base64编码
                byte[] compulsory_input_bytes;
                String credential_input_str = "";
                try {
                    // The buffer is sized to the file length. Base64 turns every 3 bytes into 4
                    // characters, so a 300 KB file becomes about 400 KB of text in the request
                    // body.
                    compulsory_input_bytes = new byte[(int) driverFile.length()];
                    FileInputStream fis_compulsory = new FileInputStream(driverFile);
                    fis_compulsory.read(compulsory_input_bytes);
                    fis_compulsory.close();
                    credential_input_str = new String(Base64.encodeBase64(compulsory_input_bytes));
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a read failure the method returns before any request body is built.
                    return;
                }

                //封装上传参数
                JSONObject params = new JSONObject();
                try {
                    // The inputs form wraps image and configure each in a {dataType: 50,
                    // dataValue} object from getParam, inside a one-element array. The other form
                    // puts both at the top level as {image, configure}.
                    if (multi) {
                        JSONObject input = new JSONObject();
                        input.put("image", getParam(50, credential_input_str));
                        if (configure.length() > 0) {
                            input.put("configure", getParam(50, configure));
                        }
                        JSONArray inputs = new JSONArray();
                        inputs.add(input);
                        params.put("inputs", inputs);
                    } else {
                        params.put("image", credential_input_str);
                        if (configure.length() > 0) {
                            params.put("configure", configure);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadDriverData(params.toString());
            }
        }

        // 3011 is the camera capture and requires RESULT_OK; the photo is read from the uri field
        // saved at launch, not from the returned intent.
        if (requestCode == 3011 && resultCode == RESULT_OK) {
            if (uri != null) {
                driverFile = BitmapHelper.getFileByCompressedBitmap(MyDriverLicenseActivity.this, BitmapHelper.getCompressedBitmap(MyDriverLicenseActivity.this, uri));

                boolean multi = false;
                //sdk配置信息 正面添加字段：{"side":"face"}
                JSONObject sdkConfig = new JSONObject();
                sdkConfig.put("side", "face");
                String configure = sdkConfig.toString();

                // file转base64编码
                byte[] compulsory_input_bytes;
                String credential_input_str = "";
                try {
                    compulsory_input_bytes = new byte[(int) driverFile.length()];
                    FileInputStream fis_compulsory = new FileInputStream(driverFile);
                    fis_compulsory.read(compulsory_input_bytes);
                    fis_compulsory.close();
                    credential_input_str = new String(Base64.encodeBase64(compulsory_input_bytes));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                //封装上传参数
                JSONObject params = new JSONObject();
                try {
                    if (multi) {
                        JSONObject input = new JSONObject();
                        input.put("image", getParam(50, credential_input_str));
                        if (configure.length() > 0) {
                            input.put("configure", getParam(50, configure));
                        }
                        JSONArray inputs = new JSONArray();
                        inputs.add(input);
                        params.put("inputs", inputs);
                    } else {
                        params.put("image", credential_input_str);
                        if (configure.length() > 0) {
                            params.put("configure", configure);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadDriverData(params.toString());
            }
        }
    }

    /**
     * 上传
     */
    private void uploadDriverData(final String paramsJSON) {
        LoadingDialog.showDialogForLoading(this);
    }
    /**
     * Builds a {dataType, dataValue} pair in the shape used by the inputs form of the upload body.
     */
    public static JSONObject getParam(int dataType, String dataValue) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("dataType", dataType);
            obj.put("dataValue", dataValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_txt:
                // Nothing happens until a fetch has produced mDetailBean.
                if (mDetailBean == null) {
                    break;
                }
                // State 2 resubmits the image already stored on the record without picking a new
                // one, and state 3 lets the user choose a new photo. Any other state does nothing
                // here.
                if(mDetailBean.getState() == 2){
                    if(mDetailBean != null && !TextUtils.isEmpty(mDetailBean.getLicenceImgUpStream())){
                        doSubmitData();
                    }
                } else if(mDetailBean.getState() == 3){
                    mPermissionList.clear();
                    for (int i = 0; i < Constant.PERMISSIONS_STORAGE.length; i++) {
                        if (ContextCompat.checkSelfPermission(this, Constant.PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                            mPermissionList.add(Constant.PERMISSIONS_STORAGE[i]);
                        }
                    }
                    // The popup opens and the window dims to 0.5 only when every storage
                    // permission is held; otherwise the missing ones are requested with code 11.
                    if (mPermissionList.isEmpty()) {
                        showPopWindow(v);
                        backgroundAlpha(0.5f);
                    } else {
                        String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                        ActivityCompat.requestPermissions(this, permissions, 11);
                    }
                }
                break;
            case R.id.photo_text:
                // takePicture returns the capture target URI, which is kept in uri for the 3011
                // result. The popup is dismissed and full opacity is restored right away.
                uri = CameraHelper.takePicture(this, 2, 3011, 1);
                popupWindow.dismiss();
                backgroundAlpha(1);
                break;
            case R.id.picture_text:
                // ACTION_PICK over external images; the chosen image comes back as data.getData()
                // under request 3015.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 3015);
                popupWindow.dismiss();
                backgroundAlpha(1);
                break;
            case R.id.cancel_text:
                popupWindow.dismiss();
                backgroundAlpha(1);
                break;
        }
    }

    /**
     * 确认上传
     */
    private void doSubmitData() {
        // Sends the stored base64 string as image, with the same face-side configure string used
        // for fresh photos, so both paths build the same flat body shape.
        JSONObject sdkConfig = new JSONObject();
        sdkConfig.put("side", "face");
        String configure = sdkConfig.toString();

        JSONObject params = new JSONObject();
        params.put("image", mDetailBean.getLicenceImgUpStream());
        if (configure.length() > 0) {
            params.put("configure", configure);
        }
        uploadDriverData(params.toString());
    }

    /**
     * 显示拍照弹窗
     */
    private void showPopWindow(View v) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popView = inflater.inflate(R.layout.pop_camera_layout, null, false);
        // A new PopupWindow is built on every call and replaces the field, so the click handlers
        // dismiss the one currently shown. The final true makes it focusable.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoText = popView.findViewById(R.id.photo_text);
        pictureText = popView.findViewById(R.id.picture_text);
        cancelText = popView.findViewById(R.id.cancel_text);
        tipsImg = popView.findViewById(R.id.tips_img);
        tipsTxt = popView.findViewById(R.id.tips_txt);
        tipsTxt.setText(Html.fromHtml("请按照示例图提交照片，保持照片<font color='#2d80ff'>文字信息清晰可辨、四角完整</font>，否则不予审核通过"));

        LinearLayout choose_layout = popView.findViewById(R.id.choose_layout);
        choose_layout.setVisibility(View.VISIBLE);

        photoText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // The transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Any dismissal, including an outside tap, restores window alpha to 1, so the dimming from
        // onClick is undone even when no button is pressed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Entry point for other screens: starts this activity and applies fade-in and fade-out
     * transitions.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MyDriverLicenseActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
