/*
 * Drives a vehicle-certification screen: the user picks a vehicle type from a dialog, picks plate
 * prefixes from a province/city picker, and supplies five document photos by camera or gallery.
 * Tapping a photo tile stores that slot's request code in requestCode and opens a bottom popup.
 * Choosing camera or gallery sets picFlag and launches with that code, so onActivityResult can
 * tell both the slot and the source. For the four licence and transport-card slots, the image is
 * compressed to a file, Base64-encoded, wrapped in JSON with a face/back side and handed to
 * uploadDriverData; the permit slot only keeps its compressed file. The temp Uri carries each
 * photo from launch to result.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.CameraHelper;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Serves as the click listener for both the screen's views and the popup's views, and as the
 * cancel and confirm listener of the vehicle-type dialog.
 */
public class RegisterCarAuthActivity extends BaseActivity implements CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {

    private RelativeLayout typeLayout;
    private TextView typeTxt;
    private LinearLayout semLayout;
    private RelativeLayout qsNumLayout;
    private LinearLayout semNumLayout;
    private TextView zhuText;
    private TextView fuText;
    private EditText qsZhuEdit;
    private EditText zhuEdit;
    private EditText fuEdit;
    private RelativeLayout pic1Layout;
    private RelativeLayout pic2Layout;
    private RelativeLayout pic3Layout;
    private RelativeLayout pic4Layout;
    private RelativeLayout pic5Layout;

    /**
     * Slot of the last tapped photo tile, one of 1001 to 1005, and 0 until a tile is tapped; the
     * camera or gallery launch uses it as its request code, which is how onActivityResult routes
     * the result back to that slot.
     */
    private int requestCode = 0;

    /**
     * Passed to CameraHelper.takePicture together with the slot's request code.
     */
    private static final int GET_CAMERA = 2;

    private Uri uri;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5;
    /**
     * Request codes for the five photo slots; their values must match the case labels 1001 to 1005
     * in onActivityResult, or results fall into the default branch and are dropped.
     */
    public int firstRequestCode = 1001;
    private int secRequestCode = 1002;
    private int thirdRequestCode = 1003;
    private int fourRequestCode = 1004;
    private int fiveRequestCode = 1005;

    private ArrayList<File> fileList = new ArrayList<>();

    /**
     * Rebuilt on every camera tap with just the storage permissions not yet granted.
     */
    private List<String> mPermissionList = new ArrayList<>();

    // 拍照或相册选取的照片
    private Uri temp;

    private TextView completeTxt;

    private TextView qsZhuTxt;

    /**
     * Compressed image files for the four OCR slots are written by uploadOcrData; xukeFile holds
     * the permit photo and is written directly in onActivityResult.
     */
    private File file_driving_license1 = null;
    private File file_driving_license2 = null;
    private File file_transport_card1 = null;
    private File file_transport_card2 = null;
    private File xukeFile = null;

    private PopupWindow popupWindow;
    private TextView cancelText;
    private TextView photoText;
    private TextView pictureText;
    private ImageView tipsImg;
    private TextView tipsTxt;

    private int picFlag = 0;  //拍照标志：0拍照，1相册
    /**
     * Side sent with the last OCR upload: 0 for face, 1 for back.
     */
    private int side = 0;

    private String zhuCarNum = "";
    private String fuCarNum = "";
    private String owner = "";
    private String model = "";
    private String vehicle_type = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so its findViewById calls resolve against it.
        setContentView(R.layout.activity_register_car_auth_layout);
        // The screen is registered in both AppManager lists.
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved color value: common_ffffff on API 23 and above, common_374755 below.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }


    @Override
    public void finish(View view) {
        finish();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("认证");

        typeLayout = findViewById(R.id.type_layout);
        typeLayout.setOnClickListener(this);
        typeTxt = findViewById(R.id.type_txt);
        typeTxt.getPaint().setFakeBoldText(true);
        semLayout = findViewById(R.id.sem_layout);
        qsNumLayout = findViewById(R.id.qs_layout);
        semNumLayout = findViewById(R.id.sem_num_layout);
        qsZhuTxt = findViewById(R.id.qs_zhu_text);
        qsZhuEdit = findViewById(R.id.qs_zhu_edit);
        qsZhuTxt.setOnClickListener(this);
        zhuText = findViewById(R.id.zhu_text);
        zhuEdit = findViewById(R.id.fu_edit);
        fuText = findViewById(R.id.fu_text);
        fuEdit = findViewById(R.id.fu_edit);
        zhuText.setOnClickListener(this);
        fuText.setOnClickListener(this);
        pic1Layout = findViewById(R.id.pic1_layout);
        pic2Layout = findViewById(R.id.pic2_layout);
        pic3Layout = findViewById(R.id.pic3_layout);
        pic4Layout = findViewById(R.id.pic4_layout);
        pic5Layout = findViewById(R.id.pic5_layout);
        pic1Layout.setOnClickListener(this);
        pic2Layout.setOnClickListener(this);
        pic3Layout.setOnClickListener(this);
        pic4Layout.setOnClickListener(this);
        pic5Layout.setOnClickListener(this);
        qsZhuTxt.getPaint().setFakeBoldText(true);
        zhuText.getPaint().setFakeBoldText(true);
        fuText.getPaint().setFakeBoldText(true);
        qsZhuEdit.getPaint().setFakeBoldText(true);
        zhuEdit.getPaint().setFakeBoldText(true);
        fuEdit.getPaint().setFakeBoldText(true);
        imageView1 = findViewById(R.id.card_img1);
        imageView2 = findViewById(R.id.card_img2);
        // Image views follow slot order, not layout id order: slot three (transport main page)
        // shows in card_img5 and slot five (permit) in card_img3.
        imageView3 = findViewById(R.id.card_img5);
        imageView4 = findViewById(R.id.card_img6);
        imageView5 = findViewById(R.id.card_img3);

        completeTxt = findViewById(R.id.register_text);
        completeTxt.setOnClickListener(this);
        completeTxt.getPaint().setFakeBoldText(true);

    }

    /**
     * 弹出框
     *
     * @param view 弹出位置的参照视图
     */
    private void showPopWindow(View view) {
        // A new popup and new views are inflated on every call, so photoText, pictureText and
        // cancelText always point at the latest popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_camera_layout, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoText = contentView.findViewById(R.id.photo_text);
        pictureText = contentView.findViewById(R.id.picture_text);
        cancelText = contentView.findViewById(R.id.cancel_text);
        tipsImg = contentView.findViewById(R.id.tips_img);
        tipsTxt = contentView.findViewById(R.id.tips_txt);
        tipsTxt.setText(Html.fromHtml("请按照示例图提交照片，保持照片<font color='#2d80ff'>文字信息清晰可辨、四角完整</font>，否则不予审核通过"));
        photoText.setOnClickListener(this);
        pictureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);//设置外部可点击
        popupWindow.setTouchable(true); //设置可触摸
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出方式
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // Restores full opacity however the popup closes, undoing the 0.5 dim that the tile click
        // applies after opening it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * 选择车牌
     *
     * @param type 1填入qsZhuTxt，其他填入zhuText
     */
    private void showZhuView(int type) {
        List<View> views = new ArrayList<>();
        views.add(zhuEdit);
        views.add(fuEdit);
        // Closes the keyboard so it does not cover the picker.
        CommonUtil.hideSoftKeyboard(RegisterCarAuthActivity.this, views);

        // The picker opens preset to 晋 and A, shows only the province and city wheels, and does
        // not wrap around.
        CityPicker cityPicker = new CityPicker.Builder(RegisterCarAuthActivity.this)
                .textSize(14)
                .titleTextColor("#333333")
                .province("晋")
                .city("A")
                .district("其他")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .onlyShowProvinceAndCity(true)
                .itemPadding(10)
                .build();

        cityPicker.show();

        //监听方法，获取选择后的信息
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            // When the first two strings are equal, element 0 is joined with element 2, e.g.
            // ["晋","晋",x] gives "晋"+x; otherwise all three are joined, e.g. ["晋","A",x] gives
            // "晋A"+x. If either of the first two is null, the text is left unchanged. Type 1
            // writes qsZhuTxt; any other type writes zhuText.
            @Override
            public void onSelected(String... citySelected) {
                //省份
                if (citySelected[0] != null && citySelected[1] != null && citySelected[0].equals(citySelected[1])) {
                    if (type == 1) {
                        qsZhuTxt.setText(citySelected[0] + citySelected[2]);
                    } else {
                        zhuText.setText(citySelected[0] + citySelected[2]);
                    }
                } else if (citySelected[0] != null && citySelected[1] != null && !citySelected[0].equals(citySelected[1])) {
                    if (type == 1) {
                        qsZhuTxt.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                    } else {
                        zhuText.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                    }
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static void startAction(Activity activity, int action) {
        // Opens this screen with a fade transition and stores the action under the "flag" extra.
        Intent i = new Intent(activity, RegisterCarAuthActivity.class);
        i.putExtra("flag", action);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera or gallery action leaves every slot, image and file as it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Beyond a successful resultCode, only requestCode and picFlag are consulted. For the
        // camera, the image is the Uri stored in temp at launch, and data is not read.
        switch (requestCode) {
            //车辆行驶证正面
            case 1001:
                // Camera: temp was set when the camera was launched. Gallery: the picked Uri
                // replaces temp, because the bitmap and OCR steps below read temp rather than uri.
                if (picFlag == 0) {
                    if (temp == null) {
                        return;
                    }
                    uri = temp;
                } else {
                    if (picFlag != 1 || data == null || data.getData() == null) {
                        return;
                    }
                    temp = data.getData();
                    uri = temp;
                }
                // Slot 1001 is sent to OCR as type 0 with the face side.
                side = 0;
                imageView1.setImageBitmap(BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                uploadOcrData(0, side);
                break;
            //车辆行驶证反面
            case 1002:
                if (picFlag == 0) {
                    if (temp == null) {
                        return;
                    }
                    uri = temp;
                } else {
                    if (picFlag != 1 || data == null || data.getData() == null) {
                        return;
                    }
                    temp = data.getData();
                    uri = temp;
                }
                // Slot 1002 is sent to OCR as type 1 with the back side.
                side = 1;
                imageView2.setImageBitmap(BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                uploadOcrData(1, side);
                break;
            //运输证主页
            case 1003:
                if (picFlag == 0) {
                    if (temp == null) {
                        return;
                    }
                    uri = temp;
                } else {
                    if (picFlag != 1 || data == null || data.getData() == null) {
                        return;
                    }
                    temp = data.getData();
                }
                // Slot 1003 is sent to OCR as type 2 with the face side.
                side = 0;
                imageView3.setImageBitmap(BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                uploadOcrData(2, side);
                break;
            //运输证副页
            case 1004:
                if (picFlag == 0) {
                    if (temp == null) {
                        return;
                    }
                    uri = temp;
                } else {
                    if (picFlag != 1 || data == null || data.getData() == null) {
                        return;
                    }
                    temp = data.getData();
                }
                // Slot 1004 is sent to OCR as type 3 with the back side.
                side = 1;
                imageView4.setImageBitmap(BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                uploadOcrData(3, side);
                break;
            //许可证
            case 1005:
                if (picFlag == 0) {
                    uri = temp;
                } else {
                    if (picFlag != 1 || data == null || data.getData() == null) {
                        return;
                    }
                    temp = data.getData();
                }
                // The permit slot skips OCR; its image is compressed twice, once to display it and
                // once to produce xukeFile.
                imageView5.setImageBitmap(BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                xukeFile = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                break;
            default:
                break;
        }
    }

    /**
     * ocr识别
     *
     * @param type 行驶证:0、1 运输证:2、3
     * @param side 正反面 0表示正面(face)；1表示反面(back)
     */
    private void uploadOcrData(int type, int side) {
        // Compresses the current temp image into the file field for this type, replacing any
        // earlier file for that slot.
        switch (type) {
            case 0:
                file_driving_license1 = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                break;
            case 1:
                file_driving_license2 = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                break;
            case 2:
                file_transport_card1 = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                break;
            case 3:
                file_transport_card2 = BitmapHelper.getFileByCompressedBitmap(this, BitmapHelper.getCompressedBitmap(RegisterCarAuthActivity.this, temp));
                break;
        }


        File file = null;
        // Reads back the file just written; a type outside 0 to 3 leaves file null.
        switch (type) {
            case 0:
                file = file_driving_license1;
                break;
            case 1:
                file = file_driving_license2;
                break;
            case 2:
                file = file_transport_card1;
                break;
            case 3:
                file = file_transport_card2;
                break;
        }
        Boolean isCheckParams = false;
        String idCardSide;
        JSONObject obj = new JSONObject();
        // Builds the configure object, e.g. side 0 gives {"side":"face"}; any other side value
        // leaves it empty.
        if (side == 0) {
            idCardSide = "face";
            obj.put("side", idCardSide);
        } else if (side == 1) {
            idCardSide = "back";
            obj.put("side", idCardSide);
        }
        String value = obj.toString();
        byte[] fileBytes;
        String content;
        try {
            // Reads the whole file into one array sized from file.length() and Base64-encodes it
            // without line breaks, e.g. a 3-byte file becomes 4 characters.
            fileBytes = new byte[(int) file.length()];
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(fileBytes);
            fileInputStream.close();
            content = new String(Base64.encodeBase64(fileBytes));
        } catch (IOException e) {
            // On a read failure, nothing is uploaded for this slot, but the preview image and file
            // field set earlier remain.
            e.printStackTrace();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            if (isCheckParams) {
                JSONObject input = new JSONObject();
                input.put("image", CommonUtil.getParam(50, content));
                if (value.length() > 0) {
                    input.put("configure", CommonUtil.getParam(50, value));
                }
                JSONArray inputArray = new JSONArray();
                inputArray.add(input);
                json.put("inputs", inputArray);
            } else {
                // Body sent: {"image": base64 text, "configure": "{\"side\":\"face\"}"}, with
                // configure carried as a JSON string rather than a nested object.
                json.put("image", content);
                if (value.length() > 0) {
                    json.put("configure", value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text is passed on, tagged with the same type 0 to 3.
        uploadDriverData(type, json.toString());
    }


    /**
     * 上传行驶证/运输证等ocr识别参数
     *
     * @param type   行驶证:0、1 运输证:2、3
     * @param params 请求参数
     */
    private void uploadDriverData(int type, String params) {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 11 matches the request made from the camera option. For each denied permission, a
        // toast appears only when the system says a rationale should be shown. After a grant the
        // camera is not opened here; the user taps the camera option again.
        if (requestCode == 11) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        ToastUtil.showShort("权限未申请");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_text:
                // Closing via cancel also restores full opacity, since the dim is set outside the
                // popup.
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.type_layout:
                // Opens the type dialog in mode 10 with "前四后八" passed as its confirm parameter;
                // the choice comes back through onConfirmClick.
                CommonAlertDialog commonAlertDialog = new CommonAlertDialog(RegisterCarAuthActivity.this, 10);
                commonAlertDialog.setOnConfirmParmerClickListener(this, "前四后八");
                commonAlertDialog.setOnCancelClickListener(this);
                commonAlertDialog.show();
                break;
            case R.id.qs_zhu_text:
                showZhuView(1);
                break;
            case R.id.zhu_text:
                showZhuView(2);
                break;
            case R.id.fu_text:
                // Same picker and same text-joining rule as showZhuView, but the result is written
                // to fuText.
                List<View> views = new ArrayList<>();
                views.add(zhuEdit);
                views.add(fuEdit);
                CommonUtil.hideSoftKeyboard(RegisterCarAuthActivity.this, views);
                CityPicker cityPicker = new CityPicker.Builder(RegisterCarAuthActivity.this)
                        .textSize(14)
                        .titleTextColor("#333333")
                        .province("晋")
                        .city("A")
                        .district("其他")
                        .provinceCyclic(false)
                        .cityCyclic(false)
                        .districtCyclic(false)
                        .visibleItemsCount(7)
                        .onlyShowProvinceAndCity(true)
                        .itemPadding(10)
                        .build();
                cityPicker.show();

                //监听方法，获取选择后的信息
                cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                    @Override
                    public void onSelected(String... citySelected) {
                        //省份
                        if (citySelected[0] != null && citySelected[1] != null && citySelected[0].equals(citySelected[1])) {
                            fuText.setText(citySelected[0] + citySelected[2]);
                        } else if (citySelected[0] != null && citySelected[1] != null && !citySelected[0].equals(citySelected[1])) {
                            fuText.setText(citySelected[0] + citySelected[1] + citySelected[2]);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.pic1_layout:
                //车辆行驶证正面
                requestCode = firstRequestCode;
                // The tile sets requestCode before the popup opens, so the later camera or gallery
                // choice launches with this slot's code.
                showPopWindow(view);
                // Dims the screen behind the popup; the dismiss listener or the popup options
                // restore it.
                backgroundAlpha(0.5f);
                break;
            case R.id.pic2_layout:
                //车辆行驶证反面
                requestCode = secRequestCode;
                showPopWindow(view);
                backgroundAlpha(0.5f);
                break;
            case R.id.pic3_layout:
                //运输证主页
                requestCode = thirdRequestCode;
                showPopWindow(view);
                backgroundAlpha(0.5f);
                break;
            case R.id.pic4_layout:
                //运输证副页
                requestCode = fourRequestCode;
                showPopWindow(view);
                backgroundAlpha(0.5f);
                break;
            case R.id.pic5_layout:
                //许可证
                requestCode = fiveRequestCode;
                showPopWindow(view);
                backgroundAlpha(0.5f);
                break;
            case R.id.photo_text:
                // Marks the pending result as coming from the camera, so onActivityResult reads
                // temp instead of the result Intent.
                picFlag = 0;
                mPermissionList.clear();
                for (int i = 0; i < Constant.PERMISSIONS_STORAGE.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, Constant.PERMISSIONS_STORAGE[i]) !=
                            PackageManager.PERMISSION_GRANTED) {//代表未开启权限
                        //添加没有设置过的权限
                        mPermissionList.add(Constant.PERMISSIONS_STORAGE[i]);
                    }
                }
                // The camera opens only when every entry of Constant.PERMISSIONS_STORAGE is
                // already granted; otherwise only the missing ones are requested.
                if (mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                    //打开相机
                    temp = CameraHelper.takePicture(RegisterCarAuthActivity.this, GET_CAMERA, requestCode, 1);
                } else {
                    //请求授权
                    ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 11);
                }
                // The popup closes whether the camera opened or permissions were requested.
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            case R.id.picture_text:
                // Marks the pending result as coming from the gallery, so onActivityResult takes
                // the Uri from the returned Intent.
                picFlag = 1;
                // Picks from external image storage, filtered to any image MIME type.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, requestCode);
                popupWindow.dismiss();
                backgroundAlpha(1f);
                break;
            // Submission opens the success screen directly; no entered text and no photo file is
            // read here.
            case R.id.register_text:
                //提交
                RegisterSuccessActivity.startAction(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCancelClick(CommonAlertDialog commonAlertDialog) {
        // Cancelling only closes the dialog; the current type and layout visibility stay as they
        // were.
        commonAlertDialog.dismiss();
    }

    @Override
    public void onConfirmClick(CommonAlertDialog commonAlertDialog, String content) {

        // "前四后八" shows the single plate-number row and hides both semi-trailer layouts, and "半挂"
        // does the reverse. Any other content changes nothing, but the dialog is still dismissed.
        if ("前四后八".equals(content)) {
            typeTxt.setText("前四后八");
            semLayout.setVisibility(View.GONE);
            qsNumLayout.setVisibility(View.VISIBLE);
            semNumLayout.setVisibility(View.GONE);
        } else if ("半挂".equals(content)) {
            typeTxt.setText("半挂");
            semLayout.setVisibility(View.VISIBLE);
            qsNumLayout.setVisibility(View.GONE);
            semNumLayout.setVisibility(View.VISIBLE);
        }

        commonAlertDialog.dismiss();
    }
}
