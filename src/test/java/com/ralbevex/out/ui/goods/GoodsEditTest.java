/*
 * Robolectric tests of the store-goods edit and search screens, reached from the goods list opened
 * with flag 0. Each test logs in and waits for the seeded row 红富士苹果 500g. It then taps rows, types
 * into fields and checks three things: the toasts, the views left on screen, and what the stub
 * server stores afterwards. The GoodsJyTest helpers find views by their shown text, so the labels
 * here must match that text exactly.
 */
package com.ralbevex.out.ui.goods;

import static com.ralbevex.out.ui.jy.GoodsJyTest.row;
import static com.ralbevex.out.ui.jy.GoodsJyTest.shows;
import static com.ralbevex.out.ui.jy.GoodsJyTest.stored;
import static com.ralbevex.out.ui.jy.GoodsJyTest.tap;
import static com.ralbevex.out.ui.jy.GoodsJyTest.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.jy.YjGoodsActivity;
import com.ralbevex.out.utils.UserHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.server.StubServer;

public class GoodsEditTest extends AppTestCase {

    /**
     * Returns only once the list has loaded the seeded row, so callers can tap that row at once.
     */
    private YjGoodsActivity openGoods() {
        loginToMain();
        YjGoodsActivity a = start(YjGoodsActivity.class, new Intent().putExtra("flag", 0));
        waitUntil("goods", () -> shows(a, "红富士苹果 500g"));
        return a;
    }

    /** Picks a category on the picker the edit screen opens. */
    private void pickCategory(NewGoodsActivity edit, String label) {
        // The tap on the category row only yields an intent, and the picker is started from it by
        // hand. Choosing a label must close the picker and copy the label into the edit screen's
        // category field.
        click(edit, R.id.ll_category);
        NewGoodsCategoryActivity picker = start(NewGoodsCategoryActivity.class, next(edit));
        waitUntil("categories", () -> shows(picker, label));
        tap(picker, label);
        assertTrue(picker.isFinishing());
        assertEquals(label, ((TextView) edit.findViewById(R.id.tv_category)).getText().toString());
    }

    @Test
    public void editGoodsFromTheList() throws Exception {
        YjGoodsActivity list = openGoods();
        tapInRow(list, "红富士苹果 500g", R.id.tv_edit);
        NewGoodsActivity edit = start(NewGoodsActivity.class, next(list));
        assertEquals("编辑商品", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("500", ((TextView) edit.findViewById(R.id.tv_weight)).getText().toString());
        assertEquals("水果>苹果梨", ((TextView) edit.findViewById(R.id.tv_category)).getText().toString());
        // The form opened from the list hides the price block, so this test changes only name,
        // weight, stock, specialty and category.
        assertEquals(View.GONE, edit.findViewById(R.id.layout_price).getVisibility());
        // Validation runs before any save: a blank name yields a toast and the form stays open for
        // the values typed next.
        type(edit, R.id.et_shop_name, "");
        click(edit, R.id.tv_login);
        waitForToast("请输入商品名称");
        type(edit, R.id.et_shop_name, "红富士苹果 1000g");
        type(edit, R.id.tv_weight, "1000");
        type(edit, R.id.tv_stock, "90");
        ((Switch) edit.findViewById(R.id.switch_specialty)).setChecked(false);
        // The later type_id check for 112 depends on this pick of 水果>热带水果.
        pickCategory(edit, "水果>热带水果");
        click(edit, R.id.tv_login);
        waitForToast("保存成功");
        // stored looks goods up by id or name, so 1001 is the seeded row's id. Its fields come
        // back as strings, except is_specialty, which is read as an int and is 0 after the switch
        // was turned off.
        JsonObject g = stored(server, "goods", "1001");
        assertEquals("红富士苹果 1000g", g.get("goods_name").getAsString());
        assertEquals("112", g.get("type_id").getAsString());
        assertEquals("90", g.get("stock").getAsString());
        assertEquals("1000", g.get("weight").getAsString());
        assertEquals(0, g.get("is_specialty").getAsInt());
        // The list behind the form already shows the new name, and the form itself stays open
        // after a successful save.
        assertTrue(shows(list, "红富士苹果 1000g"));
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void searchGoodsAndChangeThem() throws Exception {
        YjGoodsActivity list = openGoods();
        click(list, R.id.tv_search);
        Intent i = next(list);
        SearchGoodsActivity search = start(SearchGoodsActivity.class, i);
        // A search with an empty box leaves the history list visible.
        click(search, R.id.tv_search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.recycler_history).getVisibility());
        type(search, R.id.et_search, "苹果");
        click(search, R.id.tv_search);
        waitUntil("results", () -> shows(search, "红富士苹果 500g"));
        // The keyword 苹果 also matches 红富士苹果 2.5kg, a goods on the goodstxd list, yet store search
        // must not list it.
        assertTrue(!shows(search, "红富士苹果 2.5kg") && !shows(search, "库尔勒香梨 500g"));
        tapInRow(search, "红富士苹果 500g", R.id.tv_updata_status);
        // Changing sale status on store goods asks for confirmation first; ok sends the change,
        // which is stored as status 2.
        tap(ShadowDialog.getLatestDialog(), R.id.ok);
        waitForToast("修改成功");
        assertEquals(2, stored(server, "goods", "1001").get("status").getAsInt());
        // The search row's button flips to 上架, while the list screen behind it keeps showing 下架.
        assertEquals("上架", ((TextView) row(search, "红富士苹果 500g").findViewById(R.id.tv_updata_status)).getText().toString());
        assertEquals("下架", ((TextView) row(list, "红富士苹果 500g").findViewById(R.id.tv_updata_status)).getText().toString());
        tapInRow(search, "红富士苹果 500g", R.id.tv_edit);
        i = next(search);
        // Editing from search starts NewGoodsActivity with isEdit set; only the intent is
        // inspected here.
        assertEquals(NewGoodsActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("isEdit", false));
        // A fresh search screen shows the earlier keyword in its history. Tapping it runs the
        // search and hides the history list.
        SearchGoodsActivity again = start(SearchGoodsActivity.class, new Intent(search, SearchGoodsActivity.class));
        tap(again, "苹果");
        waitUntil("results", () -> shows(again, "红富士苹果 500g"));
        assertEquals(View.GONE, again.findViewById(R.id.recycler_history).getVisibility());
    }

    /** Back on the results after loading more, each goods is listed once. */
    @Test
    public void searchResultsListEachGoodsOnceOnReturn() throws Exception {
        YjGoodsActivity list = openGoods();
        // Fourteen extra goods, named 礼盒 0 to 礼盒 13, are saved straight to the stub server, enough
        // that scrolling must load a further page.
        for (int i = 0; i < 14; i++) {
            server.invoke("goods/save.html", UserHelper.getToken(list), StubServer.obj("goods_name", "礼盒 " + i, "type_id", "111", "price", "10"));
        }
        click(list, R.id.tv_search);
        // A controller is used instead of start so the screen can be paused and resumed later.
        ActivityController<SearchGoodsActivity> c = Robolectric.buildActivity(SearchGoodsActivity.class, next(list)).setup();
        SearchGoodsActivity search = c.get();
        type(search, R.id.et_search, "礼盒");
        click(search, R.id.tv_search);
        waitUntil("first page", () -> shows(search, "礼盒 0"));
        RecyclerView rv = search.findViewById(R.id.recycler_category_right).findViewById(R.id.recycler_content);
        int firstPage = rv.getAdapter().getItemCount();
        rv.scrollBy(0, 100000);
        waitUntil("second page", () -> rv.getAdapter().getItemCount() > firstPage);
        int rows = rv.getAdapter().getItemCount();
        // Pausing and resuming reloads the results, seen as the count moving away from rows. After
        // scrolling down again the count must settle back at rows, so no goods is listed twice.
        c.pause().resume();
        waitUntil("reload", () -> rv.getAdapter().getItemCount() != rows);
        // A list already at its end does not move on a further downward scroll, so stepping up one
        // pixel first lets the large scroll move it.
        rv.scrollBy(0, -1);
        rv.scrollBy(0, 100000);
        waitUntil("each goods once", () -> rv.getAdapter().getItemCount() == rows);
    }
}
