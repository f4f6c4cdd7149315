/*
 * A dialog for confirming a loading or unloading weight together with a weigh ticket image.
 * onCreate binds the views, switches the ticket label when isLoad is false, and adds a text
 * watcher that normalises the typed weight and shows an overload tip above 50. Tapping the image
 * view asks the host, through OnSelectImageListener, to pick a picture. The host then passes a
 * bitmap to setSelectImage and the file to uploadImage, and a successful upload stores the
 * returned url for getUrl. Submit validates the weight and hands it to OnSubmitListener without
 * dismissing the dialog.
 */
package com.dorrinex.newtrunk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.mibetor.common.util.IToast;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.PoundView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadConfirmDialog extends Dialog {

    private String title;
    private String content;
    private OnSubmitListener listener;
    private ConfirmDialog.OnCancelListener cancelListener;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvSubmit;
    private TextView tvLoadWeight;
    private EditText etWeight;
    /**
     * Defaults to loading. Setting it to false switches the ticket label and the empty and zero
     * weight messages to their unloading wording.
     */
    private boolean isLoad = true;
    private TextView tvOverloadTip;
    private String loadWeightTxt;
    private final Context context;
    private PoundView poundView;
    private OnSelectImageListener selectImageListener;
    /**
     * Holds the uploaded file's url once uploadImage succeeds.
     */
    private String url;
    private TextView tvPoundName;

    /**
     * The context is cast to Activity in uploadImage, so it must be an Activity.
     */
    public LoadConfirmDialog(Context context) {
        super(context, R.style.dialogstyle);
        this.context = context;
    }

    public interface OnSubmitListener{
        void onSubmit(double weight);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnSelectImageListener {
        void onSelectImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogView = View.inflate(context, R.layout.dialog_load_confirm_layout, null);
        setContentView(dialogView);

        tvPoundName = (TextView) dialogView.findViewById(R.id.tv_pound_name);
        // This check runs once on creation, so setIsLoad must be called before the dialog is first
        // shown.
        if (!isLoad) {
            tvPoundName.setText("卸货磅单：");
        }

        poundView = (PoundView) dialogView.findViewById(R.id.pound_view);
        final LoadConfirmDialog dialog = this;
        poundView.setOnClickListener(v -> {
                    if (selectImageListener != null) {
                        selectImageListener.onSelectImage();
                    }
                });
        tvLoadWeight = (TextView) dialogView.findViewById(R.id.tv_load_weight);
        etWeight = (EditText) dialogView.findViewById(R.id.et_load_weight);
        tvTitle = (TextView)dialogView.findViewById(R.id.tv_title);
        tvCancel = (TextView)dialogView.findViewById(R.id.tv_cancel);
        tvOverloadTip = (TextView)dialogView.findViewById(R.id.tv_overload_tip);
        tvSubmit = (TextView)dialogView.findViewById(R.id.tv_submit);

        // loadWeightTxt replaces the weight label only when it is non-empty.
        if (!TextUtils.isEmpty(loadWeightTxt)) {
            tvLoadWeight.setText(loadWeightTxt);
        }

        if(null != title) {
            tvTitle.setText(title);
        }
        tvCancel.setOnClickListener(v -> {
            if (null != cancelListener) {
                cancelListener.onCancel();
            }
            dialog.dismiss();
        });

        etWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int tart, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //保留三位小数
                if (s.toString().contains(".")) {
                    // Cuts the text after three decimals. For "12.3456" the dot is at index 2 and
                    // 7-1-2 = 4 digits follow it, so the text becomes its first 6 characters,
                    // "12.345", and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 3) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3 + 1);
                        etWeight.setText(s);
                        etWeight.setSelection(s.length());
                    }
                }
                //第一个是点，前面加零
                if (s.toString().trim().equals(".")) {
                    // A lone "." becomes "0.", and the cursor is placed after the dot at position
                    // 2.
                    s = "0" + s;
                    etWeight.setText(s);
                    etWeight.setSelection(2);
                }
                //第一位是0，第二位不是点
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a dot, so "05" is reset to "0" and
                    // the method returns before the overload check.
                    if (!s.toString().startsWith(".", 1)) {
                        etWeight.setText(s.subSequence(0, 1));
                        etWeight.setSelection(1);
                        return;
                    }
                }
                // Empty text leaves the tip as it was. Text that Double.valueOf cannot parse is
                // only logged and also leaves the tip unchanged.
                String text = s.toString();
                try {
                    if (!TextUtils.isEmpty(text)) {
                        double weight = Double.valueOf(text);
                        // Weights above 50 show the overload tip; a weight of exactly 50 hides it.
                        if (weight > 50) {
                            tvOverloadTip.setVisibility(View.VISIBLE);
                        } else {
                            tvOverloadTip.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    Log.e("xx", e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Validation sits inside the listener check, so without an OnSubmitListener the button
        // does nothing at all.
        tvSubmit.setOnClickListener(v -> {
            if (null != listener) {
                String weightStr = etWeight.getText().toString();
                // An empty field shows the loading or unloading message, chosen by isLoad, and
                // nothing is submitted.
                if (TextUtils.isEmpty(weightStr)) {

                    if (isLoad) {
                        IToast.show("装车重量不能为空");
                    } else {
                        IToast.show("卸车重量不能为空");
                    }
                    return;
                }
                try {
                    double weight = Double.valueOf(weightStr);
                    // A parsed weight of 0, such as "0" or "0.000", is rejected with the matching
                    // message.
                    if (weight == 0f) {
                        if (isLoad) {
                            IToast.show("装车重量不能为0");
                        } else {
                            IToast.show("卸车重量不能为0");
                        }
                        return;
                    }
                    // The dialog stays open after submit, so the listener decides whether to
                    // dismiss it.
                    listener.onSubmit(Double.valueOf(weightStr));
                } catch (Exception e) {
                    Log.e("xx", e.getMessage());
                    IToast.show("发生了异常");
                }
            }
        });
    }

    /**
     * poundView exists only after onCreate, so a bitmap passed before that is ignored.
     */
    public void setSelectImage(Bitmap bitmap) {
        if (poundView != null) {
            poundView.setImageBitmap(bitmap);
        }
    }

    public void setIsLoad(boolean isLoad) {
        this.isLoad = isLoad;
    }

    public void setLoadWeightTxt(String loadWeightTxt) {
        this.loadWeightTxt = loadWeightTxt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * tvSubmit is bound in onCreate, so this method and setCancelTxt must be called after the
     * dialog has been created.
     */
    public void setSubmitTxt(String txt) {
        tvSubmit.setText(txt);
    }

    public void setCancelTxt(String txt) {
        tvCancel.setText(txt);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public void setOnCancelListener(ConfirmDialog.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setOnSelectImageListener(OnSelectImageListener selectImageListener) {
        this.selectImageListener = selectImageListener;
    }

    /**
     * Sends the single file as the multipart part "files" with the stored bearer token. The result
     * arrives asynchronously, so getUrl keeps its previous value until onLogicSuccess runs.
     */
    public void uploadImage(File image) {
        final List<File> files = new ArrayList<>();
        files.add(image);

        RequestParams params = new RequestParams();
        params.addFormDataPartFiles("files", files);

        SharedPreferences sp = BaseApplication.getInstance().getSp();

        params.addHeader("Authorization", "Bearer " + sp.getString("access_token", ""));

        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/pda/test/uploadFiles",
                params,
                new MyBaseHttpRequestCallback<BaseResult>((Activity) context) {
                    @Override
                    public void onLogicFailure(int errorCode, String errorMsg) {
                        super.onLogicFailure(errorCode, errorMsg);
                        LoadingDialog.cancelDialogForLoading();
                        // As in the other requests, only a 400 with a non-empty body is parsed for
                        // the server's message.
                        if (!TextUtils.isEmpty(errorMsg) && errorCode == 400) {
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(errorMsg, BaseResult.class);
                            ToastUtil.showShort(baseResult.getMessage());
                        }
                    }

                    @Override
                    public void onLogicSuccess(int code, String t) {
                        super.onLogicSuccess(code, t);
                        LoadingDialog.cancelDialogForLoading();
                        // The url is the response text after the first "url=" marker, with every
                        // )" sequence removed. For text ending in url=abc)" the stored value is
                        // abc.
                        int indexOf = t.indexOf("url=");
                        url = t.substring(indexOf + 4).replace(")\"","");
                        Log.i("xx","url = " + url);
                    }
                });
    }

    /**
     * Returns null until an upload succeeds, and after that the url from the most recent
     * successful upload.
     */
    public String getUrl() {
        return url;
    }

}
