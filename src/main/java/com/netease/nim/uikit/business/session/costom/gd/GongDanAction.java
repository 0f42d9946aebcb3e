/*
 * Input-panel action whose click posts a GongDanEvent built with the no-argument constructor, so
 * the event's type is 0 and its order id is null.
 */
package com.netease.nim.uikit.business.session.costom.gd;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import org.greenrobot.eventbus.EventBus;

public class GongDanAction extends BaseAction {

    public static int is_mtticket = 0;

    public GongDanAction() {
        super(R.drawable.ic_gongdan_icon, R.string.input_panel_gongdan);
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new GongDanEvent());
    }
}
