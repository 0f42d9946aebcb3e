/*
 * Shows the merchant's avatar, business name and a list of per-shop statuses, and fetches them
 * again each time the screen resumes. initViews creates the model and attaches the status adapter,
 * so it must run before onResume triggers shopDetail. The request is registered through
 * addSubscriber. Its success callback fills the header views and hands the returned shop_status
 * entries to the adapter's replaceAll.
 */
package com.ralbevex.out.ui.me;

import android.widget.TextView;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.ShopStatusAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ShopInfoEntry;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.CommRecyclerView;
import com.ralbevex.out.widgets.FrescoImageView;

/**
 * 商家管理
 */
public class ShopManagerActivity extends BaseActivity {

    @BindView(R.id.recycler)
    CommRecyclerView recyclerView;

    @BindView(R.id.img_avatar)
    FrescoImageView avatarImg;

    @BindView(R.id.tv_name)
    TextView nameTv;

    private UserModel model;

    private ShopStatusAdapter adapter;

    @Override
    public void initViews() {
        super.initViews();
        model = new UserModel();
        adapter = new ShopStatusAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_shopmanager_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once in initViews refreshes the data whenever the user comes
        // back to this screen.
        shopDetail();
    }

    public void shopDetail() {
        showBaseLoading(null);
        String orderType = UserHelper.getOrderType(this);
        addSubscriber(model.shopDetail(orderType), new BaseSubscriber<HttpResult<ShopInfoEntry>>() {
            @Override
            protected void onSuccess(HttpResult<ShopInfoEntry> result) {
                hideBaseLoading();
                avatarImg.setImageUri(result.data.avatar);
                nameTv.setText(result.data.business_name);
                adapter.replaceAll(result.data.shop_status);
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                // The loading indicator is hidden on both outcomes, so a failed request does not
                // leave it showing.
                hideBaseLoading();
            }
        });
    }
}
