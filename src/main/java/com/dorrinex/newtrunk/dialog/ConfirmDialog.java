/*
 * A two-button confirmation dialog whose title, content, button labels, header and cancel
 * visibility are set through setters and applied when onCreate builds the view. Setters that only
 * store a field must therefore run before the dialog is first shown. Cancel runs its listener and
 * then dismisses, while submit only notifies its listener.
 */
package com.dorrinex.newtrunk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;

public class ConfirmDialog extends Dialog {

    private final Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvSubmit;
    private String title;
    private String content;
    private OnSubmitListener listener;
    private OnCancelListener cancelListener;
    /**
     * When true, onCreate hides the cancel button together with the divider line_operator, so only
     * submit remains.
     */
    private boolean isCancelGone = false;
    private String submitTxt;
    private String cancelTxt;
    private ImageView ivHeader;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialogstyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View dialogView = View.inflate(context, R.layout.dialog_confirm_layout, null);
        setContentView(dialogView);

        ivHeader = (ImageView) dialogView.findViewById(R.id.iv_header);
        // 在这里找到其他控件，并进行其他操作
        tvTitle = (TextView)dialogView.findViewById(R.id.tv_title);
        tvContent = (TextView)dialogView.findViewById(R.id.tv_content);
        tvCancel = (TextView)dialogView.findViewById(R.id.tv_cancel);
        tvSubmit = (TextView)dialogView.findViewById(R.id.tv_submit);

        // Unset values keep the layout's own text. Content also makes tvContent visible, so the
        // content view shows only when content was given.
        if (null != title) {
            tvTitle.setText(title);
        }
        if (null != content) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
        final ConfirmDialog dialog = this;
        tvCancel.setOnClickListener(v -> {
            if(null != cancelListener) {
                cancelListener.onCancel();
            }
            dialog.dismiss();
        });
        if (isCancelGone) {
            tvCancel.setVisibility(View.GONE);
            findViewById(R.id.line_operator).setVisibility(View.GONE);
        }
        // Submit does not dismiss the dialog, so the listener has to close it if it should close.
        tvSubmit.setOnClickListener(v -> {
            if(null != listener) {
                listener.onSubmit();
            }
        });
        // A null or empty label keeps the layout's default button text.
        if (!TextUtils.isEmpty(cancelTxt)) {
            tvCancel.setText(cancelTxt);
        }
        if (!TextUtils.isEmpty(submitTxt)) {
            tvSubmit.setText(submitTxt);
        }
    }

    /**
     * ivHeader is looked up in onCreate, so this works only after the dialog has been created.
     */
    public void setHeaderVisibility() {
        ivHeader.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelGone() {
        isCancelGone = true;
    }

    public void setSubmitTxt(String submitTxt) {
        this.submitTxt = submitTxt;
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface OnSubmitListener{
        void onSubmit();
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
