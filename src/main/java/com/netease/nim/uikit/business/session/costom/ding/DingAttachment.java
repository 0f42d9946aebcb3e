/*
 * Attachment holding a text message and a list of image files; parseData fills both from JSON and
 * packData writes them back along with the type.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class DingAttachment extends CustomAttachment {

    private String msg;
    private List<DingFilesEntry> files;

    public DingAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString("msg");
        // The files value arrives as JSON array text and is bound to DingFilesEntry fields by
        // name.
        files = JSON.parseArray(data.getString("files"), DingFilesEntry.class);
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        data.put("files", files);
        // type goes in so the parser can pick this class again; fastjson's getString turns the
        // number 200 into "200".
        data.put("type", type);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setFiles(List<DingFilesEntry> files) {
        this.files = files;
    }

    public List<DingFilesEntry> getFiles() {
        return files;
    }
}
