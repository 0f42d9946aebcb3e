/*
 * A centered popup for a long-pressed chat message offers one action: copying the message's
 * msg_content as plain text to the system clipboard, confirming with a toast and closing. The
 * message comes from the ClipboardEvent passed in. The clipboard service is fetched after
 * initView; this order works because the copy listener only reads it when tapped.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.events.ClipboardEvent;
import com.ralbevex.out.utils.DisplayUtils;

public class ChatLongPressDialog extends Dialog {
    private TextView copyTv;
    private ClipboardManager myClipboard;
    private ChatMessageEntity messageEntity;
    
    public ChatLongPressDialog(Context context, ClipboardEvent clipboardEvent) {
        super(context, R.style.SelectDialog);
        this.messageEntity = clipboardEvent.entity;
        initView(context);
        // Looked up from the application context; only the copy click uses it.
        myClipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
    
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_chat_long_press, null);
        copyTv = view.findViewById(R.id.tv_copy);
        // The clip is labelled "text", and its content is whatever msg_content holds at click
        // time, not at construction.
        copyTv.setOnClickListener((v) -> {
            // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData myClip = ClipData.newPlainText("text", messageEntity.msg_content);
            // 把数据集设置（复制）到剪贴板
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.showToast(context, "复制成功");
            dismiss();
        });
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer arithmetic gives three quarters of the screen width, rounded down: 1080 px gives
        // 810, and 1081 gives 3243 / 4 = 810.
        lp.width = DisplayUtils.getScreenWidth(context) * 3 / 4;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }
}
