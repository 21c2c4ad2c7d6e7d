/*
 * Shows InteractionBean items as rows with title, content, poster and time, plus the first picture
 * when there is one. Subclasses change only the row layout through getLayoutId, which getView uses
 * when inflating. Each row click opens NewsDetailActivity with the item's id and the adapter's
 * column, so column must be set before any row is clicked.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动栏目（拍客 / 爆料）列表：标题、内容、发布人和时间，有图时显示第一张图；点击在文章页打开，带上所在栏目。
 */
public class NewsListAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Holds the private copy made by setData and is never null.
     */
    protected List<InteractionBean> items = new ArrayList<>();
    protected Column column;

    public NewsListAdapter(Context context, List<InteractionBean> items, Column column) {
        this.context = context;
        this.column = column;
        setData(items);
    }

    /** 复制一份，调用方清空自己的列表不影响这里 */
    public void setData(List<InteractionBean> items) {
        // Null becomes an empty list. No notifyDataSetChanged is called here, so the caller
        // refreshes the list afterwards.
        this.items = items == null ? new ArrayList<InteractionBean>() : new ArrayList<InteractionBean>(items);
    }

    /**
     * Row layout inflated by getView. Subclasses override this to swap the layout, which must
     * contain every id that getView looks up.
     */
    protected int getLayoutId() {
        return R.layout.home_interaction_item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public InteractionBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 第一张图片的地址，没有图时为空 */
    protected static String firstPic(InteractionBean bean) {
        if (StringUtils.isBlank(bean.pics)) {
            return "";
        }
        // Pictures are comma-separated, and the first entry is trimmed, so "a.jpg, b.jpg" gives
        // "a.jpg".
        return bean.pics.split(",")[0].trim();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated. Recycled rows keep their layout, so every field below is
            // set again for each position.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        // bean is final so the click listener can read it. The info line joins userName and
        // publishtime with two spaces, showing each null as empty.
        final InteractionBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.interaction_item_title)).setText(bean.title);
        ((TextView) convertView.findViewById(R.id.interaction_item_content)).setText(bean.content);
        ((TextView) convertView.findViewById(R.id.interaction_item_info))
                .setText((bean.userName == null ? "" : bean.userName) + "  " + (bean.publishtime == null ? "" : bean.publishtime));
        ImageView image = (ImageView) convertView.findViewById(R.id.interaction_item_image);
        String pic = firstPic(bean);
        if (StringUtils.isBlank(pic)) {
            // Visibility is set both ways because a recycled row may still carry the state of an
            // earlier item.
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            Glide.with(context).load(pic).placeholder(R.drawable.list_image_default).into(image);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Extras read by the article page are news_id, column_id, column, theTitle and
                // leftImageUrl; column.getColumnId() requires a non-null column.
                bundle.putInt("news_id", bean.fileId);
                bundle.putInt("column_id", column.getColumnId());
                bundle.putSerializable("column", column);
                bundle.putString("theTitle", bean.title);
                bundle.putString("leftImageUrl", firstPic(bean));
                Intent intent = new Intent(context, NewsDetailService.NewsDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
