/*
 * Chat-list view holder for ding messages: inflateContentView finds the views once and sets a
 * vertical list, then bindContentView reads the DingAttachment and fills the text, the image list
 * and the bubble side. Holders are reused across messages, so each bind resets every margin and
 * visibility it touches, for both directions.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

public class MsgViewHolderDing extends MsgViewHolderText {

    TextView contentTv;
    RecyclerView recyclerView;
    View rootLayout;
    View leftImg;
    View rightImg;
    /**
     * Bubble margin in pixels, converted from 6dp once in inflateContentView.
     */
    int gap;
    DingImgAdapter adapter;
    DingAttachment attachment;

    public MsgViewHolderDing(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_ding_layout;
    }

    @Override
    protected void inflateContentView() {
        contentTv = findViewById(R.id.tv_ding_content);
        recyclerView = findViewById(R.id.recycler);
        rootLayout = findViewById(R.id.layout_ding_root);
        leftImg = findViewById(R.id.img_ding_left);
        rightImg = findViewById(R.id.img_ding_right);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        gap = dip2px(context, 6);
    }

    @Override
    protected void bindContentView() {
        // Assumes the attachment is a DingAttachment; any other type throws ClassCastException.
        attachment = (DingAttachment) message.getAttachment();

        contentTv.setText(attachment.getMsg());
        contentTv.setTextColor(Color.BLACK);
        // A new adapter on each bind makes the list show this message's files; the list is hidden
        // when files is null or empty.
        adapter = new DingImgAdapter(context, attachment.getFiles());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(attachment.getFiles() != null && !attachment.getFiles().isEmpty() ? View.VISIBLE : View.GONE);

        // Requires rootLayout's parent to be a FrameLayout, or the cast fails.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        // Received bubbles sit flush left with the gap above and to the right; sent ones mirror
        // this. Both branches set all three margins because a reused holder keeps the values from
        // its last message.
        if (isReceivedMessage()) {
            params.leftMargin = 0;
            params.topMargin = params.rightMargin = gap;

            rootLayout.setBackgroundResource(R.drawable.nim_message_audio_playing_left_blue_bg);
            leftImg.setVisibility(View.GONE);
            rightImg.setVisibility(View.VISIBLE);
        } else {
            params.rightMargin = 0;
            params.topMargin = params.leftMargin = gap;

            rootLayout.setBackgroundResource(R.drawable.nim_message_right_blue_bg);
            leftImg.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.GONE);
        }
        rootLayout.setLayoutParams(params);

    }

    @Override
    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 1.5 gives 6*1.5+0.5 = 9.5, cast to 9; at density
     * 3 it gives 18.5, so 18.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
