/*
 * Lets the user pick the 发货 (type 2) and 收货 (type 3) staff for one goods record, which arrives as
 * the intent extra "data". onCreate binds the views and fills both tag grids from the record's
 * goodsUsersList, then fetches the per-role maximum counts. Tapping a select row opens
 * StaffManageActivity with the current list and limit, and onActivityResult swaps in the returned
 * list. Confirm turns the lists into UpPersonInfo JSON and posts it; on status 200 the screen sets
 * RESULT_OK and finishes.
 */
package com.dorrinex.newtrunk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.adapter.TagAdapter;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.PersonInfo;
import com.dorrinex.newtrunk.bean.PersonNumInfo;
import com.dorrinex.newtrunk.bean.SourceDetailInfo;
import com.dorrinex.newtrunk.bean.UpPersonInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.CommonBottomDialog;
import com.dorrinex.newtrunk.widget.EmptyLayout;
import com.dorrinex.newtrunk.widget.LoadingDialog;
import com.dorrinex.newtrunk.widget.MyGridView;

import java.util.ArrayList;

/**
 * 人员分工
 */

public class PersonAdjustActivity extends BaseActivity implements CommonBottomDialog.OnCancelClickListener {

    private TextView checkDetailTxt;  //查看详情
    private TextView confirmTxt;      //确认提交
    private RelativeLayout selectLayout2;//选择发货人

    private RelativeLayout selectLayout3;//选择收货人
    private TagAdapter mTagAdapter2;
    private TagAdapter mTagAdapter3;

    private EmptyLayout mErrorLayout;
    private View detailLayout;
    private TextView fahuoTips;
    private TextView shouhuoTips;
    private ImageView line3View;
    private RelativeLayout select3Layout;


    private MyGridView mGridView2;
    private MyGridView mGridView3;

    /**
     * Goods record read from the intent in initView; the detail dialog, the end-place flags and
     * the submitted goodsId all come from it.
     */
    private SourceDetailInfo mSourceDetailInfo;

    /**
     * These are the request codes passed to startActivityForResult; onActivityResult switches on
     * the literals 1002 and 1003, so the two must stay equal.
     */
    private final int requestCodeNum2 = 1002;
    private final int requestCodeNum3 = 1003;

    private CommonBottomDialog checkDialog;
    private String pdyName = "";     //派单员
    private String pdyId = "";
    private String pdyPhone = "";
    private String shipperName = "";  //发货人
    private String shipperId = "";
    private String shipperPhone = "";

    /**
     * Initial lists built from the record's goodsUsersList; the two adapters are constructed over
     * these lists.
     */
    private ArrayList<PersonInfo> mIntDataList2;
    private ArrayList<PersonInfo> mIntDataList3;

    /**
     * Current selections, which are sent to the picker and submitted; they start with the same
     * PersonInfo objects as the initial lists and are replaced wholesale by picker results.
     */
    private ArrayList<PersonInfo> mDataList2;
    private ArrayList<PersonInfo> mDataList3;

    /**
     * Reused upload buffer, cleared at the start of every submit so repeated taps don't accumulate
     * entries.
     */
    private ArrayList<UpPersonInfo> personList = new ArrayList<>();

    /**
     * Limits stay 0 until the employee list response fills them, so a select tap before that
     * response passes maxNum 0 to the picker.
     */
    private int pdyMaxNum = 0;
    private int shipperMaxNum = 0;
    private int consigneeMaxNum = 0; //收货人

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_adjust_layout);
        // Views must be bound in initView before getPersonData runs, because its callbacks write
        // to mErrorLayout, detailLayout and the two tip labels.
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
        getPersonData();
    }


    /**
     * 获取人员
     */
    private void getPersonData() {
        LoadingDialog.showDialogForLoading(this, "", true);
        RequestParams params = new RequestParams();
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/config/goods/employee/list";
        // Token is read from shared preferences under "access_token"; if it is absent the header
        // becomes just "Bearer ".
        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        HttpRequest.get(url, params, new MyBaseHttpRequestCallback(this) {

            @Override
            protected void onNetworkError() {
                // A network error puts the empty view into state 6; tapping that layout retries
                // via the listener set in initView.
                mErrorLayout.setErrorType(6);
                super.onNetworkError();
            }

            @Override
            public void onLogicSuccess(int statusCode, String jsonData) {
                super.onLogicSuccess(statusCode, jsonData);
                // The loading dialog is dismissed and the content layout revealed only for status
                // 200.
                if (statusCode == 200) {
                    LoadingDialog.cancelDialogForLoading();
                    Gson gson = new Gson();
                    detailLayout.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(4);
                    if (jsonData != null) {
                        PersonNumInfo info = gson.fromJson(jsonData, PersonNumInfo.class);
                        if (info != null) {
                            // Limits arrive as strings and are parsed, e.g. "3" gives
                            // shipperMaxNum 3 and the label "发货确认(限3位)"; a non-numeric string
                            // throws NumberFormatException, and an empty value keeps the previous
                            // limit.
                            if (!TextUtils.isEmpty(info.getShipperMaxNum())) {
                                shipperMaxNum = Integer.valueOf(info.getShipperMaxNum());
                                shipperTxt.setText("发货确认" + "(限" + shipperMaxNum + "位)");
                            }
                            if (!TextUtils.isEmpty(info.getConsigneeMaxNum())) {
                                consigneeMaxNum = Integer.valueOf(info.getConsigneeMaxNum());
                                consigneeTxt.setText("收货确认" + "(限" + consigneeMaxNum + "位)");

                            }
                        }
                    }

                }
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                LoadingDialog.cancelDialogForLoading();
                mErrorLayout.setErrorType(1);

            }
        });
    }

    /**
     * Declared here but bound in initView; the response handler above writes the limit labels into
     * them.
     */
    private TextView shipperTxt;//发货人
    private TextView consigneeTxt;//收货人

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("人员分工");
        checkDetailTxt = findViewById(R.id.check_text);
        confirmTxt = findViewById(R.id.confirm_text);
        checkDetailTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        shipperTxt = findViewById(R.id.fahuo_tips);
        consigneeTxt = findViewById(R.id.shouhuo_tips_txt);
        mErrorLayout = findViewById(R.id.empty_view);
        detailLayout = findViewById(R.id.content_layout);
        line3View = findViewById(R.id.line3_view);
        select3Layout =  findViewById(R.id.select_layout3);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPersonData();
            }
        });



        // The extra is required: startAction puts it, and a missing extra leaves null, which fails
        // on the next line.
        mSourceDetailInfo = (SourceDetailInfo) getIntent().getSerializableExtra("data");

        // shipperName is overwritten only with a non-empty name, otherwise it keeps "".
        if (!TextUtils.isEmpty(mSourceDetailInfo.getShipperName())) {
            shipperName = mSourceDetailInfo.getShipperName();
        }

        shipperId = mSourceDetailInfo.getShipperId();
        shipperPhone = mSourceDetailInfo.getShipperPhone();
        mGridView2 = findViewById(R.id.gridview2);
        mGridView3 = findViewById(R.id.gridview3);

        mDataList2 = new ArrayList<>();

        mDataList3 = new ArrayList<>();

        mIntDataList3 = new ArrayList<>();
        mIntDataList2 = new ArrayList<>();

        // Splits goodsUsersList by type: type 3 entries go to the consignee lists, type 2 entries
        // to the shipper lists, and other types are skipped. For types [2, 3, 2] the shipper lists
        // get two people and the consignee lists one. realname is taken from userName, username
        // from userPhone and id from userId, and each PersonInfo is added to both the initial and
        // the current list.
        if(mSourceDetailInfo.getGoodsUsersList()!=null&&mSourceDetailInfo.getGoodsUsersList().size()>0){
            mIntDataList3.clear();
            mDataList3.clear();
              for(int i=0;i<mSourceDetailInfo.getGoodsUsersList().size();i++){
                  if(mSourceDetailInfo.getGoodsUsersList().get(i).getType() ==3){
                      PersonInfo pInfo = new PersonInfo();
                      pInfo.setRealname(mSourceDetailInfo.getGoodsUsersList().get(i).getUserName());
                      pInfo.setUsername(mSourceDetailInfo.getGoodsUsersList().get(i).getUserPhone());
                      pInfo.setId(mSourceDetailInfo.getGoodsUsersList().get(i).getUserId());
                      mIntDataList3.add(pInfo);
                      mDataList3.add(pInfo);
                  }
                  else if(mSourceDetailInfo.getGoodsUsersList().get(i).getType() ==2){
                      PersonInfo pInfo = new PersonInfo();
                      pInfo.setRealname(mSourceDetailInfo.getGoodsUsersList().get(i).getUserName());
                      pInfo.setUsername(mSourceDetailInfo.getGoodsUsersList().get(i).getUserPhone());
                      pInfo.setId(mSourceDetailInfo.getGoodsUsersList().get(i).getUserId());
                      mDataList2.add(pInfo);
                      mIntDataList2.add(pInfo);
                  }
              }

        }



        // Both adapters start over the initial lists; the third argument 1 is passed as it stands.
        mTagAdapter2 = new TagAdapter(this, mIntDataList2,1);

        mTagAdapter3 = new TagAdapter(this, mIntDataList3,1);
        mGridView2.setAdapter(mTagAdapter2);

        mGridView3.setAdapter(mTagAdapter3);

        selectLayout2 = (RelativeLayout) findViewById(R.id.select_layout2);
        selectLayout3 = (RelativeLayout) findViewById(R.id.select_layout3);

        selectLayout2.setOnClickListener(this);
        selectLayout3.setOnClickListener(this);

        // The consignee row and its divider are hidden when endPlaceAuto is 1. The second check
        // below can only hide them, so either flag being 1 hides the row.
        if(mSourceDetailInfo.getEndPlaceAuto()==1){
            line3View.setVisibility(View.GONE);
            select3Layout.setVisibility(View.GONE);
        }else{
            line3View.setVisibility(View.VISIBLE);
            select3Layout.setVisibility(View.VISIBLE);
        }
        if(mSourceDetailInfo.getEndPlaceUploadBd()==1){
            line3View.setVisibility(View.GONE);
            select3Layout.setVisibility(View.GONE);
        }
    }


    /**
     * Entry point that supplies the required "data" extra and applies the fade transition.
     */
    public static void startAction(Activity activity, SourceDetailInfo data) {
        Intent intent = new Intent(activity, PersonAdjustActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int getLayoutId() {
        // Despite the method name, this returns a resolved color int: common_ffffff on API 23 and
        // above, otherwise common_374755.
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getResources().getColor(R.color.common_ffffff);
        } else {
            color = getResources().getColor(R.color.common_374755);
        }
        return color;
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 returns the shipper list and 1003 the consignee list. A null data intent keeps the
        // previous selection. Otherwise the list from "nameLists" replaces the current one, the
        // grid is shown and the adapter is pointed at the new list.
        switch (requestCode) {
            case 1002:
                if (data != null) {
                    mDataList2.clear();
                    mDataList2 = (ArrayList<PersonInfo>) data.getSerializableExtra("nameLists");
                    mGridView2.setVisibility(View.VISIBLE);
                    mTagAdapter2.setData(mDataList2);
                }

                break;
            case 1003:
                if (data != null) {
                    mDataList3.clear();
                    mDataList3 = (ArrayList<PersonInfo>) data.getSerializableExtra("nameLists");
                    mGridView3.setVisibility(View.VISIBLE);
                    mTagAdapter3.setData(mDataList3);
                }
                break;
        }
    }


    private boolean isPageAllInput;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The detail dialog dims the window to 0.5, so leaving the screen dismisses it and
        // restores full alpha.
        if (checkDialog != null) {
            checkDialog.disMissPop();
        }
        backgroundAlpha(1f);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int requestCode;
        // Both select rows open StaffManageActivity with typeFlag 11, the current list as
        // "nameList", the role's limit and type 1001 or 1002. The result comes back under
        // requestCodeNum2 or requestCodeNum3.
        switch (v.getId()) {
            case R.id.check_text:

                checkDialog = new CommonBottomDialog(this, 4, mSourceDetailInfo);
                checkDialog.setOnCancelClickListener(this);
                checkDialog.showPop(checkDetailTxt); // 显示菜单
                backgroundAlpha(0.5f);
                break;
            case R.id.confirm_text:

                doSubmitData();
                break;
            case R.id.select_layout2:

                intent = new Intent(this, StaffManageActivity.class);
                intent.putExtra("typeFlag", 11);
                intent.putExtra("nameList", mDataList2);
                intent.putExtra("maxNum", shipperMaxNum);
                intent.putExtra("type", 1001);
                requestCode = requestCodeNum2;
                startActivityForResult(intent, requestCode);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.select_layout3:

                intent = new Intent(this, StaffManageActivity.class);
                intent.putExtra("typeFlag", 11);
                intent.putExtra("nameList", mDataList3);
                intent.putExtra("maxNum", consigneeMaxNum);
                intent.putExtra("type", 1002);
                requestCode = requestCodeNum3;
                startActivityForResult(intent, requestCode);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here in the same way as onBackPressed (dismiss dialog, restore
        // alpha, finish), and it returns false instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkDialog != null) {
                checkDialog.disMissPop();
            }
            backgroundAlpha(1f);
            this.finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onCancelClick(CommonBottomDialog dialog) {
        dialog.disMissPop();
        backgroundAlpha(1f);
    }

    // 提交人员分工
    private void doSubmitData() {
        // The loading dialog is shown before the network check, so the offline early return has to
        // cancel it.
        LoadingDialog.showDialogForLoading(PersonAdjustActivity.this, "", false);
        if (!BaseApplication.getInstance().isNetworkAvailable(PersonAdjustActivity.this)) {
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }
        RequestParams params = new RequestParams(this);

        personList.clear();
        // Each shipper is sent with type 2 and an empty id; userPhone comes from the PersonInfo
        // username, as it was filled in initView.
        for (int i = 0; i < mDataList2.size(); i++) {
            UpPersonInfo info = new UpPersonInfo();
            info.setId("");
            info.setType(2);
            info.setUserId(mDataList2.get(i).getId());
            info.setUserName(mDataList2.get(i).getRealname());
            info.setUserPhone(mDataList2.get(i).getUsername());
            personList.add(info);
        }
        // Consignees are added only when endPlaceAuto is 0; endPlaceUploadBd is not checked here.
        if(mSourceDetailInfo.getEndPlaceAuto()==0){
            for (int i = 0; i < mDataList3.size(); i++) {
                UpPersonInfo info = new UpPersonInfo();
                info.setId("");
                info.setType(3);
                info.setUserId(mDataList3.get(i).getId());
                info.setUserName(mDataList3.get(i).getRealname());
                info.setUserPhone(mDataList3.get(i).getUsername());
                personList.add(info);
            }
        }


        // The whole list goes as one JSON string form part, next to the record's goodsId.
        params.addFormDataPart("goodsUsersList",new Gson().toJson(personList));
        params.addFormDataPart("goodsId", mSourceDetailInfo.getId());


        params.addHeader("Authorization", "Bearer " + BaseApplication.getInstance().getSp().getString("access_token", ""));
        String url = SingletonUrl.getInstance().getBaseUrl() + "/goods/v1.0/goods/updateGoodsEmp";
        HttpRequest.post(url, params, new MyBaseHttpRequestCallback<BaseResult>(PersonAdjustActivity.this) {

            @Override
            public void onLogicFailure(int statusCode, String responseMsg) {
                super.onLogicFailure(statusCode, responseMsg);
                LoadingDialog.cancelDialogForLoading();
                // Only a 400 with a body is parsed as BaseResult and its message toasted; other
                // failure codes just dismiss the loading dialog.
                if (!TextUtils.isEmpty(responseMsg) && statusCode == 400) {
                    Gson gson = new Gson();
                    BaseResult result = gson.fromJson(responseMsg, BaseResult.class);
                    ToastUtil.showShort(result.getMessage());
                }
            }

            @Override
            public void onLogicSuccess(int statusCode, String responseMsg) {
                super.onLogicSuccess(statusCode, responseMsg);
                LoadingDialog.cancelDialogForLoading();
                // On 200, RESULT_OK is set before finishing so a caller that used
                // startActivityForResult can react; any other status shows a failure toast and the
                // screen stays open.
                if (statusCode == 200) {
                    PersonAdjustActivity.this.setResult(RESULT_OK);
                    ToastUtil.showShort("修改成功");
                    PersonAdjustActivity.this.finish();
                } else {
                    ToastUtil.showShort("修改失败");
                }

            }
        });
    }
}
