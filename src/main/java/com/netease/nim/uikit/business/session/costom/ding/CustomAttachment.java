/*
 * Base for custom message attachments: the parser picks a subclass by type, fromJson hands the
 * JSON to parseData, and toJson turns the object from packData into JSON text through
 * DingAttachParser.packData.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    public int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Null data leaves every field unset.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return DingAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

}
