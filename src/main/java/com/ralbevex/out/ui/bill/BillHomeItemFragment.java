/*
 * Shows one status tab's orders, loaded page by page from the server, and carries out actions
 * raised on those orders through EventBus. init runs once, from whichever of lazyLoad or initViews
 * comes first; it registers for events and starts the first load, and onDestroy unregisters. Each
 * handler acts only when the event's status equals this tab's status, so several instances can
 * listen at once and only the matching tab responds. Each order action shows the loading overlay
 * and calls the server through UserModel; on success it updates or removes the order's row, found
 * by id.
 */
package com.ralbevex.out.ui.bill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.BillHomeAdapter;
import com.ralbevex.out.base.BaseLazyFragment;
import com.ralbevex.out.base.BasePresenter;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.boothprint.BtService;
import com.ralbevex.out.chat.KeFuActivity;
import com.ralbevex.out.entity.DeliveryEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.KeFuEntity;
import com.ralbevex.out.entity.OrderEntity;
import com.ralbevex.out.events.DeliveryEvent;
import com.ralbevex.out.events.KeFuEvent;
import com.ralbevex.out.events.OrderHandleEvent;
import com.ralbevex.out.events.OrderRefreshEvent;
import com.ralbevex.out.events.PickUpEvent;
import com.ralbevex.out.events.TkOrderRefreshEvent;
import com.ralbevex.out.listenner.RefreshListener;
import com.ralbevex.out.ui.App;
import com.ralbevex.out.ui.listener.SelectDialogListener;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.NotificationHelper;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.CommRecyclerView;
import com.ralbevex.out.widgets.dialog.MyDialog;
import com.ralbevex.out.widgets.dialog.SelectDialog;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillHomeItemFragment extends BaseLazyFragment implements RefreshListener {

    /**
     * Read from the "status" argument in init. It is compared with every event's status and sent
     * as the list filter in orderIndex.
     */
    private int status;
    /**
     * Guards init, which both lazyLoad and initViews call, so EventBus registration and the first
     * load happen only once.
     */
    private boolean isInit = false;

    BillHomeAdapter adapter;

    @BindView(R.id.recycler_bill)
    CommRecyclerView recyclerView;

    /**
     * The page getData asks for next. Refreshes set it to 1 and onLoadMore adds one; a handled
     * reply sets it to the page that reply was for.
     */
    private int page = 1;
    /**
     * Page-1 loads sent or shown so far. A reply asked before the latest of these is stale: that
     * page 1 fills the list.
     */
    private int refreshes;

    private UserModel model;
    private List<KeFuEntity> keFuList;
    private Dialog keFuDialog;

    /**
     * True from getData until the reply or failure is handled. onRefreshEvent uses it to skip a
     * silent broadcast refresh while a load is running.
     */
    private boolean isLoading;
    /**
     * Copied from the latest OrderRefreshEvent; a failed load shows its message as a toast only
     * when this is set.
     */
    private boolean isShowLoading;

    /**
     * Time in milliseconds of the last print request; initNotPrint uses it to send at most one
     * request every 30 seconds.
     */
    private long lastPrintTime;

    @Override
    protected int createLayout() {
        return R.layout.fragment_bill;
    }

    @Override
    protected void lazyLoad() {
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        init();
    }

    private void init() {
        if (!isInit) {
            isInit = true;
            EventBus.getDefault().register(this);
            model = new UserModel();

            // getArguments must be non-null here; a missing "status" key gives 0.
            status = getArguments().getInt("status", 0);

            adapter = new BillHomeAdapter(getActivity(), status);
            recyclerView.setAdapter(adapter);

            recyclerView.setRefreshListener(this);
            recyclerView.loadStart();
            // Tapping the empty view shows the overlay and reloads from page 1; onRefresh may also
            // send a print request.
            recyclerView.setEmptyClickListener(v -> {
                showBaseLoading(null);
                onRefresh();
            });
            getData();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeliveryEvent(DeliveryEvent deliveryEvent) {
        if (deliveryEvent != null && status == deliveryEvent.status) {
            // The dialog labels are the button names in order. The choice is mapped back by name,
            // so when two buttons share a name, the first one's handle is sent.
            String[] names = new String[deliveryEvent.item.delivery_btn.size()];
            for (int i = 0; i < deliveryEvent.item.delivery_btn.size(); i++) {
                names[i] = deliveryEvent.item.delivery_btn.get(i).name;
            }
            MyDialog.ShowDialog(getContext(), "", names, name -> {
                for (DeliveryEntry entry : deliveryEvent.item.delivery_btn) {
                    if (name.equals(entry.name)) {
                        deliveryHandle(deliveryEvent.item.wm_order_id_view, deliveryEvent.item.order_type, entry.handle, deliveryEvent.position);
                        break;
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickUpEvent(PickUpEvent pickUpEvent) {
        if (pickUpEvent != null && status == pickUpEvent.status) {
            pickUpOrder(pickUpEvent.item.wm_order_id_view, pickUpEvent.item.order_type, pickUpEvent.position);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeFueEvent(KeFuEvent keFuEvent) {
        if (keFuEvent != null && status == keFuEvent.status) {
            // The order type comes from the user's saved setting, not from the event's order.
            keFuList(keFuEvent.orderEntity.wm_order_id_view, UserHelper.getOrderType(getContext()));

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderHandleEvent(OrderHandleEvent orderHandleEvent) {
        if (orderHandleEvent != null && status == orderHandleEvent.status) {

            if ("confirm_order".equals(orderHandleEvent.action)) {
                confirmOrder(orderHandleEvent.wm_order_id_view, orderHandleEvent.postion, orderHandleEvent.item.order_type);

            } else if ("cancel_order".equals(orderHandleEvent.action)) {
                // Cancelling asks for confirmation first. Only the right button sends the request;
                // the left one does nothing.
                new SelectDialog(getContext()).setContentTitle("确认取消订单？").setListener(new SelectDialogListener() {
                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {
                        cancelOrder(orderHandleEvent.wm_order_id_view, orderHandleEvent.postion, orderHandleEvent.item.order_type);
                    }
                }).showDialog();

            } else if ("complete_order".equals(orderHandleEvent.action)) {
                completeOrder(orderHandleEvent.wm_order_id_view, orderHandleEvent.postion, orderHandleEvent.item.order_type);
            } else if ("tk_refuse".equals(orderHandleEvent.action)) {
                tkOrder(orderHandleEvent.wm_order_id_view, orderHandleEvent.refund_id, "reject", orderHandleEvent.postion, orderHandleEvent.item.order_type);
            } else if ("tk_agree".equals(orderHandleEvent.action)) {
                tkOrder(orderHandleEvent.wm_order_id_view, orderHandleEvent.refund_id, "agree", orderHandleEvent.postion, orderHandleEvent.item.order_type);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(OrderRefreshEvent orderRefreshEvent) {
        if (orderRefreshEvent != null) {
            isShowLoading = orderRefreshEvent.isShowLoading;
            // Worked cases: a broadcast with status -1 refreshes only the tab equal to
            // BillManagerFragment.currentStatus. If that tab is already loading and the event asks
            // for no overlay, no tab refreshes. An event that names a status refreshes just that
            // tab, and for tab 1 also tries a print request. isShowLoading was set from this event
            // just above, so the test reads this event's flag.
            if ((isLoading && !isShowLoading) || orderRefreshEvent.status != -1 || BillManagerFragment.currentStatus != status) {
                if (orderRefreshEvent.status == status) {
                    if (orderRefreshEvent.isShowLoading) {
                        showBaseLoading(null);
                    }
                    initRefreshData();
                    if (status == 1) {
                        initNotPrint();
                    }
                }
            } else {
                if (orderRefreshEvent.isShowLoading) {
                    showBaseLoading(null);
                }
                initRefreshData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTkOrderRefreshEvent(TkOrderRefreshEvent tkOrderRefreshEvent) {
        // The row is replaced only if the position is still inside the list and still holds the
        // same order id, so an event that arrives after the list changed is ignored.
        if (tkOrderRefreshEvent != null && status == tkOrderRefreshEvent.status && adapter.getItemCount() > tkOrderRefreshEvent.pos && adapter.getItem(tkOrderRefreshEvent.pos).wm_order_id_view.equals(tkOrderRefreshEvent.orderEntity.wm_order_id_view)) {
            adapter.set(tkOrderRefreshEvent.pos, tkOrderRefreshEvent.orderEntity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
        // Holds the last agent-choice dialog from keFuList; dismissing it keeps it from outliving
        // the fragment.
        if (keFuDialog != null) {
            keFuDialog.dismiss();
        }
    }

    public void getData() {
        isLoading = true;
        // The reply is for the page asked here, even if a refresh or load-more moves page meanwhile.
        final int loadPage = page;
        // Worked case: a refresh sends page 1 and raises refreshes from 0 to 1. A load-more sent
        // before that reply also captures 1. The page-1 reply matches and raises refreshes to 2,
        // so the load-more reply, captured at 1, is dropped. A second refresh sent before the
        // first reply raises refreshes to 2, so the first refresh's reply is dropped.
        final int loadRefresh = page == 1 ? ++refreshes : refreshes;

        addSubscriber(model.orderIndex(String.valueOf(status), page), new BaseSubscriber<HttpResult<List<OrderEntity>>>() {

            @Override
            protected void onSuccess(HttpResult<List<OrderEntity>> data) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    isLoading = false;
                    return;
                }
                // A reply asked before the latest refresh was sent or shown is dropped. A page-1
                // reply makes the next load-more ask for page 2.
                if (loadRefresh != refreshes) {
                    return;
                }
                if (loadPage == 1) {
                    refreshes++;
                }
                // page follows the shown data, so the next load-more continues from the page just
                // displayed.
                page = loadPage;
                hideBaseLoading();
                if (loadPage == 1) {
                    // Page 1 replaces all rows; later pages are appended.
                    adapter.replaceAll(data.data);
                } else {
                    adapter.addAll(data.data);
                }
                recyclerView.loadSuccess(data.data, loadPage);
                isLoading = false;
            }

            @Override
            protected void onFail(String msg) {
                isLoading = false;
                // The loading flag is cleared before the early return, so a failed request never
                // leaves it set. A failure asked before the latest refresh changes nothing.
                if (null == getActivity() || getActivity().isFinishing() || adapter == null || loadRefresh != refreshes) {
                    return;
                }
                hideBaseLoading();
                // A failed first page empties the list. A failed later page keeps the rows already
                // shown, and the next load-more asks for that page again.
                if (loadPage == 1) {
                    adapter.clear();
                } else {
                    page--;
                }
                recyclerView.refreshComplete();

                // The failure toast appears only if the latest refresh event asked for the
                // overlay.
                if (isShowLoading) {
                    showToast(msg);

                }
            }
        });
    }

    @Override
    public void onRefresh() {
        initRefreshData();
        // A pull refresh also tries an auto-print request; initNotPrint sends it only for tab 1.
        initNotPrint();
    }


    private void initRefreshData() {
        page = 1;
        getData();
    }


    private void initNotPrint() {
        // All four must hold: App.isOpen, more than 30000 ms since the last request, this is tab
        // 1, and auto print is enabled in the settings. For example, a refresh 20 seconds after
        // the last request sends nothing.
        if (App.isOpen && (System.currentTimeMillis() - lastPrintTime) > 30000 && status == 1 && NotificationHelper.getAutoPrint(getContext())) {
            Intent intent = new Intent(getContext(), BtService.class);
            intent.setAction("action_print_test");
            Bundle bundle = new Bundle();
            bundle.putInt("from", 2);
            intent.putExtras(bundle);
            getContext().startService(intent);
            // The time is stamped only after the service is started, so a skipped attempt does not
            // restart the 30-second window.
            lastPrintTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onLoadMore() {
        // page rises before the request; onFail steps it back if that later page fails.
        page++;
        getData();
    }

    /**
     * On success the row that holds this order then, found by id, is replaced with the server's
     * order; the position captured when the card was tapped may be stale after a refresh.
     */
    public void cancelOrder(final String wm_order_id_view, final int position, final String order_type) {
        showBaseLoading(null);

        addSubscriber(model.cancelOrder(wm_order_id_view, order_type), new BaseSubscriber<HttpResult<OrderEntity>>() {

            @Override
            protected void onSuccess(HttpResult<OrderEntity> data) {
                hideBaseLoading();
                // The row is found by order id when the reply arrives, as for the confirm,
                // complete, refund and delivery actions below.
                BillFragment.setOrder(adapter, wm_order_id_view, data.data);
                showToast("取消成功");

            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }


    public void confirmOrder(final String wm_order_id_view, final int position, final String order_type) {
        showBaseLoading(null);
        addSubscriber(model.confirmOrder(wm_order_id_view, order_type), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> data) {

                hideBaseLoading();
                BillFragment.setOrder(adapter, wm_order_id_view, data.data);
                showToast("接单成功");

            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    public void completeOrder(final String wm_order_id_view, final int position, final String order_type) {
        showBaseLoading(null);

        addSubscriber(model.completeOrder(wm_order_id_view, order_type), new BaseSubscriber<HttpResult<OrderEntity>>() {

            @Override
            protected void onSuccess(HttpResult<OrderEntity> data) {
                hideBaseLoading();
                BillFragment.setOrder(adapter, wm_order_id_view, data.data);
                showToast("确认成功");

            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }


    public void tkOrder(final String wm_order_id_view, final String refund_id, final String handle, final int position, final String order_type) {
        showBaseLoading(null);

        addSubscriber(model.tkOrder(wm_order_id_view, refund_id, handle, order_type), new BaseSubscriber<HttpResult<OrderEntity>>() {

            @Override
            protected void onSuccess(HttpResult<OrderEntity> data) {
                hideBaseLoading();
                // The flag is set on the returned order before it is stored, so the stored row
                // carries isShowGoodsTkInfo as true.
                data.data.isShowGoodsTkInfo = true;
                BillFragment.setOrder(adapter, wm_order_id_view, data.data);
                // Any handle other than "agree" shows the rejection message; the callers pass only
                // "agree" or "reject".
                if ("agree".equals(handle)) {
                    showToast("已同意");
                } else {
                    showToast("已拒绝");
                }
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    public void keFuList(final String wm_order_id_view, final String order_type) {
        showBaseLoading(null);

        addSubscriber(model.keFuList(), new BaseSubscriber<HttpResult<List<KeFuEntity>>>() {

            @Override
            protected void onSuccess(HttpResult<List<KeFuEntity>> data) {
                hideBaseLoading();
                keFuList = data.data;
                // With no agents returned, the customer-service screen opens directly instead of a
                // choice dialog.
                if (keFuList == null || keFuList.isEmpty()) {
                    startActivity(new Intent(getContext(), KeFuActivity.class));
                    return;
                }
                String[] names = new String[data.data.size()];
                for (int i = 0; i < data.data.size(); i++) {
                    names[i] = data.data.get(i).name;
                }


                // Kept so onDestroy can dismiss it. The lambda reads the keFuList field at tap
                // time, so it matches against the latest list. A duplicated name picks the first
                // agent with that name.
                keFuDialog = MyDialog.ShowDialog(getContext(), "", names, name -> {

                    for (KeFuEntity entity : keFuList) {
                        if (name.equals(entity.name)) {
                            chooseKeFuType(wm_order_id_view, order_type, entity);
                            break;
                        }
                    }

                });

            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }


    public void chooseKeFuType(final String wm_order_id_view, final String order_type, final KeFuEntity keFuEntity) {
        showBaseLoading(null);

        // The chosen agent's type goes to the server first; only on success does a chat session
        // open with that agent's accid.
        addSubscriber(model.chooseKeFuType(wm_order_id_view, order_type, keFuEntity.type), new BaseSubscriber<HttpResult>() {

            @Override
            protected void onSuccess(HttpResult data) {
                hideBaseLoading();
                NimUIKit.startP2PSession(getContext(), keFuEntity.accid);

            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }


    public void pickUpOrder(String wm_order_id_view, String order_type, int position) {
        showBaseLoading(null);
        addSubscriber(model.pickUpOrder(wm_order_id_view, order_type), new BaseSubscriber<HttpResult>() {

            @Override
            protected void onSuccess(HttpResult data) {
                hideBaseLoading();
                showToast(data.msg);
                // The row is looked up by id when the reply arrives. If the order is no longer
                // listed, nothing is removed, but the list is still redrawn.
                int row = BillFragment.rowOf(adapter, wm_order_id_view);
                if (row >= 0) {
                    adapter.remove(row);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }


    public void deliveryHandle(String wm_order_id_view, String order_type, String delivery_handle, int position) {
        showBaseLoading(null);
        addSubscriber(model.deliveryHandle(wm_order_id_view, order_type, delivery_handle), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> data) {

                hideBaseLoading();
                // The toast shows the server's msg, not a fixed text.
                showToast(data.msg);
                BillFragment.setOrder(adapter, wm_order_id_view, data.data);

            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }
}
