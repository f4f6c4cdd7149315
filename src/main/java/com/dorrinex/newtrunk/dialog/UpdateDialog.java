/*
 * An app update prompt with a version label, release text, a close icon and an update button.
 * setVersion and setUpdateText write to views bound in onCreate, so they work only once the dialog
 * has been created. setForceExit also makes the dialog non-cancelable, so back cannot skip a
 * forced update.
 */
package com.dorrinex.newtrunk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrinex.newtrunk.R;

public class UpdateDialog extends Dialog{

    private TextView tvVersion;
    private boolean isForceExit;
    private OnUpdateListener listener;
    private TextView tvUpdateText;
    private TextView tvUpdate;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.dialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvUpdateText = (TextView) findViewById(R.id.tv_update_text);
        tvUpdate = (TextView) findViewById(R.id.tv_update);

        final UpdateDialog dialog = this;
        findViewById(R.id.iv_close).setOnClickListener(v -> {
                // In forced mode, closing reports onForceExit before dismissing; otherwise close
                // only dismisses.
                if (isForceExit && listener != null) {
                    listener.onForceExit();
                }
                dialog.dismiss();
                });
        tvUpdate.setOnClickListener(v -> {
                // Update dismisses first and then calls update, in forced mode as well.
                dialog.dismiss();
                if (listener != null) {
                    listener.update();
                }
                });
    }

    public void setVersion(String version) {
        Log.i("xx","version = " + version);
        // A version of 2.1 is shown as "v2.1".
        tvVersion.setText("v" + version);
    }

    public void setForceExit(boolean forceExit) {
        isForceExit = forceExit;
        setCancelable(!forceExit);
    }

    public void setUpdateText (String updateText) {
        tvUpdateText.setText(updateText);
    }

    public void setOnUpdateListener(OnUpdateListener listener){
        this.listener = listener;
    }

    public interface OnUpdateListener{
        void onForceExit();

        void update();
    }
}
