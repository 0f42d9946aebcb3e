/*
 * Chat-list view holder for GdAttachment messages: bind casts the attachment, copies its text into
 * the message, styles the bubble by direction and shows an optional button. A button click posts a
 * GongDanEvent of type 2 with the attachment's order id for an EventBus subscriber.
 */
package com.netease.nim.uikit.business.session.costom.gd;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderGd extends MsgViewHolderText {

    protected LinearLayout bodyLayout;

    protected TextView bodyTextView;
    protected TextView btTv;

    GdAttachment attachment;

    public MsgViewHolderGd(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_gongdan_layout;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = findViewById(R.id.nim_message_item_text_body);
        btTv = findViewById(R.id.tv_bt);
        bodyLayout = findViewById(R.id.body_layout);
    }

    @Override
    protected void bindContentView() {
        // Assumes the attachment is a GdAttachment; any other type throws ClassCastException.
        attachment = (GdAttachment) message.getAttachment();
        message.setContent(attachment.getMsg());
        layoutDirection();
        // Set on every bind because holders are reused across messages.
        bodyTextView.setOnClickListener(view -> onItemClick());

        MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, getDisplayText(), ImageSpan.ALIGN_BOTTOM);
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setOnLongClickListener(longClickListener);
        bodyTextView.setText(attachment.getMsg());

        // A null or empty btn hides the button; visibility is set in both branches, so a reused
        // holder never keeps the last message's state.
        if (TextUtils.isEmpty(attachment.getBtn())) {
            btTv.setVisibility(View.GONE);
        } else {
            btTv.setVisibility(View.VISIBLE);
        }
        btTv.setText(attachment.getBtn());
        // The lambda reads the attachment field when clicked, so it uses the attachment from the
        // latest bind.
        btTv.setOnClickListener(v -> {
            EventBus.getDefault().post(new GongDanEvent(2, attachment.getOrderId()));
        });
    }

    private void layoutDirection() {
        // Received bubbles get the left background with 15dp left and 10dp right padding; sent
        // ones get the right background with those two values swapped. Top and bottom padding stay
        // at 8dp.
        if (isReceivedMessage()) {
            bodyLayout.setBackgroundResource(NimUIKitImpl.getOptions().messageLeftBackground);
            bodyTextView.setTextColor(Color.BLACK);
            bodyTextView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
        } else {
            bodyLayout.setBackgroundResource(NimUIKitImpl.getOptions().messageRightBackground);
            bodyTextView.setTextColor(Color.BLACK);
            bodyTextView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
        }
    }

    /**
     * The bubble background is set on bodyLayout in layoutDirection.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
