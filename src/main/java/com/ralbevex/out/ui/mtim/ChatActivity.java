/*
 * Shows the chat with one user, named by open_user_id from the starting intent. Stored messages
 * are read from MessageDBManager in pages of thirty, and each older page is prepended above what
 * is on screen. Loading the first page clears the list, scrolls to the bottom, stores the last
 * message as the conversation entry and zeroes the unread count. The recycler view's paging
 * callback, onLoadMore, advances page and reloads through the same path. EventBus events drive the
 * rest: a sent message reloads from page zero, a received message for this user is appended, and a
 * clipboard event opens a dialog.
 */
package com.ralbevex.out.ui.mtim;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.ChatMessageAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.dbutils.MessageDBManager;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.entity.ChatOrderEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.events.ClipboardEvent;
import com.ralbevex.out.events.MessageReceiveEvent;
import com.ralbevex.out.events.MessageSendEvent;
import com.ralbevex.out.events.RefreshConversationEvent;
import com.ralbevex.out.listenner.ChatPageListener;
import com.ralbevex.out.ui.bill.OrderDetailActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.ChatRecyclerView;
import com.ralbevex.out.widgets.MyCustomLayoutManager;
import com.ralbevex.out.widgets.dialog.ChatLongPressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Is both its recycler view's page listener and a window layout listener; the layout listener is
 * added in initViews and removed in onDestroy, while the page listener is attached only after a
 * page is shown.
 */
public class ChatActivity extends BaseActivity implements ChatPageListener, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.recycler_chat)
    ChatRecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_tips)
    TextView tipsTv;
    private ChatMessageAdapter messageAdapter;
    /**
     * Created once in initViews and given the open_user_id and, when messages exist, the last
     * loaded message's order_id through its arguments.
     */
    private ChatInputFragment inputFragment;
    private String open_user_id;
    private String nickname;
    private View decorView;
    /**
     * Holds only the page read by the most recent query, not the whole conversation shown in the
     * adapter.
     */
    private List<ChatMessageEntity> messages;

    private UserModel model;

    /**
     * Rows per database page; it is also the size that marks a page as full for hasMore.
     */
    private final int PAGE_SIZE = 30;
    /**
     * Zero-based page index; the query offset is page times PAGE_SIZE.
     */
    private int page = 0;
    private boolean hasMore = true;
    /**
     * Set in onLoadMore and cleared only after a posted page has been added, so a second load
     * cannot start while one is pending.
     */
    private boolean isLoading = false;

    @Override
    protected int createLayout() {
        return R.layout.activity_chat_layout;
    }

    @Override
    public void initViews() {
        // Registered here and unregistered in onDestroy; the three @Subscribe methods receive
        // events only in between.
        EventBus.getDefault().register(this);
        decorView = getWindow().getDecorView();
        // Every layout pass of the window now calls onGlobalLayout, which is how keyboard changes
        // are noticed.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        messageAdapter = new ChatMessageAdapter(this);
        recyclerView.setLayoutManager(new MyCustomLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setActivity(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is loaded and no input fragment is added.
        if (bundle != null) {
            open_user_id = bundle.getString("open_user_id");
            nickname = bundle.getString("nickname");
            titleTv.setText(nickname);

            // Runs before the fragment is built because the query sets messages synchronously, and
            // the last message's order_id goes into the fragment's arguments.
            loadHistoryMessage();

            if (inputFragment == null) {
                inputFragment = new ChatInputFragment();
                Bundle args = new Bundle();
                args.putString("open_user_id", open_user_id);
                if ((messages != null && !messages.isEmpty())) {
                    args.putLong("order_id", messages.get(messages.size() - 1).order_id);
                }
                inputFragment.setArguments(args);
                inputFragment.setContentView(recyclerView);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.flayout_input, inputFragment)
                        .commit();
            }
            // Fetched last; it only fills the tips banner and does not depend on the loaded
            // messages.
            getChatOrderInfo();
        }
    }

    private void loadHistoryMessage() {
        // Example: page 2 gives offset 2 * 30 = 60, so rows 60 to 89 for this user are requested.
        int offset = page * PAGE_SIZE;
        messages = MessageDBManager.getInstance().queryMessages(this, open_user_id, PAGE_SIZE, offset);
        if (messages != null && recyclerView != null && messageAdapter != null) {
            // A full page means more rows may exist, while a short page, say 12 rows, ends paging;
            // when the total is an exact multiple of 30, one more load returns an empty page
            // before hasMore turns false.
            hasMore = (messages.size() == PAGE_SIZE);
            // Adapter changes are posted to the recycler view, so they run on the UI thread's
            // queue after the query.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (page == 0) {
                        messageAdapter.clear();
                    }
                    // Inserting at index 0 puts the older page above the messages already shown,
                    // keeping the newest at the bottom.
                    messageAdapter.addAll(messages, 0);
                    if (page == 0 && recyclerView != null) {
                        // Scrolls at once and again 200 ms later through scrollToBottom.
                        recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                        scrollToBottom(recyclerView);
                        if (messageAdapter.getItemCount() >= 1) {
                            // Stores the bottom message as the conversation entry; the count check
                            // means an empty chat stores nothing.
                            MessageDBManager.getInstance().insertConversation(ChatActivity.this, messageAdapter.getItem(messageAdapter.getItemCount() - 1));
                        }
                        // Showing the first page counts as reading, so the unread count goes to
                        // zero.
                        MessageDBManager.getInstance().updateConversationUnread(ChatActivity.this, open_user_id, 0);
                    }
                    isLoading = false;
                    // Because the page listener is attached only here, onLoadMore cannot fire
                    // before the first page is in the adapter.
                    if (recyclerView != null) recyclerView.setListener(ChatActivity.this);
                }
            });
        }
    }

    @Override
    synchronized public void onLoadMore() {
        if (hasMore && !isLoading) {
            isLoading = true;
            page = page + 1;
            loadHistoryMessage();
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);

        // The part of the root view below the visible frame's bottom edge is taken as the keyboard
        // height.
        final int keyboardHeight = decorView.getRootView().getHeight() - rect.bottom;
        int rootHeight = decorView.getRootView().getHeight();
        // Acts only when that height changes, so ordinary layout passes do nothing; for example, a
        // root of 2000 px and a visible bottom of 1200 px give 800, which is more than 2000 / 4 =
        // 500, so the keyboard counts as shown.
        if (lastKeyboardHeight != keyboardHeight) {
            lastKeyboardHeight = keyboardHeight;

            if (keyboardHeight > (rootHeight / 4)) {
                onKeyboardChange(true);
            } else {
                onKeyboardChange(false);
            }
        }
    }

    /**
     * Starts at 0, so a first pass with no keyboard changes nothing.
     */
    private int lastKeyboardHeight;

    /**
     * On show, scrolls the messages to the bottom; in both cases the input fragment is told the
     * new state.
     */
    public void onKeyboardChange(boolean isShow) {
        if (isShow && messageAdapter != null) messageAdapter.scrollToBottom(recyclerView);
        if (inputFragment != null) inputFragment.onKeyBoardChange(isShow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (decorView != null) decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSendEvent event) {
        if (event != null) {
            // Resetting to page zero makes the reload clear the list, show the newest messages at
            // the bottom and zero the unread count.
            page = 0;
            loadHistoryMessage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClipboradEvent(ClipboardEvent event) {
        if (event != null) {
            // Each clipboard event opens its own long-press dialog built from that event.
            ChatLongPressDialog dialog = new ChatLongPressDialog(this, event);
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back path and the back button clear unread and tell the conversation
        // list to refresh.
        super.onBackPressed();
        MessageDBManager.getInstance().updateConversationUnread(this, open_user_id, 0);
        EventBus.getDefault().post(new RefreshConversationEvent());
    }

    @OnClick(R.id.tv_back)
    public void onBackClick() {
        // Does the same as onBackPressed, then finishes the activity.
        MessageDBManager.getInstance().updateConversationUnread(this, open_user_id, 0);
        EventBus.getDefault().post(new RefreshConversationEvent());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecMessageEvent(MessageReceiveEvent event) {
        if (event != null && messageAdapter != null) {
            // Messages for other users are ignored; the message's open_user_id is dereferenced, so
            // it must not be null.
            if (event.messageEntry != null && event.messageEntry.open_user_id.equals(open_user_id)) {
                messageAdapter.add(event.messageEntry);
                // Passes the new item count to the recycler view, which decides whether to scroll.
                recyclerView.needScroll(messageAdapter.getItemCount());
            }
        }
    }

    public void getChatOrderInfo() {
        model = new UserModel();
        addSubscriber(model.getChatOrderInfo(open_user_id), new BaseSubscriber<HttpResult<ChatOrderEntry>>() {

            @Override
            protected void onSuccess(HttpResult<ChatOrderEntry> t) {
                // The banner is shown only for a non-empty tip; otherwise it is left as it was.
                if (!TextUtils.isEmpty(t.data.tips)) {
                    tipsTv.setVisibility(View.VISIBLE);
                    tipsTv.setText(t.data.tips);
                    // Tapping the tip opens OrderDetailActivity for the order named in the same
                    // reply.
                    tipsTv.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(ChatActivity.this, OrderDetailActivity.class);
                        bundle.putString("wm_order_id_view", t.data.wm_order_id_view);
                        bundle.putString("order_type", t.data.order_type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    });
                }
            }

            // Failures are ignored, so the banner keeps whatever visibility it had.
            @Override
            protected void onFail(String msg) {

            }
        });
    }

    public void scrollToBottom(final RecyclerView recyclerView) {
        if (recyclerView != null && messageAdapter != null) {
            // Waits 200 ms and reads the item count only then, so items added in that time are
            // included.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                }
            }, 200);
        }
    }
}
