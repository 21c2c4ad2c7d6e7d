/*
 * Grid adapter that shows one square, center-cropped image per URL. Each cell's side is a quarter
 * of the screen width times scale, and setColumnCount raises scale for grids with fewer columns,
 * redrawing the grid.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;

import java.util.ArrayList;

/**
 * 九宫格图片：每格一张正方形图片，边长为屏宽的 1/4 乘以 scale（图片少于 3 张时放大）。
 */
public class ImageGridAdapter extends BaseAdapter {
    protected Context context;
    /**
     * The caller's list is kept by reference, so later changes to it show up after
     * notifyDataSetChanged.
     */
    protected ArrayList<String> urls;
    protected float scale;

    public ImageGridAdapter(Context context, ArrayList<String> urls) {
        this(context, urls, 1f);
    }

    public ImageGridAdapter(Context context, ArrayList<String> urls, float scale) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.urls = urls != null ? urls : new ArrayList<String>();
        this.scale = scale;
    }

    /** 按列数放大图片：1 列 2 倍，2 列 1.5 倍，3 列原大 */
    public void setColumnCount(int columnCount) {
        // 0 or 1 column gives 2x, 2 gives 1.5x, and 3 or more gives 1x. On a 1080-px-wide screen,
        // for example, 2 columns give cells of 1080/4*1.5 = 405 px.
        scale = columnCount <= 1 ? 2f : (columnCount == 2 ? 1.5f : 1f);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only an ImageView convertView is reused; anything else is replaced with a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Size is recomputed on every call, so a changed scale reaches recycled views too.
        int size = (int) (context.getResources().getDisplayMetrics().widthPixels / 4f * scale);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads into the cell with the same default drawable for both placeholder and error.
        Glide.with(context).load(urls.get(position)).placeholder(R.drawable.list_image_default)
                .error(R.drawable.list_image_default).centerCrop().into(imageView);
        return imageView;
    }
}
