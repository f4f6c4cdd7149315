/*
 * Lets the user choose a start and an end region from a three-level province, city and county list
 * shown in a popup, then saves the pair as a driver route. Province data is read once at creation
 * from province.json into nested lists that back three adapters. The popup's list clicks update
 * the region strings of whichever endpoint flagString names, and update its label. The confirm
 * button requires both labels to be non-empty, then posts the six region strings plus the driver
 * id. On success it returns RESULT_OK and closes.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.CommonCityAdapter;
import com.dorrinex.newtrunk.adapter.CommonCountyAdapter;
import com.dorrinex.newtrunk.adapter.CommonProAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.CityJsonBean;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonCityPopupWindow;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 添加常跑线路界面
 */
public class AddRoadActivity extends BaseActivity implements AdapterView.OnItemClickListener, CommonCityPopupWindow.ViewInterface {

    private TextView addTxt;
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private TextView startSourceTxt;
    private TextView endSourceTxt;

    //三级菜单的部分
    private ArrayList<CityJsonBean> options1Items = new ArrayList<>();
    /**
     * Indexed by province position: entry i holds the city names of province i, in the order of
     * options1Items.
     */
    private final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Entry [i][j] lists the county names of city j in province i; a city with no areas gets a
     * single empty string, so every city has at least one entry.
     */
    private final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private CommonCityAdapter mCommonCityAdapter;
    private CommonCountyAdapter mCommonCountyAdapter;
    private CommonProAdapter mCommonProAdapter;
    private MyListView mProListView;//省任务listview
    private MyListView mCityListView;//市任务listview
    private MyListView mCountyListView;//县任务listview
    private PopupWindow popupWindow;
    /**
     * Province index currently selected in the popup. 3 is the default; it matches setItemState(3)
     * and setData(3) in getChildView and the default province strings below.
     */
    private int mProPos = 3;
    private int mCityPos = 0;
    /**
     * Selects which endpoint the popup clicks edit: "start" writes the start* strings and label,
     * "end" writes the end* ones. Any other value makes those clicks change neither.
     */
    private String flagString = "start";//start或者end
    /**
     * The province, city and county strings for each endpoint are sent as-is by doSubmitData. An
     * empty city or county means that level was not narrowed down.
     */
    private String startProString = "山西省";
    private String startCityString = "";
    private String startDicString = "";

    private String endProString = "山西省";
    private String endCityString = "";
    private String endDicString = "";

    /**
     * Opens this screen with a fade transition; no extras are needed.
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, AddRoadActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_road_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("添加关注线路");
        addTxt = findViewById(R.id.confirm_txt);
        startLayout = findViewById(R.id.start_layout);
        endLayout = findViewById(R.id.end_layout);
        startSourceTxt = findViewById(R.id.start_address_txt);
        endSourceTxt = findViewById(R.id.end_address_txt);

        // The activity itself handles clicks through its onClick override below.
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        addTxt.setOnClickListener(this);
        // Must run before any popup opens, because getChildView hands the adapters built here to
        // the lists.
        initCityData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_layout:
                // Each popup is built with province index 3 preselected, so the stored position is
                // reset to match before it opens.
                mProPos = 3;
                flagString = "start";
                showDownPop(startLayout);
                break;
            case R.id.end_layout:
                mProPos = 3;
                flagString = "end";
                showDownPop(endLayout);
                break;
            case R.id.confirm_txt:
                // Both labels are filled only by popup picks, so an empty label means that
                // endpoint was never chosen.
                String startSource = startSourceTxt.getText().toString().trim();
                String endSource = endSourceTxt.getText().toString().trim();
                if (TextUtils.isEmpty(startSource)) {
                    ToastUtil.showShort("请选择货源地");
                    return;
                } else if (TextUtils.isEmpty(endSource)) {
                    ToastUtil.showShort("请选择目的地");
                    return;
                }
                doSubmitData();
                break;
            default:
                break;
        }
    }

    //提交数据
    private void doSubmitData() {
        // The dialog is shown before the network check, so each early return and each callback
        // path cancels it again.
        LoadingDialog.showDialogForLoading(AddRoadActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        String signUpUrl = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/places/saveDriverRoute";
        params.addFormDataPart("startProvince", startProString);
        params.addFormDataPart("startCity", startCityString);
        params.addFormDataPart("startCounty", startDicString);
        params.addFormDataPart("endProvince", endProString);
        params.addFormDataPart("endCity", endCityString);
        params.addFormDataPart("endCounty", endDicString);
        // The route is saved for the logged-in user's id.
        params.addFormDataPart("driverId", LoginManager.getUserInfo().getId());
        // The bearer token comes from shared preferences under "access_token"; an empty string is
        // used if it is absent.
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(signUpUrl, params, new MyBaseHttpRequestCallback<BaseResult>(AddRoadActivity.this) {
            @Override
            public void onLogicSuccess(int statusCode, String t) {
                super.onLogicSuccess(statusCode, t);
                LoadingDialog.cancelDialogForLoading();
                // Only a 200 counts as success here; any other code reaching this callback shows a
                // failure toast and keeps the screen open.
                if (statusCode == 200) {
                    ToastUtil.showShort("添加线路成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showShort("添加线路失败");
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String t) {
                super.onLogicFailure(statusCode, t);
                LoadingDialog.cancelDialogForLoading();
                // A server message is shown only for a 400 with a body, parsed as BaseResult;
                // other failures show nothing beyond what the superclass does.
                if (!TextUtils.isEmpty(t) && statusCode == 400) {
                    BaseResult baseResult = new Gson().fromJson(t, BaseResult.class);
                    ToastUtil.showShort(baseResult.getMessage());
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                ToastUtil.showShort(getResources().getString(R.string.net_notify));
                LoadingDialog.cancelDialogForLoading();
            }
        });
    }

    //下拉popwindow
    public void showDownPop(View anchor) {
        // Ignores a second tap while a popup is already showing, so popups do not stack.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Passing this activity as the view listener lets its getChildView find and wire the three
        // lists in the inflated layout.
        popupWindow = new CommonCityPopupWindow.Builder(this)
                .setView(R.layout.popupwindow_city_layout)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.city_anim)
                .setViewOnclickListener(this)
                .setBackGroundLevel(0.5f)
                .create();
        //设置点击外部是否消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Each new popup gets fresh header rows, but the adapters are shared across popups and
        // keep their data. They are reset to province index 3 here. The header row added to the
        // city and county lists shifts their item positions by one, which onItemClick undoes with
        // i - 1.
        switch (layoutResId) {
            case R.layout.popupwindow_city_layout:
                RelativeLayout refreshLayout = view.findViewById(R.id.refresh_ly);
                refreshLayout.setVisibility(View.GONE);
                mProListView = view.findViewById(R.id.pro_listview);
                mCityListView = view.findViewById(R.id.city_listview);
                mCountyListView = view.findViewById(R.id.county_listview);
                mProListView.setAdapter(mCommonProAdapter);
                mCommonProAdapter.setItemState(3);
                mProListView.setOnItemClickListener(this);
                View cityTitleView = getLayoutInflater().inflate(R.layout.item_citypop_layout, null);
                // Stored in a field because onItemClick rewrites and reads this header text. Item
                // clicks therefore depend on this method having run first.
                cityTitleText = cityTitleView.findViewById(R.id.item_text);
                cityTitleText.setText("全山西");
                mCityListView.addHeaderView(cityTitleView);
                mCityListView.setAdapter(mCommonCityAdapter);
                mCommonCityAdapter.setData(3);
                View countyTitleView = getLayoutInflater().inflate(R.layout.item_citypop_layout, null);
                countyTitleText = countyTitleView.findViewById(R.id.item_text);
                countyTitleText.setText("全大同");
                mCountyListView.addHeaderView(countyTitleView);
                mCountyListView.setAdapter(mCommonCountyAdapter);
                mCityListView.setOnItemClickListener(this);
                mCountyListView.setOnItemClickListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Assigned only in getChildView; they are the header rows of the city and county lists.
     */
    private TextView cityTitleText;
    private TextView countyTitleText;

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        }
        return getResources().getColor(R.color.common_374755);
    }

    /**
     * 初始化城市数据
     */
    private void initCityData() {
        // Builds the level lists from the parsed beans. If parsing fails the lists stay empty, and
        // the adapters are built on empty data.
        String json = CommonUtil.getJson(this, "province.json");
        ArrayList<CityJsonBean> cityJsonBeans = parseData(json);
        options1Items = cityJsonBeans;
        for (int i = 0; i < cityJsonBeans.size(); i++) {
            //遍历省份
            ArrayList<String> cityList = new ArrayList<>();
            //该省的城市列表（第二级）
            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
            //该省的所有地区列表（第三极）
            for (int j = 0; j < cityJsonBeans.get(i).getCity().size(); j++) {
                //遍历该省份的所有城市
                String cityName = cityJsonBeans.get(i).getCity().get(j).getName();
                cityList.add(cityName);
                //添加城市
                ArrayList<String> cityAreaList = new ArrayList<>();
                // 该城市的所有地区列表
                //遍历该城市的所有地区
                if (cityJsonBeans.get(i).getCity().get(j).getArea() == null
                        || cityJsonBeans.get(i).getCity().get(j).getArea().size() == 0) {
                    // Keeps options3Items aligned with options2Items: city j of province i always
                    // has an entry at [i][j], even with no areas.
                    cityAreaList.add("");
                } else {
                    for (int k = 0; k < cityJsonBeans.get(i).getCity().get(j).getArea().size(); k++) {
                        String areaName = cityJsonBeans.get(i).getCity().get(j).getArea().get(k);
                        cityAreaList.add(areaName);
                        //添加该城市所有地区的数据
                    }
                }
                provinceAreaList.add(cityAreaList);
                //添加该省所有地区的数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(provinceAreaList);
        }
        // The trailing zeros are the initial province and city positions given to the city and
        // county adapters.
        mCommonProAdapter = new CommonProAdapter(this, options1Items);
        mCommonCityAdapter = new CommonCityAdapter(this, options2Items, 0);
        mCommonCountyAdapter = new CommonCountyAdapter(this, options3Items, 0, 0);
    }

    /**
     * Parses each array element separately with Gson. Any exception stops the loop and returns the
     * beans parsed so far. For example, if element 2 is not an object, optJSONObject yields null
     * and the NPE is caught, so only elements 0 and 1 are returned.
     */
    private ArrayList<CityJsonBean> parseData(String result) {
        ArrayList<CityJsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * The province list has no header, so i is the province index itself. The city and county
     * lists have a header at position 0, so their real items are at i - 1.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        switch (adapterView.getId()) {
            case R.id.pro_listview:
                if (i != 0) {
                    mCommonProAdapter.setItemState(i);
                    // Switches the city list to the chosen province, hides the county list, and
                    // keeps the popup open for a narrower pick.
                    mCommonCityAdapter.setData(i);
                    mCommonCityAdapter.notifyDataSetChanged();
                    mCommonCityAdapter.setClickedItem(10000);
                    mCountyListView.setVisibility(View.GONE);
                    // Stored because later city and county clicks look up counties with this
                    // province index.
                    mProPos = i;
                    if (!TextUtils.isEmpty(mCommonProAdapter.getClickedItem())) {
                        cityTitleText.setText(CommonUtil.replaceString(mCommonProAdapter.getClickedItem()));
                    }
                    //设置可显示
                    mCityListView.setVisibility(View.VISIBLE);
                    // Clears the city and county of the active endpoint so that a pick from a
                    // previous province is not sent with the new one.
                    if ("start".equals(flagString)) {
                        startProString = mCommonProAdapter.getClickedItem();
                        startCityString = "";
                        startDicString = "";
                    } else if ("end".equals(flagString)) {
                        endProString = mCommonProAdapter.getClickedItem();
                        endCityString = "";
                        endDicString = "";
                    }
                    showString();
                } else {
                    mCommonProAdapter.setItemState(i);
                    mCommonCityAdapter.setData(i);
                    mCommonCityAdapter.notifyDataSetChanged();
                    mCommonCityAdapter.setClickedItem(10000);
                    mCountyListView.setVisibility(View.GONE);
                    mProPos = i;
                    if (!TextUtils.isEmpty(mCommonProAdapter.getClickedItem())) {
                        cityTitleText.setText(CommonUtil.replaceString(mCommonProAdapter.getClickedItem()));
                    }
                    //设置可显示
                    mCityListView.setVisibility(View.VISIBLE);
                    if ("start".equals(flagString)) {
                        startProString = mCommonProAdapter.getClickedItem();
                        startCityString = "";
                        startDicString = "";
                    } else if ("end".equals(flagString)) {
                        endProString = mCommonProAdapter.getClickedItem();
                        endCityString = "";
                        endDicString = "";
                    }
                    showString();
                }
                break;
            case R.id.city_listview:
                // Picking a city opens its county list but leaves the popup open until a county or
                // the "whole city" header is picked.
                if (i != 0) {
                    // Picking a city opens its county list but leaves the popup open until a
                    // county or the "whole city" header is picked.
                    mCountyListView.setVisibility(View.VISIBLE);
                    //更新item中数据状态
                    mCommonCountyAdapter.setItemState(mProPos, i - 1);
                    // Remembered so that a later county click can address
                    // options3Items[mProPos][mCityPos].
                    mCityPos = i - 1;
                    mCommonCityAdapter.setClickedItem(i - 1);
                    countyTitleText.setText(CommonUtil.replaceString(mCommonCityAdapter.getClickedItem()));
                    if ("start".equals(flagString)) {
                        startCityString = mCommonCityAdapter.getClickedItem();
                        startDicString = "";
                        // onClick resets mProPos to 3 without touching the stored province name.
                        // Index 3 is therefore realigned to its default name here. Example: the
                        // end province was set to index 5 earlier, then the popup is reopened and
                        // a city picked without a province click; mProPos is 3, so endProString
                        // becomes "山西省" again.
                        if (mProPos == 3) {
                            startProString = "山西省";
                        }
                    } else if ("end".equals(flagString)) {
                        endCityString = mCommonCityAdapter.getClickedItem();
                        endDicString = "";
                        if (mProPos == 3) {
                            endProString = "山西省";
                        }
                    }
                    showString();
                } else {
                    //点击了自定义标题
                    cityTitleText.setTextColor(getResources().getColor(R.color.common_303235));
                    mCommonCityAdapter.setClickedItem(10000);
                    mCountyListView.setVisibility(View.INVISIBLE);
                    popupWindow.dismiss();
                    if ("start".equals(flagString)) {
                        // showString runs at the end of this branch and rewrites the label from
                        // the stored strings, so the final text is the province name alone.
                        startSourceTxt.setText(CommonUtil.replaceToProString(cityTitleText.getText().toString().trim()));
                        startDicString = "";
                        startCityString = "";
                        if (mProPos == 3) {
                            startProString = "山西省";
                        }
                    } else if ("end".equals(flagString)) {
                        endSourceTxt.setText(CommonUtil.replaceToProString(cityTitleText.getText().toString().trim()));
                        endDicString = "";
                        endCityString = "";
                        if (mProPos == 3) {
                            endProString = "山西省";
                        }
                    }
                    showString();
                }
                break;
            // A county row sets the county string. The header row instead picks the whole city,
            // taking the city name from the county header text.
            case R.id.county_listview:
                if (i != 0) {
                    mCommonCountyAdapter.setItemState(mProPos, mCityPos, i - 1);
                    if ("start".equals(flagString)) {
                        startSourceTxt.setText(mCommonCountyAdapter.getClickedItem(i - 1));
                        startDicString = (mCommonCountyAdapter.getClickedItem(i - 1));
                    } else if ("end".equals(flagString)) {
                        endSourceTxt.setText(mCommonCountyAdapter.getClickedItem(i - 1));
                        endDicString = (mCommonCountyAdapter.getClickedItem(i - 1));
                    }
                } else {
                    if ("start".equals(flagString)) {
                        startSourceTxt.setText(CommonUtil.replaceToCityString(countyTitleText.getText().toString().trim()));
                        startCityString = CommonUtil.replaceToCityString(countyTitleText.getText().toString().trim());
                        startDicString = "";
                    } else if ("end".equals(flagString)) {
                        endSourceTxt.setText(CommonUtil.replaceToCityString(countyTitleText.getText().toString().trim()));
                        endCityString = CommonUtil.replaceToCityString(countyTitleText.getText().toString().trim());
                        endDicString = "";
                    }
                }
                // Runs for both county branches. Example: "山西省" with city X and county Y gives the
                // label "山西省XY", and after a header pick it gives "山西省X". The popup then closes.
                showString();
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Concatenates province, city and county for the active endpoint; empty parts simply drop out
     * of the label.
     */
    private void showString() {
        if ("start".equals(flagString)) {
            startSourceTxt.setText(startProString + startCityString + startDicString);
        } else if ("end".equals(flagString)) {
            endSourceTxt.setText(endProString + endCityString + endDicString);
        }
    }
}
