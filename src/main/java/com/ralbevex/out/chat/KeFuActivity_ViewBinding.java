/*
 * Binds KeFuActivity's list view from a root view and clears it again. The one-argument
 * constructor uses the window's decor view as that root. unbind may be called only once per
 * binding.
 */
package com.ralbevex.out.chat;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.CommRecyclerView;

public class KeFuActivity_ViewBinding extends BaseActivity_ViewBinding {
  private KeFuActivity target;

  @UiThread
  public KeFuActivity_ViewBinding(KeFuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeFuActivity_ViewBinding(KeFuActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_category_right, "field 'recyclerView'", CommRecyclerView.class);
  }

  @Override
  public void unbind() {
    KeFuActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
