/*
 * Binds the shop manager screen's recycler, avatar image and name text to the activity's fields,
 * on top of what the base binding sets. unbind nulls these fields before handing off to the base
 * unbind. The one-argument form searches the window decor view.
 */
package com.ralbevex.out.ui.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.CommRecyclerView;
import com.ralbevex.out.widgets.FrescoImageView;

public class ShopManagerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShopManagerActivity target;

  @UiThread
  public ShopManagerActivity_ViewBinding(ShopManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopManagerActivity_ViewBinding(ShopManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", CommRecyclerView.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImg'", FrescoImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopManagerActivity target = this.target;
    // unbind works only once, because the target reference doubles as the bound flag and a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.avatarImg = null;
    target.nameTv = null;

    super.unbind();
  }
}
