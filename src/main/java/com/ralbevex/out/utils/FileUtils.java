/*
 * Static file helpers: copy a file, read an asset as text, capture the current window as a JPEG in
 * an image temp folder, measure or delete file trees, and format byte counts for display. Failures
 * are mostly swallowed and reported as false, null, 0 or a partial string rather than thrown. The
 * size and delete walks both treat a directory named voice specially, but differently. Sizing
 * skips only a top-level voice directory, while deleting skips every voice directory it meets at
 * any depth.
 */
package com.ralbevex.out.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

/**
 * 功能描述：文件相关操作
 */
public class FileUtils {
    //拷贝指定文件
    public static boolean copyFile(String fromFile, String toFile) {
        // A missing source returns false without creating the target; so does an I/O error.
        try {
            File source = new File(fromFile);
            //判断源文件是否存在，不存在则 return出去
            if (!source.exists()) {
                return false;
            }
            int byteRead = 0;
            // Try-with-resources closes both streams even when a read or write throws. The target
            // file is created or truncated as soon as its stream opens, before any bytes are
            // copied.
            try (InputStream inputStream = new FileInputStream(fromFile);
                 FileOutputStream fileOutputStream = new FileOutputStream(toFile)) {
                byte[] buffer = new byte[1444];
                // read() may return fewer bytes than the 1444-byte buffer holds, often on the last
                // chunk, so only byteRead bytes are written each time.
                while ((byteRead = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Joins the asset's lines with no separator, so line breaks are dropped. If an I/O error
     * occurs, it returns whatever was read so far, which is an empty string if the asset could not
     * be opened.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 功能描述:外部存储根路径
     */
    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory() + File.separator + "merchant";
    }

    /**
     * 获取图片缓存路径
     */
    public static String getImgTempPath() {
        // Sits inside the root returned by getExternalPath. The screenshot method here and
        // BitmapCompress both create this folder on demand.
        return Environment.getExternalStorageDirectory() + File.separator + "merchant" + File.separator + "imgtemp";
    }

    //截取当前界面并保存为图片，失败返回null
    public static File getScreenShot(Activity activity) {
        try {
            File folder = new File(FileUtils.getImgTempPath());
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The file name is the current time in milliseconds, so two captures within the same
            // millisecond get the same path.
            String filePath = FileUtils.getImgTempPath() + File.separator + System.currentTimeMillis() + ".jpg";
            View rootView = activity.getWindow().getDecorView().getRootView();
            // The drawing cache is switched on only for this capture and switched off right after
            // the bitmap is created. The image is then written as JPEG at quality 70.
            rootView.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            File imageFile = new File(filePath);
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
            return imageFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断文件，还是文件夹，并取得其大小
     */
    public static long getAutoFileOrFilesSize(File f) {
        long size = 0;
        try {
            // A top-level directory named voice is passed to getFileSize. Opening a directory as a
            // FileInputStream throws, so the catch leaves size at 0. Voice folders nested deeper
            // are still counted, because getFileSizes does not check names.
            if (f.isDirectory() && !f.getName().equals("voice")) {
                size = getFileSizes(f);
            } else {
                size = getFileSize(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 取得文件夹大小（递归）
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        // listFiles() returns null when f cannot be listed, and that case counts as 0 bytes.
        File files[] = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size = size + getFileSizes(files[i]);
                } else {
                    size = size + getFileSize(files[i]);
                }
            }
        }
        return size;
    }

    /**
     * 取得文件大小
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            // On a freshly opened stream, available() gives the file length as an int, so the
            // value cannot exceed Integer.MAX_VALUE.
            size = fis.available();
            fis.close();
        }
        return size;
    }


    /**
     * 删除文件
     */
    public static void deleteFile(File f) {

        // Deletes children before their parent so the directory is empty when its own delete()
        // runs. Every recursive call repeats the voice check, so a voice directory at any depth
        // only gets a plain delete(), and File.delete() does not remove a directory that is not
        // empty.
        if (f.isDirectory() && !f.getName().equals("voice")) {
            File[] files = f.listFiles();
            for (File child : files) {
                deleteFile(child);
            }
            f.delete();
        } else if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 格式化单位
     */
    public static String FormatFileSize(long size) {

        // With the "#.00" pattern, 512 becomes "512.00B", 1536 becomes 1536/1024 = 1.5, shown as
        // "1.50KB", and 1073741824 becomes "1.00GB". Zero needs its own branch because the pattern
        // would turn it into ".00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
