package com.ralbevex.out.ui.mtim;

/**
 * Plain int codes; conversation type and message type are separate sets.
 */
public class IM_TYPE
{
    /**
     * 会话类型 单聊
     */
    public static final int CONVERSATION_TYPE_PRIVATE = 100;

    /**
     * 消息类型 2-图片信息
     */
    public static final int MSG_TYPE_IMAGE = 2;

    /**
     * 消息类型 1-文本消息
     */
    public static final int MSG_TYPE_TEXT = 1;

}
