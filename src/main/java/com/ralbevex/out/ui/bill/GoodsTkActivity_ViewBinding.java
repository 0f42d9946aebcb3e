/*
 * Connects GoodsTkActivity to its layout: it fills the goods, reason and total-price fields and
 * sends tv_submit clicks to onSubmit through a debounced listener. BaseActivity_ViewBinding
 * handles the bindings of the base class.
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

public class GoodsTkActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GoodsTkActivity target;

  private View view7f090365;

  @UiThread
  public GoodsTkActivity_ViewBinding(GoodsTkActivity target) {
    // With no root given, the window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsTkActivity_ViewBinding(GoodsTkActivity target, View source) {
    // The superclass binds first, so the base activity's fields are set before this class's
    // fields.
    super(target, source);

    this.target = target;

    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'goodsLayout'", LinearLayout.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.layout_reason, "field 'reasonLayout'", LinearLayout.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'totalPriceTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
    view7f090365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsTkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.goodsLayout = null;
    target.reasonLayout = null;
    target.totalPriceTv = null;

    view7f090365.setOnClickListener(null);
    view7f090365 = null;

    // The base bindings are released only after this class's fields and listener are cleared.
    super.unbind();
  }
}
