/*
 * Shows a centred update prompt that lists release notes, with an update button and a close icon.
 * The update button opens the version's URL through an ACTION_VIEW intent. showDialog stores the
 * VersionEntry that the button later reads, so it has to be called before the button can be
 * tapped.
 */
package com.ralbevex.out.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.entity.VersionEntry;

public class UpdateDialog extends Dialog {
    private Context context;
    private TextView contentTv;
    private String url;
    VersionEntry entry;
    public UpdateDialog(Context context) {
        this(context, R.style.SelectDialog);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View contentView = View.inflate(getContext(), R.layout.layout_dialog_update, null);
        TextView okTv = contentView.findViewById(R.id.tv_ok);
        // The label is set in code and replaces whatever the shared update layout holds.
        okTv.setText("更新");
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // Reads entry as stored by the latest showDialog call.
                intent.setData(Uri.parse(entry.url));
                // Starts the viewer with the context kept by the constructor, then closes the
                // dialog.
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


    public void showDialog(VersionEntry info) {
        entry = info;
        // With no notes, the content view keeps its earlier text. Each note ends with a newline,
        // so notes a and b become a, newline, b, newline.
        if(info.release_notes!=null){
            StringBuffer sb = new StringBuffer();
            for (String str: info.release_notes){
                sb.append(str).append("\n");
            }
            contentTv.setText(sb.toString());
        }
        if (!isShowing()) {
            show();
        }
    }
}
