/*
 * Exercises PhotoPickActivity in its camera mode and its gallery mode, answering its camera and
 * crop intents by hand and reading the path list it returns. The nested Gallery provider takes
 * MediaStore's place with files copied from a server image, so the picker sees a known set of
 * photos. Before each test, the image permissions are granted and FileProvider's root cache is
 * emptied, because camera output goes through a FileProvider whose cached roots would still point
 * at an earlier test's cache dir.
 */
package com.ralbevex.out.photos.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.constant.PermissionConstant;
import com.yalantis.ucrop.UCrop;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import standin.server.StubServer;

/** The photo picker as the chat (camera) and the goods editor (gallery with crop) open it. */
public class ChatPhotoPickTest extends AppTestCase {
    /**
     * Application context used to build intents and to write camera output through its
     * ContentResolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grantPermissions() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstant.IMAGE_PERMISSIONS);
        // FileProvider keeps its roots for the life of the process, but each test has its own cache dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a static map, so reading the field with a null instance reaches it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static byte[] png(StubServer server) throws Exception {
        // Real PNG bytes fetched from the server, so written and returned files can be compared
        // byte for byte.
        try (InputStream in = new URL(server.baseUrl() + "img/green.png").openStream()) {
            return in.readAllBytes();
        }
    }

    private static RecyclerView page(PhotoPickActivity pick, Class<? extends Fragment> type) {
        for (Fragment f : pick.getSupportFragmentManager().getFragments()) {
            // Fragments whose view isn't created yet are skipped, and a null result tells the
            // caller the page isn't ready.
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_photo);
            }
        }
        return null;
    }

    private static List<String> selected(PhotoPickActivity pick) {
        ShadowActivity shadow = Shadows.shadowOf(pick);
        // The picker returns its choice with result code SELECT_PHOTO rather than RESULT_OK, and
        // the paths come back as a string list under SELECTED.
        assertEquals(PhotoPickActivity.SELECT_PHOTO, shadow.getResultCode());
        return shadow.getResultIntent().getStringArrayListExtra(PhotoPickActivity.SELECTED);
    }

    @Test
    public void cameraShotIsReturned() throws Exception {
        // type true asks for the camera, and num sets how many photos may be picked.
        Intent intent = new Intent(app, PhotoPickActivity.class).putExtra("type", true).putExtra("num", 4);
        PhotoPickActivity pick = start(PhotoPickActivity.class, intent);
        // The picker fires the capture intent on its own at start, so no click is needed.
        Intent camera = next(pick);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI uses the picker's FileProvider authority, so the test writes the shot
        // through the ContentResolver, the same way a camera app would.
        assertEquals("merchant.com.photo.picker", output.getAuthority());
        byte[] shot = png(server);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(shot);
        }
        // No result data is passed, so the picker has to find the shot at the URI it handed out.
        Shadows.shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(pick.isFinishing());
        assertArrayEquals(shot, Files.readAllBytes(new File(selected(pick).get(0)).toPath()));
    }

    @Test
    public void cameraShotIsReturnedWhenThePickerIsRecreated() throws Exception {
        Intent intent = new Intent(app, PhotoPickActivity.class).putExtra("type", true);
        ActivityController<PhotoPickActivity> controller = Robolectric.buildActivity(PhotoPickActivity.class, intent).setup();
        Intent camera = next(controller.get());
        // After recreate, the new instance must not launch the camera again, yet it still accepts
        // the result for the first intent; the output URI has to survive recreation.
        PhotoPickActivity pick = controller.recreate().get();
        assertNull(next(pick));
        byte[] shot = png(server);
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(shot);
        }
        Shadows.shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(shot, Files.readAllBytes(new File(selected(pick).get(0)).toPath()));
    }

    @Test
    public void galleryPickFromFolderIsCroppedWhenAsked() throws Exception {
        // Two files in two folders, so the folder list shows an all-photos entry plus one entry
        // per folder.
        Gallery.set(server, "DCIM/a.png", "Pictures/b.png");
        // crop sends the picked photo to UCrop, and freeStyle false shows up below as free-style
        // crop turned off.
        Intent intent = new Intent(app, PhotoPickActivity.class).putExtra("crop", true).putExtra("freeStyle", false);
        PhotoPickActivity pick = start(PhotoPickActivity.class, intent);
        waitUntil("gallery", () -> page(pick, PhotoFragment.class) != null && page(pick, PhotoFragment.class).getChildCount() == 2);
        ((ViewGroup) pick.findViewById(R.id.rg_btn)).getChildAt(1).performClick();
        // Read after the second radio tab has been clicked to switch to the folders page.
        RecyclerView folders = page(pick, PhotosFragment.class);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < folders.getChildCount(); i++) {
            // The second child of each folder row holds its label, written as name (count).
            names.add(((TextView) ((ViewGroup) folders.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("全部图片 (2)", "DCIM (1)", "Pictures (1)"), names);
        // The third row is the Pictures folder; its grid opens in an overlay inside the same page.
        folders.getChildAt(2).performClick();
        View overlay = ((View) folders.getParent()).findViewById(R.id.flayout_photo);
        waitUntil("folder grid", () -> overlay.getVisibility() == View.VISIBLE && overlay.findViewById(R.id.recycler_photo) != null
                && ((RecyclerView) overlay.findViewById(R.id.recycler_photo)).getChildCount() == 1);
        ((RecyclerView) overlay.findViewById(R.id.recycler_photo)).getChildAt(0).performClick();
        // The counter reads picked/cap. With no num extra it shows 1/1 after one pick.
        assertEquals("1/1", ((TextView) pick.findViewById(R.id.tv_right)).getText().toString());
        // Back first closes the folder overlay, and the picker stays open.
        pick.onBackPressed();
        waitUntil("folder list again", () -> overlay.getVisibility() == View.GONE);
        assertFalse(pick.isFinishing());

        click(pick, R.id.tv_right);
        Intent crop = next(pick);
        // The crop input is the picked Pictures/b.png. The intent asks for a 1:1 aspect, a max
        // width of 1000, quality 80 and no free-style crop.
        assertEquals(Uri.fromFile(new File(Gallery.paths.get(1))), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(1000, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(80, crop.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 0));
        assertFalse(crop.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, true));
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Does UCrop's part by writing a copy of the picked file to the output path before the
        // result arrives.
        Files.copy(new File(Gallery.paths.get(1)).toPath(), new File(cropped.getPath()).toPath());
        Shadows.shadowOf(pick).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertTrue(pick.isFinishing());
        // The returned list holds the cropped file's path, not the original's.
        assertEquals(List.of(cropped.getPath()), selected(pick));
    }

    @Test
    public void picksBeyondTheCapAreRefusedAndCancelledCameraClosesPicker() throws Exception {
        Gallery.set(server, "DCIM/1.png", "DCIM/2.png", "DCIM/3.png");
        PhotoPickActivity pick = start(PhotoPickActivity.class, new Intent(app, PhotoPickActivity.class).putExtra("num", 2));
        waitUntil("gallery", () -> page(pick, PhotoFragment.class) != null && page(pick, PhotoFragment.class).getChildCount() == 3);
        RecyclerView grid = page(pick, PhotoFragment.class);
        // The third tap goes past the cap of 2, so a toast refuses it and the counter stays at
        // 2/2.
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        grid.getChildAt(2).performClick();
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", ((TextView) pick.findViewById(R.id.tv_right)).getText().toString());
        click(pick, R.id.tv_right);
        // Only the first two gallery paths come back; the refused third is not included.
        assertEquals(List.of(Gallery.paths.get(0), Gallery.paths.get(1)), selected(pick));

        PhotoPickActivity camera = start(PhotoPickActivity.class, new Intent(app, PhotoPickActivity.class).putExtra("type", true));
        // Cancelling the camera finishes the picker and passes RESULT_CANCELED back.
        Shadows.shadowOf(camera).receiveResult(next(camera), Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(camera).getResultCode());
    }

    /** The device's photo gallery: MediaStore images at the listed paths, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; set fills the list and
         * query reads it.
         */
        static final List<String> paths = new ArrayList<>();

        /** Puts a copy of a server image at each path under the external cache dir and lists them. */
        public static void set(StubServer server, String... relativePaths) throws Exception {
            byte[] image = png(server);
            paths.clear();
            for (String relative : relativePaths) {
                // Each file's parent directory name, such as DCIM, becomes its folder's label in
                // the picker.
                File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), relative);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), image);
                paths.add(file.getPath());
            }
            // Registered under MediaStore.AUTHORITY, so the picker's image queries reach this
            // class.
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the DATA column is offered, one row per path in list order; projection,
            // selection and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing and report that nothing changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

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
}
