/*
 * Lets the user set a new password. onSaveClick requires both fields to be non-empty and then
 * calls savePwd. savePwd sends both values through UserModel behind a loading indicator. On
 * success it confirms and closes the screen; on failure it shows the server's message and stays
 * open.
 */
package com.ralbevex.out.ui.me;

import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.ui.model.UserModel;

/**
 * 修改密码
 */
public class PwdSettingActivity extends BaseActivity {
    @BindView(R.id.et_pwd)
    EditText pwdEt;
    @BindView(R.id.et_re_pwd)
    EditText rePwdEt;


    private UserModel model;
    @Override
    public void initViews() {
        model = new UserModel();
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_pwdsetting_layout;
    }

    @OnClick(R.id.tv_login)
    public void onSaveClick(){
        String pwd = pwdEt.getText().toString();
        String rePwd = rePwdEt.getText().toString();
        // Only emptiness is checked here. The two entries are not compared on this side; both are
        // sent as typed.
        if (TextUtils.isEmpty(pwd)){
            showToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(rePwd)){
            showToast("请输入确认密码");
            return;
        }
        savePwd(pwd, rePwd);
    }

    public void savePwd(String pwd , String rePwd){
        showBaseLoading(null);
        addSubscriber(model.savePwd(pwd, rePwd), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult result) {
                hideBaseLoading();
                showToast("保存成功");
                // Closing only after success keeps the typed values on screen when a save fails.
                finish();
            }

            @Override
            protected void onFail(String message) {
                hideBaseLoading();
                showToast(message);
            }
        });
    }
}
