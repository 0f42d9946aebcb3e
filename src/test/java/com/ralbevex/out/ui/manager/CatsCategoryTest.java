/*
 * Drives the category management screens through their UI and checks each change against the
 * server's category lists. Static helpers find views by their exact shown text, scrolling the
 * first RecyclerView so rows that are off screen get bound, and they tap through a row's settings
 * menu and the picker dialog. cats, server and idOf read the tree back from the server with the
 * logged-in token. openCategories must run before cats, server, idOf or addCategory, because it
 * sets controller, which supplies that token and which is paused and resumed to reload the list.
 */
package com.ralbevex.out.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.ui.jy.YjGoodsActivity;
import com.ralbevex.out.utils.UserHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.server.StubServer;

public class CatsCategoryTest extends AppTestCase {
    /**
     * Set by openCategories: cats takes the token from its activity, and the tests pause and
     * resume it before waiting for reloaded rows.
     */
    private ActivityController<CategoryActivity> controller;

    /** The view under root showing exactly text, scrolling root's first list to it; null if none. */
    public static View find(View root, String text) {
        // Searches the tree as it is laid out first, and steps through adapter positions only when
        // nothing matches.
        View v = byText(root, text);
        RecyclerView list = list(root);
        // Stops at the first match, when root holds no RecyclerView, or once every adapter
        // position has been tried, in which case v stays null.
        for (int i = 0; v == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Measures and lays the list out again at its current size so the row scrolled to
            // becomes a child view at once, because byText only sees attached children.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            v = byText(root, text);
        }
        return v;
    }

    /**
     * Depth-first and pre-order, with root itself counted, so the first RecyclerView in child
     * order wins.
     */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) root).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /**
     * Matches the whole text exactly, so "水果" does not match a view showing "热带水果"; the first
     * match in depth-first child order is returned.
     */
    public static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text, or its nearest ancestor that takes taps. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        // Climbs from a title TextView up to the row or item that carries the click listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the work the click posted, such as dialogs and toasts, before the caller's next
        // assertion.
        ShadowLooper.idleMainLooper();
    }

    /** The list row whose title is text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, v);
        // Stops at the RecyclerView's direct child, the item view, so its tv_sub_title, tv_setting
        // and img_right can be looked up.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String sub(Activity a, String title) {
        // Returns the row's subtitle, for example "3个二级分类" when the category has children or
        // "2个商品" when it has none.
        return ((TextView) row(a, title).findViewById(R.id.tv_sub_title)).getText().toString();
    }

    /** Opens the row's settings menu and picks item. */
    static void setting(Activity a, String title, String item) {
        // The looper must idle so the menu dialog is showing before dialog() reads the latest one.
        row(a, title).findViewById(R.id.tv_setting).performClick();
        ShadowLooper.idleMainLooper();
        tap(dialog(), item);
    }

    public static View dialog() {
        // Asserts that the dialog is showing, so a dialog already dismissed is never used again.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** In the open SelectCategoryDialog, picks title (if given) and confirms. */
    static void pick(String title) {
        // A null title confirms with nothing picked, which the tests use to check the refusal for
        // a missing choice.
        if (title != null) {
            tap(dialog(), title);
        }
        dialog().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The server's categories under pid, as the app lists them. */
    JsonArray cats(String pid) {
        try {
            // Lists the children of pid through goodscat/list.html with the token of controller's
            // activity; pid "0" gives the first-level list.
            return server.invoke("goodscat/list.html", UserHelper.getToken(controller.get()), StubServer.obj("pid", pid)).getAsJsonArray();
        } catch (Exception e) {
            // Turns checked failures into an AssertionError, so the lambdas passed to waitUntil
            // can call this without a throws clause.
            throw new AssertionError(e);
        }
    }

    /** The server's categories under pid, as "name:second_count:goods_count" in list order. */
    String server(String pid) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : cats(pid)) {
            JsonObject o = e.getAsJsonObject();
            // Entries are separated by single spaces; a list holding only 坚果, with no children and
            // no goods, gives "坚果:0:0".
            sb.append(sb.length() == 0 ? "" : " ").append(o.get("category_name").getAsString())
                    .append(':').append(o.get("second_count").getAsString()).append(':').append(o.get("goods_count").getAsString());
        }
        return sb.toString();
    }

    String idOf(String name) {
        // Searches first-level categories only and returns null when no name matches.
        for (JsonElement e : cats("0")) {
            if (name.equals(e.getAsJsonObject().get("category_name").getAsString())) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }

    void waitRows(Activity a, String title) {
        // Polls find, which scrolls, so rows below the visible part of the list also count.
        waitUntil("row " + title, () -> find(a.getWindow().getDecorView(), title) != null);
    }

    /** Main screen → 经营 tab → 门店商品 tile. */
    public static YjGoodsActivity openStoreGoods(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(1).performClick();
        // The previous line opened the second bottom tab, index 1; its tiles appear
        // asynchronously, so the code waits for 门店商品 before tapping it.
        View root = main.getWindow().getDecorView();
        waitUntil("tiles", () -> byText(root, "门店商品") != null);
        tap(root, "门店商品");
        Intent goods = next(main);
        assertEquals(YjGoodsActivity.class.getName(), goods.getComponent().getClassName());
        return start(YjGoodsActivity.class, goods);
    }

    /** Main screen → 经营 tab → 门店商品 → 管理分类 → CategoryActivity. */
    CategoryActivity openCategories() {
        YjGoodsActivity yj = openStoreGoods(loginToMain());
        click(yj, R.id.tv_manager);
        Intent cats = next(yj);
        assertEquals(CategoryActivity.class.getName(), cats.getComponent().getClassName());
        // Built with a controller rather than start so that it can be paused and resumed later to
        // reload.
        controller = Robolectric.buildActivity(CategoryActivity.class, cats).setup();
        CategoryActivity a = controller.get();
        // 休闲零食 showing is taken as the sign that the first-level list has loaded.
        waitRows(a, "休闲零食");
        return a;
    }

    /** Runs a CategoryNewActivity the app started from a, types name and saves, then returns to a. */
    void addCategory(Activity a, String title, String name) {
        // The caller must have made the click that starts the add screen just before this, since
        // next(a) takes that intent.
        Intent i = next(a);
        assertEquals(CategoryNewActivity.class.getName(), i.getComponent().getClassName());
        CategoryNewActivity add = start(CategoryNewActivity.class, i);
        // The title tells the first-level add screen from the second-level one.
        assertEquals(title, ((TextView) add.findViewById(R.id.tv_title)).getText().toString());
        type(add, R.id.et_input, name);
        click(add, R.id.tv_right);
        // The add screen finishing marks a successful save, and the toast is checked only after
        // it.
        waitUntil("saved", add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The waits that follow rely on this pause and resume to show the new row.
        controller.pause().resume();
    }

    @Test
    public void manageFirstLevelCategories() {
        CategoryActivity a = openCategories();
        // rows with counts, arrow only with sub-categories; settings mode first
        assertEquals("3个二级分类", sub(a, "水果"));
        assertEquals("2个商品", sub(a, "蔬菜"));
        assertEquals(View.VISIBLE, row(a, "水果").findViewById(R.id.img_right).getVisibility());
        // The arrow shows only on rows that have sub-categories.
        assertEquals(View.GONE, row(a, "蔬菜").findViewById(R.id.img_right).getVisibility());
        assertEquals("排序", ((TextView) a.findViewById(R.id.tv_right)).getText().toString());
        // sort mode, new sequence sent with the IME send action
        click(a, R.id.tv_right);
        // Clicking tv_right switched the list to sort mode, where each row shows its sequence
        // field.
        EditText seq = row(a, "休闲零食").findViewById(R.id.tv_sequence);
        assertEquals(View.VISIBLE, seq.getVisibility());
        seq.setText("0");
        // Sequence 0 is sent with the IME send action, so the server's first-level order should
        // start with 休闲零食.
        seq.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("reorder", () -> server("0").startsWith("休闲零食"));
        // tv_right toggles, so this click returns the list to settings mode.
        click(a, R.id.tv_right);
        // add a first-level category; an empty name is not sent
        click(a, R.id.tv_category);
        // Saving with an empty name leaves the screen open, so the next click starts a fresh add
        // screen for addCategory.
        CategoryNewActivity empty = start(CategoryNewActivity.class, next(a));
        click(empty, R.id.tv_right);
        assertFalse(empty.isFinishing());
        click(a, R.id.tv_category);
        addCategory(a, "新增一级分类", "水产");
        waitRows(a, "水产");
        assertEquals("0个商品", sub(a, "水产"));
        // rename; an empty name is refused by the dialog
        setting(a, "蔬菜", "修改名称");
        EditText name = dialog().findViewById(R.id.et_name);
        assertEquals("蔬菜", name.getText().toString());
        name.setText("");
        // The dialog stays open after refusing the empty name, so the same EditText is reused.
        dialog().findViewById(R.id.ok).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        name.setText("新鲜蔬菜");
        dialog().findViewById(R.id.ok).performClick();
        waitRows(a, "新鲜蔬菜");
        // add a second-level category under 休闲零食
        setting(a, "休闲零食", "新增二级分类");
        addCategory(a, "新增二级分类", "坚果");
        waitUntil("child", () -> "1个二级分类".equals(sub(a, "休闲零食")));
        // Reads the children of 休闲零食 by its id; the new child has no children and no goods.
        assertEquals("坚果:0:0", server(idOf("休闲零食")));
        // move 水产 under 乳品饮料
        setting(a, "水产", "设为二级分类");
        pick("乳品饮料");
        waitUntil("moved", () -> find(a.getWindow().getDecorView(), "水产") == null);
        // 乳品饮料 starts with two children, as refusalsAndCounts shows, so after moving 水产 under it
        // the count is 3.
        assertEquals("3个二级分类", sub(a, "乳品饮料"));
        // delete; refused while it has children
        setting(a, "休闲零食", "删除");
        // 坚果 was added above, so deleting 休闲零食 is refused.
        waitForToast("请先删除该分类下的二级分类");
        click(a, R.id.tv_category);
        // A fresh category without children or goods is the one deletion that succeeds.
        addCategory(a, "新增一级分类", "临时");
        waitRows(a, "临时");
        setting(a, "临时", "删除");
        waitUntil("deleted", () -> find(a.getWindow().getDecorView(), "临时") == null);
        assertFalse(server("0").contains("临时"));
    }

    /**
     * The small-screen qualifier checks below that the picker's confirm button still fits inside
     * its dialog.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void manageSecondLevelCategories() {
        CategoryActivity a = openCategories();
        // Tapping a first-level row opens Category2Activity for that category.
        row(a, "水果").performClick();
        Intent i = next(a);
        assertEquals(Category2Activity.class.getName(), i.getComponent().getClassName());
        Category2Activity c2 = start(Category2Activity.class, i);
        assertEquals("水果", ((TextView) c2.findViewById(R.id.tv_title)).getText().toString());
        waitRows(c2, "浆果");
        assertEquals("2个商品", sub(c2, "苹果梨"));
        // rename
        setting(c2, "浆果", "修改名称");
        ((EditText) dialog().findViewById(R.id.et_name)).setText("莓果");
        dialog().findViewById(R.id.ok).performClick();
        waitRows(c2, "莓果");
        // change parent: its own parent is refused, no choice asks for one, then 休闲零食
        setting(c2, "莓果", "修改所属一级分类");
        View ok = dialog().findViewById(R.id.ok);
        int[] at = new int[2];
        ok.getLocationInWindow(at);
        // The button's bottom edge, at[1] plus its height, must lie within the dialog decor view's
        // height.
        assertTrue("确定 inside the small screen's dialog", ok.isShown() && at[1] + ok.getHeight() <= dialog().getHeight());
        // Picking the category's own parent, 水果, is refused.
        pick("水果");
        assertEquals("已属于该一级分类", ShadowToast.getTextOfLatestToast());
        setting(c2, "莓果", "修改所属一级分类");
        // The picker dialog stays open after this refusal, so the next pick still works in it.
        pick(null);
        assertEquals("请先选择一级分类", ShadowToast.getTextOfLatestToast());
        pick("休闲零食");
        waitUntil("moved", () -> find(c2.getWindow().getDecorView(), "莓果") == null);
        // The moved category keeps its 2 goods under its new parent.
        assertEquals("莓果:0:2", server(idOf("休闲零食")));
        // make first-level
        setting(c2, "热带水果", "设为一级分类");
        waitUntil("first", () -> find(c2.getWindow().getDecorView(), "热带水果") == null);
        assertTrue(server("0").contains("热带水果:0:2"));
        // delete: refused while it has goods
        setting(c2, "苹果梨", "删除");
        waitForToast("该分类下还有商品，不能删除");
        // The refused delete leaves 苹果梨 and its goods in place.
        assertEquals("苹果梨:0:2", server(idOf("水果")));
        controller.pause().resume();
        // 水果 began with 3 children; moving 莓果 away and promoting 热带水果 leaves 1.
        waitUntil("counts", () -> "1个二级分类".equals(sub(a, "水果")));
    }

    /** Refusals of the first-level menu; counts follow the tree (the arrow and "N个商品" come back with the last child gone). */
    @Test
    public void refusalsAndCounts() {
        CategoryActivity a = openCategories();
        // Snapshot of the first-level list, compared once all the refusals have been made.
        String before = server("0");
        setting(a, "水果", "设为二级分类");
        assertEquals("当前分类下有二级分类，不能设置该分类为二级分类", ShadowToast.getTextOfLatestToast());
        setting(a, "休闲零食", "设为二级分类");
        // Tapping 蔬菜 still leaves nothing picked, so the same refusal as for no choice appears;
        // the dialog then stays open for the next pick.
        pick("蔬菜");
        assertEquals("请先选择一级分类", ShadowToast.getTextOfLatestToast());
        pick("休闲零食");
        assertEquals("不能设置自己为一级分类", ShadowToast.getTextOfLatestToast());
        setting(a, "蔬菜", "新增二级分类");
        assertEquals("当前分类下有商品，不能新增二级分类", ShadowToast.getTextOfLatestToast());
        setting(a, "蔬菜", "删除");
        waitForToast("该分类下还有商品，不能删除");
        // None of the refused actions changed the server's first-level list.
        assertEquals(before, server("0"));
        // 乳品饮料's goods hang on its children: it counts 2 children and takes no goods of its own
        assertTrue(before.contains("乳品饮料:2:0"));
        row(a, "乳品饮料").performClick();
        Category2Activity c2 = start(Category2Activity.class, next(a));
        waitRows(c2, "饮料");
        // Promoting 牛奶酸奶 and moving 饮料 under 水果 leaves 乳品饮料 with no children.
        setting(c2, "牛奶酸奶", "设为一级分类");
        waitUntil("first", () -> find(c2.getWindow().getDecorView(), "牛奶酸奶") == null);
        setting(c2, "饮料", "修改所属一级分类");
        pick("水果");
        waitUntil("moved", () -> find(c2.getWindow().getDecorView(), "饮料") == null);
        controller.pause().resume();
        // With no children left, the row shows a goods count instead and hides the arrow.
        waitUntil("no children", () -> "0个商品".equals(sub(a, "乳品饮料")));
        assertEquals(View.GONE, row(a, "乳品饮料").findViewById(R.id.img_right).getVisibility());
        // 水果's 3 children plus 饮料 make 4.
        assertEquals("4个二级分类", sub(a, "水果"));
        assertEquals("2个商品", sub(a, "牛奶酸奶"));
    }
}
