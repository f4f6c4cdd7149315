package com.dorrinex.newtrunk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;

/**
 * 加载中的进度框
 * <p>
 * One shared dialog for the whole app: showDialogForLoading opens it over the given activity and
 * cancelDialogForLoading closes whichever one is open. Showing again while it is open over the
 * same activity only updates the text and the cancelable flag, so repeated calls never stack
 * dialogs. A finishing or destroyed activity gets no dialog, and closing one whose window has
 * already gone is ignored.
 */
public class LoadingDialog {

    private static Dialog mLoadingDialog;
    private static Activity mOwner;

    private LoadingDialog() {
    }

    /**
     * Cancelable, with the default "加载中..." text.
     */
    public static void showDialogForLoading(Activity context) {
        showDialogForLoading(context, context == null ? "" : context.getString(R.string.widget_loading_text), true);
    }

    /**
     * The type is taken for the callers that pass one; every type shows the same dialog.
     */
    public static void showDialogForLoading(Activity context, String msg, boolean cancelable, int type) {
        showDialogForLoading(context, msg, cancelable);
    }

    /**
     * An empty msg shows the spinner alone. cancelable decides whether the back key closes it; a
     * touch outside never does.
     */
    public static void showDialogForLoading(Activity context, String msg, boolean cancelable) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        if (mLoadingDialog != null && mOwner == context && mLoadingDialog.isShowing()) {
            setMessage(mLoadingDialog, msg);
            mLoadingDialog.setCancelable(cancelable);
            return;
        }
        // A dialog left over another activity is closed before a new one is made here.
        cancelDialogForLoading();

        View view = LayoutInflater.from(context).inflate(R.layout.widget_loading_dialog, null);
        final Dialog dialog = new Dialog(context, R.style.dialogstyle);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        setMessage(dialog, msg);
        // Closing by the back key also drops the shared reference, so the activity is not held.
        dialog.setOnDismissListener(d -> {
            if (mLoadingDialog == dialog) {
                mLoadingDialog = null;
                mOwner = null;
            }
        });
        mLoadingDialog = dialog;
        mOwner = context;
        dialog.show();
    }

    /**
     * Does nothing when no dialog is open, so it may be called any number of times.
     */
    public static void cancelDialogForLoading() {
        Dialog dialog = mLoadingDialog;
        Activity owner = mOwner;
        mLoadingDialog = null;
        mOwner = null;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (owner != null && owner.isDestroyed()) {
            // The window went with the activity; dismissing it now would throw.
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window was already detached from the window manager.
        }
    }

    private static void setMessage(Dialog dialog, String msg) {
        TextView loadingText = (TextView) dialog.findViewById(R.id.widget_loading_text);
        if (loadingText == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            loadingText.setVisibility(View.GONE);
        } else {
            loadingText.setText(msg);
            loadingText.setVisibility(View.VISIBLE);
        }
    }
}
