/*
 * Binds a DingActivity to its view tree. The constructor looks up the recycler view, the input
 * field and two text views and stores them in the activity's fields. It then attaches debounced
 * click listeners to the message, phone, right and add views, each forwarding to one activity
 * handler. The clicked views are kept here so that unbind can detach their listeners. Unbind may
 * run once after construction: it clears the activity's fields and listeners, then lets the base
 * binding release its own.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;

public class DingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DingActivity target;

  private View msgClickView;

  private View phoneClickView;

  private View rightClickView;

  private View addClickView;

  @UiThread
  public DingActivity_ViewBinding(DingActivity target) {
    // With no view given, lookups search the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DingActivity_ViewBinding(final DingActivity target, View source) {
    // The base binding runs first, so any views it binds are in place before the lookups below.
    super(target, source);

    this.target = target;

    // A required lookup throws if the id is absent or the view has another type, so a layout
    // lacking these views fails here instead of leaving a null field.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'inputEt'", EditText.class);
    View view;
    // One lookup serves both as the msgTv field and as the click target for onDingMsgClick.
    target.msgTv = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_msg, "field 'msgTv' and method 'onDingMsgClick'"), R.id.tv_msg, "field 'msgTv'", TextView.class);
    msgClickView = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDingMsgClick();
      }
    });

    target.phoneTv = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_phone, "field 'phoneTv' and method 'onDingPhoneClick'"), R.id.tv_phone, "field 'phoneTv'", TextView.class);
    phoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDingPhoneClick();
      }
    });

    // The right and add views are click targets only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onRightClick'");
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.img_add, "method 'onAddClick'");
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind() {
    DingActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.inputEt = null;
    target.msgTv = null;
    target.phoneTv = null;

    // Listeners are removed before the references are dropped, so a view that outlives the
    // activity no longer calls into it.
    msgClickView.setOnClickListener(null);
    msgClickView = null;
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;

    super.unbind();
  }
}
