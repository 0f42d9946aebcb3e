/*
 * Input-panel action that, on click, posts a DingMsgSendEvent with the session's account and
 * session type, so an EventBus subscriber can send the message.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import org.greenrobot.eventbus.EventBus;

public class DingAction extends BaseAction {

    public DingAction() {
        super(R.drawable.ic_ding_icon, R.string.input_panel_ding);
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new DingMsgSendEvent(getAccount(),getSessionType()));
    }
}
