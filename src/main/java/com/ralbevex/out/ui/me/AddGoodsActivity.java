/*
 * Shows the add-goods screen from activity_addgoods_layout; tapping the img_add view, wired
 * through the @OnClick binding, opens SearchGoods2Activity, and no state is kept between taps.
 */
package com.ralbevex.out.ui.me;

import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.ui.goods.SearchGoods2Activity;

public class AddGoodsActivity extends BaseActivity {

    @Override
    protected int createLayout() {
        return R.layout.activity_addgoods_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @OnClick(R.id.img_add)
    public void onAddImgClick() {
        startActivity(SearchGoods2Activity.class);
    }
}
