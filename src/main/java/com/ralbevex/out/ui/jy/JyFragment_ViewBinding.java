/*
 * Binds the fragment's three views from the inflated layout into its fields, and unbind clears
 * them again; unbind may run once per binding.
 */
package com.ralbevex.out.ui.jy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.widgets.CommRecyclerView;

public class JyFragment_ViewBinding implements Unbinder {
  private JyFragment target;

  @UiThread
  public JyFragment_ViewBinding(JyFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or is not of the given type; the quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", CommRecyclerView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'totalPriceTv'", TextView.class);
    target.countDayTv = Utils.findRequiredViewAsType(source, R.id.tv_count_day, "field 'countDayTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JyFragment target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.totalPriceTv = null;
    target.countDayTv = null;
  }
}
