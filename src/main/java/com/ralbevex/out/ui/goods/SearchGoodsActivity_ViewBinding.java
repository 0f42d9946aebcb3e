/*
 * Connects SearchGoodsActivity's view fields and search button to the inflated layout, and clears
 * them again on unbind.
 */
package com.ralbevex.out.ui.goods;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.CommRecyclerView;

public class SearchGoodsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchGoodsActivity target;

  private View searchView;

  @UiThread
  public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchGoodsActivity_ViewBinding(final SearchGoodsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here instead of leaving a
    // null field.
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'inputEt'", EditText.class);
    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recycler_category_right, "field 'recyclerViewRight'", CommRecyclerView.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerViewHistory'", CommRecyclerView.class);
    View view;
    searchView = view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    // Debouncing drops rapid repeat taps, so one tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchGoodsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEt = null;
    target.recyclerViewRight = null;
    target.recyclerViewHistory = null;

    // The listener is removed so the button no longer refers to the activity.
    searchView.setOnClickListener(null);
    searchView = null;

    super.unbind();
  }
}
