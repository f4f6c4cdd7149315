package com.dorrinex.newtrunk.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.base.BaseActivity;

/**
 * 预存运费钱包弹窗
 * <p>
 * Bottom sheet that asks the broker to pay a goods source's freight deposit from the wallet. It
 * shows the deposit, its freight and subsidy parts and the available balance; setData's flag says
 * whether the balance covers the deposit (1: "确认支付" is offered) or not (0: "去转入" is offered
 * instead). Every button only tells its listener; the listeners close the sheet themselves. Views
 * exist only after showPop, so setData must come after it.
 */
public class CommonWalletBottomDialog implements View.OnClickListener {

    private OnCancelClickListener onCancelListener;
    private OnConfirmClickListener onConfirmListener;
    private OnShowClickListener onShowListener;
    private OnTransferInClickListener onTransferInListener;
    private final Context mContext;
    /**
     * Kept for the callers that pass one; the sheet has a single layout.
     */
    private final int flag;
    private PopupWindow mPopupWindow;
    private TextView freightTxt, freightMoneyTxt, subsidyTxt, balanceTxt, tipTxt, transferInTxt, confirmTxt;

    public CommonWalletBottomDialog(Context context, int tag) {
        this.mContext = context;
        this.flag = tag;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setOnShowClickListener(OnShowClickListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setOnTransferInClickListener(OnTransferInClickListener onTransferInListener) {
        this.onTransferInListener = onTransferInListener;
    }

    /**
     * enough is 1 when availableBalance covers freight and 0 when it does not.
     */
    public void setData(String freight, double availableBalance, String freightMoney, String subsidyTotalMoney, int enough) {
        freightTxt.setText("¥" + freight);
        freightMoneyTxt.setText(freightMoney + "元");
        subsidyTxt.setText(subsidyTotalMoney + "元");
        balanceTxt.setText(availableBalance + "元");
        if (enough == 1) {
            tipTxt.setVisibility(View.GONE);
            transferInTxt.setVisibility(View.GONE);
            confirmTxt.setVisibility(View.VISIBLE);
        } else {
            tipTxt.setVisibility(View.VISIBLE);
            transferInTxt.setVisibility(View.VISIBLE);
            confirmTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.widget_wallet_close) {
            if (onCancelListener != null) {
                onCancelListener.onCancelClick(this);
            }
        } else if (id == R.id.widget_wallet_confirm) {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirmClick(this, flag);
            }
        } else if (id == R.id.widget_wallet_show) {
            if (onShowListener != null) {
                onShowListener.onShowClick(this);
            }
        } else if (id == R.id.widget_wallet_transfer_in) {
            if (onTransferInListener != null) {
                onTransferInListener.onTransferInClick(this);
            }
        }
    }

    private void init(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_wallet_bottom_dialog, null);
        freightTxt = (TextView) contentView.findViewById(R.id.widget_wallet_freight);
        freightMoneyTxt = (TextView) contentView.findViewById(R.id.widget_wallet_freight_money);
        subsidyTxt = (TextView) contentView.findViewById(R.id.widget_wallet_subsidy);
        balanceTxt = (TextView) contentView.findViewById(R.id.widget_wallet_balance);
        tipTxt = (TextView) contentView.findViewById(R.id.widget_wallet_tip);
        transferInTxt = (TextView) contentView.findViewById(R.id.widget_wallet_transfer_in);
        confirmTxt = (TextView) contentView.findViewById(R.id.widget_wallet_confirm);
        contentView.findViewById(R.id.widget_wallet_close).setOnClickListener(this);
        contentView.findViewById(R.id.widget_wallet_show).setOnClickListener(this);
        transferInTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);

        mPopupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Whichever way the sheet closes, the screen behind it is brightened again.
        mPopupWindow.setOnDismissListener(() -> {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).backgroundAlpha(1f);
            }
        });
    }

    /**
     * The sheet is built and shown on the first call only; a later call on the same instance
     * closes it.
     */
    public CommonWalletBottomDialog showPop(View view) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        } else {
            init(view);
        }
        return this;
    }

    /**
     * Returns whether the sheet was showing just before this call.
     */
    public boolean disMissPop() {
        boolean cancel = false;
        if (mPopupWindow != null) {
            cancel = mPopupWindow.isShowing();
            mPopupWindow.dismiss();
        }
        return cancel;
    }

    public interface OnCancelClickListener {
        void onCancelClick(CommonWalletBottomDialog dialog);
    }

    /**
     * pos is the tag the sheet was made with.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick(CommonWalletBottomDialog dialog, int pos);
    }

    public interface OnShowClickListener {
        void onShowClick(CommonWalletBottomDialog dialog);
    }

    public interface OnTransferInClickListener {
        void onTransferInClick(CommonWalletBottomDialog dialog);
    }
}
