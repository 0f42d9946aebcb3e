/*
 * Binds each order in a merchant order list to a card showing the header, recipient and rider
 * details, an expandable goods list, refund records, and action buttons whose visibility comes
 * from the order's btn flags. Most button taps do not change the order here. They post an event to
 * the default EventBus carrying the order, its adapter position and the list status passed to the
 * constructor. The detail, refund, price-difference and rider-map taps instead start activities
 * with Bundle extras. Both expand toggles keep their state on the OrderEntity, so a recycled card
 * shows the state of the order it is bound to.
 */
package com.ralbevex.out.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.entity.GoodsEntry;
import com.ralbevex.out.entity.GoodsRefundEntry;
import com.ralbevex.out.entity.GoodsTkEntry;
import com.ralbevex.out.entity.OrderEntity;
import com.ralbevex.out.events.BluetoothPrintEvent;
import com.ralbevex.out.events.DeliveryEvent;
import com.ralbevex.out.events.KeFuEvent;
import com.ralbevex.out.events.OrderHandleEvent;
import com.ralbevex.out.events.PickUpEvent;
import com.ralbevex.out.ui.WebViewActivity;
import com.ralbevex.out.ui.bill.GoodsTkActivity;
import com.ralbevex.out.ui.bill.GoodsTkPartActivity;
import com.ralbevex.out.ui.bill.OrderDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillHomeAdapter extends CommRecyclerAdapter<OrderEntity> {
    private Activity context;
    private LayoutInflater inflater;
    private ClipboardManager myClipboard;
    /**
     * List status this adapter was built for. It is copied unchanged into every posted event and
     * every refund Intent, so the receiver knows which list the position refers to.
     */
    private int status;
    /**
     * Shared by all rows, so the print throttle applies across the whole adapter rather than per
     * order. It starts at 0, so the first print tap always passes.
     */
    private long lastTime;//上次打印时间

    public BillHomeAdapter(@NonNull Activity context, int status) {
        super(context, R.layout.item_bill_home_layout);
        this.context = context;
        this.status = status;
        // Fetched once and reused by every copy tap.
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, OrderEntity item, int position) {
        //详情
        helper.getView().setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Tapping anywhere on the card opens the order detail screen, passing the order's view
            // id and order_type under these keys.
            Intent intent = new Intent(context, OrderDetailActivity.class);
            bundle.putString("wm_order_id_view", item.wm_order_id_view);
            bundle.putString("order_type", item.order_type);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        //商品列表展开收起
        helper.setVisible(R.id.layout_goods_info, item.isShowGoodsInfo);
        helper.setOnClickListener(R.id.tv_goods_info, v -> {
            // Flipping the flag and then redrawing every row makes the next bind show or hide the
            // goods list from the new value.
            item.isShowGoodsInfo = !item.isShowGoodsInfo;
            notifyDataSetChanged();
        });
        //打印
        helper.setOnClickListener(R.id.tv_dayin, v -> {
            // The window counts from the last accepted tap on any order. With a tap accepted at
            // 8000 ms, a tap at 12000 ms gives 4000, which is not over 5000, so the wait toast
            // shows and lastTime stays 8000. A tap at 13001 ms passes and resets lastTime.
            if (System.currentTimeMillis() - lastTime > 5000) {
                lastTime = System.currentTimeMillis();
                EventBus.getDefault().post(new BluetoothPrintEvent(item.wm_order_id_view, item.order_type));
            } else {
                ToastUtil.showToast(context, "正在打印其它订单，请稍后再打印");
            }
        });
        //客服
        helper.setOnClickListener(R.id.tv_kefu, v -> EventBus.getDefault().post(new KeFuEvent(item, position, status)));

        //预约
        helper.setBackgroundRes(R.id.layout_num, item.is_book == 0 ? R.drawable.order_v5_icon_label_black : R.drawable.order_v5_icon_label_yellow);
        // Any is_book other than 0 gets the yellow label and the highlighted title color.
        helper.setTextColorRes(R.id.tv_title, item.is_book == 0 ? R.color.c_main : R.color.c_txt_f6);
        //标题
        helper.setText(R.id.tv_day_seq, item.order_type_show + "#" + item.day_seq);
        helper.setText(R.id.tv_title, item.delivery_time_show);
        helper.setText(R.id.tv_show_status, item.show_status);
        helper.setText(R.id.tv_user_name, item.recipient_name);//收货人姓名
        helper.setOnClickListener(R.id.img_phone, v -> callPhone(item.recipient_phone));//用户电话
        helper.setText(R.id.tv_recipient_phone, item.recipient_phone);//用户电话
        // With no distance only the address is shown. Otherwise the distance is appended after " |
        // ", so address A with distance 1.2km reads "配送地址：A | 1.2km".
        if (TextUtils.isEmpty(item.delivery_distance)) {//收货地址
            helper.setText(R.id.tv_recipient_address, "配送地址：" + item.recipient_address);
        } else {
            helper.setText(R.id.tv_recipient_address, "配送地址：" + item.recipient_address + " | " + item.delivery_distance);
        }
        helper.setText(R.id.tv_shipper, item.shipper);//骑手
        helper.setText(R.id.tv_day_num, "取单号：" + item.day_num);//取餐号
        helper.setText(R.id.tv_note, "备注：" + item.note);//备注
        // This counts goods entries, not units. Two entries with quantity 3 each show 2.
        helper.setText(R.id.tv_goods_size, "共" + item.goods.size() + "件商品");
        helper.setOnClickListener(R.id.img_shipper_phone, v -> callPhone(item.shipper_phone));//骑手电话
        //商品列表
        // Child rows are rebuilt on every bind, so a recycled card never keeps goods from another
        // order.
        initGoods(helper.getView(R.id.layout_goods_info), item.goods);

        //实收金额
        if (!TextUtils.isEmpty(item.checkout_price) && item.checkout_price.startsWith("¥")) {
            // The sign is stripped only when the price starts with ¥, and replace removes every ¥
            // in it, so "¥25.5" shows as "25.5". Any other value is passed through unchanged.
            helper.setText(R.id.tv_checkout_price, item.checkout_price.replace("¥", ""));
        } else {
            helper.setText(R.id.tv_checkout_price, item.checkout_price);
        }
        //下单时间
        helper.setText(R.id.tv_ctime_show, "下单 " + item.ctime_show);
        helper.setText(R.id.tv_bill_no, "单号 " + item.wm_order_id_view);
        //复制
        helper.setOnClickListener(R.id.tv_copy, v -> {
            // This reads the displayed text, not the entity: "单号 123" copies as "123".
            myClipboard.setPrimaryClip(ClipData.newPlainText("text", ((TextView) helper.getView(R.id.tv_bill_no)).getText().toString().replaceFirst("单号 ", "")));
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        });
        //售后记录（申请退款、售后退款）
        helper.setVisible(R.id.layout_goods_tk, item.refund_log != null && !item.refund_log.isEmpty());
        // Refund rows are rebuilt on every bind, the same way as the goods rows. The surrounding
        // section is hidden when refund_log is null or empty.
        initGoodsTk(helper.getView(R.id.layout_tk), item.wm_order_id_view, item.refund_log, position, item);
        //退款商品列表展开收起
        helper.setVisible(R.id.layout_tk, item.isShowGoodsTkInfo);
        // Same pattern as the goods toggle: the flag lives on the entity and every row is redrawn.
        helper.setOnClickListener(R.id.tv_goods_info_tk, v -> {
            item.isShowGoodsTkInfo = !item.isShowGoodsTkInfo;
            notifyDataSetChanged();
        });
        // Each of these buttons shows only when its flag is exactly 1, and any other value hides
        // it. The delivery button depends instead on delivery_btn being non-null and non-empty.
        helper.setVisible(R.id.tv_part_refund_difference, item.btn.part_refund_difference == 1 ? View.VISIBLE : View.GONE);//申请部分退差价
        helper.setVisible(R.id.tv_partial_refund, item.btn.partial_refund == 1 ? View.VISIBLE : View.GONE);//售后退款
        helper.setVisible(R.id.tv_confirm_order, item.btn.confirm_order == 1 ? View.VISIBLE : View.GONE);//接单
        helper.setVisible(R.id.tv_cancel_order, item.btn.cancel_order == 1 ? View.VISIBLE : View.GONE);//取消
        helper.setVisible(R.id.tv_complete_order, item.btn.complete_order == 1 ? View.VISIBLE : View.GONE);//完成
        helper.setVisible(R.id.tv_pickup, item.btn.pickup == 1 ? View.VISIBLE : View.GONE);//自取
        helper.setVisible(R.id.tv_delivery, item.delivery_btn != null && !item.delivery_btn.isEmpty() ? View.VISIBLE : View.GONE);//配送按钮
        //自取
        helper.setOnClickListener(R.id.tv_pickup, v -> EventBus.getDefault().post(new PickUpEvent(item, position, status)));
        //配送按钮
        helper.setOnClickListener(R.id.tv_delivery, v -> EventBus.getDefault().post(new DeliveryEvent(item, position, status)));
        //接单
        helper.setOnClickListener(R.id.tv_confirm_order, v -> EventBus.getDefault().post(new OrderHandleEvent("confirm_order", item.wm_order_id_view, null, position, status, item)));
        //取消
        helper.setOnClickListener(R.id.tv_cancel_order, v -> EventBus.getDefault().post(new OrderHandleEvent("cancel_order", item.wm_order_id_view, null, position, status, item)));
        //完成
        helper.setOnClickListener(R.id.tv_complete_order, v -> EventBus.getDefault().post(new OrderHandleEvent("complete_order", item.wm_order_id_view, null, position, status, item)));

        //售后退款
        helper.setOnClickListener(R.id.tv_partial_refund, v -> {
            // The refund screen gets the order id, the list status and this row's position. The
            // price-difference screen below also gets order_type.
            Intent intent = new Intent(context, GoodsTkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("wm_order_id_view", item.wm_order_id_view);
            bundle.putInt("status", status);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        //申请部分退差价
        helper.setOnClickListener(R.id.tv_part_refund_difference, v -> {
            Intent intent = new Intent(context, GoodsTkPartActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("wm_order_id_view", item.wm_order_id_view);
            bundle.putString("order_type", item.order_type);
            bundle.putInt("status", status);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        //骑手地图
        helper.setVisible(R.id.img_deliver_address, !TextUtils.isEmpty(item.ridermap_url) ? View.VISIBLE : View.GONE);
        // The icon shows only when ridermap_url is non-empty, and tapping it opens that URL in
        // WebViewActivity.
        helper.setOnClickListener(R.id.img_deliver_address, v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", item.ridermap_url);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        // Each tag shows only when its flag equals 1.
        helper.setVisible(R.id.tv_favorite_tag, item.is_favorites == 1);
        helper.setVisible(R.id.tv_first_tag, item.is_poi_first_order == 1);
    }

    /**
     * Clears the container, then inflates one row per entry, so data must be non-null. An empty
     * list leaves the container empty. Entries with is_subsidy equal to 1 use the subsidy layout.
     */
    private void initGoods(LinearLayout layout, List<GoodsEntry> data) {
        layout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            GoodsEntry entry = data.get(i);
            // Inflating with a null parent drops the root layout params from the row XML, so
            // LinearLayout's defaults apply when the row is added.
            View v = inflater.inflate(entry.is_subsidy == 1 ? R.layout.layout_bill_goods_item_butie : R.layout.layout_bill_goods_item, null);
            TextView tv_goods_name = v.findViewById(R.id.tv_goods_name);
            TextView tv_goods_qt = v.findViewById(R.id.tv_goods_qt);
            TextView tv_goods_price = v.findViewById(R.id.tv_goods_price);
            RecyclerView recyclerView = v.findViewById(R.id.recycler_tag);
            tv_goods_name.setText(entry.goods_name);
            tv_goods_qt.setText("x" + entry.quantity);
            // Subsidy rows always show the quantity in white. Other rows use c_ff3 for quantities
            // above 1 and c_main otherwise.
            if (entry.is_subsidy == 1) {
                tv_goods_qt.setTextColor(Color.WHITE);
            } else {
                tv_goods_qt.setTextColor(entry.quantity > 1 ? context.getResources().getColor(R.color.c_ff3) : context.getResources().getColor(R.color.c_main));
            }
            // Quantity 2 or more is drawn in fake bold and quantity 1 is not. Every row is freshly
            // inflated, so the bold setting never leaks between rows.
            if (entry.quantity > 1) {
                tv_goods_qt.getPaint().setFakeBoldText(true);
            }
            tv_goods_price.setText(entry.price);
            // Only layouts that contain recycler_tag get a tag strip. Each row builds its own
            // horizontal manager and TagAdapter, and a null tag list leaves the strip empty.
            if (recyclerView != null) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                TagAdapter adapter = new TagAdapter(context);
                recyclerView.setAdapter(adapter);
                if (entry.tag != null) adapter.replaceAll(entry.tag);
            }
            layout.addView(v);
        }
    }

    /**
     * Builds one row per refund record. A null list leaves the container empty, and each record's
     * goods list must be non-null. The row's time is wrapped in full-width parentheses.
     */
    private void initGoodsTk(LinearLayout layout, String wm_order_id_view, List<GoodsRefundEntry> list, int position, OrderEntity order) {
        layout.removeAllViews();
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            GoodsRefundEntry entry = list.get(i);
            View v = inflater.inflate(R.layout.layout_tk, null);
            TextView tv_goods_price_tk = v.findViewById(R.id.tv_goods_price_tk);
            TextView tv_goods_reason_tk = v.findViewById(R.id.tv_goods_reason_tk);
            TextView tv_goods_tk_status = v.findViewById(R.id.tv_goods_tk_status);
            TextView tv_goods_tk_time = v.findViewById(R.id.tv_goods_tk_time);
            TextView tv_tk_refuse = v.findViewById(R.id.tv_tk_refuse);//拒绝
            TextView tv_tk_agree = v.findViewById(R.id.tv_tk_agree);//同意

            tv_goods_tk_status.setText(entry.status_show);
            tv_goods_tk_time.setText("（" + entry.ctime_show + "）");
            tv_goods_price_tk.setText(entry.amount);
            tv_goods_reason_tk.setText(entry.reason);
            // Reject and agree show only when their flag is exactly 1.
            tv_tk_refuse.setVisibility(1 == entry.btn.reject_refund ? View.VISIBLE : View.GONE);
            tv_tk_agree.setVisibility(1 == entry.btn.agree_refund ? View.VISIBLE : View.GONE);
            // These post tk_refuse and tk_agree with this record's refund_id, where the
            // order-level actions pass null instead.
            tv_tk_refuse.setOnClickListener(view -> EventBus.getDefault().post(new OrderHandleEvent("tk_refuse", wm_order_id_view, entry.refund_id, position, status, order)));
            tv_tk_agree.setOnClickListener(view -> EventBus.getDefault().post(new OrderHandleEvent("tk_agree", wm_order_id_view, entry.refund_id, position, status, order)));
            //退款商品列表
            LinearLayout layout_goods_info_tk = v.findViewById(R.id.layout_goods_info_tk);
            // The layout is freshly inflated, so this clears only whatever the layout file itself
            // put inside the container.
            layout_goods_info_tk.removeAllViews();
            for (int j = 0; j < entry.goods.size(); j++) {
                GoodsTkEntry goods = entry.goods.get(j);
                View view = inflater.inflate(R.layout.layout_bill_goods_item_tk, null);
                TextView tv_goods_name = view.findViewById(R.id.tv_goods_name);
                TextView tv_goods_price = view.findViewById(R.id.tv_goods_price);
                // Name and count are joined, so goods "Rice" with num 2 reads "Rice x2".
                tv_goods_name.setText(goods.goods_name + " x" + goods.num);
                tv_goods_price.setText(goods.amount);
                layout_goods_info_tk.addView(view);
            }
            layout.addView(v);
        }
    }

    /***
     * 拨打电话
     */
    public void callPhone(String phoneNum) {
        // Numbers longer than 11 characters are cut to their first 11. For example, a 13-character
        // value keeps indices 0 to 10.
        if (!TextUtils.isEmpty(phoneNum)) {
            if (phoneNum.length() > 11) {
                phoneNum = phoneNum.substring(0, 11);
            }
        }
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }
}
