// Stand-in for the NIM UIKit's text message row: the message content in a TextView built in code.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyTextView;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = new TextView(context);
        bodyTextView.setTextColor(Color.BLACK);
        int padding = ScreenUtil.dip2px(8);
        bodyTextView.setPadding(padding, padding, padding, padding);
        contentContainer.addView(bodyTextView);
    }

    @Override
    protected void bindContentView() {
        // Unlike the UIKit's text row, no layout is inflated and no emoji are drawn: the text is
        // set as it is.
        bodyTextView.setText(getDisplayText());
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
