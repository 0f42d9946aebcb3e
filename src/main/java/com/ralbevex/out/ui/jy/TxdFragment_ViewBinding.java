/*
 * Wires TxdFragment to its layout by resource id in one pass of the constructor. Five views are
 * only assigned to fields, nine are assigned and also given click handlers, and three only get
 * click handlers. Each handler is a DebouncingOnClickListener, which drops clicks that arrive
 * right after an earlier one. The listened-to views are also kept in this object's own fields, so
 * unbind can detach their listeners after the fragment's fields are cleared.
 */
package com.ralbevex.out.ui.jy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.widgets.CommRecyclerView;

/**
 * Binds TxdFragment's views and click handlers by resource id; every id is required, so a missing
 * one makes the constructor throw. unbind() clears the fields and the listeners.
 */
public class TxdFragment_ViewBinding implements Unbinder {
  private TxdFragment target;
  /**
   * These twelve references are this object's only hold on the listened-to views; the last three
   * (menuCenterTop, back, search) have no matching fragment field.
   */
  private View managerView;
  private View addView;
  private View scanAddView;
  private View menuCenterLayoutView;
  private View menuCenterTitleView;
  private View menuCenterAllView;
  private View menuCenterXiaJiaView;
  private View menuCenterShangJiaView;
  private View menuRightLayoutView;
  private View menuCenterTopView;
  private View backView;
  private View searchView;

  @UiThread
  public TxdFragment_ViewBinding(final TxdFragment target, View source) {
    // Stored so unbind can reach the same fragment; the anonymous listeners capture the final
    // parameter instead.
    this.target = target;

    // Reused for each clickable lookup: the view is found once, cast into the fragment field,
    // saved here, and then given its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another class, so a layout change fails here rather than as a later null.
    target.recyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.recycler_category_left, "field 'recyclerViewLeft'", CommRecyclerView.class);
    target.recyclerViewRight = Utils.findRequiredViewAsType(source, R.id.recycler_category_right, "field 'recyclerViewRight'", CommRecyclerView.class);
    target.showTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_show_title, "field 'showTitleTv'", TextView.class);
    target.menuTopImg = Utils.findRequiredViewAsType(source, R.id.img_top_menu, "field 'menuTopImg'", ImageView.class);
    target.menuRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_menu, "field 'menuRecycler'", RecyclerView.class);
    // The description names both the field and the handler, so a failure message says which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.tv_manager, "field 'managerTv' and method 'onManagerClick'");
    target.managerTv = Utils.castView(view, R.id.tv_manager, "field 'managerTv'", TextView.class);
    managerView = view;
    // doClick runs in place of onClick, and only when the debounce lets the click through; it
    // calls onManagerClick without passing the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManagerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'addTv' and method 'onAddImgClick'");
    // castView requires the view with id img_add to be a TextView; any other class makes the
    // constructor throw.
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
    view = Utils.findRequiredView(source, R.id.layout_menu_center, "field 'menuCenterLayout' and method 'onMenuCenter'");
    // Assigned without a cast, so any view class fits this id.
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
    // Like the centre layout, this is stored as a plain View with no cast.
    target.menuRightLayout = view;
    menuRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuRightLayoutClick();
      }
    });
    // From here on only listeners are attached; the fragment holds no field for these three views.
    view = Utils.findRequiredView(source, R.id.img_menu_center_top, "method 'onMenuCenterTopClick'");
    menuCenterTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuCenterTopClick();
      }
    });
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
    // Copied to a local before the field is nulled, so the rest of the method still reaches the
    // fragment.
    TxdFragment target = this.target;
    // A repeat call lands here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first; listeners are detached afterwards through this object's
    // own copies, which stay set after the fragment fields go null.
    target.recyclerViewLeft = null;
    target.recyclerViewRight = null;
    target.showTitleTv = null;
    target.menuTopImg = null;
    target.menuRecycler = null;
    target.managerTv = null;
    target.addTv = null;
    target.scanAddTv = null;
    target.menuCenterLayout = null;
    target.menuCenterTitle = null;
    target.menuCenterAllTv = null;
    target.menuCenterXiaJiaTv = null;
    target.menuCenterShangJiaTv = null;
    target.menuRightLayout = null;

    // Removing each listener drops the anonymous class that holds the fragment, so the views no
    // longer keep it reachable; the field is then nulled too.
    managerView.setOnClickListener(null);
    managerView = null;
    addView.setOnClickListener(null);
    addView = null;
    scanAddView.setOnClickListener(null);
    scanAddView = null;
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
    menuCenterTopView.setOnClickListener(null);
    menuCenterTopView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
