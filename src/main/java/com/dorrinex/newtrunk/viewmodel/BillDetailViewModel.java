/*
 * Fetches the driver's bill data through four independent authenticated GET requests: a page of
 * payment records for a month, a list of MonthDataList entries, one month's balance summary and
 * the overall balance summary. Each request sends the current user's id and the saved access
 * token. On code 200 its callback parses the JSON with Gson into the holder's data and posts the
 * holder. Failures go through postErrorData, with rules that differ per request. Every method
 * calls LoginManager.getUserInfo().getId() directly, so getUserInfo() must return a user before
 * any of them runs.
 */
package com.dorrinex.newtrunk.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.IncomeInfo;
import com.dorrinex.newtrunk.bean.MonthDataList;
import com.dorrinex.newtrunk.bean.TotalBalanceData;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.livedata.NetLiveData;
import com.dorrinex.newtrunk.util.SingletonUrl;

import java.lang.reflect.Type;
import java.util.List;

public class BillDetailViewModel extends BaseViewModel {

    /**
     * The overall and monthly summaries share the type TotalBalanceData but use separate holders,
     * so a screen showing both can tell which request answered.
     */
    private final NetLiveData<TotalBalanceData> totalBalanceDataNetLiveData = new NetLiveData<>();
    private final NetLiveData<TotalBalanceData> monthBalanceDataNetLiveData = new NetLiveData<>();
    /**
     * Holds the JSON array parsed by getTimeData.
     */
    private final NetLiveData<List<MonthDataList>> getTimeDataNetLiveData = new NetLiveData<>();
    /**
     * Holds one page from getAccountListData; each new page replaces the previous data rather than
     * being appended, so collecting pages is the observer's job.
     */
    private final NetLiveData<IncomeInfo> getAccountListNetLiveData = new NetLiveData<>();

    public BillDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public NetLiveData<TotalBalanceData> getTotalBalanceLiveData() {
        return totalBalanceDataNetLiveData;
    }

    public NetLiveData<TotalBalanceData> getMonthBalanceLiveData() {
        return monthBalanceDataNetLiveData;
    }

    public NetLiveData<List<MonthDataList>> getTimeDataLiveData() {
        return getTimeDataNetLiveData;
    }

    public NetLiveData<IncomeInfo> getAccountListLiveData() {
        return getAccountListNetLiveData;
    }


    /**
     * Requests one page of up to 10 records for the given month, with orderByField createTime and
     * isAsc false. beginData and endData are optional: null or empty values are left out, so
     * passing both empty sends only userId, page, the ordering fields, month and limit.
     */
    public void getAccountListData(int page, String beginData, String endData,int month) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        requestParams.addFormDataPart("page", page);
        requestParams.addFormDataPart("orderByField", "createTime");
        if (!TextUtils.isEmpty(beginData)) {
            requestParams.addFormDataPart("beginDate", beginData);
        }
        if (!TextUtils.isEmpty(endData)) {
            requestParams.addFormDataPart("endDate", endData);
        }
        // month is always sent here as an int, unlike getTimeData where it is an optional string.
        requestParams.addFormDataPart("month", month);
        requestParams.addFormDataPart("isAsc", false);
        requestParams.addFormDataPart("limit", 10);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // Only the two logical callbacks are overridden, so this method posts nothing to its
        // holder on a transport failure or timeout.
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/settlement/getPayInfoByMonth", requestParams, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    Gson gson = new Gson();
                    // A null body on code 200 posts nothing.
                    if (response != null) {
                        IncomeInfo incomeInfo = gson.fromJson(response, IncomeInfo.class);
                        getAccountListNetLiveData.data = incomeInfo;
                        getAccountListNetLiveData.code = code;
                        getAccountListNetLiveData.postValue(getAccountListNetLiveData);
                    }
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // Any failure code is forwarded, not only 400, but only when the body parses to a
                // BaseResult with a non-empty message; otherwise observers get no update.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                    if (baseResult != null) {
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            postErrorData(getAccountListNetLiveData, baseResult.getCode(), baseResult.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * 账单时间
     * month
     */
    public void getTimeData(String month) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        // month is added only when it is non-empty, so null or empty sends userId alone.
        if (!TextUtils.isEmpty(month)) {
            requestParams.addFormDataPart("month", month);
        }
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/pay/v1.0/pay/accountHistory/incAndExp", requestParams, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    Gson gson = new Gson();
                    // A TypeToken is needed because a generic List class literal cannot carry its
                    // element type past erasure; with it, Gson builds MonthDataList objects
                    // instead of generic maps.
                    Type type = new TypeToken<List<MonthDataList>>() {
                    }.getType();
                    List<MonthDataList> monthDataLists = gson.fromJson(response, type);
                    getTimeDataNetLiveData.data = monthDataLists;
                    getTimeDataNetLiveData.code = code;
                    getTimeDataNetLiveData.postValue(getTimeDataNetLiveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                // The response body is ignored here: every logical failure is posted with the
                // callback's code and the fixed text "网络异常" (network error).
                postErrorData(getTimeDataNetLiveData, code, "网络异常");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                postErrorData(getTimeDataNetLiveData, errorCode, msg);
            }
        });
    }

    /**
     * 月账单汇总
     *
     * @param month
     */
    public void getMonthBalanceData(int month) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        // Unlike getTimeData, month is required here and always sent.
        requestParams.addFormDataPart("month", month);
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        // This callback has no transport-failure or timeout handler, so only logical failures
        // reach the holder.
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/settlement/monthTotalBalance", requestParams, new MyBaseHttpRequestCallback<BaseResult>() {
            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    Gson gson = new Gson();
                    TotalBalanceData monthBalanceData = gson.fromJson(response, TotalBalanceData.class);
                    monthBalanceDataNetLiveData.data = monthBalanceData;
                    monthBalanceDataNetLiveData.code = code;
                    monthBalanceDataNetLiveData.postValue(monthBalanceDataNetLiveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                    if (baseResult != null) {
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            postErrorData(monthBalanceDataNetLiveData, baseResult.getCode(), baseResult.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    /**
     * 总账单汇总
     */
    public void getTotalBalanceData() {
        // Only userId is sent, with no month or date limits, unlike the two requests above.
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        requestParams.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl() + "/order/v2.0/settlement/totalBalance", requestParams, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicSuccess(int code, String response) {
                super.onLogicSuccess(code, response);
                if (code == 200) {
                    Gson gson = new Gson();
                    TotalBalanceData totalBalanceData = gson.fromJson(response, TotalBalanceData.class);
                    totalBalanceDataNetLiveData.data = totalBalanceData;
                    totalBalanceDataNetLiveData.code = code;
                    totalBalanceDataNetLiveData.postValue(totalBalanceDataNetLiveData);
                }
            }

            @Override
            public void onLogicFailure(int code, String response) {
                super.onLogicFailure(code, response);
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                    // Same failure rule as getAccountListData: a post happens only for a parsed
                    // body with a non-empty message.
                    if (baseResult != null) {
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            postErrorData(totalBalanceDataNetLiveData, baseResult.getCode(), baseResult.getMessage());
                        }
                    }
                }
            }
        });
    }
}
