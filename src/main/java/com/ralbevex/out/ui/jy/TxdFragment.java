/*
 * Shows a store's goods by category: a horizontal menu of root categories, a left list of
 * subcategories and a right paged list of goods. initData registers for events, hides some
 * controls, sets up the adapters and fetches the category tree; the tree's selected root then
 * picks a first category and loads page 1. Refresh, load-more, category taps and the on/off-shelf
 * filter all go through the shared page, status_list and categoryEntry fields before calling
 * getGoodsList. Row events (price, spec, edit, shelf status) open dialogs or screens, and each
 * server answer replaces the row at the event's position.
 */
package com.ralbevex.out.ui.jy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.CategoryLeftAdapter;
import com.ralbevex.out.adapter.CategoryRightAdapter;
import com.ralbevex.out.adapter.MenuAdapter;
import com.ralbevex.out.base.BaseMvpFragment;
import com.ralbevex.out.base.BasePresenter;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.CategoryEntry;
import com.ralbevex.out.entity.GoodsMenuEntry;
import com.ralbevex.out.entity.GoodsStatusEvent;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.SkuArrEntry;
import com.ralbevex.out.events.AttrChangeEvent;
import com.ralbevex.out.events.CategorySelectEvent;
import com.ralbevex.out.events.EditeSuccessEvent;
import com.ralbevex.out.events.GoodsEditEvent;
import com.ralbevex.out.events.PriceChangeEvent;
import com.ralbevex.out.listenner.RefreshListener;
import com.ralbevex.out.ui.goods.NewGoodsActivity;
import com.ralbevex.out.ui.goods.SearchGoodsActivity;
import com.ralbevex.out.ui.manager.CategoryActivity;
import com.ralbevex.out.ui.me.AddGoodsActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.CommRecyclerView;
import com.ralbevex.out.widgets.dialog.AttrDialog;
import com.ralbevex.out.widgets.dialog.PriceDialog;
import com.ralbevex.out.widgets.dialog.XJDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TxdFragment extends BaseMvpFragment implements RefreshListener {

    @BindView(R.id.recycler_category_left)
    CommRecyclerView recyclerViewLeft;
    @BindView(R.id.tv_show_title)
    TextView showTitleTv;
    @BindView(R.id.recycler_category_right)
    CommRecyclerView recyclerViewRight;
    @BindView(R.id.img_add)
    TextView addTv;
    @BindView(R.id.tv_scan_add)
    TextView scanAddTv;
    @BindView(R.id.tv_manager)
    TextView managerTv;
    private UserModel userModel;
    private CategoryLeftAdapter categoryLeftAdapter;
    private CategoryRightAdapter categoryRightAdapter;
    private MenuAdapter menuAdapter;
    /**
     * Page of goods to ask for next; 1 means a fresh load. onLoadMore raises it before the fetch,
     * and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Page-1 loads sent so far. An answer asked before the latest of these is stale and dropped.
     */
    private int refreshes;
    /**
     * Category whose goods the right list shows; getGoodsList does nothing while it is null.
     */
    private CategoryEntry categoryEntry;
    private PriceDialog priceDialog;
    /**
     * Row whose price is being edited, set by the price event and read when the price dialog is
     * confirmed.
     */
    CagetoryGoodsEntry goodsEntry;
    private AttrDialog attrDialog;
    /**
     * Spec picked in the spec dialog; null means the whole item's price is edited.
     */
    private SkuArrEntry arrEntry;
    /**
     * Adapter index of the row under price edit; updatePrice replaces the item at this index.
     */
    private int position;
    /**
     * Set false when the edit screen is opened, so the next onResume skips one reload; onResume
     * then sets it back to true.
     */
    boolean isCanRefresh = true;
    @BindView(R.id.layout_menu_center)
    View menuCenterLayout;
    @BindView(R.id.tv_menu_title)
    TextView menuCenterTitle;
    @BindView(R.id.tv_menu_center_all)
    TextView menuCenterAllTv;
    @BindView(R.id.tv_menu_center_shangjia)
    TextView menuCenterShangJiaTv;
    @BindView(R.id.tv_menu_center_xiajia)
    TextView menuCenterXiaJiaTv;
    @BindView(R.id.img_top_menu)
    ImageView menuTopImg;
    @BindView(R.id.recycler_menu)
    RecyclerView menuRecycler;
    /**
     * Shelf filter sent with each goods request: onMenuCenterAll sets -1, onMenuCenterShangJia 1
     * and onMenuCenterXiaJia 2.
     */
    private int status_list = -1;
    @BindView(R.id.layout_menu_right)
    View menuRightLayout;
    /**
     * Root category tree from the last non-empty getCategory answer; while it is null,
     * resetLeftData does nothing.
     */
    public List<CategoryEntry> entryList;
    /**
     * Shelf status sent by onGoodsStatusEvent; it is a field because the dialog callback assigns
     * it.
     */
    int status;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; requests go through userModel and addSubscriber.
        return null;
    }

    @Override
    protected int createLayout() {
        return R.layout.fragment_txd_layout;
    }

    @Override
    public void initData() {
        super.initData();
        userModel = new UserModel();
        // Registered here and unregistered in onDestroy, so the subscriber methods only run while
        // the fragment exists.
        EventBus.getDefault().register(this);
        menuTopImg.setVisibility(View.GONE);
        managerTv.setVisibility(View.GONE);
        addTv.setVisibility(View.GONE);
        scanAddTv.setVisibility(View.GONE);
        // The adapters must exist before getCategory, because its success callback fills
        // menuAdapter and resetLeftData fills categoryLeftAdapter.
        initLeft();
        initRight();
        getCategory();
    }

    private void initLeft() {
        categoryLeftAdapter = new CategoryLeftAdapter(getContext());
        recyclerViewLeft.setAdapter(categoryLeftAdapter);
        menuAdapter = new MenuAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuRecycler.setLayoutManager(linearLayoutManager);
        menuRecycler.setAdapter(menuAdapter);
        // The tapped index is not used; resetLeftData reads menuAdapter.menuSelectPosition to
        // rebuild the left list.
        menuAdapter.setItemClickListener(index -> {
            resetLeftData();
        });
    }

    private void initRight() {
        categoryRightAdapter = new CategoryRightAdapter(getContext(), false, false);
        recyclerViewRight.setAdapter(categoryRightAdapter);
        // This fragment receives the right list's pull-to-refresh and load-more callbacks.
        recyclerViewRight.setRefreshListener(this);
    }

    @OnClick(R.id.img_back)
    public void onBackClick() {
        getActivity().finish();
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTxd", true);
        startActivity(SearchGoodsActivity.class, bundle);
    }

    @OnClick(R.id.tv_scan_add)
    public void onScanAddClick() {
        startActivity(ScanHomeActivity.class);
    }

    @OnClick(R.id.img_add)
    public void onAddImgClick() {
        startActivity(AddGoodsActivity.class);
        menuRightLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_manager)
    public void onManagerClick() {
        startActivity(CategoryActivity.class);
        menuRightLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryEvent(CategorySelectEvent event) {
        // pos indexes the left adapter's data. A childPos of -1 selects that top-level entry;
        // otherwise it selects a child, e.g. pos 2 and childPos 0 show the title "Parent>Child".
        if (event != null) {
            List<CategoryEntry> data = categoryLeftAdapter.getData();
            if (event.childPos == -1) {
                categoryEntry = data.get(event.pos);
                showTitleTv.setText(categoryEntry.name);
            } else {
                categoryEntry = data.get(event.pos).children.get(event.childPos);
                showTitleTv.setText(data.get(event.pos).name + ">" + categoryEntry.name);
            }
            // Load-more is switched back on before page 1 of the newly chosen category is loaded.
            recyclerViewRight.setLoadMoreEnable(true);
            onRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, except the first resume after the edit screen was opened.
        if (isCanRefresh) {
            onRefresh();
        }
        isCanRefresh = true;
    }

    //价格修改事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrieChangeEvent(PriceChangeEvent event) {
        if (event != null && !event.isSearch) {
            goodsEntry = event.item;
            arrEntry = null;
            position = event.position;
            // Goods without specs go straight to the price dialog; otherwise a spec is picked
            // first, and AttrChangeEvent then opens the price dialog with that spec's price.
            if (goodsEntry.sku_arr == null || goodsEntry.sku_arr.isEmpty()) {
                showPriceDialog(goodsEntry.price);
            } else {
                //显示多规格弹窗
                showAttrDialog(goodsEntry);
            }
        }
    }

    //编辑事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(GoodsEditEvent event) {
        if (event != null && !event.isSearch) {
            Bundle bundle = new Bundle();
            // The row and, if set, the current category's type_id and name go to the edit screen.
            bundle.putSerializable("entry", event.entry);
            bundle.putBoolean("isTXD", true);
            if (categoryEntry != null) {
                bundle.putString("type_id", categoryEntry.type_id);
                bundle.putString("type_name", categoryEntry.name);
            }
            startActivity(NewGoodsActivity.class, bundle);
            isCanRefresh = false;
        }
    }

    //上下架事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsStatusEvent(GoodsStatusEvent event) {
        if (event != null && !event.isSearch) {
            // Status 1 is sent for any row whose status is not 1. For a row with status 1, the
            // dialog's choice sends 3 when select is true and 2 when it is false.
            status = 1;
            if (event.entry.status == 1) {
                new XJDialog(getContext(), select -> {
                    if (select) {
                        status = 3;
                    } else {
                        status = 2;
                    }
                    setSaleStatus(event.position, event.entry.id, String.valueOf(status));
                }).setName(event.entry.goods_name);
            } else {
                setSaleStatus(event.position, event.entry.id, String.valueOf(status));
            }
        }
    }

    //规格修改事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrEvent(AttrChangeEvent event) {
        if (event != null && !event.isSearch) {
            // The spec dialog is closed so only the price dialog stays on screen.
            if (attrDialog != null) {
                attrDialog.dismiss();
            }
            // A non-null arrEntry makes the price callback update only this spec.
            arrEntry = event.item;
            showPriceDialog(arrEntry.price);
        }
    }


    private void showPriceDialog(String price) {
        // The dialog is built once and reused; its callback reads goodsEntry, arrEntry and
        // position when the price is confirmed, so it uses the latest event's values.
        if (priceDialog == null) {
            priceDialog = new PriceDialog(getContext(), (priceStr) -> {
                if (goodsEntry != null) {
                    if (arrEntry != null) {
                        // The spec is matched by sku_id. Its price is set on the row's own entry,
                        // and a one-item list is sent with the item's unchanged price. If no
                        // sku_id matches, nothing is sent.
                        for (SkuArrEntry entry : goodsEntry.sku_arr) {
                            if (entry.sku_id.equals(arrEntry.sku_id)) {
                                entry.price = priceStr;
                                List<SkuArrEntry> arrEntries = new ArrayList<>();
                                arrEntries.add(entry);
                                updatePrice(position, goodsEntry.id, goodsEntry.price, arrEntries);
                                break;
                            }
                        }
                    } else {
                        // Reached for rows without specs: the new price is the item price, and the
                        // row's sku_arr is passed on as it is.
                        updatePrice(position, goodsEntry.id, priceStr, goodsEntry.sku_arr);
                    }
                }
            });
        }
        priceDialog.setPrice(price);
        priceDialog.show();
    }
    private void showAttrDialog(CagetoryGoodsEntry entry) {
        if (attrDialog == null) {
            attrDialog = new AttrDialog(getContext(), false);
        }
        // The reused dialog is refilled with each row's data before it is shown.
        attrDialog.setData(entry);
        attrDialog.show();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the fragment while its dialogs are
        // dismissed.
        EventBus.getDefault().unregister(this);
        if (priceDialog != null) {
            priceDialog.dismiss();
        }
        if (attrDialog != null) {
            attrDialog.dismiss();
        }
        super.onDestroy();
    }


    public void getCategory() {
        addSubscriber(userModel.getCategoryTXD(), new BaseSubscriber<HttpResult<List<CategoryEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CategoryEntry>> data) {
                // A null or empty answer leaves the screen unchanged, with no toast.
                if (data.data != null && !data.data.isEmpty()) {
                    entryList = data.data;
                    // The menu is filled before resetLeftData, which reads the menu's selected
                    // position.
                    menuAdapter.replaceAll(data.data);
                    resetLeftData();
                }
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
            }
        });
    }

    private void resetLeftData() {
        if (entryList != null) {
            // The selected root must have at least one child. Its first child is selected, and if
            // that child has its own children, their first one becomes categoryEntry, shown as
            // "Child>Grandchild".
            CategoryEntry entry = entryList.get(menuAdapter.menuSelectPosition);
            categoryLeftAdapter.replaceAll(entry.children);
            categoryEntry = entry.children.get(0);
            if (categoryEntry.children.isEmpty()) {
                showTitleTv.setText(categoryEntry.name);
            } else {
                showTitleTv.setText(categoryEntry.name + ">" + categoryEntry.children.get(0).name);
                categoryEntry = categoryEntry.children.get(0);
            }
            // Loads page 1 of the category picked above.
            onRefresh();
        }
    }
    public void getGoodsList() {
        if (categoryEntry == null) {
            return;
        }
        // The blocking spinner is shown only for page-1 loads.
        if (page == 1) {
            showBaseLoading(null);
        }
        // The answer is placed by the page it was asked for; one asked before a later page-1 load
        // (a refresh or category change) is dropped.
        final int requestPage = page;
        // Example: refreshes is 3 and a load-more in flight captured 3. onRefresh then makes it 4,
        // so when the load-more answers, 3 != 4 and it is ignored. Load-more never raises the
        // counter.
        final int loadRefresh = page == 1 ? ++refreshes : refreshes;
        addSubscriber(userModel.getGoodsListTXD(String.valueOf(status_list), page, null, categoryEntry.type_id, categoryEntry.name), new BaseSubscriber<HttpResult<List<CagetoryGoodsEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CagetoryGoodsEntry>> data) {
                if (loadRefresh != refreshes) {
                    return;
                }
                hideBaseLoading();
                if (data.data != null) {
                    // Later pages are appended, and page 1 replaces the list.
                    if (requestPage > 1) {
                        categoryRightAdapter.addAll(data.data);
                    } else {
                        categoryRightAdapter.replaceAll(data.data);
                    }
                    // The list receives the items and their page number.
                    recyclerViewRight.loadSuccess(data.data, requestPage);
                }
            }

            @Override
            protected void onFail(String message) {
                if (loadRefresh != refreshes) {
                    return;
                }
                showToast(message);
                hideBaseLoading();
                // A failed later page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                }
                // Ends the list's refresh or loading state after the failure.
                recyclerViewRight.refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Every refresh restarts at page 1, so getGoodsList replaces the list and bumps refreshes.
        page = 1;
        getGoodsList();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the fetch, so getGoodsList asks for the next page. A
        // failed fetch steps it back.
        page++;
        getGoodsList();
    }

    public void setSaleStatus(int positon, String id, String status) {
        showBaseLoading(null);
        addSubscriber(userModel.saleSatusTXD(id, status), new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
            @Override
            protected void onSuccess(HttpResult<CagetoryGoodsEntry> data) {
                hideBaseLoading();
                // The row at the index captured when the event fired is replaced by the server's
                // returned item.
                categoryRightAdapter.set(positon, data.data);
                showToast("修改成功");
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    public void updatePrice(int position, String id, String price, List<SkuArrEntry> sku_arr) {
        showBaseLoading(null);
        addSubscriber(userModel.updatePriceTXD(id, price, sku_arr), new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
            @Override
            protected void onSuccess(HttpResult<CagetoryGoodsEntry> data) {
                hideBaseLoading();
                if (data.data != null) {
                    // The row is updated and the toast shown only when the answer carries an item.
                    categoryRightAdapter.set(position, data.data);
                    showToast("等待审核生效");
                }
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    @OnClick(R.id.tv_menu_center_all)
    public void onMenuCenterAll() {
        // Each filter option closes the drop-down, restores the down arrow, highlights its own
        // label with c_f89 and the others with c_33, sets status_list and reloads page 1.
        menuCenterTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_menu_down), null);
        menuCenterLayout.setVisibility(View.GONE);
        menuCenterTitle.setText("全部商品");
        menuCenterAllTv.setTextColor(getResources().getColor(R.color.c_f89));
        menuCenterXiaJiaTv.setTextColor(getResources().getColor(R.color.c_33));
        menuCenterShangJiaTv.setTextColor(getResources().getColor(R.color.c_33));
        status_list = -1;
        onRefresh();
    }

    @OnClick(R.id.tv_menu_center_xiajia)
    public void onMenuCenterXiaJia() {
        menuCenterTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_menu_down), null);
        menuCenterLayout.setVisibility(View.GONE);
        menuCenterTitle.setText("下架商品");
        menuCenterAllTv.setTextColor(getResources().getColor(R.color.c_33));
        menuCenterXiaJiaTv.setTextColor(getResources().getColor(R.color.c_f89));
        menuCenterShangJiaTv.setTextColor(getResources().getColor(R.color.c_33));
        status_list = 2;
        onRefresh();
    }

    @OnClick(R.id.tv_menu_center_shangjia)
    public void onMenuCenterShangJia() {
        menuCenterTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_menu_down), null);
        menuCenterLayout.setVisibility(View.GONE);
        menuCenterTitle.setText("上架商品");
        menuCenterAllTv.setTextColor(getResources().getColor(R.color.c_33));
        menuCenterXiaJiaTv.setTextColor(getResources().getColor(R.color.c_33));
        menuCenterShangJiaTv.setTextColor(getResources().getColor(R.color.c_f89));
        status_list = 1;
        onRefresh();
    }

    @OnClick(R.id.layout_menu_center)
    public void onMenuCenter() {
        menuCenterTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_menu_down), null);
        menuCenterLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_menu_title)
    public void onMenuCenterTitle() {
        // Tapping the title toggles the filter drop-down; opening it also refreshes the counts.
        if (menuCenterLayout.getVisibility() == View.VISIBLE) {
            onMenuCenter();
        } else {
            menuCenterTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_menu_up), null);
            menuCenterLayout.setVisibility(View.VISIBLE);
            getTopGoodsMenu();
        }
    }

    public void getTopGoodsMenu() {
        addSubscriber(userModel.getTopGoodsMenu(3), new BaseSubscriber<HttpResult<GoodsMenuEntry>>() {
            @Override
            protected void onSuccess(HttpResult<GoodsMenuEntry> data) {
                hideBaseLoading();
                if (data.data != null) {
                    // Counts are appended to each label; a failed request leaves the previous
                    // text.
                    menuCenterAllTv.setText("全部商品(" + data.data.countoall + ")");
                    menuCenterShangJiaTv.setText("上架商品(" + data.data.counton + ")");
                    menuCenterXiaJiaTv.setText("下架商品(" + data.data.countoff + ")");
                }
            }


            @Override
            protected void onFail(String message) {

            }
        });
    }

    @OnClick(R.id.img_menu_center_top)
    public void onMenuCenterTopClick() {
        // Toggles the right-hand menu.
        if (menuRightLayout.getVisibility() == View.VISIBLE) {
            onMenuRightLayoutClick();
        } else {
            menuRightLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.layout_menu_right)
    public void onMenuRightLayoutClick() {
        menuRightLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditSuccessEvent(EditeSuccessEvent event) {
        if (event != null) {
            if (categoryRightAdapter == null) {
                return;
            }
            if (event.data == null) {
                return;
            }
            // The row with the same id as the edited item is replaced in place. Edited items not
            // in the current list are ignored.
            List<CagetoryGoodsEntry> data = categoryRightAdapter.getData();
            if (data != null) {
                for (CagetoryGoodsEntry entry : data) {
                    if (event.data.id.equals(entry.id)) {
                        int index = data.indexOf(entry);
                        categoryRightAdapter.set(index, event.data);
                        break;
                    }
                }
            }
        }
    }


}
