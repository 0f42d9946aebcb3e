/*
 * Input-panel action with a call icon and label; a click posts a CallEvent with the last phone
 * given to setPhone, or null if none was set.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import org.greenrobot.eventbus.EventBus;

public class CallAction extends BaseAction {

    private String phone;

    public CallAction() {
        super(R.drawable.ic_call_icon, R.string.input_panel_call);
    }

    public void setPhone(String phone) {
         this.phone = phone;
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new CallEvent(phone));
    }
}
