package com.galvovex.product.util.multiplechoicealbun.image;

import android.graphics.Bitmap;

import com.galvovex.product.common.FileSizeUtil;

/**
 * 把位图存为 JPEG 文件（缓存目录 images/ 下，文件名为 name），返回路径；失败返回 null。
 */
public class ImageSaver {
    public static String saveBitmap(Bitmap bitmap, String name) {
        return FileSizeUtil.saveImage(bitmap, name);
    }
}
