/*
 * Tests adding goods to a store from the goods library and creating new goods with a photo. Media
 * answers MediaStore queries with one row pointing at the file devicePhoto prepares, so
 * devicePhoto must run before pickPhoto. pickPhoto drives the photo picker itself but not the crop
 * screen: it writes the crop output file and hands each activity result back by hand. openLibrary
 * walks from the store goods list to the library search, and pickCategory chooses a category on
 * the category screen. The third test uses native graphics and an RxJava error hook to check that
 * a file which is not an image fails with a toast.
 */
package com.ralbevex.out.ui.goods;

import static com.ralbevex.out.ui.jy.GoodsJyTest.row;
import static com.ralbevex.out.ui.jy.GoodsJyTest.shows;
import static com.ralbevex.out.ui.jy.GoodsJyTest.stored;
import static com.ralbevex.out.ui.jy.GoodsJyTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.photos.ui.PhotoPickActivity;
import com.ralbevex.out.ui.jy.YjGoodsActivity;
import com.ralbevex.out.ui.me.AddGoodsActivity;
import com.yalantis.ucrop.UCrop;
import io.reactivex.plugins.RxJavaPlugins;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class GoodsAddTest extends AppTestCase {

    /** The device's image library: one photo. */
    public static class Media extends ContentProvider {
        /**
         * Shared between devicePhoto, which sets it, and query, which returns it. It is null until
         * devicePhoto runs.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort are ignored, so every query returns exactly this
            // one-row, one-column cursor.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{photo});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Identifies the image request the view shows now. */
    private static String controller(SimpleDraweeView v) {
        // The id changes whenever the view gets a new controller, so comparing ids before and
        // after detects a new image request.
        return ((AbstractDraweeController) v.getController()).getId();
    }

    /** Picks the library's photo on the picker the screen opens, as cropped by the crop screen. */
    private void pickPhoto(Activity screen) throws Exception {
        click(screen, R.id.layout_avatar);
        // The avatar click starts the picker for a result. The intent is kept so the picker's
        // result can later be delivered back to screen.
        ShadowActivity.IntentForResult pickIntent = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        PhotoPickActivity pick = start(PhotoPickActivity.class, pickIntent.intent);
        // Waits until the photo list exists and shows its single row, the one Media returns.
        waitUntil("photos", () -> pick.findViewById(R.id.recycler_photo) != null
                && ((RecyclerView) pick.findViewById(R.id.recycler_photo)).getChildCount() == 1);
        ((RecyclerView) pick.findViewById(R.id.recycler_photo)).getChildAt(0).performClick();
        // Confirming the choice makes the picker start the crop screen for a result.
        click(pick, R.id.tv_right);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(pick).getNextStartedActivityForResult();
        // The crop screen is never run, so the test reads the output URI it would write to and
        // writes that file itself.
        Uri out = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(new File(Media.photo).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Hands the picker the result a successful crop would give: RESULT_OK with the output URI.
        // The picker then finishes.
        Shadows.shadowOf(pick).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        assertTrue(pick.isFinishing());
        // Forwards the picker's result code and intent to the screen that opened it, completing
        // the round trip.
        Shadows.shadowOf(screen).receiveResult(pickIntent.intent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
    }

    /** The one photo on the device, readable by the app. */
    private static File devicePhoto() {
        // Only the DCIM directory is created; the caller writes the file's contents.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "DCIM/p1.png");
        photo.getParentFile().mkdirs();
        Media.photo = photo.getPath();
        // Registering under MediaStore.AUTHORITY makes the picker's image queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Grants camera and storage permissions up front so the picker asks no permission
        // question.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return photo;
    }

    /** The library search screen, reached from the store goods menu. */
    private SearchGoods2Activity openLibrary() {
        // Path: store goods list with flag 0, top menu, add, AddGoodsActivity, its add button,
        // then SearchGoods2Activity.
        loginToMain();
        YjGoodsActivity list = start(YjGoodsActivity.class, new Intent().putExtra("flag", 0));
        click(list, R.id.img_top_menu);
        click(list, R.id.img_add);
        AddGoodsActivity add = start(AddGoodsActivity.class, next(list));
        click(add, R.id.img_add);
        return start(SearchGoods2Activity.class, next(add));
    }

    private void pickCategory(NewGoodsActivity edit, String label) {
        click(edit, R.id.ll_category);
        NewGoodsCategoryActivity picker = start(NewGoodsCategoryActivity.class, next(edit));
        // The label must be shown before tap can find it.
        waitUntil("categories", () -> shows(picker, label));
        tap(picker, label);
    }

    @Test
    public void addGoodsFromTheLibrary() throws Exception {
        SearchGoods2Activity search = openLibrary();
        type(search, R.id.et_search, "苹果");
        click(search, R.id.tv_search);
        waitUntil("owned", () -> shows(search, "红富士苹果 500g"));
        tap(search, "红富士苹果 500g");
        // A library item the store already owns is refused with this toast.
        assertEquals("门店已有该商品，如需编辑请到商品管理页面编辑", ShadowToast.getTextOfLatestToast());
        type(search, R.id.et_search, "西瓜");
        click(search, R.id.tv_search);
        waitUntil("results", () -> shows(search, "麒麟西瓜 1个"));
        tap(search, "麒麟西瓜 1个");
        NewGoodsActivity add = start(NewGoodsActivity.class, next(search));
        // The price is prefilled from the library item with two decimals.
        assertEquals("21.80", ((TextView) add.findViewById(R.id.tv_price)).getText().toString());
        click(add, R.id.tv_login);
        // Saving before a category is chosen is refused with a toast.
        waitForToast("请选择商品分类");
        pickCategory(add, "蔬菜");
        click(add, R.id.tv_login);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        JsonObject g = stored(server, "goods", "麒麟西瓜 1个");
        assertEquals("102", g.get("type_id").getAsString());
        assertEquals("21.80", g.get("price").getAsString());
        // Searching again marks the newly added goods as owned.
        click(search, R.id.tv_search);
        waitUntil("owned", () -> row(search, "麒麟西瓜 1个").findViewById(R.id.tv_own).isShown());
    }

    @Test
    public void createGoodsWithAPhoto() throws Exception {
        // devicePhoto() runs first as the argument: it registers the provider and returns the
        // path, and the 40x30 PNG is then written there.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", devicePhoto());
        SearchGoods2Activity search = openLibrary();
        type(search, R.id.et_search, "沙糖桔 500g");
        // Creating new goods carries the search text over as the goods name, as the next assertion
        // checks.
        click(search, R.id.tv_goods_new);
        NewGoodsActivity add = start(NewGoodsActivity.class, next(search));
        assertEquals("沙糖桔 500g", ((TextView) add.findViewById(R.id.et_shop_name)).getText().toString());
        click(add, R.id.tv_login);
        // Each save attempt reports the first missing field in turn: price, then category, then
        // image.
        waitForToast("请输入商品价格");
        type(add, R.id.tv_price, "8.8");
        type(add, R.id.tv_weight, "500");
        click(add, R.id.tv_login);
        waitForToast("请选择商品分类");
        pickCategory(add, "水果>热带水果");
        click(add, R.id.tv_login);
        waitForToast("请先上传商品图片");
        SimpleDraweeView avatar = add.findViewById(R.id.img_avatar);
        // The controller id is recorded before picking so the wait below can tell when the
        // uploaded image has replaced it.
        String before = controller(avatar);
        pickPhoto(add);
        waitUntil("upload", () -> !controller(avatar).equals(before));
        click(add, R.id.tv_login);
        waitForToast("保存成功");
        JsonObject g = stored(server, "goods", "沙糖桔 500g");
        assertEquals("112", g.get("type_id").getAsString());
        assertEquals("8.80", g.get("price").getAsString());
        assertEquals("500", g.get("weight").getAsString());
        // The saved image path is stored without a prefix and starts with img/u.
        assertTrue(g.get("img_url_nopre").getAsString().startsWith("img/u"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoThatIsNoImageShowsAnErrorWithoutCrashing() throws Exception {
        List<Throwable> uncaught = new ArrayList<>();
        // Collects errors RxJava would otherwise throw as undeliverable; the test requires this
        // list to stay empty.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        try {
            // Replaces the photo's contents with plain text so decoding it fails.
            Files.write(devicePhoto().toPath(), "not a picture".getBytes());
            // Opens the editor directly, with the goods name as an extra, skipping the library
            // search.
            NewGoodsActivity add = start(NewGoodsActivity.class, new Intent().putExtra("goodName", "沙糖桔 500g"));
            pickPhoto(add);
            waitForToast("Photo Error");
            assertEquals(List.of(), uncaught);
        } finally {
            // Resets the hook in finally so the collector does not leak into other tests.
            RxJavaPlugins.reset();
        }
    }
}
