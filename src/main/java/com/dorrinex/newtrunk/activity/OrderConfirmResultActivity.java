/*
 * Shows the outcome of a driver-confirmed order and lets the user print a receipt for it on a
 * printer reached through mIzkcService. initView reads the result code and scan info from the
 * Intent, starts a background printer-detection loop and then fetches the order detail. A
 * successful detail response fills the print text fields through setDetailData and sets isPrint,
 * which gates printing in onClick. After a print run, doSubmitPrintData reports the print to the
 * server. DetectPrinterThread shares runFlag and detectFlag with the lifecycle methods and posts
 * message 22 to the handler on timeout.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverCodeScanInfo;
import com.dorrinex.newtrunk.bean.OrderRecordDetailInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.UnsupportedEncodingException;

/**
 * @desc 下单结果
 */
public class OrderConfirmResultActivity extends BaseActivity{

    private static final String TAG = OrderConfirmResultActivity.class.getSimpleName();

    /**
     * Result code from the Intent: 300 shows the failure layout and lets right_txt close the
     * screen, 400 shows the success layout with all three buttons.
     */
    private int flag = 0;

    /**
     * Loop condition for DetectPrinterThread; cleared in onDestroy so the loop ends after its
     * current pass.
     */
    private boolean runFlag=true;
    DetectPrinterThread detectPrinterThread;
    /**
     * Set to true by onResume and back to false by the detection thread once a firmware version is
     * read or the timeout passes.
     */
    private boolean detectFlag=false;//当前是否处在检测打印机状态
    /**
     * Detection limit in milliseconds, 30 * 1000 = 30000, compared against a difference of
     * SystemClock.currentThreadTimeMillis readings.
     */
    private float PINTER_LINK_TIMEOUT_MAX=30*1000;

    private String android_id="";
    /**
     * Becomes true only when the detail request succeeds and parses to a non-null object; onClick
     * refuses to print while it is false.
     */
    private boolean isPrint = false;
    /**
     * These receipt fields start empty and setDetailData overwrites each one only when the
     * matching detail value is non-empty, so a missing value prints as nothing.
     */
    private String companyName="";
    private String goodName="";//货物名称
    private String startPlace="";//起运地
    private String endPlace="";//目的地
    private String startUnit="";//发货单位
    private String endUnit="";//收货单位
    private String orderdDriver="";//指定司机
    private String startMaoWeight="";//发货毛重
    private String startWeight="";//发货净重
    private String endMaoWeight="";//收货毛重
    private String endWeight="";//收货净重
    private String driverPhone="";//司机电话
    private String orderdPhone="";//下单人电话
    private String orderNum="";//订单编号
    private String equNum="";//设备编号
    private String orderTime="";//下单时间
    private String vehicleNumber="";
    private String unitPrice="";//单价
    private Bitmap mBitmip;

    /**
     * Parsed detail response; onClick reads its id for the QR code, so printing relies on isPrint
     * being set only after this is non-null.
     */
    private OrderRecordDetailInfo mDetailInfo;
    /**
     * Scan result passed in by startAction; getDetailData and doSubmitPrintData dereference it, so
     * it must be present in the Intent.
     */
    private DriverCodeScanInfo mScanInfo;

    private ImageView stateImg;
    private TextView stateTxt;
    private TextView leftTxt;
    private TextView centerTxt;
    private TextView rightTxt;
    private ImageView codeImg;
    private EditText edittext_print;

    /**
     * Dashed separator printed with printGBKText after the second and third text blocks.
     */
    private static final String CUT_OFF_RULE = "--------------------------------";
    private static final String CUT_OFF_RULE_N = "";

    /**
     * Handles messages posted to the base class handler; code 22 is the one DetectPrinterThread
     * posts, so the timeout toast runs on the handler's thread rather than the detector thread.
     */
    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        switch (msg.what) {
            case 21:
                String content = (String) msg.obj;
                Toast.makeText(this, "printer link success", Toast.LENGTH_SHORT).show();
                break;
            case 22:
                Toast.makeText(this, "printer link timeout", Toast.LENGTH_SHORT).show();
                break;
            case 17:
                try {
                    mIzkcService.setModuleFlag(8);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Returns one of two color resources depending on whether the device runs Android 6.0 (API 23,
     * M) or later.
     */
    @Override
    protected int getLayoutId() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    /**
     * left_txt prints the receipt and then reports it; right_txt closes the screen only in the
     * failure layout (flag 300).
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_txt:

                // Without the printer service no print commands can be sent, so the click stops
                // here before touching any order data.
                if (mIzkcService == null) {
                    ToastUtil.showShort("未检测到打印设备");
                    return;
                }

                // isPrint is only true once getDetailData has filled the fields and mDetailInfo,
                // so the QR step below can read the detail id.
                if (isPrint){
                    String printTime = CommonUtil.transformToDate(System.currentTimeMillis());
                    String text_org_name = companyName ;

                    // Goods block: name, start place, end place, shipping unit and receiving unit,
                    // with CUT_OFF_RULE_N placed between each pair.
                    String strGoodinfo = goodName + CUT_OFF_RULE_N + startPlace + CUT_OFF_RULE_N + endPlace + CUT_OFF_RULE_N + startUnit + CUT_OFF_RULE_N + endUnit;
                    // Second block: driver, the four weights, both phone numbers, order number,
                    // device number, order time and the current print time, in that order.
                    String strOtherPrint = orderdDriver + CUT_OFF_RULE_N + startMaoWeight +CUT_OFF_RULE_N+ startWeight + CUT_OFF_RULE_N + endMaoWeight + CUT_OFF_RULE_N + endWeight + CUT_OFF_RULE_N + driverPhone + CUT_OFF_RULE_N + orderdPhone + CUT_OFF_RULE_N + orderNum + CUT_OFF_RULE_N + equNum + CUT_OFF_RULE_N+orderTime + CUT_OFF_RULE_N + printTime;
                    String strBottomPrint = vehicleNumber ;//车牌号
                    String text_price = unitPrice ;//单价

                    // Every printer call sits in one try block, so a RemoteException from any call
                    // skips the rest of the receipt, while doSubmitPrintData below still runs.
                    try {

                        byte[] protocol_org_name = text_org_name.getBytes("UTF-8");
                        byte[] protocol_middle_title = CUT_OFF_RULE_N.getBytes("UTF-8");
                        byte[] protocol_goodinfo = strGoodinfo.getBytes("UTF-8");//货物信息
                        byte[] protocol_middle_title_1 = CUT_OFF_RULE_N.getBytes("UTF-8");
                        byte[] protocol_other_print = strOtherPrint.getBytes("UTF-8");
                        byte[] protocol_bottom_print = strBottomPrint.getBytes("UTF-8");
                        byte[] protocol_price = text_price.getBytes("UTF-8");

                        // Each block is sent as UTF-8 bytes after its alignment, font size and
                        // typeface have been set, so the setter calls must stay ahead of the
                        // sendRAWData they apply to.
                        mIzkcService.sendRAWData("print",new byte[]{});
                        //左对齐，大号字体
                        mIzkcService.setAlignment(0);
                        mIzkcService.setFontSize(1);
                        //打印公司名称
                        mIzkcService.sendRAWData("print", protocol_org_name);
                        //恢复默认
                        mIzkcService.setTypeface(0);
                        mIzkcService.setFontSize(0);
                        mIzkcService.printGBKText(CUT_OFF_RULE_N);
                        mIzkcService.sendRAWData("print", protocol_middle_title);

                        mIzkcService.setTypeface(0);
                        mIzkcService.setFontSize(0);
                        //货物信息
                        mIzkcService.sendRAWData("print", protocol_goodinfo);//文本 品名|装货地|卸货地  + 发货单位 + 收货单位
                        mIzkcService.sendRAWData("print", new byte[]{});
                        mIzkcService.printGBKText(CUT_OFF_RULE_N);
                        mIzkcService.setFontSize(0);
                        mIzkcService.sendRAWData("print", protocol_middle_title_1);

                        mIzkcService.setFontSize(0);
                        mIzkcService.sendRAWData("print", protocol_other_print);//司机、重量、电话、单号、设备、时间
                        mIzkcService.sendRAWData("print", new byte[]{});
                        mIzkcService.sendRAWData("print","\n".getBytes("UTF-8"));
                        mIzkcService.printGBKText(CUT_OFF_RULE);

                        mIzkcService.setAlignment(0);
                        mIzkcService.setFontSize(0);
                        mIzkcService.sendRAWData("print", protocol_bottom_print);
                        mIzkcService.setAlignment(1);
                        mIzkcService.setFontSize(0);
                        mIzkcService.sendRAWData("print", new byte[]{});
                        mIzkcService.sendRAWData("print", protocol_price);
                        mIzkcService.sendRAWData("print","\n".getBytes("UTF-8"));
                        mIzkcService.printGBKText(CUT_OFF_RULE);
                        //打印二维码

                        try {
                            // Waits two seconds on the calling thread before the QR code is built
                            // and printed.
                            Thread.sleep(2000);
                        }catch (InterruptedException e){
                            e.printStackTrace();
                        }

                        String qr_code_str = null;
                        // The QR payload ends with the detail id, so this line needs mDetailInfo
                        // to be non-null; the bitmap is requested at 320 by 320 and printed in
                        // grayscale, followed by four newlines.
                        qr_code_str = "http://www.xxx.com/Quickmark.html?mineCode@"+mDetailInfo.getId()+"";
                        Bitmap qrBitmap = mIzkcService.createQRCode(qr_code_str, 320, 320);
                        mIzkcService.printImageGray(qrBitmap);
                        mIzkcService.sendRAWData("print","\n\n\n\n".getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    // Reports the print to the server after the command sequence, including when
                    // it stopped early on an exception.
                    if (mIzkcService!=null){
                        doSubmitPrintData();
                    }

                }else {
                    String errorStr = "";
                    if (mDetailInfo!=null){
                        errorStr = "";
                    }else {
                        errorStr = "";
                    }
                    ToastUtil.showShort(errorStr);
                }

                break;
            // In the success layout (flag 400) this button does nothing when clicked.
            case R.id.right_txt:
                if (flag == 300) {
                    finish();
                }
                break;
        }
    }

    /**
     * Posts a form recording the print: order number from mScanInfo, equNum as the serial number,
     * and the logged-in user's serial number, user name and real name, with the stored access
     * token as a Bearer header.
     */
    private void doSubmitPrintData(){
        if (!BaseApplication.getInstance().isNetworkAvailable(OrderConfirmResultActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        } else {
            RequestParams params = new RequestParams();
            params.addFormDataPart("orderNumber",mScanInfo.getOrderNumber());//提货单号
            params.addFormDataPart("serialNumber",equNum);//硬件序列号,
            params.addFormDataPart("userId",LoginManager.getUserInfo().getUserSerialNumber());//打印用户id
            params.addFormDataPart("phone",LoginManager.getUserInfo().getUsername());//手机号
            params.addFormDataPart("name",LoginManager.getUserInfo().getRealname());//姓名

            params.addHeader("Authorization","Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
            HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/pda/print/save", params, new MyBaseHttpRequestCallback<BaseResult>(this) {
                @Override
                public void onLogicFailure(int errorCode, String msg) {
                    super.onLogicFailure(errorCode, msg);
                    // Only a 400 response with a non-empty body is parsed as a BaseResult so its
                    // message can be toasted; other failures are left to the base callback.
                    if (!TextUtils.isEmpty(msg)&&errorCode==400){
                        Gson gson=new Gson();
                        BaseResult baseResult=gson.fromJson(msg,BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }

                @Override
                public void onLogicSuccess(int statusCode, String resultContent) {
                    super.onLogicSuccess(statusCode, resultContent);
                }
            });
        }

    }

    /**
     * Loads the order detail for the scanned order id and decides whether printing is allowed.
     */
    private void getDetailData() {
        // The loading dialog is shown before the network check, so each exit path below (no
        // network, failure, success) cancels it.
        LoadingDialog.showDialogForLoading(this, "",false);
        if (!BaseApplication.getInstance().isNetworkAvailable(OrderConfirmResultActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        } else {
            RequestParams params = new RequestParams(this);
            // The order id from mScanInfo is placed as a path segment between the detail prefix
            // and "/detail".
            String url=SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + mScanInfo.getOrderId() + "/detail";
            params.addHeader("Authorization","Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
            HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
                @Override
                public void onLogicFailure(int errorCode, String msg) {
                    super.onLogicFailure(errorCode, msg);
                    LoadingDialog.cancelDialogForLoading();
                    // Any failed request blocks printing, even one that follows an earlier
                    // success.
                    isPrint=false;
                    if (!TextUtils.isEmpty(msg)&&errorCode==400){
                        Gson gson=new Gson();
                        BaseResult baseResult=gson.fromJson(msg,BaseResult.class);
                        if (baseResult!=null&&!TextUtils.isEmpty(baseResult.getMessage())){
                            ToastUtil.showShort(baseResult.getMessage());
                        }
                    }
                }

                @Override
                public void onLogicSuccess(int statusCode, String resultContent) {
                    super.onLogicSuccess(statusCode, resultContent);
                    LoadingDialog.cancelDialogForLoading();
                    // A 200 with a non-empty body is parsed; any other status or an empty body
                    // clears isPrint.
                    if (statusCode==200&&!TextUtils.isEmpty(resultContent)){
                        Gson gson=new Gson();
                        mDetailInfo=gson.fromJson(resultContent,OrderRecordDetailInfo.class);
                        // If Gson returns null, isPrint keeps whatever value it had before, which
                        // is false on first load.
                        if (mDetailInfo==null){
                            return;
                        }

                        setDetailData();

                        // Set after setDetailData so onClick never sees isPrint true with fields
                        // still unfilled.
                        isPrint=true;
                    }else {
                        ToastUtil.showShort("");
                        isPrint=false;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_result_layout);
        initTitleViews();

        android_id=Settings.System.getString(getContentResolver(),Settings.System.ANDROID_ID);
        initView();
    }

    /**
     * Reads the Intent extras, binds the views, picks the layout for the result code, then starts
     * detection and the detail request.
     */
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        // A missing extra gives 0, which matches neither 300 nor 400, so the buttons keep their
        // layout visibility.
        flag = getIntent().getIntExtra("flag", 0);
        mScanInfo= (DriverCodeScanInfo) getIntent().getSerializableExtra("mScanInfo");
        titleCenterText.setText("");
        stateImg = (ImageView) findViewById(R.id.state_img);
        stateTxt = (TextView) findViewById(R.id.state_txt);
        leftTxt = (TextView) findViewById(R.id.left_txt);
        centerTxt = (TextView) findViewById(R.id.center_txt);
        rightTxt = (TextView) findViewById(R.id.right_txt);

        leftTxt.setOnClickListener(this);
        rightTxt.setOnClickListener(this);

        if (flag == 300) {
            stateImg.setImageResource(R.mipmap.wallet_fail);
            stateTxt.setText("");
            leftTxt.setVisibility(View.GONE);
            centerTxt.setVisibility(View.GONE);
            rightTxt.setVisibility(View.VISIBLE);
            rightTxt.setText("");
        } else if (flag == 400) {
            stateImg.setImageResource(R.mipmap.wallet_complete);
            stateTxt.setText("司机确认成功!");
            leftTxt.setVisibility(View.VISIBLE);
            centerTxt.setVisibility(View.VISIBLE);
            rightTxt.setVisibility(View.VISIBLE);
            rightTxt.setText("");
        }

        // The detector thread starts here, but it does nothing until onResume sets detectFlag.
        detectPrinterThread=new DetectPrinterThread();
        detectPrinterThread.start();

        getDetailData();
    }

    /**
     * Copies detail values into the receipt fields; values that are empty leave the field's
     * previous content.
     */
    private void setDetailData() {
        if (!TextUtils.isEmpty(mDetailInfo.getOrgName())){//打印供应商名称
            companyName=mDetailInfo.getOrgName();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getGoodsName())){//货物名称
            goodName=mDetailInfo.getGoodsName();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getStartPlaceName())){//起运地
            startPlace=mDetailInfo.getStartPlaceName();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getEndPlaceName())){//目的地
            endPlace=mDetailInfo.getEndPlaceName();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getFhdwName())){//发货单位
            startUnit=mDetailInfo.getFhdwName();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getShdwName())){//收货单位
            endUnit=mDetailInfo.getShdwName();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getDriverName())){//指定司机
            orderdDriver=mDetailInfo.getDriverName();
        }
        // A weight of exactly "0" prints blank, while any other text, such as "0.0", goes through
        // CommonUtil.getDecimalStr; the same rule holds for the three weights below.
        if (!TextUtils.isEmpty(mDetailInfo.getSendNetWeight())){//发货净重
            startWeight =mDetailInfo.getSendNetWeight().equals("0")?"":CommonUtil.getDecimalStr(mDetailInfo.getSendNetWeight())+"";
        }
        if (!TextUtils.isEmpty(mDetailInfo.getSendGrossWeight())){//发货毛重
            startMaoWeight =mDetailInfo.getSendGrossWeight().equals("0")?"":CommonUtil.getDecimalStr(mDetailInfo.getSendGrossWeight())+"";
        }
        if (!TextUtils.isEmpty(mDetailInfo.getReceiveGrossWeight())){//收货毛重
            endMaoWeight =mDetailInfo.getReceiveGrossWeight().equals("0")?"":CommonUtil.getDecimalStr(mDetailInfo.getReceiveGrossWeight())+"";
        }
        if (!TextUtils.isEmpty(mDetailInfo.getReceiveNetWeight())){//收货净重
            endWeight =mDetailInfo.getReceiveNetWeight().equals("0")?"":CommonUtil.getDecimalStr(mDetailInfo.getReceiveNetWeight())+"";
        }
        if (!TextUtils.isEmpty(mDetailInfo.getDriverPhone())){//司机电话
            driverPhone=mDetailInfo.getDriverPhone();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getPdyPhone())){//下单人电话
            orderdPhone=mDetailInfo.getPdyPhone();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getOrderNumber())){//订单号
            orderNum=mDetailInfo.getOrderNumber();
        }
        // Device number is brand followed by model with no separator, set when either part is
        // non-empty; brand "A" with an empty model gives "A".
        if (!TextUtils.isEmpty(CommonUtil.getDeviceBrand())||!TextUtils.isEmpty(CommonUtil.getSystemModel())){//设备编号（设备名称+设备型号）
            equNum=CommonUtil.getDeviceBrand()+CommonUtil.getSystemModel();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getPdyTime())){//下单时间
            orderTime=mDetailInfo.getPdyTime();
        }
        if (!TextUtils.isEmpty(mDetailInfo.getVehicleNumber())){//车牌号
            vehicleNumber=mDetailInfo.getVehicleNumber();
        }
        // Unlike the weights, a unit price of "0" is not blanked and is formatted like any other
        // value.
        if (!TextUtils.isEmpty(mDetailInfo.getUnitPrice())){//单价
            unitPrice=CommonUtil.getDecimalStr(mDetailInfo.getUnitPrice())+"";
        }
    }

    /**
     * Restarts printer detection on every return to the foreground, because the thread clears
     * detectFlag once it succeeds or times out.
     */
    @Override
    protected void onResume() {
        detectFlag=true;
        super.onResume();
    }

    /**
     * Stops the loop through runFlag; SystemClock.sleep does not end early on interrupt, so the
     * thread exits after its current sleep of up to one second.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        runFlag=false;
        detectPrinterThread.interrupt();
        detectPrinterThread=null;
    }

    /**
     * Polls the printer once per second while detectFlag is set, treating a non-empty firmware
     * version as a working connection.
     */
    class DetectPrinterThread extends Thread{
        @Override
        public void run() {
            super.run();
            while (runFlag){
                // The start time is read again at the top of every pass, so the timeout check
                // compares readings taken within a single pass.
                float startTime=SystemClock.currentThreadTimeMillis();//线程开始时间
                if (detectFlag) {
                    try {
                        if (mIzkcService!=null){
                            String firmwareVersion = mIzkcService.getFirmwareVersion1();
                            // An empty version means no printer answered, so the module flag is
                            // set to 0 and the elapsed time is checked against the 30000 ms limit.
                            if (TextUtils.isEmpty(firmwareVersion)){
                                mIzkcService.setModuleFlag(0);
                                float endTime=SystemClock.currentThreadTimeMillis();//当前时间
                                if (endTime-startTime>PINTER_LINK_TIMEOUT_MAX){
                                    //检测延迟30秒，超时
                                    detectFlag=false;
                                    sendEmptyMessageToHandler(22);
                                }
                            }
                            else {
                                // A version was read, so detection stops without posting a
                                // message; it resumes only after the next onResume.
                                detectFlag = false;

                            }
                        }
                    }catch (RemoteException e){
                        e.printStackTrace();
                    }



                }
                // Runs on every pass, including passes where detection is off or the service is
                // null, so the loop checks runFlag about once a second.
                SystemClock.sleep(1000);
            }
        }
    }

    /**
     * Entry point for callers: packs the result code and scan info as extras under the keys
     * initView reads, then starts the screen with a fade transition.
     */
    public static void startAction(Activity activity, int flag, DriverCodeScanInfo info) {
        Intent intent = new Intent(activity, OrderConfirmResultActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("mScanInfo",info);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
