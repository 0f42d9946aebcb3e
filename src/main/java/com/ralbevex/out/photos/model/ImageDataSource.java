/*
 * Turns the MediaStore image table into the folder list the picker shows. Creating the object
 * starts the query. The loader later calls onLoadFinished, which groups each row's file path by
 * its parent directory and passes the result to the listener. The listener can be called more than
 * once, because a CursorLoader delivers again when the data changes.
 */
package com.ralbevex.out.photos.model;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.ralbevex.out.photos.bean.ImageFolder;
import com.ralbevex.out.photos.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's images from MediaStore through the activity's LoaderManager, newest first,
 * and reports them as folders: the first holds every image, then one per directory. A non-null
 * path keeps only images under that directory.
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks<Cursor> {
    private final FragmentActivity activity;
    private final String path;
    private final OnImagesLoadedListener listener;

    public ImageDataSource(FragmentActivity activity, String path, OnImagesLoadedListener listener) {
        this.activity = activity;
        this.path = path;
        this.listener = listener;
        // Starts the loader; results come back through onLoadFinished on the main thread.
        LoaderManager.getInstance(activity).initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A prefix match on the file path: the path /sdcard/DCIM becomes the argument
        // /sdcard/DCIM%.
        String selection = path == null ? null : MediaStore.Images.Media.DATA + " like ?";
        String[] selectionArgs = path == null ? null : new String[]{path + "%"};
        // Only the DATA column is fetched, so column index 0 below is the file path. DATE_ADDED
        // DESC gives the newest-first order.
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        ImageFolder all = new ImageFolder("全部图片", "");
        // Insertion order is kept, so folders come in the order of their newest image.
        Map<String, ImageFolder> folders = new LinkedHashMap<>();
        if (cursor != null) {
            // The loader may hand the same cursor over again, already read to its end.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String imagePath = cursor.getString(0);
                // Rows without a path are skipped and appear in no folder.
                if (imagePath == null) {
                    continue;
                }
                ImageItem item = new ImageItem(imagePath);
                // The same ImageItem object goes into both the all folder and its directory's
                // folder.
                all.images.add(item);
                File dir = new File(imagePath).getParentFile();
                // A path with no parent falls under the key "" with an empty name.
                String dirPath = dir == null ? "" : dir.getAbsolutePath();
                ImageFolder folder = folders.get(dirPath);
                if (folder == null) {
                    folder = new ImageFolder(dir == null ? "" : dir.getName(), dirPath);
                    folders.put(dirPath, folder);
                }
                folder.images.add(item);
            }
        }
        List<ImageFolder> result = new ArrayList<>();
        // With no images the result is an empty list rather than a lone empty all folder, so every
        // folder passed on has an image to use as its cover.
        if (!all.images.isEmpty()) {
            result.add(all);
            result.addAll(folders.values());
        }
        // Called even when the cursor is null, and then with an empty list.
        listener.onImagesLoaded(result);
    }

    /**
     * Nothing to release, because the cursor is never kept past onLoadFinished.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> folders);
    }
}
