/*
 * Sends a DING from a chat: it opens the ding screen from the chat, types a message, picks the
 * phone option, attaches one picture, sends, and checks what the server stored, the chat bubble
 * and the session order. An earlier incoming message from a second account gives the session list
 * two entries, so the final wait can show that the ding's session moves ahead of it.
 */
package com.ralbevex.out.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.LocalNimServer;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.chat.NimSessionTest;
import com.ralbevex.out.photos.ui.PhotoPickActivity;
import com.ralbevex.out.ui.MainActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Shadows;

public class NimDingTest extends AppTestCase {

    @Test
    public void sendDingWithPictureByPhone() throws Exception {
        // An incoming message from another account, delivered before login, so the session list
        // holds two sessions later.
        LocalNimServer.deliverIncoming("nim_csr_2", null, "订单已处理");
        MainActivity main = loginToMain();
        P2PMessageActivity chat = start(P2PMessageActivity.class, new Intent().putExtra("account", "nim_csr_1"));
        // The chat's DING action starts DingActivity through main, which is why the intent is
        // taken from main.
        NimSessionTest.findText(chat.getWindow().getDecorView(), "DING").performClick();
        Intent intent = next(main);
        assertEquals(DingActivity.class.getName(), intent.getComponent().getClassName());
        DingActivity ding = start(DingActivity.class, intent);
        // The permissions are granted before the add-picture tap, which opens the photo picker.
        Shadows.shadowOf(ding.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        type(ding, R.id.input_et, "门店有急事，请尽快回电");
        // The phone option is stored on the server as type "tell".
        click(ding, R.id.tv_phone);
        click(ding, R.id.img_add);
        Intent pick = next(ding);
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        File png = new File(ding.getCacheDir(), "shelf.png");
        // A 40 by 30 PNG written to the cache stands as the photo the user picked.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> selected = new ArrayList<>();
        selected.add(png.getPath());
        // Delivers request code 103 with a "selected" path list, as the picker would return it.
        Shadows.shadowOf(ding).receiveResult(pick, 103, new Intent().putStringArrayListExtra("selected", selected));
        RecyclerView pictures = ding.findViewById(R.id.recyclerview);
        // One adapter item means the picture has been added.
        waitUntil("uploaded", () -> pictures.getAdapter().getItemCount() == 1);
        click(ding, R.id.tv_right);
        waitUntil("sent", ding::isFinishing);
        JsonObject sent = server.store.dings.get(0);
        assertEquals("nim_csr_1", sent.get("accid").getAsString());
        assertEquals("tell", sent.get("type").getAsString());
        assertEquals("门店有急事，请尽快回电", sent.get("msg").getAsString());
        // The stored file is a URL under the server's base, so the picture was uploaded before
        // sending.
        assertTrue(sent.getAsJsonArray("files").get(0).getAsString().startsWith(server.baseUrl()));
        waitUntil("ding bubble", () -> NimSessionTest.findText(chat.getWindow().getDecorView(), "门店有急事，请尽快回电") != null);
        View bubble = NimSessionTest.row(NimSessionTest.findText(chat.getWindow().getDecorView(), "门店有急事，请尽快回电"));
        // The ding bubble in the chat holds the one picture.
        assertEquals(1, ((RecyclerView) bubble.findViewById(R.id.recycler)).getAdapter().getItemCount());
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(2).performClick();
        // The previous line opened the third bottom tab, index 2, which shows the sessions.
        RecyclerView sessions = main.findViewById(R.id.recycler_session);
        // Two sessions with nim_csr_1 first: the ding puts its session ahead of the one that got
        // the earlier message.
        waitUntil("ding session first", () -> sessions.getChildCount() == 2
                && "nim_csr_1".equals(((TextView) sessions.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
    }
}
