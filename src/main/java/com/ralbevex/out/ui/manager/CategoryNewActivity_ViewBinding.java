/*
 * Binds CategoryNewActivity's input and title fields and sends tv_right clicks to onRightClick
 * through a debouncing listener. unbind clears the fields and the listener and may run only once.
 */
package com.ralbevex.out.ui.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class CategoryNewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CategoryNewActivity target;

  /**
   * Held so unbind can detach the listener from tv_right.
   */
  private View rightTvView;

  @UiThread
  public CategoryNewActivity_ViewBinding(CategoryNewActivity target) {
    // Looks up views under the decor view, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryNewActivity_ViewBinding(final CategoryNewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'input'", EditText.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onRightClick'");
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryNewActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;
    target.titleTv = null;

    rightTvView.setOnClickListener(null);
    rightTvView = null;

    super.unbind();
  }
}
