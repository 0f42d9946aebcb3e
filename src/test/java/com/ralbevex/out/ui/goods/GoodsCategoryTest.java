/*
 * Tests the store goods list screen YjGoodsActivity. It covers browsing by category and sale
 * status, changing a goods price or one SKU's price, taking goods off and back on the shelf, fixed
 * prices, bad price input and reloading on resume. Each test opens the screen after login and
 * waits for rows by their text. It drives the dialogs found through ShadowDialog and checks both
 * the screen and the goods record stored on the server. loads counts the screen's loading dialogs
 * so the reload test can tell when a list load has happened.
 */
package com.ralbevex.out.ui.goods;

import static com.ralbevex.out.ui.jy.GoodsJyTest.row;
import static com.ralbevex.out.ui.jy.GoodsJyTest.shows;
import static com.ralbevex.out.ui.jy.GoodsJyTest.stored;
import static com.ralbevex.out.ui.jy.GoodsJyTest.tap;
import static com.ralbevex.out.ui.jy.GoodsJyTest.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.PhotoViewActivity;
import com.ralbevex.out.ui.jy.YjGoodsActivity;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.dialog.LoadingDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.server.StubServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsCategoryTest extends AppTestCase {

    /**
     * flag is passed to the screen as an extra. The method returns only once firstRow is shown, so
     * the first list load has finished.
     */
    private YjGoodsActivity openGoods(int flag, String firstRow) {
        loginToMain();
        YjGoodsActivity a = start(YjGoodsActivity.class, new Intent().putExtra("flag", flag));
        waitUntil("goods", () -> shows(a, firstRow));
        return a;
    }

    @Test
    public void browseByCategoryAndSaleStatus() {
        YjGoodsActivity a = openGoods(0, "红富士苹果 500g");
        TextView title = a.findViewById(R.id.tv_show_title);
        // The title starts at the first category path.
        assertEquals("水果>苹果梨", title.getText().toString());
        assertTrue(shows(a, "库尔勒香梨 500g"));
        tap(a, "乳品饮料");
        // A parent category is tapped first to show its subcategories, which are labelled with a
        // leading bullet.
        tap(a, "•牛奶酸奶");
        assertEquals("乳品饮料>牛奶酸奶", title.getText().toString());
        waitUntil("milk", () -> shows(a, "原味酸奶 200g") && shows(a, "纯牛奶 250ml"));
        tap(a, "全部商品");
        waitUntil("counts", () -> shows(a, "上架商品(8)"));
        // The filter labels carry counts that add up: 8 on sale and 3 off sale make 11.
        assertTrue(shows(a, "全部商品(11)") && shows(a, "下架商品(3)"));
        tap(a, "上架商品(8)");
        // Under the on-sale filter, the off-sale yogurt row disappears.
        waitUntil("on sale", () -> !shows(a, "原味酸奶 200g"));
        assertTrue(shows(a, "纯牛奶 250ml"));
        assertEquals("上架商品", ((TextView) a.findViewById(R.id.tv_menu_title)).getText().toString());
        SimpleDraweeView thumb = row(a, "纯牛奶 250ml").findViewById(R.id.iv_goods);
        waitUntil("thumbnail", () -> thumb.getHierarchy().hasImage());
        tapInRow(a, "纯牛奶 250ml", R.id.iv_goods);
        // Tapping a thumbnail starts PhotoViewActivity.
        assertEquals(PhotoViewActivity.class.getName(), next(a).getComponent().getClassName());
        tap(a, "休闲零食");
        // A category with no goods leaves the list empty.
        waitUntil("empty", () -> !shows(a, "纯牛奶 250ml"));
        click(a, R.id.img_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePriceAndSkuPrice() throws Exception {
        YjGoodsActivity a = openGoods(0, "红富士苹果 500g");
        tapInRow(a, "红富士苹果 500g", R.id.tv_price);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText price = d.findViewById(R.id.et_price);
        // The price dialog is prefilled with the current price to two decimals.
        assertEquals("12.80", price.getText().toString());
        price.setText("");
        tap(d, R.id.ok);
        // An empty price is refused at once with a toast, with no server call to wait for.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        price.setText("13.5");
        tap(d, R.id.ok);
        waitForToast("等待审核生效");
        // The server stores the price with two decimals, and the row's quote label shows the new
        // value.
        assertEquals("13.50", stored(server, "goods", "1001").get("price").getAsString());
        assertTrue(shows(a, "报价：¥13.50"));
        tap(a, "水果");
        tap(a, "•浆果");
        waitUntil("berries", () -> shows(a, "蓝莓"));
        tapInRow(a, "蓝莓", R.id.tv_price);
        // For goods with SKUs, tapping the price first asks for a spec; choosing one opens a new
        // price dialog, so d is fetched again.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "250g/盒");
        d = ShadowDialog.getLatestDialog();
        price = d.findViewById(R.id.et_price);
        assertEquals("36.00", price.getText().toString());
        price.setText("38");
        tap(d, R.id.ok);
        waitUntil("sku price", () -> shows(a, "¥38.00"));
        // Only sku_arr[1] takes the new price; the goods' own price stays as it was.
        assertEquals("19.90", stored(server, "goods", "1006").get("price").getAsString());
        assertEquals("38.00", stored(server, "goods", "1006").getAsJsonArray("sku_arr").get(1).getAsJsonObject().get("price").getAsString());
    }

    @Test
    public void takeOffAndPutOnShelf() throws Exception {
        YjGoodsActivity a = openGoods(0, "红富士苹果 500g");
        // The status button opens a confirmation dialog with the row still listed.
        tapInRow(a, "红富士苹果 500g", R.id.tv_updata_status);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(shows(a, "红富士苹果 500g"));
        assertEquals("红富士苹果 500g", ((TextView) d.findViewById(R.id.tv_name)).getText().toString());
        // Confirming takes the goods off the shelf: status 3 on the server, the button flips, and
        // tv_status appears.
        tap(d, R.id.layout_choose);
        tap(d, R.id.ok);
        waitForToast("修改成功");
        assertEquals(3, stored(server, "goods", "1001").get("status").getAsInt());
        View r = row(a, "红富士苹果 500g");
        assertEquals("上架", ((TextView) r.findViewById(R.id.tv_updata_status)).getText().toString());
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_status).getVisibility());
        // The second tap puts the goods back on sale (status 1) with no confirmation step, and the
        // first dialog has closed.
        tapInRow(a, "红富士苹果 500g", R.id.tv_updata_status);
        waitUntil("on sale", () -> "下架".contentEquals(((TextView) row(a, "红富士苹果 500g").findViewById(R.id.tv_updata_status)).getText()));
        assertEquals(1, stored(server, "goods", "1001").get("status").getAsInt());
        assertFalse(d.isShowing());
    }

    /** How often the screen has shown its loading dialog (once per list load). */
    private static long loads(Activity a) {
        // Counts every LoadingDialog shown so far whose context wraps this activity.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog
                && ((ContextWrapper) d.getContext()).getBaseContext() == a).count();
    }

    @Test
    public void fixedPricesBadPricesAndReloads() throws Exception {
        loginToMain();
        // A controller is used so the test can drive pause and resume itself.
        ActivityController<YjGoodsActivity> c = Robolectric.buildActivity(YjGoodsActivity.class, new Intent().putExtra("flag", 0)).setup();
        YjGoodsActivity a = c.get();
        waitUntil("first goods", () -> shows(a, "红富士苹果 500g"));
        tap(a, "蔬菜");
        waitUntil("vegetables", () -> shows(a, "西红柿 500g"));
        // Fixed-price goods hide the price button and show the fixed label instead.
        assertEquals(View.GONE, row(a, "西红柿 500g").findViewById(R.id.tv_price).getVisibility());
        assertTrue(row(a, "西红柿 500g").findViewById(R.id.tv_fixed).isShown());
        tapInRow(a, "黄瓜 500g", R.id.tv_price);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_price)).setText("3,6");
        tap(d, R.id.ok);
        waitForToast("价格格式不正确");
        assertEquals("3.20", stored(server, "goods", "1008").get("price").getAsString());
        assertTrue(shows(a, "报价：¥3.20"));
        // Changes the price on the server behind the screen's back, so only a reload can show
        // 3.60.
        server.invoke("goods/price.html", UserHelper.getToken(a), StubServer.obj("id", "1008", "price", "3.60"));
        tapInRow(a, "黄瓜 500g", R.id.tv_edit);
        // After the edit tap, the first pause and resume must not load the list; the second must
        // load it exactly once.
        long loads = loads(a);
        c.pause().resume();
        assertEquals(loads, loads(a));
        c.pause().resume();
        assertEquals(loads + 1, loads(a));
        waitUntil("reload", () -> shows(a, "报价：¥3.60"));
    }
}
