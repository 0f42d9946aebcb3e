// Stand-in for NetEase's IM server and the NIM SDK's local state: sign-in, chatting account, the custom
// attachment parser and P2P sessions are kept in memory. Tests and tries drive it through the static hooks
// (deliverIncoming, sendMessage, relay, getMessages, getAccount, getChattingAccount, reset).
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalNimServer implements MsgService, MsgServiceObserve, AuthService {

    /** NIM's code for a rejected account or token. */
    public static final int CODE_BAD_CREDENTIALS = 302;

    static final LocalNimServer INSTANCE = new LocalNimServer();

    private static String account;
    private static String chattingAccount;
    private static MsgAttachmentParser parser;
    /**
     * Sessions live only in memory and are lost with the process, whereas the NIM SDK keeps
     * message history in its local database.
     */
    private static final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    private static final Map<String, Integer> unread = new LinkedHashMap<>();
    private static final List<Runnable> observers = new ArrayList<>();
    private static final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();

    private LocalNimServer() {
    }

    /** Keeps the account when account and token are both non-empty. */
    static synchronized boolean signIn(LoginInfo info) {
        // Any non-empty account and token are accepted, and the token is never checked against the
        // account; the NIM server rejects a wrong pair with code 302.
        boolean ok = !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
        if (ok) {
            account = info.getAccount();
        }
        return ok;
    }

    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        boolean ok = signIn(info);
        // The result always comes through onSuccess or onFailed on the main looper; onException is
        // never called here, though the SDK can report through it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onSuccess(info);
            } else {
                callback.onFailed(CODE_BAD_CREDENTIALS);
            }
        });
    }

    /** The signed-in account, null when signed out. */
    public static synchronized String getAccount() {
        return account;
    }

    public static synchronized String getChattingAccount() {
        return chattingAccount;
    }

    /** A message from the other side (an agent) arriving as the IM server would push it. */
    public static IMMessage deliverIncoming(String fromAccount, String attachJson, String text) {
        return store(fromAccount, MsgDirectionEnum.In, attachJson, text);
    }

    /** A message this account sends to toAccount (the chat screen's send button uses it). */
    public static IMMessage sendMessage(String toAccount, String attachJson, String text) {
        return store(toAccount, MsgDirectionEnum.Out, attachJson, text);
    }

    /** A message the IM server passes from one account to another (a backend's send); null when neither is signed in here. */
    public static IMMessage relay(String fromAccount, String toAccount, String attachJson, String text) {
        String me = getAccount();
        return fromAccount.equals(me) ? sendMessage(toAccount, attachJson, text)
                : toAccount.equals(me) ? deliverIncoming(fromAccount, attachJson, text) : null;
    }

    public static synchronized List<IMMessage> getMessages(String account) {
        List<IMMessage> list = sessions.get(account);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Runs on the main looper after every change of messages or unread counts. */
    public static synchronized void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public static synchronized void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public static synchronized void reset() {
        account = null;
        chattingAccount = null;
        parser = null;
        sessions.clear();
        unread.clear();
        observers.clear();
        contactObservers.clear();
    }

    private static IMMessage store(String peer, MsgDirectionEnum direct, String attachJson, String text) {
        Message message;
        synchronized (LocalNimServer.class) {
            MsgAttachment attachment = attachJson != null && parser != null ? parser.parse(attachJson) : null;
            message = new Message(peer, direct == MsgDirectionEnum.In ? peer : account, direct, text, attachment);
            List<IMMessage> list = sessions.get(peer);
            if (list == null) {
                list = new ArrayList<>();
                sessions.put(peer, list);
                unread.put(peer, 0);
            }
            list.add(message);
            if (direct == MsgDirectionEnum.In && !peer.equals(chattingAccount)) {
                unread.put(peer, unread.get(peer) + 1);
            }
        }
        notifyObservers(peer);
        return message;
    }

    private static void notifyObservers(String peer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<Runnable> copy;
            List<Observer<List<RecentContact>>> contactCopy;
            List<RecentContact> changed;
            synchronized (LocalNimServer.class) {
                copy = new ArrayList<>(observers);
                contactCopy = new ArrayList<>(contactObservers);
                changed = Collections.singletonList(contact(peer));
            }
            for (Runnable observer : copy) {
                observer.run();
            }
            for (Observer<List<RecentContact>> observer : contactCopy) {
                observer.onEvent(changed);
            }
        });
    }

    @Override
    public void logout() {
        synchronized (LocalNimServer.class) {
            // Only the account is cleared. Messages, unread counts, the chatting account and the
            // parser all stay, so signing in as another account shows the same sessions. In the
            // SDK, local history belongs to the signed-in account.
            account = null;
        }
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (LocalNimServer.class) {
            chattingAccount = account;
            if (account == null || !unread.containsKey(account)) {
                return;
            }
            unread.put(account, 0);
        }
        notifyObservers(account);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
        synchronized (LocalNimServer.class) {
            parser = attachmentParser;
        }
    }

    /** The P2P sessions, latest message first. */
    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> contacts = new ArrayList<>();
        synchronized (LocalNimServer.class) {
            for (String peer : sessions.keySet()) {
                contacts.add(contact(peer));
            }
        }
        contacts.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return contacts;
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        synchronized (LocalNimServer.class) {
            if (register) {
                contactObservers.add(observer);
            } else {
                contactObservers.remove(observer);
            }
        }
    }

    private static Contact contact(String peer) {
        List<IMMessage> list = sessions.get(peer);
        IMMessage last = list.get(list.size() - 1);
        return new Contact(peer, last.getContent(), last.getTime(), unread.get(peer));
    }

    private static final class Message implements IMMessage {
        private final String sessionId;
        private final String fromAccount;
        private final MsgDirectionEnum direct;
        private final MsgAttachment attachment;
        /**
         * The time comes from this device's clock when the message is built, not from the server
         * as it does for messages in the SDK.
         */
        private final long time = System.currentTimeMillis();
        private String content;

        Message(String sessionId, String fromAccount, MsgDirectionEnum direct, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.fromAccount = fromAccount;
            this.direct = direct;
            this.content = content;
            this.attachment = attachment;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            // Every message here is P2P, while the SDK also has team and other session types.
            return SessionTypeEnum.P2P;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public long getTime() {
            return time;
        }
    }

    private static final class Contact implements RecentContact {
        private final String contactId;
        private final String content;
        private final long time;
        private final int unreadCount;

        Contact(String contactId, String content, long time, int unreadCount) {
            this.contactId = contactId;
            this.content = content;
            this.time = time;
            this.unreadCount = unreadCount;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }
    }
}
