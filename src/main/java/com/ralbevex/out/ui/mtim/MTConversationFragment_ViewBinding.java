/*
 * Ties MTConversationFragment's recyclerView field to a view found at construction and releases it
 * in unbind; construction must come before unbind, and unbind works only once because it clears
 * its own target first.
 */
package com.ralbevex.out.ui.mtim;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.widgets.CommRecyclerView;

/**
 * Sets MTConversationFragment's list field from the given view; throws if the id is missing or has another type.
 */
public class MTConversationFragment_ViewBinding implements Unbinder {
  private MTConversationFragment target;

  @UiThread
  public MTConversationFragment_ViewBinding(MTConversationFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_chat, "field 'recyclerView'", CommRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MTConversationFragment target = this.target;
    // A second unbind finds target already null here and throws, so the fragment's field is
    // cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
