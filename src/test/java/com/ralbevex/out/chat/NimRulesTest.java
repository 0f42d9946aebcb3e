/*
 * Checks two pieces of chat behaviour. The first is how DingAttachParser maps message JSON to
 * attachment types and how those attachments draw in a chat screen. The second is how RatingDialog
 * ties the star count to its note text, its reasons list and its submit checks. The first test
 * also logs in and pushes messages through LocalNimServer so that real rows render.
 */
package com.ralbevex.out.chat;

import static com.ralbevex.out.chat.NimSessionTest.findText;
import static com.ralbevex.out.chat.NimSessionTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.costom.ding.DingAttachParser;
import com.netease.nim.uikit.business.session.costom.ding.DingAttachment;
import com.netease.nim.uikit.business.session.costom.gd.GdAttachment;
import com.netease.nim.uikit.business.session.costom.pj.PJAttachment;
import com.netease.nimlib.sdk.LocalNimServer;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.widgets.dialog.RatingDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class NimRulesTest extends AppTestCase {

    @Test
    public void attachmentTypesParseAndDraw() {
        DingAttachParser parser = new DingAttachParser();
        // A file entry with no type comes back as img, while an explicit type such as doc is kept.
        DingAttachment ding = (DingAttachment) parser.parse("{\"type\":\"200\",\"msg\":\"尽快处理\",\"files\":[{\"url\":\"a.png\"},{\"type\":\"doc\",\"url\":\"b\"}]}");
        assertEquals(200, ding.getType());
        assertEquals("尽快处理", ding.getMsg());
        assertEquals("img", ding.getFiles().get(0).type);
        assertEquals("doc", ding.getFiles().get(1).type);
        // The string type mtticket gives a GdAttachment whose getType is 100, while the string
        // "100" below gives a PJAttachment instead.
        GdAttachment gd = (GdAttachment) parser.parse("{\"type\":\"mtticket\",\"msg\":\"工单已受理\",\"wm_order_id_view\":\"9001\"}");
        assertEquals(100, gd.getType());
        assertEquals("9001", gd.getOrderId());
        assertNull(gd.getBtn());
        PJAttachment pj = (PJAttachment) parser.parse("{\"type\":\"100\",\"session\":\"s-7\"}");
        assertEquals("s-7", JSON.parseObject(pj.toJson(false)).getString("session"));
        // An unknown numeric type, a missing type and non-JSON text all give null instead of an
        // attachment.
        assertNull(parser.parse("{\"type\":\"300\"}"));
        assertNull(parser.parse("{\"msg\":\"no type\"}"));
        assertNull(parser.parse("not json"));

        loginToMain();
        P2PMessageActivity chat = start(P2PMessageActivity.class, new Intent().putExtra("account", "nim_csr_1"));
        // Both file URLs point at the server's img path, so the ding row should list two files.
        LocalNimServer.deliverIncoming("nim_csr_1", "{\"type\":\"200\",\"msg\":\"请到店核对\",\"files\":[{\"url\":\"" + server.baseUrl()
                + "img/teal.png\"},{\"url\":\"" + server.baseUrl() + "img/grey.png\"}]}", null);
        LocalNimServer.deliverIncoming("nim_csr_1", "{\"type\":\"mtticket\",\"msg\":\"工单已受理\",\"wm_order_id_view\":\"9001\"}", null);
        View screen = chat.getWindow().getDecorView();
        // Waits for the ticket text, which was delivered second; the ding row is then looked up
        // from the same screen.
        waitUntil("messages", () -> findText(screen, "工单已受理") != null);
        View dingRow = row(findText(screen, "请到店核对"));
        // Two files give an adapter of two items and the ding's right-hand marker is shown, while
        // a ticket with no btn keeps its button hidden.
        assertEquals(2, ((RecyclerView) dingRow.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dingRow.findViewById(R.id.img_ding_right).getVisibility());
        assertEquals(View.GONE, row(findText(screen, "工单已受理")).findViewById(R.id.tv_bt).getVisibility());
    }

    @Test
    public void ratingNoteReasonsAndChecksByStars() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String[]> sent = new ArrayList<>();
        // Each submission is stored as its rating, content, note and isOK strings, in that order.
        RatingDialog dialog = new RatingDialog(host, (rating, content, note, isOK) -> sent.add(new String[]{rating, content, note, isOK}));
        dialog.showDialog(Arrays.asList("回复太慢", "问题没解决"));
        ShadowLooper.idleMainLooper();
        RatingBar stars = dialog.findViewById(R.id.ratingBar);
        TextView note = dialog.findViewById(R.id.tv_rating_note);
        View reasons = dialog.findViewById(R.id.recycler);
        String[] notes = {"非常差", "差", "一般", "满意", "超赞"};
        // Stars 1 to 5 map in order onto the five notes. The reasons list is visible below 5 stars
        // and INVISIBLE at 5.
        for (int i = 1; i <= 5; i++) {
            stars.setRating(i);
            assertEquals(notes[i - 1], note.getText().toString());
            assertEquals(i < 5 ? View.VISIBLE : View.INVISIBLE, reasons.getVisibility());
        }
        // The checks run in order: no stars, then an empty note, then no yes/no choice. Each one
        // blocks the callback, as the still-empty list confirms.
        stars.setRating(0);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("请对服务打星评分", ShadowToast.getTextOfLatestToast());
        stars.setRating(5);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("请输入留言", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_note)).setText("很好");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("请选择是否已解决", ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
        dialog.findViewById(R.id.tv_yes).performClick();
        dialog.findViewById(R.id.ok).performClick();
        // At 5 stars the content is empty because no reason applies, and tapping yes sends isOK as
        // "1".
        assertEquals(Arrays.asList("5.0", "", "很好", "1"), Arrays.asList(sent.get(0)));

        // Reopened with null, the dialog keeps the first round's note 很好. At 4 stars with tv_no it
        // sends 回复太慢 as content without any reason being tapped.
        dialog.showDialog(null);
        stars.setRating(4);
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.tv_no).performClick();
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Arrays.asList("4.0", "回复太慢", "很好", "0"), Arrays.asList(sent.get(1)));
    }
}
