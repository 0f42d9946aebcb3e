/*
 * Picks and fills chat bubble layouts from two codes on each message: msg_source (1 sent, 2
 * received) and msg_type (text, image or other). getLayoutResId chooses the layout, then onUpdate
 * sets the time and date header, fills text or image content, and shows send status for sent
 * messages or the avatar for received ones. Long presses on text and images post a ClipboardEvent
 * with the message and position, and taps on an image open a full-screen viewer. Date headers read
 * the previous item from mData, so list order decides which headers appear.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.events.ClipboardEvent;
import com.ralbevex.out.ui.PhotoViewActivity;
import com.ralbevex.out.ui.mtim.IM_TYPE;
import com.ralbevex.out.utils.DisplayUtils;
import com.ralbevex.out.utils.TimeUtils;
import com.ralbevex.out.widgets.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatMessageAdapter extends CommRecyclerAdapter<ChatMessageEntity> {

    private Context context;



    public ChatMessageAdapter(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * msg_source：1 为本地发送，2 为接收
     */
    @Override
    public int getLayoutResId(ChatMessageEntity message, int position) {

        // Stays -1 for any msg_source other than 1 or 2.
        int layoutResId = -1;
        switch (message.msg_source) {
            case 1:
                layoutResId = handlerSendLayout(message);
                break;
            case 2:
                layoutResId = handlerReceiveLayout(message);
                break;
        }
        return layoutResId;
    }

    /**
     * msg_type：1 为文本，2 为图片
     */
    private int handlerReceiveLayout(ChatMessageEntity message) {
        // Types other than text and image get the generic received layout; handlerSendLayout does
        // the same for sent messages.
        int layoutResId = R.layout.item_chat_other_rec;
        switch (message.msg_type) {
            case IM_TYPE.MSG_TYPE_TEXT:
                layoutResId = R.layout.item_chat_msg_rec;
                break;
            case IM_TYPE.MSG_TYPE_IMAGE:
                layoutResId = R.layout.item_chat_img_rec;
                break;
        }
        return layoutResId;
    }

    private int handlerSendLayout(ChatMessageEntity message) {
        int layoutResId = R.layout.item_chat_other_send;
        switch (message.msg_type) {
            case IM_TYPE.MSG_TYPE_TEXT:
                layoutResId = R.layout.item_chat_msg_send;
                break;
            case IM_TYPE.MSG_TYPE_IMAGE:
                layoutResId = R.layout.item_chat_img_send;
                break;
        }
        return layoutResId;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, ChatMessageEntity message, int position) {
        // cts is in seconds. Multiplying by 1000L converts it to milliseconds in long arithmetic,
        // so a large seconds value cannot overflow int.
        helper.setText(R.id.tv_time, TimeUtils.getChatTime(message.cts * 1000L));
        handlerDateTime(helper, message, position);
        // Passed as false, so received text messages always show the avatar and divider line.
        boolean isSingle = false;
        switch (message.msg_type) {
            case IM_TYPE.MSG_TYPE_TEXT:
                handlerTextMsg(helper, message, position, isSingle);
                break;
            case IM_TYPE.MSG_TYPE_IMAGE:
                showImage(helper,message,position);
                handlerAvatar(helper, message, position, false);
                break;
        }
    }

    private void handlerTextMsg(BaseAdapterHelper helper, ChatMessageEntity message, int position, boolean isSingle) {
        if (message.msg_content != null && !message.msg_content.isEmpty()) {
            TextView textView = helper.getView(R.id.tv_content);

            textView.setText(new SpannableString(message.msg_content));
            // LinkMovementMethod lets link spans in the text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setOnLongClickListener(v -> {
                EventBus.getDefault().post(new ClipboardEvent(message, position));
                // Returning false leaves the long press unconsumed, unlike the image handler,
                // which returns true.
                return false;
            });
        }

        // Runs even when the content is empty, so send status or avatar are still set.
        handlerAvatar(helper, message, position, isSingle);
    }

    private void handlerAvatar(BaseAdapterHelper helper, ChatMessageEntity message, int position, boolean isSingle) {

        switch (message.msg_source) {
            case 1:
                handlerSend(helper, message, position);
                break;
            case 2:
                handlerReceive(helper, message, position, isSingle);
                break;
        }
    }



    private void handlerDateTime(BaseAdapterHelper helper, ChatMessageEntity message, int position) {
        // For later rows, formatChatTime compares the previous message's time with this one and
        // returns null when no header is wanted, which hides tv_date. The first row always shows
        // its date.
        if (position!=0){
            String time = TimeUtils.formatChatTime(mData.get(position-1).cts * 1000L,message.cts * 1000L);
            helper.setVisible(R.id.tv_date, time != null);
            if (time != null) {
                helper.setText(R.id.tv_date, time);
            }
        }else {
            helper.setVisible(R.id.tv_date, true);
            helper.setText(R.id.tv_date, TimeUtils.formatChatTime(message.cts * 1000L));
        }

    }

    private void showImage(BaseAdapterHelper helper, ChatMessageEntity message, int position) {
        FrescoImageView imageView = helper.getView(R.id.img_content);
        // The image is sized to a third of the screen width; for example, a 1080 px wide screen
        // gives 360.
        imageView.setControllerListener(message.msg_content,(DisplayUtils.getScreenWidth(context) / 3));
        imageView.setOnLongClickListener(v -> {
            EventBus.getDefault().post(new ClipboardEvent(message, position));
            return true;
        });
        if (message.msg_type == IM_TYPE.MSG_TYPE_IMAGE) {
            imageView.setOnClickListener(view -> {
                // The viewer opens only when both the image URI and the message id are non-empty.
                // The single URI is passed as a one-item "images" list starting at index 0.
                if (!TextUtils.isEmpty(message.msg_content) && !TextUtils.isEmpty(message.msg_id)) {
                    List<String> uris = new ArrayList<>();
                    uris.add(message.msg_content);
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("images", (ArrayList<String>) uris);
                    bundle.putInt("position", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * msgStatus：0 正常，1 发送中，2 发送失败
     */
    private void handlerSend(BaseAdapterHelper helper, ChatMessageEntity message, int position) {
        // 0 hides both the progress bar and the failure icon, 1 shows progress, and 2 shows the
        // failure icon; any other value changes neither view.
        switch (message.msgStatus) {
            case 0:
                helper.setInVisible(R.id.pb_send, false);
                helper.setInVisible(R.id.img_fail, false);
                break;
            case 1:
                helper.setInVisible(R.id.pb_send, true);
                helper.setInVisible(R.id.img_fail, false);
                break;
            case 2:
                helper.setInVisible(R.id.pb_send, false);
                helper.setInVisible(R.id.img_fail, true);
                break;
        }
    }

    private void handlerReceive(BaseAdapterHelper helper, ChatMessageEntity message, int position, boolean isSingle) {

        // isSingle true would hide the avatar and divider, but every caller here passes false.
        helper.setInVisible(R.id.img_avatar, !isSingle);
        helper.setVisible(R.id.line, !isSingle);
        helper.setImageUri(R.id.img_avatar, message.avatar);
    }
}
