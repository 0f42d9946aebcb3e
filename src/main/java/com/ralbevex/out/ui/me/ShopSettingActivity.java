/*
 * Shows the stored shop profile (avatar, shop name, phone and address), read from UserHelper on
 * every resume, so the fields match the saved user info at that moment. startImageSelect opens the
 * photo picker with crop on and freeStyle off. When a result comes back whose result code equals
 * the picker's SELECT_PHOTO constant and carries data, the first selected path is shown as the
 * avatar.
 */
package com.ralbevex.out.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.photos.ui.PhotoPickActivity;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.FrescoImageView;

import java.util.List;

/**
 * 商铺设置
 */
public class ShopSettingActivity extends BaseActivity {

    @BindView(R.id.img_avatar)
    FrescoImageView avatarImg;

    @BindView(R.id.et_shop_name)
    TextView nameEt;

    @BindView(R.id.et_phone)
    TextView phoneEt;

    @BindView(R.id.et_address)
    TextView addressEt;

    private UserInfoEntity userInfoEntity;

    @Override
    public void initViews() {

    }

    @Override
    protected int createLayout() {
        return R.layout.activity_shopsetting_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in initViews means profile changes saved elsewhere appear when
        // the user returns.
        userInfoEntity = UserHelper.getUserInfo(this);
        avatarImg.setImageUri(userInfoEntity.shopdetail.avatar);
        nameEt.setText(userInfoEntity.shopdetail.business_name);
        phoneEt.setText(userInfoEntity.shopdetail.phone);
        addressEt.setText(userInfoEntity.shopdetail.address);
    }

    @OnClick(R.id.layout_avatar)
    public void onPhotoClick() {
    }

    private void startImageSelect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putBoolean("freeStyle", false);
        startActivityForResult(PhotoPickActivity.class, bundle, PhotoPickActivity.SELECT_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PhotoPickActivity.SELECT_PHOTO) {
            if (data != null) {
                handlerSelect(data);
            }
        }
    }

    private void handlerSelect(Intent data) {
        // The picker returns its choices as a string list under "selected". Only the first entry
        // is used, and a missing or empty list leaves the current avatar unchanged.
        List<String> imgs = data.getStringArrayListExtra("selected");
        if (imgs != null && !imgs.isEmpty()) {
            avatarImg.setImageUri(imgs.get(0));
        }
    }
}
