/*
 * Edits two shop switches, is_customer and is_business, which are read from stored user info when
 * the screen opens. Toggling the business switch also writes the push-notify setting at once.
 * Leaving through the back row or the back key sends both switch states to the server as 1 or 0.
 * The screen closes whether the save succeeds or fails.
 */
package com.ralbevex.out.ui.me;

import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.UserHelper;

public class XiaoPiaoSettingActivity extends BaseActivity {

    @BindView(R.id.switch_customer)
    Switch switchCustomer;
    @BindView(R.id.switch_business)
    Switch switchBusiness;

    private UserModel userModel;

    @Override
    protected int createLayout() {
        return R.layout.activity_xiaopiaosetting_layout;
    }

    @Override
    public void initViews() {
        userModel = new UserModel();

        UserInfoEntity userInfo = UserHelper.getUserInfo(this);

        // Each switch starts checked only when its stored value is exactly 1.
        switchCustomer.setChecked(userInfo.shopdetail.is_customer == 1);
        switchBusiness.setChecked(userInfo.shopdetail.is_business == 1);

        // Only the business switch writes a local setting immediately; the customer switch is
        // saved only on exit.
        switchBusiness.setOnCheckedChangeListener((buttonView, isChecked) -> {
            UserHelper.setPushNotify(this, isChecked);
        });

    }

    @OnClick(R.id.tv_back)
    public void onBackClick() {
        saveXiaoPiao();
    }

    /**
     * Does not call super, so the screen closes only from saveXiaoPiao's callbacks, after the
     * request ends.
     */
    @Override
    public void onBackPressed() {
        saveXiaoPiao();
    }

    public void saveXiaoPiao() {
        showBaseLoading(null);
        // Business goes first and customer second, each sent as 1 when checked and 0 otherwise.
        addSubscriber(userModel.setXiaoPiao(switchBusiness.isChecked() ? 1 : 0, switchCustomer.isChecked() ? 1 : 0), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult result) {
                hideBaseLoading();
                finish();
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                hideBaseLoading();
                finish();
            }
        });
    }
}
