package com.ralbevex.out.entity;

import java.io.Serializable;

/**
 * Serializable; every field is a primitive or a String.
 */
public class ChatMessageEntity implements Serializable {

    public String msg_id;//doctor:doctorId+chatId 聊天会话id
    public String img_path;
    public String msg_content;
    public String avatar;
    public String msgTraceId;
    public String nickname;
    public String username;
    public long app_id;

    public long cts;//创建时间
    public long order_id;//订单id

    public int msg_type;//消息类型
    public int msg_source;//消息主体(1客户，2商户)
    public int unreadCount;//未读消息
    public int isSend;   //1代表我发送的，2代表对方发送的
    /**
     * Starts at 0, the sending state, so a new message shows as in progress until it is updated.
     */
    public int msgStatus = 0;//消息发送状态 0发送中 1发送成功 2发送失败


    public String app_poi_code;//门店id
    public String open_user_id;// 客户id
}
