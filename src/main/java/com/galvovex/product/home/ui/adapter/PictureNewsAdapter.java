/*
 * Shows picture-news items, each a map of string fields, as rows with a large image, a title and a
 * praise count. A click hands the item to NewsNavigator.openNews together with the image shown in
 * the row.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.NewsNavigator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片栏目（样式 220）：大图、标题和点赞数，点击打开文章。
 */
public class PictureNewsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> items;
    private Column column;

    public PictureNewsAdapter(Activity activity, ArrayList<HashMap<String, String>> items, Column column) {
        this.activity = activity;
        // Kept by reference, not copied, so the caller's changes show after a refresh; null gives
        // a count of 0.
        this.items = items;
        this.column = column;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_picture_news_item, parent, false);
        }
        final HashMap<String, String> item = getItem(position);
        final TextView title = (TextView) convertView.findViewById(R.id.picture_news_title);
        TextView praise = (TextView) convertView.findViewById(R.id.picture_news_praise);
        ImageView image = (ImageView) convertView.findViewById(R.id.picture_news_image);
        title.setText(item.get("title"));
        String count = item.get("countPraise");
        // A missing countPraise is shown as 0.
        praise.setText(count == null ? "0" : count);
        String picBig = item.get("picBig");
        // picBig is used when it is non-empty; a null or empty picBig falls back to
        // NewsNavigator.getCoverImage for the item.
        final String imageUrl = picBig == null || picBig.length() == 0 ? NewsNavigator.getCoverImage(item) : picBig;
        Glide.with(activity).load(imageUrl).placeholder(R.drawable.list_image_default_big).into(image);
        // The listener is replaced on every bind so a recycled row opens its current item, passing
        // the same imageUrl the row loaded.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openNews has the fast-click guard itself
                NewsNavigator.openNews(activity, title, null, item, imageUrl, column);
            }
        });
        return convertView;
    }
}
