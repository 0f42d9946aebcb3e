/*
 * Connects AddGoodsActivity to its layout: the constructor finds img_add under the given root view
 * and routes its clicks to onAddImgClick, and unbind detaches that listener and drops both
 * references. unbind must run once per binding; a second call throws because target is already
 * null.
 */
package com.ralbevex.out.ui.me;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class AddGoodsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddGoodsActivity target;

  private View imgAddView;

  @UiThread
  public AddGoodsActivity_ViewBinding(AddGoodsActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGoodsActivity_ViewBinding(final AddGoodsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_add, "method 'onAddImgClick'");
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImgClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgAddView.setOnClickListener(null);
    imgAddView = null;

    super.unbind();
  }
}
