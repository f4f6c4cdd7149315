/*
 * Collects the main and secondary pages of a vehicle licence as images, sends them for recognition
 * and opens VehicleAuthActivity with the result. Picked images arrive in processResult, which
 * fills zhuCarFile or fuCardFile according to isFrontSide and marks the screen edited. On a
 * resubmission the old page URLs come in through vehicleDetailBean, and toNext downloads any page
 * that was not replaced. startOcr then passes both files to VehicleOcrViewModel, whose LiveData
 * observer either rejects a duplicate plate or continues to the auth screen. An unedited
 * resubmission skips recognition and forwards the old record instead.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.VehicleDetailBean;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.bean.VehicleOcrInfo;
import com.dorrinex.newtrunk.download.Downloader;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.FileUtil;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.viewmodel.VehicleOcrViewModel;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RealCardView;

import java.io.File;
import java.util.ArrayList;

/**
 * @describe : 添加车辆
 */
public class MyAddVehicleActivity extends BaseSelectImageActivity {
    private RealCardView ivRealHome;
    private RealCardView ivRealBack;
    private TextView nextText;
    private File zhuCarFile = null;
    private File fuCardFile = null;
    private ArrayList<VehicleListInfo> mDataLists;
    /**
     * Set only in processResult; while it stays false on a resubmission, toNext skips recognition.
     */
    private boolean isEdited;

    private VehicleDetailBean vehicleDetailBean;
    private String vehicleId;
    private VehicleOcrViewModel vehicleOcrViewModel;
    /**
     * Holds the two page files in the order main then secondary. Only startOcr fills it, and it is
     * also forwarded to the auth screen.
     */
    private final ArrayList<File> fileList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anchorView = LayoutInflater.from(this).inflate(R.layout.activity_my_add_vehicle, null);
        setContentView(anchorView);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initViewModel();
        initView();
        // Intent data is read after initView so that fromLastAuth can load the old images into the
        // card views already found there.
        getIntentData();
        fromLastAuth();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        vehicleDetailBean = (VehicleDetailBean) intent.getSerializableExtra("vehicleDetailBean");
        vehicleId = intent.getStringExtra("vehicleId");
        mDataLists = (ArrayList<VehicleListInfo>) intent.getSerializableExtra("list");
    }

    /**
     * 如果是重新提交,将原来的图片答复到控件上
     */
    private void fromLastAuth() {
        if (vehicleDetailBean != null) {
            ivRealHome.setRealUrl(vehicleDetailBean.getMainImgUrl());
            ivRealBack.setRealUrl(vehicleDetailBean.getMainViceImgUrl());
        }
    }

    /**
     * 不重复添加相同车辆
     */
    private boolean dontRepeatAuth(VehicleOcrInfo vehicleOcrInfo) {
        // A recognised plate counts as a duplicate if it matches any listed vehicle, except when
        // editing (non-empty vehicleId) and the match is the vehicle being edited. For example,
        // editing id 7 with a plate equal to id 7's passes, but a plate equal to id 9's is
        // rejected with a toast.
        if (mDataLists != null) {
            for (VehicleListInfo info : mDataLists) {
                if (TextUtils.equals(info.getMainPlate(), vehicleOcrInfo.mainPlate)) {
                    if (!TextUtils.isEmpty(vehicleId)) {
                        //编辑手动车牌和识别的车牌相同,依旧可以认证
                        if (!TextUtils.equals(info.getId(), vehicleId)) {
                            toast("请不要重复提交相同的车辆");
                            return true;
                        }
                    } else {
                        toast("请不要重复提交相同的车辆");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void initViewModel() {
        vehicleOcrViewModel = ViewModelProviders.of(this).get(VehicleOcrViewModel.class);
        // The observer is bound to this activity's lifecycle, and each result first cancels the
        // loading dialog started in uploadOcrData.
        vehicleOcrViewModel.getOcrLiveData().observe(this, dataResult -> {
            LoadingDialog.cancelDialogForLoading();
            if (dataResult.code == 200) {
                VehicleOcrInfo vehicleOcrInfo = dataResult.data;
                if (dontRepeatAuth(vehicleOcrInfo)) return;
                gotoVehicleAuth(vehicleOcrInfo);
            } else {
                toast(dataResult.message);
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("添加车辆");
        nextText = findViewById(R.id.next_text);
        nextText.setOnClickListener(v -> toNext());
        ivRealHome = findViewById(R.id.card_layout1);
        ivRealBack = findViewById(R.id.card_layout2);

        ivRealHome.setOnClickListener(v -> {
            isFrontSide = true;
            showTakePhotoPop(R.mipmap.iv_credit_front_example);
        });

        ivRealBack.setOnClickListener(v -> {
            isFrontSide = false;
            showTakePhotoPop(R.mipmap.iv_credit_front_example);
        });
    }

    /**
     * 重新填车辆信息,如果图片未改动,直接跳过
     */
    private void toNext() {
        // Both pages are needed before recognition, and each tap handles at most one missing page.
        // On a resubmission it is downloaded from the old URL into a cache file named zhu or fu,
        // and downloadImg calls startOcr on success; on a first entry a missing page only shows a
        // toast.
        if (isEdited || vehicleDetailBean == null) {//有改动或初次填写
            final String cacheDir = FileUtil.getAppDir(this);
            if (zhuCarFile == null) {
                if (vehicleDetailBean != null) {
                    zhuCarFile = new File(cacheDir + File.separator + "zhu");
                    downloadImg(vehicleDetailBean.getMainImgUrl(), zhuCarFile);
                } else {
                    toast("请选择行驶证主页");
                }
            } else {
                if (fuCardFile == null) {
                    if (vehicleDetailBean != null) {
                        fuCardFile = new File(cacheDir + File.separator + "fu");
                        downloadImg(vehicleDetailBean.getMainViceImgUrl(), fuCardFile);
                    } else {
                        toast("请选择行驶证副页");
                    }
                } else {
                    startOcr();
                }
            }
        } else {//无改动
            // Without edits, the old record is passed on unchanged and no recognition runs.
            gotoVehicleAuth(null);
        }
    }

    void startOcr() {
        fileList.clear();
        fileList.add(zhuCarFile);
        fileList.add(fuCardFile);
        uploadOcrData();
    }

    /**
     * 如果是重新填车辆信息,下载图片
     */
    private void downloadImg(String imgUrl, File file) {
        LoadingDialog.showDialogForLoading(this, "", true);
        Downloader downloader = new Downloader();
        downloader.setOnDownloadListener(new Downloader.OnDownloadListener() {
            // Downloader callbacks switch to the UI thread with runOnUiThread before touching the
            // dialog or the fields.
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    LoadingDialog.cancelDialogForLoading();
                    startOcr();
                });
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    LoadingDialog.cancelDialogForLoading();
                    // The failed file is deleted and the field holding that same object (compared
                    // by reference) is reset to null, so the next tap on next downloads it again.
                    file.delete();
                    if (file == zhuCarFile) {
                        zhuCarFile = null;
                    } else if (file == fuCardFile) {
                        fuCardFile = null;
                    }
                    toast("图片下载失败");
                });
            }
        });

        downloader.startDownload(imgUrl, file);
    }

    /**
     * 上传行驶证图片进行识别
     */

    private void uploadOcrData() {
        LoadingDialog.showDialogForLoading(this, "", true);
        // The dialog is shown before the network check, so the offline branch must cancel it
        // before returning.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            toast(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        vehicleOcrViewModel.uploadOcrData(fileList);
    }

    /**
     * 识别后跳转到车辆认证界面
     */
    private void gotoVehicleAuth(VehicleOcrInfo vehicleOcrInfo) {
        Intent intent = new Intent(this, VehicleAuthActivity.class);
        // The recognition result is attached only when present; the unedited branch of toNext
        // passes null and so sends none.
        if (vehicleOcrInfo != null) {
            intent.putExtra("info", vehicleOcrInfo);
        }
        if (mDataLists != null) {
            intent.putExtra("list", mDataLists);
        }
        intent.putExtra("files", fileList);
        intent.putExtra("vehicleId", vehicleId);
        // The old record is forwarded only while nothing was changed; after an edit only the
        // recognition result and files go along.
        if (vehicleDetailBean != null && !isEdited) {
            intent.putExtra("vehicleDetailBean", vehicleDetailBean);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 打开相机或者相册之后
     */
    @Override
    public void processResult(Bitmap bitmap) {
        // imageFile is the inherited file for the picked image, stored against the page that
        // isFrontSide selected in the click handlers.
        isEdited = true;
        if (isFrontSide) {
            ivRealHome.setRealBitmap(bitmap);
            zhuCarFile = imageFile;
        } else {
            ivRealBack.setRealBitmap(bitmap);
            fuCardFile = imageFile;
        }
    }

    public static void startAction(Activity activity) {
        // The empty vehicleId makes dontRepeatAuth treat this as a new vehicle, so any matching
        // plate in the list is rejected.
        startAction(activity, "", null, null);
    }

    public static void startAction(Activity activity, String vehicleId,
                                   ArrayList<VehicleListInfo> lists, VehicleDetailBean bean) {
        Intent intent = new Intent(activity, MyAddVehicleActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("list", lists);
        intent.putExtra("vehicleDetailBean", bean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
