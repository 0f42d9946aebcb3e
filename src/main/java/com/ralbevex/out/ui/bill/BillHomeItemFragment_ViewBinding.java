/*
 * Connects BillHomeItemFragment to its layout for ButterKnife. The constructor fills the
 * fragment's recyclerView from the recycler_bill id, and unbind drops both that field and the
 * stored target.
 */
package com.ralbevex.out.ui.bill;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.widgets.CommRecyclerView;

/**
 * Sets BillHomeItemFragment's list field from the given view; throws if the id is missing or has another type.
 */
public class BillHomeItemFragment_ViewBinding implements Unbinder {
  private BillHomeItemFragment target;

  @UiThread
  public BillHomeItemFragment_ViewBinding(BillHomeItemFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_bill, "field 'recyclerView'", CommRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillHomeItemFragment target = this.target;
    // The first unbind nulls target, so a second call fails here and each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
