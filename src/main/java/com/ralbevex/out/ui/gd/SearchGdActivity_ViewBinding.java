/*
 * Binds SearchGdActivity's search field and routes taps on the search view to onSearchClick.
 * unbind reverses both. The one-argument constructor searches from the window's decor view.
 */
package com.ralbevex.out.ui.gd;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class SearchGdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchGdActivity target;

  private View searchView;

  @UiThread
  public SearchGdActivity_ViewBinding(SearchGdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchGdActivity_ViewBinding(final SearchGdActivity target, View source) {
    super(target, source);

    this.target = target;

    target.inputEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'inputEt'", EditText.class);
    // A missing view throws with a message naming the method. Quick repeated taps collapse into a
    // single click.
    View view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchGdActivity target = this.target;
    // Calling unbind twice throws. The first call clears the field and the listener, then unbinds
    // the base class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEt = null;

    searchView.setOnClickListener(null);
    searchView = null;

    super.unbind();
  }
}
