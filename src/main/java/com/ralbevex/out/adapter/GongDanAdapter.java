/*
 * Binds one order card per row: pickup sequence, delivery time, status, recipient and rider
 * details, address, note, order times and tags. Phone icons open the dialer through callPhone, the
 * copy button puts the shown order number on the clipboard, and the submit button hands the entry
 * to the CallBack given at construction. The clipboard manager and inflater are fetched once, in
 * the constructor.
 */
package com.ralbevex.out.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.GongDanEntity;

public class GongDanAdapter extends CommRecyclerAdapter<GongDanEntity> {

    private Activity context;
    private ClipboardManager clipboard;
    /**
     * Receives the entry when its submit button is tapped.
     */
    private CallBack callBack;

    private LayoutInflater inflater;

    public GongDanAdapter(@NonNull Activity context, CallBack callBack) {
        super(context, R.layout.item_gongdan_layout);
        this.context = context;
        this.callBack=callBack;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, GongDanEntity entry, int position) {

//is_book 为 0 时非预约单，显示黑色标签，否则显示黄色标签
        helper.setBackgroundRes(R.id.layout_num, entry.is_book == 0 ? R.drawable.order_v5_icon_label_black : R.drawable.order_v5_icon_label_yellow);
        // The title colour follows the same is_book rule as the label: c_main for non-booked
        // orders, c_txt_f6 otherwise.
        helper.setTextColorRes(R.id.tv_title, entry.is_book == 0 ? R.color.c_main : R.color.c_txt_f6);
        helper.setText(R.id.tv_day_seq, entry.order_type_show + "#" + entry.day_seq);
        helper.setText(R.id.tv_title, entry.delivery_time_show);
        helper.setText(R.id.tv_show_status, entry.show_status);
        helper.setText(R.id.tv_user_name, entry.recipient_name);
        // Dials the recipient; the matching icon further down dials the rider's shipper_phone.
        helper.setOnClickListener(R.id.img_phone,v -> callPhone(entry.recipient_phone));
        helper.setText(R.id.tv_recipient_phone, entry.recipient_phone);
        // The distance is appended after " | " only when it is non-empty.
        if (TextUtils.isEmpty(entry.delivery_distance)) {
            helper.setText(R.id.tv_recipient_address, "配送地址：" + entry.recipient_address);
        } else {
            helper.setText(R.id.tv_recipient_address, "配送地址：" + entry.recipient_address + " | " + entry.delivery_distance);
        }
        helper.setText(R.id.tv_shipper, entry.shipper);
        helper.setText(R.id.tv_day_num, "取单号：" + entry.day_num);
        helper.setText(R.id.tv_note, "备注：" + entry.note);
        helper.setOnClickListener(R.id.img_shipper_phone,v -> callPhone(entry.shipper_phone));
        helper.setText(R.id.tv_ctime_show, "下单 " + entry.ctime_show);
        helper.setText(R.id.tv_bill_no, "单号 " + entry.wm_order_id_view);
        helper.setOnClickListener(R.id.tv_copy,v ->{
            // Copies the displayed bill text with its first "单号 " removed, rather than reading
            // wm_order_id_view.
            TextView tvNo = helper.getView(R.id.tv_bill_no);
            ClipData clip = ClipData.newPlainText("text",tvNo.getText().toString().replaceFirst("单号 ",""));
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        });
        // The submit button shows only when btn.ticket_create is 1 and is GONE otherwise.
        helper.setVisible(R.id.tv_submit_gd,entry.btn.ticket_create == 1 ? View.VISIBLE : View.GONE);
        helper.setOnClickListener(R.id.tv_submit_gd,v-> {
            callBack.callBack(entry);
        });
        helper.setVisible(R.id.tv_favorite_tag,entry.is_favorites == 1);//是否收藏用户 1是0否
        helper.setVisible(R.id.tv_first_tag,entry.is_poi_first_order == 1);//是否该门店用户首单 1是0否
    }

    /**
     * Builds an ACTION_DIAL intent, which opens the dialer with the number filled in but does not
     * place the call. Numbers longer than 11 characters are cut to their first 11; a 15-character
     * string keeps characters 0 to 10.
     */
    public void callPhone(String phone) {

        if (!TextUtils.isEmpty(phone)&&phone.length() > 11) {
            phone = phone.substring(0, 11);
        }

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * Implemented by the owner to act on an order whose submit button was tapped.
     */
    public interface  CallBack{
        void callBack(GongDanEntity entry);
    }
}
