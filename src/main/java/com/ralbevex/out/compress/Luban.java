/*
 * Compresses one image file in two decoding passes: a bounds-only decode reads the size, a sample
 * size is chosen from it, and a second full decode at that size is written out as a new JPEG file.
 * with, setTargetDir and load only store settings, and get does all of the work, so get needs a
 * file it can read twice.
 */
package com.ralbevex.out.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image compressor: scales an image down by a power of two until its longer side is at most
 * MAX_SIDE pixels and writes it as a JPEG into the target directory (the app cache directory if
 * none is set).
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private String targetDir;
    private InputStreamProvider provider;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    /**
     * Only stores how to open the file; nothing is read here. get calls this again with its own
     * path, so that path replaces any earlier one.
     */
    public Luban load(final String path) {
        provider = new InputStreamProvider() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(path);
            }

            @Override
            public String getPath() {
                return path;
            }
        };
        return this;
    }

    /**
     * Compresses the image at path and returns the new file.
     */
    public File get(String path) throws IOException {
        load(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: it fills outWidth and outHeight without allocating any pixels.
        try (InputStream in = provider.open()) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // If the stream can't be decoded as an image, these stay non-positive.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + provider.getPath());
        }
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // For 4000×3000, 4000/1 and 4000/2 both exceed 1280, while 4000/4 = 1000 does not, so the
        // sample size is 4. An image already 1280 or smaller keeps 1.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        // A fresh stream is opened because the first pass has read the previous one and closed it.
        try (InputStream in = provider.open()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + provider.getPath());
        }
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        dir.mkdirs();
        // The name comes from the current millis plus a number from 0 to 999.
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            // Recycled in finally, so the pixels are freed whether or not writing throws.
            bitmap.recycle();
        }
        return out;
    }
}
