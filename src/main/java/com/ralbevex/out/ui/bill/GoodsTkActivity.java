/*
 * Shows the refundable goods and the refund reasons for one order, whose id arrives in the intent
 * extras, and sends the user's choices to UserModel. Each item row lets the user check the item
 * and step a refund count between 1 and its quantity. Every such change sends a "calc" request
 * whose amount replaces the total shown. The submit button sends a "submit" request with the
 * checked items and the chosen reason, posts a TkOrderRefreshEvent carrying status, position and
 * the returned order, and closes. The goods entries are changed in place by the row listeners and
 * read back by getGoodsJson, and reasonStr is shared by the reason list and both requests.
 */
package com.ralbevex.out.ui.bill;

import android.os.Bundle;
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
import com.ralbevex.out.entity.GoodsJsonEntry;
import com.ralbevex.out.entity.GoodsTkInfo2Entry;
import com.ralbevex.out.entity.GoodsTkInfoEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.OrderEntity;
import com.ralbevex.out.events.TkOrderRefreshEvent;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  商品退款
 */
public class GoodsTkActivity extends BaseActivity {
    @BindView(R.id.layout_goods)
    LinearLayout goodsLayout;
    @BindView(R.id.layout_reason)
    LinearLayout reasonLayout;
    @BindView(R.id.tv_total_price)
    TextView totalPriceTv;

    /**
     * Order id sent with every request. It is null when the intent has no extras.
     */
    private String wm_order_id_view;
    private UserModel model;
    private List<GoodsTkInfo2Entry> goods;
    private LayoutInflater inflater;
    /**
     * The reason last tapped. It is null until the user picks one, and it is sent as is.
     */
    private String reasonStr;
    /**
     * status and position are only carried back in the TkOrderRefreshEvent after a submit.
     */
    private int status;
    private int position;

    @Override
    protected int createLayout() {
        return R.layout.activity_goodstk;
    }

    @Override
    public void initViews() {
        super.initViews();
        inflater = LayoutInflater.from(this);
        model = new UserModel();
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            wm_order_id_view = extras.getString("wm_order_id_view");
            position = extras.getInt("position");
            status = extras.getInt("status");
        }
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void getData(){
        showBaseLoading(null);
        addSubscriber(model.goodsTkInfo(wm_order_id_view), new BaseSubscriber<HttpResult<GoodsTkInfoEntry>>() {
            @Override
            protected void onSuccess(HttpResult<GoodsTkInfoEntry> data) {
                // goodsLayout is null once the bindings are cleared. A late response is then
                // dropped before any view is touched.
                if(goodsLayout == null){
                    return;
                }
                hideBaseLoading();
                goods = data.data.goods;
                initGoods();
                initReason(data.data.reason);
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                hideBaseLoading();
            }
        });
    }

    public void submitTk(final String handle, String wm_order_id_view, String reason){
        // With nothing checked, no request is sent, so during "calc" the total keeps its last
        // value.
        List<GoodsJsonEntry> list = getGoodsJson();
        if(list == null || list.isEmpty()){
            return;
        }
        showBaseLoading(null);
        addSubscriber(model.submitTk(handle, wm_order_id_view, list, reason, null), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> data) {
                if(goodsLayout == null){
                    return;
                }
                hideBaseLoading();
                // "calc" only refreshes the total. Any other handle counts as a final submit that
                // notifies listeners and closes the screen.
                if("calc".equals(handle)){
                    totalPriceTv.setText(data.data.amount);
                }else {
                    EventBus.getDefault().post(new TkOrderRefreshEvent(status, position, data.data));
                    showToast("提交成功");
                    finish();
                }
            }

            @Override
            protected void onFail(String msg) {
                showToast(msg);
                hideBaseLoading();
            }
        });
    }

    private void initGoods(){
        goodsLayout.removeAllViews();
        if(goods == null){
            return;
        }
        for(int i=0;i<goods.size();i++){
            View view = inflater.inflate(R.layout.layout_goods_info, null);
            FrescoImageView imgAvatar = view.findViewById(R.id.img_avatar);
            ImageView imgCheck = view.findViewById(R.id.img_check);
            TextView tvName = view.findViewById(R.id.tv_name);
            TextView tvPrice = view.findViewById(R.id.tv_price);
            TextView tvCount = view.findViewById(R.id.tv_count);
            TextView tvReduce = view.findViewById(R.id.tv_reduce);
            TextView tvAdd = view.findViewById(R.id.tv_add);
            TextView tvShowCount = view.findViewById(R.id.tv_show_count);
            GoodsTkInfo2Entry entry = goods.get(i);
            imgAvatar.setImageUri(entry.pic_url_small);
            tvName.setText(entry.goods_name);
            tvPrice.setText(entry.price);
            tvCount.setText(" x" + entry.quantity);
            // The refund count restarts at 1 every time the rows are built, while the checked
            // state comes from the loaded data.
            entry.showCount = 1;
            tvShowCount.setText(entry.showCount+"");
            imgCheck.setImageResource(entry.check ? R.drawable.ic_select_p : R.drawable.ic_select_n);
            // Minus stops at 1 and plus stops at quantity. For example, with quantity 3 the count
            // goes 1, 2, 3, and further plus taps do nothing and send no request.
            tvReduce.setOnClickListener(v -> {
                if(entry.showCount > 1){
                    entry.showCount --;
                    tvShowCount.setText(entry.showCount+"");
                    submitTk("calc", wm_order_id_view, reasonStr);
                }
            });
            tvAdd.setOnClickListener(v -> {
                if(entry.showCount < entry.quantity){
                    entry.showCount ++;
                    tvShowCount.setText(entry.showCount+"");
                    submitTk("calc", wm_order_id_view, reasonStr);
                }
            });
            // Toggling the check changes which items getGoodsJson includes, and the total is then
            // recalculated.
            imgCheck.setOnClickListener(v -> {
                entry.check = !entry.check;
                imgCheck.setImageResource(entry.check ? R.drawable.ic_select_p : R.drawable.ic_select_n);
                submitTk("calc", wm_order_id_view, reasonStr);
            });
            goodsLayout.addView(view);
        }
    }

    /**
     * Builds one entry for each checked item, with refund_num set to its current count. For
     * example, if only the second of two items is checked with a count of 2, the result is one
     * entry with that item's ordetail_id and 2.
     */
    private List<GoodsJsonEntry> getGoodsJson(){
        List<GoodsJsonEntry> list = new ArrayList<>();
        if(goods == null){
            return list;
        }
        for(int i=0;i<goods.size();i++){
            GoodsTkInfo2Entry entry = goods.get(i);
            if(entry.check){
                GoodsJsonEntry gEntry = new GoodsJsonEntry();
                gEntry.ordetail_id = entry.ordetail_id;
                gEntry.refund_num = entry.showCount;
                list.add(gEntry);
            }
        }
        return list;
    }

    /**
     * Rebuilds every reason row on each tap and marks the rows whose text equals reasonStr, which
     * gives single selection by value.
     */
    private void initReason(List<String>list){
        reasonLayout.removeAllViews();
        if(list == null){
            return;
        }
        for(int i=0;i<list.size();i++){
            View view = inflater.inflate(R.layout.layout_goods_reson, null);
            ImageView checkImg = view.findViewById(R.id.img_check);
            TextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(list.get(i));
            if(list.get(i).equals(reasonStr)){
                checkImg.setImageResource(R.drawable.ic_select_p);
            }else {
                checkImg.setImageResource(R.drawable.ic_select_n);
            }
            // The tag carries the reason text, which the click handler reads back.
            view.setTag(list.get(i));
            view.setOnClickListener(v -> {
                reasonStr = (String) v.getTag();
                // Redraws the same captured list so the check mark moves to the tapped reason.
                initReason(list);
            });
            reasonLayout.addView(view);
        }
    }

    @OnClick(R.id.tv_submit)
    public void onSubmit(){
        // The same empty check runs in submitTk, but here the user is shown a toast instead of
        // nothing happening.
        List<GoodsJsonEntry> list = getGoodsJson();
        if(list == null || list.isEmpty()){
            showToast("请先选择退款商品");
            return;
        }
        submitTk("submit", wm_order_id_view, reasonStr);
    }
}
