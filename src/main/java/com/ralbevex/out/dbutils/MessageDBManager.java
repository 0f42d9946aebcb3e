/*
 * Stores and reads chat data through a single shared instance: messages go in the message table
 * keyed by msg_id, and one latest-conversation row per contact goes in rconversation keyed by
 * open_user_id. Rows are written from ContentValues, mostly through replace, and read back by
 * mapping cursor columns into ChatMessageEntity objects. Database handles come from the inherited
 * getReadDB and getWriteDB, and cursors and handles go to inherited close helpers when each call
 * ends. Most methods lock on the instance so they run one at a time; updateConversationUnread and
 * deleteAll take no lock.
 */
package com.ralbevex.out.dbutils;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ralbevex.out.entity.ChatMessageEntity;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 对外提供消息数据库操作
 */
public class MessageDBManager extends BaseDbManager {
    private static MessageDBManager instance;

    private MessageDBManager() {
    }

    /**
     * The class lock makes concurrent first calls share one instance instead of each creating its
     * own.
     */
    public static MessageDBManager getInstance() {
        synchronized (MessageDBManager.class) {
            if (null == instance) {
                instance = new MessageDBManager();
            }
        }
        return instance;
    }


    /**
     * 查询最近会话
     */
    public List<ChatMessageEntity> queryConversations(Context context) {
        // Locks the same monitor as the synchronized methods, so this read cannot interleave with
        // inserts or updates made through them.
        synchronized (this) {
            // Each call swaps the shared static list for a new empty one, so a reference held
            // elsewhere no longer sees later changes.
            groupLineIndex = new ArrayList<>();
            SQLiteDatabase sqLiteDatabase = getReadDB(context);
            // 取数据库最近的600条会话
            String sql = "select * from rconversation order by cts Desc limit 600;";
            // Rows come back newest first by cts, so the returned list keeps that order and holds
            // at most 600 entries.
            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
            List<ChatMessageEntity> lists = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    ChatMessageEntity chatMessage = getConversation(cursor);
                    lists.add(chatMessage);
                }
            } finally {
                closeCursor(cursor);
            }
            return lists;
        }
    }


    /**
     * Maps a conversation row, turning the unread column into unreadCount; isSend is not read, so
     * it keeps the entity's default.
     */
    private ChatMessageEntity getConversation(Cursor cursor) {
        ChatMessageEntity chatMessage = new ChatMessageEntity();
        chatMessage.app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
        chatMessage.img_path = cursor.getString(cursor.getColumnIndex("img_path"));
        chatMessage.msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
        chatMessage.app_poi_code = cursor.getString(cursor.getColumnIndex("app_poi_code"));
        chatMessage.msg_id = cursor.getString(cursor.getColumnIndex("msg_id"));
        chatMessage.msg_type = cursor.getInt(cursor.getColumnIndex("msg_type"));
        chatMessage.msg_source = cursor.getInt(cursor.getColumnIndex("msg_source"));
        chatMessage.order_id = cursor.getLong(cursor.getColumnIndex("order_id"));
        chatMessage.cts = (cursor.getLong(cursor.getColumnIndex("cts")));
        chatMessage.open_user_id = (cursor.getString(cursor.getColumnIndex("open_user_id")));
        chatMessage.nickname = (cursor.getString(cursor.getColumnIndex("nickname")));
        chatMessage.avatar = (cursor.getString(cursor.getColumnIndex("avatar")));
        chatMessage.unreadCount = cursor.getInt(cursor.getColumnIndex("unread"));
        return chatMessage;
    }


    /**
     * 插入一条最近会话
     *
     * @param chatMessage 会话实体类，为已存在的会话则替换
     */
    public synchronized void insertConversation(Context context, ChatMessageEntity chatMessage) {
        // Because open_user_id is the primary key, replace removes any existing row for that
        // contact and inserts this one, so every column not put here takes its table default.
        SQLiteDatabase sqLiteDatabase = getWriteDB(context);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("unread", chatMessage.unreadCount);
            contentValues.put("app_id", chatMessage.app_id);
            contentValues.put("app_poi_code", chatMessage.app_poi_code);
            contentValues.put("msg_type", chatMessage.msg_type);
            contentValues.put("msg_content", chatMessage.msg_content);
            contentValues.put("msg_source", chatMessage.msg_source);
            contentValues.put("order_id", chatMessage.order_id);
            contentValues.put("cts", chatMessage.cts);
            contentValues.put("open_user_id", chatMessage.open_user_id);
            contentValues.put("isSend", chatMessage.isSend);
            contentValues.put("img_path", chatMessage.img_path);
            contentValues.put("msg_id", chatMessage.msg_id);
            // If the incoming nickname is empty, the stored nickname and avatar are copied onto
            // the caller's object and saved; for example, an empty nickname against a stored one
            // of A saves A. The stored avatar then replaces the incoming one even if that was set.
            if (TextUtils.isEmpty(chatMessage.nickname)) {//数据库有则保留
                // The nested call locks the same instance again, which Java allows because the
                // lock is reentrant.
                ChatMessageEntity oldMessage = queryConversationId(context, chatMessage.open_user_id);
                if (null != oldMessage) {
                    chatMessage.nickname = oldMessage.nickname;
                    chatMessage.avatar = oldMessage.avatar;
                }
            }
            contentValues.put("nickname", chatMessage.nickname);
            contentValues.put("avatar", chatMessage.avatar);
            sqLiteDatabase.replace("rconversation", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDataBase(sqLiteDatabase);
        }
    }


    /**
     * 查询会话未读数
     */
    public int queryConversationUnRead(Context context, String openId) {
        // Returns 0 when the contact has no conversation row; the loop runs at most once, since
        // open_user_id is the primary key.
        synchronized (this) {
            int unreadCount = 0;
            SQLiteDatabase sqLiteDatabase = getReadDB(context);
            String sql = "select unread from rconversation where open_user_id=?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{openId});
            try {
                while (cursor.moveToNext()) {
                    unreadCount = cursor.getInt(cursor.getColumnIndex("unread"));
                }
            } finally {
                closeCursor(cursor);
            }
            return unreadCount;
        }
    }

    /**
     * 查询最近联系Cts
     *
     * @param openId 最近联系人ID
     */
    public long queryConversationCts(Context context, String openId) {
        synchronized (this) {
            // Stays 0 if no conversation row exists.
            long cts = 0;
            SQLiteDatabase sqLiteDatabase = getReadDB(context);
            String sql = "select cts from rconversation where open_user_id=?";
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{openId});
            try {
                // At most one row can match, because open_user_id is the primary key of
                // rconversation.
                while (cursor.moveToNext()) {
                    cts = cursor.getLong(cursor.getColumnIndex("cts"));
                }
            } finally {
                closeCursor(cursor);
            }
            return cts;
        }
    }



    /**
     * 查询ID
     *
     * @param openId 最近联系人ID
     */
    public synchronized ChatMessageEntity queryConversationId(Context context, String openId) {
        // Returns null when no row matches, and insertConversation relies on that to tell a new
        // contact from a known one.
        String sql = "select * from rconversation where open_user_id=?";
        Cursor cursor = getReadDB(context).rawQuery(sql, new String[]{openId});
        try {
            if (cursor.moveToNext()) {
                return getConversation(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * 更新会话未读数
     *
     * @param openId open_user_id
     */
    public void updateConversationUnread(Context context, String openId, int unreadCount) {
        // Touches only an existing row; if no conversation exists for openId, nothing is written. Not
        // synchronized, unlike the inserts.
        SQLiteDatabase sqLiteDatabase = getWriteDB(context);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("unread", unreadCount);
            sqLiteDatabase.update("rconversation", contentValues, "open_user_id=?", new String[]{openId});
        } finally {
            closeDataBase(sqLiteDatabase);
        }
    }


    /**
     * 插入一条消息
     *
     * @param message 新消息，为已存在的消息则替换
     */
    public synchronized void insertMessage(Context context, ChatMessageEntity message) {
        // replace is keyed on msg_id, so storing an existing id overwrites that message instead of
        // adding a second row.
        SQLiteDatabase sqLiteDatabase = getWriteDB(context);
        try {
            ContentValues contentValues = getMessageValues(message);
            sqLiteDatabase.replace("message", null, contentValues);
        } finally {
            closeDataBase(sqLiteDatabase);
        }
    }

    /**
     * status is never put here, so replacing an existing message resets its status to the column
     * default 0; updateMessage is what sets it.
     */
    private ContentValues getMessageValues(ChatMessageEntity message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_id", message.app_id);
        contentValues.put("app_poi_code", message.app_poi_code);
        contentValues.put("msg_type", message.msg_type);
        contentValues.put("msg_content", message.msg_content);
        contentValues.put("msg_source", message.msg_source);
        contentValues.put("msg_id", message.msg_id);
        contentValues.put("order_id", message.order_id);
        contentValues.put("cts", message.cts);
        contentValues.put("open_user_id", message.open_user_id);
        contentValues.put("isSend", message.isSend);
        contentValues.put("img_path", message.img_path);
        // Empty nickname or avatar values are left out, so a replaced row takes the default empty
        // string; unlike insertConversation, stored values are not looked up.
        if (!TextUtils.isEmpty(message.nickname)) {
            contentValues.put("nickname", message.nickname);
        }
        if (!TextUtils.isEmpty(message.avatar)) {
            contentValues.put("avatar", message.avatar);
        }
        return contentValues;
    }


    /**
     * 更新
     *
     * @param message message
     */
    public synchronized void updateMessage(Context context, ChatMessageEntity message) {
        // Only status changes in practice, because msg_id is rewritten with the value it is
        // matched on; a missing msg_id updates no row.
        SQLiteDatabase sqLiteDatabase = getWriteDB(context);
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("msg_id", message.msg_id);
            contentValues.put("status", message.msgStatus);
            sqLiteDatabase.update("message", contentValues, "msg_id=?", new String[]{message.msg_id});
        } finally {
            closeDataBase(sqLiteDatabase);
        }
    }

    /**
     * 删除所有消息
     */
    public void deleteAll(Context context) {
        // Clears both tables in the current store's database; the tables themselves stay.
        SQLiteDatabase sqLiteDatabase = getWriteDB(context);
        try {
            sqLiteDatabase.delete("message", null, null);
            sqLiteDatabase.delete("rconversation", null, null);
        } finally {
            closeDataBase(sqLiteDatabase);
        }
    }

    /**
     * 查找聊天消息
     *
     * @param openId 精准查询需要查找的open_user_id
     * @param count  最大条数
     * @param offset 跳过的条数（按照时间戳降序排列）
     */
    public List<ChatMessageEntity> queryMessages(Context context, String openId, int count, int offset) {
        // Paging goes from newest to oldest: for example, count 20 with offset 0 gives the 20
        // newest messages, and offset 20 gives the next 20 older ones.
        synchronized (this) {
            String sql = "select * from message where open_user_id=? order by cts desc limit ? offset ?";
            // The limit and offset are bound as strings, which SQLite accepts as the integers in
            // the LIMIT and OFFSET clauses.
            Cursor cursor = getReadDB(context).rawQuery(sql, new String[]{openId, String.valueOf(count), String.valueOf(offset)});
            List<ChatMessageEntity> chatMessages = new ArrayList<>(cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    ChatMessageEntity chatMessage = getMessage(cursor);
                    // Inserting at index 0 reverses the descending cursor, so for cts values 30,
                    // 20 and 10 the list becomes 10, 20, 30, oldest first within the page.
                    chatMessages.add(0, chatMessage);
                }
            } finally {
                closeCursor(cursor);
            }
            return chatMessages;
        }
    }


    /**
     * Unlike getConversation, this reads isSend and leaves unreadCount unset; the status column is
     * not read, so msgStatus keeps its default.
     */
    private ChatMessageEntity getMessage(Cursor cursor) {
        ChatMessageEntity chatMessage = new ChatMessageEntity();
        chatMessage.app_id = cursor.getLong(cursor.getColumnIndex("app_id"));
        chatMessage.img_path = cursor.getString(cursor.getColumnIndex("img_path"));
        chatMessage.msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
        chatMessage.app_poi_code = cursor.getString(cursor.getColumnIndex("app_poi_code"));
        chatMessage.msg_id = cursor.getString(cursor.getColumnIndex("msg_id"));
        chatMessage.msg_type = cursor.getInt(cursor.getColumnIndex("msg_type"));
        chatMessage.msg_source = cursor.getInt(cursor.getColumnIndex("msg_source"));
        chatMessage.order_id = cursor.getLong(cursor.getColumnIndex("order_id"));
        chatMessage.cts = (cursor.getLong(cursor.getColumnIndex("cts")));
        chatMessage.open_user_id = (cursor.getString(cursor.getColumnIndex("open_user_id")));
        chatMessage.nickname = (cursor.getString(cursor.getColumnIndex("nickname")));
        chatMessage.avatar = (cursor.getString(cursor.getColumnIndex("avatar")));
        chatMessage.isSend = (cursor.getInt(cursor.getColumnIndex("isSend")));
        return chatMessage;
    }

    public static int chatLineIndex = 0;
    /**
     * Static and shared by all callers; queryConversations replaces it with a new empty list on
     * every call.
     */
    public static List<Integer> groupLineIndex;
}
