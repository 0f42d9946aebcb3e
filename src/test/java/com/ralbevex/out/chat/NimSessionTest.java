package com.ralbevex.out.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.LocalNimServer;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.MainActivity;
import org.junit.Test;

public class NimSessionTest extends AppTestCase {

    @Test
    public void sessionsTabListsAndOpensSessions() {
        LocalNimServer.deliverIncoming("nim_csr_1", null, "您好，请问有什么可以帮您？");
        MainActivity main = loginToMain();
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(2).performClick();
        RecyclerView list = main.findViewById(R.id.recycler_session);
        waitUntil("session row", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("nim_csr_1", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        row.performClick();
        Intent chat = next(main);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nim_csr_1", chat.getStringExtra("account"));
    }

    @Test
    public void pickPlatformAgent() {
        loginToMain();
        KeFuActivity kefu = start(KeFuActivity.class, null);
        View list = kefu.findViewById(R.id.recycler_category_right);
        waitUntil("agents", () -> findText(list, "运营小王") != null);
        row(findText(list, "售后小刘")).performClick();
        Intent chat = next(kefu);
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("nim_csr_2", chat.getStringExtra("account"));
    }

    /** The shown TextView under root with exactly this text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding v. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
