/*
 * Decodes an image from a Uri at reduced size. A first pass reads only the dimensions, then the
 * sample factor is doubled while the image halved again still covers the requested width and
 * height. A second pass decodes with that factor. Any failure is printed and yields null.
 */
package com.galvovex.product.util.multiplechoicealbun.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 按目标宽高缩小采样读取图片（内容 Uri 或文件 Uri），避免大图占满内存；读不到时返回 null。
 */
public class ImageLoader {
    public static Bitmap decodeBitmap(Context context, Uri uri, int width, int height) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
            int sample = 1;
            // For example, a 4000×3000 image requested at 1000×700: factor 2 gives 2000×1500 and 4
            // gives 1000×750, both large enough, while 8 would give 500×375, so sample ends at 4.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as decodeBitmap.
     */
    public static Bitmap loadImage(Context context, Uri uri, int width, int height) {
        return decodeBitmap(context, uri, width, height);
    }
}
