// Stand-in for the NIM UIKit's one-to-one chat screen, built in code: the session's messages (drawn by the
// registered view holders), the session customization's actions as buttons, and a text input with a send button.
// Small additions for the app's fork of this screen: it fetches the session's transfer info with the app token
// (stand-in server im/transferinfo.html), which fills rateWords and the call action's phone and, when the agent is
// off work, offers the transfer in a TransferDialog counting down to it; an incoming rating request (PJAttachment)
// posts PJEvent(2); the work-order action shows only for shops with work orders (GongDanAction.is_mtticket).
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.costom.ImUserHelper;
import com.netease.nim.uikit.business.session.costom.TransferDialog;
import com.netease.nim.uikit.business.session.costom.TransferEntry;
import com.netease.nim.uikit.business.session.costom.ding.CallAction;
import com.netease.nim.uikit.business.session.costom.gd.GongDanAction;
import com.netease.nim.uikit.business.session.costom.pj.PJAttachment;
import com.netease.nim.uikit.business.session.costom.pj.PJEvent;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.LocalNimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbevex.out.BuildConfig;
import com.ralbevex.out.utils.code.AesEncryptionUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class P2PMessageActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";
    public static String token;
    public static List<String> rateWords;
    static final int TRANSFER_SECONDS = 5;

    private String account;
    private RecyclerView messageList;
    private final BaseMultiItemFetchLoadAdapter adapter = new BaseMultiItemFetchLoadAdapter();
    private final Runnable refresher = this::refresh;
    private final Handler handler = new Handler();
    private int shown;
    private CallAction callAction;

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
            // Each action that is kept becomes a plain text button in one row, and its icon is
            // never used, whereas the UIKit shows the actions with icon and title in its input
            // panel's action grid.
            for (BaseAction action : customization.actions) {
                if (action instanceof GongDanAction && GongDanAction.is_mtticket != 1) {
                    continue;
                }
                action.setContainer(this, account, SessionTypeEnum.P2P);
                if (action instanceof CallAction) {
                    callAction = (CallAction) action;
                }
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
                // The text goes to LocalNimServer, where the UIKit builds a text IMMessage and
                // sends it through MsgService.
                LocalNimServer.sendMessage(account, null, text);
                input.setText("");
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);

        setContentView(root);
        // The list is reloaded whole whenever LocalNimServer reports a change, where the UIKit
        // registers with MsgServiceObserve to receive incoming messages.
        LocalNimServer.addObserver(refresher);
        shown = LocalNimServer.getMessages(account).size();
        refresh();
        fetchTransferInfo();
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
        List<IMMessage> messages = LocalNimServer.getMessages(account);
        for (int i = shown; i < messages.size(); i++) {
            if (messages.get(i).getAttachment() instanceof PJAttachment && messages.get(i).getDirect() == MsgDirectionEnum.In) {
                EventBus.getDefault().post(new PJEvent(2, this, account));
            }
        }
        shown = messages.size();
        adapter.setData(messages);
        if (adapter.getItemCount() > 0) {
            messageList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void fetchTransferInfo() {
        JSONObject body = new JSONObject();
        body.put("token", TextUtils.isEmpty(token) ? ImUserHelper.getToken(this) : token);
        body.put("accid", account);
        Request request = new Request.Builder().url(System.getProperty("app.base.url", BuildConfig.URL) + "im/transferinfo.html")
                .post(new FormBody.Builder().add("data", AesEncryptionUtil.getEnAesBase64(body.toJSONString())).build()).build();
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                JSONObject result = JSON.parseObject(response.body().string());
                if (result.getIntValue("status") == 1) {
                    TransferEntry entry = result.getObject("data", TransferEntry.class);
                    runOnUiThread(() -> onTransferInfo(entry));
                }
            } catch (IOException | RuntimeException ignored) {
                // the session works without it
            }
        }).start();
    }

    private void onTransferInfo(TransferEntry entry) {
        if (isFinishing()) {
            return;
        }
        rateWords = entry.rate_words;
        if (callAction != null) {
            callAction.setPhone(entry.phone);
        }
        if (entry.is_work == 0 && !TextUtils.isEmpty(entry.transfer_accid)) {
            Runnable transfer = () -> {
                NimUIKit.startP2PSession(this, entry.transfer_accid);
                finish();
            };
            TransferDialog dialog = new TransferDialog(this, transfer::run);
            dialog.showDialog(entry);
            countDown(dialog, transfer, TRANSFER_SECONDS);
        }
    }

    private void countDown(TransferDialog dialog, Runnable transfer, int seconds) {
        if (!dialog.isShowing()) {
            return;
        }
        if (seconds == 0) {
            dialog.dismiss();
            transfer.run();
            return;
        }
        dialog.updateTimer(seconds);
        handler.postDelayed(() -> countDown(dialog, transfer, seconds - 1), 1000);
    }
}
