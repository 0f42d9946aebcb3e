/*
 * Binds each order card of a merchant order list: header labels, recipient and rider contact, a
 * collapsible goods list, a collapsible refund section and the action buttons. Goods and refund
 * rows are inflated by hand into LinearLayouts on every bind, after those layouts are cleared, so
 * a recycled card never keeps rows from another order. Confirm, cancel, complete, pickup,
 * delivery, customer service, printing and refund decisions are not handled here; they are posted
 * on the default EventBus with the order, its adapter position and the status given at
 * construction. Partial refunds, refund differences, order details and the rider map start
 * activities directly. Expand flags live on the OrderEntity, and each toggle calls
 * notifyDataSetChanged, so expanded state follows the order rather than the recycled view.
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
import com.ralbevex.out.events.Delivery2Event;
import com.ralbevex.out.events.KeFu2Event;
import com.ralbevex.out.events.OrderHandle2Event;
import com.ralbevex.out.events.PickUp2Event;
import com.ralbevex.out.ui.WebViewActivity;
import com.ralbevex.out.ui.bill.GoodsTkActivity;
import com.ralbevex.out.ui.bill.GoodsTkPartActivity;
import com.ralbevex.out.ui.bill.OrderDetailActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillAdapter extends CommRecyclerAdapter<OrderEntity> {

    private Activity context;
    /**
     * List status supplied by the owner and never changed here; it is forwarded unchanged in every
     * posted event and in every refund intent.
     */
    private int status;
    private ClipboardManager myClipboard;
    private LayoutInflater inflater;

    public BillAdapter(@NonNull Activity context, int status) {
        super(context, R.layout.item_bill_layout);
        this.context = context;
        this.status = status;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, OrderEntity item, int position) {
        // A tap anywhere on the card opens the order detail screen, keyed by the display order id
        // and the order type.
        helper.getView().setOnClickListener(v -> {
            Bundle extras = new Bundle();
            Intent intent = new Intent(context, OrderDetailActivity.class);
            extras.putString("wm_order_id_view", item.wm_order_id_view);
            extras.putString("order_type", item.order_type);
            intent.putExtras(extras);
            context.startActivity(intent);
        });
        // Visibility is read from the entity on each bind, so an expanded card stays expanded when
        // its view is recycled and bound again.
        helper.setVisible(R.id.layout_goods_info, item.isShowGoodsInfo);//展开商品列表
        helper.setOnClickListener(R.id.tv_goods_info, v -> {
            // Only this order's flag flips; the full rebind then lets the visibility line above
            // reapply it.
            item.isShowGoodsInfo = !item.isShowGoodsInfo;
            notifyDataSetChanged();
        });
        helper.setOnClickListener(R.id.tv_dayin, v -> {
            // lastTime starts at 0, so the first print always passes. Example: a print at time t
            // blocks any print at t+3000 ms with a toast, while a print at t+6000 ms is posted and
            // resets lastTime.
            if (System.currentTimeMillis() - lastTime > 5000) {
                lastTime = System.currentTimeMillis();
                EventBus.getDefault().post(new BluetoothPrintEvent(item.wm_order_id_view, item.order_type));
            } else {
                ToastUtil.showToast(context, "正在打印其它订单，请稍后再打印");
            }
        });
        helper.setOnClickListener(R.id.tv_kefu, v -> {
            //联系客服
            EventBus.getDefault().post(new KeFu2Event(item, position, status));
        });

        // is_book 0 gives the black label and main text colour; any other value gives the yellow
        // label and c_txt_f6 title colour.
        helper.setBackgroundRes(R.id.layout_num, item.is_book == 0 ? R.drawable.order_v5_icon_label_black : R.drawable.order_v5_icon_label_yellow);
        helper.setTextColorRes(R.id.tv_title, item.is_book == 0 ? R.color.c_main : R.color.c_txt_f6);
        helper.setText(R.id.tv_day_seq, item.day_seq);
        helper.setText(R.id.tv_title, item.delivery_time_show);
        helper.setText(R.id.tv_show_status, item.show_status);
        helper.setText(R.id.tv_user_name, item.recipient_name);
        helper.setOnClickListener(R.id.img_phone, v -> callPhone(item.recipient_phone));
        helper.setText(R.id.tv_recipient_phone, item.recipient_phone);
        // The distance is appended only when present: address X with distance 1.2km shows "配送地址：X
        // | 1.2km".
        if (TextUtils.isEmpty(item.delivery_distance)) {
            helper.setText(R.id.tv_recipient_address, "配送地址：" + item.recipient_address);
        } else {
            helper.setText(R.id.tv_recipient_address, "配送地址：" + item.recipient_address + " | " + item.delivery_distance);
        }
        helper.setText(R.id.tv_shipper, item.shipper);
        helper.setText(R.id.tv_day_num, "取单号：" + item.day_num);
        helper.setText(R.id.tv_note, "备注：" + item.note);
        // Counts goods entries, not summed quantities: two entries with quantity 3 each still show
        // 共2件商品.
        helper.setText(R.id.tv_goods_size, "共" + item.goods.size() + "件商品");
        helper.setOnClickListener(R.id.img_shipper_phone, v -> callPhone(item.shipper_phone));
        initGoods(helper.getView(R.id.layout_goods_info), item.goods);
        // Only a leading yenmark triggers the strip, and replace then removes every yen sign, e.g.
        // "¥12.50" shows as "12.50"; other values are shown as they arrive.
        if (!TextUtils.isEmpty(item.checkout_price) && item.checkout_price.startsWith("¥")) {
            helper.setText(R.id.tv_checkout_price, item.checkout_price.replace("¥", ""));
        } else {
            helper.setText(R.id.tv_checkout_price, item.checkout_price);
        }
        helper.setText(R.id.tv_ctime_show, "下单 " + item.ctime_show);
        helper.setText(R.id.tv_bill_no, "单号 " + item.wm_order_id_view);

        helper.setOnClickListener(R.id.tv_copy, v -> {
            final TextView textView = helper.getView(R.id.tv_bill_no);
            // Copies the on-screen text with the first "单号 " removed, so "单号 A1" copies as "A1".
            myClipboard.setPrimaryClip(ClipData.newPlainText("text", textView.getText().toString().replaceFirst("单号 ", "")));
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        });

        //退款的信息
        helper.setVisible(R.id.layout_goods_tk, item.refund_log != null && !item.refund_log.isEmpty());
        // Refund rows are built even while the section is collapsed, so expanding only needs the
        // visibility change that follows.
        initGoodsTk(helper.getView(R.id.layout_tk), item.wm_order_id_view, item.refund_log, position, item);
        helper.setVisible(R.id.layout_tk, item.isShowGoodsTkInfo);//展开商品列表
        helper.setOnClickListener(R.id.tv_goods_info_tk, v -> {
            item.isShowGoodsTkInfo = !item.isShowGoodsTkInfo;
            notifyDataSetChanged();
        });

        //按钮展示逻辑
        helper.setVisible(R.id.tv_part_refund_difference, item.btn.part_refund_difference == 1 ? View.VISIBLE : View.GONE);
        helper.setVisible(R.id.tv_partial_refund, item.btn.partial_refund == 1 ? View.VISIBLE : View.GONE);
        helper.setVisible(R.id.tv_confirm_order, item.btn.confirm_order == 1 ? View.VISIBLE : View.GONE);
        helper.setVisible(R.id.tv_cancel_order, item.btn.cancel_order == 1 ? View.VISIBLE : View.GONE);
        helper.setVisible(R.id.tv_complete_order, item.btn.complete_order == 1 ? View.VISIBLE : View.GONE);
        helper.setVisible(R.id.tv_pickup, item.btn.pickup == 1 ? View.VISIBLE : View.GONE);
        // Unlike the buttons above, delivery visibility depends on delivery_btn being non-null and
        // non-empty rather than on a btn flag.
        helper.setVisible(R.id.tv_delivery, (item.delivery_btn != null && !item.delivery_btn.isEmpty()) ? View.VISIBLE : View.GONE);
        // The pickup, delivery and order-handling events carry the whole entity plus position and
        // status, leaving the request and any list refresh to the subscriber.
        helper.setOnClickListener(R.id.tv_pickup, v -> {
                    EventBus.getDefault().post(new PickUp2Event(item, position, status));
                }
        );
        helper.setOnClickListener(R.id.tv_delivery, v -> {
                    //配送处理
                    EventBus.getDefault().post(new Delivery2Event(item, position, status));
                }
        );
        helper.setOnClickListener(R.id.tv_confirm_order, v -> {
                    //确认接单
                    EventBus.getDefault().post(new OrderHandle2Event("confirm_order", item.wm_order_id_view, null, position, status, item));
                }
        );
        helper.setOnClickListener(R.id.tv_cancel_order, v -> {
                    //取消订单
                    EventBus.getDefault().post(new OrderHandle2Event("cancel_order", item.wm_order_id_view, null, position, status, item));
                }
        );
        helper.setOnClickListener(R.id.tv_complete_order, v -> {
                    //完成订单
                    EventBus.getDefault().post(new OrderHandle2Event("complete_order", item.wm_order_id_view, null, position, status, item));
                }
        );
        helper.setOnClickListener(R.id.tv_partial_refund, v -> {
            //部分退单处理
            Intent intent = new Intent(context, GoodsTkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("wm_order_id_view", item.wm_order_id_view);
            bundle.putInt("status", status);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        helper.setOnClickListener(R.id.tv_part_refund_difference, v -> {
            // Takes the same extras as the partial refund screen, plus order_type.
            Intent intent = new Intent(context, GoodsTkPartActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("wm_order_id_view", item.wm_order_id_view);
            bundle.putString("order_type", item.order_type);
            bundle.putInt("status", status);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
        // The rider map icon appears only when ridermap_url is non-empty, and tapping it opens
        // that URL in WebViewActivity.
        helper.setVisible(R.id.img_deliver_address, TextUtils.isEmpty(item.ridermap_url) ? View.GONE : View.VISIBLE);//骑手地址
        helper.setOnClickListener(R.id.img_deliver_address, v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", item.ridermap_url);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });

        //订单属性设置
        helper.setVisible(R.id.tv_favorite_tag, item.is_favorites == 1);//收藏标识设置
        helper.setVisible(R.id.tv_first_tag, item.is_poi_first_order == 1);//首单标识设置
    }

    /**
     * Rebuilds the goods rows from scratch: after removeAllViews, one freshly inflated view is
     * added per entry, in list order.
     */
    private void initGoods(LinearLayout layout, List<GoodsEntry> goods) {
        layout.removeAllViews();
        for (int i = 0; i < goods.size(); i++) {
            GoodsEntry entry = goods.get(i);
            // A subsidised entry, with is_subsidy equal to 1, uses its own row layout; every other
            // value uses the normal one.
            View item = inflater.inflate(entry.is_subsidy == 1 ? R.layout.layout_bill_goods_item_butie : R.layout.layout_bill_goods_item, null);

            TextView tv_goods_name = item.findViewById(R.id.tv_goods_name);
            TextView tv_goods_qt = item.findViewById(R.id.tv_goods_qt);
            TextView tv_goods_price = item.findViewById(R.id.tv_goods_price);
            RecyclerView recycler_tag = item.findViewById(R.id.recycler_tag);

            tv_goods_name.setText(entry.goods_name);
            tv_goods_qt.setText("x" + entry.quantity);
            // Colour rules: a subsidised row always gets white. Otherwise a quantity of 2 or more
            // gets c_ff3 and a quantity of 1 gets c_main. A quantity above 1 is also drawn bold,
            // and since every row is newly inflated, bold never carries over to another entry.
            if (entry.is_subsidy == 1) {
                tv_goods_qt.setTextColor(Color.WHITE);
            } else {
                tv_goods_qt.setTextColor(entry.quantity > 1 ? context.getResources().getColor(R.color.c_ff3) : context.getResources().getColor(R.color.c_main));
            }
            if (entry.quantity > 1) {
                tv_goods_qt.getPaint().setFakeBoldText(true);
            }
            tv_goods_price.setText(entry.price);

            // A row layout without recycler_tag simply shows no tags; where it exists, each goods
            // row gets its own horizontal TagAdapter on every bind.
            if (recycler_tag != null) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler_tag.setLayoutManager(manager);
                TagAdapter adapter = new TagAdapter(context);
                //设置adapter
                recycler_tag.setAdapter(adapter);
                // A null tag list leaves the freshly created tag adapter empty.
                if (entry.tag != null) {
                    adapter.replaceAll(entry.tag);
                }
            }

            layout.addView(item);
        }
    }

    /**
     * Builds one block per refund log entry. Each block has a status and time header, an amount, a
     * reason, optional agree and reject buttons, and its own nested list of refunded goods.
     */
    private void initGoodsTk(LinearLayout layout, String wmOrderIdView, List<GoodsRefundEntry> goodsTk, int position, OrderEntity orderEntity) {
        layout.removeAllViews();
        // The layout is cleared before this check, so a null refund list still leaves no stale
        // rows from a previous bind.
        if (goodsTk == null) {
            return;
        }
        for (int i = 0; i < goodsTk.size(); i++) {
            GoodsRefundEntry refund = goodsTk.get(i);
            View item = inflater.inflate(R.layout.layout_tk, null);

            TextView tv_goods_price_tk = item.findViewById(R.id.tv_goods_price_tk);//退款金额
            TextView tv_goods_reason_tk = item.findViewById(R.id.tv_goods_reason_tk);//退款原因
            TextView tv_goods_tk_status = item.findViewById(R.id.tv_goods_tk_status);//退款状态
            TextView tv_goods_tk_time = item.findViewById(R.id.tv_goods_tk_time);//退款时间
            TextView tv_tk_refuse = item.findViewById(R.id.tv_tk_refuse);//退款拒绝
            TextView tv_tk_agree = item.findViewById(R.id.tv_tk_agree);//退款同意

            tv_goods_tk_status.setText(refund.status_show);
            // The creation time is wrapped in full-width parentheses, e.g. "（10:20）".
            tv_goods_tk_time.setText("（" + refund.ctime_show + "）");
            tv_goods_price_tk.setText(refund.amount);
            tv_goods_reason_tk.setText(refund.reason);

            // Each decision button appears only when the matching btn flag of this refund equals
            // 1.
            tv_tk_refuse.setVisibility(1 == refund.btn.reject_refund ? View.VISIBLE : View.GONE);
            tv_tk_agree.setVisibility(1 == refund.btn.agree_refund ? View.VISIBLE : View.GONE);
            // Both decisions post the refund_id so the subscriber can act on this refund, not on
            // the whole order.
            tv_tk_refuse.setOnClickListener(view -> {
                //拒绝退单
                EventBus.getDefault().post(new OrderHandle2Event("tk_refuse", wmOrderIdView, refund.refund_id, position, status, orderEntity));
            });
            tv_tk_agree.setOnClickListener(view -> {
                //同意退单
                EventBus.getDefault().post(new OrderHandle2Event("tk_agree", wmOrderIdView, refund.refund_id, position, status, orderEntity));
            });
            LinearLayout layoutTk = item.findViewById(R.id.layout_goods_info_tk);
            layoutTk.removeAllViews();

            // The refunded goods are listed as "name xN" with their refunded amount, e.g. "Tea
            // x2".
            for (int j = 0; j < refund.goods.size(); j++) {
                GoodsTkEntry entry = refund.goods.get(j);
                View item_goods = inflater.inflate(R.layout.layout_bill_goods_item_tk, null);
                TextView tv_goods_name = item_goods.findViewById(R.id.tv_goods_name);
                TextView tv_goods_price = item_goods.findViewById(R.id.tv_goods_price);
                tv_goods_name.setText(entry.goods_name + " x" + entry.num);
                tv_goods_price.setText(entry.amount);
                layoutTk.addView(item_goods);
            }
            layout.addView(item);
        }
    }


    /**
     * One timestamp for the whole adapter, so the 5-second print gap applies across all orders,
     * not per card.
     */
    private long lastTime;

    /**
     * 打开拨号界面，号码最多取前11位
     */
    public void callPhone(String phone) {
        // The cut applies only when the value is longer than 11 characters; shorter or empty
        // values go straight into the tel: URI. ACTION_DIAL opens the dialer with the number
        // filled in and does not place the call.
        if (!TextUtils.isEmpty(phone) && phone.length() > 11) {
            phone = phone.substring(0, 11);
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
