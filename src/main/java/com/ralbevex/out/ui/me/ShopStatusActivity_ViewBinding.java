/*
 * Binds the business status screen's views and routes clicks on the status toggle, bill setting
 * and business time views to the activity's handlers. Status and bill are both fields and click
 * targets, so each is looked up once, cast, and reused for its listener. The time view is only a
 * click target. Each click view is kept so unbind can detach its listener after clearing the
 * fields, before it delegates to the base unbind.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.FrescoImageView;

public class ShopStatusActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShopStatusActivity target;

  private View statusClickView;
  private View billClickView;
  private View timeClickView;

  @UiThread
  public ShopStatusActivity_ViewBinding(ShopStatusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopStatusActivity_ViewBinding(final ShopStatusActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'statusTv' and method 'onStatusClick'");
    // castView reuses the view just found instead of looking it up again, and fails if that view
    // is not a TextView.
    target.statusTv = Utils.castView(view, R.id.tv_status, "field 'statusTv'", TextView.class);
    statusClickView = view;
    // The debouncing listener filters rapid repeat taps, which helps keep a double tap from firing
    // onStatusClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusClick();
      }
    });
    target.statusTxtTv = Utils.findRequiredViewAsType(source, R.id.tv_status_txt, "field 'statusTxtTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.tv_shop_time, "field 'timeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bill, "field 'billTv' and method 'onBillSettingClick'");
    target.billTv = Utils.castView(view, R.id.tv_bill, "field 'billTv'", TextView.class);
    billClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillSettingClick();
      }
    });
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImg'", FrescoImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "method 'onTimeClick'");
    timeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShopStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
    target.statusTxtTv = null;
    target.timeTv = null;
    target.titleTv = null;
    target.billTv = null;
    target.avatarImg = null;

    // Each listener captures the activity through the final target, so it is removed before its
    // view reference is dropped.
    statusClickView.setOnClickListener(null);
    statusClickView = null;
    billClickView.setOnClickListener(null);
    billClickView = null;
    timeClickView.setOnClickListener(null);
    timeClickView = null;

    super.unbind();
  }
}
