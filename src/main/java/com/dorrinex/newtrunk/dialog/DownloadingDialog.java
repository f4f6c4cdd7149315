/*
 * A non-cancelable progress dialog whose views are bound in the constructor, so setLoadingProgress
 * works before or after show. For example, a progress of 42 shows "42%" and sets the bar to 42.
 */
package com.dorrinex.newtrunk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrinex.newtrunk.R;

public class DownloadingDialog extends Dialog {

    private TextView tvProgress;
    private ProgressBar pbLoading;

    public DownloadingDialog(Context context) {
        super(context, R.style.dialogstyle);
        setContentView(R.layout.dialog_downloading);
        setCancelable(false);
        initViews();
        initData();
    }

    private void initViews() {
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
    }

    public void setLoadingProgress(int progress) {
        tvProgress.setText(progress + "%");
        pbLoading.setProgress(progress);
    }

    private void initData() {

    }
}
