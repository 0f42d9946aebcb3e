/*
 * Binds the shop setting screen's avatar image and three text fields, and wires the avatar row to
 * onPhotoClick through a debouncing click listener. The row's view is kept in a field so unbind
 * can detach its listener. unbind clears the target fields, removes that listener, then delegates
 * to the base binding.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.FrescoImageView;

public class ShopSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShopSettingActivity target;

  private View layoutAvatarView;

  @UiThread
  public ShopSettingActivity_ViewBinding(ShopSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopSettingActivity_ViewBinding(final ShopSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImg'", FrescoImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'nameEt'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEt'", TextView.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'addressEt'", TextView.class);
    // The description string names the method, so the error for a missing view says which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onPhotoClick'");
    layoutAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShopSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.nameEt = null;
    target.phoneEt = null;
    target.addressEt = null;

    // Removing the listener drops the reference to the activity that the listener holds through
    // its captured target.
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;

    super.unbind();
  }
}
