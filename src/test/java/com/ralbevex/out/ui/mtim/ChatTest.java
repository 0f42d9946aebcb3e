/*
 * Robolectric tests exercise shopper chat against the fake server's chat endpoint: the
 * conversation list on tab 3, ChatActivity, the tab's red dot, background notifications, push
 * messages and the sounds they play. Before each test a ShadowMediaPlayer info provider records
 * every DataSource played, and sound(id) rebuilds the DataSource of a raw resource the same way,
 * so tests compare sounds by equality. Helpers turn RecyclerView rows into strings, open a
 * conversation, drop the chat connection and list the merchant messages the server stored, so most
 * tests check both the screen and the server. Socket messages, reloads and pushes arrive
 * asynchronously, hence the many waitUntil calls.
 */
package com.ralbevex.out.ui.mtim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import androidx.viewpager.widget.ViewPager;
import com.ralbevex.out.constant.PermissionConstant;
import com.ralbevex.out.photos.ui.ChatPhotoPickTest;
import com.ralbevex.out.photos.ui.PhotoPickActivity;
import com.ralbevex.out.ui.PhotoViewActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import uk.co.senab.photoview.PhotoView;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import cn.jpush.android.api.JPushInterface;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.adapter.ChatMessageAdapter;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.ui.App;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.ui.bill.BillHomeItemFragment;
import com.ralbevex.out.ui.bill.OrderDetailActivity;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.CommRecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shopper chat (tab 消息), its red dot, notifications and pushes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends AppTestCase {
    /**
     * Every data source played, in order; lastSound reads the tail.
     */
    private final List<DataSource> sounds = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void recordSounds() {
        // Turns the file descriptor of a raw resource into "raw@" plus its start offset, so each
        // played sound becomes a comparable string; sound() builds the same form.
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw@" + offset);
        // Called when a player's data source is set; the source is recorded and a default
        // MediaInfo is returned for the shadow player to use.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.add(ds);
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    /** The data source MediaPlayUtils plays for raw resource id. */
    private DataSource sound(int id) {
        // Mirrors the transform above, using the same start offset, so the result equals what the
        // player recorded for that resource.
        return DataSource.toDataSource("raw@" + app.getResources().openRawResourceFd(id).getStartOffset());
    }

    private DataSource lastSound() {
        // Null when nothing played, so assertEquals fails with a message rather than an
        // IndexOutOfBoundsException.
        return sounds.isEmpty() ? null : sounds.get(sounds.size() - 1);
    }

    /**
     * Only clicks; callers wait afterwards for the content to load.
     */
    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(index).performClick();
    }

    private static View redDot(MainActivity main) {
        // The red dot is point_s inside the fourth bottom button, the chat tab.
        return ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(3).findViewById(R.id.point_s);
    }

    /**
     * Reads only laid-out children, not the whole adapter. For each row it joins the visible
     * TextViews of the given ids with single spaces, so a hidden unread count yields "赵女士 好的谢谢"
     * with no trailing space.
     */
    private static List<String> texts(ViewGroup list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && t.getVisibility() == View.VISIBLE) {
                    row.append(row.length() > 0 ? " " : "").append(t.getText());
                }
            }
            out.add(row.toString());
        }
        return out;
    }

    /** Conversation rows as "nickname last-message unread". */
    private static List<String> conversations(MainActivity main) {
        return texts(((CommRecyclerView) main.findViewById(R.id.recycler_chat)).recyclerView, R.id.tv_name, R.id.tv_content, R.id.tv_count);
    }

    /** The chat's messages (text or picture URL), oldest first; the newest is the last row shown. */
    private static List<String> bubbles(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        List<String> out = new ArrayList<>();
        // Reads adapter data rather than views, so off-screen and paged-in messages count too.
        for (ChatMessageEntity m : ((ChatMessageAdapter) list.getAdapter()).getData()) {
            out.add(m.msg_content);
        }
        return out;
    }

    private static View lastRow(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        // The last child on screen, which is the newest message only while the list sits at its
        // bottom.
        return list.getChildAt(list.getChildCount() - 1);
    }

    private MainActivity mainWithChatOpen() {
        MainActivity main = loginToMain();
        // Waits for exactly one open connection, so tests start with the socket up and not
        // duplicated.
        waitUntil("chat connection", () -> server.chat.openConnections() == 1);
        return main;
    }

    /** The chat connection drops (the server sees it closed). */
    private void goOffline() {
        App.getInstance().destoryWebsocket();
        waitUntil("connection closed", () -> server.chat.openConnections() == 0);
    }

    private ChatActivity openChat(MainActivity main, int row) {
        tab(main, 3);
        // Waits for all three conversations so the row index points at the expected shopper.
        waitUntil("conversations", () -> conversations(main).size() == 3);
        ((CommRecyclerView) main.findViewById(R.id.recycler_chat)).recyclerView.getChildAt(row).performClick();
        return start(ChatActivity.class, next(main));
    }

    /** Merchant messages the server stored, as "open_user_id: content". */
    private List<String> storedMerchantMessages() throws Exception {
        List<String> out = new ArrayList<>();
        // Queries the history endpoint directly with the app's token and an empty body, keeping
        // only rows whose msg_source is 1.
        for (JsonElement e : server.invoke("mtim/historymsg.html", UserHelper.getToken(app), new JsonObject()).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("msg_source").getAsInt() == 1) {
                out.add(m.get("open_user_id").getAsString() + ": " + m.get("msg_content").getAsString());
            }
        }
        return out;
    }

    @Test
    public void conversationsSyncHistoryAndReloadOnNewMessages() {
        MainActivity main = mainWithChatOpen();
        tab(main, 3);
        waitUntil("conversations", () -> conversations(main).size() == 3);
        // Each row reads nickname, last message, then unread count.
        assertEquals(Arrays.asList("王女士 好的，给您挑大的 1", "赵女士 谢谢 2", "周先生 猕猴桃有点软，正常吗？ 2"), conversations(main));
        server.chat.shopperSays("cu_1006", "还在吗", 0);
        // A new message moves 周先生 to the top and raises his unread count from 2 to 3.
        waitUntil("new message on top", () -> conversations(main).get(0).equals("周先生 还在吗 3"));
        assertEquals(sound(R.raw.sound_im_ad_remind), lastSound());
        ((CommRecyclerView) main.findViewById(R.id.recycler_chat)).recyclerView.getChildAt(0).performClick();
        Intent chat = next(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("cu_1006", chat.getStringExtra("open_user_id"));
        assertEquals("周先生", chat.getStringExtra("nickname"));
    }

    @Test
    public void chatShowsHistorySendsAndReceivesText() throws Exception {
        MainActivity main = mainWithChatOpen();
        // Row 1 is 赵女士, whose history holds three messages.
        ChatActivity chat = openChat(main, 1);
        assertEquals("赵女士", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("西瓜能帮忙切开吗？", "可以的，已经备注了", "谢谢"), bubbles(chat));
        TextView tips = chat.findViewById(R.id.tv_tips);
        waitUntil("latest order banner", () -> tips.getVisibility() == View.VISIBLE);
        assertEquals("最近订单 #3 已接单", tips.getText().toString());
        click(chat, R.id.tv_tips);
        Intent detail = next(chat);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9003", detail.getStringExtra("wm_order_id_view"));

        // The send button becomes visible only after the keyboard is reported open.
        chat.onKeyboardChange(true);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_send).getVisibility());
        type(chat, R.id.edt_input, "马上发货");
        click(chat, R.id.tv_send);
        waitUntil("sent bubble", () -> bubbles(chat).size() == 4);
        assertEquals("马上发货", bubbles(chat).get(3));
        waitUntil("shown", () -> ((TextView) lastRow(chat).findViewById(R.id.tv_content)).getText().toString().equals("马上发货"));
        // A sent message clears the input box.
        assertEquals("", ((TextView) chat.findViewById(R.id.edt_input)).getText().toString());
        // The lambda cannot throw the checked exception, so it is rethrown as AssertionError to
        // fail the test.
        waitUntil("server stored", () -> {
            try {
                return storedMerchantMessages().contains("cu_1003: 马上发货");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        server.chat.shopperSays("cu_1003", "好的谢谢", 0);
        waitUntil("received bubble", () -> bubbles(chat).size() == 5);
        assertEquals("好的谢谢", bubbles(chat).get(4));
        assertEquals(sound(R.raw.sound_im_ad_remind), lastSound());
        click(chat, R.id.tv_back);
        assertTrue(chat.isFinishing());
        // Leaving the chat marks the conversation read, so its row loses the unread count.
        waitUntil("read", () -> conversations(main).get(0).equals("赵女士 好的谢谢"));
    }

    @Test
    public void shopperMessageRaisesRedDotUntilTabOpens() {
        MainActivity main = mainWithChatOpen();
        View point = redDot(main);
        assertEquals(View.GONE, point.getVisibility());
        server.chat.shopperSays("cu_1001", "在吗", 0);
        waitUntil("red dot", () -> point.getVisibility() == View.VISIBLE);
        // A fresh MainActivity, started without an intent, still shows the dot, so the flag is
        // kept in storage until the tab is opened.
        MainActivity restarted = start(MainActivity.class, null);
        assertEquals(View.VISIBLE, redDot(restarted).getVisibility());
        tab(main, 3);
        assertEquals(View.GONE, point.getVisibility());
        assertFalse(UserHelper.getChatPoint(main));
    }

    @Test
    public void messageInBackgroundNotifiesAndOpensChat() {
        MainActivity main = mainWithChatOpen();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("history", () -> conversations(main).size() == 3);
        server.chat.shopperSays("cu_1001", "在吗", 0);
        waitUntil("received in foreground", () -> conversations(main).get(0).equals("王女士 在吗 2"));
        // While the app is in the foreground, a message updates the list but posts no
        // notification.
        assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());
        // Backing out moves the app to the background, after which messages do post notifications.
        main.onBackPressed();
        server.chat.shopperSays("cu_1001", "请尽快送达", 0);
        waitUntil("notification", () -> Shadows.shadowOf(nm).getAllNotifications().size() == 1);
        android.app.Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        server.chat.shopperSays("cu_1003", "到哪了", 0);
        // A second shopper's message adds a separate notification instead of replacing the first,
        // which is then checked.
        waitUntil("a later shopper's notification", () -> Shadows.shadowOf(nm).getAllNotifications().size() == 2);
        assertEquals("王女士", Shadows.shadowOf(n).getContentTitle().toString());
        assertEquals("请尽快送达", Shadows.shadowOf(n).getContentText().toString());
        // The notification's content intent opens the chat that contains the message.
        ChatActivity chat = start(ChatActivity.class, Shadows.shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(bubbles(chat).contains("请尽快送达"));
    }

    @Test
    public void pushesRingAndRefreshOrdersAndChat() {
        MainActivity main = mainWithChatOpen();
        RecyclerView orders = ordersOfStatus1(main);
        waitUntil("orders", () -> orders.getAdapter().getItemCount() > 1);
        int before = orders.getAdapter().getItemCount();
        server.addOrder("{shop:'s1',order_type:'mt',goods:[{goods_name:'香蕉',price:'6.5',quantity:1}]}");
        // An order push reloads the status-1 list by one order and plays music_type5;
        // deliverMessage returns true here.
        assertTrue(JPushInterface.deliverMessage(app, "新订单", "您有新的订单", "{\"type\":\"order\"}"));
        waitUntil("order list reloaded", () -> orders.getAdapter().getItemCount() == before + 1);
        assertEquals(sound(R.raw.music_type5), lastSound());
        // Each push type plays its own sound, checked in turn by waiting for the latest one.
        JPushInterface.deliverMessage(app, "", "", "{\"type\":\"pre_order\"}");
        waitUntil("pre-order sound", () -> sound(R.raw.pre_order).equals(lastSound()));
        JPushInterface.deliverMessage(app, "", "", "{\"type\":\"refund\"}");
        waitUntil("refund sound", () -> sound(R.raw.tk).equals(lastSound()));
        JPushInterface.deliverMessage(app, "", "", "{\"type\":\"cancel\"}");
        waitUntil("cancel sound", () -> sound(R.raw.autocancelordersound2).equals(lastSound()));

        // With the socket closed, the message reaches the app only through the im push, which
        // raises the dot, plays the chat sound and resyncs history, giving 赵女士 three unread.
        goOffline();
        server.chat.shopperSays("cu_1003", "到哪了", 0);
        JPushInterface.deliverMessage(app, "新消息", "到哪了", "{\"type\":\"im\"}");
        View point = redDot(main);
        waitUntil("red dot", () -> point.getVisibility() == View.VISIBLE);
        assertEquals(sound(R.raw.sound_im_ad_remind), lastSound());
        waitUntil("history synced", () -> !conversations(main).isEmpty() && conversations(main).get(0).equals("赵女士 到哪了 3"));
    }

    @Test
    public void longChatPagesOlderMessagesOnScrollUp() {
        MainActivity main = mainWithChatOpen();
        waitUntil("history", () -> conversations(main).size() == 3);
        goOffline();
        // 100 messages are sent while offline, so they arrive only through the history sync.
        for (int i = 1; i <= 100; i++) {
            server.chat.shopperSays("cu_1003", "第" + i + "条", 0);
        }
        tab(main, 3);
        waitUntil("synced", () -> conversations(main).get(0).startsWith("赵女士 第"));
        // 赵女士's 2 unread plus 100 new ones is 102, which the row caps as "+99".
        assertTrue(conversations(main).get(0), conversations(main).get(0).endsWith(" +99"));
        ChatActivity chat = openChat(main, 0);
        // The chat opens with a first page of 30 messages.
        assertEquals(30, bubbles(chat).size());
        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        // Each poll scrolls to the bottom and then to the top to trigger loading the next older
        // page, until all 103 messages (3 history plus 100 new) are present.
        waitUntil("older pages", () -> {
            list.scrollToPosition(bubbles(chat).size() - 1);
            ShadowLooper.idleMainLooper();
            list.scrollToPosition(0);
            return bubbles(chat).size() == 103;
        });
        assertEquals("西瓜能帮忙切开吗？", bubbles(chat).get(0));
        // No message is loaded twice across pages.
        assertEquals(103, new HashSet<>(bubbles(chat)).size());
    }

    @Test
    public void openChatIgnoresOtherShoppersAndRefusesSendingOffline() throws Exception {
        MainActivity main = mainWithChatOpen();
        ChatActivity chat = openChat(main, 1);
        server.chat.shopperSays("cu_1001", "在吗", 0);
        waitUntil("other conversation", () -> conversations(main).get(0).equals("王女士 在吗 2"));
        // A message for another shopper updates the list but adds nothing to this open chat.
        assertEquals(3, bubbles(chat).size());

        goOffline();
        type(chat, R.id.edt_input, "马上发货");
        click(chat, R.id.tv_send);
        // Sending while offline shows a toast, adds no bubble, and the server keeps only the two
        // merchant messages from history.
        waitForToast("消息发送失败，请检查网络");
        assertEquals(3, bubbles(chat).size());
        assertEquals(Arrays.asList("cu_1001: 好的，给您挑大的", "cu_1003: 可以的，已经备注了"), storedMerchantMessages());
    }

    @Test
    public void unknownOrMalformedPushIsIgnored() {
        MainActivity main = loginToMain();
        RecyclerView orders = ordersOfStatus1(main);
        waitUntil("orders", () -> orders.getAdapter().getItemCount() > 1);
        int before = orders.getAdapter().getItemCount();
        server.addOrder("{shop:'s1',order_type:'mt',goods:[{goods_name:'香蕉',price:'6.5',quantity:1}]}");
        // An unknown type, non-JSON extras and null extras must all do nothing: no sound, no red
        // dot and no reload of the orders list.
        JPushInterface.deliverMessage(app, "", "", "{\"type\":\"notice\"}");
        JPushInterface.deliverMessage(app, "", "", "not json");
        JPushInterface.deliverMessage(app, "", "", null);
        ShadowLooper.idleMainLooper();
        assertTrue(sounds.isEmpty());
        assertEquals(View.GONE, redDot(main).getVisibility());
        assertEquals(before, orders.getAdapter().getItemCount());
    }

    @Test
    public void chatSendsPictureCopiesTextAndShowsImageFullScreen() throws Exception {
        ChatPhotoPickTest.Gallery.set(server, "DCIM/fruit.png", "DCIM/pear.png");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.IMAGE_PERMISSIONS);
        MainActivity main = mainWithChatOpen();
        ChatActivity chat = openChat(main, 2);

        click(chat, R.id.img_expand);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_expand).getVisibility());
        click(chat, R.id.tv_choose_picture);
        Intent pickIntent = next(chat);
        assertEquals(PhotoPickActivity.class.getName(), pickIntent.getComponent().getClassName());
        // The picker is opened with type false and a limit of 4 pictures, which the "2/4" counter
        // reflects.
        assertFalse(pickIntent.getBooleanExtra("type", true));
        assertEquals(4, pickIntent.getIntExtra("num", 0));
        PhotoPickActivity pick = start(PhotoPickActivity.class, pickIntent);
        RecyclerView grid = pick.findViewById(R.id.recycler_photo);
        waitUntil("gallery", () -> grid != null && grid.getChildCount() == 2);
        SimpleDraweeView thumb = (SimpleDraweeView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        waitUntil("thumbnail", () -> thumb.getHierarchy().hasImage());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        TextView pickDone = pick.findViewById(R.id.tv_right);
        assertEquals("2/4", pickDone.getText().toString());
        click(pick, R.id.tv_right);
        assertTrue(pick.isFinishing());
        assertEquals(PhotoPickActivity.SELECT_PHOTO, Shadows.shadowOf(pick).getResultCode());
        // The picker's result is delivered to the chat by hand, since both activities run under
        // test control.
        Shadows.shadowOf(chat).receiveResult(pickIntent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        // Two pictures add two bubbles holding uploaded URLs under img/u on the server.
        waitUntil("both pictures sent", () -> bubbles(chat).size() == 4);
        String url = bubbles(chat).get(3);
        assertTrue(url, url.startsWith(server.baseUrl() + "img/u") && bubbles(chat).get(2).startsWith(server.baseUrl() + "img/u"));
        waitUntil("server stored", () -> {
            try {
                return storedMerchantMessages().contains("cu_1006: " + url);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        waitUntil("picture shown", () -> lastRow(chat).findViewById(R.id.img_content) != null);
        View picture = lastRow(chat).findViewById(R.id.img_content);
        // Clears earlier started activities so the long press can be shown to start none.
        Shadows.shadowOf(chat).clearNextStartedActivities();
        long down = SystemClock.uptimeMillis();
        // Holding one second between down and up makes a long press, which shows a dialog instead
        // of opening the viewer.
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        picture.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(chat));
        ShadowDialog.getLatestDialog().dismiss();
        // A plain click opens PhotoViewActivity with only this picture's URL.
        lastRow(chat).findViewById(R.id.img_content).performClick();
        Intent view = next(chat);
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(Arrays.asList(url), view.getStringArrayListExtra("images"));
        PhotoViewActivity viewer = start(PhotoViewActivity.class, view);
        ViewPager pager = viewer.findViewById(R.id.vp_image);
        assertEquals(1, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        PhotoView photo = page.findViewById(R.id.photoView);
        waitUntil("photo", () -> photo.getDrawable() != null);
        assertEquals(View.GONE, page.findViewById(R.id.progress_img).getVisibility());
        // Tapping the photo closes the viewer.
        photo.getOnPhotoTapListener().onPhotoTap(page, 0.5f, 0.5f);
        assertTrue(viewer.isFinishing());

        RecyclerView list = chat.findViewById(R.id.recycler_chat);
        // Scrolling to position 1 lays out the shopper's text row so it can be found among the
        // children.
        list.scrollToPosition(1);
        waitUntil("text row", () -> texts(list, R.id.tv_content).contains("猕猴桃有点软，正常吗？"));
        int row = texts(list, R.id.tv_content).indexOf("猕猴桃有点软，正常吗？");
        // A long press on the text opens a dialog whose tv_copy puts the text on the clipboard.
        list.getChildAt(row).findViewById(R.id.tv_content).performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog copy = ShadowDialog.getLatestDialog();
        copy.findViewById(R.id.tv_copy).performClick();
        waitForToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("猕猴桃有点软，正常吗？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static RecyclerView ordersOfStatus1(MainActivity main) {
        // Breadth-first search over nested fragments: each fragment's child manager is appended to
        // the list being walked, and the index loop picks up those additions where a for-each
        // would throw ConcurrentModificationException.
        List<FragmentManager> managers = new ArrayList<>(Arrays.asList(main.getSupportFragmentManager()));
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment f : managers.get(i).getFragments()) {
                if (f instanceof BillHomeItemFragment && f.getArguments().getInt("status") == 1) {
                    return ((CommRecyclerView) f.getView().findViewById(R.id.recycler_bill)).recyclerView;
                }
                managers.add(f.getChildFragmentManager());
            }
        }
        // Fails the test when no fragment has status 1.
        throw new AssertionError("no status-1 order list");
    }
}
