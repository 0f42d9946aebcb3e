/*
 * Binds NewGoodsCategoryActivity's one recycler view field from its layout and clears it again on
 * unbind.
 */
package com.ralbevex.out.ui.goods;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.CommRecyclerView;

public class NewGoodsCategoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewGoodsCategoryActivity target;

  @UiThread
  public NewGoodsCategoryActivity_ViewBinding(NewGoodsCategoryActivity target) {
    // Looks up the id in the activity's whole view tree, starting from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGoodsCategoryActivity_ViewBinding(NewGoodsCategoryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recycler_category_right, "field 'recyclerViewRight'", CommRecyclerView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws; the base bindings are cleared last.
    NewGoodsCategoryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.recyclerViewRight = null;

    super.unbind();
  }
}
