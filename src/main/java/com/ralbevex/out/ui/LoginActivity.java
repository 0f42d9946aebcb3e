/*
 * Shows a login screen with two modes, account with password and phone with a verification code,
 * switched by two tabs. The selected state of the account tab acts as the mode flag: login checks
 * and history picks read it. Names used in earlier logins are kept as one comma-separated string
 * through LocalHelper. They are listed under a name field while that field has focus and is empty,
 * and tapping one fills the field for the current mode. Login and code requests go through
 * UserModel via addSubscriber. A successful login records the name, saves the user info and opens
 * MainActivity.
 */
package com.ralbevex.out.ui;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.PhoneAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.CodeEntity;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.events.TokenErrorEvent;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.DisplayUtils;
import com.ralbevex.out.utils.KeyboardUtils;
import com.ralbevex.out.utils.LocalHelper;
import com.ralbevex.out.utils.NotificationHelper;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.CommRecyclerView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.Arrays;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {

    /**
     * Selected means password mode and unselected means code mode; onLoginClick and the history
     * picker branch on this flag alone.
     */
    @BindView(R.id.tv_jxz)
    TextView tabAccountTv;
    @BindView(R.id.tv_ywc)
    TextView tabPhoneTv;
    @BindView(R.id.line_jxz)
    View tabPwdLine;
    @BindView(R.id.line_ywc)
    View tabCodeLine;
    @BindView(R.id.layout_account)
    View accountLayout;
    @BindView(R.id.layout_phone)
    View phoneLayout;

    @BindView(R.id.ev_account_name)
    EditText accountNameEt;
    @BindView(R.id.ev_account_pwd)
    EditText accountPwdEt;
    @BindView(R.id.ev_phone_name)
    EditText phoneNameEt;
    @BindView(R.id.ev_phone_pwd)
    EditText phonePwdEt;
    @BindView(R.id.tv_code)
    View codeTv;
    @BindView(R.id.recyclerview)
    CommRecyclerView recyclerView;

    /**
     * Created in initViews only after the token check falls through, so userLogin and getCode
     * depend on that branch having run.
     */
    private UserModel model;
    /**
     * Built on the first initHistory call and kept for the life of the activity.
     */
    private PhoneAdapter adapter;


    @Override
    protected int createLayout() {
        return R.layout.fragment_login_layout;
    }

    /**
     * With a stored token the saved account goes straight to MainActivity. Otherwise clears
     * notifications and signs out of the NIM session before building the form, so login always
     * starts with no NIM session.
     */
    @Override
    public void initViews() {
        if (!TextUtils.isEmpty(UserHelper.getToken(this))) {
            startActivity(MainActivity.class);
            finish();
            return;
        }
        // 清除未读信息通知
        NotificationHelper.cancelAll(this);
        //清除登录信息
        NIMClient.getService(AuthService.class).logout();
        model = new UserModel();
        // Starts in password mode, so the account fields are read until the phone tab is chosen.
        tabAccountTv.setSelected(true);
        initPrintPermission();
        initHistory();

        accountNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The history list shows only while this field has focus and is still empty;
                // moving focus away hides it.
                recyclerView.setVisibility(hasFocus && TextUtils.isEmpty(accountNameEt.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });

        phoneNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                recyclerView.setVisibility(hasFocus && TextUtils.isEmpty(phoneNameEt.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });
        accountNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The focus check lets a programmatic setText, such as a history pick, change the
                // text without overriding the list state set by the focused field.
                if (accountNameEt.isFocused()) {
                    recyclerView.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.VISIBLE : View.GONE);
                }
            }
        });
        phoneNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (phoneNameEt.isFocused()) {
                    recyclerView.setVisibility(TextUtils.isEmpty(editable.toString()) ? View.VISIBLE : View.GONE);
                }
            }
        });

    }

    /**
     * 初始化历史登录记录
     */
    private void initHistory() {
        if (adapter == null) {
            // The callback fills the account or phone name field according to the tab selected at
            // tap time, not the tab active when the adapter was built.
            adapter = new PhoneAdapter(LoginActivity.this, name -> {
                if (tabAccountTv.isSelected()) {
                    accountNameEt.setText(name);
                } else {
                    phoneNameEt.setText(name);
                }
            });
            recyclerView.setAdapter(adapter);
        }
        // Pieces are split on commas and empty ones are skipped, so ",alice,bob" adds alice and
        // bob.
        String history = LocalHelper.getPhoneTemp(this);
        if (!TextUtils.isEmpty(history)) {
            String[] array = history.split(",");
            for (String item : array) {
                if (!TextUtils.isEmpty(item)) {
                    adapter.add(item);
                }
            }
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // With more than five names the list is capped at 200dp, so for example 6 names scroll
        // inside 200dp; five or fewer wrap their content.
        if (adapter.getItemCount() > 5) {
            params.height = DisplayUtils.dip2px(this, 200);
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(params);
    }

    /**
     * 打印机权限
     */
    int PERMISSION_REQUEST_COARSE_LOCATION = 2;

    private void initPrintPermission() {
        // Runtime permission requests exist only from API 23 (M); below that nothing is requested
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
        }
    }

    @OnClick({R.id.flayout_jxz, R.id.flayout_ywc})
    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.flayout_jxz:
                updateTabView(0);
                // Both branches hide the keyboard through accountNameEt, whichever field had
                // focus.
                KeyboardUtils.hideKeyBoard(this, accountNameEt);
                break;
            case R.id.flayout_ywc:
                updateTabView(1);
                KeyboardUtils.hideKeyBoard(this, accountNameEt);
                break;
        }
    }

    /**
     * Index 0 shows the password mode and 1 the code mode, swapping tab selection, underline and
     * form; any other index changes nothing.
     */
    private void updateTabView(int index) {
        switch (index) {
            case 0:
                tabAccountTv.setSelected(true);
                tabPhoneTv.setSelected(false);
                tabPwdLine.setVisibility(View.VISIBLE);
                tabCodeLine.setVisibility(View.GONE);

                accountLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                break;
            case 1:
                tabAccountTv.setSelected(false);
                tabPhoneTv.setSelected(true);
                tabPwdLine.setVisibility(View.GONE);
                tabCodeLine.setVisibility(View.VISIBLE);

                accountLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 登录
     */
    @OnClick(R.id.tv_login)
    public void onLoginClick() {
        // Fields are checked in order (name first, then secret), so only the first missing one is
        // reported and no request is sent.
        if (tabAccountTv.isSelected()) {
            String name = accountNameEt.getText().toString();
            String pwd = accountPwdEt.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast("请输入账号");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码");
                return;
            }
            // Password mode passes a null code; the code branch below passes a null password
            // instead.
            userLogin("pwd", name, pwd, null);
        } else {
            String phone = phoneNameEt.getText().toString();
            String vcode = phonePwdEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(vcode)) {
                showToast("请输入验证码");
                return;
            }
            userLogin("vcode", phone, null, vcode);
        }

    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.tv_code)
    public void onCodeClick() {
        // Only the phone number is checked; the request is sent with the mode "login".
        String phone = phoneNameEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        getCode(phone, "login");
    }

    /**
     * 登录接口
     *
     * @param mode     登录类型（pwd：密码方式，vcode：验证码方式）
     * @param name     用户名
     * @param password 密码
     * @param vcode    验证码
     */
    public void userLogin(String mode, final String name, String password, String vcode) {
        // The JPush registration id is sent with every login request, whichever mode is used.
        String registrationId = JPushInterface.getRegistrationID(this);
        Log.e("login", "========registrationId=" + registrationId);
        // The loading view shown here is hidden in both onSuccess and onFail.
        showBaseLoading(null);
        addSubscriber(model.userLogin(mode, name, password, vcode, registrationId), new BaseSubscriber<HttpResult<UserInfoEntity>>() {
            @Override
            protected void onSuccess(HttpResult<UserInfoEntity> result) {
                hideBaseLoading();
                //保存登录历史记录
                String history = LocalHelper.getPhoneTemp(LoginActivity.this);
                // A name is appended only when it is not already one of the stored names. An
                // empty history yields ",name", and initHistory drops the empty leading piece.
                if (TextUtils.isEmpty(history) || !Arrays.asList(history.split(",")).contains(name)) {
                    LocalHelper.setPhoneTemp(LoginActivity.this, history + "," + name);
                    initHistory();
                }
                // Clears the static logout flag on TokenErrorEvent before the new user info is
                // stored.
                TokenErrorEvent.logout = false;
                UserHelper.saveUserInfo(LoginActivity.this, result.data, false);
                Bundle bundle = new Bundle();
                // MainActivity receives flag 100 here, while the token path in initViews starts it
                // with no bundle.
                bundle.putInt("flag", 100);
                startActivity(MainActivity.class, bundle);
                // Finishing removes the login screen, so going back from MainActivity does not
                // return to it.
                finish();
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone 电话号码
     * @param mode  类型
     */
    public void getCode(String phone, String mode) {
        // The code button stays disabled until the request ends, and both callbacks enable it
        // again, so a pending request cannot be sent twice from it.
        codeTv.setEnabled(false);
        showBaseLoading(null);
        addSubscriber(model.getCode(phone, mode), new BaseSubscriber<HttpResult<CodeEntity>>() {
            @Override
            protected void onSuccess(HttpResult<CodeEntity> result) {
                hideBaseLoading();
                showToast("验证码已发送成功");
                codeTv.setEnabled(true);
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
                codeTv.setEnabled(true);
            }
        });
    }

    @OnClick(R.id.layout_privacy)
    public void onPrivacyClick() {
        // WebViewActivity reads the page address from the "url" key of this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://shop.example/site/privacy.html");
        startActivity(WebViewActivity.class, bundle);
    }

}
