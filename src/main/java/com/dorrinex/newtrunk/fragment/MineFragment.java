/*
 * Drives the driver's profile screen, which shows the name, masked phone, avatar and badges for
 * real-name, driver-licence and face verification, and sends taps to the matching screens. Every
 * onResume asks MineViewModel for driver data; its observer stores the result in mDriverInfo and
 * redraws through setBasicData. An avatar change goes through a bottom chooser, then a camera shot
 * or album pick, then a system crop whose output URI is kept in mCutUri, then a multipart upload.
 * Face verification runs camera permission, then a sign request, then a faceId request, then SDK
 * login and the liveness check, and finally posts the result and reloads the driver data.
 */
package com.dorrinex.newtrunk.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.mibetor.common.dialog.CallPhonePop;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.BillDetailActivity;
import com.dorrinex.newtrunk.activity.CommonWebActivity;
import com.dorrinex.newtrunk.activity.MyRealnameActivity;
import com.dorrinex.newtrunk.activity.MyVehicleActivity;
import com.dorrinex.newtrunk.activity.RealNameDetailActivity;
import com.dorrinex.newtrunk.activity.RechargeInfoActivity;
import com.dorrinex.newtrunk.activity.SettingActivity;
import com.dorrinex.newtrunk.activity.TakePhotoActivity;
import com.dorrinex.newtrunk.api.Constants;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverInfo;
import com.dorrinex.newtrunk.bean.MyUserInfo;
import com.dorrinex.newtrunk.bean.NoAccountOrderInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.face.GetFaceId;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.util.GlideCircleTransform;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.viewmodel.MineViewModel;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wehttp2.WeLog;
import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * 我的Fragment
 */

public class MineFragment extends BaseFragment implements View.OnClickListener,
        CommonAlertDialog.OnCancelClickListener,
        CommonAlertDialog.OnDetailInfoClickListener,
        CommonBottomDialog.OnChooseClickListener,
        CommonBottomDialog.OnPicCancelClickListener,
        CommonBottomDialog.OnTakeClickListener {
    /**
     * Assigned in initViewModel during onViewCreated, so getDriverData (called from onResume and
     * upload callbacks) relies on the view having been created first.
     */
    private MineViewModel mineViewModel;

    // 人脸识别
    private final WeOkHttp myOkHttp; // 网络请求类
    /**
     * Passed as the "datas" extra to RechargeInfoActivity in onDetailInfoClick; nothing in this
     * class adds entries to it.
     */
    private final ArrayList<NoAccountOrderInfo> mDataLists = new ArrayList<>();
    /**
     * Face-verification badge; setBasicData picks its image from mDriverInfo.driverBiopsyAuth.
     */
    private ImageView ivFaceAuth;

    /**
     * Null until the first successful driver-data response, and the face tile's tap handler
     * returns without feedback while it is null.
     */
    private DriverInfo mDriverInfo;
    /**
     * The same value is posted to the sign endpoint in getLiveSign and placed in the SDK InputData
     * in openCloudFaceService.
     */
    private final String nonceStr = "52014832029547845621032584562012";
    /**
     * Release or test app id, chosen once by Constant.isRelease; used both in the faceId request
     * and in the SDK input.
     */
    private static final String app_id = Constant.isRelease?Constant.WB_APPID:Constant.TEST_WB_APPID;
    /**
     * Replaced in initFaceData with "order" plus the current time in milliseconds, and then used
     * as orderNo in both the faceId request and the SDK input.
     */
    private String order = "222333";
    /**
     * Read from the logged-in user in initFaceData and sent in the faceId request and the SDK
     * input.
     */
    private String userId;
    /**
     * App directory set in initFaceData; saveImage writes the verified face photo to path plus
     * filename.
     */
    private String path;
    private String filename;
    /**
     * Chosen by Constant.isRelease in the same way as app_id; passed only to the SDK InputData.
     */
    private final String keyLicence = Constant.isRelease?Constant.KEY_LICENSE:Constant.TEST_KEY_LICENSE;
    /**
     * Raw body of a successful sign response; fed to both the faceId request and the SDK input.
     */
    private String sign;
    /**
     * Equals 8192; onRequestPermissionsResult uses it to recognise the camera permission answer.
     */
    private static final  int REQUEST_CAMERA = 1024*8;    //相机成员变量唯一标识

    /**
     * Real name copied from the user info when the face tile is tapped; sent as the faceId
     * request's name.
     */
    private String name;
    /**
     * ID number copied at the same moment as name; sent as the faceId request's idNo.
     */
    private String id;


    private ImageView headImage;
    private TextView mineNameText;
    private RelativeLayout telephoneLayout;
    private TextView minePhoneText;

    private RelativeLayout realNameLayout;
    /**
     * Despite its name this is an ImageView, and it shows the real-name status badge;
     * driverAuthIcon beside it is the grey arrow.
     */
    private ImageView driverAuthNameTxt;
    private ImageView driverAuthIcon;
    private RelativeLayout driverQusLayout;

    private RelativeLayout mineDriveAuthLayout;
    /**
     * ImageView holding the driver-licence status badge; driverIcon is its arrow.
     */
    private ImageView driverResultTxt;
    private ImageView driverIcon;
    private RelativeLayout mineVehicleLayout;
    private RelativeLayout mineSettingLayout;
    private File headFile = null;
    /**
     * Decoded from the crop output so that a successful upload can show the new avatar straight
     * away.
     */
    private Bitmap headBitmap = null;
    private Uri mCutUri;
    private CommonBottomDialog mBottomDialog;

    /**
     * Puts the value under the "arg" key in the arguments; nothing in this class reads it back.
     */
    public static MineFragment getInstance(String arg) {
        MineFragment firstFragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("arg", arg);
        firstFragment.setArguments(args);
        return firstFragment;
    }

    /**
     * Only creates the HTTP client; its timeouts and logging are applied later by initHttp.
     */
    public MineFragment() {
        myOkHttp = new WeOkHttp();
    }

    /**
     * Returns the view this fragment already holds, if there is one, instead of inflating a second
     * copy of the layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = getView();
        if (mView != null) {
            return mView;
        }
        return inflater.inflate(R.layout.fragment_mine_layout, container, false);
    }

    /**
     * The LiveData observer registered in initViewModel is delivered only once the view lifecycle
     * is started, after initView has bound the views that setBasicData writes to.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initView(view);
        initFaceData(); // 初始化人脸识别数据

    }

    /**
     * Each emission closes the loading dialog; code 200 stores the data and redraws the screen,
     * and any other code shows the server message.
     */
    private void initViewModel() {
        mineViewModel = ViewModelProviders.of(this).get(MineViewModel.class);
        mineViewModel.getDriverLiveData().observe(getViewLifecycleOwner(), data->{
            LoadingDialog.cancelDialogForLoading();
            if (data.code == 200) {
                mDriverInfo = data.data;
                setBasicData();
            } else {
                toast(data.message);
            }
        });
    }

    /**
     * Wires the wallet and face-verification tiles with lambdas and the remaining tiles to
     * onClick, and caches the views that setBasicData fills.
     */
    private void initView(View view) {
        view.findViewById(R.id.rl_mywallet).setOnClickListener(v -> BillDetailActivity.startAction(getActivity()));
        view.findViewById(R.id.face_auth_layout).setOnClickListener(v->{

            // Face verification needs real-name status "2"; any other value, including null, stops
            // here with a toast.
            if (!TextUtils.equals("2",LoginManager.getUserInfo().getRealnameAuth())){
                toast("请先通过实名认证");
                return;
            }

            // Ignores the tap while driver data has not loaded yet.
            if (mDriverInfo == null) return;

            // Status 2 means face verification has already passed, so the flow is not started
            // again.
            if (mDriverInfo.driverBiopsyAuth == 2){
                toast("人脸认证已通过");
                return;
            }
            MyUserInfo userInfo = LoginManager.getUserInfo();
            String userid = userInfo.getId();
            name = userInfo.getRealname();
            id = userInfo.getIdNumber();
            // The user id, real name and ID number must all be non-empty, because the faceId
            // request sends them; only then does the permission step start.
            if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)){
                requestCameraPermissions();
            }else {
                toast("未实名认证");
            }
        });
        ivFaceAuth = view.findViewById(R.id.iv_face_auth);
        mineNameText = view.findViewById(R.id.mine_name_text);
        // Fakes a bold weight through the text paint instead of changing the typeface.
        mineNameText.getPaint().setFakeBoldText(true);
        headImage = view.findViewById(R.id.head_img);
        headImage.setOnClickListener(this);
        telephoneLayout = view.findViewById(R.id.telephone_layout);
        telephoneLayout.setOnClickListener(this);
        minePhoneText = view.findViewById(R.id.mine_phone_text);
        realNameLayout = view.findViewById(R.id.realname_layout);
        realNameLayout.setOnClickListener(this);
        mineSettingLayout = view.findViewById(R.id.mine_setting_layout);
        mineDriveAuthLayout = view.findViewById(R.id.drive_auth_layout);
        mineDriveAuthLayout.setOnClickListener(this);
        driverAuthNameTxt = view.findViewById(R.id.name_auth_text);
        driverAuthIcon = view.findViewById(R.id.name_auth_icon);
        driverResultTxt = view.findViewById(R.id.drive_auth_text);
        driverIcon = view.findViewById(R.id.drive_auth_icon);
        mineVehicleLayout = view.findViewById(R.id.mine_vehicle_layout);
        mineVehicleLayout.setOnClickListener(this);
        mineSettingLayout.setOnClickListener(this);
        driverQusLayout = view.findViewById(R.id.driver_car_question_layout);
        driverQusLayout.setOnClickListener(this);
    }

    /**
     * 获取司机相关信息
     */
    private void getDriverData() {
        // No loading dialog is shown here; the result comes back through the LiveData observer,
        // which closes any dialog that is already open.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            toast(getResources().getString(R.string.no_network_title));
            return;
        }
        mineViewModel.getDriverData();
    }

    /**
     * Real-name, licence and vehicle taps each read the current status strings from LoginManager
     * at tap time, so they act on the latest saved user info and not on the values shown on
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.realname_layout: // 实名认证
                // Status "1", "2" or "3" opens the details page; any other value, including null
                // or "0", opens the registration form with the "registerFlag" extra.
                String authType = LoginManager.getUserInfo().getRealnameAuth();
                if ("3".equals(authType) || "2".equals(authType) || "1".equals(authType)) {
                    RealNameDetailActivity.startAction(getActivity());
                } else {
                    // 跳转到实名认证页面
                    Intent intent = new Intent(getActivity(), MyRealnameActivity.class);
                    intent.putExtra("intentFlag", "registerFlag");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.drive_auth_layout: // 司机认证
                // Status "1" or "2" opens the licence info page whatever the real-name status is;
                // for other values real-name status "2" is required first.
                final String authDriver = LoginManager.getUserInfo().getDriverLicenseAuth();
                if ("2".equals(authDriver)) {
                    ARouter.getInstance().build("/driver/DriverInfoActivity").navigation();
                } else if ("1".equals(authDriver)) {
                    ARouter.getInstance().build("/driver/DriverInfoActivity").navigation();
                } else {
                    if ("2".equals(LoginManager.getUserInfo().getRealnameAuth())) {
                        // Inside this branch "3" opens the info page and "0" opens the submission
                        // page; any other value, such as null, does nothing. For example, licence
                        // null with real-name "2" leads to no navigation and no toast.
                        if ("3".equals(authDriver)) {
                            ARouter.getInstance().build("/driver/DriverInfoActivity").navigation();
                        } else if ("0".equals(authDriver)) {
                            ARouter.getInstance().build("/driver/DriverAuthActivity").navigation();
                        }
                    } else {
                        toast(getResources().getString(R.string.realname));
                    }
                }
                break;
            case R.id.mine_vehicle_layout://我的车辆
                final String realAuthType = LoginManager.getUserInfo().getRealnameAuth();
                // The vehicle list needs real-name status "2" and a licence status that is
                // non-empty and neither "0" nor "3", so "1" or "2" both pass.
                if (!TextUtils.isEmpty(realAuthType) && "2".equals(realAuthType)) {
                    final String driverType = LoginManager.getUserInfo().getDriverLicenseAuth();
                    if (!TextUtils.isEmpty(driverType) && !TextUtils.equals(driverType, "0") && !TextUtils.equals(driverType, "3")) {
                        MyVehicleActivity.startAction(getActivity());
                    } else {
                        toast("请先提交司机认证");
                    }
                } else {
                    toast(getResources().getString(R.string.realname));
                }
                break;
            case R.id.driver_car_question_layout:
                // 5005 is handed to CommonWebActivity, which decides what page it loads.
                CommonWebActivity.startAction(getActivity(),5005);
                break;
            case R.id.picture_text:
                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(albumIntent, 3015);
                backgroundAlpha(1.0f);
                break;
            case R.id.telephone_layout:
                // The window is dimmed to half opacity while the call popup is shown, and its
                // dismiss listener restores full opacity.
                CallPhonePop callPhonePop = new CallPhonePop(getActivity(), "4001234567");
                callPhonePop.setOnDismissListener(() -> backgroundAlpha(1.0f));
                callPhonePop.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
                backgroundAlpha(0.5f);
                break;
            case R.id.mine_setting_layout://设置
                startActivityForResult(new Intent(getActivity(),SettingActivity.class), 3013);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.head_img://头像设置
                // Type 2 dialog; this fragment receives its take, choose and cancel clicks and
                // dims the screen until one of them closes it.
                mBottomDialog = new CommonBottomDialog(getActivity(),2);
                mBottomDialog.setOnTakeClickListener(this);
                mBottomDialog.setOnChooseClickListener(this);
                mBottomDialog.setOnPicCancelClickListener(this);
                mBottomDialog.showPop(v);
                backgroundAlpha(0.5f); //设置屏幕透明度
                break;
            default:
                break;
        }
    }


    /**
     * Chains the avatar steps: 3008 (camera) and 3009 (album) each start a crop with request 3010,
     * and 3010 reads the cropped file and uploads it. Results other than RESULT_OK are ignored at
     * every step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (3008 == requestCode
                && Activity.RESULT_OK == resultCode) {
            //拍照
            Intent cutForCamera = CutForCamera(FileUtil.getAppDir(getActivity()), "head");
            startActivityForResult(cutForCamera, 3010);

        } else if (3009 == requestCode
                && Activity.RESULT_OK == resultCode) {
            //相册
            Intent cutForPhoto = CutForPhoto(data.getData());
            startActivityForResult(cutForPhoto, 3010);
        } else if (3010 == requestCode
                && Activity.RESULT_OK == resultCode) {
            try (InputStream in = getActivity().getContentResolver().openInputStream(mCutUri)) {
                headBitmap = BitmapFactory.decodeStream(in);
                headFile = new File(new URI(mCutUri.toString()));
                uploadImage(headFile);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Redraws the screen from LoginManager's user info and mDriverInfo; it must run only after
     * mDriverInfo is set, which the observer guarantees.
     */
    private void setBasicData() {
        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealname())) {
            mineNameText.setText(LoginManager.getUserInfo().getRealname());
            mineNameText.setVisibility(View.VISIBLE);
        } else {
            mineNameText.setVisibility(View.VISIBLE);
            mineNameText.setText("未实名认证");
        }

        // 0 shows not verified, 2 shows verified and 3 shows failed; any other value leaves
        // whatever image was there before.
        if (mDriverInfo.driverBiopsyAuth == 0){
            ivFaceAuth.setImageResource(R.mipmap.icon_unauth);
        }else if (mDriverInfo.driverBiopsyAuth == 2){
            ivFaceAuth.setImageResource(R.mipmap.icon_authed);
        }
        if (mDriverInfo.driverBiopsyAuth == 3){
            ivFaceAuth.setImageResource(R.mipmap.icon_auth_notpass);
        }

        // The avatar URL from the driver data is loaded centre-cropped and clipped to a circle,
        // with the default driver image shown while it loads.
        Glide.with(getActivity())
                .load(mDriverInfo.getHeadImg())
                .centerCrop()
                .placeholder(R.mipmap.driver_default) // 设置等待时图片
                .transform(new GlideCircleTransform(getActivity()))
                .into(headImage);
        // Real-name badge: "2" verified, "0" unverified, "1" in progress, any other non-empty
        // value failed, and empty unverified. The layout is enabled in every branch.
        final String auth = LoginManager.getUserInfo().getRealnameAuth();
        if (!TextUtils.isEmpty(auth)) {
            if ("2".equals(auth)) {
                realNameLayout.setEnabled(true);
                driverAuthNameTxt.setImageResource(R.mipmap.icon_authed);
            } else {
                // The grey arrow is set for every non-"2" status before the individual cases are
                // handled.
                driverAuthIcon.setImageResource(R.mipmap.enter_gray_icon);
                if ("0".equals(auth)) {
                    realNameLayout.setEnabled(true);
                    driverAuthNameTxt.setImageResource(R.mipmap.icon_unauth);
                    // 提示重新提交认证
                    driverAuthIcon.setVisibility(View.VISIBLE);
                    driverAuthIcon.setImageResource(R.mipmap.enter_gray_icon);
                } else if ("1".equals(auth)) {
                    driverAuthNameTxt.setImageResource(R.mipmap.icon_authing);
                    realNameLayout.setEnabled(true);
                } else {
                    driverAuthNameTxt.setImageResource(R.mipmap.icon_auth_notpass);
                    // 实名认证请求不通过，可以重新提交
                    // 提示重新提交实名认证
                    realNameLayout.setEnabled(true);
                    driverAuthIcon.setVisibility(View.VISIBLE);
                    driverAuthIcon.setImageResource(R.mipmap.enter_gray_icon);
                }
            }
        } else {
            realNameLayout.setEnabled(true);
            driverAuthNameTxt.setImageResource(R.mipmap.icon_unauth);
            // 提示提交实名认证
            driverAuthIcon.setVisibility(View.VISIBLE);
            driverAuthIcon.setImageResource(R.mipmap.enter_gray_icon);
        }

        // Phone and licence rows are filled only for identity "1"; for other identities those
        // views keep their layout defaults.
        if ("1".equals(LoginManager.getUserInfo().getIdentity())) {
            if (!TextUtils.isEmpty(LoginManager.getUserInfo().getUsername())) {
                // Shows the login username passed through CommonUtil.mobileEncrypt instead of the
                // raw value.
                minePhoneText.setText(CommonUtil.mobileEncrypt(LoginManager.getUserInfo().getUsername()));
            }
            // Licence badge uses the same mapping as the real-name badge: "2" verified, "0"
            // unverified, "1" in progress, other failed, empty unverified.
            String drivAuth = LoginManager.getUserInfo().getDriverLicenseAuth();
            if (!TextUtils.isEmpty(drivAuth)) {
                if ("2".equals(LoginManager.getUserInfo().getDriverLicenseAuth())) {
                    driverIcon.setVisibility(View.VISIBLE);
                    driverResultTxt.setImageResource(R.mipmap.icon_authed);
                } else if ("0".equals(drivAuth)) {
                    driverResultTxt.setImageResource(R.mipmap.icon_unauth);
                    driverIcon.setVisibility(View.VISIBLE);
                    driverIcon.setImageResource(R.mipmap.enter_gray_icon);
                } else if ("1".equals(drivAuth)) {
                    driverIcon.setVisibility(View.VISIBLE);
                    driverResultTxt.setImageResource(R.mipmap.icon_authing);
                } else {
                    driverResultTxt.setImageResource(R.mipmap.icon_auth_notpass);
                    driverIcon.setVisibility(View.VISIBLE);
                    driverIcon.setImageResource(R.mipmap.enter_gray_icon);
                }
            } else {
                driverResultTxt.setImageResource(R.mipmap.icon_unauth);
                driverIcon.setVisibility(View.VISIBLE);
                driverIcon.setImageResource(R.mipmap.enter_gray_icon);
            }
        }
    }

    /**
     * Reloads driver data on every resume, so statuses changed on the verification or settings
     * screens show up when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDriverData();
    }

    /**
     * Starts the in-app camera screen with the file name "head"; its result arrives in
     * onActivityResult as 3008.
     */
    @Override
    public void onTakeClick(CommonBottomDialog dialog, int type) {
        TakePhotoActivity.startActivity(this, "head", 3008);
        dialog.disMissPop();
        backgroundAlpha(1.0f);
    }

    /**
     * Opens the system image picker filtered to images; the chosen URI arrives as request 3009.
     */
    @Override
    public void onChooseClick(CommonBottomDialog dialog, int type) {
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, 3009);
        dialog.disMissPop();
        backgroundAlpha(1.0f);
    }

    /**
     * Closes the chooser and undoes the dimming applied when it was opened.
     */
    @Override
    public void onPicCancelClick(CommonBottomDialog dialog, int type) {
        dialog.disMissPop();
        backgroundAlpha(1.0f);
    }

    /**
     * 上传头像
     *
     * @param filePath 头像文件
     */
    private void uploadImage(File filePath) {
        // The non-cancelable dialog opens before the network check, so the no-network path has to
        // close it itself before returning.
        LoadingDialog.showDialogForLoading(getActivity(), "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        // The endpoint includes the current user's id; the token comes from shared preferences
        // under "access_token", with an empty string if it is missing.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/"
                + LoginManager.getUserInfo().getId() + "/uploadHeadImg";
        RequestParams params = new RequestParams();
        params.addFormDataPart("files", filePath);

        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    ToastUtil.showShort("头像上传成功");
                    // Shows the locally decoded bitmap at once, then reloads driver data so the
                    // server's avatar URL is loaded through Glide on the next redraw.
                    GlideHelper.getInstance().LoadCircleBitmapImage(getActivity(),headBitmap,headImage);
                    getDriverData();
                } else {
                    ToastUtil.showShort("头像上传失败");
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // Shows the failure toast only when the server sent a body.
                if (!TextUtils.isEmpty(response)) {
                    ToastUtil.showShort("头像上传失败");
                }
            }

            @Override
            public void onFailure(int code, String response) {
                super.onFailure(code, response);
            }

            @Override
            public void onFinish() {
                // onFinish closes the loading dialog whichever way the request ended.
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * Builds the crop intent for a camera shot. Both this method and CutForPhoto delete and
     * recreate the same cutcamera.png, so only the latest crop is kept. On an IOException it
     * returns null.
     */
    @NonNull
    private Intent CutForCamera(String path, String file) {
        try {
            // 裁剪后保存到文件中
            File _file = new File(FileUtil.getAppDir(getActivity()), "cutcamera" + ".png");
            if (_file.exists()) {
                _file.delete();
            }
            _file.createNewFile();
            Intent intent = new Intent("com.android.camera.action.CROP");

            File _f = new File(path, file);
            Uri imageUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //通过FileProvider创建一个content类型的Uri,进行封装
                imageUri = FileProvider.getUriForFile(getActivity(), "com.dorrinex.newtrunk.fileprovider", _f);
            } else {
                imageUri = Uri.fromFile(_f);
            }
            // The output stays a plain file URI and is stored in mCutUri so the 3010 result can
            // locate the file again.
            Uri outURI = Uri.fromFile(_file);
            mCutUri = outURI;

            intent.putExtra("crop", true);

            // 设置宽高比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // 设置裁剪图片宽高
            intent.putExtra("outputX", CommonUtil.dip2px(getActivity(), 200));
            intent.putExtra("outputY", CommonUtil.dip2px(getActivity(), 200));
            intent.putExtra("scale", true);
            // With return-data false, the crop app writes the image to EXTRA_OUTPUT instead of
            // returning a bitmap inside the result intent.
            intent.putExtra("return-data", false);
            if (null != imageUri) {
                intent.setDataAndType(imageUri, "image/*");
            }
            if (null != outURI) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outURI);
            }
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same crop settings as CutForCamera, but the picker's content URI is used as the source
     * directly, with no FileProvider wrapping.
     */
    @NonNull
    private Intent CutForPhoto(Uri _uri) {
        try {
            //直接裁剪
            Intent intent = new Intent("com.android.camera.action.CROP");
            //设置裁剪之后的图片路径文件
            File cutfile = new File(FileUtil.getAppDir(getActivity()), "cutcamera" + ".png");
            if (cutfile.exists()) { //如果已经存在，则先删除
                cutfile.delete();
            }
            cutfile.createNewFile();
            //初始化 uri
            Uri imageUri = _uri;//返回来的 uri
            Uri outputUri = null;//真实的 uri
            // mCutUri points at the recreated cutcamera.png, the file read back when request 3010
            // returns.
            outputUri = Uri.fromFile(cutfile);
            mCutUri = outputUri;
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例，这里设置正方形
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", CommonUtil.dip2px(getActivity(), 200));
            intent.putExtra("outputY", CommonUtil.dip2px(getActivity(), 200));
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            if (null != imageUri) {
                intent.setDataAndType(imageUri, "image/*");
            }
            if (null != outputUri) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            }
            intent.putExtra("noFaceDetection", true); // no face detection
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            return intent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null-checked because the dialog reference is passed in by the alert's own click handling.
     */
    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Opens the recharge details with mDataLists as the "datas" extra, then closes the alert.
     */
    @Override
    public void onDetailInfoClick(CommonAlertDialog dialog, String msgType) {
        Intent intent = new Intent(getActivity(), RechargeInfoActivity.class);
        intent.putExtra("datas", mDataLists);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        dialog.dismiss();
    }

    /**************************** 人脸识别start ****************************************/
    private void initFaceData() {
        // Runs once per view creation, so every verification attempt from this view shares one
        // order number; a clock reading of 1234 ms would give "order1234". The user id is captured
        // here, not at tap time.
        order = "order" + System.currentTimeMillis();
        userId = LoginManager.getUserInfo().getId();
        path = FileUtil.getAppDir(getActivity());
        filename = "face.jpg";

        initHttp();

    }

    /**
     * Applies three 20-second timeout values and body-level logging to the client that the faceId
     * request uses.
     */
    private void initHttp() {
        myOkHttp.config().timeout(20, 20, 20).log(WeLog.Level.BODY);
    }


    /**
     * Does nothing once the fragment is detached. On no network it only closes the dialog and
     * toasts; the caller sends its request either way.
     */
    private void showLoading() {
        if (getActivity() == null) return;
        LoadingDialog.showDialogForLoading(getActivity(),"",true);
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
    }

    /*
     * 获取核身前的签名(sign)
     */
    private void getLiveSign() {
        // Posts nonceStr with the bearer token; on code 200 the response body itself is taken as
        // the sign and the flow continues in getFaceId in REFLECTION mode. Other logical codes
        // just close the dialog.
        showLoading();
        RequestParams params = new RequestParams();
        params.addFormDataPart("nonceStr", nonceStr);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + Constants.FACECODE_GET_LIVE_SIGN_URL, params, new MyBaseHttpRequestCallback(getActivity()) {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                LoadingDialog.cancelDialogForLoading();
                Log.i("xx","code = " + code);
                if (code == 200) {
                    sign = response;
                    getFaceId(FaceVerifyStatus.Mode.REFLECTION,sign);
                }
            }

            @Override
            public void onLogicFailure(int code, String message) {
                super.onLogicFailure(code, message);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(message)){
                    // The failure body is parsed as BaseResult JSON so that only its message text
                    // is shown.
                    toast(new Gson().fromJson(message, BaseResult.class).getMessage());
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                toast(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }


    /**
     * Requests a faceId with the order, app id, version "1.0.0", user id, sign, name and ID
     * number. On success the loading dialog stays open until the SDK login callback; every other
     * outcome closes it and toasts the details.
     */
    public void getFaceId(final FaceVerifyStatus.Mode mode,final String sign){
        Log.d("xx", "start getFaceId");

        showLoading();
        //请求参数
        final String url = "https://idasc.webank.com/api/server/getfaceid";
        // Only faceIdUrl is passed to the request; url is used just for this log line.
        Log.d("xx", "get faceId url=" + url);
        final GetFaceId.GetFaceIdParam param = new GetFaceId.GetFaceIdParam();
        param.orderNo = order;
        param.webankAppId = app_id;
        param.version = "1.0.0";

        param.userId = userId;
        param.sign = sign;

        final String faceIdUrl = "https://idasc.webank.com/api/server/getfaceid";
        Log.d("xx", "身份证对比" + faceIdUrl);
        param.name = name;
        param.idNo = id;
        GetFaceId.requestExec(myOkHttp, faceIdUrl, param,
                new WeReq.Callback<GetFaceId.GetFaceIdResponse>() {
                    @Override
                    public void onSuccess(WeReq req, GetFaceId.GetFaceIdResponse getFaceIdResponse) {
                        if (getFaceIdResponse != null) {
                            final String code = getFaceIdResponse.code;
                            // "0" is the only response code accepted as success; any other code is
                            // shown together with the response message.
                            if (code.equals("0")) {//错误码
                                final GetFaceId.Result result = getFaceIdResponse.result;
                                if (result != null) {
                                    final String faceId = result.faceId;
                                    if (!TextUtils.isEmpty(faceId)) {
                                        // faceId获取成功, 既可使用faceId调起sdk
                                        Log.d("xx", "faceId请求成功:" + faceId);
                                        // The same mode, app id, order and sign used for this
                                        // request are passed on, so the SDK input matches what the
                                        // faceId was issued for.
                                        openCloudFaceService(mode,app_id,order,sign,faceId);
                                    } else {
                                        LoadingDialog.cancelDialogForLoading();
                                        Log.e("xx", "faceId为空");
                                        Toast.makeText(getActivity(), "登录异常(faceId为空)", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } else {
                                    LoadingDialog.cancelDialogForLoading();
                                    Log.e("xx", "faceId请求失败:getFaceIdResponse result is null.");
                                    Toast.makeText(getActivity(), "登录异常(faceId请求失败:getFaceIdResponse result is null)", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            } else { //请求失败
                                LoadingDialog.cancelDialogForLoading();
                                Log.e("xx", "faceId请求失败:code=" + code + "msg=" + getFaceIdResponse.msg);
                                Toast.makeText(getActivity(), "登录异常(faceId请求失败:code=" + code + "msg=" + getFaceIdResponse.msg + ")", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            LoadingDialog.cancelDialogForLoading();
                            Log.e("xx", "faceId请求失败:getFaceIdResponse is null.");
                            Toast.makeText(getActivity(), "登录异常(faceId请求失败:getFaceIdResponse is null)", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onFailed(WeReq req, WeReq.ErrType errType, int errCode, String errInfo, IOException e) {
                        LoadingDialog.cancelDialogForLoading();
                        Log.d("xx", "faceId请求失败:code=" + errCode + ",message=" + errInfo);
                        Toast.makeText(getActivity(), "登录异常(faceId请求失败:code=" + errCode + ",message=" + errInfo + ")", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onStart(WeReq req) {
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );

    }

    /*打开微众sdk 开始刷脸核身*/
    public void openCloudFaceService(FaceVerifyStatus.Mode mode, String appId, String orderNo, String sign, String faceId){
        //传入必要参数，构造InputData对象
        Bundle data = new Bundle();
        // The version string here is the same "1.0.0" sent in the faceId request, and nonceStr is
        // the value the sign was requested with.
        WbCloudFaceVerifySdk.InputData  inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,
                orderNo,
                appId,
                "1.0.0",
                nonceStr,
                userId,
                sign,
                mode,
                keyLicence);
        data.putSerializable("inputData", inputData);
        //sdk 初始化以及登录
        WbCloudFaceVerifySdk.getInstance().initSdk(getActivity(), data, new WbCloudFaceVeirfyLoginListner() {
            /**
             * 登录成功回调
             */
            @Override
            public void onLoginSuccess() {
                Log.i("xx","onLoginSuccess");
                // Login success closes the dialog still open since getFaceId before the SDK opens
                // its own verification screen.
                LoadingDialog.cancelDialogForLoading();
                WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(getActivity(), new WbCloudFaceVeirfyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        if (result != null) {
                            if (result.isSuccess()) { //核身成功

                                //核身成功，保存结果中的userImageString（核身人员的照片）
                                saveImage(result.getUserImageString());

                                // 核身成功
                                saveResult(true);

                                Log.d("xx", "刷脸成功! liveRate=" +
                                        result.getLiveRate() + "; similarity=" +
                                        result.getSimilarity());
                            } else {
                                //核身失败，可根据错误码Error.code反馈具体的失败原因
                                WbFaceError error = result.getError();
                                if (error != null) {
                                    Log.d("xx", "刷脸失败！" +
                                            "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());

                                    // Only for this error domain are the live rate and similarity
                                    // logged as comparison figures.
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                        //对比失败，可获取liveRate，similarity
                                        Log.d("xx", "对比失败，liveRate=" +
                                                result.getLiveRate() + "; similarity=" +
                                                result.getSimilarity());
                                    }

                                    // Codes 41000 and 41002 end the attempt without reporting a
                                    // result; every other error code reports a failure to the
                                    // server.
                                    if (TextUtils.equals(error.getCode(),"41000") ||
                                            TextUtils.equals(error.getCode(),"41002")){
                                        // 这两种错误码不保存核身结果
                                    }else{
                                        // 核身失败
                                        saveResult(false);
                                    }

                                } else {
                                    Log.e("xx", "sdk返回error为空！");
                                }
                            }
                        } else {
                            Log.e("xx", "sdk返回结果为空！");
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.i("xx","onLoginFailed!" + error.getCode());
                LoadingDialog.cancelDialogForLoading();
                if (error != null) {
                    Log.d("xx", "登录失败！" +
                            "domain=" + error.getDomain() + " ;code= " + error.getCode() + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());
                    // The toast is posted through runOnUiThread so it is shown on the main thread.
                    getActivity().runOnUiThread(() ->{
                        if (error.getDomain().equals("WBFaceErrorDomainParams")) {
                            Toast.makeText(getActivity(), "传入参数有误！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "登录刷脸sdk失败！" + error.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    Log.e("xx", "sdk返回error为空！");
                }
            }
        });
    }

    /**
     * 保存人脸图片
     */
    final void saveImage(String face) {
        // Decodes the base64 photo into path/filename; errors are only logged, so saveResult(true)
        // still goes on and uploads whatever file is there.
        try {
            FileUtil.decoderBase64File(face, path + File.separator + filename);
        } catch (Exception e) {
            Log.e("xx", "error = " + e.getMessage());
        }
    }

    /**
     * Posts the boolean "result" field, adding face.jpg as "files" only on success; a 200 reply
     * reloads driver data so the face badge updates.
     */
    final void saveResult(boolean isSuccess) {
        showLoading();
        //保存人脸
        ArrayList<File> files = null;
        if (isSuccess){
            files = new ArrayList<>();
            String appDir = FileUtil.getAppDir(getActivity());
            // Builds the same path that saveImage wrote to: the app directory plus "face.jpg".
            files.add(new File(appDir + File.separator + "face.jpg"));
        }

        //保存人脸认证结果
        RequestParams params = new RequestParams();
        params.addFormDataPart("result", isSuccess);
        if (isSuccess){
            params.addFormDataPartFiles("files", files);
        }
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + Constants.FACECODE_SAVE_RESULT_URL, params, new MyBaseHttpRequestCallback(getActivity()) {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                LoadingDialog.cancelDialogForLoading();
                Log.i("xx","success code = " + code + " response = " + response );
                if (code == 200) {
                    getDriverData();
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                LoadingDialog.cancelDialogForLoading();
                Log.e("xx","error code = " + code + " response = " + response );
                if (!TextUtils.isEmpty(response)){
                    // Only a 400 reply with a body is parsed and its message shown; other failure
                    // codes are only logged.
                    if (code == 400){
                        BaseResult result = new Gson().fromJson(response,BaseResult.class);
                        toast(result.getMessage());
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                toast(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    /**
     * Starts the face flow directly when the camera is already granted; otherwise the answer comes
     * back in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermissions(){
        try {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED){
                requestPermissions(PERMISSIONS_CAMERA,REQUEST_CAMERA);
            }else{
                getLiveSign();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Holds a single entry, so the permission answer's index 0 is always the camera.
     */
    private static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
    /*
     * 处理请求权限的响应
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array, as when the request is interrupted, is ignored. When the
        // rationale check returns false after a denial, the user chose not to be asked again, so
        // only the settings page can grant it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == REQUEST_CAMERA){//REQUEST_CAMERA为自定义的int型常量，即requestcode
            if(permissions.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    getLiveSign();
                }else{//弹出对话框引导用户去设置
                    boolean showRequest = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[0]);
                    if(!showRequest){
                        showSettingDialog2();
                    }else{
                        showRetryDialog2();
                    }
                }
            }
        }
    }
    /*
     * 权限被拒绝且不再询问时,弹框引导用户去设置中开启
     */
    private void showSettingDialog2() {
        // Opens this app's details page in system settings; returning from it does not resume the
        // flow, so the user has to tap the face tile again.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setContent("拍照必需相机权限");
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 0);
        });

        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            toast("您拒绝了必需的权限");
        });
        dialog.show();
    }

    /*
     * 当权限被拒绝后,弹框点击重试后的提示
     */
    private void showRetryDialog2() {
        // Confirming runs the permission request again, which can come back here or reach
        // getLiveSign; cancelling only shows a toast.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setContent("拍照必需相机权限");
        dialog.setOnSubmitListener(() -> {
            dialog.dismiss();
            requestCameraPermissions();
        });

        dialog.setOnCancelListener(() -> {
            dialog.dismiss();
            toast("您拒绝了必需的权限");
        });
        dialog.show();
    }


/**************************** 人脸识别end ****************************************/

}
