/*
 * Connects GoodsTkPartConfirmActivity to its layout. It finds the required goods container and
 * submit button, routes debounced submit clicks to onSubmit, and releases both on unbind.
 */
package com.ralbevex.out.ui.bill;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class GoodsTkPartConfirmActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GoodsTkPartConfirmActivity target;

  private View view7f090365;

  @UiThread
  public GoodsTkPartConfirmActivity_ViewBinding(GoodsTkPartConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsTkPartConfirmActivity_ViewBinding(final GoodsTkPartConfirmActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // LinearLayout. A mismatched layout therefore fails at bind time rather than later.
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'goodsLayout'", LinearLayout.class);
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
    // Taking target and then nulling it makes a repeated unbind throw instead of clearing twice.
    GoodsTkPartConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsLayout = null;

    // Removing the listener stops a later click from calling onSubmit on an unbound screen.
    view7f090365.setOnClickListener(null);
    view7f090365 = null;

    super.unbind();
  }
}
