/*
 * Event posted by DingAction with the chat's account and session type, so a subscriber knows where
 * to send the ding message.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class DingMsgSendEvent {
    public String account;
    public SessionTypeEnum sessionType;

    public DingMsgSendEvent(String account, SessionTypeEnum sessionType) {
        this.account = account;
        this.sessionType = sessionType;
    }
}
