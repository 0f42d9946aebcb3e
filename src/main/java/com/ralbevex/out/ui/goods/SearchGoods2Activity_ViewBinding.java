/*
 * Binds SearchGoods2Activity's search box and two recycler views from its layout, and sets
 * debouncing click listeners on the new-goods and search buttons that call the matching activity
 * methods. The two button views are kept so that unbind can remove their listeners and clear every
 * reference.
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

public class SearchGoods2Activity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchGoods2Activity target;

  private View tvGoodsNewView;

  private View tvSearchView;

  @UiThread
  public SearchGoods2Activity_ViewBinding(SearchGoods2Activity target) {
    // Uses the window's decor view so the whole activity view tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchGoods2Activity_ViewBinding(final SearchGoods2Activity target, View source) {
    super(target, source);

    this.target = target;

    target.inputEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'inputEt'", EditText.class);
    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recycler_category_right, "field 'recyclerViewRight'", CommRecyclerView.class);
    target.recyclerViewHistory = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerViewHistory'", CommRecyclerView.class);
    View view;
    // This button is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_goods_new, "method 'onGoodsNewClick'");
    tvGoodsNewView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodsNewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    SearchGoods2Activity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.inputEt = null;
    target.recyclerViewRight = null;
    target.recyclerViewHistory = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity;
    // base bindings are cleared after this.
    tvGoodsNewView.setOnClickListener(null);
    tvGoodsNewView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;

    super.unbind();
  }
}
