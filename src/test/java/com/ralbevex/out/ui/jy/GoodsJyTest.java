/*
 * Robolectric tests of the business tab: its overview figures and tiles, and the goods screens for
 * the store, goodsjd and goodstxd sources. The class also offers static helpers that other test
 * classes import. text searches a view tree depth-first for a shown TextView with exact text, and
 * shows, tap, row and tapInRow build on it to find and click labels and list rows, idling the main
 * looper after each click. stored reads a goods back from a source's list endpoint, so tests
 * assert on what was saved rather than only on the screen.
 */
package com.ralbevex.out.ui.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.ui.goods.NewGoodsActivity;
import com.ralbevex.out.ui.goods.NewGoodsCategoryActivity;
import com.ralbevex.out.ui.goods.SearchGoodsActivity;
import com.ralbevex.out.utils.UserHelper;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import standin.server.ApiException;
import standin.server.StubServer;

public class GoodsJyTest extends AppTestCase {

    /** The first shown view under root whose text is text, or null. */
    public static TextView text(View root, String text) {
        // Matches the whole text exactly, and only when the view is shown. A label that is hidden
        // itself or through an ancestor never matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        // Children are searched in order, depth first, so the first match in layout order wins
        // when a label appears twice.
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
        // Labels often sit in a TextView with no listener inside a clickable row or tile. The walk
        // therefore climbs until some parent has a listener, and the label must sit under such a
        // view.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling the main looper runs the work the click posted, so a dialog, toast or started
        // screen is in place for the next assertion.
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
        // Climbs until the parent is a RecyclerView, giving that list's item view, so findViewById
        // on it only reaches that row's views. With nested lists the nearest RecyclerView decides:
        // a section title's row also holds that section's inner list.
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
        // Reads only page 1 with page_size 100 and a fixed status value, so a goods beyond the
        // first hundred listed is reported as missing.
        JsonElement list = server.invoke(source + "/list.html", UserHelper.getToken(RuntimeEnvironment.getApplication()),
                StubServer.obj("status", "-1", "page_no", 1, "page_size", "100"));
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            // The argument may match either field, so 3001 finds by id and a goods name finds by
            // name; the first match in list order is returned.
            if (g.get("id").getAsString().equals(id) || g.get("goods_name").getAsString().equals(id)) {
                return g;
            }
        }
        // Throwing instead of returning null makes a missing goods fail the test with its id or
        // name in the message.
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
        // The figures are read before the order is added, so the expected values are relative to
        // whatever the seed data gives.
        int orders = Integer.parseInt(count.getText().toString());
        BigDecimal revenue = new BigDecimal(total.getText().toString());
        // One order of 2 at 3.5 adds 7.00, so the count must rise by one and the total by 7.00.
        // For example, a shown 12.5 becomes 19.50, because BigDecimal addition keeps the larger
        // scale.
        server.addOrder("{shop:'s1',order_type:'mt',goods:[{goods_name:'x',price:'3.5',quantity:2}]}");
        openTab(main);
        waitUntil("reload", () -> count.getText().toString().equals(String.valueOf(orders + 1)));
        assertEquals(revenue.add(new BigDecimal("7.00")).toString(), total.getText().toString());
        tap(main, "门店商品");
        Intent i = next(main);
        assertEquals(YjGoodsActivity.class.getName(), i.getComponent().getClassName());
        // The store-goods tile opens YjGoodsActivity with flag 0. The next tile reuses it with
        // flag 1, and the third opens TxdGoodsActivity instead.
        assertEquals(0, i.getIntExtra("flag", -1));
        tap(main, "京东");
        assertEquals(1, next(main).getIntExtra("flag", -1));
        tap(main, "淘鲜达");
        assertEquals(TxdGoodsActivity.class.getName(), next(main).getComponent().getClassName());
        tap(main, "推广服务");
        i = next(main);
        assertEquals("https://merchant.example/ads", i.getStringExtra("url"));
        assertEquals(1, i.getIntExtra("is_pay", 0));
        // The store list started directly with flag 0 still loads its seeded rows.
        YjGoodsActivity yj = start(YjGoodsActivity.class, new Intent().putExtra("flag", 0));
        waitUntil("goods", () -> shows(yj, "红富士苹果 500g"));
    }

    @Test
    public void manageJdGoods() throws Exception {
        MainActivity main = loginToMain();
        openTab(main);
        tap(main, "京东");
        YjGoodsActivity jd = start(YjGoodsActivity.class, next(main));
        waitUntil("jd goods", () -> shows(jd, "烟台苹果 5kg"));
        // With flag 1 the screen shows a category title, hides the top menu and hides each row's
        // edit button.
        assertEquals("生鲜>水果", ((TextView) jd.findViewById(R.id.tv_show_title)).getText().toString());
        assertEquals(View.GONE, jd.findViewById(R.id.img_top_menu).getVisibility());
        assertEquals(View.GONE, row(jd, "烟台苹果 5kg").findViewById(R.id.tv_edit).getVisibility());
        tap(jd, "全部商品");
        // 全部商品 opens a status filter whose entries carry counts, here 6 in all and 2 off sale.
        waitUntil("counts", () -> shows(jd, "全部商品(6)") && shows(jd, "下架商品(2)"));
        tap(jd, "全部商品(6)");
        tapInRow(jd, "烟台苹果 5kg", R.id.tv_price);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_price)).setText("55");
        tap(d, R.id.ok);
        waitForToast("等待审核生效");
        assertEquals("55.00", stored(server, "goodsjd", "3001").get("price").getAsString());
        // No confirm dialog is tapped here: the status button alone takes 3002 to status 1.
        tapInRow(jd, "海南香蕉 3kg", R.id.tv_updata_status);
        waitForToast("修改成功");
        assertEquals(1, stored(server, "goodsjd", "3002").get("status").getAsInt());
        click(jd, R.id.tv_search);
        Intent i = next(jd);
        // The search intent carries isJD. 鲜榨橙汁 also contains the keyword, yet it must not appear
        // in these results.
        assertTrue(i.getBooleanExtra("isJD", false));
        SearchGoodsActivity search = start(SearchGoodsActivity.class, i);
        type(search, R.id.et_search, "橙汁");
        click(search, R.id.tv_search);
        waitUntil("results", () -> shows(search, "NFC橙汁 1L"));
        assertFalse(shows(search, "鲜榨橙汁"));
    }

    @Test
    public void manageTxdGoods() throws Exception {
        MainActivity main = loginToMain();
        openTab(main);
        tap(main, "淘鲜达");
        TxdGoodsActivity txd = start(TxdGoodsActivity.class, next(main));
        waitUntil("txd goods", () -> shows(txd, "红富士苹果 2.5kg"));
        TextView title = txd.findViewById(R.id.tv_show_title);
        assertEquals("水果>苹果", title.getText().toString());
        // Tapping another top category loads its goods and rewrites the title: 日用百货 shows 纸品>卷纸.
        tap(txd, "日用百货");
        waitUntil("paper", () -> shows(txd, "卷纸 10卷"));
        assertEquals("纸品>卷纸", title.getText().toString());
        tap(txd, "清洁用品");
        waitUntil("cleaning", () -> shows(txd, "洗洁精 1.5kg"));
        tapInRow(txd, "洗洁精 1.5kg", R.id.tv_updata_status);
        // Here the status change goes through a confirm dialog, and 4005 ends at status 2.
        tap(ShadowDialog.getLatestDialog(), R.id.ok);
        waitForToast("修改成功");
        assertEquals(2, stored(server, "goodstxd", "4005").get("status").getAsInt());
        tapInRow(txd, "洗洁精 1.5kg", R.id.tv_price);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_price)).setText("12.5");
        tap(d, R.id.ok);
        waitForToast("等待审核生效");
        assertEquals("12.50", stored(server, "goodstxd", "4005").get("price").getAsString());
        tapInRow(txd, "洗洁精 1.5kg", R.id.tv_edit);
        Intent i = next(txd);
        // Editing passes isTXD, and the form then hides both the price and specialty blocks.
        assertTrue(i.getBooleanExtra("isTXD", false));
        NewGoodsActivity edit = start(NewGoodsActivity.class, i);
        assertEquals(View.GONE, edit.findViewById(R.id.layout_price).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.layout_specialty).getVisibility());
        type(edit, R.id.et_shop_name, "洗衣液 2kg");
        type(edit, R.id.tv_stock, "7");
        click(edit, R.id.ll_category);
        NewGoodsCategoryActivity picker = start(NewGoodsCategoryActivity.class, next(edit));
        waitUntil("txd categories", () -> shows(picker, "日用百货>纸品>卷纸"));
        // The picker lists 日用百货>纸品>卷纸 but not 日用百货>清洁用品, and picking the former is what stores
        // type_id 7211.
        assertFalse(shows(picker, "日用百货>清洁用品"));
        tap(picker, "日用百货>纸品>卷纸");
        click(edit, R.id.tv_login);
        waitForToast("保存成功");
        JsonObject g = stored(server, "goodstxd", "4005");
        assertEquals("洗衣液 2kg", g.get("goods_name").getAsString());
        assertEquals("7211", g.get("type_id").getAsString());
        assertEquals("7", g.get("stock").getAsString());
        assertTrue(shows(txd, "洗衣液 2kg"));
        click(txd, R.id.tv_search);
        // The search intent's key is isTxd, spelled differently from the edit intent's isTXD; each
        // assertion uses the key its own intent carries.
        assertTrue(next(txd).getBooleanExtra("isTxd", false));
    }

    @Test
    public void tilesFollowTheShopsChannels() {
        // Both changes go into the stub's store and seed before login, so the first tab load
        // already reflects them. The shop drops its goodsjd channel, and the second link group
        // gains an item marked out_app 1.
        server.store.shops.get("s1").show_jd = 0;
        server.seed.getAsJsonArray("manage_links").get(1).getAsJsonObject().getAsJsonArray("items")
                .add(StubServer.GSON.toJsonTree(StubServer.obj("name", "门店商品", "short_name", "淘", "url", "https://m.example/item", "out_app", 1)));
        MainActivity main = loginToMain();
        openTab(main);
        RecyclerView first = (RecyclerView) row(main, "常用功能").findViewById(R.id.recyclerview);
        // Without the goodsjd tile, the first row holds 3 tiles, with the goodstxd tile at index 1
        // and 经营数据 at index 2.
        assertEquals(3, first.getAdapter().getItemCount());
        assertEquals("淘鲜达", ((TextView) first.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("经营数据", ((TextView) first.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        View taobao = ((RecyclerView) row(main, "营销工具").findViewById(R.id.recyclerview)).getChildAt(2);
        // The added item sits at index 2 of the 营销工具 row. While its target app is not installed, a
        // tap only shows a toast.
        taobao.performClick();
        assertEquals("请先安装淘宝客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.taobao.taobao";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // Once the shadow package manager lists that package, the same tap starts the app's detail
        // activity with the item url as the intent data.
        Shadows.shadowOf(main.getPackageManager()).installPackage(app);
        taobao.performClick();
        Intent i = next(main);
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", i.getComponent().getClassName());
        assertEquals("https://m.example/item", i.getDataString());
        // Turning off the second channel takes effect on the next load of the tab.
        server.store.shops.get("s1").show_txd = 0;
        openTab(main);
        waitUntil("no txd", () -> !shows(main, "淘鲜达"));
    }

    /** A TXD page that fails to load comes on the next scroll. */
    @Test
    public void txdFailedPageLoadsOnNextScroll() {
        // A one-element array lets the lambda flip the flag, since captured locals must be
        // effectively final. As a result only the first request for page 2 fails.
        boolean[] failed = {false};
        server.route("goodstxd/list.html", c -> {
            int page = c.num("page_no", 1);
            if (page == 2 && !failed[0]) {
                failed[0] = true;
                throw new ApiException(0, "网络异常，请稍后再试");
            }
            List<JsonObject> out = new ArrayList<>();
            // Pages hold 12 goods out of 14. Page 1 gives 纸巾 0 to 纸巾 11, and page 2 runs i from 12
            // up to min(24, 14) - 1, giving 纸巾 12 and 纸巾 13.
            for (int i = (page - 1) * 12; i < Math.min(page * 12, 14); i++) {
                out.add(StubServer.obj("id", String.valueOf(5000 + i), "goods_name", "纸巾 " + i, "img_url", "", "price", "1.00", "status", 1));
            }
            return out;
        });
        MainActivity main = loginToMain();
        openTab(main);
        tap(main, "淘鲜达");
        TxdGoodsActivity txd = start(TxdGoodsActivity.class, next(main));
        waitUntil("first page", () -> shows(txd, "纸巾 0"));
        RecyclerView list = txd.findViewById(R.id.recycler_category_right).findViewById(R.id.recycler_content);
        list.scrollBy(0, 100000);
        waitForToast("网络异常，请稍后再试");
        // Each poll steps up one pixel and scrolls to the end again, giving the list a new scroll
        // on which to retry the failed page. The wait ends once the last goods is shown.
        waitUntil("failed page", () -> {
            list.scrollBy(0, -1);
            list.scrollBy(0, 100000);
            return shows(txd, "纸巾 13");
        });
        // 纸巾 12 shows as well, so the retried page loaded whole.
        assertTrue(shows(txd, "纸巾 12"));
    }
}
