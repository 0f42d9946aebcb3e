/*
 * Connects GoodsTkPartActivity to its layout. It looks up the goods container and the submit
 * button under the given root view, routes button clicks to onSubmit, and undoes both in unbind.
 */
package com.ralbevex.out.ui.bill;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class GoodsTkPartActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GoodsTkPartActivity target;

  private View view7f090365;

  @UiThread
  public GoodsTkPartActivity_ViewBinding(GoodsTkPartActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsTkPartActivity_ViewBinding(final GoodsTkPartActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'goodsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
    view7f090365 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not start
    // the confirm screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second call to unbind throw instead of running twice.
    GoodsTkPartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsLayout = null;

    view7f090365.setOnClickListener(null);
    view7f090365 = null;

    super.unbind();
  }
}
