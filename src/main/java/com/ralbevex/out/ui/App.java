/*
 * Application object. It sets up the image, key-value, database, push, printer-address and NIM
 * chat libraries once per process, then acts as a process-wide singleton for the chat socket.
 * Callers open the connection with initWebSocket, send text or picture messages through it, and
 * pass synced history to insertImMessage. Incoming frames and history arrive off the main thread
 * but are handed over to it, so every database write and event from here runs in order on one
 * thread. imInfo and webSocket are shared state: replacing or destroying the connection clears
 * both.
 */
package com.ralbevex.out.ui;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.costom.ding.CallAction;
import com.netease.nim.uikit.business.session.costom.ding.DingAction;
import com.netease.nim.uikit.business.session.costom.ding.DingAttachParser;
import com.netease.nim.uikit.business.session.costom.ding.DingAttachment;
import com.netease.nim.uikit.business.session.costom.ding.MsgViewHolderDing;
import com.netease.nim.uikit.business.session.costom.gd.GdAttachment;
import com.netease.nim.uikit.business.session.costom.gd.GongDanAction;
import com.netease.nim.uikit.business.session.costom.gd.MsgViewHolderGd;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.ralbevex.out.boothprint.base.AppInfo;
import com.ralbevex.out.boothprint.print.PrintUtil;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.dbutils.DatabaseUtils;
import com.ralbevex.out.dbutils.MessageDBManager;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.entity.ImInfoEntry;
import com.ralbevex.out.entity.NoPrintEntry;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.events.MessageReceiveEvent;
import com.ralbevex.out.events.MessageSendEvent;
import com.ralbevex.out.events.RefreshConversationEvent;
import com.ralbevex.out.utils.MediaPlayUtils;
import com.ralbevex.out.utils.NotificationHelper;
import com.ralbevex.out.utils.UserHelper;
import com.tencent.mmkv.MMKV;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets up the SDKs and holds the shopper-chat connection: every frame, both ways, is one text
 * frame with the JSON of one ChatMessageEntity. Messages are stored before their events are
 * posted, always on the main thread.
 */
public class App extends Application {

    /**
     * Application context, set in onCreate; it is null before onCreate runs.
     */
    public static Context context;
    /**
     * Bluetooth printer connected; written by boothprint.bt.BtService.
     */
    public static volatile boolean isOpen;
    public static volatile boolean isLoadingNoPrint;
    public static volatile List<NoPrintEntry> mNotPrintList;

    private static App instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private OkHttpClient client;
    private WebSocket webSocket;
    private ImInfoEntry imInfo;

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup below, so any code it triggers can already reach getInstance and
        // context.
        instance = this;
        context = getApplicationContext();
        MMKV.initialize(this);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
        DatabaseUtils.getInstance().initHelper(this);
        AppInfo.btAddress = PrintUtil.getDefaultBluetoothDeviceAddress(this);
        JPushInterface.init(this);
        UserHelper.setSoundAndVibrate(this, true, UserHelper.getPushVibrate(this));
        initNim();
    }

    /**
     * A saved account signs in again on start; MainActivity signs in after a fresh login.
     */
    private void initNim() {
        UserInfoEntity user = UserHelper.getUserInfo(this);
        // Both accid and acc_token must be present; otherwise NIM starts with no automatic login.
        LoginInfo loginInfo = TextUtils.isEmpty(user.accid) || TextUtils.isEmpty(user.acc_token)
                ? null : new LoginInfo(user.accid, user.acc_token);
        NIMClient.init(this, loginInfo, null);
        NimUIKit.init(this);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new DingAttachParser());
        NimUIKit.registerMsgItemViewHolder(DingAttachment.class, MsgViewHolderDing.class);
        NimUIKit.registerMsgItemViewHolder(GdAttachment.class, MsgViewHolderGd.class);
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new DingAction());
        actions.add(new CallAction());
        actions.add(new GongDanAction());
        customization.actions = actions;
        // The three actions above apply to every one-to-one session.
        NimUIKit.setCommonP2PSessionCustomization(customization);
    }

    /**
     * Replaces any open connection with one to entry.url.
     */
    public void initWebSocket(ImInfoEntry entry) {
        // This must come first: destoryWebsocket clears imInfo, so setting imInfo earlier would
        // lose the new entry.
        destoryWebsocket();
        imInfo = entry;
        // One OkHttpClient is kept and reused for every later connection.
        if (client == null) {
            client = new OkHttpClient();
        }
        webSocket = client.newWebSocket(new Request.Builder().url(entry.url).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                // Runs on OkHttp's reader thread. fromJson can return null, for example for empty
                // text.
                ChatMessageEntity message = gson.fromJson(text, ChatMessageEntity.class);
                mainHandler.post(() -> {
                    // Checked on the main thread: frames from a socket that was replaced or closed
                    // before the post ran are dropped.
                    if (ws == webSocket && message != null) {
                        receiveMessage(message);
                    }
                });
            }
        });
    }

    public void destoryWebsocket() {
        if (webSocket != null) {
            // 1000 is the normal-closure code. Nulling webSocket makes later sends fail at once.
            webSocket.close(1000, null);
            webSocket = null;
        }
        // Cleared even when there is no socket, so later messages go out without app_id and
        // app_poi_code.
        imInfo = null;
    }

    public void sendMsgText(String text, String openUserId, long orderId) {
        // msg_type 1 is text; receiveMessage treats 2 as a picture.
        sendMessage(1, text, openUserId, orderId);
    }

    public void sendMsgPicture(String url, String openUserId, long orderId) {
        sendMessage(2, url, openUserId, orderId);
    }

    /**
     * Only a message handed to the connection is stored; ChatActivity then reloads from the
     * database on MessageSendEvent.
     */
    private void sendMessage(int msgType, String content, String openUserId, long orderId) {
        ChatMessageEntity message = new ChatMessageEntity();
        // A fresh random id for each message.
        message.msg_id = UUID.randomUUID().toString();
        message.msg_type = msgType;
        message.msg_content = content;
        message.open_user_id = openUserId;
        message.order_id = orderId;
        // Source 1 marks this side's messages; receiveMessage treats 2 as the shopper's.
        message.msg_source = 1;
        message.isSend = 1;
        // Unix time in seconds.
        message.cts = System.currentTimeMillis() / 1000;
        if (imInfo != null) {
            message.app_id = imInfo.app_id;
            message.app_poi_code = imInfo.app_poi_code;
        }
        // send returns false when the socket is closing or closed or its outgoing queue is full.
        // The message is then neither stored nor announced.
        if (webSocket == null || !webSocket.send(gson.toJson(message))) {
            ToastUtil.showToast(this, "消息发送失败，请检查网络");
            return;
        }
        MessageDBManager.getInstance().insertMessage(this, message);
        MessageDBManager.getInstance().insertConversation(this, message);
        EventBus.getDefault().post(new MessageSendEvent());
    }

    /**
     * A shopper's message (msg_source 2) also counts as unread, rings and, while the app is in the
     * background, shows a notification that opens the chat.
     */
    private void receiveMessage(ChatMessageEntity message) {
        MessageDBManager db = MessageDBManager.getInstance();
        boolean incoming = message.msg_source == 2;
        db.insertMessage(this, message);
        // The unread count is read before insertConversation writes the new row. With 3 unread, a
        // message with source 2 stores 4, and one with source 1 keeps 3.
        message.unreadCount = db.queryConversationUnRead(this, message.open_user_id) + (incoming ? 1 : 0);
        db.insertConversation(this, message);
        EventBus.getDefault().post(new MessageReceiveEvent(message));
        if (incoming) {
            if (!MainActivity.isLive) {
                NotificationHelper.showNotification(this, message.open_user_id, message.nickname,
                        message.msg_type == 2 ? "[图片]" : message.msg_content);
            }
            // The sound plays whether or not the app is in the foreground.
            MediaPlayUtils.playIM(this);
        }
    }

    /**
     * Stores synced history (called from an io thread). Only messages newer than a conversation's
     * last entry move it forward and add to its unread count.
     */
    public void insertImMessage(List<ChatMessageEntity> list) {
        // Nothing is posted for an empty batch, not even RefreshConversationEvent.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Moved to the main thread so these writes run in order with receiveMessage's writes and
        // never alongside them.
        mainHandler.post(() -> {
            MessageDBManager db = MessageDBManager.getInstance();
            Map<String, Long> lastCts = new HashMap<>();
            Map<String, ChatMessageEntity> newest = new HashMap<>();
            Map<String, Integer> unread = new HashMap<>();
            for (ChatMessageEntity message : list) {
                String id = message.open_user_id;
                if (!lastCts.containsKey(id)) {
                    // Read once per conversation, before this batch writes any conversation row,
                    // so the whole batch is judged against the stored state.
                    lastCts.put(id, db.queryConversationCts(this, id));
                }
                db.insertMessage(this, message);
                // Older or equal messages are stored but change nothing else. With a last cts of
                // 100 and a batch of 90 and 120 (both source 2) and 110 (source 1): 90 is only
                // stored, 120 adds one unread and becomes newest, and 110 stays behind 120.
                if (message.cts > lastCts.get(id)) {
                    if (message.msg_source == 2) {
                        unread.put(id, unread.containsKey(id) ? unread.get(id) + 1 : 1);
                    }
                    ChatMessageEntity last = newest.get(id);
                    // The >= lets the later of two messages with the same cts win.
                    if (last == null || message.cts >= last.cts) {
                        newest.put(id, message);
                    }
                }
            }
            for (ChatMessageEntity message : newest.values()) {
                Integer count = unread.get(message.open_user_id);
                // The batch's unread count is added to the stored count, as in receiveMessage.
                message.unreadCount = db.queryConversationUnRead(this, message.open_user_id) + (count == null ? 0 : count);
                db.insertConversation(this, message);
            }
            // One refresh for the whole batch, posted even when no conversation moved forward.
            EventBus.getDefault().post(new RefreshConversationEvent());
        });
    }
}
