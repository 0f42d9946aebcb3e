package com.netease.nim.uikit.business.session.costom.pj;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.costom.ding.CustomAttachment;

/**
 * Rating-request message body (type 100). Its fields are kept as received and sent back as they
 * are.
 */
public class PJAttachment extends CustomAttachment {
    private JSONObject data = new JSONObject();

    public PJAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        this.data = data;
    }

    @Override
    protected JSONObject packData() {
        JSONObject packed = new JSONObject(data);
        packed.put("type", type);
        return packed;
    }
}
