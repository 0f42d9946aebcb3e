/*
 * Connects OrderDetailActivity's annotated fields and click methods to the views under a given
 * root. The constructor looks up each required view by id and assigns it to the matching field. It
 * also wraps the click targets in DebouncingOnClickListener instances that forward to
 * onBillNoClick, onCallPhoneClick or onCallDeliveryClick. The clickable views are kept in fields
 * so unbind can remove their listeners. unbind then nulls every field and may run only once per
 * binding.
 */
package com.ralbevex.out.ui.bill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.FrescoImageView;

public class OrderDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private OrderDetailActivity target;

    /**
     * Views that carry click listeners, kept so unbind can detach them.
     */
    private View billNoView;
    private View callPhoneView;
    private View bottomUserCallView;
    private View bottomDeliveryCallView;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        // The base binding runs before this class assigns its own fields.
        super(target, source);
        this.target = target;

        target.iconImg = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImg'",FrescoImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'titleTv'",TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_show_status, "field 'statusTv'",TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeTv'",TextView.class);
        // tv_bill_no is both a field and a click target, so it is found once, then cast to
        // TextView and given a listener.
        billNoView = Utils.findRequiredView(source, R.id.tv_bill_no, "field 'billNoTv' and method 'onBillNoClick'");
        target.billNoTv = Utils.castView(billNoView, R.id.tv_bill_no, "field 'billNoTv'",TextView.class);
        // The debouncing wrapper ignores clicks that arrive before the reset posted after the
        // first click runs, so a quick double tap calls the method once.
        billNoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBillNoClick();
            }
        });
        target.noteTv = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'noteTv'",TextView.class);
        target.goodsNumTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'goodsNumTv'",TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameTv'",TextView.class);
        target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'userAddressTv'",TextView.class);
        target.userPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'userPhoneTv'",TextView.class);
        target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.layout_goods_content, "field 'goodsLayout'",LinearLayout.class);
        target.processLayout = Utils.findRequiredViewAsType(source, R.id.layout_process, "field 'processLayout'",LinearLayout.class);
        target.barcodeImg = Utils.findRequiredViewAsType(source, R.id.img_barcode, "field 'barcodeImg'",FrescoImageView.class);
        target.peiSongRoot = Utils.findRequiredViewAsType(source, R.id.peisong_item, "field 'peiSongRoot'",LinearLayout.class);

        // tv_call_phone and tv_bottom_user_call both forward to onCallPhoneClick, matching the two
        // ids on its OnClick annotation.
        callPhoneView = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onCallPhoneClick'");
        callPhoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallPhoneClick();
            }
        });
        bottomUserCallView = Utils.findRequiredView(source, R.id.tv_bottom_user_call, "method 'onCallPhoneClick'");
        bottomUserCallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallPhoneClick();
            }
        });
        bottomDeliveryCallView = Utils.findRequiredView(source, R.id.tv_bottom_delivery_call, "method 'onCallDeliveryClick'");
        bottomDeliveryCallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCallDeliveryClick();
            }
        });
    }

    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconImg = null;
        target.titleTv = null;
        target.statusTv = null;
        target.timeTv = null;
        target.billNoTv = null;
        target.noteTv = null;
        target.goodsNumTv = null;
        target.userNameTv = null;
        target.userAddressTv = null;
        target.userPhoneTv = null;
        target.goodsLayout = null;
        target.processLayout = null;
        target.barcodeImg = null;
        target.peiSongRoot = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the activity.
        billNoView.setOnClickListener(null);
        billNoView = null;
        callPhoneView.setOnClickListener(null);
        callPhoneView = null;
        bottomUserCallView.setOnClickListener(null);
        bottomUserCallView = null;
        bottomDeliveryCallView.setOnClickListener(null);
        bottomDeliveryCallView = null;

        // Parent bindings are released last.
        super.unbind();
    }
}
