/*
 * Shows the conversation list. Each row has the peer's nickname, avatar, latest message preview,
 * time and unread badge, and a tap on a row reports its position to an optional
 * ChatItemClickListener. getLayoutResId maps a null item to the empty-image layout, and onUpdate
 * skips null items.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.listenner.ChatItemClickListener;
import com.ralbevex.out.ui.mtim.IM_TYPE;
import com.ralbevex.out.utils.TimeUtils;

public class ConversationAdapter extends CommRecyclerAdapter<ChatMessageEntity> {
    private ChatItemClickListener listener;
    private Context context;

    public ConversationAdapter(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    /**
     * May be null, in which case row taps are ignored.
     */
    public void setListener(ChatItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 列表为空时返回 1，用于显示空布局
     */
    @Override
    public int getItemCount() {
        if (mData !=null && !mData.isEmpty()) return mData.size();
        else return 1;
    }


    @Override
    public void onUpdate(BaseAdapterHelper helper, ChatMessageEntity data, int position) {
        if (data == null) {
            return;
        }

        TextView name = helper.getView(R.id.tv_name);
        name.setText(data.nickname );


        helper.setImageUri(R.id.img_header, data.avatar);
        //设置最新一条的信息
        TextView contentTv = helper.getView(R.id.tv_content);
        helper.setVisible(R.id.tv_content, data.msg_content != null && !data.msg_content.isEmpty());
        helper.setText(R.id.tv_time, TimeUtils.getConversationTime(data.cts * 1000L));
        helper.setOnClickListener(R.id.llayout_root, v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });

        helper.setImageUri(R.id.img_header, data.avatar);
        // Image messages preview as "[图片]" instead of showing their content URI.
        if (data.msg_type == IM_TYPE.MSG_TYPE_IMAGE) {
            contentTv.setText("[图片]");
        } else {
            contentTv.setText(data.msg_content);
        }

        TextView count = helper.getView(R.id.tv_count);
        // Counts from 1 to 99 show the number, and 100 or more show "+99" (150 gives "+99"). Zero
        // or a negative count hides the badge with INVISIBLE, which keeps its space in the layout.
        if (data.unreadCount > 0) {
            count.setVisibility(View.VISIBLE);
            if (data.unreadCount < 100){
                count.setText(String.valueOf(data.unreadCount));
            }else {
                count.setText("+99");
            }
        }else{
            count.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId(ChatMessageEntity data, int position) {
        return data==null?R.layout.item_empty_image:R.layout.item_chat_layout;
    }
}
