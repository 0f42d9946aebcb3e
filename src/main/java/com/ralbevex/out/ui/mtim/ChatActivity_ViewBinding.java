/*
 * Connects ChatActivity's three view fields and its back button to the layout through ButterKnife,
 * and undoes this in unbind.
 */
package com.ralbevex.out.ui.mtim;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.ChatRecyclerView;

public class ChatActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChatActivity target;

  /**
   * Kept so unbind can remove the click listener set on the back button.
   */
  private View view7f0902e3;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Binds against the window's decor view when no other source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_chat, "field 'recyclerView'", ChatRecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");
    view7f0902e3 = view;
    // A debouncing listener, so rapid repeated taps do not call onBackClick many times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleTv = null;
    target.tipsTv = null;

    view7f0902e3.setOnClickListener(null);
    view7f0902e3 = null;

    // The base class is unbound last, after this class has released its own views.
    super.unbind();
  }
}
