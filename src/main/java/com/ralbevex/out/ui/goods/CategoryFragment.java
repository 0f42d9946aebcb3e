/*
 * Shows a two-pane goods browser: categories on the left and the goods of the chosen category on
 * the right, loaded page by page, with a status filter menu and actions that change a goods item's
 * price or sale status. initData reads flag from the arguments, builds both adapters and fetches
 * categories; the first category, or its first child, then drives the first page-1 load. Row
 * actions arrive as EventBus events, which open dialogs and send requests whose answers replace
 * the row at the stored position. When flag is 1, requests use the JD variants of the UserModel
 * calls (the menu counts pass 2 instead of 1) and the manage, add and scan controls are hidden.
 */
package com.ralbevex.out.ui.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.CategoryLeftAdapter;
import com.ralbevex.out.adapter.CategoryRightAdapter;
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
import com.ralbevex.out.ui.jy.ScanHomeActivity;
import com.ralbevex.out.ui.manager.CategoryActivity;
import com.ralbevex.out.ui.me.AddGoodsActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.CommRecyclerView;
import com.ralbevex.out.widgets.dialog.AttrDialog;
import com.ralbevex.out.widgets.dialog.PriceDialog;
import com.ralbevex.out.widgets.dialog.XJDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends BaseMvpFragment implements RefreshListener {
    @BindView(R.id.recycler_category_left)
    CommRecyclerView recyclerViewLeft;
    @BindView(R.id.recycler_category_right)
    CommRecyclerView recyclerViewRight;
    private CategoryLeftAdapter categoryLeftAdapter;
    private CategoryRightAdapter categoryRightAdapter;
    /**
     * Next page to request, starting at 1; onRefresh resets it to 1 and onLoadMore raises it
     * before each load.
     */
    private int page = 1;
    /**
     * Page-1 loads sent so far. An answer asked before the latest of these is stale and dropped.
     */
    private int refreshes;
    private UserModel userModel;
    /**
     * Category whose goods the right list shows, or a leaf child when the first category has
     * children. It stays null until categories load, and while it is null getGoodsList returns
     * without loading.
     */
    private CategoryEntry categoryEntry;
    CagetoryGoodsEntry goodsEntry;
    private PriceDialog priceDialog;
    private AttrDialog attrDialog;
    @BindView(R.id.img_top_menu)
    ImageView menuTopImg;
    @BindView(R.id.tv_manager)
    TextView managerTv;
    @BindView(R.id.img_add)
    TextView addTv;

    @BindView(R.id.tv_scan_add)
    TextView scanAddTv;

    @BindView(R.id.tv_show_title)
    TextView showTitleTv;
    /**
     * Sale status to send for the current GoodsStatusEvent; the XJDialog callback overwrites it
     * before sending.
     */
    int status;

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        getActivity().finish();
    }

    /**
     * Read from the "flag" argument. 1 switches the fragment to the JD requests, search mode and
     * hidden edit controls; any other value, including 0 when no arguments are given, keeps the
     * normal ones.
     */
    private int flag;

    @OnClick(R.id.img_search)
    public void onSearchClick() {
        Bundle bundle = new Bundle();
        // Search gets the same mode as this fragment through the isJD extra.
        bundle.putBoolean("isJD", flag == 1);
        startActivity(SearchGoodsActivity.class, bundle);
    }

    @OnClick(R.id.tv_scan_add)
    public void onScanAddClick() {
        startActivity(ScanHomeActivity.class);
    }

    @OnClick(R.id.img_add)
    public void onAddImgClick() {
        // Closes the right menu after launching the add screen.
        startActivity(AddGoodsActivity.class);
        menuRightLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        userModel = new UserModel();
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // flag must be set before initRight below, because the right adapter is built with
            // flag == 1.
            flag = bundle.getInt("flag");
            menuTopImg.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
            managerTv.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
            addTv.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
            // The scan button also hides when the shop's btn_scan_upc is 0; this needs getUserInfo
            // to return a user with a shopdetail.
            scanAddTv.setVisibility(flag == 1 || UserHelper.getUserInfo(getContext()).shopdetail.btn_scan_upc == 0 ? View.GONE : View.VISIBLE);
        }
        initLeft();
        initRight();
        // getCategory comes last because its answer fills the left adapter that initLeft creates.
        getCategory();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initLeft() {
        categoryLeftAdapter = new CategoryLeftAdapter(getContext());
        recyclerViewLeft.setAdapter(categoryLeftAdapter);
    }

    private void initRight() {
        categoryRightAdapter = new CategoryRightAdapter(getContext(), false, flag == 1);
        recyclerViewRight.setAdapter(categoryRightAdapter);
        recyclerViewRight.setRefreshListener(this);
    }

    @Override
    protected int createLayout() {
        return R.layout.fragment_category_layout;
    }

    @OnClick(R.id.tv_manager)
    public void onManagerClick() {
        startActivity(CategoryActivity.class);
        menuRightLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryEvent(CategorySelectEvent event) {
        if (null != event) {
            List<CategoryEntry> entryList = categoryLeftAdapter.getData();
            // childPos -1 means a top-level row was picked. Otherwise the child at childPos under
            // row pos becomes the category and the title reads "parent>child".
            if (event.childPos == -1) {
                categoryEntry = entryList.get(event.pos);
                showTitleTv.setText(categoryEntry.name);
            } else {
                categoryEntry = entryList.get(event.pos).children.get(event.childPos);
                showTitleTv.setText(entryList.get(event.pos).name + ">" + categoryEntry.name);
            }
            // Load-more is switched back on before the page-1 load for the new category.
            recyclerViewRight.setLoadMoreEnable(true);
            onRefresh();
        }
    }

    /**
     * onEditEvent sets this to false so the onResume after returning from the edit screen skips
     * its reload; onResume then sets it back to true, so only that one resume is skipped.
     */
    boolean isCanRefresh = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isCanRefresh) {
            onRefresh();
        }
        isCanRefresh = true;
    }

    /**
     * Row index of the goods item being repriced, taken from the PriceChangeEvent and used when
     * the update answer arrives.
     */
    private int position;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrieChangeEvent(PriceChangeEvent event) {
        if (null != event && !event.isSearch) {
            goodsEntry = event.item;
            // Cleared so a plain price change never reuses the SKU picked in an earlier attr flow.
            arrEntry = null;
            position = event.position;
            // Goods with SKUs go through the attr dialog first, and the chosen SKU comes back as
            // an AttrChangeEvent; goods without SKUs go straight to the price dialog.
            if (null != goodsEntry.sku_arr && !goodsEntry.sku_arr.isEmpty()) {
                showAttrDialog(goodsEntry);
            } else {
                showPriceDialog(goodsEntry.price);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(GoodsEditEvent event) {
        // Events marked isSearch are left to the search screen; this fragment handles only the
        // rest, as in the other row-action handlers.
        if (null != event && !event.isSearch) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entry", event.entry);
            if (null != categoryEntry) {
                bundle.putString("type_id", categoryEntry.type_id);
                bundle.putString("type_name", categoryEntry.name);
            }
            startActivity(NewGoodsActivity.class, bundle);
            isCanRefresh = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsStatusEvent(GoodsStatusEvent event) {
        if (null != event && !event.isSearch) {
            status = 1;
            // Example: an item with status 1 opens XJDialog, where confirming sends 3 and
            // declining sends 2. An item with any other status sends 1 straight away.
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

    /**
     * SKU picked in the attr dialog. Null means the price dialog edits the goods price itself.
     */
    private SkuArrEntry arrEntry;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrEvent(AttrChangeEvent event) {
        if (null != event && !event.isSearch) {
            if (null != attrDialog) {
                attrDialog.dismiss();
            }
            // The attr dialog is dismissed first so only the price dialog stays open, starting
            // from the SKU's price.
            arrEntry = event.item;
            showPriceDialog(arrEntry.price);
        }
    }

    private void showPriceDialog(String price) {
        // The dialog is built once. Its callback reads goodsEntry, arrEntry and position when the
        // user confirms, so it acts on the latest event and not on the one that created it.
        if (null == priceDialog) {
            priceDialog = new PriceDialog(getContext(), newPrice -> {
                if (null != goodsEntry) {
                    // With a SKU, the matching entry in goodsEntry.sku_arr is changed in place and
                    // sent with the unchanged goods price. If no sku_id matches, nothing is sent.
                    if (null != arrEntry) {
                        // Only the selected SKU is submitted with its new price
                        for (SkuArrEntry sku : goodsEntry.sku_arr) {
                            if (sku.sku_id.equals(arrEntry.sku_id)) {
                                sku.price = newPrice;
                                List<SkuArrEntry> list = new ArrayList<>();
                                list.add(sku);
                                updatePrice(position, goodsEntry.id, goodsEntry.price, list);
                                break;
                            }
                        }
                    } else {
                        // Without a SKU, the new price is sent as the goods price together with
                        // the existing sku_arr.
                        updatePrice(position, goodsEntry.id, newPrice, goodsEntry.sku_arr);
                    }
                }
            });
        }
        // setPrice runs on every show, so the field starts from the price of the current item or
        // SKU.
        priceDialog.setPrice(price);
        priceDialog.show();
    }

    private void showAttrDialog(CagetoryGoodsEntry item) {
        if (null == attrDialog) {
            // Built once and refilled with the tapped item on each show.
            attrDialog = new AttrDialog(getContext(), false);
        }
        attrDialog.setData(item);
        attrDialog.show();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData; the dialogs are dismissed so none outlives the
        // fragment.
        EventBus.getDefault().unregister(this);
        if (null != priceDialog) {
            priceDialog.dismiss();
        }
        if (null != attrDialog) {
            attrDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Last non-empty category list received by getCategory.
     */
    public List<CategoryEntry> entryList;

    public void getCategory() {
        Observable<HttpResult<List<CategoryEntry>>> observable = flag == 1 ? userModel.getCategoryJD() : userModel.getCategory();
        addSubscriber(observable, new BaseSubscriber<HttpResult<List<CategoryEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CategoryEntry>> listHttpResult) {
                // An empty or null answer leaves the categories, the title and the goods list as
                // they were. Each category must have a non-null children list.
                if (null != listHttpResult.data && !listHttpResult.data.isEmpty()) {
                    entryList = listHttpResult.data;
                    categoryLeftAdapter.replaceAll(listHttpResult.data);
                    categoryEntry = listHttpResult.data.get(0);
                    // Example: if the first category has children, its first child is selected and
                    // the title shows "first>child"; otherwise the category itself is selected.
                    if (categoryEntry.children.isEmpty()) {
                        showTitleTv.setText(categoryEntry.name);
                    } else {
                        showTitleTv.setText(categoryEntry.name + ">" + categoryEntry.children.get(0).name);
                        categoryEntry = categoryEntry.children.get(0);
                    }
                    onRefresh();
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * Filter sent with each goods request: -1 from the all menu item, 1 from shangjia, 2 from
     * xiajia.
     */
    private int status_list = -1;

    public void getGoodsList() {
        if (null == categoryEntry) {
            return;
        }
        // The loading spinner appears only for page-1 loads; load-more relies on the list's own
        // footer.
        if (page == 1)
            showBaseLoading(null);
        // The answer is placed by the page it was asked for; one asked before a later page-1 load
        // (a refresh, category or filter change) is dropped.
        final int requestPage = page;
        // Example: a refresh sends with loadRefresh 1, and a category change before the answer
        // arrives sends with 2, so the answer tagged 1 is dropped. A load-more takes the current
        // count without raising it, so its answer is kept only if no page-1 load follows it.
        final int loadRefresh = page == 1 ? ++refreshes : refreshes;
        Observable<HttpResult<List<CagetoryGoodsEntry>>> observable = userModel.getGoodsList(String.valueOf(status_list), page, null, categoryEntry.type_id, categoryEntry.name);
        addSubscriber(flag == 1 ? userModel.getGoodsListJD(String.valueOf(status_list), page, null, categoryEntry.type_id, categoryEntry.name) : observable, new BaseSubscriber<HttpResult<List<CagetoryGoodsEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CagetoryGoodsEntry>> listHttpResult) {
                if (loadRefresh != refreshes) {
                    return;
                }
                hideBaseLoading();
                // A null data list leaves the rows untouched and does not report success to the
                // list.
                if (null != listHttpResult.data) {
                    if (requestPage > 1) {
                        categoryRightAdapter.addAll(listHttpResult.data);
                    } else {
                        categoryRightAdapter.replaceAll(listHttpResult.data);
                    }
                    // Passes the page the answer belongs to, not the current value of page.
                    recyclerViewRight.loadSuccess(listHttpResult.data, requestPage);
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                if (loadRefresh != refreshes) {
                    return;
                }
                showToast(errorMsg);
                hideBaseLoading();
                // A failed later page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                }
                // Ends the list's refresh or load-more indicator even when nothing was loaded.
                recyclerViewRight.refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Every page-1 load goes through here: pull-to-refresh, resume, category change and filter
        // change.
        page = 1;
        getGoodsList();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; the failure branch lowers it again.
        page++;
        getGoodsList();
    }

    /**
     * Sends a new sale status for one goods item. On success, the row at position is replaced by
     * the entry the server returns.
     */
    public void setSaleStatus(final int position, String productId,
                              String status) {
        showBaseLoading(null);
        addSubscriber(flag == 1 ? userModel.saleSatusJD(productId, status) : userModel.saleStatus(productId, status), new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
            @Override
            protected void onSuccess(HttpResult<CagetoryGoodsEntry> cagetoryGoodsEntryHttpResult) {
                hideBaseLoading();
                categoryRightAdapter.set(position, cagetoryGoodsEntryHttpResult.data);
                showToast("修改成功");
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
                hideBaseLoading();
            }
        });
    }

    /**
     * Sends a price change for one goods item with the given SKU list. The row at position is
     * replaced only when the answer carries an entry.
     */
    public void updatePrice(final int position, String productId, String price, List<SkuArrEntry> sku_arr) {
        showBaseLoading(null);
        addSubscriber(flag == 1 ? userModel.updatePriceJD(productId, price, sku_arr) : userModel.updatePrice(productId, price, sku_arr), new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
            @Override
            protected void onSuccess(HttpResult<CagetoryGoodsEntry> cagetoryGoodsEntryHttpResult) {
                hideBaseLoading();
                if (null != cagetoryGoodsEntryHttpResult.data) {
                    categoryRightAdapter.set(position, cagetoryGoodsEntryHttpResult.data);
                    showToast("等待审核生效");
                }
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
                hideBaseLoading();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditSuccessEvent(EditeSuccessEvent event) {
        // Replaces the first row whose id equals the edited entry's id. This keeps the row current
        // without the reload that onEditEvent skips, and the list stays unchanged when no row
        // matches.
        if (null == event) return;
        if (null == categoryRightAdapter) return;
        if (null == event.data) return;
        List<CagetoryGoodsEntry> list = categoryRightAdapter.getData();
        if (null == list) return;
        for (CagetoryGoodsEntry entry : list) {
            if (event.data.id.equals(entry.id)) {
                int index = list.indexOf(entry);
                categoryRightAdapter.set(index, event.data);
                break;
            }
        }
    }

    @BindView(R.id.tv_menu_center_shangjia)
    TextView menuCenterShangJiaTv;
    @BindView(R.id.tv_menu_center_xiajia)
    TextView menuCenterXiaJiaTv;
    @BindView(R.id.tv_menu_center_all)
    TextView menuCenterAllTv;
    @BindView(R.id.layout_menu_center)
    View menuCenterLayout;
    @BindView(R.id.tv_menu_title)
    TextView menuCenterTitle;
    @BindView(R.id.layout_menu_right)
    View menuRightLayout;

    /**
     * Each of the three filter items closes the center menu, resets its arrow to down, colors
     * itself c_f89 and the other two c_33, sets status_list and reloads from page 1.
     */
    @OnClick(R.id.tv_menu_center_all)
    public void onMenuCenterAll() {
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
        // Toggles the center menu; opening it turns the arrow up and fetches fresh counts for the
        // three labels.
        if (menuCenterLayout.getVisibility() == View.VISIBLE) {
            onMenuCenter();
        } else {
            menuCenterTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_menu_up), null);
            menuCenterLayout.setVisibility(View.VISIBLE);
            getTopGoodsMenu();
        }
    }

    public void getTopGoodsMenu() {
        // The answer only rewrites the three filter labels with their counts; a failure leaves the
        // labels as they were.
        addSubscriber(userModel.getTopGoodsMenu(flag == 1 ? 2 : 1), new BaseSubscriber<HttpResult<GoodsMenuEntry>>() {
            @Override
            protected void onSuccess(HttpResult<GoodsMenuEntry> menuEntityHttpResult) {
                hideBaseLoading();
                if (null != menuEntityHttpResult.data) {
                    menuCenterAllTv.setText("全部商品(" + menuEntityHttpResult.data.countoall + ")");
                    menuCenterShangJiaTv.setText("上架商品(" + menuEntityHttpResult.data.counton + ")");
                    menuCenterXiaJiaTv.setText("下架商品(" + menuEntityHttpResult.data.countoff + ")");
                }
            }

            @Override
            protected void onFail(String msg) {

            }
        });
    }

    @OnClick(R.id.img_top_menu)
    public void onMenuCenterTopClick() {
        // Toggles the right menu.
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
}
