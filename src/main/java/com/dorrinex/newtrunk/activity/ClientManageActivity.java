/*
 * Shows the logged-in broker's customers in a pull-to-refresh list, with a second list for the
 * results of a name search typed into the edit field. Both lists are filled by getCustomerData,
 * which sends a GET with brokerId and, when searching, customerName. It then parses the JSON array
 * with Gson into mDataLists or mDataResultLists and makes only the matching refresh layout
 * visible. The shared isSearch and editString fields decide which list later refreshes, additions
 * and deletions act on. Adding runs from a dialog opened by the title's right area into
 * doSubmitData. Removing runs from an adapter callback through a confirm dialog into doDeleteData,
 * and with flag 10 a row tap returns its name and id to the caller.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.ClientManageAdapter;
import com.dorrinex.newtrunk.adapter.StaffManageAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.CustomerListInfo;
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
 * 客户管理
 */
public class ClientManageActivity extends BaseActivity implements TextWatcher,
        BGARefreshLayout.BGARefreshLayoutDelegate, StaffManageAdapter.OnChooseTypeListener,
        CommonAlertDialog.OnAddClickListener,CommonAlertDialog.OnCancelClickListener,
        CommonAlertDialog.OnConfirmParmerClickListener{

    /**
     * Refresh layout around the full list; after any successful non-search load it is the visible
     * one.
     */
    private BGARefreshLayout  mRefreshView;
    private ListView mListView;
    private EditText mEditText;
    private ClientManageAdapter mAdapter;
    /**
     * Second adapter for search results, so a search never overwrites the rows of the full list
     * held by mAdapter.
     */
    private ClientManageAdapter mResultAdapter;

    private BGARefreshLayout  mResultRefreshView;

    private ListView resultListView;
    private LinearLayout searchLayout;
    private RelativeLayout searchRlLayout;
    private TextView cancelText;


    /**
     * Full list, replaced by a newly parsed list on every successful non-search load rather than
     * edited in place.
     */
    private ArrayList<CustomerListInfo> mDataLists;
    private ArrayList<CustomerListInfo> mDataResultLists;

    private LinearLayout addLayout;
    private TextView addText;
    private LinearLayout searchTitleLayout;
    /**
     * Launch mode from the intent extra: 0 chooses one title and any other value another, and 10
     * makes row taps return a result; both adapters also receive it.
     */
    private int flag=0;
    /**
     * Trimmed search text, sent as customerName only when isSearch is true.
     */
    private String editString="";
    /**
     * Screen width in pixels, used as the search box's full width when no text is entered.
     */
    private int width;
    private int height;

    /**
     * Which list is current; set by the text watcher and the keyboard search action, read by
     * refresh, add and delete.
     */
    private boolean isSearch=false;

    /**
     * Starts this screen with the given flag as the "flag" extra and a fade transition.
     */
    public static void startAction(Activity activity,int flag){
        Intent intent=new Intent(activity,ClientManageActivity.class);
        intent.putExtra("flag",flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initTitleViews and initView, because both look up views
        // from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_manage_layout);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        // Read before the adapters are built, because each adapter is constructed with the flag.
        flag = getIntent().getIntExtra("flag", 0);
        searchTitleLayout= (LinearLayout) findViewById(R.id.search_title_layout);
        addText= (TextView) findViewById(R.id.add_text);
        addLayout= (LinearLayout) findViewById(R.id.add_right_layout);
        titleRightLayout.setOnClickListener(this);
        addLayout.setVisibility(View.VISIBLE);
        if(flag==0){
            addText.setText("添加");
            titleCenterText.setText("客户管理");
        }else {
            titleCenterText.setText("客户单位");
            addText.setText("添加");
        }
        searchTitleLayout.setVisibility(View.VISIBLE);

        // Width is kept so onTextChanged and the cancel action can resize the search box later.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //得到宽度
        width = dm.widthPixels;
        //得到高度
        height = dm.heightPixels;
        searchRlLayout= (RelativeLayout) findViewById(R.id.search_rllayout);

        cancelText= (TextView) findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        searchLayout= (LinearLayout) findViewById(R.id.search_layout);
        mEditText= (EditText) findViewById(R.id.name_edit);
        searchLayout.setOnClickListener(this);
        mDataLists=new ArrayList<>();
        mAdapter = new ClientManageAdapter(this, mDataLists,flag);

        mDataResultLists=new ArrayList<>();
        mResultAdapter = new ClientManageAdapter(this, mDataResultLists,flag);
        // The empty view is added to the list's parent at full size, then registered so the
        // ListView shows it in place of the list whenever the adapter has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText("还没有添加客户哦！");
        mListView.setEmptyView(emptyView);

        mAdapter.setOnChooseTypeListener(this);
        mEditText.addTextChangedListener(this);

        mResultRefreshView= (BGARefreshLayout) findViewById(R.id.refresh_resultview);
        resultListView= (ListView) findViewById(R.id.result_listview);

        mRefreshView = (BGARefreshLayout) findViewById(R.id.refresh_view);

        View emptyResultView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
        emptyResultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) resultListView.getParent()).addView(emptyResultView);
        TextView emptyResultText = (TextView) emptyResultView.findViewById(R.id.empty_text);
        emptyResultText.setText("没有此客户哦！");
        // The full list gets its adapter only after its empty view is registered.
        mListView.setAdapter(mAdapter);
        resultListView.setEmptyView(emptyResultView);
        resultListView.setAdapter(mResultAdapter);

        // Both layouts share this activity as delegate, so a pull on either one reloads whichever
        // list isSearch names.
        mRefreshView.setDelegate(this);
        mResultRefreshView.setDelegate(this);
        mResultAdapter.setOnChooseTypeListener(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mRefreshView.setRefreshViewHolder(refreshViewHolder);
        // Each refresh layout is given its own holder instance.
        BGANormalRefreshViewHolder refreshResultViewHolder = new BGANormalRefreshViewHolder(BaseApplication.getInstance(), true);
        mResultRefreshView.setRefreshViewHolder(refreshResultViewHolder);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only flag 10 acts on a tap: the launching intent is reused as the result with
                // the customer name under "result" and its id under "id", then the screen closes.
                // Other flags ignore taps.
                if(flag==10){
                    Intent intent=getIntent();
                    intent.putExtra("result",mDataLists.get(position).getCustomerName());
                    intent.putExtra("id",mDataLists.get(position).getId());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(flag==10){
                    Intent intent=getIntent();
                    intent.putExtra("result",mDataResultLists.get(position).getCustomerName());
                    intent.putExtra("id",mDataResultLists.get(position).getId());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's search action the keyboard is hidden and the result view is
                // shown before the request. The trimmed text is stored and a search runs;
                // returning true consumes the action, while other actions return false for default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager)mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(ClientManageActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    mResultRefreshView.setVisibility(View.VISIBLE);
                    mRefreshView.setVisibility(View.GONE);
                    editString=mEditText.getText().toString().trim();
                    isSearch=true;
                    getCustomerData(isSearch);
                    return true;
                }
                return false;
            }
        });


        // Initial load of the unfiltered list.
        getCustomerData(false);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a color resource value chosen by API level: one color from Android M onward,
        // another below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(R.color.common_ffffff);
        }else{
            return getResources().getColor(R.color.common_374755);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_layout:
                break;
            // Clearing the text also fires onTextChanged with empty text, which already restores
            // the box width and reloads the full list with isSearch false. The lines below hide
            // the keyboard and switch the visible layout straight away.
            case R.id.cancel_text:
                mEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏输入法键盘
                RelativeLayout.LayoutParams layout= (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
                layout.width=width;
                searchRlLayout.setLayoutParams(layout);
                mResultRefreshView.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.VISIBLE);
                break;
            case R.id.title_right_linearlayout:
                // Dialog of type 9, whose add callback delivers the typed name to onAddClick.
                CommonAlertDialog dialog=new CommonAlertDialog(this,9);
                dialog.setOnAddClickListener(this);
                dialog.setOnCancelClickListener(this);
                dialog.show();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-empty text narrows the search box by 100 dp. For example, if parseDip2px gives 300
        // for 100 on a 1080-pixel-wide screen, the box becomes 780 pixels; empty text restores the
        // full width.
        if(!TextUtils.isEmpty(s.toString())){
            RelativeLayout.LayoutParams layout= (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
            layout.width=width- CommonUtil.parseDip2px(this,100);
            searchRlLayout.setLayoutParams(layout);
        }else {
            RelativeLayout.LayoutParams layout= (RelativeLayout.LayoutParams) searchRlLayout.getLayoutParams();
            layout.width=width;
            searchRlLayout.setLayoutParams(layout);
        }
         // Every text change sends a request; text that is empty after trimming reloads the full
         // list instead of searching.
         editString=s.toString().trim();
        if(!TextUtils.isEmpty(editString)){
            isSearch=true;
            getCustomerData(isSearch);
        }else {
            isSearch=false;
            getCustomerData(isSearch);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void OnChooseTypeListener(String id) {
        // Type-8 confirm dialog; the id from the adapter is passed through to onConfirmClick, and
        // doDeleteData reads it as a row index.
        CommonAlertDialog cDialog=new CommonAlertDialog(ClientManageActivity.this,8);
        cDialog.setContentText("确定撤销此客户吗?");
        cDialog.setOnConfirmParmerClickListener(ClientManageActivity.this,id);
        cDialog.setOnCancelClickListener(this);
        cDialog.show();
    }

    @Override
    public void onConfirmClick(CommonAlertDialog dialog, String id) {
        // The delete request starts before the dialog is dismissed; the dialog is closed either
        // way.
        doDeleteData(id);
        dialog.dismiss();
    }

    @Override
    public void onCancelClick(CommonAlertDialog dialog) {
        dialog.dismiss();
    }



    /**
     * Offline, it shows a toast and sends nothing. Otherwise brokerId is always sent and
     * customerName only when searching, with a Bearer token read from the "access_token"
     * preference, or an empty token if that preference is absent.
     */
    private void getCustomerData(final boolean isSearch) {
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("brokerId", LoginManager.getUserInfo().getId());
        if(isSearch){
            params.addFormDataPart("customerName", editString);
        }

        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(SingletonUrl.getInstance().getBaseUrl()+"/goods/v1.0/places/getCustomerList",
                params, new MyBaseHttpRequestCallback<BaseResult>(this) {
                    @Override
                    public void onLogicSuccess(int code, String result) {
                        super.onLogicSuccess(code, result);
                        // Only code 200 with a non-empty body changes the lists; any other outcome
                        // just stops the refresh indicators below.
                        if (code == 200) {
                            if (!TextUtils.isEmpty(result)) {
                                Type type = new TypeToken<List<CustomerListInfo>>() {
                                }.getType();
                                if(isSearch){
                                    mResultRefreshView.setVisibility(View.VISIBLE);
                                    mRefreshView.setVisibility(View.GONE);
                                    // The cast works because Gson builds an ArrayList for a List
                                    // type by default; the new list is handed to the adapter and
                                    // the adapter is set on the ListView again.
                                    mDataResultLists= (ArrayList<CustomerListInfo>) new Gson().fromJson(result, type);
                                    mResultAdapter.setData(mDataResultLists);
                                    mResultAdapter.notifyDataSetChanged();
                                    resultListView.setAdapter(mResultAdapter);
                                }else {
                                    mResultRefreshView.setVisibility(View.GONE);
                                    mRefreshView.setVisibility(View.VISIBLE);
                                    mDataLists = (ArrayList<CustomerListInfo>) new Gson().fromJson(result, type);
                                    mAdapter.setData(mDataLists);
                                    mAdapter.notifyDataSetChanged();
                                    mListView.setAdapter(mAdapter);
                                }
                            }
                        }
                        // Both layouts are stopped because either one may have started this load.
                        mRefreshView.endRefreshing();
                        mResultRefreshView.endRefreshing();
                    }

                    @Override
                    public void onLogicFailure(int code, String res) {
                        super.onLogicFailure(code, res);
                        LogUtil.v("-------res", res);
                        if (!TextUtils.isEmpty(res)) {
                            // Only a 400 response with a body is parsed as BaseResult to show its
                            // message; other codes show nothing here beyond what the base callback
                            // does.
                            if (code == 400) {
                                ToastUtil.showShort(new Gson().fromJson(res, BaseResult.class).getMessage());
                            }
                        }
                        mRefreshView.endRefreshing();
                        mResultRefreshView.endRefreshing();
                    }

                    @Override
                    protected void onNetworkError() {
                        super.onNetworkError();
                        ToastUtil.showShort(getResources().getString(R.string.net_notify));
                        mRefreshView.endRefreshing();
                        mResultRefreshView.endRefreshing();
                    }

                });
    }

    /**
     * The loading dialog opens first and is closed on the offline path and in every callback. The
     * request posts the new name and the current user id as createUserId.
     */
    private void doSubmitData(String contentText) {
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("customerName", contentText);
        params.addFormDataPart("createUserId", LoginManager.getUserInfo().getId());
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.post(SingletonUrl.getInstance().getBaseUrl()+"/goods/v1.0/places/saveCustomer",
                params, new MyBaseHttpRequestCallback<BaseResult>(this) {
                    @Override
                    public void onLogicSuccess(int code, String result) {
                        super.onLogicSuccess(code, result);
                        LoadingDialog.cancelDialogForLoading();
                        if (code == 200) {
                            ToastUtil.showShort("添加成功");
                            // Reloads with the current isSearch value, so during a search the new
                            // customer shows only if the search returns it.
                            getCustomerData(isSearch);
                        }
                    }

                    @Override
                    public void onLogicFailure(int code, String res) {
                        super.onLogicFailure(code, res);
                        LoadingDialog.cancelDialogForLoading();
                        if (!TextUtils.isEmpty(res)) {
                            if (code == 400) {
                                ToastUtil.showShort(new Gson().fromJson(res, BaseResult.class).getMessage());
                            }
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

    /**
     * position is a row index as a string, read from the list that isSearch marks as shown. If it
     * is not a number, Integer.valueOf throws a NumberFormatException before any request.
     */
    private void doDeleteData(final String position) {
        LoadingDialog.showDialogForLoading(this, "", true);
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);
        // the position belongs to the list that is currently shown
        ArrayList<CustomerListInfo> shownLists = isSearch ? mDataResultLists : mDataLists;
        // The path is the base URL plus deleteCustomerById, then the customer id, then the user
        // id. For example, position "2" with isSearch false takes the id from mDataLists.get(2).
        String url=SingletonUrl.getInstance().getBaseUrl()+"/goods/v1.0/places/deleteCustomerById"+"/"+shownLists.get(Integer.valueOf(position)).getId()+"/"+ LoginManager.getUserInfo().getId();
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.delete(url,
                params, new MyBaseHttpRequestCallback<BaseResult>(this) {
                    @Override
                    public void onLogicSuccess(int code, String result) {
                        super.onLogicSuccess(code, result);
                        if (code == 200) {
                            ToastUtil.showShort("撤销成功");
                            // On success the same index is removed locally and the adapter is
                            // re-set, without fetching the list again.
                            if(isSearch){
                                mDataResultLists.remove(Integer.parseInt(position));
                                mResultAdapter.setData(mDataResultLists);
                                mResultAdapter.notifyDataSetChanged();
                                resultListView.setAdapter(mResultAdapter);
                            }else {
                                mDataLists.remove(Integer.parseInt(position));
                                mAdapter.setData(mDataLists);
                                mAdapter.notifyDataSetChanged();
                                mListView.setAdapter(mAdapter);
                            }
                        }
                    }

                    @Override
                    public void onLogicFailure(int code, String res) {
                        super.onLogicFailure(code, res);
                        // Failure does not close the loading dialog itself; onFinish below does
                        // that.
                        if (!TextUtils.isEmpty(res)) {
                            if (code == 400) {
                                ToastUtil.showShort(new Gson().fromJson(res, BaseResult.class).getMessage());
                            }
                        }
                    }

                    @Override
                    protected void onNetworkError() {
                        super.onNetworkError();
                        ToastUtil.showShort(getResources().getString(R.string.net_notify));
                        LoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LoadingDialog.cancelDialogForLoading();
                    }
                });
    }


    @Override
    public void onAddClick(CommonAlertDialog dialog, String contentText) {
        // The new name is submitted before its dialog is dismissed.
        doSubmitData(contentText);
        dialog.dismiss();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false ends each load-more attempt with no request, so both lists load
        // everything in one call.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down on either layout reloads the list that isSearch currently selects, using the
        // stored editString when searching.
        getCustomerData(isSearch);
    }
}
