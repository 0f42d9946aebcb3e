/*
 * Turns custom-message JSON into attachments: parse reads the type key, picks DingAttachment,
 * GdAttachment or PJAttachment, then fills it through fromJson; packData is the reverse step used
 * by CustomAttachment.toJson.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.costom.gd.GdAttachment;
import com.netease.nim.uikit.business.session.costom.pj.PJAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class DingAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            Log.e("jdoe", "=============parse=" + json);
            JSONObject object = JSON.parseObject(json);
            // An unmatched type leaves attachment null; a missing key makes the string switch
            // throw, and the catch then returns null.
            String typeString = object.getString(KEY_TYPE);
            switch (typeString) {
                case DingAttachmentType.type:
                    // The text "200" parses to the int type 200.
                    attachment = new DingAttachment(Integer.parseInt(typeString));
                    break;
                case DingAttachmentType.typeGd:

                    // The text type mtticket maps to the int 100, because the constructor takes an
                    // int.
                    attachment = new GdAttachment(DingAttachmentType.typeGdInt);
                    break;
                case "100":
                    attachment = new PJAttachment(100);
                    break;
            }
            if (attachment != null) {
                attachment.fromJson(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * Returns data's JSON text as it is, so the type has to be inside data already, as
     * DingAttachment and GdAttachment put it there.
     */
    public static String packData(int type, JSONObject data) {
        return data.toJSONString();
    }
}
