/*
 * Connects NewGoodsActivity's view fields and click handlers to views in its layout, and undoes
 * that wiring on unbind. The constructor finds each required view by id, casts it to the field's
 * type and stores it on the target activity. Three views also get debouncing click listeners that
 * call the activity's publish, photo and category handlers. Those three views are kept in this
 * object so that unbind can detach their listeners. unbind can run only once after binding; a
 * second call throws.
 */
package com.ralbevex.out.ui.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.FrescoImageView;

public class NewGoodsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewGoodsActivity target;

  /**
   * Kept only so unbind can remove its click listener; the activity's okBt field is cleared
   * separately.
   */
  private View okBtView;

  private View layoutAvatarView;

  private View llCategoryView;

  @UiThread
  public NewGoodsActivity_ViewBinding(NewGoodsActivity target) {
    // Binds against the window's decor view, so ids are looked up in the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGoodsActivity_ViewBinding(final NewGoodsActivity target, View source) {
    // The base class binds its own views before this class binds any.
    super(target, source);

    this.target = target;

    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'avatarImg'", FrescoImageView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'nameEt'", EditText.class);
    target.priceEt = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceEt'", EditText.class);
    target.weightEt = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'weightEt'", EditText.class);
    target.stockEt = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockEt'", EditText.class);
    target.stockLayout = Utils.findRequiredView(source, R.id.layout_stock, "field 'stockLayout'");
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'categoryTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.priceLayout = Utils.findRequiredView(source, R.id.layout_price, "field 'priceLayout'");
    View view;
    // One lookup serves both the okBt field and the publish listener, so the description names
    // both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'okBt' and method 'onPublishClick'");
    target.okBt = Utils.castView(view, R.id.tv_login, "field 'okBt'", TextView.class);
    okBtView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // clicks, so a double tap calls onPublishClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishClick();
      }
    });
    target.specialtySwitch = Utils.findRequiredViewAsType(source, R.id.switch_specialty, "field 'specialtySwitch'", Switch.class);
    target.specialtyLayout = Utils.findRequiredView(source, R.id.layout_specialty, "field 'specialtyLayout'");
    target.weightLayout = Utils.findRequiredView(source, R.id.layout_weight, "field 'weightLayout'");
    // This view has no field on the activity; it is bound only for its photo click.
    view = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onPhotoClick'");
    layoutAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category, "method 'onCategoryClick'");
    llCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the activity's fields be cleared after this.target is set to null; a
    // null here means unbind already ran.
    NewGoodsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.avatarImg = null;
    target.nameEt = null;
    target.priceEt = null;
    target.weightEt = null;
    target.stockEt = null;
    target.stockLayout = null;
    target.categoryTv = null;
    target.titleTv = null;
    target.priceLayout = null;
    target.okBt = null;
    target.specialtySwitch = null;
    target.specialtyLayout = null;
    target.weightLayout = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    okBtView.setOnClickListener(null);
    okBtView = null;
    layoutAvatarView.setOnClickListener(null);
    layoutAvatarView = null;
    llCategoryView.setOnClickListener(null);
    llCategoryView = null;

    // Base bindings are cleared last, after this class's own bindings.
    super.unbind();
  }
}
