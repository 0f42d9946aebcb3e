/*
 * Lets the user pick up to a maximum number of images from storage, or take one with the camera,
 * optionally crops the first with UCrop, and returns the file paths to the caller. Intent extras
 * choose camera-only mode ("type"), the maximum ("num"), cropping ("crop") and free-style
 * cropping. Camera mode launches the camera at once; otherwise storage permission is checked, and
 * ImageDataSource loads folders into a two-page pager of all photos and of folders. Selection
 * changes arrive as PhotoSelectEvent over EventBus, and back presses are forwarded as
 * BackPressEvent once the pages exist. Both the camera and the picker paths end in handlerSelect,
 * which either crops or calls returnBack.
 */
package com.ralbevex.out.photos.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ralbevex.out.R;
import com.ralbevex.out.photos.bean.BackPressEvent;
import com.ralbevex.out.photos.bean.ImageFolder;
import com.ralbevex.out.photos.bean.PhotoSelectEvent;
import com.ralbevex.out.photos.model.FragmentAdapter;
import com.ralbevex.out.photos.model.ImageDataSource;
import com.ralbevex.out.photos.model.PhotoUtils;
import com.ralbevex.out.widgets.NoScrollViewPager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPickActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, ImageDataSource.OnImagesLoadedListener {
    /**
     * Request codes that let onRequestPermissionsResult tell the storage request from the camera
     * request.
     */
    public static final int PERMISSION_STORAGE = 0x01;
    public static final int PERMISSION_CAMERA = 0x02;

    /**
     * Intent extra key under which returnBack puts the chosen paths as a string ArrayList.
     */
    public static final String SELECTED = "selected";

    /**
     * Passed to setResult as the result code, so the caller sees this value rather than RESULT_OK.
     */
    public static final int SELECT_PHOTO = 0x67;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    public static final int TAKE_PHOTO = 0x68;

    //最大可选择图片的个数
    private int maxSupport = 1;
    //选择的图片
    private List<String> selectItems;
    private ImageView cameraImg;
    private NoScrollViewPager viewPager;
    private TextView selectTv;
    /**
     * Set once the first non-empty folder list has built the pager; it makes later loads be
     * ignored and decides whether back is forwarded to PhotosFragment.
     */
    private boolean isPhotoSuccess;
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragments;
    /**
     * Camera-only mode from the "type" extra: the camera opens immediately, and any non-OK result
     * closes the picker.
     */
    private boolean isTakePhoto;

    /**
     * When true, the first selected path goes through UCrop before returning.
     */
    private boolean crop;
    /**
     * Where the camera writes its picture; it is saved and restored across recreation so
     * onActivityResult can still find it.
     */
    private File takeImageFile;
    private boolean freeStyle = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pick);

        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("type")) {
            isTakePhoto = bundle.getBoolean("type");
        }
        if (bundle != null) {
            maxSupport = bundle.getInt("num", 1);
            crop = bundle.getBoolean("crop");
            freeStyle = bundle.getBoolean("freeStyle", true);
        }
        // A recreated picker keeps the path the camera writes to.
        if (savedInstanceState != null) {
            takeImageFile = (File) savedInstanceState.getSerializable("takeImageFile");
        }
        selectItems = new ArrayList<>();
        RadioGroup radioGroup = findViewById(R.id.rg_btn);
        cameraImg = findViewById(R.id.img_camera);
        viewPager = findViewById(R.id.vp_content);
        selectTv = findViewById(R.id.tv_right);
        // Starts as 0 out of maxSupport.
        selectTv.setText(getString(R.string.image_select, selectItems.size(), maxSupport));
        radioGroup.setOnCheckedChangeListener(this);

        ImageView backImg = findViewById(R.id.tv_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cameraImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCamera();
            }
        });
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so it uses the list most recently set by
                // onPhotoSelect.
                handlerSelect(selectItems);
            }
        });
        if (isTakePhoto) {
            // A recreated picker does not launch the camera again; its result is still delivered here.
            if (savedInstanceState == null) {
                startCamera();
            }
        } else {
            initPhotos();
        }
    }

    private void startCamera() {
        if (checkPermission(Manifest.permission.CAMERA)) {
            startTakePhoto();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA},
                    PERMISSION_CAMERA);
        }
    }

    private void startTakePhoto() {
        // Each shot gets a fresh timestamped file in the external cache directory.
        takeImageFile = new File(createFile());
        Uri uri = Uri.fromFile(takeImageFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "merchant.com.photo.picker", takeImageFile);
        }
        PhotoUtils.takePicture(this, uri, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO) {
                // A camera shot replaces any earlier selection with the single new file.
                selectItems.clear();
                if (takeImageFile != null) {
                    selectItems.add(takeImageFile.getAbsolutePath());
                }
                handlerSelect(selectItems);

            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        } else if (isTakePhoto) {
            // In camera-only mode, any non-OK result, such as a cancelled camera or a failed crop,
            // closes the picker without setting a result.
            finish();
        }
        // Checked apart from the branches above, so a crop error still shows its toast even after
        // finish was called in camera-only mode.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        // A null output URI means UCrop returned no file; the user stays in the picker and sees a
        // toast.
        if (resultUri != null) {
            selectItems.clear();
            // The caller receives the path part of the file URI, which points at the crop file
            // under the cache "crop" directory.
            selectItems.add(resultUri.getPath());
            returnBack();
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    public String createFile() {
        // Concatenates the external cache directory with the current time in milliseconds and
        // ".jpg".
        return getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
    }

    private void handlerSelect(List<String> selectItems) {
        // With nothing selected, a tap on the counter does nothing.
        if (selectItems.isEmpty()) {
            return;
        }
        if (crop) {
            // Crops go to a "crop" subdirectory of the external cache, created on first use.
            File file = new File(getExternalCacheDir() + "/crop");
            if (!file.exists()) {
                file.mkdirs();
            }
            // Only the first path is cropped; handleCropResult then replaces the whole selection
            // with the cropped file.
            Uri sourceUri = Uri.fromFile(new File(selectItems.get(0)));
            Uri destinationUri = Uri.fromFile(new File(file.getAbsoluteFile(), System.currentTimeMillis() + ".jpg"));
            // Starts from a 1:1 frame and caps the output at 1000 by 1000 pixels; with freeStyle
            // on, advancedConfig lets the user resize the frame.
            UCrop uCrop = UCrop.of(sourceUri, destinationUri)
                    .withAspectRatio(1, 1);
            advancedConfig(uCrop
                    .withMaxResultSize(1000, 1000)
            )
                    .start(this);
        } else {
            returnBack();
        }
    }

    private void returnBack() {
        Intent intent = new Intent();
        // The cast holds for the list created in onCreate; any list arriving through
        // PhotoSelectEvent must also be an ArrayList.
        intent.putStringArrayListExtra(SELECTED, (ArrayList<String>) selectItems);
        setResult(SELECT_PHOTO, intent);
        finish();
    }

    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        // Output is JPEG at quality 80, with UCrop's bottom controls hidden.
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(80);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(freeStyle);
        return uCrop.withOptions(options);
    }

    private void initPhotos() {
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Passes this activity as the OnImagesLoadedListener, so the loaded folders come back
            // through onImagesLoaded.
            new ImageDataSource(this, null, this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE);
        }
    }

    public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted permission request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // A denied request leaves the activity open with no pages; back then simply finishes it.
        if (requestCode == PERMISSION_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ImageDataSource(this, null, this);
            }
        } else if (requestCode == PERMISSION_CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // startCamera checks the permission again, which now passes, and launches the camera.
            startCamera();
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> folders) {
        // Later loads are ignored so the pager and its fragments are built only once.
        if (isPhotoSuccess) {
            return;
        }
        if (folders != null && !folders.isEmpty()) {
            isPhotoSuccess = true;
            // Page 0 is the grid of the first folder's images and page 1 the folder list; both get
            // the same maximum.
            fragments = new ArrayList<>(2);
            PhotoFragment photoFragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            photoFragment.setPhotos(folders.get(0).images);
            bundle.putInt("num", maxSupport);
            photoFragment.setArguments(bundle);
            fragments.add(photoFragment);
            PhotosFragment folderFragment = new PhotosFragment();
            Bundle folderBundle = new Bundle();
            folderFragment.setFolders(folders);
            folderBundle.putInt("num", maxSupport);
            folderFragment.setArguments(folderBundle);
            fragments.add(folderFragment);
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(fragmentAdapter);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Follows the page order built in onImagesLoaded: the all-photos button shows page 0, and
        // any other button shows page 1.
        viewPager.setCurrentItem(checkedId == R.id.rb_all_photo ? 0 : 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSelect(PhotoSelectEvent event) {
        // The event's list replaces the field itself, so later camera or crop results clear and
        // fill that same list.
        selectItems = event.selects;
        // The counter is hidden while nothing is selected; otherwise it shows the size against
        // maxSupport, e.g. 2 and 9.
        selectTv.setVisibility(selectItems.isEmpty() ? View.GONE : View.VISIBLE);
        selectTv.setText(getString(R.string.image_select, selectItems.size(), maxSupport));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null; onCreate reads it back only when restoring.
        outState.putSerializable("takeImageFile", takeImageFile);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Once the folder page exists, PhotosFragment handles back by closing an open folder grid
        // or finishing. Without it (camera only, no storage permission, no photos) back finishes.
        if (!isPhotoSuccess) {
            super.onBackPressed();
            return;
        }
        EventBus.getDefault().post(new BackPressEvent());
    }
}
