/*
 * Looks up another user by mobile number and, if that user may be added, opens
 * AddStaffResultActivity for them. A number can come from three places: the keyboard's search
 * action on the phone field, the next button, or a contact picked from the system contacts app.
 * Every path ends in getUserInfo, which sends an authorised GET and checks the parsed
 * UserDataInfo. The contact path runs in order through onClick, an optional READ_CONTACTS request
 * (code 1000), onRequestPermissionsResult, the pick (code 0), onActivityResult and
 * getContactPhone.
 */
package com.dorrinex.newtrunk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.google.gson.Gson;
import com.dorrinex.newtrunk.R;
import com.dorrinex.newtrunk.api.MyBaseHttpRequestCallback;
import com.dorrinex.newtrunk.base.BaseActivity;
import com.dorrinex.newtrunk.base.BaseApplication;
import com.dorrinex.newtrunk.bean.BaseResult;
import com.dorrinex.newtrunk.bean.UserDataInfo;
import com.dorrinex.newtrunk.util.AppManager;
import com.dorrinex.newtrunk.util.CommonUtil;
import com.dorrinex.newtrunk.util.SingletonUrl;
import com.dorrinex.newtrunk.util.StatusBarUtil;
import com.dorrinex.newtrunk.util.ToastUtil;
import com.dorrinex.newtrunk.widget.LoadingDialog;

/**
 * 添加人员
 */
public class AddPersonActivity extends BaseActivity {

    private EditText phoneEdit;
    private LinearLayout addLayout;
    private TextView nextTxt;
    /**
     * Holds the last number read from a picked contact, with spaces and hyphens removed; it starts
     * as an empty string.
     */
    private String phoneNo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_layout);
        AppManager.getAppManager().addActivity(this);
        AppManager.getAppManager().addTokenActivity(this);
        initTitleViews();
        initView();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(String userName) {
        // 显示进度
        LoadingDialog.showDialogForLoading(this, "", true);
        // 检测网络
        if (!BaseApplication.getInstance().isNetworkAvailable(this)) {
            // The loading dialog is shown before the network check, so this early return must
            // cancel it itself.
            ToastUtil.showShort(getResources().getString(R.string.no_network_title));
            LoadingDialog.cancelDialogForLoading();
            return;
        }

        RequestParams params = new RequestParams();
        // The raw input becomes the last path segment, unencoded, so the server looks the user up
        // by exactly what was typed or picked.
        String URL = SingletonUrl.getInstance().getBaseUrl() + "/admin/v1.0/user/username/" + userName;
        SharedPreferences sp = BaseApplication.getInstance().getSp();
        // If no token is stored the default is an empty string, and the header is then just
        // "Bearer ".
        String token = sp.getString("access_token", "");
        params.addHeader("Authorization", "Bearer " + token);
        HttpRequest.get(URL, params, new MyBaseHttpRequestCallback<BaseResult>() {

            @Override
            public void onLogicFailure(int errorCode, String errorMsg) {
                super.onLogicFailure(errorCode, errorMsg);
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            public void onLogicSuccess(int errorCode, String res) {
                super.onLogicSuccess(errorCode, res);
                LoadingDialog.cancelDialogForLoading();
                // Only a 200 code with a non-empty body is parsed. Any other result reported as
                // logic success shows "user not found". A body that parses to null does nothing.
                if (errorCode == 200 && !TextUtils.isEmpty(res)) {
                    UserDataInfo userInfo = new Gson().fromJson(res, UserDataInfo.class);
                    if (null != userInfo) {
                        // Identity 1 or 3 is refused outright. Only for other identities is
                        // realname auth checked, and it must equal the string "2" to continue with
                        // the user's id.
                        if (userInfo.getIdentity() == 1 || userInfo.getIdentity() == 3) {
                            ToastUtil.showShort("该用户不支持添加");
                        } else if ("2".equals(userInfo.getRealnameAuth())) {
                            AddStaffResultActivity.startAction(AddPersonActivity.this, userInfo.getId());
                        } else {
                            ToastUtil.showShort("该用户未完成实名认证");
                        }
                    }
                } else {
                    ToastUtil.showShort("未搜索到该用户");
                }
            }
        });
    }

    private void initView() {
        StatusBarUtil.setStatusBarTextColor(this);
        titleCenterText.setText("添加人员");
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        addLayout = (LinearLayout) findViewById(R.id.add_phone_layout);
        addLayout.setOnClickListener(this);
        nextTxt = (TextView) findViewById(R.id.next_txt);
        nextTxt.setOnClickListener(this);

        // Setting the search action makes the keyboard send IME_ACTION_SEARCH, which is the only
        // actionId the listener below acts on.
        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String phoneMO = phoneEdit.getText().toString();
                // Returning false lets default editor handling run. This path only checks that the
                // field is not empty, while the next button also runs isMobileNO.
                if (TextUtils.isEmpty(phoneMO)) {
                    ToastUtil.showShort("请输入手机号码");
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getUserInfo(phoneMO);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts this screen from the given activity with a fade transition.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, AddPersonActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_phone_layout:
                Intent intent;
                // From API 23 READ_CONTACTS must be granted at runtime before picking. Below that
                // level the pick starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        // Code 1000 is matched in onRequestPermissionsResult, which starts the
                        // same pick if access is granted, so the user does not have to tap again.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_CONTACTS}, 1000);
                        return;
                    }
                    intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                }
                // Request code 0 is the only code onActivityResult reads a contact for.
                startActivityForResult(intent, 0);
                break;
            case R.id.next_txt:
                String phoneTxt = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phoneTxt)) {
                    ToastUtil.showShort("请输入手机号码");
                    return;
                }
                // The next button checks the number's format with isMobileNO before any request is
                // sent; bad input only shows a toast.
                if (CommonUtil.isMobileNO(phoneTxt)) {
                    getUserInfo(phoneTxt);
                } else {
                    ToastUtil.showShort("请输入正确的手机号码");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1000) {
            // An empty grantResults array, which can come from an interrupted request, is treated
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            } else {
                Toast.makeText(this, getResources().getString(R.string.permission_cus_phone_contacts), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Returns a resolved colour int rather than a layout resource: common_ffffff on API 23 and
        // above, common_374755 below.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? getResources().getColor(R.color.common_ffffff) : getResources().getColor(R.color.common_374755);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other request codes and cancelled picks, which arrive with null
        // data.
        if (requestCode != 0 || null == data) {
            return;
        }
        Uri result = data.getData();
        // A managedQuery cursor is managed by the activity, so it is not closed here.
        Cursor cursor = managedQuery(result, null, null, null, null);
        if (cursor.moveToFirst()) {
            phoneNo = getContactPhone(cursor);
            // Removes formatting before validation. For example, "138 0000-0000" becomes
            // "13800000000", which is then put in the field and looked up.
            phoneNo = phoneNo.replace(" ", "").replace("-", "").trim();
            // Empty after stripping means the contact had no readable number, and the toast asks
            // the user to check the contacts permission.
            if (TextUtils.isEmpty(phoneNo)) {
                ToastUtil.showShort("请检查通讯录权限是否打开");
            } else {
                if (CommonUtil.isMobileNO(phoneNo)) {
                    phoneEdit.setText(phoneNo);
                    phoneEdit.setSelection(phoneNo.length());
                    getUserInfo(phoneNo);
                } else {
                    ToastUtil.showShort("请确保手机号格式正确");
                }
            }
        }
    }

    /**
     * Returns a phone number for the contact under the cursor. It reads HAS_PHONE_NUMBER, then
     * queries the Phone table for rows whose CONTACT_ID equals the contact's _ID. It returns an
     * empty string when the contact has no number or the query yields no rows.
     */
    private String getContactPhone(Cursor cursor) {
        // 取得电话号码(可能存在多个号码)
        int phoneNum = cursor
                .getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String strPhoneNumber = "";
        if (phoneNum > 0) {
            // 获取该联系人phone信息
            Cursor phones = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID)),
                    null, null);
            // 因为每个联系人可能有多个电话号码,所以需要遍历
            if (phones.moveToFirst()) {
                // Each row overwrites strPhoneNumber, so with several numbers the last row's
                // number is returned.
                for (; !phones.isAfterLast(); phones.moveToNext()) {
                    int index = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    phones.getInt(typeindex);
                    strPhoneNumber = phones.getString(index);
                }
                if (!phones.isClosed()) {
                    phones.close();
                }
            }
        }
        return strPhoneNumber;
    }
}
