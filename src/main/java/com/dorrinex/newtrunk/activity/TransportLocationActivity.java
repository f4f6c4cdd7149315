/*
 * Shows the logged-in broker's places as an expandable list of groups with child entries, fetched
 * from the server either in full or filtered by a typed name. Two refresh layouts, each with its
 * own list, adapter and data list, are swapped by visibility: one for the full list and one for
 * search results. Every response replaces the shown data and expands all groups. When launched
 * with flag 1, tapping a child returns that place's fields as the activity result. Removal goes
 * through a confirm dialog that carries the tapped position as "group#child". The add button first
 * makes sure GPS is on.
 */
package com.dorrinex.newtrunk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.TransportLocationAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.PlaceListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.LogUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonAlertDialog;
import com.dorrinex.newtrunk.widget.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own text watcher, refresh delegate, adapter delete listener and dialog listener, so
 * all of these callbacks land in the methods below and share the fields of one instance.
 */
public class TransportLocationActivity extends BaseActivity
        implements TextWatcher, BGARefreshLayout.BGARefreshLayoutDelegate, TransportLocationAdapter.OnChooseTypeListener, CommonAlertDialog.OnCancelClickListener, CommonAlertDialog.OnConfirmParmerClickListener {
    /**
     * Sent as the "type" form field on every list request; it is read from the "type" extra and
     * falls back to 10 when the extra is absent.
     */
    private int type = 10;

    private LinearLayout addLayout;
    private TextView addText;
    private ExpandableListView mListView, mResultListView;
    /**
     * Each list backs one adapter and is replaced by a fresh list on every successful response;
     * the child click handlers index into these fields, so they must hold the same data as their
     * adapter.
     */
    private ArrayList<PlaceListInfo> mDataLists, mResultDataLists;
    private TransportLocationAdapter mAdapter, mResultAdapter;
    /**
     * Screen width in pixels, used as the full width of the search bar, which shrinks while the
     * box holds text.
     */
    private int width;
    private EditText mEditText;
    private TextView cancelText;
    private RelativeLayout searchRlLayout;

    private BGARefreshLayout mRefreshView, mRefreshResultView;
    /**
     * Mode taken from the "flag" extra: 1 makes child taps return a result and close, any other
     * value only browses; it also picks the title and is passed to both adapters.
     */
    private int flag = 0;
    /**
     * Trimmed search text, sent as "placeName" only on search requests.
     */
    private String editString = "";
    /**
     * Records whether the search view is current, so onResume and the refresh after a delete
     * reload the same mode.
     */
    private boolean isSearch = false;
    /**
     * Holds the two parts of the last delete position after splitting on '#'.
     */
    private String[] paramsString;

    /**
     * Only "flag" is put in the intent, so the started screen reads type 10 unless another caller
     * supplies it.
     */
    public static void startAction(Activity activity, int flag) {
        Intent intent = new Intent(activity, TransportLocationActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_location_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        // A missing extra gives flag 0 (browse mode) and type 10.
        flag = getIntent().getIntExtra("flag", 0);
        type = getIntent().getIntExtra("type", 10);
        if (flag == 0) {
            titleCenterText.setText("地点管理");
        } else {
            titleCenterText.setText("运输地点");
        }
        mEditText = (EditText) findViewById(R.id.name_edit);
        mListView = (ExpandableListView) findViewById(R.id.listview);

        // Returning true consumes group taps, so groups cannot be collapsed; every group is
        // expanded after each load instead.
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        mRefreshView = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshResultView = (BGARefreshLayout) findViewById(R.id.refresh_resultlayout);
        mRefreshView.setDelegate(this);
        mRefreshResultView.setDelegate(this);
        mRefreshView.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        mRefreshResultView.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));

        mResultListView = (ExpandableListView) findViewById(R.id.result_listview);
        mResultListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // In flag 1 mode the launching intent is reused as the result intent, so its extras travel
        // back along with the place fields. The "detail" text drops the province when it equals
        // the city: province "A", city "A", county "B" gives "AB", while province "P", city "C",
        // county "B" gives "PCB". In any other mode the tap is consumed and nothing happens.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (flag == 1) {
                    Intent intent = getIntent();
                    intent.putExtra("result", mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getPlaceName());
                    if (mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getProvinceName().equals(mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCityName())) {
                        intent.putExtra("detail", mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCityName()
                                + mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCountyName());
                    } else {
                        intent.putExtra("detail", mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getProvinceName()
                                + mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCityName()
                                + mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCountyName());
                    }
                    intent.putExtra("id", mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getId());
                    intent.putExtra("autoFlag", mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getAutomaticService());
                    intent.putExtra("entryFlag", mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getEntry());
                    intent.putExtra("endPlaceUploadBd", mDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getEndPlaceUploadBd());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return true;
            }
        });

        // Same result building as the full list, but indexing mResultDataLists, the data behind
        // the search adapter.
        mResultListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (flag == 1) {
                    Intent intent = getIntent();
                    intent.putExtra("result", mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getPlaceName());
                    if (mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getProvinceName().equals(mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCityName())) {
                        intent.putExtra("detail", mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCityName()
                                + mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCountyName());
                    } else {
                        intent.putExtra("detail", mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getProvinceName()
                                + mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCityName()
                                + mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getCountyName());
                    }
                    intent.putExtra("id", mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getId());
                    intent.putExtra("autoFlag", mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getAutomaticService());
                    intent.putExtra("entryFlag", mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getEntry());
                    intent.putExtra("endPlaceUploadBd", mResultDataLists.get(groupPosition).getPlacesVOList().get(childPosition).getEndPlaceUploadBd());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return true;
            }
        });

        width = getResources().getDisplayMetrics().widthPixels;
        searchRlLayout = (RelativeLayout) findViewById(R.id.search_rllayout);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        // Both the cancel text and the add layout route to onClick below, which switches on the
        // view id.
        cancelText.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        // titleRightLayout comes from BaseActivity and must be visible for the add layout inside
        // it to show.
        titleRightLayout.setVisibility(View.VISIBLE);
        addLayout = (LinearLayout) findViewById(R.id.add_right_layout);
        addLayout.setVisibility(View.VISIBLE);
        addLayout.setOnClickListener(this);
        addText = (TextView) findViewById(R.id.add_text);
        addText.setText("添加地点");

        mDataLists = new ArrayList<>();
        mAdapter = new TransportLocationAdapter(this, mDataLists, flag);
        mResultDataLists = new ArrayList<>();
        mResultAdapter = new TransportLocationAdapter(this, mResultDataLists, flag);
        mResultListView.setGroupIndicator(null);
        mListView.setGroupIndicator(null);

        // The empty view is added to the list's parent before setEmptyView, because AdapterView
        // only toggles the visibility of a view that is already in the hierarchy.
        View mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) (mListView.getParent())).addView(mEmptyView);
        ImageView image = (ImageView) mEmptyView.findViewById(R.id.empty_img);
        image.setImageResource(R.mipmap.empty_location);
        TextView text = (TextView) mEmptyView.findViewById(R.id.empty_text);
        text.setText("无地点");
        mListView.setEmptyView(mEmptyView); //未搜索到结果
        mListView.setAdapter(mAdapter);

        View mResultEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        mResultEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) (mResultListView.getParent())).addView(mResultEmptyView);
        ImageView resultImage = (ImageView) mResultEmptyView.findViewById(R.id.empty_img);
        resultImage.setImageResource(R.mipmap.empty_location);
        TextView resultText = (TextView) mResultEmptyView.findViewById(R.id.empty_text);
        resultText.setText("无地点");
        // Both adapters report delete requests here; the resulting position is resolved later
        // against whichever list is visible.
        mAdapter.setOnChooseTypeListener(this);
        mResultListView.setEmptyView(mResultEmptyView); //未搜索到结果
        mResultListView.setAdapter(mResultAdapter);
        mResultAdapter.setOnChooseTypeListener(this);

        // The keyboard search action hides the keyboard, shows the result layout, and fetches with
        // the current trimmed text. It returns true only for IME_ACTION_SEARCH so other editor
        // actions keep their default handling.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mRefreshResultView.setVisibility(View.VISIBLE);
                    mRefreshView.setVisibility(View.GONE);
                    editString = mEditText.getText().toString().trim();
                    isSearch = true;
                    getPlaceData(true);
                    return true;
                }
                return false;
            }
        });
        // First load is always the full list; onResume then issues another load in the current
        // mode.
        getPlaceData(false);
    }


    /**
     * 获取地点列表，isSearchRequest 为 true 时按名称搜索
     */
    private void getPlaceData(final boolean isSearchRequest) {
        // Without a network the request is skipped, and the toast is the only feedback.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        RequestParams params = new RequestParams();
        // The broker id from the stored login is part of the path; "placeName" is added only for
        // searches, "type" always, and the bearer token is read from shared preferences with "" as
        // the default.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/places/getPlacesListByBrokerId/" + LoginManager.getUserInfo().getId();
        if (isSearchRequest)
            params.addFormDataPart("placeName", editString);
        params.addFormDataPart("type", type);
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {

            @Override
            public void onLogicSuccess(int statusCode, String responseString) {
                super.onLogicSuccess(statusCode, responseString);
                // Only a 200 with a body is parsed, as a list of PlaceListInfo groups whose
                // children come from getPlacesVOList.
                if (statusCode == 200 && responseString != null) {
                    LogUtil.v("------response", responseString);
                    Type type = new TypeToken<List<PlaceListInfo>>() {
                    }.getType();
                    if (isSearchRequest) {
                        mRefreshResultView.setVisibility(View.VISIBLE);
                        mRefreshView.setVisibility(View.GONE);
                        // The field is reassigned as well as passed to setData, so the click
                        // handlers index the same list the adapter draws; the adapter is also set
                        // again on the result list.
                        mResultDataLists = new Gson().fromJson(responseString, type);
                        mResultAdapter.setData(mResultDataLists);
                        mResultListView.setAdapter(mResultAdapter);
                        // Expands every group, which together with the consumed group clicks keeps
                        // all children visible.
                        for (int i = 0; i < mResultAdapter.getGroupCount(); i++) {
                            mResultListView.expandGroup(i);
                        }
                    } else {
                        mRefreshResultView.setVisibility(View.GONE);
                        mRefreshView.setVisibility(View.VISIBLE);
                        // Same reassignment for the full list; this branch also hides the result
                        // layout, so a late full-list response switches the view back.
                        mDataLists = new Gson().fromJson(responseString, type);
                        mAdapter.setData(mDataLists);
                        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                            mListView.expandGroup(i);
                        }
                    }
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String responseString) {
                super.onLogicFailure(statusCode, responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    // Only a 400 body is read as a BaseResult and its message toasted; other
                    // failures get no extra handling here beyond the base callback.
                    if (statusCode == 400) {
                        BaseResult result = new Gson().fromJson(responseString, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshResultView.endRefreshing();
                mRefreshView.endRefreshing();
            }
        });
    }

    @Override
    public void finish(View view) {
        // Closes the activity; the view argument is not used.
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved color value: the common_ffffff color on API 23 and above,
        // common_374755 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_text:
                // Clearing the text fires onTextChanged with empty text, which already resets the
                // width, clears isSearch and reloads the full list; the lines after it reset the
                // width and visibility again directly.
                mEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                RelativeLayout.LayoutParams paramsCancel = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
                paramsCancel.width = width;
                searchRlLayout.setLayoutParams(paramsCancel);
                mRefreshView.setVisibility(View.VISIBLE);
                mRefreshResultView.setVisibility(View.GONE);
                isSearch = false;
                break;
            case R.id.add_right_layout:
                // When GPS is off the settings prompt is shown and handling stops; with GPS on the
                // case does nothing further.
                if (!CommonUtil.checkGPSIsOpen(this)) {
                    openGPSSettings();
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, so each keystroke sends a request. With text present the bar width
     * becomes width minus CommonUtil.parseDip2px(this, 80); if that returns 240 on a 1080-pixel
     * screen the bar is 840 wide, leaving room for the cancel text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(s.toString())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
            params.width = width - CommonUtil.parseDip2px(this, 80);
            searchRlLayout.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
            params.width = width;
            searchRlLayout.setLayoutParams(params);
        }
        editString = s.toString().trim();
        // A non-empty trimmed string searches; whitespace-only or empty text reloads the full
        // list.
        if (!TextUtils.isEmpty(editString)) {
            isSearch = true;
            getPlaceData(isSearch);
        } else {
            isSearch = false;
            getPlaceData(isSearch);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads in the current mode each time the screen returns to the foreground, including
        // right after onCreate.
        getPlaceData(isSearch);
    }

    @Override
    public void OnChooseTypeListener(String groupPosition, String childPosition) {
        CommonAlertDialog dialog = new CommonAlertDialog(this, 8);
        dialog.setContentText("确定要移除该地点吗?");
        // The dialog hands this string back to onConfirmClick when confirmed.
        dialog.setOnConfirmParmerClickListener(this, groupPosition + "#" + childPosition);
        dialog.setOnCancelClickListener(this);
        dialog.show();
    }

    @Override
    public void onConfirmClick(CommonAlertDialog alertDialog, String position) {
        // The delete request is sent first and the dialog dismissed right after, without waiting
        // for the response.
        doDeleteData(position);
        alertDialog.dismiss();
    }

    @Override
    public void onCancelClick(CommonAlertDialog alertDialog) {
        alertDialog.dismiss();
    }

    /**
     * 删除操做
     */
    private void doDeleteData(String position) {
        // The loading dialog is shown before the network check, so the no-network branch must
        // cancel it itself.
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        // The position string is "group#child" as packed in OnChooseTypeListener. Both parts are
        // looked up in the list that is currently shown.
        paramsString = position.split("#");
        ArrayList<PlaceListInfo> shownLists = mRefreshResultView.getVisibility() == View.VISIBLE ? mResultDataLists : mDataLists;
        // "2#0" parses to group 2 and child 0, and that child's id is appended to the delete path.
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/places/deletePlaceById/" + shownLists.get(Integer.valueOf(paramsString[0])).getPlacesVOList().get(Integer.valueOf(paramsString[1])).getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        HttpRequest.delete(url, params, new MyBaseHttpRequestCallback<BaseResult>(this) {

            @Override
            public void onLogicSuccess(int statusCode, String responseString) {
                super.onLogicSuccess(statusCode, responseString);
                // The loading dialog is cancelled on both success and failure.
                LoadingDialog.cancelDialogForLoading();
                if (statusCode == 200) {
                    ToastUtil.showShort("撤销成功");
                    // On success the list is reloaded in the same mode, so a removal made during a
                    // search refreshes the search results.
                    getPlaceData(isSearch);
                }
            }

            @Override
            public void onLogicFailure(int statusCode, String responseString) {
                super.onLogicFailure(statusCode, responseString);
                LoadingDialog.cancelDialogForLoading();
                if (!TextUtils.isEmpty(responseString)) {
                    if (statusCode == 400) {
                        // As with the list request, only a 400 body is parsed for a message to
                        // show.
                        BaseResult result = new Gson().fromJson(responseString, BaseResult.class);
                        ToastUtil.showShort(result.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull on either layout reloads the full list, because false is passed even when the
        // result layout was pulled; onFinish then ends both indicators.
        getPlaceData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is no more to load, so no paging happens.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from location settings, the prompt is dismissed if GPS is now on and shown again
        // otherwise.
        if (requestCode == GPS_REQUEST_CODE) {
            if (CommonUtil.checkGPSIsOpen(this)) {
                mDialog.dismiss();
            } else {
                openGPSSettings();
            }
        }
        // Any RESULT_OK, from any request code, reloads the full list.
        if (resultCode == RESULT_OK)
            getPlaceData(false);
    }

    /**
     * Request code used to start location settings and matched in onActivityResult.
     */
    private final int GPS_REQUEST_CODE = 10;
    /**
     * Kept in a field so the button handlers and onActivityResult can dismiss the current prompt.
     */
    private AlertDialog mDialog;

    /**
     * Builds a non-cancelable prompt: the negative button only dismisses it, and the positive
     * button opens the system location settings for a result and dismisses it. Each call creates a
     * new dialog and replaces mDialog.
     */
    private void openGPSSettings() {
        mDialog = new AlertDialog.Builder(this).setTitle(R.string.notifyTitle).setMessage(R.string.gpsNotifyMsg).setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mDialog.dismiss();
                    }
                }).setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE);
                mDialog.dismiss();
            }
        }).setCancelable(false).show();
    }

}
