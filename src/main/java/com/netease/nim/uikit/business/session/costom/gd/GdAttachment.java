/*
 * Attachment for a message with text, a status, an order number and a button label; it reads them
 * from JSON string fields and writes them back with the type.
 */
package com.netease.nim.uikit.business.session.costom.gd;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.costom.ding.CustomAttachment;

public class GdAttachment extends CustomAttachment {

    private String msg;         // 消息内容 
    private String act;          //派工单状态

    private String wm_order_id_view;//派工单号
    private String btn;     //按钮

    public GdAttachment(int type) {
        super(type);
    }


    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves its field null, and a null btn hides the button in MsgViewHolderGd.
        msg = data.getString("msg");
        act = data.getString("act");
        wm_order_id_view = data.getString("wm_order_id_view");
        btn = data.getString("btn");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        // type is included so DingAttachParser can dispatch on it.
        data.put("type", type);
        data.put("act", act);
        data.put("wm_order_id_view", wm_order_id_view);
        data.put("btn", btn);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getBtn() {
        return btn;
    }

    public String getOrderId(){
        return wm_order_id_view;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
