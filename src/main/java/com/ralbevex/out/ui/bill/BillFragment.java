/*
 * Shows one order-status tab as a paged, pull-to-refresh list and carries out order actions raised
 * from its rows. init runs once, from whichever of lazyLoad or initViews comes first: it registers
 * on EventBus, reads the tab's status from the arguments and starts the first load, unless status
 * is 4. Each bus event carries a status, and its handler acts only when that status matches this
 * instance's, so several tabs can listen on one bus. getData shares page, refreshes and isLoading
 * with refresh and load-more, so out-of-date replies are dropped. Action methods show a loading
 * dialog, call UserModel, and on success patch or remove the order's row by id.
 */
package com.ralbevex.out.ui.bill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.BillAdapter;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.base.BaseLazyFragment;
import com.ralbevex.out.base.BasePresenter;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.boothprint.BtService;
import com.ralbevex.out.chat.KeFuActivity;
import com.ralbevex.out.entity.DeliveryEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.KeFuEntity;
import com.ralbevex.out.entity.OrderEntity;
import com.ralbevex.out.events.Delivery2Event;
import com.ralbevex.out.events.KeFu2Event;
import com.ralbevex.out.events.OrderHandle2Event;
import com.ralbevex.out.events.OrderRefreshEvent;
import com.ralbevex.out.events.PickUp2Event;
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

public class BillFragment extends BaseLazyFragment implements RefreshListener {
    /**
     * Created in init; a page-1 reply replaces its rows with replaceAll and later pages append
     * with addAll.
     */
    BillAdapter adapter;
    private UserModel model;
    @BindView(R.id.recycler_bill)
    CommRecyclerView recyclerView;
    private String searchWords;
    private int page = 1;
    private int refreshes; //page-1 loads sent or shown; a reply asked before the latest one is stale
    /**
     * Read from the "status" argument, default 0. It picks which bus events this instance handles
     * and is sent to orderList as a string; value 1 also allows the auto-print check and value 4
     * skips the first load.
     */
    private int status;
    private boolean isLoading; //是否在 加载中
    /**
     * Guards init so it runs once, though both lazyLoad and initViews call it; registering the
     * same subscriber twice with EventBus throws.
     */
    private boolean isInit = false;
    /**
     * Copied from the last OrderRefreshEvent. It decides whether a failed load shows a toast, and
     * with isLoading whether a general refresh is skipped.
     */
    private boolean isShowLoading;
    private long lastPrintTime;//上次请求时间

    /**
     * Date filter sent to orderList. setTime only stores it, so it takes effect on the next load.
     */
    private String day;

    @Override
    protected int createLayout() {
        return R.layout.fragment_bill;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void lazyLoad() {
        init();
    }

    @Override
    public void initViews() {
        init();
    }

    private void init(){
        if (isInit){
            return;
        } else {
            isInit = true ;
        }
        EventBus.getDefault().register(this);
        model = new UserModel();
        // getArguments must return a bundle here; a fragment created without arguments throws.
        status = getArguments().getInt("status", 0);
        adapter = new BillAdapter(getActivity(), status);
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        // Tapping the empty view shows the loading dialog and runs a full onRefresh, including the
        // print check.
        recyclerView.setEmptyClickListener(v -> {
            showBaseLoading(null);
            onRefresh();
        });
        // Status 4 starts with no request and only the empty text; its rows arrive once
        // setSearchWords triggers a load.
        if (status == 4){
            recyclerView.setEmptyDes("没有找到相关订单");
        } else {
            recyclerView.loadStart();
            getData();
        }
    }

    /**
     * Last list fetched by keFuList, read by the dialog callback to map a chosen name back to its
     * entity.
     */
    private List<KeFuEntity> keFuList;
    /**
     * Kept so onDestroy can dismiss a picker that is still showing.
     */
    private Dialog keFuDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeFueEvent(KeFu2Event keFu2Event) {
        if (keFu2Event != null && status == keFu2Event.status) {
            keFuList(keFu2Event.orderEntity.wm_order_id_view, UserHelper.getOrderType(getContext()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderHandleEvent(OrderHandle2Event event) {
        // Only cancel asks for confirmation first; the other actions run at once, and an unknown
        // action does nothing. The event's position is passed on but rows are found again by id.
        if (event != null && status == event.status) {
            if ("confirm_order".equals(event.action)) {
                confirmOrder(event.wm_order_id_view, event.postion, event.item.order_type);
            } else if ("cancel_order".equals(event.action)) {
                // The left button does nothing, so closing the dialog that way leaves the order as
                // it is.
                new SelectDialog(getContext()).setContentTitle("确认取消订单？").setListener(new SelectDialogListener() {
                    @Override
                    public void leftClick() {

                    }

                    @Override
                    public void rightClick() {
                        cancelOrder(event.wm_order_id_view, event.postion, event.item.order_type);
                    }

                }).showDialog();

            } else if ("complete_order".equals(event.action)) {
                completeOrder(event.wm_order_id_view, event.postion, event.item.order_type);
            } else if ("tk_refuse".equals(event.action)) {
                // tk_refuse sends the handle "reject" and tk_agree sends "agree"; tkOrder picks
                // its toast from that value.
                tkOrder(event.wm_order_id_view, event.refund_id, "reject", event.postion, event.item.order_type);
            } else if ("tk_agree".equals(event.action)) {
                tkOrder(event.wm_order_id_view, event.refund_id, "agree", event.postion, event.item.order_type);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(OrderRefreshEvent event) {
        if (event != null) {
            // Stored before the test below, so the test reads this event's flag. Example: a silent
            // general event (-1, false) arriving while a load runs fails the first test and falls
            // to the else branch, where it matches nothing unless this tab's status is also -1.
            this.isShowLoading = event.isShowLoading;
            // A general refresh (-1) only applies to the visible tab and is skipped while a silent load is running
            if (!(isLoading && !isShowLoading) && event.status == -1 && BillManagerFragment.currentStatus == status) {
                if (event.isShowLoading) {
                    showBaseLoading(null);
                }
                initRefreshData();
            } else {
                // A refresh aimed at this tab runs even while a load is in flight; getData's
                // refresh counter makes the older reply stale.
                if (event.status == status) {
                    if (event.isShowLoading) {
                        showBaseLoading(null);
                    }
                    initRefreshData();
                    if (status == 1) {
                        initNotPrint();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTkOrderRefreshEvent(TkOrderRefreshEvent event) {
        // The size check keeps event.pos in range, and the id check replaces the row only if it
        // still holds the same order.
        if (event != null && status == event.status && adapter.getItemCount() > event.pos) {
            OrderEntity item = adapter.getItem(event.pos);
            if (item.wm_order_id_view.equals(event.orderEntity.wm_order_id_view)) {
                adapter.set(event.pos, event.orderEntity);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
        if (keFuDialog != null) {
            keFuDialog.dismiss();
        }
    }

    /**
     * Stores the keyword and reloads page 1 at once, so a date set through setTime before this
     * call is used by the same request.
     */
    public void setSearchWords(String searchWords) {
        this.searchWords = searchWords;
        initRefreshData();
    }

    public void setTime(String time) {
        this.day = time;
    }

    /**
     * Requests one page with the current order type, day, status, page and keyword, then fills or
     * extends the list with the reply.
     */
    public void getData() {
        // Cleared in both callbacks. onSuccess clears it even when the activity is gone, so later
        // silent refreshes are not blocked forever; a stale reply leaves it to the newer load.
        isLoading = true;
        // The reply is for the page asked here, even if a refresh or load-more moves page meanwhile.
        final int loadPage = page;
        // A page-1 request bumps refreshes and records the new value; a later page records the
        // current value.
        final int loadRefresh = page == 1 ? ++refreshes : refreshes;
        String orderType = UserHelper.getOrderType(getContext());
        addSubscriber(model.orderList(orderType, day, String.valueOf(status), page, searchWords), new BaseSubscriber<HttpResult<List<OrderEntity>>>() {
            @Override
            protected void onSuccess(HttpResult<List<OrderEntity>> o) {
                // A reply asked before the latest refresh was sent or shown is dropped. A page-1
                // reply makes the next load-more ask for page 2.
                if (loadRefresh != refreshes) {
                    return;
                }
                if (loadPage == 1) {
                    // Example: refresh sends page 1 with loadRefresh 1 (refreshes now 1); a
                    // load-more sends page 2, also with 1. The page-1 reply matches and raises
                    // refreshes to 2, so the page-2 reply, with 1, is then dropped.
                    refreshes++;
                }
                // Example: if a load-more moved page to 2 but this page-1 reply is the newest,
                // page goes back to 1.
                page = loadPage;
                // State above is updated even if the activity has gone; only the view work below
                // is skipped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    hideBaseLoading();

                    if (loadPage == 1) {
                        adapter.replaceAll(o.data);
                    } else {
                        adapter.addAll(o.data);
                    }

                    recyclerView.loadSuccess(o.data, loadPage);
                }
                isLoading = false;
            }

            @Override
            protected void onFail(String msg) {
                isLoading = false;
                // A stale reply, or one arriving after the activity finished, changes nothing but
                // isLoading, so page keeps its current value.
                if (getActivity() != null && !getActivity().isFinishing() && adapter != null && loadRefresh == refreshes) {
                    hideBaseLoading();
                    // Only a failed first page clears the rows; a failed load-more keeps what is
                    // already shown, and the next load-more asks for that page again.
                    if (loadPage == 1) {
                        adapter.clear();
                    } else {
                        page--;
                    }
                    recyclerView.refreshComplete();
                    // Failures of silent refreshes show no toast; the list is still cleared or
                    // page stepped back.
                    if (isShowLoading) {
                        showToast(msg);
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1 and, for status 1, may start the print service.
     */
    @Override
    public void onRefresh() {
        initRefreshData();
        initNotPrint();
    }

    private void initRefreshData() {
        // Setting page to 1 first makes getData send page 1 and bump the refresh counter.
        page = 1;
        getData();
    }

    private void initNotPrint() {
        // Throttled to one start per 30000 ms (30 s). lastPrintTime starts at 0, so the first call
        // passes. It only moves when the service is actually started.
        if (App.isOpen && System.currentTimeMillis() - lastPrintTime > 30000) {
            // Passing the throttle is not enough: only the status-1 tab with auto-print on starts
            // BtService, with action "action_print_test" and extra "from" = 2.
            if (status == 1 && NotificationHelper.getAutoPrint(getContext())) {
                Intent intent = new Intent(getContext(), BtService.class);
                intent.setAction("action_print_test");
                Bundle b = new Bundle();
                b.putInt("from", 2);
                intent.putExtras(b);
                getContext().startService(intent);
                lastPrintTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Advances page before the request, so getData asks for the next page; onFail steps it
        // back.
        page++;
        getData();
    }

    /**
     * Like the other order actions, the row that holds this order on success, found by id, is
     * replaced with the order returned by the server, even if the list shifted since the event.
     */
    public void cancelOrder(String wm_order_id_view, int postion, String order_type) {
        showBaseLoading(null);
        addSubscriber(model.cancelOrder(wm_order_id_view, order_type), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> o) {
                hideBaseLoading();
                setOrder(adapter, wm_order_id_view, o.data);
                showToast("取消成功");
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Accepts the order; same flow as cancelOrder, with its own toast.
     */
    public void confirmOrder(String wm_order_id_view, int postion, String order_type) {
        showBaseLoading(null);
        addSubscriber(model.confirmOrder(wm_order_id_view, order_type), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> o) {
                hideBaseLoading();
                setOrder(adapter, wm_order_id_view, o.data);
                showToast("接单成功");
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Marks the order done; same flow as cancelOrder.
     */
    public void completeOrder(String wm_order_id_view, int postion, String order_type) {
        showBaseLoading(null);
        addSubscriber(model.completeOrder(wm_order_id_view, order_type), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> o) {
                hideBaseLoading();
                setOrder(adapter, wm_order_id_view, o.data);
                showToast("确认成功");
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    /**
     * handle is "agree" or "reject" as sent by onOrderHandleEvent.
     */
    public void tkOrder(String wm_order_id_view, String refund_id, final String handle, final int postion, String order_type) {
        showBaseLoading(null);
        addSubscriber(model.tkOrder(wm_order_id_view, refund_id, handle, order_type), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> o) {
                hideBaseLoading();
                // Set on the server's order before it replaces the row.
                o.data.isShowGoodsTkInfo = true;
                setOrder(adapter, wm_order_id_view, o.data);
                // Any handle other than "agree" shows the refused toast.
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

    /**
     * Fetches the service agents; a non-empty list opens a name picker, while an empty or null
     * list opens KeFuActivity.
     */
    public void keFuList(final String wm_order_id_view, final String order_type) {
        showBaseLoading(null);
        addSubscriber(model.keFuList(), new BaseSubscriber<HttpResult<List<KeFuEntity>>>() {
            @Override
            protected void onSuccess(HttpResult<List<KeFuEntity>> o) {
                hideBaseLoading();
                keFuList = o.data;
                if (keFuList != null && !keFuList.isEmpty()) {
                    String[] names = new String[o.data.size()];
                    for (int i = 0; i < o.data.size(); i++) {
                        names[i] = o.data.get(i).name;
                    }

                    keFuDialog = MyDialog.ShowDialog(getContext(), "", names, name -> {
                        // Matches by name, so with duplicate names the first agent in the list is
                        // the one chosen.
                        for (KeFuEntity entity : keFuList) {
                            if (name.equals(entity.name)) {
                                chooseKeFuType(wm_order_id_view, order_type, entity);

                                break;
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(getContext(), KeFuActivity.class));
                }
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Sends the chosen agent's type for this order, and only on success opens a one-to-one NIM
     * session with that agent's accid.
     */
    public void chooseKeFuType(String wm_order_id_view, String order_type, final KeFuEntity keFuEntity) {
        showBaseLoading(null);
        addSubscriber(model.chooseKeFuType(wm_order_id_view, order_type, keFuEntity.type), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult o) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeliveryEvent(Delivery2Event deliveryEvent) {
        if (deliveryEvent != null && status == deliveryEvent.status) {
            // The picker lists the order's delivery_btn names; the chosen name is mapped back to
            // the first entry with that name and its handle is sent.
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
    public void onPickUpEvent(PickUp2Event pickUpEvent) {
        if (pickUpEvent != null && status == pickUpEvent.status) {
            pickUpOrder(pickUpEvent.item.wm_order_id_view, pickUpEvent.item.order_type, pickUpEvent.position);
        }
    }

    /**
     * The reply carries no order, so on success the row is removed rather than replaced; a row
     * already gone is skipped.
     */
    public void pickUpOrder(String wm_order_id_view, String order_type, final int position) {
        showBaseLoading(null);
        addSubscriber(model.pickUpOrder(wm_order_id_view, order_type), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult o) {
                hideBaseLoading();
                showToast(o.msg);
                int row = rowOf(adapter, wm_order_id_view);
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

    /**
     * Shows the server's message and replaces the row with the returned order.
     */
    public void deliveryHandle(String wm_order_id_view, String order_type, String handle, final int position) {
        showBaseLoading(null);
        addSubscriber(model.deliveryHandle(wm_order_id_view, order_type, handle), new BaseSubscriber<HttpResult<OrderEntity>>() {
            @Override
            protected void onSuccess(HttpResult<OrderEntity> o) {
                hideBaseLoading();
                showToast(o.msg);
                setOrder(adapter, wm_order_id_view, o.data);
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    /**
     * The order's row now, found by id, or -1. A refresh since an action was sent may have moved
     * the order to another row or dropped it, so the position captured then is not used.
     */
    static int rowOf(CommRecyclerAdapter<OrderEntity> adapter, String wm_order_id_view) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).wm_order_id_view.equals(wm_order_id_view)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the order's row now with the server's order; an order no longer listed is skipped.
     */
    static void setOrder(CommRecyclerAdapter<OrderEntity> adapter, String wm_order_id_view, OrderEntity order) {
        int row = rowOf(adapter, wm_order_id_view);
        if (row >= 0) {
            adapter.set(row, order);
        }
    }
}
