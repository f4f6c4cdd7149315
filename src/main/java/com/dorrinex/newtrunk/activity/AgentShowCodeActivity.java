/*
 * Shows a shift-handover QR code for one goods record and waits for another person to accept it.
 * initView reads the goods number, state and id from the launching intent. It encodes the goods
 * id, the logged-in user's id and real name, and a fresh random id into the QR image, then calls
 * getChangeState. That request returns the handover id stored in changeShiftsId, after which
 * showCodeImg starts a two-minute timer whose ticks call pollResponse every three seconds. Once
 * the timer exists, acceptance, any poll failure, the timer running out, onStop and onDestroy each
 * reach finish(), either directly or through the timer's onFinish.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.ChangeShiftsBean;
import com.dorrinex.newtrunk.bean.ChangeShiftsPoll;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.QRCodeUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 人员交班 显示二维码
 */
public class AgentShowCodeActivity extends BaseActivity {

    private ImageView codeImage;
    private TextView stateTxt, numTxt;
    private String goodsId = "";
    private String goodsNum = "";
    /**
     * Goods state from the intent; the switch in initView labels only 1 and 2, so the default 0
     * leaves the state text as the layout set it.
     */
    private int goodsState = 0;
    /**
     * Contract state from the intent, read only when goodsState is 2: 3 adds the paused suffix, 2
     * the invalid suffix, anything else shows plain in-transit.
     */
    private int transportState = 0;
    /**
     * 32 hex characters (a random UUID with its four dashes removed), regenerated on each
     * onCreate, so each displayed code carries a new id.
     */
    private String uuidStr = "";
    /**
     * Filled from the show response in getChangeState; pollResponse builds its URL from it, and
     * polling only starts after it is set.
     */
    private String changeShiftsId = "";
    /**
     * Null until showCodeImg runs, which never happens when the handover is already complete or
     * the first request fails; onStop and onDestroy check for null for that reason.
     */
    private CountDownTimer mTimer;

    /**
     * Starts the screen with no extras; the goods fields read in initView are then null or 0
     * unless the intent is built elsewhere with goodsNum, goodsState, id and transportState.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, AgentShowCodeActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces full window brightness while the code is shown; onDestroy resets it with -1, the
        // system default.
        setWindowBrightness(AgentShowCodeActivity.this, 1f);
        setContentView(R.layout.activity_agent_showcode_layout);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("人员交班");
        codeImage = (ImageView) findViewById(R.id.code_img);
        stateTxt = (TextView) findViewById(R.id.state_txt);
        stateTxt.getPaint().setFakeBoldText(true); // 加粗
        numTxt = (TextView) findViewById(R.id.goods_num_txt);
        //货源编号
        goodsNum = getIntent().getStringExtra("goodsNum");
        //货源状态
        goodsState = getIntent().getIntExtra("goodsState", 0);
        //货源id
        goodsId = getIntent().getStringExtra("id");
        //合同状态 3即暂停
        transportState = getIntent().getIntExtra("transportState", 0);
        //唯一uuid
        uuidStr = UUID.randomUUID().toString().replace("-", "").trim();
        //二维码格式：货源id@人员id&姓名&唯一id@1007@goodDriver
        QRCodeUtil.createQRImage(goodsId + "@" + LoginManager.getUserInfo().getId() + "&"
                + LoginManager.getUserInfo().getRealname() + "&" + uuidStr
                + "@1007@goodDriver", 320, 320, null, codeImage);
        if (!TextUtils.isEmpty(goodsNum)) {
            numTxt.setText("货源编号:" + goodsNum);
        }
        switch (goodsState) {
            case 1:
                stateTxt.setText("待充值");
                break;
            case 2:
                if (transportState == 3) {
                    stateTxt.setText("运输中(暂停)");
                } else if (transportState == 2) {
                    stateTxt.setText("运输中(无效)");
                } else {
                    stateTxt.setText("运输中");
                }
                break;
            default:
                break;
        }
        //获取交班编号
        getChangeState();
    }

    /**
     * 获取交班编号
     */
    private void getChangeState() {
        // The dialog is not cancellable (false), so it stays until the callback or the offline
        // branch dismisses it.
        LoadingDialog.showDialogForLoading(this, "", false);
        // Offline: the dialog is dismissed without a message and no timer starts, so the code
        // stays on screen without any polling.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/" + goodsId + "/changeShifts/show";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String data) {
                super.onLogicSuccess(code, data);
                LoadingDialog.cancelDialogForLoading();
                if (code == 200) {
                    ChangeShiftsBean bean = new Gson().fromJson(data, ChangeShiftsBean.class);
                    if (bean != null) {
                        //判断交班流程是否完成
                        if ("200".equals(bean.getChangeShiftState())) {
                            ToastUtil.showShort("已经倒班成功");
                        } else {
                            // Any state other than "200" means the handover is still open; the id
                            // must be stored before showCodeImg, because the timer's first onTick
                            // fires right at start and polls immediately.
                            changeShiftsId = bean.getChangeShiftsId();

                            //显示二维码，开启时间
                            showCodeImg();
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String data) {
                super.onLogicFailure(code, data);
                LoadingDialog.cancelDialogForLoading();
                // Only a 400 with a body is examined; any other failure just dismisses the dialog.
                if (!TextUtils.isEmpty(data) && code == 400) {
                    BaseResult baseResult = new Gson().fromJson(data, BaseResult.class);
                    if (baseResult != null && !TextUtils.isEmpty(baseResult.getMessage())) {
                        // When the goods has already been taken over, the home screen is sent
                        // event 4012, every activity AppManager tracks is finished along with this
                        // one, and the server message is still shown as a toast.
                        if ("该货源已接班".equals(baseResult.getMessage())) {
                            EventBus.getDefault().post(new MsgEvent("shouye", 4012));
                            AppManager.getAppManager().finishAllActivity();
                            finish();
                        }
                        ToastUtil.showLong(baseResult.getMessage());
                    }
                }
            }
        });
    }


    private void showCodeImg() {
        // 120 000 ms total with a 3 000 ms interval: onTick fires at start and then about every
        // three seconds, roughly forty polls in all, and onFinish closes the screen after two
        // minutes.
        mTimer = new CountDownTimer(2 * 60 * 1000, 3 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                pollResponse();
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    /**
     * 交班对方接口应答 3s轮询
     */
    private void pollResponse() {
        // An offline tick only skips this poll; the timer keeps running and the next tick tries
        // again.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/" + goodsId + "/changeShifts/" + changeShiftsId + "/callback";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {
            @Override
            public void onLogicSuccess(int code, String data) {
                super.onLogicSuccess(code, data);
                if (code == 200) {
                    ChangeShiftsPoll changeShiftsPoll = new Gson().fromJson(data, ChangeShiftsPoll.class);
                    if (changeShiftsPoll != null) {
                        // "200" means the receiver accepted: the same 4012 event and finish-all
                        // sequence as in getChangeState runs, and the timer is cancelled so no
                        // further ticks fire.
                        if ("200".equals(changeShiftsPoll.getState())) {
                            ToastUtil.showShort("接班人已接受");
                            EventBus.getDefault().post(new MsgEvent("shouye", 4012));
                            AppManager.getAppManager().finishAllActivity();
                            mTimer.cancel();
                            // cancel() does not run onFinish, so it is called by hand here; it
                            // calls finish().
                            mTimer.onFinish();
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String data) {
                super.onLogicFailure(code, data);
                // Any logic failure stops polling and closes the screen through onFinish before
                // the message is read; the branches below only decide which toast is shown.
                mTimer.cancel();
                mTimer.onFinish();
                if (!TextUtils.isEmpty(data) && code == 400) {
                    BaseResult baseResult = new Gson().fromJson(data, BaseResult.class);
                    if (baseResult != null && !TextUtils.isEmpty(baseResult.getMessage())) {
                        if ("倒班已取消".equals(baseResult.getMessage())) {
                            ToastUtil.showLong(baseResult.getMessage());
                            mTimer.cancel();
                            mTimer.onFinish();
                            finish();
                        } else {
                            ToastUtil.showLong(baseResult.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Returns the common_ffffff colour on API 23 and above, and common_374755 below that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Moving to the background stops polling and, through onFinish, closes the screen, so the
        // code cannot be resumed after onStop.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    /**
     * 设置窗口的亮度
     *
     * @param activity         window所在的activity
     * @param screenBrightness 将要设置的亮度，-1为默认亮度
     */
    private void setWindowBrightness(Activity activity, float screenBrightness) {
        // screenBrightness takes 0 to 1, or a negative value for the system default; the changed
        // attributes only take effect once written back with setAttributes.
        Window window = activity.getWindow();
        WindowManager.LayoutParams mWindowParams = window.getAttributes();
        mWindowParams.screenBrightness = screenBrightness;
        window.setAttributes(mWindowParams);
    }

    /**
     * Resets brightness to the default before the base teardown, then stops the timer if one was
     * started.
     */
    @Override
    protected void onDestroy() {
        // 恢复默认设置
        setWindowBrightness(AgentShowCodeActivity.this, -1f);
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }
    }
}
