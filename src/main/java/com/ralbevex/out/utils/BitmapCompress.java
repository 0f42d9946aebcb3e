/*
 * Compresses one image through Luban off the main thread, writes the result into a chat folder,
 * and reports the outcome to a listener. Callers get the shared instance from init(), set a
 * listener with the chained setters, then call startCompress, which returns the Disposable of the
 * running stream. The listener field is read when a result arrives on the main thread, not when
 * startCompress is called. Replacing the listener on the shared instance therefore changes who
 * hears about a compression that is already running.
 */
package com.ralbevex.out.utils;

import android.content.Context;
import android.os.Environment;

import com.ralbevex.out.compress.Luban;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class BitmapCompress {
    private CompressListener compressListener;
    private CompressFilesListener compressFilesListener;
    private int quality = 85;

    /**
     * Shared by every caller of init(), so a listener set by one caller stays in place for later
     * compressions until another caller replaces it.
     */
    private static BitmapCompress instance;

    /**
     * Creates the instance on the first call and hands back that same object on every later call;
     * the null check is not synchronized.
     */
    public static BitmapCompress init() {
        if (instance == null) {
            instance = new BitmapCompress();
        }
        return instance;
    }

    private String getTempPath() {
        File folder = new File(FileUtils.getImgTempPath());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * The File emitted by just() is ignored: the mapping step passes imagePath straight to Luban,
     * and Luban's returned file is what the listener receives. The work runs on the io scheduler
     * and results are delivered on the main thread, so listener callbacks may touch views.
     */
    public Disposable startCompress(Context context, String imagePath) {
        return Observable.just(new File(imagePath))
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        return Luban.with(context)
                                .setTargetDir(getChatPath(context))
                                .load(imagePath)
                                .get(imagePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // onError carries no Throwable, so the listener learns only that
                        // compression failed. The error consumer passed to subscribe is still
                        // needed, because without it RxJava sends the error to its global error
                        // handler.
                        if (compressListener != null) {
                            compressListener.onError();
                        }
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        if (compressListener != null) {
                            compressListener.onSuccess(file);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Already passed to the listener by doOnError.
                    }
                });
    }


    /**
     * Uses a chat subfolder of the app's external cache directory. When getExternalCacheDir()
     * returns null, for example when external storage is unavailable, it falls back to a fixed
     * folder under the shared external storage root.
     */
    private String getChatPath(Context context) {
        File folder = null;
        if (context.getExternalCacheDir() != null) {
            folder = new File(context.getExternalCacheDir().getAbsolutePath() + "/chat");
        } else {
            folder = new File(Environment.getExternalStorageDirectory() + "/kumu/chat");
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    public BitmapCompress quality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * Because the instance is shared, this replaces the listener for compressions already running
     * as well as for later ones.
     */
    public BitmapCompress setCompressListener(CompressListener compressListener) {
        this.compressListener = compressListener;
        return this;
    }

    public BitmapCompress setCompressFilesListener(CompressFilesListener compressFilesListener) {
        this.compressFilesListener = compressFilesListener;
        return this;
    }

    public interface CompressListener {
        void onSuccess(File file);

        void onError();
    }

    public interface CompressFilesListener {
        void onSuccess(List<File> files);

        void onError();
    }

}
