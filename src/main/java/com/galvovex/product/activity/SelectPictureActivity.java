/*
 * Square-crops an image for an avatar. onCreate decodes the picturePath file at reduced size and
 * shows it. The OK button calls clip, which cuts out the centered square, scales it to 400x400,
 * saves it with ImageSaver and returns its path as clip_img with RESULT_OK. An unreadable image
 * closes the screen with a toast, and cancel finishes without setting a result.
 */
package com.galvovex.product.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.util.multiplechoicealbun.image.ImageSaver;

/**
 * 头像裁剪：显示附加参数 picturePath 的图片，按"确定"取图片中央的正方形缩放为 400×400
 * 保存，返回结果 clip_img（新图片路径）；"取消"直接关闭。
 */
public class SelectPictureActivity extends AppCompatActivity {
    /**
     * Edge length of the output in pixels; it also drives the decode sample size.
     */
    private static final int CLIP_SIZE = 400;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_select_picture);
        String path = getIntent().getStringExtra("picturePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The shorter side divided by 800, but at least 1; for example, a 4000x3000 photo requests
        // 3000/800 = 3, while anything under 1600 pixels decodes at full size.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / (CLIP_SIZE * 2));
        options.inJustDecodeBounds = false;
        // A null path or an undecodable file leaves source null, which leads to the toast and an
        // early finish.
        source = path == null ? null : BitmapFactory.decodeFile(path, options);
        if (source == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.misc_select_image)).setImageBitmap(source);
        findViewById(R.id.misc_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.misc_select_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });
    }

    private void clip() {
        // For example, a 1333x1000 bitmap gives a side of 1000 and offsets (166, 0), which centers
        // the square horizontally.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, CLIP_SIZE, CLIP_SIZE, true);
        // The timestamp gives each crop its own file name; ImageSaver reports failure with null.
        String clipPath = ImageSaver.saveBitmap(scaled, "clip_" + System.currentTimeMillis() + ".jpg");
        if (clipPath == null) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            // On a save failure the screen stays open, so the user can press OK again.
            return;
        }
        Intent data = new Intent();
        data.putExtra("clip_img", clipPath);
        setResult(RESULT_OK, data);
        finish();
    }
}
