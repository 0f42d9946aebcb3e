/*
 * Binds the views of a CategoryFragment layout to that fragment's fields and sends their clicks to
 * its handler methods, through ButterKnife's Unbinder contract. The constructor looks up each view
 * by id in the given root. Where the fragment has a field of a narrower type, it casts the view to
 * that type, and it attaches a debounced click listener. Each clickable view is also kept in a
 * private field here, so that unbind can later detach its listener. unbind reverses the work once:
 * it clears the fragment's fields and all listeners, and any later call throws.
 */
package com.ralbevex.out.ui.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.widgets.CommRecyclerView;

public class CategoryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, and that null is how a
   * second unbind call is detected.
   */
  private CategoryFragment target;

  /**
   * These are kept only so unbind can remove each listener. Back and search have no field on the
   * fragment, so these fields are the only place their views are held.
   */
  private View managerView;
  private View addView;
  private View scanAddView;
  private View menuTopView;
  private View menuCenterLayoutView;
  private View menuCenterTitleView;
  private View menuCenterAllView;
  private View menuCenterXiaJiaView;
  private View menuCenterShangJiaView;
  private View menuRightLayoutView;
  private View backView;
  private View searchView;

  /**
   * Must run on the UI thread with source as the inflated root. Each lookup is a required lookup,
   * so a layout without one of these ids fails here and the fragment is left partly bound.
   */
  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.recycler_category_left, "field 'recyclerViewLeft'", CommRecyclerView.class);
    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recycler_category_right, "field 'recyclerViewRight'", CommRecyclerView.class);
    target.showTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_show_title, "field 'showTitleTv'", TextView.class);
    // The description string names both the field and the handler. ButterKnife uses it only in the
    // error message when the id is absent or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_manager, "field 'managerTv' and method 'onManagerClick'");
    target.managerTv = Utils.castView(view, R.id.tv_manager, "field 'managerTv'", TextView.class);
    managerView = view;
    // Each listener captures the final target, so it calls that fragment's handler directly. After
    // unbind it can no longer fire, because unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManagerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'addTv' and method 'onAddImgClick'");
    target.addTv = Utils.castView(view, R.id.img_add, "field 'addTv'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddImgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan_add, "field 'scanAddTv' and method 'onScanAddClick'");
    target.scanAddTv = Utils.castView(view, R.id.tv_scan_add, "field 'scanAddTv'", TextView.class);
    scanAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanAddClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_top_menu, "field 'menuTopImg' and method 'onMenuCenterTopClick'");
    target.menuTopImg = Utils.castView(view, R.id.img_top_menu, "field 'menuTopImg'", ImageView.class);
    menuTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCenterTopClick();
      }
    });
    // The fragment field is a plain View here, so the view is stored as found with no cast.
    view = Utils.findRequiredView(source, R.id.layout_menu_center, "field 'menuCenterLayout' and method 'onMenuCenter'");
    target.menuCenterLayout = view;
    menuCenterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_title, "field 'menuCenterTitle' and method 'onMenuCenterTitle'");
    target.menuCenterTitle = Utils.castView(view, R.id.tv_menu_title, "field 'menuCenterTitle'", TextView.class);
    menuCenterTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCenterTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_center_all, "field 'menuCenterAllTv' and method 'onMenuCenterAll'");
    target.menuCenterAllTv = Utils.castView(view, R.id.tv_menu_center_all, "field 'menuCenterAllTv'", TextView.class);
    menuCenterAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCenterAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_center_xiajia, "field 'menuCenterXiaJiaTv' and method 'onMenuCenterXiaJia'");
    target.menuCenterXiaJiaTv = Utils.castView(view, R.id.tv_menu_center_xiajia, "field 'menuCenterXiaJiaTv'", TextView.class);
    menuCenterXiaJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCenterXiaJia();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu_center_shangjia, "field 'menuCenterShangJiaTv' and method 'onMenuCenterShangJia'");
    target.menuCenterShangJiaTv = Utils.castView(view, R.id.tv_menu_center_shangjia, "field 'menuCenterShangJiaTv'", TextView.class);
    menuCenterShangJiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCenterShangJia();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_menu_right, "field 'menuRightLayout' and method 'onMenuRightLayoutClick'");
    target.menuRightLayout = view;
    menuRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuRightLayoutClick();
      }
    });
    // Only a handler is bound for this id. No fragment field receives the view.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind call fails fast instead of hitting null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the view tree. Stale views are then not
    // kept alive once the fragment's view is gone.
    target.recyclerViewLeft = null;
    target.recyclerViewRight = null;
    target.showTitleTv = null;
    target.managerTv = null;
    target.addTv = null;
    target.scanAddTv = null;
    target.menuTopImg = null;
    target.menuCenterLayout = null;
    target.menuCenterTitle = null;
    target.menuCenterAllTv = null;
    target.menuCenterXiaJiaTv = null;
    target.menuCenterShangJiaTv = null;
    target.menuRightLayout = null;

    // Listener removal must come before the field is nulled, because the field is the only handle
    // to the view.
    managerView.setOnClickListener(null);
    managerView = null;
    addView.setOnClickListener(null);
    addView = null;
    scanAddView.setOnClickListener(null);
    scanAddView = null;
    menuTopView.setOnClickListener(null);
    menuTopView = null;
    menuCenterLayoutView.setOnClickListener(null);
    menuCenterLayoutView = null;
    menuCenterTitleView.setOnClickListener(null);
    menuCenterTitleView = null;
    menuCenterAllView.setOnClickListener(null);
    menuCenterAllView = null;
    menuCenterXiaJiaView.setOnClickListener(null);
    menuCenterXiaJiaView = null;
    menuCenterShangJiaView.setOnClickListener(null);
    menuCenterShangJiaView = null;
    menuRightLayoutView.setOnClickListener(null);
    menuRightLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
