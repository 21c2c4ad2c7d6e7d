/*
 * List adapter for an activity column. Each row shows an ActivityBean's image, title, status text
 * and end time, and tapping a row opens NewsActivityDetailActivity with the bean and column
 * details in the extras. The adapter reads only its own copy of the list, so new data appears
 * through setData followed by notifyDataSetChanged.
 */
package com.galvovex.product.campaign.adapter;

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
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动栏目列表：图片、标题、状态、截止时间；点一行打开活动详情。
 */
public class ActivityAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityBean> activities = new ArrayList<ActivityBean>();
    /**
     * May be null; the click handler then sends an empty fullNodeName and a columnId of 0.
     */
    private Column column;

    public ActivityAdapter(Context context, List<ActivityBean> activities, Column column) {
        this.context = context;
        this.column = column;
        setData(activities);
    }

    /** 复制一份，调用方清空自己的列表不影响这里 */
    public void setData(List<ActivityBean> activities) {
        // A null argument becomes an empty list, so getCount returns 0 instead of failing.
        this.activities = activities != null ? new ArrayList<ActivityBean>(activities) : new ArrayList<ActivityBean>();
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is just the row position, so it does not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: a layout is inflated only when the list has no view to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_list_item, parent, false);
        }
        // 换字体后列表重绘时用新字体
        LayoutUtils.applyTypeface(context, convertView, ReaderApplication.getInstance().getTypeface());
        final ActivityBean bean = activities.get(position);
        ((TextView) convertView.findViewById(R.id.activity_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.activity_item_status)).setText(bean.getActivityStatus());
        ((TextView) convertView.findViewById(R.id.activity_item_time)).setText(bean.getEndTime());
        // The default image is shown both while loading and on error, so a null or broken URL
        // still fills the row.
        Glide.with(context).load(bean.getImageUrl()).placeholder(R.drawable.list_image_default)
                .error(R.drawable.list_image_default).centerCrop()
                .into((ImageView) convertView.findViewById(R.id.activity_item_image));
        // The listener is replaced on every bind, so a recycled row opens the bean for its current
        // position, which the final local captures.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving activity must read these exact key names, including theNewsID and
                // thecommentCount.
                Bundle bundle = new Bundle();
                bundle.putInt("theNewsID", bean.getFileId());
                bundle.putSerializable("data", bean);
                bundle.putInt("thecommentCount", bean.getCountDiscuss());
                bundle.putInt("entryType", bean.getEntryType());
                bundle.putString("theShareUrl", bean.getShareUrl());
                bundle.putString("fullNodeName", column != null ? column.getFullNodeName() : "");
                bundle.putInt("columnId", column != null ? column.getColumnId() : 0);
                Intent intent = new Intent(context, NewsActivityDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
