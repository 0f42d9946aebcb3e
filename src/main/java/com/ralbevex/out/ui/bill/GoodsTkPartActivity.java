/*
 * Loads the goods of one order from the server, shows each as a row with a tick box, and passes
 * the ticked goods on to GoodsTkPartConfirmActivity. initViews reads the order id, order type,
 * position and status from the intent extras and then calls getData. The success callback of
 * getData stores the goods and calls initGoods. Each tick box flips the check flag on the same
 * GoodsTkInfo2Entry object held in goods, so getGoodsJson reads the user's choices straight from
 * that list. onSubmit forwards the original extras plus the ticked items and closes this screen.
 */
package com.ralbevex.out.ui.bill;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.GoodsTkInfo2Entry;
import com.ralbevex.out.entity.GoodsTkInfoEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsTkPartActivity extends BaseActivity{

    @BindView(R.id.layout_goods)
    LinearLayout goodsLayout;
    private String wm_order_id_view;
    private String order_type;
    private LayoutInflater inflater;
    private UserModel model;
    private List<GoodsTkInfo2Entry> goods;
    /**
     * Kept as a field because onSubmit adds the selected items to this same bundle and forwards
     * it. It is null when the activity was started without extras.
     */
    Bundle bundle;
    private int position;
    private int status;

    @Override
    public void initViews() {
        super.initViews();
        inflater = LayoutInflater.from(this);
        model = new UserModel();

        // Without extras the id and type stay null and position and status stay 0, but getData
        // still runs.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            wm_order_id_view = bundle.getString("wm_order_id_view");
            order_type = bundle.getString("order_type");
            position = bundle.getInt("position");
            status = bundle.getInt("status");
        }

        getData();
    }
    @Override
    protected int createLayout() {
        return R.layout.activity_goodstk_part;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void getData() {
        showBaseLoading(null);
        addSubscriber(model.goodsTkPartInfo(wm_order_id_view, order_type), new BaseSubscriber<HttpResult<GoodsTkInfoEntry>>() {
            @Override
            protected void onSuccess(HttpResult<GoodsTkInfoEntry> result) {
                // The binding's unbind sets goodsLayout to null, so a response that arrives after
                // that point leaves the views alone.
                if (goodsLayout != null) {
                    hideBaseLoading();
                    goods = result.data.goods;
                    initGoods();
                }
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                hideBaseLoading();
            }
        });
    }
    private void initGoods() {
        // Clearing first means a repeat call rebuilds the rows instead of appending duplicates.
        goodsLayout.removeAllViews();
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                GoodsTkInfo2Entry entry = goods.get(i);

                View view = inflater.inflate(R.layout.layout_goods_part_info, null);
                FrescoImageView img_avatar = view.findViewById(R.id.img_avatar);
                ImageView img_check = view.findViewById(R.id.img_check);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_price = view.findViewById(R.id.tv_price);
                TextView tv_count = view.findViewById(R.id.tv_count);

                img_avatar.setImageUri(entry.pic_url_small);
                tv_name.setText(entry.goods_name);
                tv_price.setText(entry.price);
                tv_count.setText(" x" + entry.quantity);
                img_check.setImageResource(entry.check ? R.drawable.ic_select_p : R.drawable.ic_select_n);

                // The listener captures this row's entry, so each tick box toggles only its own
                // item. The selection state lives on the entry, not on the view.
                img_check.setOnClickListener((v) -> {
                    entry.check = !entry.check;
                    img_check.setImageResource(entry.check? R.drawable.ic_select_p : R.drawable.ic_select_n);
                });
                goodsLayout.addView(view);
            }
        }
    }
    /**
     * Walks goods in order and keeps the ticked entries. With three goods where the first and
     * third are ticked, it returns those two in that order. It returns an empty list when nothing
     * has been loaded.
     */
    private List<GoodsTkInfo2Entry> getGoodsJson() {

        List<GoodsTkInfo2Entry> items = new ArrayList<>();
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                GoodsTkInfo2Entry entry = goods.get(i);
                if (entry.check) {
                    items.add(entry);
                }
            }
        }
        return items;
    }

    @OnClick(R.id.tv_submit)
    public void onSubmit() {

        List<GoodsTkInfo2Entry> items = getGoodsJson();
        if (items == null || items.isEmpty()) {
            showToast("请先选择退差价商品");
            return;
        }
        // The list comes from getGoodsJson as an ArrayList, so the cast holds. The confirm screen
        // reads it back under the key "item", together with the extras this screen was started
        // with.
        bundle.putParcelableArrayList("item", (ArrayList<? extends Parcelable>) items);
        startActivity(GoodsTkPartConfirmActivity.class, bundle);
        // Finishing here means backing out of the confirm screen does not return to this selection
        // list.
        finish();
    }


}
