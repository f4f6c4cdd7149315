/*
 * A full-width popup shows a phone number with a cancel button. Tapping the number opens the
 * system dialer with that number filled in and closes the popup. Cancel only closes it.
 */
package com.mibetor.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetor.common.R;

public class CallPhonePop extends PopupWindow {

    private final TextView tvPhone;

    public CallPhonePop(final Context context, final String phone) {
        super(context);
        // The popup gets a transparent background before outside touches are enabled, because
        // PopupWindow needs a background drawable for outside taps to dismiss it on older platform
        // versions.
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_transparent));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_callphone_layout, null, false);
        setContentView(contentView);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        tvPhone = contentView.findViewById(R.id.tv_phone);
        tvPhone.setText(phone);
        tvPhone.setOnClickListener(view -> {
            // ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
            // NEW_TASK lets the constructor receive any Context, not only an Activity.
            Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
            dismiss();
        });
    }
}
