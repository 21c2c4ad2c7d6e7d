/*
 * Shows hot search terms as rows with a rank badge and a title, and opens a topic column when a
 * row is tapped. getView reuses a SearchViewHolder kept in the row's tag. A tap closes the search
 * layout on the host activity, builds a Column from the row's title and topicID, stores that id as
 * the application's API key and starts ColumnFragmentActivity3. The click handler casts the
 * activity to HomeActivity, so the adapter must be given one.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.home.ui.ColumnFragmentActivity3;
import com.galvovex.product.home.ui.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索热词
 */
public class SearchAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, and getCount and getView
     * read that list directly.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    public SearchAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.xz_homesearch_item, parent, false);
            viewHolder = new SearchViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        HashMap<String, String> stringSearchHotModel = items.get(position);
        String clickTitle = ""; //标题
        String clickTopicId = ""; //id
        // A null entry skips binding, so a reused row keeps its previous badge and title, and a
        // tap then gets empty strings for title and id.
        if (stringSearchHotModel != null) {
            clickTopicId = MapValueUtils.getString(stringSearchHotModel, "topicID");
            String sno = MapValueUtils.getString(stringSearchHotModel, "sno");
            clickTitle = MapValueUtils.getString(stringSearchHotModel, "title");

            viewHolder.titleView.setText(clickTitle);

            // Ranks "1", "2" and "3" get the bg_yuan_hong badge, while any other value such as
            // "10" gets back the badge background the layout started with.
            if ("1".equals(sno) || "2".equals(sno) || "3".equals(sno)) {
                viewHolder.badgeView.setBackgroundResource(R.drawable.bg_yuan_hong);
            } else {
                viewHolder.badgeView.setBackgroundDrawable(viewHolder.defaultBadgeBackground);
            }
            viewHolder.badgeView.setText(sno);
        }

        final String finalClickTitle = clickTitle;
        final String finalClickTopicId = clickTopicId;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)activity).toggleSearchLayout(false);

                Column column = new Column();
                column.setColumnName(finalClickTitle);
                // topicID must be a decimal integer string, because Integer.valueOf throws
                // NumberFormatException otherwise.
                column.setColumnId(Integer.valueOf(finalClickTopicId));
                ReaderApplication.getInstance().setApiKey(finalClickTopicId);
                ColumnFragmentActivity3.start(activity, column);
            }
        });

        return convertView;
    }

    static class SearchViewHolder {
        TextView badgeView;
        TextView titleView;
        Drawable defaultBadgeBackground;

        SearchViewHolder(View view) {
            badgeView = (TextView) view.findViewById(R.id.xz_home_serach_list_no);
            // The badge's original background is captured before any row changes it, so rows
            // ranked beyond 3 can restore it after a reused view had a top-three badge.
            defaultBadgeBackground = badgeView.getBackground();
            titleView = (TextView) view.findViewById(R.id.xz_home_search_list_item);
        }
    }
}
