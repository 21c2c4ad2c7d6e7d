/*
 * Full-screen image viewer. A ViewPager builds one ImageView per url from the urls extra and loads
 * each image with Glide; tapping any image closes the activity. The start page comes from the
 * position extra, clamped to the list, and a counter shows the 1-based index and the total,
 * updated as pages change.
 */
package com.galvovex.product.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;

import java.util.ArrayList;

/**
 * 评论图片大图浏览：附加参数 urls（图片地址列表）与 position（先显示第几张），
 * 左右滑动切换，顶部显示"当前/总数"，点图片关闭。
 */
public class ImageGalleryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_gallery);
        ArrayList<String> extraUrls = getIntent().getStringArrayListExtra("urls");
        // A missing list becomes an empty one, which gives a pager with no pages and a blank
        // counter.
        final ArrayList<String> urls = extraUrls != null ? extraUrls : new ArrayList<String>();
        final TextView indexText = (TextView) findViewById(R.id.misc_gallery_index);
        ViewPager pager = (ViewPager) findViewById(R.id.misc_gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageGalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Glide is bound to this activity, so its requests follow the activity's
                // lifecycle.
                Glide.with(ImageGalleryActivity.this).load(urls.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexText.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps the requested index to 0..size-1. For example, 7 with 3 urls gives 2, a negative
        // value gives 0, and an empty list gives max(0, min(x, -1)) = 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), urls.size() - 1));
        // onPageSelected does not fire when the start index is already 0, so the counter is set
        // explicitly on the next line.
        pager.setCurrentItem(position, false);
        // For example, index 2 of 3 urls shows "3/3"; with no urls the counter stays blank instead
        // of showing "1/0".
        indexText.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
