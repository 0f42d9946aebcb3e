/*
 * Lists the chat conversations stored in the local message database and keeps the IM connection
 * and recent history in step. On start it registers with EventBus, shows the stored conversations,
 * then requests IM login data. A successful reply is decrypted, used to open the web socket,
 * cached, and followed by a fetch of the last 12 hours of messages into App; a failed reply falls
 * back to the cached login data. Refresh and message-received events reload the list from the
 * database, a refresh-notification event fetches history again, and a tapped row opens
 * ChatActivity for that peer.
 */
package com.ralbevex.out.ui.mtim;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ralbevex.out.R;
import com.ralbevex.out.adapter.ConversationAdapter;
import com.ralbevex.out.base.BaseFragment;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.dbutils.MessageDBManager;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ImInfoEntry;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.events.ImRefreshEvent;
import com.ralbevex.out.events.MessageReceiveEvent;
import com.ralbevex.out.events.RefreshConversationEvent;
import com.ralbevex.out.listenner.ChatItemClickListener;
import com.ralbevex.out.ui.App;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.utils.code.AesEncryptionUtil;
import com.ralbevex.out.widgets.CommRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/************************************************************
 * <p>
 * 文 件 名:  MTConversationFragment
 * <p>
 * 描    述:  M T conversation fragment
 * <p>
 *************************************************************/
public class MTConversationFragment extends BaseFragment implements ChatItemClickListener
{
    @BindView(R.id.recycler_chat)
    CommRecyclerView    recyclerView;
    private ConversationAdapter adapter;
    private UserModel           model;
    private Gson                gson;
    private UserInfoEntity      userInfoEntity;
    /**
     * Set while a history request is in flight, so overlapping triggers from ImRefreshEvent or the
     * token reply start no second request; it is cleared on both success and failure.
     */
    private boolean             isLoadingHistory;

    @Override
    public void initViews()
    {
        // Paired with the unregister in onDestroy; all three @Subscribe handlers depend on this
        // registration.
        EventBus.getDefault().register(this);
        gson = new Gson();
        userInfoEntity = UserHelper.getUserInfo(getContext());
        model = new UserModel();
        //绑定适配器
        adapter = new ConversationAdapter(getContext());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        //加载会话
        loadConversation();
        //获取IM登陆信息
        getImToken();
    }

    //刷新会话列表页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLoadConversation(RefreshConversationEvent refreshConversationEvent)
    {
        if (refreshConversationEvent != null)
        {
            loadConversation();
        }
    }

    private synchronized void loadConversation()
    {
        // Rows are read from the database each time and replaceAll swaps the whole list, so
        // repeated events simply redraw the current stored data.
        List<ChatMessageEntity> data = MessageDBManager.getInstance().queryConversations(getContext());
        if (adapter != null && data != null && recyclerView != null)
        {
            adapter.replaceAll(data);
        }
    }

    public void getImToken()
    {
        addSubscriber(model.getImToken(), new BaseSubscriber<HttpResult<String>>()
        {
            @Override
            protected void onSuccess(HttpResult<String> response)
            {
                // The response carries the IM login info as encrypted text; the decrypted JSON is
                // cached so the failure path can reuse it later.
                String json = AesEncryptionUtil.getDeAesBase64(response.data);
                initIMInfo(json);
                UserHelper.setImInfo(getContext(), json);
                //获取IM聊天记录
                getImHistory();
            }

            @Override
            protected void onFail(String error)
            {
                // Without a fresh reply the cached login info is used instead, and history is not
                // fetched on this path.
                String json = UserHelper.getImInfo(getContext());
                initIMInfo(json);
            }
        });
    }

    private void initIMInfo(String json)
    {
        Log.d("jdoe", "========getImToken===============");
        // Empty JSON, such as when nothing has been cached yet, leaves the socket unstarted.
        if (!TextUtils.isEmpty(json))
        {
            ImInfoEntry imInfoEntry = new Gson().fromJson(json, ImInfoEntry.class);
            if (imInfoEntry != null)
            {
                // 连接IM 接收消息
                App.getInstance().initWebSocket(imInfoEntry);
            }
        }
    }

    @Override
    protected int createLayout()
    {
        return R.layout.fragment_mt_conversition_layout;
    }

    @Override
    public void onItemClick(int position)
    {
        ChatMessageEntity messageEntity = adapter.getItem(position);
        Bundle args = new Bundle();
        // Only the peer id and nickname are passed; no order id is set here.
        args.putString("open_user_id", messageEntity.open_user_id);
        args.putString("nickname", messageEntity.nickname);
        startActivity(ChatActivity.class, args);
    }

    //接受到消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageReceiveEvent messageEvent)
    {
        if (messageEvent != null)
        {
            loadConversation();
        }
    }

    //通知刷新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImNotifiyMessageEvent(ImRefreshEvent event)
    {
        if (event != null)
        {
            getImHistory();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getImHistory()
    {
        if (model != null && !isLoadingHistory)
        {
            isLoadingHistory = true;
            //获取最近12小时的时间范围
            long start_time = System.currentTimeMillis() / 1000 - 12 * 60 * 60;
            long end_time   = System.currentTimeMillis() / 1000;
            // Fetched messages go to App.insertImMessage rather than straight into the adapter.
            addBackSubscriber(model.getImHistory(start_time, end_time), new BaseSubscriber<HttpResult<List<ChatMessageEntity>>>()
            {
                @Override
                protected void onSuccess(HttpResult<List<ChatMessageEntity>> listHttpResult)
                {
                    App.getInstance().insertImMessage(listHttpResult.data);
                    isLoadingHistory = false;
                }

                @Override
                protected void onFail(String error)
                {
                    isLoadingHistory = false;
                }
            });
        }
    }
}
