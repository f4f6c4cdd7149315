/*
 * Loads the logged-in user's staff from the server and shows it in one of four modes, chosen by an
 * int passed in the launching intent. Mode 0 is plain management. Mode 10 picks one person and
 * returns them. Mode 11 picks several people, up to a maximum, for a role. Any other value shows a
 * division-of-work view. initView builds two lists, each with its own adapter and refresh layout:
 * the main staff list and a search-result list. getDataList fills one of them and is called from
 * creation, onResume, typing, the keyboard search key, pull-to-refresh, load-more and a successful
 * add. The fields page, totalpage, isSearch and editString steer each request. nameLists holds the
 * people passed in as already chosen, and newLists holds the current picks, which go back to the
 * caller under the "nameLists" extra.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.StaffManageAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.PersonInfo;
import com.dorrinex.newtrunk.bean.StaffListInfo;
import com.dorrinex.newtrunk.db.LoginManager;
import com.dorrinex.newtrunk.scanUtil.CaptureActivity;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;

import java.util.ArrayList;

/**
 * @类说明：人员管理
 */
public class StaffManageActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, StaffManageAdapter.OnChooseTypeListener, TextWatcher, StaffManageAdapter.OnSelectListener {

    private LinearLayout searchTitleLayout, emptyLayout, addLayout, contentLayout;
    private RelativeLayout bottomLayout;
    private TextView addText;
    private BGARefreshLayout mRefreshView;
    private BGARefreshLayout mResultRefreshView;
    private ListView mListView;
    private ListView resultListView;
    private LinearLayout searchLayout;
    private EditText mEditText;
    private TextView cancelText;
    private TextView confirmTxt, numText, maxNumTxt, tipsTxt, fillTxt;
    /**
     * Page count from the last successful response; load-more asks for another page only while
     * page is below it.
     */
    private int totalpage = 0;
    private int width;
    /**
     * Screen mode read from the intent: 0, 10, 11 or anything else.
     */
    private int typeFlag = 0;
    private RelativeLayout searchRlLayout;
    /**
     * Page size sent with every request, so one page can carry up to 100000000 records and
     * totalpage is normally 1.
     */
    private int limit = 100000000;
    private int page = 1;
    private String editString = "";//联系人名字或电话号码
    /**
     * True while the search-result list is the active one; the refresh and load-more callbacks use
     * it to pick the request mode.
     */
    private boolean isSearch = false;
    private StaffManageAdapter mAdapter, mResultAdapter;
    /**
     * mDataLists backs the main list and is what OnSelectListener indexes; mDataResultLists backs
     * the search-result list.
     */
    private ArrayList<StaffListInfo.RecordsBean> mDataLists, mDataResultLists;
    /**
     * nameLists is replaced by the "nameList" extra in modes 10 and 11, and getSerializableExtra
     * yields null when that extra is absent, which is why later code checks it for null; newLists
     * holds the current picks.
     */
    private ArrayList<PersonInfo> nameLists = new ArrayList<>(), newLists = new ArrayList<>();
    /**
     * Set once nameLists has been copied into newLists on a page-1 main-list load, so later
     * reloads keep the picks made on this screen instead of copying nameLists again.
     */
    private boolean selectionLoaded = false;
    /**
     * Role code from the intent: 1000, 1001 or 1002 chooses the labels, the server filter and the
     * warning texts.
     */
    private int type = 0;
    /**
     * Cap on picks in mode 11. It is 0 when the extra is missing, and then every select attempt
     * hits the cap because newLists.size() >= 0 always holds.
     */
    private int maxNum = 0;

    /**
     * Puts the mode under "flag"; initView reads "typeFlag" first and falls back to "flag", so
     * callers may use either key.
     */
    public static void startAction(Activity activity, int typeFlag) {
        Intent intent = new Intent(activity, StaffManageActivity.class);
        intent.putExtra("flag", typeFlag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Returns a resolved color int rather than a layout id: white from API 23 (M) upward, a dark
     * color below it.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        } else {
            return getResources().getColor(R.color.common_374755);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout, then registers with AppManager's token-activity list. initTitleViews
        // then runs before initView, because initView sets the listener and text on the title
        // fields.
        setContentView(R.layout.activity_staff_manage_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }


    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        // A "typeFlag" extra wins; otherwise "flag" is used, and 0 (management) is the default
        // when neither is present.
        typeFlag = getIntent().getIntExtra("typeFlag", getIntent().getIntExtra("flag", 0));
        searchTitleLayout = findViewById(R.id.search_title_layout);
        addText = findViewById(R.id.add_text);
        addLayout = findViewById(R.id.add_right_layout);
        titleRightLayout.setOnClickListener(this);
        addLayout.setVisibility(View.VISIBLE);
        contentLayout = findViewById(R.id.content_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        emptyLayout.setOnClickListener(this);
        numText = findViewById(R.id.num_txt);
        confirmTxt = findViewById(R.id.confirm_txt);
        confirmTxt.setOnClickListener(this);
        maxNumTxt = findViewById(R.id.maxnum_txt);
        tipsTxt = findViewById(R.id.tips_txt);
        fillTxt = findViewById(R.id.fill_txt);
        // In modes 0, 10 and 11 the add button is shown and the bottom bar is hidden, except in
        // mode 11. The last branch hides the add button and is titled as the division-of-work
        // view.
        if (typeFlag == 0) {
            //人员管理
            addLayout.setVisibility(View.VISIBLE);
            addText.setText("添加");
            bottomLayout.setVisibility(View.GONE);
            titleCenterText.setText("人员管理");
        } else if (typeFlag == 10) {
            //选择人员
            addLayout.setVisibility(View.VISIBLE);
            addText.setText("添加");
            titleCenterText.setText("选择人员");
            nameLists = (ArrayList<PersonInfo>) getIntent().getSerializableExtra("nameList");
            bottomLayout.setVisibility(View.GONE);
        } else if (typeFlag == 11) {
            //选择人员
            addLayout.setVisibility(View.VISIBLE);
            addText.setText("添加");
            titleCenterText.setText("选择人员");
            bottomLayout.setVisibility(View.VISIBLE);
            fillTxt.setVisibility(View.VISIBLE);
            // Mode 11 also takes the cap and role code. The role only changes the labels here, and
            // an unknown code leaves them as the layout sets them.
            nameLists = (ArrayList<PersonInfo>) getIntent().getSerializableExtra("nameList");
            maxNum = getIntent().getIntExtra("maxNum", 0);
            type = getIntent().getIntExtra("type", 0);
            switch (type) {
                case 1000:
                    maxNumTxt.setText("最多支持" + maxNum + "位派单员");
                    tipsTxt.setText("位派单员");
                    break;
                case 1001:
                    maxNumTxt.setText("最多支持" + maxNum + "位装车员");
                    tipsTxt.setText("位装车员");
                    break;
                case 1002:
                    maxNumTxt.setText("最多支持" + maxNum + "位卸车员");
                    tipsTxt.setText("位卸车员");
                    break;
                default:
                    break;
            }

        } else {
            addLayout.setVisibility(View.GONE);
            addText.setText("添加");
            titleCenterText.setText("人员分工");
            bottomLayout.setVisibility(View.GONE);
        }
        searchTitleLayout.setVisibility(View.VISIBLE);

        // Full screen width in pixels, used to restore the search box after it is narrowed while
        // text is present.
        width = getResources().getDisplayMetrics().widthPixels;
        searchRlLayout = findViewById(R.id.search_rllayout);
        cancelText = findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);
        mListView = findViewById(R.id.listview);
        searchLayout = findViewById(R.id.search_layout);
        mEditText = findViewById(R.id.name_edit);
        searchLayout.setOnClickListener(this);

        mDataLists = new ArrayList<>();
        // The main adapter gets the screen mode; the result adapter at 203 is always built with
        // mode 1.
        mAdapter = new StaffManageAdapter(this, mDataLists, typeFlag);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnChooseTypeListener(this);
        mAdapter.setOnSelectListener(this);

        mEditText.addTextChangedListener(this);
        mEditText.setHint("输入手机号或姓名");

        mResultRefreshView = findViewById(R.id.refresh_resultview);
        resultListView = findViewById(R.id.result_listview);
        mRefreshView = findViewById(R.id.refresh_view);
        // 显示筛选结果为空的图片
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) resultListView.getParent()).addView(emptyView);
        ((ImageView) emptyView.findViewById(R.id.empty_img)).setImageResource(R.mipmap.empty_staff);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("无人员");
        resultListView.setEmptyView(emptyView);
        mDataResultLists = new ArrayList<>();
        mResultAdapter = new StaffManageAdapter(this, mDataResultLists, 1);
        resultListView.setAdapter(mResultAdapter);
        // Both refresh layouts report to this activity. The callbacks do not check which layout
        // fired and rely on isSearch instead.
        mRefreshView.setDelegate(this);
        mResultRefreshView.setDelegate(this);
        mRefreshView.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));
        mResultRefreshView.setRefreshViewHolder(new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mode 10 puts the tapped person into newLists as its only entry and returns it on
                // the launching intent. Modes 0 and other open the detail screen.
                if (typeFlag == 10) {
                    //选择人员返回界面
                    Intent intent = getIntent();
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.setId(mDataLists.get(position).getId());
                    personInfo.setRealname(mDataLists.get(position).getRealname());
                    personInfo.setUsername(mDataLists.get(position).getUsername());
                    newLists.clear();
                    newLists.add(personInfo);
                    intent.putExtra("nameLists", newLists);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (typeFlag == 11) {

                } else {
                    //人员管理、人员分工
                    if (!mDataLists.get(position).getUsername().equals(LoginManager.getUserInfo().getUsername())) {
                        Intent intent = new Intent(StaffManageActivity.this, StaffDetailActivity.class);
                        intent.putExtra("realName", mDataLists.get(position).getRealname());
                        intent.putExtra("phoneString", mDataLists.get(position).getUsername());
                        intent.putExtra("headImg", mDataLists.get(position).getHeadImg());
                        intent.putExtra("agentId", mDataLists.get(position).getId());
                        intent.putExtra("note", mDataLists.get(position).getNote());//备注
                        // onActivityResult ignores request code 1001; the list still reloads on
                        // return because onResume calls getDataList.
                        startActivityForResult(intent, 1001);
                    }
                }

            }
        });

        // Taps on search results act only in mode 10, returning that one person just as the main
        // list does.
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (typeFlag == 10) {
                    //选择人员返回界面
                    Intent intent = getIntent();
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.setId(mDataResultLists.get(position).getId());
                    personInfo.setRealname(mDataResultLists.get(position).getRealname());
                    personInfo.setUsername(mDataResultLists.get(position).getUsername());
                    newLists.clear();
                    newLists.add(personInfo);
                    intent.putExtra("nameLists", newLists);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key switches to the result panel and searches with the
                // trimmed text; typing already searches on each change.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mResultRefreshView.setVisibility(View.VISIBLE);
                    mRefreshView.setVisibility(View.GONE);
                    editString = mEditText.getText().toString().trim();
                    isSearch = true;
                    getDataList(true);
                    return true;
                }
                return false;
            }
        });


        // In mode 11, where the bottom bar is visible, the main list gets a 256-pixel bottom
        // margin.
        if (typeFlag == 11) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshView.getLayoutParams();
            layoutParams.bottomMargin = 256;
            mRefreshView.setLayoutParams(layoutParams);
        }
        // First load. onResume runs right after onCreate and loads again, so the first display
        // sends two requests.
        getDataList(false);
    }

    //isSearch方法是ture是搜索接口联系人
    private void getDataList(final boolean isSearch) {
        // With no network the method only shows a toast; no request is sent and the refresh
        // indicators are not ended here.
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("limit", limit);
        // Adds the server flag for the role. Codes other than 1000, 1001 and 1002 send no role
        // flag.
        if (type == 1000) {
            params.addFormDataPart("showPublicPdy", "true");//1000 派单员
        } else if (type == 1001) {
            params.addFormDataPart("showPublicZcy", "true");//1001 装车员
        } else if (type == 1002) {
            params.addFormDataPart("showPublicEmployee", "true");// 1002 卸车员
        }
        if (isSearch) {
            // Non-empty text that is not a number is sent as realname. A number, or empty text, is
            // sent as username: "Li" gives realname=Li, "138" gives username=138, and "" gives
            // username="".
            if (!TextUtils.isEmpty(editString) && !CommonUtil.isNumber(editString)) {
                params.addFormDataPart("realname", editString);
            } else {
                params.addFormDataPart("username", editString);
            }
        }
        // Every request carries the user id and a bearer token read from shared preferences under
        // "access_token", which is empty if absent.
        params.addFormDataPart("userId", LoginManager.getUserInfo().getId());
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));

        final String url = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/agent/child/all" ;
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {
            @Override
            public void onFinish() {
                // Ends the spinners on both layouts after every outcome, since either layout may
                // have started the request.
                super.onFinish();
                mRefreshView.endRefreshing();
                mRefreshView.endLoadingMore();
                mResultRefreshView.endRefreshing();
                mResultRefreshView.endLoadingMore();
            }

            @Override
            public void onLogicFailure(int errorCode, String msg) {
                super.onLogicFailure(errorCode, msg);
                // Only a 400 with a non-empty body is parsed, as BaseResult JSON, and its message
                // shown; other failures get only the base callback's handling.
                if (!TextUtils.isEmpty(msg)) {
                    if (errorCode == 400) {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(msg, BaseResult.class);
                        if (!TextUtils.isEmpty(baseResult.getMessage())) {
                            ToastUtil.showShort(baseResult.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onLogicSuccess(int statusCode, String t) {
                super.onLogicSuccess(statusCode, t);
                // Only a 200 with a non-empty body updates the lists; any other success status
                // leaves all state, totalpage included, unchanged.
                if (statusCode == 200) {
                    if (!TextUtils.isEmpty(t)) {
                        Gson gson = new Gson();
                        StaffListInfo baseResult = gson.fromJson(t, StaffListInfo.class);
                        // Page 1 replaces the list with the server's records, while later pages
                        // append to it. After later pages, and after the first page-1 load, newLists
                        // is rebuilt as the ids that appear
                        // both in the incoming nameLists and in the loaded staff. For example,
                        // nameLists {A, B} and staff {A, C} give newLists {A} and a count of 1.
                        // Preselected people missing from the list are dropped.
                        if (page > 1) {
                            if (!isSearch) {
                                mResultRefreshView.setVisibility(View.GONE);
                                mRefreshView.setVisibility(View.VISIBLE);
                                mDataLists.addAll(baseResult.getRecords());

                                if (nameLists != null && nameLists.size() > 0) {
                                    newLists.clear();
                                    for (int i = 0; i < nameLists.size(); i++) {
                                        for (int j = 0; j < mDataLists.size(); j++) {
                                            if (nameLists.get(i).getId().equals(mDataLists.get(j).getId())) {
                                                PersonInfo personInfo = new PersonInfo();
                                                personInfo.setId(nameLists.get(i).getId());
                                                personInfo.setRealname(nameLists.get(i).getRealname());
                                                personInfo.setUsername(nameLists.get(i).getUsername());
                                                newLists.add(personInfo);
                                            }
                                        }
                                    }
                                    // Marks appended rows as selected (selectType 1) by matching
                                    // against nameLists, not newLists.
                                    for (int i = 0; i < mDataLists.size(); i++) {
                                        for (int j = 0; j < nameLists.size(); j++) {
                                            if (mDataLists.get(i).getId().equals(nameLists.get(j).getId())) {
                                                mDataLists.get(i).setSelectType(1);
                                            }
                                        }
                                    }
                                }

                                mAdapter.setData(mDataLists, typeFlag);
                                mAdapter.notifyDataSetChanged();
                                mListView.setAdapter(mAdapter);
                                // Content shows when there is more than one row, or in either pick
                                // mode. In modes 0 and other, a single row shows the empty layout,
                                // whose tap opens the scanner: one record in mode 0 gives the
                                // empty layout.
                                if (mDataLists.size() > 1 || typeFlag == 10 || typeFlag == 11) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                } else {
                                    contentLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mResultRefreshView.setVisibility(View.VISIBLE);
                                mRefreshView.setVisibility(View.GONE);
                                mDataResultLists.addAll(baseResult.getRecords());

                                if (nameLists != null && nameLists.size() > 0) {
                                    newLists.clear();
                                    for (int i = 0; i < nameLists.size(); i++) {
                                        // The selection is rebuilt from matches in mDataLists, the
                                        // main list, while the selected marks below go on the
                                        // search-result rows.
                                        for (int j = 0; j < mDataLists.size(); j++) {
                                            if (nameLists.get(i).getId().equals(mDataLists.get(j).getId())) {
                                                PersonInfo personInfo = new PersonInfo();
                                                personInfo.setId(nameLists.get(i).getId());
                                                personInfo.setRealname(nameLists.get(i).getRealname());
                                                personInfo.setUsername(nameLists.get(i).getUsername());
                                                newLists.add(personInfo);
                                            }
                                        }
                                    }
                                    for (int i = 0; i < mDataResultLists.size(); i++) {
                                        for (int j = 0; j < nameLists.size(); j++) {
                                            if (mDataResultLists.get(i).getId().equals(nameLists.get(j).getId())) {
                                                mDataResultLists.get(i).setSelectType(1);
                                            }
                                        }
                                    }
                                }

                                mResultAdapter.setData(mDataResultLists, typeFlag);
                                mResultAdapter.notifyDataSetChanged();
                                resultListView.setAdapter(mResultAdapter);
                            }
                        } else {
                            if (!isSearch) {
                                mResultRefreshView.setVisibility(View.GONE);
                                mRefreshView.setVisibility(View.VISIBLE);
                                // Page 1 swaps in the response's list object; setData passes that
                                // new reference to the adapter, which keeps mDataLists and the
                                // adapter's rows the same list for OnSelectListener's position
                                // lookups.
                                mDataLists = (ArrayList<StaffListInfo.RecordsBean>) baseResult.getRecords();
                                if (!selectionLoaded && nameLists != null && nameLists.size() > 0) {
                                    newLists.clear();
                                    for (int i = 0; i < nameLists.size(); i++) {
                                        for (int j = 0; j < mDataLists.size(); j++) {
                                            if (nameLists.get(i).getId().equals(mDataLists.get(j).getId())) {
                                                PersonInfo personInfo = new PersonInfo();
                                                personInfo.setId(nameLists.get(i).getId());
                                                personInfo.setRealname(nameLists.get(i).getRealname());
                                                personInfo.setUsername(nameLists.get(i).getUsername());
                                                newLists.add(personInfo);
                                            }
                                        }
                                    }
                                    selectionLoaded = true;
                                }
                                // This matches against newLists, which keeps the picks made on
                                // this screen across reloads.
                                for (int i = 0; i < mDataLists.size(); i++) {
                                    // Example: newLists {A} and a reload returning {A, B} mark
                                    // only A as selected.
                                    for (int j = 0; j < newLists.size(); j++) {
                                        if (mDataLists.get(i).getId().equals(newLists.get(j).getId())) {
                                            mDataLists.get(i).setSelectType(1);
                                        }
                                    }
                                }

                                mAdapter.setData(mDataLists, typeFlag);
                                mAdapter.notifyDataSetChanged();
                                mListView.setAdapter(mAdapter);
                                if (mDataLists.size() > 1 || typeFlag == 10 || typeFlag == 11) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                } else {
                                    contentLayout.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mResultRefreshView.setVisibility(View.VISIBLE);
                                mRefreshView.setVisibility(View.GONE);
                                // A page-1 search replaces the result list. newLists is again
                                // rebuilt from mDataLists, so it reflects the main list as last
                                // loaded.
                                mDataResultLists = (ArrayList<StaffListInfo.RecordsBean>) baseResult.getRecords();

                                if (nameLists != null && nameLists.size() > 0) {
                                    newLists.clear();
                                    for (int i = 0; i < nameLists.size(); i++) {
                                        for (int j = 0; j < mDataLists.size(); j++) {
                                            if (nameLists.get(i).getId().equals(mDataLists.get(j).getId())) {
                                                PersonInfo personInfo = new PersonInfo();
                                                personInfo.setId(nameLists.get(i).getId());
                                                personInfo.setRealname(nameLists.get(i).getRealname());
                                                personInfo.setUsername(nameLists.get(i).getUsername());
                                                newLists.add(personInfo);
                                            }
                                        }
                                    }
                                    for (int i = 0; i < mDataResultLists.size(); i++) {
                                        for (int j = 0; j < nameLists.size(); j++) {
                                            if (mDataResultLists.get(i).getId().equals(nameLists.get(j).getId())) {
                                                mDataResultLists.get(i).setSelectType(1);
                                            }
                                        }
                                    }
                                }

                                mResultAdapter.setData(mDataResultLists, typeFlag);
                                mResultAdapter.notifyDataSetChanged();
                                resultListView.setAdapter(mResultAdapter);
                            }
                        }
                        // Taken from every successful 200 response, whichever list it filled.
                        totalpage = baseResult.getPages();
                        if (newLists != null) {
                            // The counter in the bottom bar always shows the size of newLists
                            // after a load.
                            numText.setText(String.valueOf(newLists.size()));
                        }
                    }

                }
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh on either layout restarts at page 1 and reloads in the current mode;
        // both branches make the same call.
        page = 1;
        if (isSearch) {
            getDataList(isSearch);
        } else {
            getDataList(isSearch);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: totalpage 3 and page 1 become page 2 and return true. At page 3 nothing is
        // requested, false is returned, and only the main layout's loading state is ended after
        // 1000 ms.
        if (totalpage > page) {
            page++;
            if (isSearch) {
                getDataList(isSearch);
            } else {
                getDataList(isSearch);
            }
            return true;
        } else {
            mRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshView.endLoadingMore();
                }
            }, 1000);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cancel_text:
                // Clearing the text fires onTextChanged, which sets isSearch to false and reloads
                // the main list. The lines after it hide the keyboard, restore the full-width
                // search box and show the main panel.
                mEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
                layoutParams.width = width;
                searchRlLayout.setLayoutParams(layoutParams);
                mResultRefreshView.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.VISIBLE);
                isSearch = false;
                break;
            // The add button and the empty layout both open the scanner with type 1 under request
            // 3004; a RESULT_OK back reloads the main list.
            case R.id.title_right_linearlayout:
                //添加人员
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 3004);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.empty_layout:
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 3004);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.confirm_txt:
                //确定返回
                String tip;
                // Any role other than 1000 or 1001, including none, gets the unloader prompt.
                if (type == 1000) {
                    tip = "请选择派单员";
                } else if (type == 1001) {
                    tip = "请选择装车员";
                } else {
                    tip = "请选择卸车员";
                }
                if (newLists == null) {
                    ToastUtil.showShort(tip);
                    return;
                }
                // An empty selection only shows the prompt. Otherwise the picks go back under
                // "nameLists" on the launching intent, the same key mode 10 uses.
                if (newLists.size() == 0) {
                    ToastUtil.showShort(tip);
                    return;
                }
                Intent personIntent = getIntent();
                personIntent.putExtra("nameLists", newLists);
                setResult(RESULT_OK, personIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner reloads here; other results rely on onResume.
        if (requestCode == 3004 && resultCode == RESULT_OK) {
            getDataList(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the main list each time the screen returns to the foreground, for example after
        // the detail screen. page is not reset here.
        getDataList(false);
    }

    @Override
    public void OnChooseTypeListener(String phone) {
        // Opens the dialer with the number filled in, only for a non-empty phone; ACTION_DIAL does
        // not place the call itself.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While text is present the search box shrinks by 100 dp from the screen width; empty text
        // restores full width.
        if (!TextUtils.isEmpty(s.toString())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
            layoutParams.width = width - CommonUtil.parseDip2px(this, 100);
            searchRlLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
            layoutParams.width = width;
            searchRlLayout.setLayoutParams(layoutParams);
        }
        // Every change sends a request: non-empty trimmed text searches, and empty text reloads
        // the main list.
        editString = s.toString().trim();
        if (!TextUtils.isEmpty(editString)) {
            isSearch = true;
        } else {
            isSearch = false;
        }
        getDataList(isSearch);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Closes the screen when the title back view is clicked.
     */
    @Override
    public void finish(View v) {
        finish();
    }

    @Override
    public void OnSelectListener(int position, int type) {
        // type 1 adds the row at position in mDataLists, the main list, unless newLists is already
        // at maxNum. Example: maxNum 3 and three picks show the cap toast and change nothing. type
        // 0 removes that row's id from newLists and clears its mark.
        if (type == 1) {
            if (newLists.size() >= maxNum) {
                if (this.type == 1000) {
                    ToastUtil.showShort("最多支持" + maxNum + "位派单员");
                } else if (this.type == 1001) {
                    ToastUtil.showShort("最多支持" + maxNum + "位装车员");
                } else {
                    ToastUtil.showShort("最多支持" + maxNum + "位卸车员");
                }
                return;
            } else {
                mDataLists.get(position).setSelectType(1);
                PersonInfo personInfo = new PersonInfo();
                personInfo.setId(mDataLists.get(position).getId());
                personInfo.setRealname(mDataLists.get(position).getRealname());
                personInfo.setUsername(mDataLists.get(position).getUsername());
                newLists.add(personInfo);
            }
        } else if (type == 0) {
            for (int i = 0; i < newLists.size(); i++) {
                if (newLists.get(i).getId().equals(mDataLists.get(position).getId())) {
                    newLists.remove(i);
                }
            }
            mDataLists.get(position).setSelectType(0);
        }
        // The counter and the list refresh after every add or remove; the early return on the cap
        // skips both.
        numText.setText(String.valueOf(newLists.size()));
        mAdapter.notifyDataSetChanged();
    }
}
