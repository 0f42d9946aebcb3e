/*
 * Drives the app's chat features end to end: the sessions tab, the agent picker, rating and
 * dialling from a chat, and the transfer offer for an offline agent. Messages arrive through
 * LocalNimServer.deliverIncoming. Results are read from views located with findText and row, or
 * from the ratings the server stored. NimRulesTest reuses findText and row.
 */
package com.ralbevex.out.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.costom.TransferDialog;
import com.netease.nimlib.sdk.LocalNimServer;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.widgets.dialog.RatingDialog;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class NimSessionTest extends AppTestCase {

    @Test
    public void sessionsTabListsAndOpensSessions() {
        // Delivered before login, so the session already holds one unread message when the tab
        // first lists it.
        LocalNimServer.deliverIncoming("nim_csr_1", null, "您好，请问有什么可以帮您？");
        MainActivity main = loginToMain();
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(2).performClick();
        // This list is read after the third child of the bottom bar has been clicked to open the
        // sessions tab.
        RecyclerView list = main.findViewById(R.id.recycler_session);
        waitUntil("session row", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("nim_csr_1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        LocalNimServer.deliverIncoming("nim_csr_2", null, "订单已处理");
        // The newer session has to move to the top, so the wait checks both the row count and
        // which name is first.
        waitUntil("new row first", () -> list.getChildCount() == 2 && findText(list.getChildAt(0), "nim_csr_2") != null);
        list.getChildAt(0).performClick();
        Intent chat = next(main);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nim_csr_2", chat.getStringExtra("account"));
    }

    @Test
    public void pickPlatformAgent() {
        loginToMain();
        KeFuActivity kefu = start(KeFuActivity.class, null);
        View list = kefu.findViewById(R.id.recycler_category_right);
        // Agents load in the background, so the test waits for one name before clicking another
        // agent's row.
        waitUntil("agents", () -> findText(list, "运营小王") != null);
        row(findText(list, "售后小刘")).performClick();
        Intent chat = next(kefu);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nim_csr_2", chat.getStringExtra("account"));
    }

    @Test
    public void rateServiceWhenAskedAndDialAgent() {
        MainActivity main = loginToMain();
        // Cleared first so the wait below can tell when this chat has loaded its transfer info.
        P2PMessageActivity.rateWords = null;
        P2PMessageActivity chat = start(P2PMessageActivity.class, new Intent().putExtra("account", "nim_csr_1"));
        waitUntil("transfer info", () -> P2PMessageActivity.rateWords != null);
        // Tapping the 电话 label starts an ACTION_DIAL intent for the agent's number.
        findText(chat.getWindow().getDecorView(), "电话").performClick();
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000001", dial.getDataString());

        // A type 100 message is what brings up the rating dialog.
        LocalNimServer.deliverIncoming("nim_csr_1", "{\"type\":\"100\"}", "请对本次服务进行评价");
        waitUntil("rating dialog", () -> ShadowDialog.getLatestDialog() instanceof RatingDialog);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2);
        assertEquals("差", ((TextView) rating.findViewById(R.id.tv_rating_note)).getText().toString());
        View reasons = rating.findViewById(R.id.recycler);
        // The idle lets the reasons list lay out its rows before one of them is clicked.
        ShadowLooper.idleMainLooper();
        row(findText(reasons, "问题没解决")).performClick();
        ((EditText) rating.findViewById(R.id.et_note)).setText("等了很久");
        rating.findViewById(R.id.tv_no).performClick();
        rating.findViewById(R.id.ok).performClick();
        waitForToast("提交成功");
        // The rating is checked as the server stored it: the chat account, star 2.0, the tapped
        // reason as word, the note as content, and status "0" from tv_no.
        JsonObject stored = server.store.ratings.get(0);
        assertEquals("nim_csr_1", stored.get("accid").getAsString());
        assertEquals(2.0, stored.get("star").getAsDouble(), 0);
        assertEquals("问题没解决", stored.get("word").getAsString());
        assertEquals("等了很久", stored.get("content").getAsString());
        assertEquals("0", stored.get("status").getAsString());
    }

    @Test
    public void offlineAgentOffersTransferWithCountdown() {
        loginToMain();
        P2PMessageActivity chat = start(P2PMessageActivity.class, new Intent().putExtra("account", "nim_csr_3"));
        // Just opening a chat with nim_csr_3 is expected to bring up a TransferDialog.
        waitUntil("transfer dialog", () -> ShadowDialog.getLatestDialog() instanceof TransferDialog);
        Dialog transfer = ShadowDialog.getLatestDialog();
        assertEquals("客服不在线", ((TextView) transfer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("运营小王暂不在线，是否转接给客服小美？", ((TextView) transfer.findViewById(R.id.tv_desc)).getText().toString());
        TextView confirm = transfer.findViewById(R.id.tv_right);
        // The countdown starts at 5 seconds and drops by one for each second of looper time.
        assertEquals("确定(5秒)", confirm.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("确定(4秒)", confirm.getText().toString());
        // Confirming closes the dialog, finishes this chat and opens a new chat with nim_csr_1.
        confirm.performClick();
        assertFalse(transfer.isShowing());
        assertTrue(chat.isFinishing());
        assertEquals("nim_csr_1", next(chat).getStringExtra("account"));
    }

    /** The shown TextView under root with exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // isShown checks the view and all its ancestors, so text inside a GONE or INVISIBLE branch
        // never matches.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The search is depth-first, and the first match in child order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding v. */
    public static View row(View v) {
        // Climbs parents until it reaches a direct child of a RecyclerView, so v has to sit inside
        // one.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
