/*
 * Shows the driver's current transport order as a status card with a scannable QR code and keeps
 * the card in step with the server. getOrderInfo loads the order into mOrderInfo, and setData
 * picks the layout and QR code from its work state and order state. getCodeData or showCodeImg
 * then start a three-second poll timer whose ticks call pollResponse until a scan, a cancellation,
 * completion or the end of a pound-slip review stops it. A pound-slip photo goes from the submit
 * button through CameraActivity and onActivityResult to doSubmitPic, and a successful upload
 * reloads the order. The timers live in mTimer and mEntryTimer and are gated by isTimer,
 * isEntryTimer and isFragmentShow; hide, pause and stop halt them, and window brightness is full
 * only while the card is shown.
 */
package com.dorrinex.newtrunk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.BandInfoListActivity;
import com.dorrinex.newtrunk.activity.CameraActivity;
import com.dorrinex.newtrunk.activity.CodeResultActivity;
import com.dorrinex.newtrunk.activity.EnterResultInfoActivity;
import com.dorrinex.newtrunk.activity.FollowListActivity;
import com.dorrinex.newtrunk.activity.LoadingDataActivity;
import com.dorrinex.newtrunk.activity.MessageActivity;
import com.dorrinex.newtrunk.activity.TransportOrderDetailActivity;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverCodeScanInfo;
import com.dorrinex.newtrunk.bean.EnterResultInfo;
import com.dorrinex.newtrunk.bean.EntryScanInfo;
import com.dorrinex.newtrunk.bean.TransportOrderInfo;
import com.dorrinex.newtrunk.util.BitmapHelper;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.Constant;
import com.dorrinex.newtrunk.util.GlideHelper;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.QRCodeUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.RoundImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every clickable view wired in initView goes through
 * the one onClick switch keyed by view id.
 */
public class TransportFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout normalLayout;
    private LinearLayout ununloadLayout;
    private LinearLayout transportLayout;
    private LinearLayout transportEmptyLayout;
    private ProgressBar mProgressBar;
    private TextView submitTxt;
    private RoundImageView bandImg;
    private TextView bandStateTxt;
    private TextView emptyTitleTxt;
    private ImageView errorImg;
    /**
     * Screen width in pixels, read once in initView and used only to derive codeWidth.
     */
    private int width;
    private ImageView codeImg;
    private ImageView codeFlagImg;
    private TextView titleText;
    private TextView companyTxt1;
    private TextView companyTxt2;
    private TextView carNumTxt;
    private TextView stateTxt;
    private TextView stateTitleTxt;
    private TextView codeTxt;
    /**
     * Side of the square QR bitmap in pixels, passed as both width and height to every
     * QRCodeUtil.createQRImage call in this class.
     */
    private int codeWidth;
    private RelativeLayout detailLayout;
    private RelativeLayout followLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout messageLayout;
    private ImageView bannerImg;
    /**
     * Last order parsed by getOrderInfo. setData, the poll callbacks, onClick and doSubmitPic all
     * read it directly, so each of them needs a successful load to have happened first.
     */
    private TransportOrderInfo mOrderInfo;
    /**
     * Latest reply parsed by pollResponse. setEntryData reads its sampling-area and warehouse
     * strings, and setEntryData is called only from pollResponse after this field is set and
     * checked for null.
     */
    private DriverCodeScanInfo mScanInfo;
    /**
     * Storage permissions still missing, cleared and rebuilt on each tap of the submit button.
     */
    private final List<String> mPermissionList = new ArrayList<>();
    /**
     * Filled from each successful doEntryPollResponse reply.
     */
    private EntryScanInfo mEntryScanInfo;
    /**
     * Error and empty overlay; getOrderInfo switches its error type, and a tap on it retries the
     * load.
     */
    private EmptyLayout mErrorLayout;
    private TextView listTxt;
    private LinearLayout tagLayout;
    private TextView enterEmptyTxt;
    private LinearLayout tagLayout1;
    private LinearLayout tagLayout2;

    private TextView numberTxt1;
    private TextView numberTxt2;
    private TextView numberTxt3;
    private TextView numberTxt4;

    private ImageView numberImg1;
    private ImageView numberImg2;
    private ImageView numberImg3;
    private ImageView numberImg4;

    private TextView typeNumberTxt1;
    private TextView typeNumberTxt2;
    private TextView typeNumberTxt3;
    private TextView typeNumberTxt4;
    private TextView typeNumberTxt5;

    private ImageView typeNumImg1;
    private ImageView typeNumImg2;
    private ImageView typeNumImg3;
    private ImageView typeNumImg4;
    private ImageView typeNumImg5;
    private TextView emptyTxt1;
    /**
     * Request code for the camera screen. Because it is a final int with a constant initializer,
     * it is a compile-time constant and can serve as a case label in onActivityResult.
     */
    private final int cameraCode = 2000;
    /**
     * File Uri of the photo path chosen when the camera is launched. onActivityResult reads the
     * picture from here, not from the returned Intent.
     */
    private Uri temp;
    /**
     * Gates pollResponse on each poll tick. setData sets it true for a non-zero work state and
     * false for work state 0. setEmptyData, onHiddenChanged(true), onPause and onStop clear it, so
     * polling resumes only after getOrderInfo runs setData again.
     */
    private boolean isTimer = true;
    /**
     * Gates doEntryPollResponse on each entry-timer tick. It is set true by setData for a non-zero
     * work state and by onHiddenChanged(false), and cleared on work state 0, hide, pause and stop.
     */
    private boolean isEntryTimer = true;
    private CountDownTimer mTimer;
    private CountDownTimer mEntryTimer;
    /**
     * Becomes true only in onHiddenChanged(false) and false again on hide. Poll ticks do nothing
     * while it is false, and onResume uses it to choose full or system brightness.
     */
    private Boolean isFragmentShow = false;
    /**
     * Built when the fragment object is constructed, so the no-argument Handler constructor binds
     * it to the looper of that thread. stopResponse and stopTimerResponse post to it from worker
     * threads so that the timers are finished on that looper.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * Holds the fragment through a WeakReference so that queued messages do not keep it reachable.
     * Message 0 stops mEntryTimer and message 1 stops the poll timer it carries. Any other value is ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<TransportFragment> fragmentRef;

        public MyHandler(TransportFragment fragment) {
            fragmentRef = new WeakReference<TransportFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The fragment is fetched again from the weak reference on each use. Message 0
                    // carries no object, so the timer stopped is whatever mEntryTimer holds when
                    // the message is handled, and nothing happens if it is null.
                    if (fragmentRef.get().mEntryTimer != null) {
                        fragmentRef.get().mEntryTimer.cancel();
                        // onFinish is called by hand because CountDownTimer.cancel does not call
                        // it; the onFinish bodies of both timers in this class are empty.
                        fragmentRef.get().mEntryTimer.onFinish();
                        fragmentRef.get().mEntryTimer = null;
                    }
                    break;
                case 1:
                    // The timer to stop travels in msg.obj; stopTimerResponse may send null here,
                    // and the null check then makes the message a no-op.
                    CountDownTimer timer = (CountDownTimer) msg.obj;
                    if (timer != null) {
                        timer.cancel();
                        timer.onFinish();
                        // The field is cleared only if it still holds the carried timer.
                        // stopTimerResponse nulls mTimer before posting, so for its messages the
                        // field is null or a newer timer and the test does not match, which leaves
                        // a newer timer running.
                        if (fragmentRef.get().mTimer == timer) {
                            fragmentRef.get().mTimer = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Compressed pound-slip image built in onActivityResult and sent as the multipart "file" part
     * by doSubmitPic.
     */
    private File poundFile = null;

    /**
     * Factory that stores arg in the arguments Bundle under the key "arg". Passing it through
     * setArguments lets the framework restore it when it recreates the fragment.
     */
    public static TransportFragment getInstance(String arg) {
        TransportFragment fragment = new TransportFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg", arg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets full window brightness as soon as the fragment is created; 1.0f is the top of the
        // screenBrightness range.
        setWindowBrightness(getActivity(), 1.0f);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If this fragment already has a view, that view is returned instead of inflating the
        // layout again.
        if (getView() != null) {
            return getView();
        }
        return inflater.inflate(R.layout.fragment_transport_layout, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Looks up every view once and wires the click handlers. It must run before getOrderInfo,
     * setData or any poll callback, because those write to these fields directly.
     */
    private void initView(View view) {
        codeImg = (ImageView) view.findViewById(R.id.code_img);
        codeFlagImg = (ImageView) view.findViewById(R.id.flag_img);
        titleText = (TextView) view.findViewById(R.id.title_txt);
        // setFakeBoldText thickens the glyphs through the Paint without needing a bold typeface;
        // the same is done for several labels below.
        titleText.getPaint().setFakeBoldText(true);
        companyTxt1 = (TextView) view.findViewById(R.id.company_txt1);
        companyTxt2 = (TextView) view.findViewById(R.id.company_txt2);
        stateTxt = (TextView) view.findViewById(R.id.state_txt);
        stateTitleTxt = (TextView) view.findViewById(R.id.state_title_txt);
        carNumTxt = (TextView) view.findViewById(R.id.car_num_text);
        codeTxt = (TextView) view.findViewById(R.id.code_txt);
        detailLayout = (RelativeLayout) view.findViewById(R.id.detail_layout);
        detailLayout.setOnClickListener(this);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);

        mErrorLayout = (EmptyLayout) view.findViewById(R.id.empty_view);
        // Tapping the error or empty overlay retries the order load.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderInfo();
            }
        });
        carNumTxt.getPaint().setFakeBoldText(true);
        stateTitleTxt.getPaint().setFakeBoldText(true);
        followLayout = (RelativeLayout) view.findViewById(R.id.flow_layout);
        followLayout.setOnClickListener(this);
        messageLayout = (RelativeLayout) view.findViewById(R.id.message_layout);
        messageLayout.setOnClickListener(this);
        bannerImg = (ImageView) view.findViewById(R.id.transport_banner_img);
        bannerImg.setOnClickListener(this);
        width = getResources().getDisplayMetrics().widthPixels;
        // The QR side is the screen width minus a 150 dp margin. For example, on a 1080 px wide
        // screen where dip2px gives 450 px, the code is drawn 630 px square.
        codeWidth = width - CommonUtil.dip2px(getActivity(), 150);
        //empty布局
        emptyTitleTxt = (TextView) view.findViewById(R.id.empty_title_txt);
        emptyTitleTxt.getPaint().setFakeBoldText(true);
        transportLayout = (LinearLayout) view.findViewById(R.id.transport_layout);
        transportEmptyLayout = (LinearLayout) view.findViewById(R.id.transport_empty_layout);
        normalLayout = (LinearLayout) view.findViewById(R.id.normal_layout);
        ununloadLayout = (LinearLayout) view.findViewById(R.id.ununload_layout);
        submitTxt = (TextView) view.findViewById(R.id.submit_txt);
        bandImg = (RoundImageView) view.findViewById(R.id.band_img);
        bandStateTxt = (TextView) view.findViewById(R.id.band_state_txt);
        submitTxt.setOnClickListener(this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pro_bar);
        errorImg = (ImageView) view.findViewById(R.id.img_flag);
        //入场状态
        listTxt = (TextView) view.findViewById(R.id.list_txt);
        listTxt.setOnClickListener(this);
        tagLayout = (LinearLayout) view.findViewById(R.id.tag_layout);
        enterEmptyTxt = (TextView) view.findViewById(R.id.enter_empty_txt);
        tagLayout1 = (LinearLayout) view.findViewById(R.id.tag_layout1);
        tagLayout2 = (LinearLayout) view.findViewById(R.id.tag_layout2);
        numberTxt1 = (TextView) view.findViewById(R.id.number_txt1);
        numberTxt2 = (TextView) view.findViewById(R.id.number_txt2);
        numberTxt3 = (TextView) view.findViewById(R.id.number_txt3);
        numberTxt4 = (TextView) view.findViewById(R.id.number_txt4);
        numberTxt1.getPaint().setFakeBoldText(true);
        numberTxt2.getPaint().setFakeBoldText(true);
        numberTxt3.getPaint().setFakeBoldText(true);
        numberTxt4.getPaint().setFakeBoldText(true);
        numberImg1 = (ImageView) view.findViewById(R.id.number_img1);
        numberImg2 = (ImageView) view.findViewById(R.id.number_img2);
        numberImg3 = (ImageView) view.findViewById(R.id.number_img3);
        numberImg4 = (ImageView) view.findViewById(R.id.number_img4);
        typeNumberTxt1 = (TextView) view.findViewById(R.id.type_number_txt1);
        typeNumberTxt2 = (TextView) view.findViewById(R.id.type_number_txt2);
        typeNumberTxt3 = (TextView) view.findViewById(R.id.type_number_txt3);
        typeNumberTxt4 = (TextView) view.findViewById(R.id.type_number_txt4);
        typeNumberTxt5 = (TextView) view.findViewById(R.id.type_number_txt5);
        typeNumberTxt1.getPaint().setFakeBoldText(true);
        typeNumberTxt2.getPaint().setFakeBoldText(true);
        typeNumberTxt3.getPaint().setFakeBoldText(true);
        typeNumberTxt4.getPaint().setFakeBoldText(true);
        typeNumberTxt5.getPaint().setFakeBoldText(true);
        typeNumImg1 = (ImageView) view.findViewById(R.id.type_number_img1);
        typeNumImg2 = (ImageView) view.findViewById(R.id.type_number_img2);
        typeNumImg3 = (ImageView) view.findViewById(R.id.type_number_img3);
        typeNumImg4 = (ImageView) view.findViewById(R.id.type_number_img4);
        typeNumImg5 = (ImageView) view.findViewById(R.id.type_number_img5);
        emptyTxt1 = (TextView) view.findViewById(R.id.enter_empty_txt1);
    }

    /**
     * Fetches the driver's current order and redraws through setData. It is called from onResume
     * (when a token is stored), from onHiddenChanged(false), from the overlay retry and after a
     * successful upload.
     */
    private void getOrderInfo() {
        // Error type 2 is shown while the request runs. It becomes 4 on a 200 reply, 1 when the
        // network is down or the server reports failure, and 6 on a timeout.
        mErrorLayout.setErrorType(2);
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            mErrorLayout.setErrorType(1);
            return;
        }
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.3/order/info/driver";
        // The access token from shared preferences is sent as a bearer header; every request in
        // this class builds the header the same way.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                // Only code 200 redraws. The response body arrives in errorMsg and is parsed
                // straight into mOrderInfo, so setData always works from the newest load.
                if (errorCode == 200) {
                    contentLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    Gson gson = new Gson();
                    if (errorMsg != null) {
                        mOrderInfo = gson.fromJson(errorMsg, TransportOrderInfo.class);
                        setData();
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                mErrorLayout.setErrorType(1);
            }

            @Override
            protected void onTimeout() {
                mErrorLayout.setErrorType(6);
                super.onTimeout();
            }

        });
    }


    /**
     * Chooses the card from mOrderInfo. Work state 0 shows the empty layout. Otherwise order state
     * "300" (unloading) branches on the pound-slip flags and the entry and auto-weighing settings,
     * while "200" and "100" show loading and dispatch QR codes.
     */
    private void setData() {
        // Work state 0 means there is no active order: the empty layout and banner replace the
        // transport card.
        if (mOrderInfo.getWorkState() == 0) {
            transportLayout.setVisibility(View.GONE);
            transportEmptyLayout.setVisibility(View.VISIBLE);
            bannerImg.setVisibility(View.VISIBLE);

            // Both gates close and any running poll timer is stopped, so an order with work state
            // 0 does not poll.
            isTimer = false;
            isEntryTimer = false;
            if (mTimer != null) {
                stopTimerResponse();
            }
        } else {
            // Reopening both gates here lets polling resume after onPause or onHiddenChanged(true)
            // cleared them, since onResume and onHiddenChanged(false) both reload the order.
            isTimer = true;
            isEntryTimer = true;
            transportLayout.setVisibility(View.VISIBLE);
            transportEmptyLayout.setVisibility(View.GONE);
            listTxt.setVisibility(View.GONE);
            tagLayout.setVisibility(View.GONE);
            bannerImg.setVisibility(View.GONE);
            // Header fields are overwritten only with non-empty values, so an empty field keeps
            // whatever the previous order displayed.
            if (!TextUtils.isEmpty(mOrderInfo.getVehicleNumber())) {
                carNumTxt.setText(mOrderInfo.getVehicleNumber());
            }
            if (!TextUtils.isEmpty(mOrderInfo.getStartPlaceName())) {
                companyTxt1.setText(mOrderInfo.getStartPlaceName());
            }
            if (!TextUtils.isEmpty(mOrderInfo.getEndPlaceName())) {
                companyTxt2.setText(mOrderInfo.getEndPlaceName());
            }
            // The isEmpty check covers null, because calling equals on a null state would throw.
            if (!TextUtils.isEmpty(mOrderInfo.getOrderState()) && mOrderInfo.getOrderState().equals("300")) {
                stateTxt.setText("等待卸车");
                // EndPlaceUploadBd 1 swaps the QR card for the pound-slip upload card, and the
                // review state below picks one of four looks.
                if (mOrderInfo.getEndPlaceUploadBd() == 1) {
                    normalLayout.setVisibility(View.GONE);
                    ununloadLayout.setVisibility(View.VISIBLE);
                    stateTitleTxt.setText("请卸车后上传收货磅单");
                    stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
                    // Review state 1 means under review. The button is hidden, the uploaded image
                    // is shown, and showCodeImg starts polling so pollResponse can notice when the
                    // review ends.
                    if (mOrderInfo.getEndPlaceUploadBdState() == 1) {
                        stateTitleTxt.setText("磅单审核中…");
                        submitTxt.setVisibility(View.INVISIBLE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_FFB42B));
                        errorImg.setVisibility(View.GONE);
                        // The stored slip path is prefixed with "/" before GlideHelper loads it
                        // into the thumbnail; the same form is used wherever the slip image is
                        // shown.
                        GlideHelper.display("/" + mOrderInfo.getEndPlaceUploadBdUrl(), bandImg, getActivity());
                        showCodeImg();
                    } else if (mOrderInfo.getEndPlaceUploadBdState() == 2) {
                        submitTxt.setVisibility(View.INVISIBLE);
                        errorImg.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        setEmptyData();
                        stopTimerResponse();
                    } else if (mOrderInfo.getEndPlaceUploadBdState() == 3) {
                        stateTitleTxt.setText("磅单审核未通过，请重新上传");
                        stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_FF5B5B));
                        errorImg.setVisibility(View.VISIBLE);
                        submitTxt.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        submitTxt.setText("重新上传");
                        GlideHelper.display("/" + mOrderInfo.getEndPlaceUploadBdUrl(), bandImg, getActivity());
                    } else {
                        submitTxt.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        bandImg.setImageResource(R.mipmap.shbd_icon);
                        errorImg.setVisibility(View.GONE);
                        submitTxt.setText("上传收货磅单");
                        bandStateTxt.setText("提示：磅单上传审核通过后完成卸车");
                        stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
                        stateTitleTxt.setText("请卸车后上传收货磅单");
                    }
                } else {
                    //正常流程
                    normalLayout.setVisibility(View.VISIBLE);
                    ununloadLayout.setVisibility(View.GONE);
                    // Entry 1 shows the list link and the tag rows, and replaces the plate number
                    // with the QR caption.
                    if (mOrderInfo.getEntry() == 1) {
                        listTxt.setVisibility(View.VISIBLE);
                        tagLayout.setVisibility(View.VISIBLE);
                        stateTxt.setText("等待卸车");
                        stateTitleTxt.setText("请前往冯家川站");
                        stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));

                        carNumTxt.setVisibility(View.GONE);
                        //这里展示二维码
                        codeTxt.setVisibility(View.VISIBLE);

                        // Auto weighing shows a greyed code with no scan, but showCodeImg still
                        // starts polling so the tag rows and the order state keep updating.
                        if (mOrderInfo.getEndPlaceAuto() == 1) {
                            codeImg.setImageResource(R.mipmap.erweima_hui);
                            codeFlagImg.setVisibility(View.GONE);
                            codeTxt.setText("此收货地为自动过磅，无需扫码");
                            codeTxt.setTextColor(getActivity().getResources().getColor(R.color.common_7E848B));
                            showCodeImg();
                        } else {
                            // The QR text joins the order id and the order state with "@" and two
                            // fixed parts. For order id "A1" in state 300, the text is
                            // "A1@300@1002@goodDriver".
                            QRCodeUtil.createQRImage(mOrderInfo.getOrderId() + "@" + mOrderInfo.getOrderState() + "@1002@goodDriver", codeWidth, codeWidth, null, codeImg);
                            codeTxt.setText("卸车二维码");
                            codeTxt.setTextColor(getActivity().getResources().getColor(R.color.common_7E848B));
                            //获取查询状态
                            if (!TextUtils.isEmpty(mOrderInfo.getOrderId())) {
                                getCodeData();
                            }
                        }
                    } else {
                        //这一步需要判断状态了
                        if (mOrderInfo.getEndPlaceAuto() == 1) {//当时自动过磅的时候走下面的逻辑
                            stateTitleTxt.setText("此收货地为自动过磅，无需扫码");
                            stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_FF5B5B));
                            codeImg.setImageResource(R.mipmap.erweima_hui);
                            codeFlagImg.setVisibility(View.GONE);
                            carNumTxt.setTextColor(getActivity().getResources().getColor(R.color.common_D4D6d8));
                            carNumTxt.setVisibility(View.VISIBLE);
                            codeTxt.setVisibility(View.GONE);
                        } else {
                            // Manual unloading without entry: the unloading QR code is drawn and
                            // getCodeData decides between polling and the result screen.
                            stateTitleTxt.setText("扫描二维码卸车");
                            stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
                            carNumTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
                            codeTxt.setText("卸车二维码");
                            codeTxt.setVisibility(View.VISIBLE);
                            QRCodeUtil.createQRImage(mOrderInfo.getOrderId() + "@" + mOrderInfo.getOrderState() + "@1002@goodDriver", codeWidth, codeWidth, null, codeImg);
                            if (!TextUtils.isEmpty(mOrderInfo.getOrderId())) {
                                getCodeData();
                            }
                        }
                    }
                }

            } else if (!TextUtils.isEmpty(mOrderInfo.getOrderState()) && mOrderInfo.getOrderState().equals("200")) {
                //显示装车的二维码
                QRCodeUtil.createQRImage(mOrderInfo.getOrderId() + "@" + mOrderInfo.getOrderState() + "@1002@goodDriver", codeWidth, codeWidth, null, codeImg);
                // State 200 is the loading stage. The loading QR code is drawn just above, and
                // getCodeData below either starts polling or opens the result screen directly.
                normalLayout.setVisibility(View.VISIBLE);
                ununloadLayout.setVisibility(View.GONE);
                stateTxt.setText("等待装车");
                stateTitleTxt.setText("扫描二维码装车");
                stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
                carNumTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
                codeTxt.setVisibility(View.VISIBLE);
                codeTxt.setText("装车二维码");

                //调用接口
                if (!TextUtils.isEmpty(mOrderInfo.getOrderId())) {
                    getCodeData();
                }
            } else if (!TextUtils.isEmpty(mOrderInfo.getOrderState()) && mOrderInfo.getOrderState().equals("100")) {
                //显示派单二维码
                QRCodeUtil.createQRImage(mOrderInfo.getOrderId() + "@" + mOrderInfo.getOrderState() + "@1002@goodDriver", codeWidth, codeWidth, null, codeImg);
                // State 100 mirrors the 200 branch with dispatch wording. Any other non-empty
                // order state updates only the header fields and leaves the layouts as they were.
                normalLayout.setVisibility(View.VISIBLE);
                ununloadLayout.setVisibility(View.GONE);
                stateTxt.setText("等待派单");
                stateTitleTxt.setText("扫描二维码派单");
                stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
                carNumTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
                codeTxt.setVisibility(View.VISIBLE);
                codeTxt.setText("派单二维码");
                //调用接口
                if (!TextUtils.isEmpty(mOrderInfo.getOrderId())) {
                    getCodeData();
                }
            }
        }
    }

    /**
     * Builds and starts mEntryTimer with the same long lifetime and three-second period as the
     * poll timer. Each tick calls doEntryPollResponse only while an activity is attached,
     * isEntryTimer is true and a token is stored; stopResponse is what halts it.
     */
    private void setEntryPollResponse() {
        mEntryTimer = new CountDownTimer(1000000000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick can arrive after the fragment has lost its activity; this check keeps the
                // request from running then.
                if (getActivity() != null) {
                    if (isEntryTimer) {
                        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
                            doEntryPollResponse();

                        }
                    }

                }
            }

            @Override
            public void onFinish() {

            }
        };
        mEntryTimer.start();
    }

    /**
     * Sends the order number as a form part of a GET and keeps the parsed reply in mEntryScanInfo.
     * A 400 failure with a body shows the server's message as a toast.
     */
    private void doEntryPollResponse() {
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/fjc/driver/send/info/scan";
        params.addFormDataPart("orderNumber", mOrderInfo.getOrderNumber());
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                if (errorCode == 200) {
                    Gson gson = new Gson();
                    mEntryScanInfo = gson.fromJson(errorMsg, EntryScanInfo.class);
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(errorMsg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Posts message 0 from a new worker thread so that MyHandler cancels mEntryTimer on its own
     * looper. The call returns at once, and the timer stops only once the message is handled; with
     * no timer, the handler does nothing.
     */
    private void stopResponse() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        });
        thread.start();

    }

    /**
     * Stops mTimer along two paths at once. The field is read and cleared on the calling thread.
     * One worker thread cancels that timer. A second worker thread posts message 1 carrying it,
     * so MyHandler also cancels it on its own looper thread. A timer created after this call is
     * never touched. Callers may therefore invoke this whether or not a timer exists, as onStop does.
     */
    private void stopTimerResponse() {
        // pollResponse can call this several times for one reply. After the first call mTimer is
        // null, so later calls cancel nothing and post a null timer that MyHandler ignores.
        final CountDownTimer stopped = mTimer;
        mTimer = null;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (stopped != null) {
                    stopped.cancel();
                }
            }
        });
        thread.start();
        Thread thread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendMessage(mHandler.obtainMessage(1, stopped));
            }
        });
        thread1.start();
    }

    /**
     * Redraws the unloading card from endPlaceAuto alone: 0 draws the scannable unloading QR code,
     * and anything else shows the greyed auto-weighing card. The flag image is hidden in both
     * cases.
     */
    private void showNextPage() {
        if (mOrderInfo.getEndPlaceAuto() == 0) {
            //人工卸车
            stateTitleTxt.setText("扫描二维码卸车");
            stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
            QRCodeUtil.createQRImage(mOrderInfo.getOrderId() + "@" + mOrderInfo.getOrderState() + "@1002@goodDriver", codeWidth, codeWidth, null, codeImg);
            carNumTxt.setTextColor(getActivity().getResources().getColor(R.color.common_303235));
            codeTxt.setVisibility(View.VISIBLE);
            codeTxt.setText("卸车二维码");
        } else {
            stateTitleTxt.setText("此收货地为自动过磅，无需扫码");
            stateTxt.setText("等待卸车");
            stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_FF5B5B));
            codeImg.setImageResource(R.mipmap.erweima_hui);
            carNumTxt.setTextColor(getActivity().getResources().getColor(R.color.common_D4D6d8));
            carNumTxt.setVisibility(View.VISIBLE);
            codeTxt.setVisibility(View.GONE);
        }
        codeFlagImg.setVisibility(View.GONE);
    }

    /**
     * Asks the server for the scan state of the current order's code. A scan not yet done starts
     * polling through showCodeImg, and a completed scan opens CodeResultActivity straight away.
     */
    private void getCodeData() {
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + mOrderInfo.getOrderId() + "/driverCodeInfo";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                if (errorCode == 200) {
                    // Any loading dialog is closed on both the success and the failure paths.
                    LoadingDialog.cancelDialogForLoading();
                    Gson gson = new Gson();
                    DriverCodeScanInfo infoTemp = gson.fromJson(errorMsg, DriverCodeScanInfo.class);
                    if (infoTemp != null) {
                        // A scan state other than 200 means the code has not been scanned yet, so
                        // polling begins; 200 stops polling and moves to the result screen.
                        if (200 != infoTemp.getScanState()) {
                            showCodeImg();
                        } else {
                            if (mTimer != null) {
                                stopTimerResponse();
                            }
                            //检查状态，决定是否跳转
                            Intent intent = new Intent(getActivity(), CodeResultActivity.class);
                            // The order state string is parsed to an Integer, so "300" becomes
                            // 300; a non-numeric state would throw NumberFormatException here.
                            intent.putExtra("orderState", Integer.valueOf(mOrderInfo.getOrderState()));
                            intent.putExtra("datas", infoTemp);
                            startActivity(intent);

                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(errorMsg)) {
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(errorMsg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }
        });
    }


    private void showCodeImg() {
        // The timer runs for 1,000,000,000 ms, about 11.6 days, with a tick every 3000 ms (roughly
        // 333,333 ticks). In practice it lasts until it is cancelled. A tick polls only while the
        // fragment is shown, mOrderInfo has workState 1, isTimer is true and a non-empty access
        // token is stored. mOrderInfo is the copy from the last getOrderInfo; ticks do not refresh
        // it. Each reload of the order starts a new timer, so the one running is cancelled first;
        // otherwise it would keep polling with no reference left to stop it.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(1000000000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //只有在当前页面一直会轮询
                if (isFragmentShow) {
                    if (mOrderInfo.getWorkState() == 1) {
                        if (isTimer) {
                            if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
                                pollResponse();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mTimer.start();
    }

    /**
     * One poll request, run from a timer tick. Its reply can cancel the order, move the pound-slip
     * review along, open the result screen, switch to the empty layout or redraw the entry tags.
     */
    private void pollResponse() {
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + mOrderInfo.getOrderId() + "/scan";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                if (errorCode == 200) {
                    Gson gson = new Gson();
                    // mScanInfo is replaced on every successful poll, and setEntryData later reads
                    // it.
                    mScanInfo = gson.fromJson(errorMsg, DriverCodeScanInfo.class);
                    LogUtil.v("-----lunx", errorMsg);
                    if (mScanInfo != null) {
                        // The checks below are separate ifs, not else-ifs, so one reply can fire
                        // several of them. For example, orderState 400 with scanState 200 stops
                        // the timer, opens the result screen and then switches to the empty
                        // layout.
                        if (mScanInfo.getOrderState() == 10 || mScanInfo.getOrderState() == 20) {
                            // Order states 10 and 20 end polling with a toast but leave the
                            // current card on screen.
                            ToastUtil.showShort("订单已取消");
                            stopTimerResponse();
                        }
                        // The review state comes from the poll reply, but the slip image URL still
                        // comes from mOrderInfo, so it shows the slip known at the last order
                        // load.
                        if (mScanInfo.getEndPlaceUploadBd() == 1) {
                            // While under review the timer keeps running, and only the upload time
                            // and the review look are refreshed.
                            if (mScanInfo.getEndPlaceUploadBdState() == 1) {
                                bandStateTxt.setText("磅单上传时间：" + CommonUtil.transformToDate(mScanInfo.getEndPlaceUploadBdTime()));
                                submitTxt.setVisibility(View.INVISIBLE);
                                stateTitleTxt.setText("磅单审核中…");
                                submitTxt.setVisibility(View.INVISIBLE);
                                mProgressBar.setVisibility(View.INVISIBLE);
                                stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_FFB42B));
                                errorImg.setVisibility(View.GONE);
                                GlideHelper.display("/" + mOrderInfo.getEndPlaceUploadBdUrl(), bandImg, getActivity());
                            } else if (mScanInfo.getEndPlaceUploadBdState() == 3) {
                                bandStateTxt.setText("提示：保证磅单照片清晰无遮挡");
                                stateTitleTxt.setText("磅单审核未通过，请重新上传");
                                stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_FF5B5B));
                                errorImg.setVisibility(View.VISIBLE);
                                submitTxt.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.INVISIBLE);
                                submitTxt.setText("重新上传");
                                GlideHelper.display("/" + mOrderInfo.getEndPlaceUploadBdUrl(), bandImg, getActivity());
                                stopTimerResponse();
                            } else if (mScanInfo.getEndPlaceUploadBdState() == 2) {
                                setEmptyData();
                                stopTimerResponse();
                            }
                        }
                        // A completed scan stops polling before the result screen opens, so no
                        // further tick starts it a second time.
                        if (200 == mScanInfo.getScanState()) {
                            stopTimerResponse();
                            //检查状态，决定是否跳转
                            Intent intent = new Intent(getActivity(), CodeResultActivity.class);
                            intent.putExtra("orderState", Integer.valueOf(mOrderInfo.getOrderState()));
                            intent.putExtra("datas", mScanInfo);
                            startActivity(intent);
                        }
                        // Any order state of 400 or more ends the trip on this screen: polling
                        // stops and the empty layout is shown.
                        if (mScanInfo.getOrderState() >= 400) {
                            stopTimerResponse();
                            setEmptyData();
                        }
                        // The tag rows depend on the order state from the last getOrderInfo, not
                        // the polled one. With "300" and entry 1, each poll redraws them from
                        // mScanInfo, and the literal-first equals copes with a null state.
                        if ("300".equals(mOrderInfo.getOrderState())) {
                            if (mOrderInfo.getEntry() == 1) {
                                setEntryData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                if (!TextUtils.isEmpty(errorMsg)) {
                    // Only a 400 failure with a body shows the server message; other failures are
                    // left to the base callback.
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(errorMsg, BaseResult.class);
                        ToastUtil.showShort(baseResult.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Resets every sampling and warehouse item to the unmarked colour with its icon visible.
     * setEntryData calls this first so that an item dropped from a later reply does not stay
     * highlighted.
     */
    private void clearState() {
        numberTxt1.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        numberTxt2.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        numberTxt3.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        numberTxt4.setTextColor(getResources().getColor(R.color.common_DDE4EF));

        typeNumberTxt1.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        typeNumberTxt2.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        typeNumberTxt3.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        typeNumberTxt4.setTextColor(getResources().getColor(R.color.common_DDE4EF));
        typeNumberTxt5.setTextColor(getResources().getColor(R.color.common_DDE4EF));

        typeNumImg1.setVisibility(View.VISIBLE);
        typeNumImg2.setVisibility(View.VISIBLE);
        typeNumImg3.setVisibility(View.VISIBLE);
        typeNumImg4.setVisibility(View.VISIBLE);
        typeNumImg5.setVisibility(View.VISIBLE);

        numberImg1.setVisibility(View.VISIBLE);
        numberImg2.setVisibility(View.VISIBLE);
        numberImg3.setVisibility(View.VISIBLE);
        numberImg4.setVisibility(View.VISIBLE);
    }

    /**
     * Marks each item whose digit appears in the polled strings. Both strings empty shows only the
     * empty text. An empty sampling area with a warehouse string shows just the warehouse row. A
     * non-empty sampling area shows both rows.
     */
    private void setEntryData() {
        tagLayout.setVisibility(View.VISIBLE);
        clearState();
        if (TextUtils.isEmpty(mScanInfo.getFjcSamplingArea()) && TextUtils.isEmpty(mScanInfo.getFjcUnloadingWarehouse())) {
            enterEmptyTxt.setVisibility(View.VISIBLE);
            tagLayout1.setVisibility(View.GONE);
            tagLayout2.setVisibility(View.GONE);
            emptyTxt1.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(mScanInfo.getFjcSamplingArea()) && !TextUtils.isEmpty(mScanInfo.getFjcUnloadingWarehouse())) {
            enterEmptyTxt.setVisibility(View.GONE);
            tagLayout1.setVisibility(View.GONE);
            tagLayout2.setVisibility(View.VISIBLE);
            emptyTxt1.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mScanInfo.getFjcUnloadingWarehouse())) {

                // The strings are matched with contains, so "2,5" marks items 2 and 5. Any text
                // containing a digit marks that item, so "12" marks both 1 and 2.
                if (mScanInfo.getFjcUnloadingWarehouse().contains("1")) {
                    typeNumberTxt1.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg1.setVisibility(View.GONE);
                }

                if (mScanInfo.getFjcUnloadingWarehouse().contains("2")) {
                    typeNumberTxt2.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg2.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcUnloadingWarehouse().contains("3")) {
                    typeNumberTxt3.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg3.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcUnloadingWarehouse().contains("4")) {
                    typeNumberTxt4.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg4.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcUnloadingWarehouse().contains("5")) {
                    typeNumberTxt5.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg5.setVisibility(View.GONE);
                }
            }
        } else {
            // This branch is reached whenever the sampling area is non-empty. An empty warehouse
            // string then leaves the second row visible with every item unmarked.
            enterEmptyTxt.setVisibility(View.GONE);
            tagLayout1.setVisibility(View.VISIBLE);
            tagLayout2.setVisibility(View.VISIBLE);
            emptyTxt1.setVisibility(View.GONE);


            if (!TextUtils.isEmpty(mScanInfo.getFjcSamplingArea())) {
                if (mScanInfo.getFjcSamplingArea().contains("1")) {
                    numberTxt1.setTextColor(getResources().getColor(R.color.common_003179));
                    numberImg1.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcSamplingArea().contains("2")) {
                    numberTxt2.setTextColor(getResources().getColor(R.color.common_003179));
                    numberImg2.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcSamplingArea().contains("3")) {
                    numberTxt3.setTextColor(getResources().getColor(R.color.common_003179));
                    numberImg3.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcSamplingArea().contains("4")) {
                    numberTxt4.setTextColor(getResources().getColor(R.color.common_003179));
                    numberImg4.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(mScanInfo.getFjcUnloadingWarehouse())) {
                if (mScanInfo.getFjcUnloadingWarehouse().contains("1")) {
                    typeNumberTxt1.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg1.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcUnloadingWarehouse().contains("2")) {
                    typeNumberTxt2.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg2.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcUnloadingWarehouse().contains("3")) {
                    typeNumberTxt3.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg3.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcUnloadingWarehouse().contains("4")) {
                    typeNumberTxt4.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg4.setVisibility(View.GONE);
                }
                if (mScanInfo.getFjcUnloadingWarehouse().contains("5")) {
                    typeNumberTxt5.setTextColor(getResources().getColor(R.color.common_003179));
                    typeNumImg5.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Switches to the no-order layout and closes the poll gate. Unlike the work-state-0 branch of
     * setData, it leaves isEntryTimer as it is.
     */
    private void setEmptyData() {
        //置为无车
        //弹出空白或者引导页面
        transportLayout.setVisibility(View.GONE);
        transportEmptyLayout.setVisibility(View.VISIBLE);
        bannerImg.setVisibility(View.VISIBLE);
        isTimer = false;
        if (mTimer != null) {
            stopTimerResponse();
        }
    }

    /**
     * Single click handler for the views registered in initView, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_layout:
                //进去详情，查看详情
                if (!TextUtils.isEmpty(mOrderInfo.getOrderId())) {
                    TransportOrderDetailActivity.startAction(getActivity(), mOrderInfo.getOrderId(), 0);
                }

                break;
            case R.id.flow_layout:
                FollowListActivity.startAction(getActivity());
                break;
            case R.id.message_layout:
                MessageActivity.startAction(getActivity());
                break;
            case R.id.transport_banner_img:
                // The banner, shown only on the empty layout, checks for an unfinished record
                // before choosing which screen to open.
                checkOrder();
                break;
            case R.id.list_txt:
                BandInfoListActivity.startAction(getActivity());
                break;
            case R.id.submit_txt:
                // The list is cleared first, so only permissions missing at this tap are
                // requested.
                mPermissionList.clear();
                //权限判断
                for (int i = 0; i < Constant.PERMISSIONS_STORAGE.length; i++) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Constant.PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(Constant.PERMISSIONS_STORAGE[i]);
                    }
                }

                if (mPermissionList.isEmpty()) {
                    // Builds a timestamped JPEG path under the NewTrunk folder of external
                    // storage, for example a photo taken at 9:30:05 gets a name ending in
                    // "_093005.jpg".
                    String appPath = Environment.getExternalStorageDirectory() + "/NewTrunk/" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
                    File file = new File(appPath);
                    // The Uri is stored before launch because onActivityResult reads the picture
                    // back from this path.
                    temp = Uri.fromFile(file);
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    // The output path is passed as a plain String under the EXTRA_OUTPUT key,
                    // together with type 2.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, appPath);
                    intent.putExtra("type", 2);
                    // CLEAR_TOP with SINGLE_TOP reuses a CameraActivity already at the top of the
                    // task instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, cameraCode);
                } else {//请求权限方法
                    String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                    // Because the request goes through the hosting activity, the result reaches
                    // that activity's onRequestPermissionsResult rather than this fragment's.
                    ActivityCompat.requestPermissions(getActivity(), permissions, 11);//这个回调是  onRequestPermissionsResult
                }

                break;
        }
    }

    /**
     * 查询是否有未完成的记录
     */
    private void checkOrder() {
        // Opens a loading dialog before the request; every callback below closes it.
        LoadingDialog.showDialogForLoading(getActivity(), "", false);
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/fjc/get/not/complete/record";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                // A 200 reply with an empty body means there is no unfinished record, so the form
                // screen opens; a body is parsed and shown on the waiting screen.
                if (errorCode == 200) {
                    //返回值有内容，说明有记录
                    if (TextUtils.isEmpty(errorMsg)) {
                        //跳转到填写信息页面
                        LoadingDataActivity.startAction(getActivity(), "", "", 0);
                    } else {
                        Gson gson = new Gson();
                        EnterResultInfo entryInfo = gson.fromJson(errorMsg, EnterResultInfo.class);
                        //跳转到等待页面
                        Intent intent = new Intent(getActivity(), EnterResultInfoActivity.class);
                        intent.putExtra("data", entryInfo);
                        startActivity(intent);
                        // overridePendingTransition must follow startActivity to apply a fade to
                        // that transition.
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                // The dialog is closed after either branch, and also for success codes other than
                // 200.
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            protected void onTimeout() {
                super.onTimeout();
                LoadingDialog.cancelDialogForLoading();
                ToastUtil.showShort("请求超时");
            }
        });
    }

    /**
     * 回调执行
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request is handled, and it proceeds whenever the returned Intent is
        // non-null.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case cameraCode:
                if (data != null) {
                    //选完图片后
                    Bitmap bitmap = BitmapHelper.getCompressedBitmap(getActivity(), temp);
                    // The compressed bitmap is written to a file that doSubmitPic uploads.
                    poundFile = BitmapHelper.getFileByCompressedBitmap(getActivity(), bitmap);
                    // The preview decodes and compresses the same file a second time instead of
                    // reusing bitmap.
                    bandImg.setImageBitmap(BitmapHelper.getCompressedBitmap(getActivity(), temp));
                    doSubmitPic();
                }
                break;
        }
    }

    /**
     * Uploads the pound-slip file with the order id as a multipart POST. Success shows the review
     * state and reloads the order; failure or a network error brings the submit button back.
     */
    private void doSubmitPic() {
        // The button is hidden at once, so it cannot be tapped again while the upload runs.
        submitTxt.setVisibility(View.INVISIBLE);
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v2.2/order/endPlace/uploadBd";
        params.addFormDataPart("orderId", mOrderInfo.getOrderId());
        params.addFormDataPart("file", poundFile);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(getActivity()) {
            @Override
            public void onProgress(int progress, long networkSpeed, boolean done) {
                super.onProgress(progress, networkSpeed, done);
                mProgressBar.setProgress(progress);
                mProgressBar.setVisibility(View.VISIBLE);
                bandStateTxt.setText("磅单上传中");
                submitTxt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                // On 200 the card switches to the review look at once. getOrderInfo then reloads
                // the order, and with review state 1 setData starts polling through showCodeImg.
                if (errorCode == 200) {
                    stateTitleTxt.setText("磅单审核中…");
                    stateTitleTxt.setTextColor(getActivity().getResources().getColor(R.color.common_FFB42B));
                    submitTxt.setVisibility(View.INVISIBLE);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    //获取最新的详情信息
                    getOrderInfo();
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                // Failure restores the submit button and hides the bar, so the driver can try
                // again.
                submitTxt.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                submitTxt.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sets screenBrightness on the activity's window only. 1.0f is full brightness, and -1f is
     * BRIGHTNESS_OVERRIDE_NONE, which returns control to the system setting.
     */
    private void setWindowBrightness(Activity context, float brightness) {
        Window window = context.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * Called when a transaction shows or hides this fragment, not when it is first added. So
     * isFragmentShow stays false, and poll ticks stay idle, until the first show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        //设置为false时，页面显示的时候执行，反之执行
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing reopens the entry gate, raises brightness and reloads the order; setData
            // then reopens the poll gate for an order with a non-zero work state.
            isEntryTimer = true;
            //切换到正在上班界面，把亮度设置为正常亮度
            setWindowBrightness(getActivity(), 1.0f);
            //调用查询接口
            getOrderInfo();
            isFragmentShow = true;
        } else {
            // Hiding returns brightness to the system, stops both timers through the handler and
            // closes all three gates.
            setWindowBrightness(getActivity(), -1f);
            if (mTimer != null) {
                stopTimerResponse();
            }
            if (mEntryTimer != null) {
                stopResponse();
            }
            isTimer = false;
            isEntryTimer = false;
            isFragmentShow = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The else-if tests the negation of the first condition, so it acts as a plain else: shown
        // means full brightness, and anything else means system brightness.
        if (isFragmentShow) {
            setWindowBrightness(getActivity(), 1.0f);
        } else if (!isFragmentShow) {
            setWindowBrightness(getActivity(), -1f);
        }
        // Each resume reloads the order when a token is stored. That reload reopens the gates
        // closed in onPause and may start a fresh poll timer.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().getSp().getString("access_token", ""))) {
            getOrderInfo();
        }
    }

    //Fragment和Activity建立关联的时候调用。
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing drops brightness, stops each timer that exists and closes both gates; a new tick
        // would do nothing until setData reopens them.
        setWindowBrightness(getActivity(), -1f);
        if (mTimer != null) {
            stopTimerResponse();
        }
        if (mEntryTimer != null) {
            stopResponse();
        }
        isTimer = false;
        isEntryTimer = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        setWindowBrightness(getActivity(), -1f);
        // Both stop calls run unconditionally here. With no timer present, each still posts a
        // message that MyHandler ignores.
        stopTimerResponse();
        stopResponse();
        isTimer = false;
        isEntryTimer = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Brightness is returned to the system setting once more when the view is torn down.
        setWindowBrightness(getActivity(), -1f);
    }
}
