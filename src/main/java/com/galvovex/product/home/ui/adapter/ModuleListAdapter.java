/*
 * Merges several sources into one ListView adapter: an optional grid of sub-columns, an optional
 * live-notice block, then the rows of a secondary NewsAdapter and finally those of the main
 * NewsAdapter. Each position is mapped by subtracting the header count and then the secondary
 * count, so getCount, getItem, getItemViewType and getView must all apply the same offsets in the
 * same order. Types 0 and 1 belong to the two headers, and every child type is shifted up by
 * HEADER_TYPES so recycled views never cross between headers and news rows. Setting columns or
 * notices refreshes both children and then this adapter.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 栏目新闻列表：顶部依次是子栏目格子（有子栏目时）和直播预告（有预告时），其后是次要列表（广告等）
 * 和新闻列表，两个列表都由 NewsAdapter 显示。
 */
public class ModuleListAdapter extends BaseAdapter {
    private static final int TYPE_COLUMNS = 0;
    private static final int TYPE_LIVE = 1;
    /**
     * Number of header view types; each child adapter's types are offset by this amount so they
     * start after TYPE_LIVE.
     */
    private static final int HEADER_TYPES = 2;

    private Activity activity;
    private Column column;
    private NewsAdapter newsAdapter;
    private NewsAdapter secondaryAdapter;
    /**
     * This adapter owns this list, and secondaryAdapter is built on this same instance, so setData
     * refills it in place rather than replacing it.
     */
    private ArrayList<HashMap<String, String>> secondaryList = new ArrayList<>();
    private ArrayList<Column> columns = new ArrayList<>();
    private ArrayList<LiveNotivceModel> liveNotices = new ArrayList<>();

    public ModuleListAdapter(Activity activity, ArrayList<HashMap<String, String>> newsList, Column column,
                             NewsColumnListFragment fragment, ArrayList<HashMap<String, String>> secondaryList) {
        this.activity = activity;
        this.column = column;
        // A null column gives id 0 and an empty name to both child adapters.
        int columnId = column == null ? 0 : column.getColumnId();
        String columnName = column == null ? "" : column.getColumnName();
        newsAdapter = new NewsAdapter(activity, newsList, columnId, columnName, 0, columnId, 0, column, fragment);
        // The secondary adapter must exist before setData below, which calls into it; it starts on
        // the still-empty internal list.
        secondaryAdapter = new NewsAdapter(activity, this.secondaryList, columnId, columnName, 0, columnId, 0, column, fragment);
        setData(secondaryList);
    }

    /** 次要列表（服务器返回的 adv 等） */
    public void setData(ArrayList<HashMap<String, String>> secondaryList) {
        // Clearing and then adding keeps the list instance the secondary adapter was created with;
        // a null argument leaves it empty. This method posts no refresh of this adapter itself.
        this.secondaryList.clear();
        if (secondaryList != null) {
            this.secondaryList.addAll(secondaryList);
        }
        secondaryAdapter.setData(this.secondaryList);
    }

    public BaseAdapter getNewsAdapter() {
        return newsAdapter;
    }

    public void setLiveNotices(ArrayList<LiveNotivceModel> liveNotices) {
        // The given list is kept by reference, not copied; null becomes an empty list, so
        // headerCount never sees null.
        this.liveNotices = liveNotices == null ? new ArrayList<LiveNotivceModel>() : liveNotices;
        notifyDataSetChanged();
    }

    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns == null ? new ArrayList<Column>() : columns;
        notifyDataSetChanged();
    }

    private int headerCount() {
        // One row for each non-empty header, giving 0, 1 or 2.
        return (columns.size() > 0 ? 1 : 0) + (liveNotices.size() > 0 ? 1 : 0);
    }

    @Override
    public int getCount() {
        // With columns and notices both present, 1 secondary row and 10 news rows, the count is 2
        // + 1 + 10 = 13.
        return headerCount() + secondaryAdapter.getCount() + newsAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        int index = position - headerCount();
        if (index < 0) {
            // A negative index means a header row: position 0 is the grid when columns exist,
            // otherwise the live block. With both present, position 0 returns columns and position
            // 1 returns liveNotices.
            return position == 0 && columns.size() > 0 ? columns : liveNotices;
        }
        if (index < secondaryAdapter.getCount()) {
            return secondaryAdapter.getItem(index);
        }
        // Example: with 2 headers and 1 secondary row, position 3 gives index 1, which is past the
        // secondary rows, so it maps to news item 0.
        return newsAdapter.getItem(index - secondaryAdapter.getCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Secondary and news types are both shifted by HEADER_TYPES into this range. The ListView
        // requires every returned type to be below this count, so each type secondaryAdapter
        // reports must also be below newsAdapter.getViewTypeCount().
        return HEADER_TYPES + newsAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - headerCount();
        if (index < 0) {
            return position == 0 && columns.size() > 0 ? TYPE_COLUMNS : TYPE_LIVE;
        }
        if (index < secondaryAdapter.getCount()) {
            return HEADER_TYPES + secondaryAdapter.getItemViewType(index);
        }
        return HEADER_TYPES + newsAdapter.getItemViewType(index - secondaryAdapter.getCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // The children are refreshed first so their counts are current when the ListView rereads
        // getCount through super.
        newsAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatching on the view type means a convertView offered for a header row was recycled
        // from the same header kind, so its layout can be reused.
        int type = getItemViewType(position);
        if (type == TYPE_COLUMNS) {
            return getColumnsView(convertView, parent);
        }
        if (type == TYPE_LIVE) {
            return getLiveView(convertView, parent);
        }
        // This uses the same offset mapping as getItem; child positions are passed with the header
        // rows removed.
        int index = position - headerCount();
        if (index < secondaryAdapter.getCount()) {
            return secondaryAdapter.getView(index, convertView, parent);
        }
        return newsAdapter.getView(index - secondaryAdapter.getCount(), convertView, parent);
    }

    private View getColumnsView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_module_columns, parent, false);
        }
        GridView grid = (GridView) convertView.findViewById(R.id.module_columns_grid);
        // A fresh ColumnItemAdapter is set on each bind so the grid shows the current columns list
        // even when the view is recycled.
        ColumnItemAdapter adapter = new ColumnItemAdapter(activity, columns, false);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the columns field at click time. The extras keys thisAttID, columnName and
                // column are the same ones SubscribeColumnAdapter.openColumn sends to
                // ColumnFragmentActivity.
                Column sub = columns.get(position);
                Intent intent = new Intent(activity, ColumnFragmentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", sub.getColumnId());
                bundle.putString("columnName", sub.getColumnName());
                bundle.putSerializable("column", sub);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    private View getLiveView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_module_live_notice, parent, false);
        }
        // One line per notice: the title, followed by two spaces and the start time when it is
        // set. Notices A (time T) and B (no time) give the text "A  T\nB".
        StringBuilder text = new StringBuilder();
        for (LiveNotivceModel notice : liveNotices) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(notice.title);
            if (notice.startTime != null) {
                text.append("  ").append(notice.startTime);
            }
        }
        ((TextView) convertView.findViewById(R.id.module_live_notice_text)).setText(text);
        return convertView;
    }
}
