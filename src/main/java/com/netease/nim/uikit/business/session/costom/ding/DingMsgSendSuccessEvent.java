/*
 * Event with no fields; its class alone is the signal to EventBus subscribers.
 */
package com.netease.nim.uikit.business.session.costom.ding;

public class DingMsgSendSuccessEvent {
    public DingMsgSendSuccessEvent() {
    }
}
