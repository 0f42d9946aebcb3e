package com.ralbevex.out.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbevex.out.events.ImRefreshEvent;
import com.ralbevex.out.events.MessagePushReceiveEvent;
import com.ralbevex.out.events.OrderRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush custom messages. The extras JSON names the event in "type": order, pre_order, auto_order,
 * refund and cancel ring and reload the status-1 order list; im (a shopper wrote) rings, raises
 * the 消息 red dot and syncs the chat history.
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        String type;
        try {
            type = extras == null ? "" : new JSONObject(extras).optString("type");
        } catch (JSONException e) {
            return;
        }
        switch (type) {
            case "order":
                MediaPlayUtils.playOrderNew(context);
                break;
            case "pre_order":
                MediaPlayUtils.playPreOrder(context);
                break;
            case "auto_order":
                MediaPlayUtils.playAutoOrder(context);
                break;
            case "refund":
                MediaPlayUtils.playTk(context);
                break;
            case "cancel":
                MediaPlayUtils.playCancel(context);
                break;
            case "im":
                MediaPlayUtils.playIM(context);
                EventBus.getDefault().post(new MessagePushReceiveEvent());
                EventBus.getDefault().post(new ImRefreshEvent());
                return;
            default:
                return;
        }
        EventBus.getDefault().post(new OrderRefreshEvent(1));
    }
}
