/*
 * Robolectric tests of the barcode scanner screen in its two modes: adding or managing goods from
 * the store-goods menu, and quoting a price from the fifth bottom tab. A scan is simulated by
 * feeding a code to the ZXingView. The test then follows the dialog or screen the app shows and
 * checks the outcome through the stub server's goods/findupc.html lookup. A scan only counts once
 * the camera is allowed: scanner grants the permission and replays its result, while
 * scanAddController grants it before setup. Several tests reroute stub endpoints so that a lookup
 * or a sale-status change fails.
 */
package com.ralbevex.out.ui.jy;

import static com.ralbevex.out.ui.manager.CatsCategoryTest.byText;
import static com.ralbevex.out.ui.manager.CatsCategoryTest.dialog;
import static com.ralbevex.out.ui.manager.CatsCategoryTest.openStoreGoods;
import static com.ralbevex.out.ui.manager.CatsCategoryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.google.gson.JsonObject;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.ui.MainActivity;
import com.ralbevex.out.ui.goods.NewGoodsActivity;
import com.ralbevex.out.ui.goods.NewGoodsCategoryActivity;
import com.ralbevex.out.ui.me.ScanPriceActivity;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.dialog.ScanDialog;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.server.ApiException;
import standin.server.StubServer;

public class CatsScanTest extends AppTestCase {

    /**
     * Both text overloads cast the found view, so the id must name a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes any view tree, such as the decor view of a kept dialog.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Main screen → 经营 tab → 门店商品 → menu → 扫码添加: the scanner the app opens. */
    ScanHomeActivity openScanAdd() {
        // The menu's scan-add entry yields the intent that scanner checks and launches.
        YjGoodsActivity yj = openStoreGoods(loginToMain());
        click(yj, R.id.img_top_menu);
        click(yj, R.id.tv_scan_add);
        return scanner(yj);
    }

    /** The scanner opened from 门店商品's menu, with the camera allowed, under a controller to pause it. */
    ActivityController<ScanHomeActivity> scanAddController() {
        YjGoodsActivity yj = openStoreGoods(loginToMain());
        click(yj, R.id.img_top_menu);
        click(yj, R.id.tv_scan_add);
        // Granting the camera before building means setup needs no replayed permission result. The
        // returned controller leaves pause, stop, start and resume in the test's hands.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanHomeActivity.class, next(yj)).setup();
    }

    static ScanHomeActivity scanner(Activity from) {
        Intent i = next(from);
        // Fails early if the tap opened some screen other than the scanner.
        assertEquals(ScanHomeActivity.class.getName(), i.getComponent().getClassName());
        ScanHomeActivity s = start(ScanHomeActivity.class, i);
        // Skipped when the camera is already open, so the permission result is replayed at most
        // once per scanner.
        if (!((ZXingView) s.findViewById(R.id.zxingview)).isCameraOpen()) {
            // the app asked for the camera (code 101): the user allows it
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            s.onRequestPermissionsResult(101, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        return s;
    }

    /** The camera spots code. */
    static void scan(ScanHomeActivity s, String code) {
        // A false result from onScanned fails the test with the message camera ready, so a code
        // the view did not take is never silently dropped.
        assertTrue("camera ready", ((ZXingView) s.findViewById(R.id.zxingview)).onScanned(code));
    }

    JsonObject findUpc(Activity a, String upc) throws Exception {
        // Reads the goods for a code straight from the stub server with the logged-in token,
        // independent of any screen. The status and name checks in the tests come from here.
        return server.invoke("goods/findupc.html", UserHelper.getToken(a), StubServer.obj("upc", upc)).getAsJsonObject();
    }

    @Test
    public void scanKnownGoodsToEditAndTakeOffShelf() throws Exception {
        ScanHomeActivity s = openScanAdd();
        // The title distinguishes scan-add mode from price mode, which shows 扫码报价.
        assertEquals("扫码添加", text(s, R.id.tv_title));
        scan(s, "6901234500011");
        waitUntil("dialog", () -> byText(dialog(), "红富士苹果 500g") != null);
        assertEquals("上架", text(dialog(), R.id.tv_status));
        // edit: the goods form opens in edit mode
        dialog().findViewById(R.id.tv_left).performClick();
        // The dialog's left button opens the goods form flagged isUpcEdit. The form shows the edit
        // title and the stored weight 500.
        Intent edit = next(s);
        assertTrue(edit.getBooleanExtra("isUpcEdit", false));
        NewGoodsActivity form = start(NewGoodsActivity.class, edit);
        assertEquals("编辑商品", text(form, R.id.tv_title));
        assertEquals("500", text(form, R.id.tv_weight));
        type(form, R.id.et_shop_name, "");
        click(form, R.id.tv_login);
        // The blank-name toast is read at once through ShadowToast rather than waited for, so it
        // must appear synchronously on the click.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_shop_name, "红富士苹果 1kg");
        click(form, R.id.tv_login);
        waitForToast("保存成功");
        assertEquals("红富士苹果 1kg", findUpc(form, "6901234500011").get("goods_name").getAsString());
        // take off shelf through XJDialog
        ScanHomeActivity s2 = start(ScanHomeActivity.class, null);
        scan(s2, "6901234500011");
        waitUntil("dialog", () -> byText(dialog(), "红富士苹果 1kg") != null);
        // For goods on sale, the right button opens the off-shelf dialog, whose tv_name repeats
        // the goods name. Its ok finishes the scanner and stores status 2.
        dialog().findViewById(R.id.tv_right).performClick();
        assertEquals("红富士苹果 1kg", text(dialog(), R.id.tv_name));
        dialog().findViewById(R.id.ok).performClick();
        waitUntil("off shelf", s2::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, findUpc(s2, "6901234500011").get("status").getAsInt());
    }

    @Test
    public void scanUnknownGoodsToAdd() throws Exception {
        ScanHomeActivity s = openScanAdd();
        scan(s, "6901234500219");
        // A code with no store goods skips the dialog: the scanner finishes and hands the form an
        // intent with the name already filled in.
        waitUntil("form", s::isFinishing);
        NewGoodsActivity form = start(NewGoodsActivity.class, next(s));
        assertEquals("赣南脐橙 500g", text(form, R.id.et_shop_name));
        click(form, R.id.tv_login);
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_price, "8.80");
        click(form, R.id.ll_category);
        Intent pickIntent = next(form);
        assertEquals(NewGoodsCategoryActivity.class.getName(), pickIntent.getComponent().getClassName());
        NewGoodsCategoryActivity pick = start(NewGoodsCategoryActivity.class, pickIntent);
        // The picker is searched through its decor view, because the CatsCategoryTest helpers take
        // a View rather than an Activity.
        View root = pick.getWindow().getDecorView();
        waitUntil("categories", () -> byText(root, "水果>热带水果") != null);
        tap(root, "水果>热带水果");
        // The chosen label shows on the form right after the tap.
        assertEquals("水果>热带水果", text(form, R.id.tv_category));
        click(form, R.id.tv_login);
        // A successful add finishes the form, and the success toast is read only after that.
        waitUntil("saved", form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject g = findUpc(form, "6901234500219");
        // The new goods has a non-empty id and price 8.80 as typed. Its type_name is the last
        // segment of the picked path: 水果>热带水果 gives 热带水果.
        assertFalse(g.get("id").getAsString().isEmpty());
        assertEquals("8.80", g.get("price").getAsString());
        assertEquals("热带水果", g.get("type_name").getAsString());
    }

    @Test
    public void scanToQuotePrice() throws Exception {
        MainActivity main = loginToMain();
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(4).performClick();
        click(main, R.id.tv_scan_price);
        ScanHomeActivity s = scanner(main);
        assertEquals("扫码报价", text(s, R.id.tv_title));
        scan(s, "6901234500202");
        waitUntil("quote", s::isFinishing);
        Intent quote = next(s);
        assertEquals(ScanPriceActivity.class.getName(), quote.getComponent().getClassName());
        ScanPriceActivity p = start(ScanPriceActivity.class, quote);
        // The quote screen receives the scanned code, the goods name and the current price 19.80.
        assertEquals("6901234500202", text(p, R.id.tv_upc));
        assertEquals("麒麟西瓜 1个", text(p, R.id.tv_name));
        assertEquals("19.80", text(p, R.id.tv_price));
        type(p, R.id.tv_price, "");
        click(p, R.id.tv_login);
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        // The typed 18.8 is reported back by goods/scanupcprice.html as 18.80.
        type(p, R.id.tv_price, "18.8");
        click(p, R.id.tv_login);
        waitUntil("saved", p::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("18.80", server.invoke("goods/scanupcprice.html", UserHelper.getToken(p),
                StubServer.obj("upc", "6901234500202")).getAsJsonObject().get("price").getAsString());
        // After saving, the quote screen reopens the scanner, still in price mode, so codes can be
        // quoted one after another.
        assertEquals("扫码报价", text(scanner(p), R.id.tv_title));
    }

    /** Off-shelf goods go on sale at once; on-sale goods go off through XJDialog (3 = also off in the cloud); close changes nothing. */
    @Test
    public void shelfToggleFollowsScannedStatus() throws Exception {
        ScanHomeActivity s = openScanAdd();
        scan(s, "6901234500110");
        waitUntil("dialog", () -> byText(dialog(), "原味酸奶 200g") != null);
        // For goods off sale, the right button reads 上架 and acts at once without a second dialog,
        // giving status 1.
        assertEquals("下架", text(dialog(), R.id.tv_status));
        assertEquals("上架", text(dialog(), R.id.tv_right));
        dialog().findViewById(R.id.tv_right).performClick();
        waitUntil("on sale", s::isFinishing);
        assertEquals(1, findUpc(s, "6901234500110").get("status").getAsInt());
        ScanHomeActivity s2 = start(ScanHomeActivity.class, null);
        scan(s2, "6901234500103");
        waitUntil("dialog", () -> byText(dialog(), "纯牛奶 250ml") != null);
        // Tapping layout_choose before ok turns the change into status 3 instead of the 2 stored
        // without it.
        dialog().findViewById(R.id.tv_right).performClick();
        dialog().findViewById(R.id.layout_choose).performClick();
        dialog().findViewById(R.id.ok).performClick();
        waitUntil("off everywhere", s2::isFinishing);
        assertEquals(3, findUpc(s2, "6901234500103").get("status").getAsInt());
        ScanHomeActivity s3 = start(ScanHomeActivity.class, null);
        scan(s3, "6901234500011");
        waitUntil("dialog", () -> byText(dialog(), "红富士苹果 500g") != null);
        // Closing the dialog finishes the scanner at once and leaves 6901234500011 at status 1.
        dialog().findViewById(R.id.img_close).performClick();
        assertTrue(s3.isFinishing());
        assertEquals(1, findUpc(s3, "6901234500011").get("status").getAsInt());
    }

    /** A code with no goods is refused and the scanner reopens; a library code has its name but no price yet. */
    @Test
    public void unknownCodeRescansForQuote() {
        MainActivity main = loginToMain();
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(4).performClick();
        click(main, R.id.tv_scan_price);
        ScanHomeActivity s = scanner(main);
        scan(s, "6901234599999");
        waitForToast("未找到该条码的商品");
        // The refused code leaves the scanner running, and the next scan succeeds only because the
        // camera is still ready.
        assertFalse(s.isFinishing());
        scan(s, "6901234500219");
        waitUntil("quote", s::isFinishing);
        ScanPriceActivity p = start(ScanPriceActivity.class, next(s));
        assertEquals("赣南脐橙 500g", text(p, R.id.tv_name));
        // The price field starts empty, so a price must be typed before saving.
        assertEquals("", text(p, R.id.tv_price));
    }

    /** Back on the scanner, the dialog's buttons act on the latest scan; a failed lookup lets the camera scan again. */
    @Test
    public void rescanActsOnLatestGoodsAndAfterFailedLookup() throws Exception {
        ActivityController<ScanHomeActivity> c = scanAddController();
        ScanHomeActivity s = c.get();
        scan(s, "6901234500110");
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof ScanDialog);
        // The first scan's ScanDialog is kept as scanned. Later scans are expected to refill this
        // same dialog rather than open a new one.
        Dialog scanned = ShadowDialog.getLatestDialog();
        assertEquals("原味酸奶 200g", text(scanned.getWindow().getDecorView(), R.id.tv_name));
        // A full lifecycle cycle stands for leaving the scanner and coming back. The scan after it
        // must still reach the kept dialog.
        c.pause().stop().start().resume();
        scan(s, "6901234500011");
        waitUntil("dialog", () -> byText(scanned.getWindow().getDecorView(), "红富士苹果 500g") != null);
        // The kept dialog's right button opens the off-shelf dialog for the latest goods, not for
        // the one scanned first.
        scanned.findViewById(R.id.tv_right).performClick();
        assertEquals("红富士苹果 500g", text(dialog(), R.id.tv_name));
        dialog().findViewById(R.id.ok).performClick();
        waitUntil("off shelf", s::isFinishing);
        assertEquals(2, findUpc(s, "6901234500011").get("status").getAsInt());
        // 6901234500110 keeps status 2, so the action did not also land on the earlier scan.
        assertEquals(2, findUpc(s, "6901234500110").get("status").getAsInt());
        // From here every lookup fails. The second scan after the toast must be accepted, which
        // scan asserts.
        server.route("goods/findupc.html", call -> {
            throw new ApiException(0, "查询失败");
        });
        ScanHomeActivity s2 = start(ScanHomeActivity.class, null);
        scan(s2, "6901234500011");
        waitForToast("查询失败");
        scan(s2, "6901234500011");
    }

    @Test
    public void failedSaleStatusLeavesNoChoiceForTheNextGoods() throws Exception {
        ActivityController<ScanHomeActivity> c = scanAddController();
        ScanHomeActivity s = c.get();
        // The real handler is kept so it can be routed back after the failure.
        StubServer.Endpoint real = server.endpoint("goods/salestatus.html");
        server.route("goods/salestatus.html", call -> {
            throw new ApiException(0, "修改失败");
        });
        scan(s, "6901234500011");
        waitUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof ScanDialog);
        Dialog scanned = ShadowDialog.getLatestDialog();
        scanned.findViewById(R.id.tv_right).performClick();
        dialog().findViewById(R.id.ok).performClick();
        waitForToast("修改失败");
        // After the route is restored and the lifecycle cycled, the kept dialog receives the next
        // goods.
        server.route("goods/salestatus.html", real);
        c.pause().stop().start().resume();
        // goods off sale: 上架 puts it on sale, whatever was chosen for the goods before
        scan(s, "6901234500110");
        waitUntil("dialog", () -> byText(scanned.getWindow().getDecorView(), "原味酸奶 200g") != null);
        // A single tap must put 6901234500110 on sale at status 1, however the failed attempt
        // before it was set up.
        scanned.findViewById(R.id.tv_right).performClick();
        waitUntil("on sale", s::isFinishing);
        assertEquals(1, findUpc(s, "6901234500110").get("status").getAsInt());
    }
}
