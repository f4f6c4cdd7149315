/*
 * Binds a driver's order records to list rows and runs each row's actions: copy order number,
 * cancel, load, unload and evaluate. getView picks the visible buttons and their click handlers
 * from each record's order state. The load and unload handlers first require fine-location
 * permission and GPS, then start the location service. They then open a LoadConfirmDialog, and its
 * submitted weight is posted together with the host activity's latitude and longitude and the
 * dialog's picture URL. The adapter keeps one load dialog, one unload dialog and the isLoad flag,
 * so an image picked outside the adapter is routed back by setSelectImageResult to whichever
 * dialog was opened last. Successful requests post an OrderEvent on EventBus, and the context
 * passed in must be a MainActivity.
 */
package com.dorrinex.newtrunk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.mibetor.common.util.IToast;
import com.google.gson.Gson;
import com.dorrinex.newtrunk.MainActivity;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.DriverOrderDetailInfo;
import com.dorrinex.newtrunk.bean.DriverOrderListInfo;
import com.dorrinex.newtrunk.bean.OrderEvent;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.dialog.LoadConfirmDialog;
import com.dorrinex.newtrunk.service.LocService;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.LocUtil;
import com.dorrinex.newtrunk.util.PermissionUtil;
import com.dorrinex.newtrunk.util.ReportUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.SystemUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 运单列表Adapter
 */
public class TransportOrderAdapter extends BaseAdapter implements CommonBottomDialog.OnCancelClickListener, CommonBottomDialog.OnConfirmEvaluateClickListener {

    /**
     * Backing rows, kept by reference. setData only ever replaces it with a non-null list, and
     * getCount and getView read it directly, so the constructor must also receive a non-null list.
     */
    private ArrayList<DriverOrderListInfo.RecordsBean> mArrayList;
    private final Context mContext;
    /**
     * The same object as mContext, cast in the constructor, so any other kind of context throws
     * ClassCastException there. It supplies the coordinates, the content view and the background
     * dimming.
     */
    private final MainActivity activity;
    /**
     * Order id of the last evaluate button tapped. doSubmitData sends it, so the tap in getView
     * must set it before the evaluate dialog can submit.
     */
    private String clickedOrderId;
    /**
     * Evaluation dialog, created anew on each evaluate tap. onCancelClick dismisses whatever
     * instance this field holds at that moment.
     */
    private CommonBottomDialog mBottomDialog;
    /**
     * Load dialog opened most recently. loadRequest reads its picture URL, and
     * setSelectImageResult reopens it.
     */
    private LoadConfirmDialog loadDialog;
    /**
     * Unload dialog opened most recently. unloadRequest reads its picture URL, and
     * setSelectImageResult reopens it.
     */
    private LoadConfirmDialog unloadDialog;
    private OnSelectImageListener selectImageListener;
    /**
     * Set to true when the load dialog opens and false when the unload dialog opens.
     * setSelectImageResult uses it to decide which dialog gets the picked image.
     */
    private boolean isLoad = false;

    public TransportOrderAdapter(Context Context, ArrayList<DriverOrderListInfo.RecordsBean> array) {
        mContext = Context;
        mArrayList = array;
        activity = (MainActivity) Context;

    }

    /**
     * 设置数据
     */
    public void setData(ArrayList<DriverOrderListInfo.RecordsBean> array) {
        // A null list is ignored, which keeps the current rows and skips the refresh.
        if (array != null) {
            mArrayList = array;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Only a freshly inflated row looks up its views and caches them in a ViewHolder. A
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_transport_order_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.copyText = convertView.findViewById(R.id.tv_copy);
            viewHolder.stateText = convertView.findViewById(R.id.tv_state);
            viewHolder.startPlaceText = convertView.findViewById(R.id.tv_start);
            viewHolder.endPlaceText = convertView.findViewById(R.id.tv_end);
            viewHolder.typeText = convertView.findViewById(R.id.type_text);
            viewHolder.timeText = convertView.findViewById(R.id.time_text);
            viewHolder.orderNumberText = convertView.findViewById(R.id.tv_order_numbmer);
            viewHolder.cancelText = convertView.findViewById(R.id.tv_cancel);
            viewHolder.loadText = convertView.findViewById(R.id.tv_load_good);
            viewHolder.evaluateText = convertView.findViewById(R.id.tv_evaluate);
            viewHolder.typeText = convertView.findViewById(R.id.type_text);
            viewHolder.operateLayout = convertView.findViewById(R.id.operate_layout);
            viewHolder.lineText = convertView.findViewById(R.id.line_txt);
            viewHolder.loadTimeLayout = convertView.findViewById(R.id.ll_load_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so each branch below sets the visibility and listeners it relies on.
        // Otherwise a row would keep buttons or a time from the order it showed before.
        DriverOrderListInfo.RecordsBean item = mArrayList.get(position);
        //复制运单号
        viewHolder.copyText.setOnClickListener(v -> {
            SystemUtil.copyContentToClipboard(item.getOrderNumber(), mContext);
            toast("运单号已复制");
        });

        //起始地和目的地
        viewHolder.startPlaceText.setText(item.getStartPlaceFullName());
        viewHolder.endPlaceText.setText(item.getEndPlaceFullName());

        //运单编号、装货时间、货物类型
        if (!TextUtils.isEmpty(item.getGoodsName())) {
            viewHolder.typeText.setText(item.getWbpStr() + " " + item.getGoodsName());
        } else
            viewHolder.typeText.setText("未知");

        if (!TextUtils.isEmpty(item.getOrderNumber())) {
            viewHolder.orderNumberText.setText(item.getOrderNumber());
        } else {
            viewHolder.orderNumberText.setText("");
        }

        // The load-time row is shown only when a pick-up time exists. It is hidden otherwise, so a
        // recycled row cannot show a stale time.
        if(!TextUtils.isEmpty(mArrayList.get(position).getPdyTime())){
            viewHolder.loadTimeLayout.setVisibility(View.VISIBLE);
            viewHolder.timeText.setText("装货：" + item.getPdyTime());
            viewHolder.timeText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.loadTimeLayout.setVisibility(View.GONE);
        }


        // States 100 and 200 share the not-loaded actions, and 10 and 20 share the cancelled look.
        // A value matching no case changes none of the buttons or the state text.
        int orderState = item.getOrderState();//订单状态
        switch (orderState) {
            case 100://未装车
            case 200:
                viewHolder.evaluateText.setVisibility(View.GONE);
                viewHolder.cancelText.setVisibility(View.VISIBLE);
                viewHolder.loadText.setVisibility(View.VISIBLE);
                viewHolder.loadText.setText("装车");
                viewHolder.evaluateText.setVisibility(View.GONE);
                viewHolder.stateText.setText("未装车");
                viewHolder.stateText.setTextColor(0xfff33333);
                // Cancel asks for confirmation first and then sends an empty reason.
                viewHolder.cancelText.setOnClickListener(v -> {
                    ConfirmDialog dialog = new ConfirmDialog(mContext);
                    dialog.setOnSubmitListener(() -> {
                        dialog.dismiss();
                        doCancelOrder(item.getId(), "");
                    });
                    dialog.setTitle("确认取消该笔订单？");
                    dialog.show();
                });

                //装车
                viewHolder.loadText.setOnClickListener(v -> {
                    // Permission is checked before GPS, and either missing requirement ends the
                    // click after prompting. The driver must tap again once it is granted or
                    // enabled.
                    if (!PermissionUtil.checkPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
                        ((MainActivity) mContext).requestPermissions();
                        return;
                    }
                    if (!CommonUtil.checkGPSIsOpen(mContext)) {
                        openGPSSettings();
                        return;
                    }

                    // The location service is started with code 3 before the dialog shows.
                    // loadRequest later reads the coordinates from the activity's latitude and
                    // longitude fields.
                    startLocService();
                    // This must be set before the dialog can start image picking, because
                    // setSelectImageResult reads it to choose loadDialog.
                    isLoad = true;
                    loadDialog = new LoadConfirmDialog(mContext);
                    setSelectImage(loadDialog);
                    // loadRequest reads the picture URL from loadDialog synchronously, so it is
                    // taken before this dismiss runs.
                    loadDialog.setOnSubmitListener(weight -> {
                        loadRequest(item.getId(), weight);
                        loadDialog.dismiss();
                    });
                    loadDialog.setTitle("确认已经装车完成？");
                    loadDialog.show();

                });
                break;
            case 300://未卸车
                viewHolder.evaluateText.setVisibility(View.GONE);
                viewHolder.stateText.setText("未卸车");
                viewHolder.stateText.setTextColor(0xfff33333);
                viewHolder.cancelText.setVisibility(View.GONE);
                viewHolder.loadText.setVisibility(View.VISIBLE);
                viewHolder.loadText.setText("卸货");
                viewHolder.loadText.setOnClickListener(v -> {
                    if (!PermissionUtil.checkPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
                        ((MainActivity) mContext).requestPermissions();
                        return;
                    }

                    if (!CommonUtil.checkGPSIsOpen(mContext)) {
                        openGPSSettings();
                        return;
                    }

                    // Same sequence as loading, but isLoad becomes false so a picked image goes to
                    // unloadDialog.
                    startLocService();
                    isLoad = false;
                    unloadDialog = new LoadConfirmDialog(mContext);
                    setSelectImage(unloadDialog);
                    // Relabels the weight field for unloading and switches the dialog out of load
                    // mode.
                    unloadDialog.setLoadWeightTxt("卸车重量");
                    unloadDialog.setIsLoad(false);
                    // Here the dialog is dismissed first, and unloadRequest then reads the URL
                    // from the dismissed unloadDialog.
                    unloadDialog.setOnSubmitListener(weight -> {
                        unloadDialog.dismiss();
                        unloadRequest(item.getId(), weight);
                    });

                    unloadDialog.setTitle("确认已经卸货完成？");
                    unloadDialog.show();
                });
                break;
            case 400://未收款
                viewHolder.evaluateText.setVisibility(View.GONE);
                viewHolder.stateText.setText("未收款");
                viewHolder.stateText.setTextColor(0xfff33333);
                viewHolder.cancelText.setVisibility(View.GONE);
                viewHolder.loadText.setVisibility(View.GONE);
                break;
            case 500://评价
                viewHolder.loadText.setVisibility(View.GONE);
                viewHolder.cancelText.setVisibility(View.GONE);

                // Evaluation states 0 and 2 both count as not yet evaluated and show the evaluate
                // button. Any other value shows the evaluated label.
                if ((item.getEvaluationState() == 0) || item.getEvaluationState() == 2) {
                    viewHolder.stateText.setText("未评价");
                    viewHolder.stateText.setTextColor(0xff5d91f3);
                    viewHolder.evaluateText.setVisibility(View.VISIBLE);
                    viewHolder.evaluateText.setOnClickListener(v -> {
                        // Records which order the new bottom dialog is evaluating, because the
                        // dialog's confirm callback carries only the scores.
                        clickedOrderId = item.getId();
                        showEvaluateDialog();
                    });
                } else {
                    viewHolder.stateText.setText("已评价");
                    viewHolder.stateText.setTextColor(0xff74b55c);
                    viewHolder.evaluateText.setVisibility(View.GONE);
                }
                break;
            case 10://已取消
            case 20:
                viewHolder.evaluateText.setVisibility(View.GONE);
                viewHolder.stateText.setText("已取消");
                viewHolder.stateText.setTextColor(0xFF808080);
                viewHolder.cancelText.setVisibility(View.GONE);
                viewHolder.loadText.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Registers this adapter as both listeners, shows the dialog over the activity's content view
     * and dims the background to half. Both callbacks restore the alpha to 1.
     */
    private void showEvaluateDialog() {
        mBottomDialog = new CommonBottomDialog(mContext, 1);
        mBottomDialog.setOnCancelClickListener(this);
        mBottomDialog.setOnConfirmEvaluateClickListener(this);
        mBottomDialog.showPop(activity.getContentView());
        activity.backgroundAlpha(0.5f);
    }

    private void loadRequest(String orderId, double weight) {
        // The loading indicator appears before the network check, so the no-network path must hide
        // it itself.
        LoadingDialog.showDialogForLoading((Activity) mContext, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext.getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        // Form fields: order id, weight, the activity's current coordinates and the load dialog's
        // picture URL. billPicturesType is 1 here and 2 in unloadRequest.
        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId", orderId);
        params.addFormDataPart("weight", weight);
        params.addFormDataPart("latitude", activity.latitude);
        params.addFormDataPart("longitude", activity.longitude);
        params.addFormDataPart("billPicturesUrl", loadDialog.getUrl());
        params.addFormDataPart("billPicturesType", 1);
        // The bearer token is read from shared preferences under access_token on every request.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/driver/loading/save", params, new MyBaseHttpRequestCallback<BaseResult>((Activity) mContext) {

            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
                // Success is errorCode 200. It starts the continuous location service, fetches the
                // detail with isLoad true so reporting starts for this order, and posts an
                // OrderEvent.
                if (errorCode == 200) {
                    toast("装车成功");
                    alwaysLoc();
                    getDetaiData(orderId, true);
                    EventBus.getDefault().post(new OrderEvent());
                } else {
                    toast("装车失败");
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
                // Only a 400 with a body is parsed. The body is read as a BaseResult and its
                // message is shown in a single-button dialog; other failures add nothing here.
                if (!TextUtils.isEmpty(errorMsg) && errorCode == 400) {
                    BaseResult info = new Gson().fromJson(errorMsg, BaseResult.class);
                    showErrorPlaceDialog(info.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish also hides the indicator, in addition to the success and failure
                // handlers.
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }


    private void unloadRequest(String orderId, double weight) {
        // Same flow as loadRequest but aimed at the unloading endpoint, using unloadDialog's
        // picture URL and picture type 2.
        LoadingDialog.showDialogForLoading((Activity) mContext, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext.getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId", orderId);
        params.addFormDataPart("weight", weight);
        params.addFormDataPart("latitude", activity.latitude);
        params.addFormDataPart("longitude", activity.longitude);
        params.addFormDataPart("billPicturesUrl", unloadDialog.getUrl());
        params.addFormDataPart("billPicturesType", 2);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/driver/unloading/save", params, new MyBaseHttpRequestCallback<BaseResult>((Activity) mContext) {

            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
                // After a successful unload the location service is stopped once no order awaits
                // unloading, and the detail fetch stops reporting for this order.
                if (errorCode == 200) {
                    toast("卸车成功");
                    getOrderCount();
                    getDetaiData(orderId, false);
                    EventBus.getDefault().post(new OrderEvent());
                } else {
                    toast("卸车失败");
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(errorMsg) && errorCode == 400) {
                    BaseResult info = new Gson().fromJson(errorMsg, BaseResult.class);
                    showErrorPlaceDialog(info.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }


    /**
     * Fetches the order detail and passes its start and end area codes to ReportUtil. It starts
     * reporting after a load and stops it after an unload. The isLoad parameter shadows the field,
     * so the result does not depend on which dialog opened last, and failures are ignored.
     */
    private void getDetaiData(final String orderId, boolean isLoad) {
        // The params are built with the context cast to BaseActivity, which MainActivity must
        // therefore be.
        RequestParams params = new RequestParams((BaseActivity) mContext);
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/" + orderId + "/detail";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, null, new MyBaseHttpRequestCallback<BaseResult>((Activity) mContext) {

            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                if (errorCode == 200) {
                    // The response body arrives in errorMsg and is parsed here as the detail.
                    DriverOrderDetailInfo info = new Gson().fromJson(errorMsg, DriverOrderDetailInfo.class);
                    if (isLoad) {
                        ReportUtil.startReport(mContext, orderId, info.startPlaceAreaCode, info.endPlaceAreaCode);
                    } else {
                        ReportUtil.stopReport(mContext, orderId, info.startPlaceAreaCode, info.endPlaceAreaCode);
                    }

                }
            }
        });
    }

    /**
     * Shows the server's message for a 400 failure on load or unload. The cancel button is hidden
     * and confirm only dismisses.
     */
    private void showErrorPlaceDialog(String tip) {
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setCancelGone();
        dialog.setTitle("提示");
        dialog.setContent(tip);
        dialog.setOnSubmitListener(dialog::dismiss);
        dialog.show();
    }


    private void doCancelOrder(String orderId, String reason) {
        Log.i("xx", "doCancelOrder");
        // Unlike load and unload, this indicator is closed only by onFinish and by the no-network
        // path.
        LoadingDialog.showDialogForLoading((Activity) mContext, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext.getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId", orderId);
        params.addFormDataPart("reason", reason);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/cancel", params, new MyBaseHttpRequestCallback<BaseResult>((Activity) mContext) {

            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                if (errorCode == 200) {
                    ToastUtil.showShort("取消订单成功");
                    EventBus.getDefault().post(new OrderEvent());
                } else {
                    ToastUtil.showShort("取消订单失败");
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                // A 400 message is shown as a toast here, not in the dialog used by load and
                // unload.
                if (!TextUtils.isEmpty(errorMsg) && errorCode == 400) {
                    BaseResult info = new Gson().fromJson(errorMsg, BaseResult.class);
                    ToastUtil.showShort(info.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LoadingDialog.cancelDialogForLoading();
            }
        });

    }

    /**
     * Counts the orders still waiting to be unloaded.
     */
    private void getOrderCount() {
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/getWaitUnloadingOrderCount";
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback() {

            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                // The body is compared as text, so only exactly "0" stops the location service.
                // Any other value, or a failed request, leaves the service running.
                if (errorCode == 200 && !TextUtils.isEmpty(errorMsg)) {
                    if (TextUtils.equals("0", errorMsg)) {
                        LocUtil.stopService(mContext);
                    }
                }
            }
        });
    }

    /**
     * Caches one row's views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView copyText;
        TextView stateText;
        TextView startPlaceText;
        TextView endPlaceText;
        TextView typeText;
        TextView timeText;
        TextView orderNumberText;
        TextView cancelText;
        TextView loadText;
        TextView evaluateText;
        RelativeLayout operateLayout;
        TextView lineText;
        LinearLayout loadTimeLayout;
    }

    //评价弹窗取消按钮
    @Override
    public void onCancelClick(CommonBottomDialog dialog) {
        // Undoes the dimming from showEvaluateDialog and dismisses the dialog held in
        // mBottomDialog.
        activity.backgroundAlpha(1f);
        mBottomDialog.disMissPop();
    }

    //评价弹窗确定按钮
    @Override
    public void onConfirmEvaluateClick(CommonBottomDialog dialog, int hyzs, int fwtd, int jssx, int fyhl, int dhzq, String remarks) {
        // Submits first, then restores the alpha and dismisses. The order id comes from
        // clickedOrderId, set by the evaluate tap.
        doSubmitData(hyzs, fwtd, jssx, fyhl, dhzq, remarks);
        activity.backgroundAlpha(1f);
        dialog.disMissPop();
    }


    //评价
    private void doSubmitData(int hyzs, int fwtd, int jssx, int fyhl, int dhzq, String remarks) {
        // Posts the five integer scores and the remarks for clickedOrderId, then posts an
        // OrderEvent on success. A 400 failure's message is shown as a toast.
        LoadingDialog.showDialogForLoading((Activity) mContext, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(mContext)) {
            ToastUtil.showShort(mContext.getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        params.addFormDataPart("orderId", clickedOrderId);
        params.addFormDataPart("hyzs", hyzs);
        params.addFormDataPart("fwtd", fwtd);
        params.addFormDataPart("jssx", jssx);
        params.addFormDataPart("fyhl", fyhl);
        params.addFormDataPart("dhzq", dhzq);
        params.addFormDataPart("remarks", remarks);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // The callback gets activity, which is the same object as mContext.
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v1.0/order/appraises/save/info", params, new MyBaseHttpRequestCallback<BaseResult>(activity) {

            @Override
            public void onLogicSuccess(int errorCode, String errorMsg) {
                super.onLogicSuccess(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
                if (errorCode == 200) {
                    LoadingDialog.cancelDialogForLoading();
                    ToastUtil.showShort("评价成功");
                    EventBus.getDefault().post(new OrderEvent());
                } else {
                    ToastUtil.showShort("评价失败");
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(errorMsg) && errorCode == 400) {
                    BaseResult info = new Gson().fromJson(errorMsg, BaseResult.class);
                    ToastUtil.showShort(info.getMessage());
                }
            }
        });
    }

    /**
     * Routes through IToast, while the cancel and evaluation results use ToastUtil.
     */
    private void toast(String str) {
        IToast.show(str);
    }

    private void openGPSSettings() {
        // Shows the GPS prompt from SystemUtil. The tap that called this does nothing further.
        SystemUtil.showOpenGpsDialog((Activity) mContext);
    }

    /**
     * Runs on every load or unload tap. With standard Android services, starting an already
     * running service delivers this new intent to it again.
     */
    private void startLocService() {
        Intent intent = new Intent(mContext, LocService.class);
        intent.putExtra("code",3);
        mContext.startService(intent);
    }

    /**
     * Called after a successful load. After unloads, getOrderCount stops the same service through
     * LocUtil.
     */
    private void alwaysLoc() {
        LocUtil.startService(mContext);
    }

    /**
     * Picking an image closes the dialog and hands control to the outside listener, which must
     * return the result through setSelectImageResult to reopen it. With no listener set, the
     * dialog just closes.
     */
    private void setSelectImage(final LoadConfirmDialog loadConfirmDialog){
        loadConfirmDialog.setOnSelectImageListener(() -> {
            loadConfirmDialog.dismiss();
            if (null != selectImageListener) {
                selectImageListener.onSelectImage();
            }
        });
    }

    /**
     * Implemented by the host, which picks an image and then calls setSelectImageResult.
     */
    public interface OnSelectImageListener {
        void onSelectImage();
    }


    public void setOnSelectImageListener(OnSelectImageListener onSelectImageListener) {
        this.selectImageListener = onSelectImageListener;
    }

    /**
     * Puts the picked bitmap in the preview, starts its upload with the file and reopens the
     * dialog chosen by isLoad. It must only follow a picture request from one of the dialogs,
     * because each dialog field stays null until its button has been tapped.
     */
    public void setSelectImageResult(Bitmap bitmap, File file) {
        if (isLoad) {
            loadDialog.setSelectImage(bitmap);
            loadDialog.uploadImage(file);
            loadDialog.show();
        } else {
            unloadDialog.setSelectImage(bitmap);
            unloadDialog.uploadImage(file);
            unloadDialog.show();
        }
    }
}
