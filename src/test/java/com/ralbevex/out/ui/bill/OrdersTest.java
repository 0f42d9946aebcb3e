/*
 * Drives the app's order screens under Robolectric against a StubServer whose store the tests fill
 * and then inspect. The screens covered are the home tab's three status pages, the management list
 * with its date, type and search filters, order detail with deliveries and complaints, and the
 * refund screens. Helpers find a status page by its "status" argument, scroll a list to an order's
 * card, and tap or read views on it, idling the main looper after each click. The Rx computation
 * scheduler is swapped for a TestScheduler before each test, so timed list refreshes fire only
 * when a test advances it. The static BillManagerFragment.currentStatus is put back after each
 * test.
 */
package com.ralbevex.out.ui.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.entity.OrderEntity;
import com.ralbevex.out.events.OrderRefreshEvent;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.ui.WebViewActivity;
import com.ralbevex.out.ui.me.AdviceActivity;
import com.ralbevex.out.utils.UserHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.server.ApiException;
import standin.server.StubServer;

/**
 * Extends AppTestCase, from which server, loginToMain, start, next, click, type, waitUntil and
 * waitForToast are used unqualified throughout.
 */
public class OrdersTest extends AppTestCase {

    /** Drives the lists' refresh timers; they tick only when a test advances it. */
    private final TestScheduler timer = new TestScheduler();

    /**
     * Runs before each test body, so any timer the lists schedule on the computation scheduler
     * lands on this TestScheduler and stays frozen until advanceTimeBy is called. Tests that never
     * advance it can rely on no timed reload happening.
     */
    @Before
    public void holdTimers() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> timer);
    }

    /** AppTestCase destroys the screens each test opened. */
    @After
    public void releaseTimers() {
        // Restores the default schedulers so the frozen timer does not leak into later tests.
        RxJavaPlugins.reset();
        // currentStatus is static and survives between tests.
        // managementFiltersByDateAndTypeAndSearchFindsOrders leaves it at 3 and
        // refreshEventsReloadOnlyTheirPage sets it to 2, so it is reset to 1.
        BillManagerFragment.currentStatus = 1;
    }

    // ---- helpers ----

    private static BillHomeFragment home(MainActivity m) {
        // Returns the first BillHomeFragment attached to the activity. It throws AssertionError
        // when there is none, so a test fails at the lookup rather than later on a null.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof BillHomeFragment) {
                return (BillHomeFragment) f;
            }
        }
        throw new AssertionError("no BillHomeFragment");
    }

    /** The home tab's page for status 1..3. */
    private static BillHomeItemFragment homePage(MainActivity m, int status) {
        // Pages are told apart by their "status" argument rather than by position, so the lookup
        // works whichever pages the ViewPager has created.
        for (Fragment f : home(m).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("status") == status) {
                return (BillHomeItemFragment) f;
            }
        }
        throw new AssertionError("no page " + status);
    }

    private static List<OrderEntity> rows(Fragment page) {
        // Both list fragment types expose an adapter whose data is the orders the page currently
        // holds.
        return page instanceof BillHomeItemFragment ? ((BillHomeItemFragment) page).adapter.getData() : ((BillFragment) page).adapter.getData();
    }

    private static boolean shows(Fragment page, String id) {
        // Matches on wm_order_id_view, the id the cards print as their order number.
        return rows(page).stream().anyMatch(o -> o.wm_order_id_view.equals(id));
    }

    /** Scrolls the page's list to the order and returns its card. */
    private static View card(Fragment page, String id) {
        RecyclerView rv = page.getView().findViewById(R.id.recycler_content);
        List<OrderEntity> rows = rows(page);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).wm_order_id_view.equals(id)) {
                // The adapter position is used only to scroll the row into view. Idling the looper
                // lets the list lay out and bind it.
                rv.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                // The card is then found among the attached children by its order-number text,
                // because child index and adapter position differ once the list has scrolled. For
                // 9001 the text sought is the prefix, a space, then 9001.
                for (int c = 0; c < rv.getChildCount(); c++) {
                    TextView no = rv.getChildAt(c).findViewById(R.id.tv_bill_no);
                    if (no != null && no.getText().toString().equals("单号 " + id)) {
                        return rv.getChildAt(c);
                    }
                }
            }
        }
        // Reached both when the order is absent from the data and when no bound child shows its
        // number.
        throw new AssertionError("no card " + id);
    }

    private static void tap(View card, int id) {
        View v = card.findViewById(id);
        // Fails, naming the view's resource entry, when the view is not VISIBLE or performClick
        // returns false because no listener is set. The looper is then idled so the click's posted
        // work runs before the caller reads the UI.
        assertTrue("visible " + card.getResources().getResourceEntryName(id), v.getVisibility() == View.VISIBLE && v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static boolean visible(View card, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as false.
        return card.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Taps the row with this text in the latest dialog (MyDialog list or SelectDialog buttons). */
    private static void pick(String label) {
        // A one-slot array lets the polling lambda hand the found view out, since a lambda may
        // capture only effectively final locals.
        View[] v = new View[1];
        waitUntil("dialog row " + label, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog is searched afresh on each poll, so a dialog that opens after the
            // tap, or whose rows fill in later, is still found.
            return d != null && (v[0] = find(d.getWindow().getDecorView(), label)) != null;
        });
        assertTrue(v[0].performClick());
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String label) {
        // Depth-first in child order. It returns the first TextView whose whole text equals the
        // label, or null, so a label that is only part of a longer text does not match.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private String state(String id) {
        // Reads the state from the server's store, so assertions check what the app sent rather
        // than what the card shows.
        return server.store.orders.get(id).state;
    }

    @Test
    public void homeTabListsOrdersPagesAndRefreshes() {
        // The eight extra in-progress orders overflow one page of data. The first load stops at 12
        // rows, and the list reaches 14 only after scrolling asks for page 2.
        for (int i = 0; i < 8; i++) {
            server.addOrder("{shop:'s1',state:'new',recipient_name:'顾客" + i + "',goods:[{goods_name:'梨',price:'2.00',quantity:1}]}");
        }
        MainActivity m = loginToMain();
        BillHomeItemFragment current = homePage(m, 1);
        waitUntil("first page", () -> rows(current).size() == 12);
        RecyclerView list = current.getView().findViewById(R.id.recycler_content);
        // Scrolling far past the end triggers the list's load-more.
        list.scrollBy(0, 100000);
        waitUntil("second page", () -> rows(current).size() == 14);
        View first = card(current, "9001");
        assertEquals("美团#1", text(first, R.id.tv_day_seq));
        assertEquals("配送地址：人民路 100 号 3 单元 502 | 1.2km", text(first, R.id.tv_recipient_address));
        assertEquals("共2件商品", text(first, R.id.tv_goods_size));
        // Added after the page loaded, so it can only appear through the timed refresh.
        String fresh = server.addOrder("{shop:'s1',state:'new',goods:[{goods_name:'枣',price:'1.00',quantity:3}]}");
        waitUntil("timed refresh", () -> {
            // Each poll moves the frozen timer on by 50 seconds, firing any refresh due in that
            // span, until the new order shows.
            timer.advanceTimeBy(50, TimeUnit.SECONDS);
            return shows(current, fresh);
        });

        ViewPager pager = home(m).getView().findViewById(R.id.vp_bill_content);
        // The header click must also move the ViewPager to index 1. The wait checks the index, and
        // that in-progress 9001 is absent from the completed page.
        home(m).getView().findViewById(R.id.flayout_ywc).performClick();
        BillHomeItemFragment done = homePage(m, 2);
        waitUntil("completed tab", () -> pager.getCurrentItem() == 1 && shows(done, "9006") && !shows(done, "9001"));
        String late = server.addOrder("{shop:'s1',state:'completed',goods:[{goods_name:'桃',price:'5.00',quantity:1}]}");
        LRecyclerView doneList = done.getView().findViewById(R.id.recycler_content);
        // forceToRefresh simulates a pull-down refresh of that list.
        doneList.forceToRefresh();
        int[] polls = {0};
        // a refresh already under way when the order arrived can answer last: pull again, as a user would
        waitUntil("pull to refresh", () -> {
            // Pulls again on every 50th poll (50, 100, ...), so a refresh that started before the
            // order was added cannot leave the list stale for good.
            if (++polls[0] % 50 == 0) {
                doneList.forceToRefresh();
            }
            return shows(done, late);
        });
        home(m).getView().findViewById(R.id.flayout_yqx).performClick();
        // Index 2 of the pager holds the status 3 page.
        waitUntil("cancelled tab", () -> pager.getCurrentItem() == 2 && shows(homePage(m, 3), "9007"));
    }

    /** A load-more sent while a refresh is on its way neither adds page 1 again nor loses page 2. */
    @Test
    public void homeLoadMoreDuringRefreshListsEachOrderOnce() {
        for (int i = 0; i < 8; i++) {
            server.addOrder("{shop:'s1',state:'new',goods:[{goods_name:'梨',price:'2.00',quantity:1}]}");
        }
        MainActivity m = loginToMain();
        BillHomeItemFragment current = homePage(m, 1);
        waitUntil("first page", () -> rows(current).size() == 12);
        RecyclerView list = current.getView().findViewById(R.id.recycler_content);
        // The scroll follows the refresh event at once, so load-more for page 2 is requested while
        // that refresh's reply is still outstanding.
        EventBus.getDefault().post(new OrderRefreshEvent(1));
        list.scrollBy(0, 100000);
        waitUntil("no more pages", () -> {
            // Nudging up and back down triggers load-more again on each poll, until the list's
            // end-of-data footer text appears.
            list.scrollBy(0, -500);
            list.scrollBy(0, 100000);
            return find(list, "没有更多了") != null;
        });
        // Fourteen rows with fourteen distinct ids shows that page 1 was not appended twice and
        // page 2 was not lost when the refresh reply arrived.
        assertEquals(14, rows(current).size());
        assertEquals(14, rows(current).stream().map(o -> o.wm_order_id_view).distinct().count());
    }

    @Test
    public void cardButtonsAcceptCancelCompletePickUpAndHandleRefunds() {
        // Gives 9003 a pending refund request so it can be refused below. The returned refund id
        // is compared with the stored one at the end.
        String refund = server.addRefundRequest("9003", "商品缺货", "9003-2", 1);
        MainActivity m = loginToMain();
        BillHomeItemFragment page = homePage(m, 1);
        waitUntil("list", () -> shows(page, "9008"));

        // Accepting moves 9001 to confirmed on the server. The card is fetched again because the
        // list rebinds after the action, so the old view may no longer be this order's card.
        tap(card(page, "9001"), R.id.tv_confirm_order);
        waitForToast("接单成功");
        assertEquals("confirmed", state("9001"));
        View accepted = card(page, "9001");
        assertFalse(visible(accepted, R.id.tv_confirm_order));
        assertEquals("已接单", text(accepted, R.id.tv_show_status));

        tap(card(page, "9002"), R.id.tv_cancel_order);
        // Cancel asks for confirmation first, and the order changes only after tv_right in that
        // dialog is clicked.
        assertEquals("确认取消订单？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitForToast("取消成功");
        assertEquals("cancelled", state("9002"));
        assertEquals("已取消", text(card(page, "9002"), R.id.tv_show_status));

        tap(card(page, "9005"), R.id.tv_complete_order);
        waitForToast("确认成功");
        assertEquals("completed", state("9005"));

        tap(card(page, "9004"), R.id.tv_pickup);
        waitForToast("已完成自取");
        assertEquals("completed", state("9004"));
        // The pickup completes 9004, so the in-progress page drops it once it reloads.
        assertFalse(shows(page, "9004"));

        View asked = card(page, "9008");
        // layout_goods_tk is the collapsed refund notice. Tapping tv_goods_info_tk expands
        // layout_tk with the reason and the refunded goods.
        assertTrue(visible(asked, R.id.layout_goods_tk));
        tap(asked, R.id.tv_goods_info_tk);
        asked = card(page, "9008");
        assertTrue(visible(asked, R.id.layout_tk));
        assertEquals("商品质量问题", text(asked, R.id.tv_goods_reason_tk));
        assertEquals("蓝莓 x1", text(asked.findViewById(R.id.layout_tk), R.id.tv_goods_name));
        // After agreeing, the server's refund is agreed, and the card keeps the panel but hides
        // the agree button.
        tap(asked, R.id.tv_tk_agree);
        waitForToast("已同意");
        assertEquals("agreed", server.store.orders.get("9008").refunds.get(0).state);
        View agreed = card(page, "9008");
        assertTrue(visible(agreed, R.id.layout_tk));
        assertEquals("已同意退款", text(agreed, R.id.tv_goods_tk_status));
        assertFalse(visible(agreed, R.id.tv_tk_agree));

        // The panel must be expanded before its refuse button is visible, hence two taps.
        tap(card(page, "9003"), R.id.tv_goods_info_tk);
        tap(card(page, "9003"), R.id.tv_tk_refuse);
        waitForToast("已拒绝");
        assertEquals("rejected", server.store.orders.get("9003").refunds.get(0).state);
        assertEquals(refund, server.store.orders.get("9003").refunds.get(0).refund_id);
    }

    @Test
    public void cardArrangesDeliveryCallsCopiesAndOpensServiceAndMap() throws Exception {
        MainActivity m = loginToMain();
        BillHomeItemFragment page = homePage(m, 1);
        waitUntil("list", () -> shows(page, "9003"));
        // Drains the intents fired so far, so the next next(m) returns the one caused by the tap
        // under test.
        while (next(m) != null) { }

        View card = card(page, "9003");
        // The map icon stays hidden until the order has a rider map, which calling a rider
        // provides here.
        assertFalse(visible(card, R.id.img_deliver_address));
        tap(card, R.id.tv_delivery);
        // The delivery button opens a choice dialog; the request goes out only when a row in it is
        // picked.
        pick("呼叫骑手");
        waitForToast("已呼叫骑手");
        assertEquals("delivering", state("9003"));
        card = card(page, "9003");
        assertEquals(server.store.orders.get("9003").shipper, text(card, R.id.tv_shipper));
        assertTrue(visible(card, R.id.tv_complete_order));
        tap(card, R.id.img_deliver_address);
        Intent map = next(m);
        assertEquals(WebViewActivity.class.getName(), map.getComponent().getClassName());
        // The map opens in WebViewActivity at a test-server URL built from the order id. The page
        // is then fetched to check that it names the order and the rider's phone.
        assertEquals(server.baseUrl() + "ridermap/9003", map.getStringExtra("url"));
        String riderPage = new String(new URL(map.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(riderPage, riderPage.contains("订单 9003") && riderPage.contains(server.store.orders.get("9003").shipper_phone)
                && riderPage.contains("骑手已接单"));
        tap(card, R.id.img_shipper_phone);
        // The rider icon dials the shipper_phone stored for the order.
        assertEquals("tel:" + server.store.orders.get("9003").shipper_phone, next(m).getDataString());

        card = card(page, "9001");
        tap(card, R.id.img_phone);
        Intent dial = next(m);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The customer phone uses ACTION_DIAL, which opens the dialer without placing the call.
        assertEquals("tel:13700000001", dial.getDataString());

        tap(card, R.id.tv_copy);
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the order id on the clipboard.
        assertEquals("9001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        assertFalse(visible(card, R.id.layout_goods_info));
        tap(card, R.id.tv_goods_info);
        card = card(page, "9001");
        assertTrue(visible(card, R.id.layout_goods_info));
        // Once expanded, the goods panel of 9001 has two children.
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.layout_goods_info)).getChildCount());

        // Customer service opens a type dialog, and picking a type records a service request on
        // the server. The chat for the returned account opens only after that reply, so its intent
        // is polled for.
        tap(card, R.id.tv_kefu);
        waitUntil("service types", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        pick("催单");
        waitUntil("service chat", () -> !server.store.serviceRequests.isEmpty());
        Intent[] chat = new Intent[1];
        waitUntil("chat opens", () -> (chat[0] = next(m)) != null);
        assertEquals("nim_service_1", chat[0].getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        assertEquals("9001", server.store.serviceRequests.get(0).get("wm_order_id_view").getAsString());
    }

    @Test
    public void detailShowsOrderAndHandlesDeliveriesAndComplaints() {
        MainActivity m = loginToMain();
        BillHomeItemFragment page = homePage(m, 1);
        waitUntil("list", () -> shows(page, "9005"));
        // Calling again on delivering order 9005 leaves two delivery rows in the detail, and the
        // first of them is shown as cancelled.
        tap(card(page, "9005"), R.id.tv_delivery);
        pick("重新呼叫");
        waitForToast("已重新呼叫骑手");
        while (next(m) != null) { }
        // The card body opens the detail with the order id and its platform type "mt". The detail
        // is then started by hand from the captured intent.
        card(page, "9005").performClick();
        Intent open = next(m);
        assertEquals("9005", open.getStringExtra("wm_order_id_view"));
        assertEquals("mt", open.getStringExtra("order_type"));
        OrderDetailActivity d = start(OrderDetailActivity.class, open);
        waitUntil("detail", () -> text(d.getWindow().getDecorView(), R.id.tv_bill_no).equals("9005"));
        assertEquals("配送中", text(d.getWindow().getDecorView(), R.id.tv_show_status));
        assertEquals("共1件", text(d.getWindow().getDecorView(), R.id.tv_goods_num));
        assertEquals("武林路 12 号 | 1.6km", text(d.getWindow().getDecorView(), R.id.tv_user_address));
        ViewGroup goods = d.findViewById(R.id.layout_goods_content);
        assertEquals("橙子", text(goods.getChildAt(0), R.id.tv_goods_name));
        ViewGroup steps = d.findViewById(R.id.layout_process);
        // One progress row is shown for each entry in the server's process list.
        assertEquals(server.store.orders.get("9005").process.size(), steps.getChildCount());
        assertTrue(text(steps.getChildAt(0), R.id.tv_status).startsWith("骑手"));

        ViewGroup rows = d.findViewById(R.id.peisong_item);
        assertEquals(2, rows.getChildCount());
        String oldRider = server.store.orders.get("9005").deliveries.get(0).shipper_phone;
        String rider = server.store.orders.get("9005").shipper_phone;
        assertTrue(text(rows.getChildAt(0), R.id.tv_delivery_status).startsWith("配送已取消"));
        // Each delivery row calls its own rider. Row 1 uses the current shipper_phone, and row 0
        // uses the first delivery's phone.
        tap(rows.getChildAt(1), R.id.tv_call_delivery);
        assertEquals("tel:" + rider, next(d).getDataString());
        tap(rows.getChildAt(0), R.id.tv_call_delivery);
        assertEquals("tel:" + oldRider, next(d).getDataString());
        click(d, R.id.tv_bottom_delivery_call);
        assertEquals("tel:" + rider, next(d).getDataString());
        click(d, R.id.tv_call_phone);
        assertEquals("tel:13700000005", next(d).getDataString());
        click(d, R.id.tv_bill_no);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The complaint form opens for delivery row 1 and carries that delivery's checkout_id.
        tap(rows.getChildAt(1), R.id.tv_advice);
        Intent advice = next(d);
        String checkout = server.store.orders.get("9005").deliveries.get(1).checkout_id;
        assertEquals(checkout, advice.getStringExtra("checkout_id"));
        AdviceActivity a = start(AdviceActivity.class, advice);
        assertEquals("9005", text(a.getWindow().getDecorView(), R.id.tv_no));
        // The form checks the code before the note, so an empty submit reports the missing code
        // first.
        click(a, R.id.tv_ok);
        assertEquals("请先选择投诉编码", ShadowToast.getTextOfLatestToast());
        click(a, R.id.ll_content);
        RecyclerView[] rowsOf = new RecyclerView[1];
        // The code picker's rows fill in after opening. Waiting for at least two children makes
        // getChildAt(1) exist.
        waitUntil("code rows", () -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            rowsOf[0] = latest == null ? null : latest.findViewById(R.id.recycler_content);
            return rowsOf[0] != null && rowsOf[0].getChildCount() >= 2;
        });
        Dialog codes = ShadowDialog.getLatestDialog();
        RecyclerView list = rowsOf[0];
        // Picking the second row and confirming fills the form with that code's text. The server
        // later records it as code 1002.
        list.getChildAt(1).performClick();
        codes.findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("骑手服务态度差", text(a.getWindow().getDecorView(), R.id.tv_content));
        click(a, R.id.tv_ok);
        assertEquals("请先填写备注", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_desc, "态度恶劣");
        click(a, R.id.tv_ok);
        // The form finishes on submit, and the success toast is awaited after that.
        assertTrue(a.isFinishing());
        waitForToast("投诉已提交");
        JsonObject complaint = server.store.orders.get("9005").deliveries.get(1).complaints.get(0);
        assertEquals("1002", complaint.get("code").getAsString());
        assertEquals("态度恶劣", complaint.get("desc").getAsString());

        // After the complaint the detail reloads and hides that row's complaint button. Polling on
        // this makes sure the reload finished before the row's cancel button is used.
        waitUntil("reloaded", () -> !visible(((ViewGroup) d.findViewById(R.id.peisong_item)).getChildAt(1), R.id.tv_advice));
        tap(((ViewGroup) d.findViewById(R.id.peisong_item)).getChildAt(1), R.id.cancel_delivery_bt);
        assertEquals("确定取消配送?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitForToast("已取消配送");
        // Cancelling the active delivery returns the order to confirmed, after which the row
        // offers start_delivery_bt. Confirming that dialog makes the order delivering again.
        assertEquals("confirmed", state("9005"));
        waitUntil("create button", () -> visible(((ViewGroup) d.findViewById(R.id.peisong_item)).getChildAt(1), R.id.start_delivery_bt));
        tap(((ViewGroup) d.findViewById(R.id.peisong_item)).getChildAt(1), R.id.start_delivery_bt);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitForToast("已发起配送");
        assertEquals("delivering", state("9005"));
    }

    @Test
    public void cardRefundsChosenGoodsAndWeightDifference() {
        MainActivity m = loginToMain();
        home(m).getView().findViewById(R.id.flayout_ywc).performClick();
        BillHomeItemFragment done = homePage(m, 2);
        waitUntil("completed", () -> shows(done, "9006"));
        while (next(m) != null) { }
        // The partial refund button opens GoodsTkActivity for the order.
        tap(card(done, "9006"), R.id.tv_partial_refund);
        GoodsTkActivity tk = start(GoodsTkActivity.class, next(m));
        ViewGroup goods = tk.findViewById(R.id.layout_goods);
        waitUntil("refundable goods", () -> goods.getChildCount() == 2);
        // Checking only the second refundable line gives a total of 8.00.
        tap(goods.getChildAt(1), R.id.img_check);
        waitUntil("total", () -> text(tk.getWindow().getDecorView(), R.id.tv_total_price).equals("8.00"));
        ((ViewGroup) tk.findViewById(R.id.layout_reason)).getChildAt(0).performClick();
        // The first reason row is chosen before submitting, and the server stores its text as the
        // refund reason.
        click(tk, R.id.tv_submit);
        waitForToast("提交成功");
        assertTrue(tk.isFinishing());
        assertEquals("8.00", server.store.orders.get("9006").refunds.get(0).amount);
        assertEquals("商品缺货", server.store.orders.get("9006").refunds.get(0).reason);
        View refunded = card(done, "9006");
        assertTrue(visible(refunded, R.id.layout_goods_tk));
        // The card reloads showing the refund notice and a checkout price of 29.00.
        assertEquals("29.00", text(refunded, R.id.tv_checkout_price));

        home(m).getView().findViewById(R.id.flayout_jxz).performClick();
        BillHomeItemFragment current = homePage(m, 1);
        waitUntil("in progress", () -> shows(current, "9003"));
        tap(card(current, "9003"), R.id.tv_part_refund_difference);
        GoodsTkPartActivity part = start(GoodsTkPartActivity.class, next(m));
        ViewGroup weighed = part.findViewById(R.id.layout_goods);
        waitUntil("weighed goods", () -> weighed.getChildCount() == 1);
        // Submitting with nothing checked shows a toast and leaves the screen open.
        click(part, R.id.tv_submit);
        assertEquals("请先选择退差价商品", ShadowToast.getTextOfLatestToast());
        tap(weighed.getChildAt(0), R.id.img_check);
        click(part, R.id.tv_submit);
        assertTrue(part.isFinishing());
        // With a line checked, submit finishes the picker and fires the confirm screen's intent,
        // which is started here.
        GoodsTkPartConfirmActivity confirm = start(GoodsTkPartConfirmActivity.class, next(part));
        View line = ((ViewGroup) confirm.findViewById(R.id.layout_goods)).getChildAt(0);
        // The line shows its listed weight of 2500g. Entering an actual weight of 2000 makes the
        // server store that weight and a refund of 3.00.
        assertEquals("2500g", text(line, R.id.tv_weight));
        click(confirm, R.id.tv_submit);
        assertEquals("请先输入重量", ShadowToast.getTextOfLatestToast());
        ((TextView) line.findViewById(R.id.et_weight)).setText("2000");
        click(confirm, R.id.tv_submit);
        waitForToast("提交成功");
        assertTrue(confirm.isFinishing());
        assertEquals("3.00", server.store.orders.get("9003").refunds.get(0).amount);
        assertEquals("2000", server.store.orders.get("9003").goods.get(0).actual_weight);
        // Once the difference is refunded, the card no longer offers it.
        assertFalse(visible(card(current, "9003"), R.id.tv_part_refund_difference));
    }

    /** The refund total shown is the server's sum over the checked lines at their chosen counts (1..quantity). */
    @Test
    public void refundTotalFollowsCheckedGoodsAndCounts() {
        loginToMain();
        // Opened directly for completed order 9006, without going through a card.
        GoodsTkActivity tk = start(GoodsTkActivity.class, new Intent().putExtra("wm_order_id_view", "9006").putExtra("status", 2));
        ViewGroup goods = tk.findViewById(R.id.layout_goods);
        waitUntil("goods", () -> goods.getChildCount() == 2);
        View kiwi = goods.getChildAt(0);
        View mango = goods.getChildAt(1);
        // Each step is row:id name:expected total, with 3.50 per count on row 0 and 8.00 on row 1.
        // Checking row 0 gives 3.50, and two adds give 7.00 and 10.50. Checking row 1 gives 18.50
        // and one add 26.50. A second add still shows 26.50, so row 1's count stops at its
        // quantity. A second reduce still shows 18.50, so the count stops at 1.
        String[] steps = {"0:img_check:3.50", "0:tv_add:7.00", "0:tv_add:10.50", "1:img_check:18.50", "1:tv_add:26.50",
                "1:tv_add:26.50", "1:tv_reduce:18.50", "1:tv_reduce:18.50", "0:img_check:8.00", "1:img_check:8.00"};
        for (String step : steps) {
            String[] p = step.split(":");
            // The id name from the step is resolved to a resource id at runtime.
            tap(goods.getChildAt(Integer.parseInt(p[0])), tk.getResources().getIdentifier(p[1], "id", tk.getPackageName()));
            waitUntil("total " + step, () -> text(tk.getWindow().getDecorView(), R.id.tv_total_price).equals(p[2]));
        }
        // Row 0 keeps its count of 3 after being unchecked.
        assertEquals("3", text(kiwi, R.id.tv_show_count));
        assertEquals("1", text(mango, R.id.tv_show_count));
        // With no line checked, submit is refused on screen and no refund reaches the server.
        click(tk, R.id.tv_submit);
        assertEquals("请先选择退款商品", ShadowToast.getTextOfLatestToast());
        assertFalse(tk.isFinishing());
        assertTrue(server.store.orders.get("9006").refunds.isEmpty());
    }

    private static BillFragment managePage(BillManagerFragment f, int status) {
        // The same lookup as homePage, but over a BillManagerFragment's BillFragment pages.
        for (Fragment p : f.getChildFragmentManager().getFragments()) {
            if (p.getArguments().getInt("status") == status) {
                return (BillFragment) p;
            }
        }
        throw new AssertionError("no page " + status);
    }

    private static void pickDate(Calendar day) {
        // The latest dialog must be a DatePickerDialog. It is set to the given day and confirmed
        // with its positive button, then the looper is idled so the new date's reload starts.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void managementFiltersByDateAndTypeAndSearchFindsOrders() {
        MainActivity m = loginToMain();
        // The type switcher's rows come from the shop types UserHelper holds, so the test waits
        // until they are stored.
        waitUntil("order types", () -> !UserHelper.getShopTypeStr(m).isEmpty());
        while (next(m) != null) { }
        home(m).getView().findViewById(R.id.img_right).performClick();
        BillManagerActivity ma = start(BillManagerActivity.class, next(m));
        BillManagerFragment mf = (BillManagerFragment) ma.getSupportFragmentManager().findFragmentById(R.id.flayout_feed);
        BillFragment todo = managePage(mf, 1);
        // Completed 9006 must not appear on the in-progress page.
        waitUntil("today's orders", () -> shows(todo, "9001") && shows(todo, "9002") && !shows(todo, "9006"));

        Calendar day = Calendar.getInstance();
        // One day back is expected to hold no orders, so the list must empty.
        day.add(Calendar.DAY_OF_MONTH, -1);
        click(ma, R.id.tv_date);
        pickDate(day);
        waitUntil("no orders yesterday", () -> rows(todo).isEmpty());
        click(ma, R.id.tv_date);
        pickDate(Calendar.getInstance());
        waitUntil("today again", () -> shows(todo, "9001"));

        click(ma, R.id.tv_switch);
        // Picking a type stores "eb" as the order type and relabels the switch. The list then
        // keeps only that platform's orders.
        pick("饿了么");
        assertEquals("eb", UserHelper.getOrderType(ma));
        assertEquals("饿了么", text(ma.getWindow().getDecorView(), R.id.tv_switch));
        waitUntil("eb orders", () -> shows(todo, "9002") && !shows(todo, "9001"));
        // The tab click sets the static currentStatus, which is the page a -1 refresh event
        // reloads.
        click(ma, R.id.flayout_yqx);
        assertEquals(3, BillManagerFragment.currentStatus);
        waitUntil("cancelled eb", () -> shows(managePage(mf, 3), "9007"));
        click(ma, R.id.flayout_jxz);
        tap(card(todo, "9002"), R.id.tv_confirm_order);
        waitForToast("接单成功");
        assertEquals("confirmed", state("9002"));

        click(ma, R.id.tv_search);
        SearchActivity sa = start(SearchActivity.class, next(ma));
        BillFragment found = (BillFragment) sa.getSupportFragmentManager().findFragmentById(R.id.flayout_feed);
        // The search list stays empty until a query is submitted.
        assertTrue(rows(found).isEmpty());
        // The query is a customer name that only 9008 matches.
        type(sa, R.id.et_search, "郑先生");
        click(sa, R.id.tv_search);
        waitUntil("found", () -> rows(found).size() == 1 && shows(found, "9008"));
        View hit = card(found, "9008");
        tap(hit, R.id.tv_goods_info_tk);
        tap(card(found, "9008"), R.id.tv_tk_refuse);
        waitForToast("已拒绝");
        assertEquals("rejected", server.store.orders.get("9008").refunds.get(0).state);
    }

    /** A failed load-more is asked again on the next scroll, so its orders still appear. */
    @Test
    public void managementLoadsAFailedPageAgain() {
        // Twelve extra orders fill page 1, so the seeded order 9001 is expected only on page 2.
        for (int i = 0; i < 12; i++) {
            server.addOrder("{shop:'s1',state:'new',goods:[{goods_name:'梨',price:'2.00',quantity:1}]}");
        }
        // The existing handler is kept so the wrapper can delegate to it.
        StubServer.Endpoint orderList = server.endpoint("order/list.html");
        int[] failures = {1};
        server.route("order/list.html", c -> {
            // failures starts at 1. The first page-2 request sees 1 > 0, leaves 0 and throws, and
            // later requests see 0 or less and pass through. Page 1 requests are never affected.
            if (c.num("page_no", 1) == 2 && failures[0]-- > 0) {
                throw new ApiException(0, "网络不稳定");
            }
            return orderList.handle(c);
        });
        MainActivity m = loginToMain();
        while (next(m) != null) { }
        home(m).getView().findViewById(R.id.img_right).performClick();
        BillManagerActivity ma = start(BillManagerActivity.class, next(m));
        BillFragment todo = managePage((BillManagerFragment) ma.getSupportFragmentManager().findFragmentById(R.id.flayout_feed), 1);
        waitUntil("first page", () -> rows(todo).size() == 12);
        RecyclerView list = todo.getView().findViewById(R.id.recycler_content);
        list.scrollBy(0, 100000);
        // Waits until the single failure has been served.
        waitUntil("failed page", () -> failures[0] == 0);
        // Re-scrolling triggers load-more again, and 9001 showing proves that page 2 was requested
        // again after failing.
        waitUntil("page 2 asked again", () -> {
            list.scrollBy(0, -500);
            list.scrollBy(0, 100000);
            return shows(todo, "9001");
        });
    }

    // ---- rules ----

    private static final int[] BUTTONS = {R.id.tv_confirm_order, R.id.tv_cancel_order, R.id.tv_complete_order, R.id.tv_pickup,
            R.id.tv_delivery, R.id.tv_partial_refund, R.id.tv_part_refund_difference, R.id.img_deliver_address, R.id.layout_goods_tk};

    /** The card's visible action buttons, by id name. */
    private static String buttons(View card) {
        // Joins the visible buttons in BUTTONS order with single spaces, dropping a leading tv_ or
        // img_. So tv_confirm_order becomes confirm_order and img_deliver_address becomes
        // deliver_address, while layout_goods_tk keeps its name.
        StringBuilder b = new StringBuilder();
        for (int id : BUTTONS) {
            if (visible(card, id)) {
                b.append(b.length() == 0 ? "" : " ").append(card.getResources().getResourceEntryName(id).replaceFirst("^(tv|img)_", ""));
            }
        }
        return b.toString();
    }

    /** Each card shows exactly the buttons whose btn flag is 1 (delivery: non-empty delivery_btn; map: a ridermap_url), in both lists. */
    @Test
    public void cardsShowButtonsFromTheirFlags() {
        MainActivity m = loginToMain();
        BillHomeItemFragment page = homePage(m, 1);
        waitUntil("list", () -> shows(page, "9008"));
        while (next(m) != null) { }
        home(m).getView().findViewById(R.id.img_right).performClick();
        BillManagerActivity ma = start(BillManagerActivity.class, next(m));
        BillFragment managed = managePage((BillManagerFragment) ma.getSupportFragmentManager().findFragmentById(R.id.flayout_feed), 1);
        waitUntil("managed list", () -> shows(managed, "9008"));
        // Expected strings follow BUTTONS order. The same set must appear on the home page and the
        // management page.
        String[][] expected = {
                {"9001", "confirm_order cancel_order"},
                {"9003", "cancel_order delivery partial_refund part_refund_difference"},
                {"9004", "cancel_order pickup partial_refund"},
                {"9005", "complete_order delivery partial_refund deliver_address"},
                {"9008", "layout_goods_tk"}};
        for (String[] e : expected) {
            assertEquals(e[0], e[1], buttons(card(page, e[0])));
            assertEquals(e[0], e[1], buttons(card(managed, e[0])));
        }
        View tk = card(page, "9008").findViewById(R.id.layout_tk);
        assertTrue(visible(tk, R.id.tv_tk_agree) && visible(tk, R.id.tv_tk_refuse));
        // The title colour differs between orders: 9002's title uses c_txt_f6 and 9001's uses
        // c_main.
        int booked = ((TextView) card(page, "9002").findViewById(R.id.tv_title)).getCurrentTextColor();
        assertEquals(m.getResources().getColor(R.color.c_txt_f6), booked);
        assertEquals(m.getResources().getColor(R.color.c_main), ((TextView) card(page, "9001").findViewById(R.id.tv_title)).getCurrentTextColor());
    }

    /** A status-n event reloads only the page of status n; a general one (-1) only the page of BillManagerFragment.currentStatus. */
    @Test
    public void refreshEventsReloadOnlyTheirPage() {
        MainActivity m = loginToMain();
        BillHomeItemFragment inProgress = homePage(m, 1);
        BillHomeItemFragment completed = homePage(m, 2);
        BillHomeItemFragment cancelled = homePage(m, 3);
        waitUntil("lists", () -> shows(inProgress, "9001") && shows(completed, "9006") && shows(cancelled, "9007"));
        // One new order for each status is added after all pages loaded. With the timer frozen,
        // only an event can bring them in.
        String fresh = server.addOrder("{shop:'s1',state:'new',goods:[{goods_name:'梨',price:'2.00',quantity:1}]}");
        String done = server.addOrder("{shop:'s1',state:'completed',goods:[{goods_name:'桃',price:'5.00',quantity:1}]}");
        String gone = server.addOrder("{shop:'s1',state:'cancelled',goods:[{goods_name:'李',price:'3.00',quantity:1}]}");

        BillManagerFragment.currentStatus = 2;
        // A -1 event reloads the page matching currentStatus, here the completed page.
        EventBus.getDefault().post(new OrderRefreshEvent(-1));
        waitUntil("current page", () -> shows(completed, done));
        EventBus.getDefault().post(new OrderRefreshEvent(3, true));
        waitUntil("status 3 page", () -> shows(cancelled, gone));
        // The status 3 event must not have reloaded the in-progress page.
        assertFalse(shows(inProgress, fresh));
        EventBus.getDefault().post(new OrderRefreshEvent(1));
        waitUntil("status 1 page", () -> shows(inProgress, fresh));
    }
}
