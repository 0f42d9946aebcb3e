/*
 * Shows the goods chosen on the previous screen, lets the user type an actual weight for each, and
 * submits those weights for the order. initViews takes the chosen items from the "item" extra and
 * builds one row per item. Each row's text field writes its text straight into that item's
 * actual_weight. On submit, getGoodsJson turns every item with a non-empty weight into a
 * GoodsJson2Entry. submitTk then sends them, and on success it posts a TkOrderRefreshEvent and
 * closes the screen.
 */
package com.ralbevex.out.ui.bill;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.GoodsJson2Entry;
import com.ralbevex.out.entity.GoodsTkInfo2Entry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.OrderEntity;
import com.ralbevex.out.events.TkOrderRefreshEvent;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsTkPartConfirmActivity extends BaseActivity{

    @BindView(R.id.layout_goods)
    LinearLayout goodsLayout;
    private String wm_order_id_view;
    private String order_type;
    private LayoutInflater inflater;
    private UserModel model;
    private List<GoodsTkInfo2Entry> goods;
    private int position;
    private int status;
    /**
     * Refers to the same list object as goods: the parcelled items read from the extras.
     */
    List<GoodsTkInfo2Entry> list;


    @Override
    public void initViews() {
        super.initViews();
        inflater = LayoutInflater.from(this);
        model = new UserModel();

        // Rows are built only when extras are present. Without extras the layout stays empty, and
        // submitting shows the weight prompt because goods is null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wm_order_id_view = bundle.getString("wm_order_id_view");
            order_type = bundle.getString("order_type");
            position = bundle.getInt("position");
            status = bundle.getInt("status");
            list = bundle.getParcelableArrayList("item");
            goods = list;
            initGoods();
        }
    }
    @Override
    protected int createLayout() {
        return R.layout.activity_goodstk_part_confirm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void initGoods() {
        goodsLayout.removeAllViews();
        if (goods != null) {
            for (int i = 0; i < goods.size(); i++) {
                GoodsTkInfo2Entry entry = goods.get(i);

                View view = inflater.inflate(R.layout.layout_goods_part_confrim, null);
                FrescoImageView img_avatar = view.findViewById(R.id.img_avatar);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_price = view.findViewById(R.id.tv_price);
                TextView tv_count = view.findViewById(R.id.tv_count);
                TextView tv_weight = view.findViewById(R.id.tv_weight);
                TextView tv_weight_unit = view.findViewById(R.id.tv_weight_unit);
                EditText et_weight = view.findViewById(R.id.et_weight);

                // afterTextChanged fires on every edit, so actual_weight always mirrors the
                // field's current text. Clearing the field leaves an empty string, which
                // getGoodsJson then skips.
                et_weight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        entry.actual_weight = s.toString();
                    }
                });
                img_avatar.setImageUri(entry.pic_url_small);
                tv_name.setText(entry.goods_name);
                tv_price.setText(entry.price);
                // Joins weight and unit with no separator, while tv_weight_unit shows the unit on
                // its own.
                tv_weight.setText(entry.weight + entry.weight_unit);
                tv_weight_unit.setText(entry.weight_unit);
                tv_count.setText(" x" + entry.quantity);
                goodsLayout.addView(view);
            }
        }
    }

    /**
     * Keeps only items whose weight text is non-empty and copies their ordetail_id and
     * actual_weight. With two items where only the second has a weight typed, the result holds one
     * entry, for the second item. Item order is preserved.
     */
    private List<GoodsJson2Entry> getGoodsJson() {

        List<GoodsJson2Entry> items = new ArrayList<>();
        if (goods != null) {
            GoodsJson2Entry entry;
            for (int i = 0; i < goods.size(); i++) {
                GoodsTkInfo2Entry goodsInfo = goods.get(i);
                if (!TextUtils.isEmpty(goodsInfo.actual_weight)) {
                    entry = new GoodsJson2Entry();
                    entry.ordetail_id = goodsInfo.ordetail_id;
                    entry.actual_weight = goodsInfo.actual_weight;
                    items.add(entry);
                }
            }
        }
        return items;
    }

    @OnClick(R.id.tv_submit)
    public void onSubmit() {

        // The handle sent from this screen is always "submit".
        submitTk("submit", wm_order_id_view);
    }

    public void submitTk(String handle, String wm_order_id_view) {
        List<GoodsJson2Entry> items = getGoodsJson();
        // items is never null. An empty list means no weight was entered, so no request is sent.
        if (items == null || items.isEmpty()) {
            showToast("请先输入重量");
            return;
        }
        showBaseLoading(null);
        // The request carries the handle, the order id, the weight list, null and "3" in that
        // order. The success handler acts only while goodsLayout is still bound.
        addSubscriber(model.submitTkPart(handle, wm_order_id_view, items, null, "3"), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> result) {
                if (goodsLayout != null) {
                    hideBaseLoading();
                    // The event carries the status and position received in the extras, together
                    // with the order data returned by the server.
                    EventBus.getDefault().post(new TkOrderRefreshEvent(status, position, result.data));
                    showToast("提交成功");
                    finish();
                }
            }

            @Override
            protected void onFail(String msg) {
                // On failure the screen stays open and the typed weights remain on the entries, so
                // a second submit resends them.
                showToast(msg);
                hideBaseLoading();
            }
        });
    }


}
