/*
 * Shows NIM recent contacts as a list with name, last message, time and an unread badge. initViews
 * builds the adapter and subscribes contactsObserver, and onDestroyView unsubscribes it. load
 * queries the recent contacts synchronously: it either replaces the list, or, when none come back,
 * clears it and shows the empty view. Both onResume and every change notification call load.
 */
package com.ralbevex.out.chat;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.base.BaseFragment;
import com.ralbevex.out.utils.TimeUtils;

import java.util.List;

/**
 * 客服 tab: the NIM recent P2P sessions, reloaded on every resume and on every recent-contact change; a tap opens the chat.
 */
public class SessionListFragment extends BaseFragment {

    private CommRecyclerAdapter<RecentContact> adapter;
    private View emptyView;
    /**
     * Kept in a field so that the same instance can be passed when unregistering; a fresh lambda
     * would not match the registered observer.
     */
    private final Observer<List<RecentContact>> contactsObserver = changed -> load();

    @Override
    protected int createLayout() {
        return R.layout.fragment_session_list_layout;
    }

    @Override
    public void initViews() {
        emptyView = getView().findViewById(R.id.tv_empty);
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_session);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommRecyclerAdapter<RecentContact>(getContext(), R.layout.item_chat_layout) {
            @Override
            public void onUpdate(BaseAdapterHelper helper, RecentContact item, int position) {
                int unread = item.getUnreadCount();
                helper.setText(R.id.tv_name, item.getContactId());
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_time, TimeUtils.getConversationTime(item.getTime()));
                // Counts of 100 or more show as "+99" rather than the exact number; for example,
                // 100 unread shows "+99", while 99 shows "99".
                helper.setText(R.id.tv_count, unread < 100 ? String.valueOf(unread) : "+99");
                // INVISIBLE keeps the badge's space, so rows line up whether or not they have
                // unread messages.
                helper.setVisible(R.id.tv_count, unread > 0 ? View.VISIBLE : View.INVISIBLE);
                // The listener is set again on every bind, so a recycled row opens the chat of the
                // contact it now shows.
                helper.setOnClickListener(R.id.llayout_root, v -> NimUIKit.startP2PSession(getContext(), item.getContactId()));
            }
        };
        recyclerView.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(contactsObserver, true);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews, so each view lifetime holds exactly one
        // subscription.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(contactsObserver, false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        // The blocking query runs on the calling thread, both from onResume and from the observer
        // callback.
        List<RecentContact> sessions = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        if (sessions == null || sessions.isEmpty()) {
            // Clearing on a null or empty result keeps stale sessions from staying visible behind
            // the empty view.
            adapter.clear();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            adapter.replaceAll(sessions);
            emptyView.setVisibility(View.GONE);
        }
    }
}
