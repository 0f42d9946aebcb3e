// Stand-in for the NIM UIKit's one-to-one chat screen, built in code: the session's messages (drawn by the
// registered view holders), the session customization's actions as buttons, and a text input with a send button.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.LocalNimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

public class P2PMessageActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";
    public static String token;
    public static List<String> rateWords;

    private String account;
    private RecyclerView messageList;
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter();
    private final Runnable refresher = this::refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        int padding = ScreenUtil.dip2px(12);
        title.setPadding(padding, padding, padding, padding);
        title.setText(account);
        root.addView(title);

        messageList = new RecyclerView(this);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        SessionCustomization customization = NimUIKit.getCommonP2PSessionCustomization();
        if (customization != null && customization.actions != null) {
            LinearLayout actionBar = new LinearLayout(this);
            for (BaseAction action : customization.actions) {
                action.setContainer(this, account, SessionTypeEnum.P2P);
                Button button = new Button(this);
                button.setText(action.getTitleId());
                button.setOnClickListener(v -> action.onClick());
                actionBar.addView(button);
            }
            root.addView(actionBar);
        }

        LinearLayout inputBar = new LinearLayout(this);
        EditText input = new EditText(this);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                LocalNimServer.sendMessage(account, null, text);
                input.setText("");
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        setContentView(root);
        LocalNimServer.addObserver(refresher);
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void onDestroy() {
        LocalNimServer.removeObserver(refresher);
        super.onDestroy();
    }

    private void refresh() {
        adapter.setData(LocalNimServer.getMessages(account));
        if (adapter.getItemCount() > 0) {
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
