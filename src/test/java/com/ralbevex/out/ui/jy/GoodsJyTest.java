package com.ralbevex.out.ui.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.utils.UserHelper;
import java.math.BigDecimal;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.server.StubServer;

public class GoodsJyTest extends AppTestCase {

    /** The first shown view under root whose text is text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the view showing label under root, or its nearest ancestor that listens for clicks. */
    public static void tap(View root, String label) {
        View v = text(root, label);
        assertNotNull("shown: " + label, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity a, String label) {
        tap(a.getWindow().getDecorView(), label);
    }

    public static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list row showing the goods name. */
    public static View row(Activity a, String name) {
        View v = text(a.getWindow().getDecorView(), name);
        assertNotNull("row " + name, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    public static void tapInRow(Activity a, String name, int id) {
        row(a, name).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The goods (by id or name) as the server now lists it (source goods, goodsjd or goodstxd). */
    public static JsonObject stored(StubServer server, String source, String id) throws Exception {
        JsonElement list = server.invoke(source + "/list.html", UserHelper.getToken(RuntimeEnvironment.getApplication()),
                StubServer.obj("status", "-1", "page_no", 1, "page_size", "100"));
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("id").getAsString().equals(id) || g.get("goods_name").getAsString().equals(id)) {
                return g;
            }
        }
        throw new AssertionError("no goods " + id);
    }

    private void openTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(1).performClick();
        waitUntil("tiles", () -> shows(main, "门店商品"));
    }

    @Test
    public void overviewTilesOpenTheirScreens() {
        MainActivity main = loginToMain();
        openTab(main);
        TextView total = main.findViewById(R.id.tv_total_price);
        TextView count = main.findViewById(R.id.tv_count_day);
        int orders = Integer.parseInt(count.getText().toString());
        BigDecimal revenue = new BigDecimal(total.getText().toString());
        server.addOrder("{shop:'s1',order_type:'mt',goods:[{goods_name:'x',price:'3.5',quantity:2}]}");
        openTab(main);
        waitUntil("reload", () -> count.getText().toString().equals(String.valueOf(orders + 1)));
        assertEquals(revenue.add(new BigDecimal("7.00")).toString(), total.getText().toString());
        tap(main, "门店商品");
        Intent i = next(main);
        assertEquals(YjGoodsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("flag", -1));
        tap(main, "京东");
        assertEquals(1, next(main).getIntExtra("flag", -1));
        tap(main, "淘鲜达");
        assertEquals(TxdGoodsActivity.class.getName(), next(main).getComponent().getClassName());
        tap(main, "推广服务");
        i = next(main);
        assertEquals("https://merchant.example/ads", i.getStringExtra("url"));
        assertEquals(1, i.getIntExtra("is_pay", 0));
        YjGoodsActivity yj = start(YjGoodsActivity.class, new Intent().putExtra("flag", 0));
        waitUntil("goods", () -> shows(yj, "红富士苹果 500g"));
    }
}
