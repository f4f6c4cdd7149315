/*
 * Extends LookforGoodsAdapter, which supplies context and records, to show goods rows and run a
 * load flow from each row's load button. A tap checks that the logged-in user's real-name and
 * driver-licence auth fields equal "2", then checks GPS, then fetches the user's available
 * vehicles. The vehicle count leads to a prompt to add a vehicle, direct use of the only vehicle,
 * or a picker popup. Each path that ends with a chosen vehicle opens a weight dialog, and its
 * result posts the load request. goodsId and vehicleId carry state across these asynchronous
 * steps, so a newer tap overwrites them.
 */
package com.dorrinex.newtrunk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mibetor.common.util.IToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.activity.MyAddVehicleActivity;
import com.dorrinex.newtrunk.activity.TobeGoodsActivity;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.HomeListInfo;
import com.dorrinex.newtrunk.bean.MsgEvent;
import com.dorrinex.newtrunk.bean.OrderEvent;
import com.dorrinex.newtrunk.bean.VehicleListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.dialog.ConfirmDialog;
import com.dorrinex.newtrunk.dialog.LoadConfirmDialog;
import com.dorrinex.newtrunk.dialog.TakeOrderPop;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.SystemUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TobeGoodsAdapter extends LookforGoodsAdapter implements CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener{

    /**
     * Set when a tap passes every check, and read later when the weight dialog is submitted.
     */
    private String goodsId;

    /**
     * Set from the chosen vehicle in takeOrderPop before the weight dialog opens, and sent by
     * loadRequest.
     */
    private String vehicleId;
    private final TobeGoodsActivity activity;

    public TobeGoodsAdapter(Context context, ArrayList<HomeListInfo.RecordsBean> itemList) {
        super(context, itemList);
        // The context must be a TobeGoodsActivity. The cast fails otherwise, and the flow later
        // reads its latitude, longitude, contentView and backgroundAlpha.
        activity = (TobeGoodsActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tobegoods, parent, false);
            holder = new ViewHolder();
            holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.startCity = (TextView) convertView.findViewById(R.id.tv_startcity);
            holder.endCity = (TextView) convertView.findViewById(R.id.tv_endcity);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.extraText = (TextView) convertView.findViewById(R.id.tv_load);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HomeListInfo.RecordsBean itemList = records.get(position);
        // String concatenation renders a null part as the text "null".
        holder.goodsName.setText(itemList.getWbpStr()+" "+itemList.getGoodsName());
        holder.startCity.setText(itemList.getStartProvince()+itemList.getStartCity());
        holder.endCity.setText(itemList.getEndProvince()+itemList.getEndCity());
        // Splits at the first space: date is the part before it, and time is the rest including
        // the leading space. If there is no space, or it is the first character, date shows the
        // whole value and time is cleared.
        int end = itemList.getLoadingStartTime().indexOf(" ");
        // getLoadingStartTime is read without a null check, so each record needs a non-null value.
        if (end>0){
            String date = itemList.getLoadingStartTime().substring(0, end);
            holder.date.setText(date);
            String time = itemList.getLoadingStartTime().substring(end);
            holder.time.setText(time);
        } else {
            holder.date.setText(itemList.getLoadingStartTime());
            holder.time.setText("");
        }
        // The lambda captures this row's record, and each bind replaces the listener left by the
        // row's earlier use.
        holder.extraText.setOnClickListener(view -> {

            // Both auth fields must equal "2". The real-name check comes first, so a user missing
            // both sees only the real-name alert.
            if (!TextUtils.isEmpty(LoginManager.getUserInfo().getRealnameAuth()) && "2".equals(LoginManager.getUserInfo().getRealnameAuth())) {
                if (!TextUtils.isEmpty(LoginManager.getUserInfo().getDriverLicenseAuth()) && "2".equals(LoginManager.getUserInfo().getDriverLicenseAuth())) {
                    // GPS is checked before fetching vehicles because loadRequest later sends the
                    // activity's latitude and longitude.
                    if (CommonUtil.checkGPSIsOpen(context)) {
                        goodsId = itemList.getId();
                        getCarNumData();
                    } else {
                        openGPSSettings();
                    }
                } else {
                    // This adapter handles the dialog: confirm goes to onConfirmClick with an
                    // empty message, and cancel goes to onCancelClick.
                    CommonAlertDialog dialog = new CommonAlertDialog(activity, 8);
                    dialog.setContentTextSize("驾驶证认证通过后才能抢单");
                    dialog.setBtnText("取消", "前往认证");
                    dialog.setOnConfirmParmerClickListener(this, "");
                    dialog.setOnCancelClickListener(this);
                    dialog.show();
                }
            } else {
                CommonAlertDialog dialog = new CommonAlertDialog(activity, 8);
                dialog.setContentTextSize("实名认证通过后才能抢单");
                dialog.setBtnText("取消", "前往认证");
                dialog.setOnConfirmParmerClickListener(this, "");
                dialog.setOnCancelClickListener(this);
                dialog.show();
            }
        });
        return convertView;
    }

    private void openGPSSettings() {
        SystemUtil.showOpenGpsDialog((Activity) context);
    }

    private void loadRequest(String goodsId,double weight) {
        // The loading dialog is shown before the network check, so the no-network branch must
        // cancel it before returning.
        LoadingDialog.showDialogForLoading((Activity) context, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(context)) {
            ToastUtil.showShort(context.getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("goodsId", goodsId);
        params.addFormDataPart("vehicleId", vehicleId);
        params.addFormDataPart("weight", weight);
        params.addFormDataPart("latitude", activity.latitude);
        params.addFormDataPart("longitude", activity.longitude);
        // The bearer token comes from the "access_token" shared preference; an empty string is
        // used when it is absent.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/order/directLoad", params, new MyBaseHttpRequestCallback<BaseResult>((Activity) context) {
            @Override
            public void onLogicSuccess(int errorCode, String result) {
                super.onLogicSuccess(errorCode, result);
                LoadingDialog.cancelDialogForLoading();
                // On 200, the result body with all double quotes removed is used as the order id
                // for navigation. An OrderEvent is then posted on EventBus.
                if (errorCode == 200) {
                    toast("装车成功");
                    ARouter.getInstance().build("/order/OrderDetailActivity").withString("id", result.replaceAll("\"", "")).navigation();
                    EventBus.getDefault().post(new OrderEvent());
                } else {
                    toast("装车失败");
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                LoadingDialog.cancelDialogForLoading();
                // Only a 400 with a non-empty body is parsed as a BaseResult, and its message is
                // shown in a dialog with only a submit button. Other failures get no handling here
                // beyond the superclass call.
                if (!TextUtils.isEmpty(message) && errorCode == 400) {
                    BaseResult baseResult = new Gson().fromJson(message, BaseResult.class);
                    showErrorPlaceDialog(baseResult.getMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is cancelled here as well as in the logic callbacks, so it
                // closes on any path that reaches onFinish.
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    private void showErrorPlaceDialog(String title) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setCancelGone();
        confirmDialog.setTitle("提示");
        confirmDialog.setContent(title);
        confirmDialog.setOnSubmitListener(() -> confirmDialog.dismiss());
        confirmDialog.show();
    }

    /**
     * Stays null until a vehicle request succeeds with a body. takeOrderPop treats null as a
     * failed load.
     */
    private ArrayList<VehicleListInfo> mCarDataLists = null;

    private void getCarNumData() {
        LoadingDialog.showDialogForLoading(activity, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(context)) {
            toast(context.getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams();
        // The path ends with the logged-in user's id, so the list holds that user's available
        // vehicles.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/vehicle/available/userId/" + LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback<BaseResult>(activity) {
            @Override
            public void onLogicSuccess(int errorCode, String result) {
                super.onLogicSuccess(errorCode, result);
                LoadingDialog.cancelDialogForLoading();
                // A non-200 code or a null result only cancels the loading dialog; no popup
                // follows.
                if (errorCode == 200) {
                    if (result != null) {
                        Type listType = new TypeToken<List<VehicleListInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        mCarDataLists = gson.fromJson(result, listType);
                        takeOrderPop();
                    }
                }
            }

            @Override
            public void onLogicFailure(int errorCode, String message) {
                super.onLogicFailure(errorCode, message);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(message) && errorCode == 400) {
                    BaseResult baseResult = new Gson().fromJson(message, BaseResult.class);
                    toast(baseResult.getMessage());
                }
            }
        });
    }

    /**
     * Example: 0 vehicles opens a dialog whose submit opens MyAddVehicleActivity. 1 vehicle is
     * used directly. 3 vehicles open the picker popup, and its callback sets vehicleId before the
     * weight dialog.
     */
    private void takeOrderPop() {
        if (mCarDataLists == null) {
            toast("初始化车辆列表数据失败");
        } else if (mCarDataLists.size() == 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTitle("提示");
            confirmDialog.setContent("请先添加车辆");
            confirmDialog.setOnSubmitListener(() -> {
                confirmDialog.dismiss();
                MyAddVehicleActivity.startAction(activity);
            });
            confirmDialog.show();
        } else if (mCarDataLists.size() == 1) {
            vehicleId = mCarDataLists.get(0).getId();
            showLoadDialog();
        } else {
            TakeOrderPop takeOrderPop = new TakeOrderPop(activity, mCarDataLists, info -> {
                vehicleId = info.getId();
                showLoadDialog();
            });
            // The background is dimmed to 0.5 while the popup is shown and set back to 1 when the
            // popup is dismissed.
            takeOrderPop.showAtLocation(activity.contentView, Gravity.BOTTOM, 0, 0);
            takeOrderPop.setOnDismissListener(() -> activity.backgroundAlpha(1f));
            activity.backgroundAlpha(0.5f);
        }

    }

    private void showLoadDialog() {
        LoadConfirmDialog confirmDialog = new LoadConfirmDialog(context);
        // The entered weight is sent together with the goodsId saved when the row was tapped.
        confirmDialog.setOnSubmitListener(weight -> {
            loadRequest(goodsId,weight);
            confirmDialog.dismiss();
        });
        confirmDialog.setTitle("确认已经装车完成？");
        confirmDialog.show();
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String confirmMessage) {
        Log.i("xx","no real");
        EventBus.getDefault().post(new MsgEvent("切换我的界面",4010));
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a message through IToast; ToastUtil is used only on loadRequest's no-network path.
     */
    private void toast(String message) {
        IToast.show(message);
    }
}
