/*
 * Connects CategoryActivity's annotated fields and click handlers to views in its layout, and
 * later releases them. The constructor fills recyclerViewRight and rightTv and wires tv_right to
 * onRightClick and tv_category to onCategoryClick through debouncing listeners. unbind undoes all
 * of this and may run only once.
 */
package com.ralbevex.out.ui.manager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class CategoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only so unbind can clear it; null marks the binding as already released.
   */
  private CategoryActivity target;

  /**
   * Kept so unbind can remove the tv_right listener.
   */
  private View rightTvView;

  private View categoryView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, so a layout without
    // these views fails here.
    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recycler_category_right, "field 'recyclerViewRight'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'rightTv' and method 'onRightClick'");
    target.rightTv = Utils.castView(view, R.id.tv_right, "field 'rightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_category, "method 'onCategoryClick'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewRight = null;
    target.rightTv = null;

    rightTvView.setOnClickListener(null);
    rightTvView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;

    super.unbind();
  }
}
