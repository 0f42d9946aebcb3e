/*
 * Runs a goods search screen: a typed term, or one tapped in the history list, is saved to history
 * and loads results page by page into the right-hand list. One of three backends is used, chosen
 * by the isJD and isTxd extras. Page-1 loads bump a counter so late answers from older searches
 * are dropped. Event-bus events flagged isSearch open the price or attribute dialogs, the edit
 * screen, or a status change, and each server update replaces the row at its list position. The
 * activity registers with the event bus in initViews and unregisters in onDestroy.
 */
package com.ralbevex.out.ui.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.CategoryRightAdapter;
import com.ralbevex.out.adapter.HistoryAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.GoodsStatusEvent;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.SkuArrEntry;
import com.ralbevex.out.events.AttrChangeEvent;
import com.ralbevex.out.events.GoodsEditEvent;
import com.ralbevex.out.events.PriceChangeEvent;
import com.ralbevex.out.listenner.RefreshListener;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.KeyboardUtils;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.CommRecyclerView;
import com.ralbevex.out.widgets.dialog.AttrDialog;
import com.ralbevex.out.widgets.dialog.PriceDialog;
import com.ralbevex.out.widgets.dialog.XJDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchGoodsActivity extends BaseActivity implements RefreshListener {

    @BindView(R.id.et_search)
    EditText inputEt;
    @BindView(R.id.recycler_category_right)
    CommRecyclerView recyclerViewRight;
    @BindView(R.id.recycler_history)
    CommRecyclerView recyclerViewHistory;
    private UserModel userModel;

    /**
     * Read once from the intent extras, and both stay false when no extras are passed. isJD wins
     * when both are set, since every backend choice tests it first.
     */
    private boolean isJD, isTxd;
    private HistoryAdapter historyAdapter;
    private CategoryRightAdapter categoryRightAdapter;
    /**
     * The 1-based page of the latest list request; onRefresh resets it to 1 and onLoadMore
     * increments it before fetching.
     */
    private int page = 1;
    /**
     * Page-1 loads sent so far. An answer asked before the latest of these is stale and dropped.
     */
    private int refreshes;

    /**
     * The last submitted search term; it is null until the first search, and while it is empty
     * getGoodsList does nothing.
     */
    String input;

    /**
     * The item whose price is being edited, taken from the last PriceChangeEvent.
     */
    CagetoryGoodsEntry goodsEntry;
    /**
     * The SKU chosen in the attribute dialog, or null when the whole item's price is being edited.
     */
    private SkuArrEntry arrEntry;

    private PriceDialog priceDialog;
    private AttrDialog attrDialog;
    /**
     * The list position of goodsEntry, so the matching row can be replaced with the server's
     * updated item.
     */
    private int position;
    /**
     * Holds the status sent by the last status change: 1 when the entry's status is not 1,
     * otherwise 3 or 2 from the dialog's checkbox.
     */
    int status;

    @Override
    protected int createLayout() {
        return R.layout.activity_search_goods_layout;
    }


    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isJD = bundle.getBoolean("isJD");
            isTxd = bundle.getBoolean("isTxd");
        }

        // Registered before any subscriber method can fire; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        userModel = new UserModel();
        categoryRightAdapter = new CategoryRightAdapter(this, true, isJD);
        recyclerViewRight.setAdapter(categoryRightAdapter);
        recyclerViewRight.setRefreshListener(this);
        // Shows the keyboard after 800 ms; the isFinishing check skips it if the activity is
        // closing by then.
        inputEt.postDelayed(() -> {
            if (!isFinishing()) {
                KeyboardUtils.showSoftInput(SearchGoodsActivity.this, inputEt);
            }
        }, 800);

        initHistory();
    }


    private void initHistory() {
        // Tapping a history term fills the box and runs the same path as the search button, so the
        // term is saved again and page 1 is loaded.
        historyAdapter = new HistoryAdapter(this, term -> {
            inputEt.setText(term);
            onSearchClick();
        });
        recyclerViewHistory.setAdapter(historyAdapter);

        historyAdapter.replaceAll(UserHelper.getSearchHistory(this));
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick() {
        input = inputEt.getText().toString();
        // An empty box does nothing: history stays visible and no request is sent.
        if (!TextUtils.isEmpty(input)) {
            recyclerViewHistory.setVisibility(View.GONE);
            UserHelper.setSearchHistory(this, input);
            onRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every return to the screen so edits show up. Before any search,
        // input is null and nothing is fetched.
        onRefresh();
    }

    public void getGoodsList() {
        if (TextUtils.isEmpty(input)) {
            return;
        }

        // Only the first page shows the full-screen loader; later pages load without it.
        if (page == 1) {
            showBaseLoading(null);
        }
        // The answer is placed by the page it was asked for; one asked before a later page-1 load
        // (a new search or a return to the screen) is dropped.
        final int requestPage = page;
        // Example: search A sends page 1 and refreshes becomes 1; search B then sends page 1 and
        // refreshes becomes 2, so A's late answer carries 1 and is ignored. Load-more requests
        // reuse the current counter, so they are dropped too once a newer page-1 load starts.
        final int loadRefresh = page == 1 ? ++refreshes : refreshes;
        addSubscriber(
                isJD ? userModel.getGoodsListJD("-1", page, input, null, null) :
                        isTxd ? userModel.getGoodsListTXD("-1", page, input, null, null) :
                                userModel.getGoodsList("-1", page, input, null, null),
                new BaseSubscriber<HttpResult<List<CagetoryGoodsEntry>>>() {
                    @Override
                    protected void onSuccess(HttpResult<List<CagetoryGoodsEntry>> result) {
                        // A stale answer returns before hiding the loader, because the newer
                        // page-1 load still owns it.
                        if (loadRefresh != refreshes) {
                            return;
                        }
                        hideBaseLoading();
                        // A null data list leaves the rows and the list's load state untouched.
                        if (result.data != null) {
                            // Page 1 replaces the rows and later pages append, so a new search
                            // clears the previous results.
                            if (requestPage > 1) {
                                categoryRightAdapter.addAll(result.data);
                            } else {
                                categoryRightAdapter.replaceAll(result.data);
                            }
                            recyclerViewRight.loadSuccess(result.data, requestPage);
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
                        recyclerViewRight.refreshComplete();
                    }
                });

    }


    @Override
    public void onRefresh() {
        page = 1;
        getGoodsList();
    }

    @Override
    public void onLoadMore() {
        page++;
        getGoodsList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrieChangeEvent(PriceChangeEvent event) {
        // Events without the isSearch flag are ignored.
        if (event != null && event.isSearch) {
            goodsEntry = event.item;
            // Cleared so that, with no SKU chosen, the price applies to the whole item rather than
            // to a SKU from an earlier edit.
            arrEntry = null;
            position = event.position;
            // Items with SKUs first open the attribute dialog, whose choice comes back as an
            // AttrChangeEvent; items without SKUs go straight to the price dialog.
            if (goodsEntry.sku_arr != null && !goodsEntry.sku_arr.isEmpty()) {
                showAttrDialog(goodsEntry);
            } else {
                showPriceDialog(goodsEntry.price);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(GoodsEditEvent event) {
        if (event != null && event.isSearch) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("entry", event.entry);
            bundle.putBoolean("isEdit", true);
            bundle.putBoolean("isTXD", isTxd);
            startActivity(NewGoodsActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsStatusEvent(GoodsStatusEvent event) {
        if (event != null && event.isSearch) {
            // Status starts at 1. An entry whose status is 1 asks through XJDialog and sends 3 if
            // checked or 2 if not; any other entry sends 1 at once.
            status = 1;
            if (event.entry.status == 1) {
                XJDialog dialog = new XJDialog(this, isChecked -> {
                    if (isChecked){
                        status = 3;
                    }else {
                        status = 2;
                    }
                    setSaleStatus(event.position, event.entry.id, String.valueOf(status));
                });
                dialog.setName(event.entry.goods_name);

            } else {
                setSaleStatus(event.position, event.entry.id, String.valueOf(status));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttrEvent(AttrChangeEvent event) {
        if (event != null && event.isSearch) {
            // The attribute dialog is closed before the price dialog opens for the chosen SKU.
            if (attrDialog != null) {
                attrDialog.dismiss();
            }
            // The chosen SKU becomes arrEntry, so the price dialog's callback updates that SKU.
            arrEntry = event.item;
            showPriceDialog(arrEntry.price);

        }
    }


    private void showPriceDialog(String price) {
        // The dialog and its callback are built once and reused. The callback reads goodsEntry,
        // arrEntry and position when a price is confirmed, so it acts on the latest event.
        if (priceDialog == null) {
            priceDialog = new PriceDialog(this, newPrice -> {
                if (goodsEntry != null) {
                    if (arrEntry != null) {
                        // With a SKU chosen, the SKU in goodsEntry matched by sku_id gets the new
                        // price in place, and only that SKU is sent along with the item's
                        // unchanged price. If no SKU matches, nothing is sent.
                        for (SkuArrEntry sku : goodsEntry.sku_arr) {
                            if (sku.sku_id.equals(arrEntry.sku_id)) {
                                sku.price = newPrice;
                                List<SkuArrEntry> arrEntrys = new ArrayList<>();
                                arrEntrys.add(sku);
                                updatePrice(position, goodsEntry.id, goodsEntry.price, arrEntrys);
                                break;
                            }
                        }
                    } else {
                        // Without a SKU, the new price is sent for the item together with its full
                        // SKU list.
                        updatePrice(position, goodsEntry.id, newPrice, goodsEntry.sku_arr);
                    }
                }

            });
        }
        priceDialog.setPrice(price);
        priceDialog.show();
    }

    private void showAttrDialog(CagetoryGoodsEntry entry) {
        // Created once and refilled with each item's data.
        if (attrDialog == null) {
            attrDialog = new AttrDialog(this, true);
        }
        attrDialog.setData(entry);
        attrDialog.show();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Open dialogs are dismissed before the activity goes away.
        if (priceDialog != null) priceDialog.dismiss();
        if (attrDialog != null) attrDialog.dismiss();
        super.onDestroy();
    }
    /**
     * 修改商品状态
     */
    public void setSaleStatus(final int positon, String goods_id, String status) {

        showBaseLoading(null);
        addSubscriber(
                isJD ? userModel.saleSatusJD(goods_id, status) :
                        isTxd ? userModel.saleSatusTXD(goods_id, status) :
                                userModel.saleStatus(goods_id, status),
                new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
                    @Override
                    protected void onSuccess(HttpResult<CagetoryGoodsEntry> result) {
                        hideBaseLoading();
                        // The returned item replaces the row at the position captured when the
                        // change began.
                        categoryRightAdapter.set(positon, result.data);
                        showToast("修改成功");
                    }

                    @Override
                    protected void onFail(String message) {
                        showToast(message);
                        hideBaseLoading();
                    }

                });
    }


    /**
     * 修改价格
     */
    public void updatePrice(final int positon, String goods_id, String price, List<SkuArrEntry> sku_arr) {
        showBaseLoading(null);
        addSubscriber(
                isJD ? userModel.updatePriceJD(goods_id, price, sku_arr) :
                        isTxd ? userModel.updatePriceTXD(goods_id, price, sku_arr) :
                                userModel.updatePrice(goods_id, price, sku_arr),
                new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
                    @Override
                    protected void onSuccess(HttpResult<CagetoryGoodsEntry> result) {
                        hideBaseLoading();
                        // A null result leaves the row as it is and shows no success message.
                        if (result.data != null) {
                            categoryRightAdapter.set(positon, result.data);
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

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideKeyBoard(this, inputEt);
    }
}
