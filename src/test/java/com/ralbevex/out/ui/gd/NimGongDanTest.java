/*
 * Runs the work-order screens as real activities against the test server. Each test logs in and
 * follows each started intent with next(...). It waits on asynchronous loads with waitUntil and
 * ends by reading the order's ticket_create flag back from the server. The first test goes from a
 * chat button to GongDanActivity, then the date picker, then SearchGdActivity, then an option
 * dialog, then GongDanSubmitActivity. The second reaches the submit screen from an incoming chat
 * message. The third makes the server fail page 2 once and checks that scrolling again still loads
 * every order.
 */
package com.ralbevex.out.ui.gd;

import static com.ralbevex.out.chat.NimSessionTest.findText;
import static com.ralbevex.out.chat.NimSessionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.LocalNimServer;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.utils.UserHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbevex.out.adapter.GongDanAdapter;
import com.ralbevex.out.utils.TimeUtils;
import com.ralbevex.out.widgets.CommRecyclerView;
import java.util.Date;
import standin.server.ApiException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.server.StubServer;

public class NimGongDanTest extends AppTestCase {

    @Test
    public void browseByDaySearchAndSubmitFromCard() throws Exception {
        // main is kept because the chat button's intent is read later with next(main), not
        // next(chat).
        MainActivity main = loginToMain();
        P2PMessageActivity chat = start(P2PMessageActivity.class, new Intent().putExtra("account", "nim_csr_1"));
        findText(chat.getWindow().getDecorView(), "工单").performClick();
        GongDanActivity gd = start(GongDanActivity.class, next(main));
        // day starts as today. It supplies the expected date label, and later it is moved back one
        // day for the picker.
        Calendar day = Calendar.getInstance();
        // The label is MM-dd in the default locale, so the expected text matches whatever locale
        // the test runs in.
        assertEquals(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(day.getTime()), text(gd, R.id.tv_date));
        View screen = gd.getWindow().getDecorView();
        // Order 9001 appearing shows that today's list has loaded.
        waitUntil("today's cards", () -> findText(screen, "单号 9001") != null);

        click(gd, R.id.tv_date);
        // The cast assumes the newest dialog is the picker that tv_date opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls over month and year, so on the first of a month this gives the last
        // day of the previous one.
        day.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the callbacks posted by the positive button, so the label and the reload start
        // before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(day.getTime()), text(gd, R.id.tv_date));
        // 9001 has to disappear, which shows that yesterday's result replaces the list instead of
        // being appended to it.
        waitUntil("no cards yesterday", () -> findText(screen, "单号 9001") == null);

        click(gd, R.id.tv_search);
        SearchGdActivity search = start(SearchGdActivity.class, next(gd));
        type(search, R.id.et_search, "孙女士");
        click(search, R.id.tv_search);
        View found = search.getWindow().getDecorView();
        waitUntil("found card", () -> findText(found, "单号 9005") != null);
        // The keyword search filters results, so a card that did not match must be absent.
        assertNull(findText(found, "单号 9001"));

        // row() climbs from the matched text to its card, so the submit button pressed belongs to
        // order 9005.
        row(findText(found, "单号 9005")).findViewById(R.id.tv_submit_gd).performClick();
        // The options dialog appears only after an asynchronous load, so the test waits for both
        // the dialog and the option text.
        waitUntil("faq choices", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "配送超时") != null);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "配送超时").performClick();
        GongDanSubmitActivity submit = start(GongDanSubmitActivity.class, next(search));
        // Choosing an option fills the description with that option's text.
        assertEquals("配送超时", text(submit, R.id.et_desc));
        type(submit, R.id.et_desc, "配送超时，顾客催单");
        click(submit, R.id.tv_ok);
        waitForToast("工单已提交");
        assertTrue(submit.isFinishing());
        // After a successful submit, the server reports ticket_create as 0 for that order.
        assertEquals(0, ticketCreate("9005"));
    }

    @Test
    public void submitFromWorkOrderMessage() throws Exception {
        MainActivity main = loginToMain();
        P2PMessageActivity chat = start(P2PMessageActivity.class, new Intent().putExtra("account", "nim_csr_2"));
        // Delivers an incoming chat message whose JSON payload has type mtticket, order id 9003
        // and a button label. The chat screen renders it as a card.
        LocalNimServer.deliverIncoming("nim_csr_2", "{\"type\":\"mtticket\",\"msg\":\"订单9003顾客反馈商品破损\","
                + "\"act\":\"1\",\"wm_order_id_view\":\"9003\",\"btn\":\"提交工单\"}", null);
        View screen = chat.getWindow().getDecorView();
        waitUntil("work-order message", () -> findText(screen, "订单9003顾客反馈商品破损") != null);
        findText(screen, "提交工单").performClick();
        GongDanSubmitActivity submit = start(GongDanSubmitActivity.class, next(main));
        // Unlike the options-dialog route, this route opens the submit screen with an empty
        // description.
        assertEquals("", text(submit, R.id.et_desc));
        click(submit, R.id.tv_ok);
        // An empty description is refused with a toast and the screen stays open, so the same
        // instance is filled in and submitted again.
        waitForToast("反馈内容不能为空");
        type(submit, R.id.et_desc, "商品破损，申请处理");
        click(submit, R.id.tv_ok);
        waitForToast("工单已提交");
        assertEquals(0, ticketCreate("9003"));
    }

    @Test
    public void loadMoreAfterAFailedOneShowsThatPage() throws Exception {
        // Adds 12 orders so that the list needs more than one page.
        for (int i = 0; i < 12; i++) {
            server.addOrder("{shop:'s1',order_type:'mt',goods:[{goods_name:'香蕉',price:'6.5',quantity:1}]}");
        }
        // Keeps the original handler so the wrapping route below can delegate to it.
        StubServer.Endpoint orders = server.endpoint("mtticket/orders.html");
        // A one-element array lets the lambda flip the flag.
        boolean[] failed = {false};
        server.route("mtticket/orders.html", c -> {
            // page_no defaults to 1. Only the first request for page 2 throws; every later request
            // goes to the original handler.
            if (c.num("page_no", 1) == 2 && !failed[0]) {
                failed[0] = true;
                throw new ApiException(0, "网络错误");
            }
            return orders.handle(c);
        });
        MainActivity main = loginToMain();
        // Asks the server directly for up to 100 of today's orders, giving the count the list must
        // finally reach.
        int total = server.invoke("mtticket/orders.html", UserHelper.getToken(main), StubServer.obj("page_size", 100,
                "day", TimeUtils.getYMDFormat().format(new Date()))).getAsJsonArray().size();
        GongDanActivity gd = start(GongDanActivity.class, null);
        RecyclerView list = ((CommRecyclerView) gd.findViewById(R.id.recycler_bill)).recyclerView;
        // The first fragment is the list fragment; its adapter holds the cards that are counted
        // below.
        GongDanAdapter cards = ((GongDanListFragment) gd.getSupportFragmentManager().getFragments().get(0)).adapter;
        waitUntil("first page", () -> cards.getItemCount() == 12);
        // Keeps scrolling to the last row until the list has requested page 2 and hit the injected
        // failure.
        waitUntil("failed load-more", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            return failed[0];
        });
        // Scrolls to the top and back to the end each round so load-more fires again. It passes
        // only if the failed page is fetched again and not skipped, making the count equal total.
        waitUntil("every card after loading more again", () -> {
            list.scrollToPosition(0);
            ShadowLooper.idleMainLooper();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            return cards.getItemCount() == total;
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The order's btn.ticket_create as the work-order list now gives it. */
    private int ticketCreate(String order) throws Exception {
        // Reads the token from the file rather than from an activity, so this works after screens
        // have finished. It takes the first card of the keyword search and throws if nothing
        // matches.
        JsonElement card = server.invoke("mtticket/orders.html", UserHelper.getTokenFromFile(RuntimeEnvironment.getApplication()),
                StubServer.obj("keyword", order)).getAsJsonArray().get(0);
        return card.getAsJsonObject().getAsJsonObject("btn").get("ticket_create").getAsInt();
    }
}
