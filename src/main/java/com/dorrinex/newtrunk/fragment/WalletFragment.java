/*
 * Shows the logged-in user's wallet: it loads account balances and bound bank cards from the pay
 * endpoint, then fetches a reward-ranking hint, and fills the views from both. onViewCreated calls
 * initView, which binds views, sets identity-specific labels and starts getAccoutData; onResume
 * and onHiddenChanged(false) fetch again whenever an access token is held. A successful account
 * load runs setDetailData and only then checkRewardRanking. The stored preference "open" decides
 * whether amounts appear or are masked, and both setDetailData and the eye click read it. Clicks
 * open other activities, mostly gated on real-name auth being "2" and on the bound card count.
 */
package com.dorrinex.newtrunk.fragment;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.BillDetailActivity;
import com.dorrinex.newtrunk.activity.BindBankCardActivity;
import com.dorrinex.newtrunk.activity.MineBankCardActivity;
import com.dorrinex.newtrunk.activity.PaymentMoneyActivity;
import com.dorrinex.newtrunk.activity.RewardListActivity;
import com.dorrinex.newtrunk.activity.TransferInActivity;
import com.dorrinex.newtrunk.activity.TransferOutActivity;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.base.BaseFragment;
import com.dorrinex.newtrunk.bean.AccountInfo;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.RewardRankingBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;

/**
 * 我的钱包
 */

public class WalletFragment extends BaseFragment implements View.OnClickListener, CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {

    /**
     * Shared instance handed out by getInstance; onDestroy clears it only when the instance being
     * destroyed is the one held.
     */
    private static WalletFragment mWalletFragment;
    private TextView totalTxt;
    private ImageView eyeImg;
    /**
     * Overwritten from the stored "open" preference before every read in onClick, so the
     * preference, not this starting value, decides masking.
     */
    private boolean isOpen = true;
    private AccountInfo mAccountInfo;
    private TextView usableText;
    private TextView unUsableText;
    private LinearLayout cardLayout;
    private TextView phoneTxt;
    private LinearLayout mLayout1, mLayout2, mLayout3;
    private RelativeLayout listLayout1, listLayout2, listLayout3, centerLayout;
    private ImageView lineView1, lineView2;
    private TextView listNumTxt;
    private TextView listText1;
    private LinearLayout listLayout;
    private ImageView walletFlagImg;
    private TextView titleText;
    private TextView centerFlagTxt;
    private TextView centerNumTxt;
    /**
     * Card count from the last successful account load; it stays 0 until then, so a transfer click
     * before any load shows the bind-card dialog.
     */
    private int userBankSize = 0;
    private ImageView rewardImg;
    private ImageView proImg;
    private RelativeLayout listLayout4;
    private ImageView walletRewardFlagImg;
    /**
     * Stays null until a reward hint is parsed; the reward-list row ignores clicks while it is
     * null.
     */
    private RewardRankingBean mRewardRankingBean;

    /**
     * 是否有赏金
     */
    private void checkRewardRanking() {
        // Without a network the method returns before any request, so no callback runs and the
        // views keep whatever they last showed.
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("driverId", LoginManager.getUserInfo().getId());
        String mUrl = SingletonUrl.getInstance().getBaseUrl() + "/goods/3.0/goods/new/reward/ranking/hint";
        // The token comes from shared preferences, and a missing key gives "" so the header is
        // just "Bearer ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(mUrl, params, new MyBaseHttpRequestCallback(getActivity()) {
            @Override
            public void onLogicSuccess(int i, String result) {
                super.onLogicSuccess(i, result);
                // Only code 200 touches the badge; any other success code leaves its visibility as
                // it was.
                if (i == 200) {
                    Gson gson = new Gson();
                    if (null != result && !TextUtils.isEmpty(result)) {
                        mRewardRankingBean = gson.fromJson(result, RewardRankingBean.class);
                        // An isRead of 2 shows the reward badge, and any other value hides it.
                        if (mRewardRankingBean.getIsRead()==2){
                            walletRewardFlagImg.setVisibility(View.VISIBLE);
                        }else {
                            walletRewardFlagImg.setVisibility(View.GONE);
                        }
                    }else {
                        walletRewardFlagImg.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLogicFailure(int i, String result) {
                super.onLogicFailure(i, result);
                // A server message is shown only for code 400 with a non-empty body, parsed as
                // BaseResult; other failures get only the base callback's handling.
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    if (i == 400)
                        ToastUtil.showShort(gson.fromJson(result, BaseResult.class).getMessage());
                }

            }
        });
    }

    /**
     * 获取账户信息
     */
    private void getAccoutData() {
        if (!BaseApplication.getInstance().isNetworkAvailable(getActivity())) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        RequestParams params = new RequestParams();
        // The user id is part of the path rather than a form parameter, unlike the ranking
        // request.
        String mUrl = SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/account/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(mUrl, params, new MyBaseHttpRequestCallback(getActivity()) {
            @Override
            public void onLogicSuccess(int i, String result) {
                super.onLogicSuccess(i, result);

                if (i == 200) {
                    Gson gson = new Gson();
                    // A null body, or one that parses to null, leaves mAccountInfo and the views
                    // untouched.
                    if (null != result) {
                        mAccountInfo = gson.fromJson(result, AccountInfo.class);
                        if (mAccountInfo != null) {
                            // setDetailData runs first and needs a non-null mAccountInfo; the
                            // reward hint is requested only after an account load succeeds, so it
                            // is refreshed on every successful load.
                            setDetailData();
                            checkRewardRanking();
                        }
                    }


                }
            }

            @Override
            public void onLogicFailure(int i, String result) {
                super.onLogicFailure(i, result);
                if (!TextUtils.isEmpty(result)) {

                    Gson gson = new Gson();
                    if (i == 400)
                        ToastUtil.showShort(gson.fromJson(result, BaseResult.class).getMessage());
                }

            }
        });
    }

    /**
     * Hands back the shared instance while one is held, creating it when none is. Each call
     * replaces its arguments with a fresh Bundle that holds only "arg".
     */
    public static WalletFragment getInstance(String arg) {
        if (mWalletFragment == null) {
            mWalletFragment = new WalletFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("arg", arg);
        mWalletFragment.setArguments(bundle);
        return mWalletFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Comparing with this keeps a newer instance from being cleared from the static field when
        // an older one is destroyed.
        if (mWalletFragment == this) {
            mWalletFragment = null;
        }
    }

    /**
     * Runs on every onViewCreated, binding views and listeners afresh, and ends by starting the
     * account fetch, so every view is bound before a callback can use it.
     */
    private void initView(View view) {
        totalTxt = view.findViewById(R.id.money_txt);
        eyeImg = view.findViewById(R.id.open_img);
        proImg = view.findViewById(R.id.porfile_icon);
        usableText = view.findViewById(R.id.usable_txt);
        unUsableText = view.findViewById(R.id.unusable_txt);
        rewardImg = view.findViewById(R.id.reward_img);
        //点击去明细
        accout_layout = view.findViewById(R.id.accout_layout);
        accout_layout.setOnClickListener(this);
        proImg.setOnClickListener(this);
        eyeImg.setOnClickListener(this);
        cardLayout = view.findViewById(R.id.card_layout);
        phoneTxt = view.findViewById(R.id.phone_txt);
        //赏金图标
        rewardImg.setOnClickListener(this);
        phoneTxt.setOnClickListener(this);
        // The support phone label is built from the logged-in user's base phone each time the view
        // is bound.
        phoneTxt.setText("客服电话：" + LoginManager.getUserInfo().getBasePhone());
        mLayout1 = view.findViewById(R.id.layout1);
        mLayout2 = view.findViewById(R.id.layout2);
        mLayout3 = view.findViewById(R.id.layout3);
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        centerLayout = view.findViewById(R.id.center_layout);
        centerFlagTxt = view.findViewById(R.id.center_flag_txt);
        centerNumTxt = view.findViewById(R.id.center_num_txt);
        listLayout1 = view.findViewById(R.id.list_layout1);
        listLayout2 = view.findViewById(R.id.list_layout2);
        listNumTxt = view.findViewById(R.id.list_num_txt);
        listLayout3 = view.findViewById(R.id.list_layout3);

        listText1 = view.findViewById(R.id.list_txt1);
        walletFlagImg = view.findViewById(R.id.wallet_flag_img);
        centerLayout.setOnClickListener(this);
        listLayout1.setOnClickListener(this);
        listLayout2.setOnClickListener(this);
        listLayout3.setOnClickListener(this);

        lineView1 = view.findViewById(R.id.line_view1);
        lineView2 = view.findViewById(R.id.line_view2);
        listLayout = view.findViewById(R.id.list_layout);
        titleText = view.findViewById(R.id.title_text);
        //加粗字体
        TextPaint tp1 = titleText.getPaint();
        // Fake bold draws the title and the center label heavier without needing a bold font.
        tp1.setFakeBoldText(true);
        TextPaint tp2 = centerFlagTxt.getPaint();
        tp2.setFakeBoldText(true);

        //赏金列表
        listLayout4 = view.findViewById(R.id.list_layout4);
        walletRewardFlagImg = view.findViewById(R.id.wallet_reward_flag_img);
        listLayout4.setOnClickListener(this);

        // Identities "1" and "3" show the card number in the center slot and identity "2" shows it
        // in the list slot, with swapped transfer labels; any other identity keeps the layout
        // defaults.
        if ("1".equals(LoginManager.getUserInfo().getIdentity()) || "3".equals(LoginManager.getUserInfo().getIdentity())) {
            centerFlagTxt.setText("转到银行卡");
            listText1.setText("转入到余额");
            centerNumTxt.setVisibility(View.VISIBLE);
            listNumTxt.setVisibility(View.GONE);
        } else if ("2".equals(LoginManager.getUserInfo().getIdentity())) {
            centerFlagTxt.setText("转入到钱包");
            centerNumTxt.setVisibility(View.GONE);
            listNumTxt.setVisibility(View.VISIBLE);
            listText1.setText("转出到银行卡");

        }
        // The reward-list row is shown only for identity "1".
        if ("1".equals(LoginManager.getUserInfo().getIdentity())) {
            listLayout4.setVisibility(View.VISIBLE);
        } else {
            listLayout4.setVisibility(View.GONE);
        }
        getAccoutData();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If a view already exists it is returned as is; onViewCreated still runs on it, so
        // initView binds it again.
        if (getView() != null) {
            return getView();
        }
        return inflater.inflate(R.layout.fragment_wallet_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parameter is annotated non-null, so this check only guards against a caller that
        // breaks the annotation.
        if (view != null) {
            initView(view);
        }
    }

    private RelativeLayout accout_layout;

    /**
     * Fills the card labels, the reward flag and the balances from mAccountInfo, which the caller
     * has already checked is non-null.
     */
    private void setDetailData() {
        userBankSize = mAccountInfo.getUserBankSize();
        // With zero cards, whichever slot the identity uses for the card number shows the "no
        // card" text instead.
        if (userBankSize == 0) {
            if ("1".equals(LoginManager.getUserInfo().getIdentity()) || "3".equals(LoginManager.getUserInfo().getIdentity())) {
                centerNumTxt.setText("未绑卡");
                centerNumTxt.setVisibility(View.VISIBLE);
                listNumTxt.setVisibility(View.GONE);
            } else if ("2".equals(LoginManager.getUserInfo().getIdentity())) {
                centerNumTxt.setVisibility(View.GONE);
                listNumTxt.setVisibility(View.VISIBLE);
                listNumTxt.setText("未绑卡");
            }

        } else {
            if ("1".equals(LoginManager.getUserInfo().getIdentity()) || "3".equals(LoginManager.getUserInfo().getIdentity())) {
                // A non-zero count alone is not enough: the first list entry must exist and have a
                // non-empty number, otherwise the "no card" text shows. The number is passed
                // through CommonUtil.getTrimStr before display.
                if(mAccountInfo.getUserBankList()!=null && mAccountInfo.getUserBankList().size()>0 &&
                        mAccountInfo.getUserBankList().get(0) != null && !TextUtils.isEmpty(mAccountInfo.getUserBankList().get(0).getBankNumber())) {
                    centerNumTxt.setText(CommonUtil.getTrimStr(mAccountInfo.getUserBankList().get(0).getBankNumber()));
                } else {
                    centerNumTxt.setText("未绑卡");
                }
                centerNumTxt.setVisibility(View.VISIBLE);
                listNumTxt.setVisibility(View.GONE);
            } else if ("2".equals(LoginManager.getUserInfo().getIdentity())) {
                centerNumTxt.setVisibility(View.GONE);
                listNumTxt.setVisibility(View.VISIBLE);
                // Same choice for identity "2", but the result goes into the list slot while the
                // center slot stays hidden.
                if(mAccountInfo.getUserBankList()!=null &&
                        mAccountInfo.getUserBankList().size()>0 && !TextUtils.isEmpty(mAccountInfo.getUserBankList().get(0).getBankNumber())) {
                    listNumTxt.setText(CommonUtil.getTrimStr(mAccountInfo.getUserBankList().get(0).getBankNumber()));
                } else {
                    listNumTxt.setText("未绑卡");
                }
            }

        }

        // Only the exact string "true" shows the reward flag.
        if ("true".equals(mAccountInfo.getReward())) {
            walletFlagImg.setVisibility(View.VISIBLE);
        } else {
            walletFlagImg.setVisibility(View.GONE);
        }

        // The preference defaults to "1", so amounts show unless "0" was stored; masked amounts
        // use six asterisks at size 18, while shown amounts use size 40.
        if ("0".equals(BaseApplication.getInstance().getSp().getString("open", "1"))) {
            eyeImg.setImageResource(R.mipmap.close_ic);
            totalTxt.setText("******");
            totalTxt.setTextSize(18);
            usableText.setText("******");
            unUsableText.setText("******");
        } else {
            eyeImg.setImageResource(R.mipmap.eye_open);
            totalTxt.setTextSize(40);
            if (mAccountInfo == null) {
                return;
            }
            // Each balance is turned into a string by concatenation or String.valueOf before
            // CommonUtil.formatMoney formats it.
            totalTxt.setText(CommonUtil.formatMoney(mAccountInfo.getTotalBalance() + ""));
            if (!TextUtils.isEmpty(mAccountInfo.getAvailableBalance() + "")) {
                usableText.setText(CommonUtil.formatMoney(String.valueOf(mAccountInfo.getAvailableBalance())));
            }
            if (TextUtils.isEmpty(mAccountInfo.getUnbalance() + "")) {
                return;
            }
            unUsableText.setText(CommonUtil.formatMoney(String.valueOf(mAccountInfo.getUnbalance())));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //明细
            case R.id.accout_layout:
                BillDetailActivity.startAction(getActivity());
                break;
            case R.id.open_img:
                // The toggle follows the stored value. For example, a stored "1" or no value gives
                // isOpen true, so the amounts are masked and "0" is stored; a stored "0" shows
                // them again and stores "1".
                isOpen = !"0".equals(BaseApplication.getInstance().getSp().getString("open", "1"));
                if (isOpen) {
                    isOpen = false;
                    eyeImg.setImageResource(R.mipmap.close_ic);
                    totalTxt.setText("******");
                    totalTxt.setTextSize(18);
                    usableText.setText("******");
                    unUsableText.setText("******");
                    // commit writes synchronously, so a setDetailData that runs next already sees
                    // the new value.
                    BaseApplication.getInstance().getSp().edit().putString("open", "0").commit();
                } else if (!isOpen) {
                    isOpen = true;
                    eyeImg.setImageResource(R.mipmap.eye_open);
                    totalTxt.setTextSize(40);
                    BaseApplication.getInstance().getSp().edit().putString("open", "1").commit();

                    // When no account has loaded yet, unmasking changes only the icon and text
                    // size, and the amount texts keep their asterisks.
                    if (mAccountInfo == null) {
                        return;
                    }
                    totalTxt.setText(CommonUtil.formatMoney(mAccountInfo.getTotalBalance() + ""));
                    if (!TextUtils.isEmpty(mAccountInfo.getAvailableBalance() + "")) {
                        usableText.setText(CommonUtil.formatMoney(String.valueOf(mAccountInfo.getAvailableBalance())));
                    }
                    if (TextUtils.isEmpty(mAccountInfo.getUnbalance() + "")) {
                        return;
                    }
                    unUsableText.setText(CommonUtil.formatMoney(String.valueOf(mAccountInfo.getUnbalance())));
                }

                break;

            case R.id.porfile_icon:

                CommonAlertDialog dialog;
                // Identity "2" gets dialog type 14 and everyone else type 23; only a cancel
                // listener is attached, so onConfirmClick is not wired for this dialog.
                if ("2".equals(LoginManager.getUserInfo().getIdentity())) {
                    dialog = new CommonAlertDialog(getActivity(), 14);
                } else {
                    dialog = new CommonAlertDialog(getActivity(), 23);
                }

                dialog.setOnCancelClickListener(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case R.id.center_layout:
                // Transfers need real-name auth equal to "2"; an empty value or any other value
                // only shows a toast.
                if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth()) && "2".equals(LoginManager.getUserInfo().getRealnameAuth())) {
                    // With no bound card, dialog type 15 opens, and its confirm goes through
                    // onConfirmClick to BindBankCardActivity; the "" argument comes back to it as
                    // the parameter.
                    if (userBankSize == 0) {
                        dialog = new CommonAlertDialog(getActivity(), 15);
                        dialog.setOnConfirmParmerClickListener(this, "");
                        dialog.setOnCancelClickListener(this);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        // The center slot opens TransferOutActivity for identities "1" and "3" and
                        // TransferInActivity for "2", matching the labels set for each identity.
                        if ("1".equals(LoginManager.getUserInfo().getIdentity()) || "3".equals(LoginManager.getUserInfo().getIdentity())) {
                            TransferOutActivity.startAction(getActivity(), 1);
                        } else if ("2".equals(LoginManager.getUserInfo().getIdentity())) {
                            TransferInActivity.startAction(getActivity(), 1);
                        }
                    }
                } else {
                    ToastUtil.showShort("请先完成实名认证，才能使用该功能");
                }
                break;
            case R.id.list_layout1:
                if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth()) && "2".equals(LoginManager.getUserInfo().getRealnameAuth())) {
                    if (userBankSize == 0) {
                        dialog = new CommonAlertDialog(getActivity(), 15);
                        dialog.setOnConfirmParmerClickListener(this, "");
                        dialog.setOnCancelClickListener(this);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        // This mirrors the center slot: identities "1" and "3" transfer in here
                        // and "2" transfers out.
                        if ("1".equals(LoginManager.getUserInfo().getIdentity()) || "3".equals(LoginManager.getUserInfo().getIdentity())) {
                            TransferInActivity.startAction(getActivity(), 1);
                        } else if ("2".equals(LoginManager.getUserInfo().getIdentity())) {
                            TransferOutActivity.startAction(getActivity(), 1);
                        }
                    }
                } else {
                    ToastUtil.showShort("请先完成实名认证，才能使用该功能");
                }
                break;
            case R.id.list_layout2:
                //绑卡
                if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth()) && "2".equals(LoginManager.getUserInfo().getRealnameAuth())) {
                    // The card list needs only real-name auth, not a bound card.
                    MineBankCardActivity.startAction(getActivity(), 1);

                } else {
                    ToastUtil.showShort("请先完成实名认证，才能使用该功能");
                }
                break;
            case R.id.list_layout3:
                // The payment row opens without an auth or card check.
                PaymentMoneyActivity.startAction(getActivity(), 0);
                break;
            //赏金列表
            case R.id.list_layout4:
                // the ranking hint may not have loaded yet
                if (mRewardRankingBean != null) {
                    // The hint's isRead value is passed on to the reward list.
                    RewardListActivity.startAction(getActivity(), mRewardRankingBean.getIsRead());
                }
                break;

        }
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        // One cancel handler serves every dialog this fragment opens, and it only dismisses.
        dialog.dismiss();
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String parmer) {
        // Only the type 15 dialog registers this confirm listener here; it opens bank-card
        // binding, then dismisses.
        BindBankCardActivity.startAction(getActivity(), 1);
        dialog.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again with a non-empty token starts a fresh account load; onResume can
        // also start one, so two requests may overlap.
        if (!hidden) {
            if (!TextUtils.isEmpty(LoginManager.getUserInfo().getAccess_token())) {
                getAccoutData();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getAccess_token())) {
            getAccoutData();
        }

        // The identity labels are applied again here, so they follow the current user even when
        // the view is reused.
        if ("1".equals(LoginManager.getUserInfo().getIdentity()) || "3".equals(LoginManager.getUserInfo().getIdentity())) {
            centerFlagTxt.setText("转到银行卡");
            listText1.setText("转入到余额");
            centerNumTxt.setVisibility(View.VISIBLE);
            listNumTxt.setVisibility(View.GONE);
        } else if ("2".equals(LoginManager.getUserInfo().getIdentity())) {
            centerFlagTxt.setText("转入到钱包");
            centerNumTxt.setVisibility(View.GONE);
            listNumTxt.setVisibility(View.VISIBLE);
            listText1.setText("转出到银行卡");

        }

        // User type "1" shows the transfer slots, the lines and the first two list rows; type "2"
        // hides all of them. Any other non-empty type returns before touching the payment row, and
        // an empty type skips the whole block.
        if (!TextUtils.isEmpty(LoginManager.getUserInfo().getType())) {
            if ("1".equals(LoginManager.getUserInfo().getType())) {
                centerLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.VISIBLE);
                lineView1.setVisibility(View.VISIBLE);
                lineView2.setVisibility(View.VISIBLE);
                listLayout1.setVisibility(View.VISIBLE);
                listLayout2.setVisibility(View.VISIBLE);

            } else if ("2".equals(LoginManager.getUserInfo().getType())) {
                centerLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                lineView1.setVisibility(View.GONE);
                lineView2.setVisibility(View.GONE);
                listLayout1.setVisibility(View.GONE);
                listLayout2.setVisibility(View.GONE);
            } else {
                return;
            }
            // The payment row is made visible only for types "1" and "2".
            listLayout3.setVisibility(View.VISIBLE);
        }
    }
}
