/*
 * Groups file helpers: a recursive size total with a readable formatter, a write of bytes under
 * the app's files or cache directory, and a JPEG save that compressImage uses to store a
 * scaled-down copy. Failures are printed and reported as null, or by returning the input path, and
 * are not thrown.
 */
package com.galvovex.product.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvovex.product.ReaderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * 文件大小计算、图片保存与文件写入
 */
public class FileSizeUtil {

    public static final int LOCATION_FILES = 0;
    public static final int LOCATION_CACHE = 1;
    /**
     * Target for the longer image side in compressImage. Sampling divides by powers of two, so a
     * result may end well below this.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    /**
     * Adds up file lengths through all subfolders. A missing path gives 0, and a folder whose
     * listing fails counts as 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static long calculateSize(File file) {
        return getFolderSize(file);
    }

    /**
     * Uses 1024-based units with two decimals: 1536 gives 1.50KB, 1048576 gives 1.00MB, and a size
     * under 1024 gives the raw count, such as 512B.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 下载文件（如字体）的存放目录，以 / 结尾
     */
    public static String getStoragePath() {
        // The folder is created when missing, so callers can write into the returned path
        // directly.
        File dir = new File(ReaderApplication.getInstance().getFilesDir(), "fonts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static int getDefaultLocation() {
        return LOCATION_FILES;
    }

    public static File writeFile(Context context, String dirName, String fileName, byte[] data, int location) {
        // Any value other than LOCATION_CACHE, including unknown ones, writes under the files
        // directory.
        File root = location == LOCATION_CACHE ? context.getCacheDir() : context.getFilesDir();
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // An existing file of the same name is overwritten. A write error returns null, and
            // the stream is closed either way.
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
        return file;
    }

    /**
     * 把位图存为缓存目录下的 JPEG，返回其路径；位图为空时返回 null
     */
    public static String saveImage(Bitmap bitmap, String fileName) {
        if (bitmap == null) return null;
        File dir = new File(ReaderApplication.getInstance().getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is 85 out of 100. The return inside try still runs the finally that closes
            // the stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 按最长边不超过 1024 缩小图片并另存，返回新路径；读不出图片时返回原路径
     */
    public static String compressImage(String path) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side fits. For 3000 by 2000, 3000/2 is 1500 and
        // 3000/4 is 750, so the sample is 4, giving about 750 by 500. If the bounds cannot be
        // read, both are -1 and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file returns the input path unchanged, and so does a failed save.
        if (bitmap == null) return path;
        // The timestamp in the name gives each call its own file in the images cache folder.
        String saved = saveImage(bitmap, "compress_" + System.currentTimeMillis() + ".jpg");
        return saved == null ? path : saved;
    }
}
