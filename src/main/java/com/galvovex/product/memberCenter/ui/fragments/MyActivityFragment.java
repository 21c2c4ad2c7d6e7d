/*
 * Lists the member's campaign activities inside the shared list screen of BaseListFragment.
 * MyActivityPresenter fills the inherited items list, and MyActivityAdapter renders each
 * ActivityBean as title, end time and a coloured status flag. Tapping a row opens
 * NewsActivityDetailActivity with a bundle built from that bean.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.memberCenter.presenter.MyActivityPresenter;

import java.util.List;

public class MyActivityFragment extends BaseListFragment {

    @Override
    protected BaseListPresenter createPresenter() {
        // The fragment is passed as the presenter's view, so loaded results come back through
        // BaseListFragment.
        return new MyActivityPresenter(context, this, readerApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter receives items by reference, so rows follow whatever the presenter puts in
        // that list.
        return new MyActivityAdapter(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_activity;
    }

    @Override
    public String getEmptyText() {
        return "暂时无活动内容";
    }

    public class MyActivityAdapter extends BaseAdapter {

        private class ActivityViewHolder {
            TextView titleView;
            TextView timeView;
            TextView flagView;
        }

        protected Context context;
        protected List<ActivityBean> activities;

        public MyActivityAdapter(Context context, List<ActivityBean> activities) {
            this.context = context;
            this.activities = activities;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return activities != null ? activities.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from activities inside getView, not through this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ActivityViewHolder holder;
            // A fresh row gets a holder stored as its tag; a recycled row reuses its holder and
            // skips the view lookups.
            if (convertView == null) {
                holder = new ActivityViewHolder();

                // Inflates with the fragment's context rather than the adapter's own field,
                // attaching to parent only for layout parameters.
                convertView = LayoutInflater.from(MyActivityFragment.this.context).inflate(R.layout.adapter_my_activity_item, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.collect_adapter_item_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.collect_adapter_time);
                holder.flagView = (TextView) convertView.findViewById(R.id.collect_adapter_flag);

                convertView.setTag(holder);
            } else {
                holder = (ActivityViewHolder) convertView.getTag();
            }

            final ActivityBean bean = activities.get(position);

            holder.titleView.setText(bean.getTitle());
            // The time column shows the activity's end time.
            holder.timeView.setText(bean.getEndTime());
            holder.flagView.setText(bean.getActivityStatus());
            if (!TextUtils.isEmpty(bean.getActivityStatus())) {

                // "In progress" gets the theme colour and accent tag, while "not started" and
                // "ended" share the grey text and grey-outlined background.
                switch (bean.getActivityStatus()) {
                    case "活动进行中":
                        holder.flagView.setTextColor(MyActivityFragment.this.context.getResources().getColor(R.color.theme_color));
                        holder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        break;
                    case "活动未开始":
                        holder.flagView.setTextColor(MyActivityFragment.this.context.getResources().getColor(R.color.newslist_abstract));
                        holder.flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                        break;
                    case "活动已结束":
                        holder.flagView.setTextColor(MyActivityFragment.this.context.getResources().getColor(R.color.newslist_abstract));
                        holder.flagView.setBackgroundResource(R.drawable.bg_corner_inner_transparent_grag);
                        break;
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Fixed placeholders for the column fields: id "0", parent id 0 and empty
                    // names, with every search and focus flag false.
                    bundle.putString("columnId", "" + 0);

                    bundle.putBoolean("isScore", false);
                    bundle.putBoolean("isMyFocus", false);
                    bundle.putBoolean("isSearchResult", false);
                    // Counted at tap time from the list the adapter holds.
                    bundle.putInt("totalCounter", activities.size());
                    bundle.putInt("theNewsID", bean.getFileId());

                    bundle.putInt("thisParentColumnId", 0);
                    bundle.putString("thisParentColumnName", "");
                    bundle.putString("fullNodeName", "");

                    bundle.putInt("thecommentCount", bean.getCountDiscuss());

                    // The same bean is stored under both "thisMap" and "data".
                    bundle.putSerializable("thisMap", bean);
                    bundle.putSerializable("data", bean);

                    bundle.putInt("entryType",bean.getEntryType());

                    intent.putExtras(bundle);
                    intent.setClass(MyActivityFragment.this.context, NewsActivityDetailActivity.class);
                    // Launched through the inherited activity, while the Intent's class is set
                    // with the fragment's context.
                    activity.startActivity(intent);

                }
            });
            return convertView;
        }
    }
}
