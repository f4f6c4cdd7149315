/*
 * A full-width popup where the user rates an item with five stars and submits the score. initViews
 * binds the star bar, whose clicks update a satisfaction label through getLevel, and the submit
 * button, which dismisses the popup before doSubmit posts the id and star count. A loading dialog
 * is shown while the request runs and is cancelled on every outcome. A successful rating is
 * broadcast as a FeedbackEvent on the default EventBus.
 */
package com.dorrinex.newtrunk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.mibetor.common.util.IToast;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.FeedbackEvent;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.starview.StarLayoutParams;
import com.dorrinex.newtrunk.widget.starview.StarLinearLayout;

import org.greenrobot.eventbus.EventBus;

public class FeedbackEvaluatePop extends PopupWindow{
    private final Context mContext;
    private final String id;
    private StarLinearLayout mStartLayout1;
    private StarLayoutParams params1;
    private TextView tvLevel;
    private Button btSubmit;

    /**
     * The context is later cast to Activity for the loading dialog and the request callback, so it
     * must be an Activity.
     */
    public FeedbackEvaluatePop(Context context, String id) {
        super(context);
        mContext = context;
        this.id = id;
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_transparent));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With the transparent background set above, outside touches close the popup, and focus
        // lets it take key input.
        setOutsideTouchable(true);
        setFocusable(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_feedback_evaluate_layout, null, false);
        setContentView(contentView);

        initViews(contentView);
    }

    private void initViews(View contentView) {
        tvLevel = (TextView) contentView.findViewById(R.id.tv_level);
        mStartLayout1 = (StarLinearLayout) contentView.findViewById(R.id.star_layout1);
        //初始化参数
        params1 = new StarLayoutParams();
        // The bar starts with all five of its five stars selected.
        params1.setNormalStar(mContext.getResources().getDrawable(R.drawable.rating_no)) //未选中star
                .setSelectedStar(mContext.getResources().getDrawable(R.drawable.rating_yes))//选中star
                .setSelectable(true)
                .setSelectedStarNum(5)//默认选中星星数
                .setTotalStarNum(5)//满星的星星数
                .setStarHorizontalSpace(10);
        //星星布局和参数关联
        mStartLayout1.setStarParams(params1);

        // getLevel treats the clicked position as 0 to 4.
        mStartLayout1.setOnStarClickListener(pos -> tvLevel.setText(getLevel(pos)));

        btSubmit = (Button) contentView.findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(v -> {
            // The popup closes before the request starts, so results are reported only through
            // toasts.
            dismiss();
            doSubmit();
        });

    }

    /**
     * Maps a star position from 0 to 4 onto labels running from very dissatisfied to very
     * satisfied. For example, pos 3 gives R.string.satified, and any position outside that range
     * falls back to R.string.general.
     */
    private String getLevel(int pos) {
        String level = mContext.getResources().getString(R.string.general);
        switch (pos) {
            case 0:
                level = mContext.getResources().getString(R.string.very_disatified);
                break;
            case 1:
                level = mContext.getResources().getString(R.string.disatified);
                break;
            case 2:
                level = mContext.getResources().getString(R.string.general);
                break;
            case 3:
                level = mContext.getResources().getString(R.string.satified);
                break;
            case 4:
                level = mContext.getResources().getString(R.string.very_satified);
                break;
        }
        return level;
    }

    private void doSubmit() {
        LoadingDialog.showDialogForLoading((Activity) mContext, "", false);
        // Without network the request is skipped, a no-network toast is shown, and the loading
        // dialog is closed at once.
        if (BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            // The score sent is the star bar's current count, not the label text.
            int curStarNum = mStartLayout1.getLogic().getCurStarNum();
            SharedPreferences sp = BaseApplication.getInstance().getSp();

            RequestParams params = new RequestParams();
            params.addFormDataPart("id", id);
            params.addFormDataPart("score", curStarNum);

            // The bearer token is read from the access_token entry in the app's shared
            // preferences.
            params.addHeader("Authorization", "Bearer " + sp.getString("access_token", ""));

            HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/admin/complaint/v2.0/mark", params, new MyBaseHttpRequestCallback<BaseResult>((Activity) mContext) {
                @Override
                public void onLogicFailure(int errorCode, String errorMsg) {
                    super.onLogicFailure(errorCode, errorMsg);
                    LoadingDialog.cancelDialogForLoading();
                    // Only a 400 with a non-empty body is parsed as BaseResult JSON to show the
                    // server's message; other failure codes show no toast here.
                    if (!TextUtils.isEmpty(errorMsg) && errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(errorMsg, BaseResult.class);
                        toast(baseResult.getMessage());
                    }
                }

                @Override
                public void onLogicSuccess(int code, String t) {
                    super.onLogicSuccess(code, t);
                    LoadingDialog.cancelDialogForLoading();
                    // onLogicSuccess can still carry a code other than 200. Only 200 counts as a
                    // successful rating and notifies subscribers with a FeedbackEvent.
                    if (code == 200) {
                        toast("打分成功");
                        EventBus.getDefault().post(new FeedbackEvent());
                    } else {
                        toast("失败");
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the loading dialog once the request finishes, whichever logic
                    // callback ran before it.
                    LoadingDialog.cancelDialogForLoading();
                }
            });

        } else {
            ToastUtil.showShort(mContext.getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
        }
    }

    private void toast(String tip) {
        IToast.show(tip);
    }
}
