/*
 * Shows a centred tip built from a VersionTipEntry, reusing the update layout. Its confirm button
 * opens the entry's URL inside WebViewActivity instead of sending it to another app. showDialog
 * stores the entry and fills the text before showing, and the button reads that stored entry, so
 * showDialog must run first.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.entity.VersionTipEntry;
import com.ralbevex.out.ui.WebViewActivity;

public class UpdateTipsDialog extends Dialog {
    private Context context;
    private TextView contentTv;
    private String url;
    VersionTipEntry entry;
    public UpdateTipsDialog(Context context) {
        this(context, R.style.SelectDialog);
    }

    public UpdateTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View contentView = View.inflate(getContext(), R.layout.layout_dialog_update, null);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the dialog's own context, while startActivity goes
                // through the context kept by the constructor.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                // WebViewActivity receives the address under the key url in the intent extras.
                bundle.putString("url", entry.url);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dismiss();


            }
        });
        contentTv = contentView.findViewById(R.id.tv_content);
        contentView.findViewById(R.id.img_close).setOnClickListener(view-> dismiss());
        setContentView(contentView);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }


    public void showDialog(VersionTipEntry info) {
        entry = info;
        StringBuffer sb = new StringBuffer();
        // Each line of list ends with a newline, and unlike UpdateDialog the content is always
        // replaced, so an empty list leaves it blank.
        for (String str: info.list){
            sb.append(str).append("\n");
        }
        contentTv.setText(sb.toString());
        if (!isShowing()) {
            show();
        }
    }
}
