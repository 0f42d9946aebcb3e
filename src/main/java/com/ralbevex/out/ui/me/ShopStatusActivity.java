/*
 * Shows and toggles the open or closed state of one shop type, passed in as a serialized
 * ShopStatusEntry under the "item" key. initViews reads that entry once to set the title, and
 * shows the bill button only when is_prebook is "1". onResume reloads the avatar from stored user
 * info and redraws the time, status text and toggle label from the current entry. The toggle sends
 * the online or offline request and then swaps in the response entry with the same shop_type. The
 * time and bill screens return an edited entry. Each of these updates redraws the screen by
 * calling onResume directly.
 */
package com.ralbevex.out.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ShopInfoEntry;
import com.ralbevex.out.entity.ShopStatusEntry;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.FrescoImageView;

import java.util.List;

/**
 * 营业状态
 */
public class ShopStatusActivity extends BaseActivity {

    @BindView(R.id.tv_status)
    TextView statusTv;

    @BindView(R.id.tv_status_txt)
    TextView statusTxtTv;

    @BindView(R.id.tv_shop_time)
    TextView timeTv;

    @BindView(R.id.tv_bill)
    TextView billTv;

    @BindView(R.id.img_avatar)
    FrescoImageView avatarImg;

    @BindView(R.id.tv_title)
    TextView titleTv;

    private UserInfoEntity userInfoEntity;

    private UserModel model;

    /**
     * The entry this screen works on. It is null when the intent had no extras or no entry; then
     * every click handler does nothing and the labels keep their layout text.
     */
    private ShopStatusEntry item;

    @Override
    protected int createLayout() {
        return R.layout.activity_shopstatus_layout;
    }

    @Override
    public void initViews() {
        model = new UserModel();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            item = (ShopStatusEntry) bundle.getSerializable("item");
            if (item != null) {
                titleTv.setText(item.shop_type_name + "营业状态");
                billTv.setVisibility("1".equals(item.is_prebook) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfoEntity = UserHelper.getUserInfo(this);
        avatarImg.setImageUri(userInfoEntity.shopdetail.avatar);
        initStatus();
    }

    private void initStatus() {
        if (item != null) {
            timeTv.setText("营业时间 " + item.shipping_time);
            statusTxtTv.setText(item.status_showname);
            try {
                // status_showcolor is expected without the leading #. If parseColor rejects the
                // value, the exception is printed and the text keeps its previous color.
                statusTxtTv.setTextColor(Color.parseColor("#" + item.status_showcolor));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When is_online is "1" the button offers to stop business, otherwise to resume, and
            // onStatusClick uses the same test to choose the request.
            statusTv.setText("1".equals(item.is_online) ? "停止营业" : "恢复营业");
        }
    }

    @OnClick(R.id.tv_time)
    public void onTimeClick() {
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", item);
            // The entry goes out under the same "item" key, and the edited entry comes back to
            // onActivityResult.
            startActivityForResult(ShopTimeActivity.class, bundle, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The time and bill screens both use request code 1000, so an entry returned by either one
        // is accepted here.
        if (Activity.RESULT_OK == resultCode && requestCode == 1000) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ShopStatusEntry entry = (ShopStatusEntry) bundle.getSerializable("item");
                if (entry != null) {
                    this.item = entry;
                    // onResume is called directly to redraw from the new entry, which also
                    // re-reads the stored user info and avatar.
                    onResume();
                }
            }
        }
    }

    @OnClick(R.id.tv_status)
    public void onStatusClick() {
        // A null item falls through to setOnLine, which returns at once on its own null check.
        if (item != null && "1".equals(item.is_online))
            setOffLine();
        else
            setOnLine();
    }

    public void setOnLine() {
        if (item == null)
            return;
        showBaseLoading(null);
        addSubscriber(model.setOnLine(item.shop_type), new BaseSubscriber<HttpResult<ShopInfoEntry>>() {
            @Override
            protected void onSuccess(HttpResult<ShopInfoEntry> result) {
                hideBaseLoading();
                List<ShopStatusEntry> list = result.data.shop_status;
                // Only the entry with the same shop_type is taken. For example, toggling shop_type
                // "2" picks the response's "2" entry even if others come first. If none matches,
                // the old entry stays and the redraw shows no change.
                for (ShopStatusEntry entry : list) {
                    if (item.shop_type.equals(entry.shop_type)) {
                        item = entry;
                        break;
                    }
                }
                onResume();
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    public void setOffLine() {
        if (item == null)
            return;
        showBaseLoading(null);
        // Same flow as setOnLine except for the request. The response lists every shop type's
        // status and is searched the same way.
        addSubscriber(model.setOffLine(item.shop_type), new BaseSubscriber<HttpResult<ShopInfoEntry>>() {
            @Override
            protected void onSuccess(HttpResult<ShopInfoEntry> result) {
                hideBaseLoading();
                List<ShopStatusEntry> list = result.data.shop_status;
                for (ShopStatusEntry entry : list) {
                    if (item.shop_type.equals(entry.shop_type)) {
                        item = entry;
                        break;
                    }
                }
                onResume();
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    @OnClick(R.id.tv_bill)
    public void onBillSettingClick() {
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", item);
            // Shares request code 1000 with the time screen, so the result is applied only if it
            // comes back as a ShopStatusEntry under "item".
            startActivityForResult(BillSettingActivity.class, bundle, 1000);
        }
    }
}
