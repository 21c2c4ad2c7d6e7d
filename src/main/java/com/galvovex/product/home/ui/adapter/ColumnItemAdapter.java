/*
 * Adapts a column list for a grid of cells that each show an icon and a name. getView highlights
 * the cell at selectedIndex only when isChecked is true, colours its name, and passes the selected
 * flag to loadIcon. Subclasses can override getLayoutId and loadIcon; any layout they use must
 * contain the column_item_name and column_item_icon views.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.galvovex.product.util.NewsNavigator;

import java.util.List;

/**
 * 首页底部栏目格子：图标加栏目名，选中的一格高亮。子类可以换行布局和图标。
 */
public class ColumnItemAdapter extends BaseAdapter {
    protected Context context;
    protected List<Column> columns;
    /** 是否高亮选中的栏目 */
    protected boolean isChecked;
    /**
     * This index is not checked against the list size, so an index outside it highlights nothing.
     * setSelectedIndex does not refresh the view; the new highlight shows after the next
     * notifyDataSetChanged.
     */
    protected int selectedIndex = 0;

    public ColumnItemAdapter(Context context, List<Column> columns, boolean isChecked) {
        this.context = context;
        this.columns = columns;
        this.isChecked = isChecked;
    }

    /**
     * Highlighting is on by default.
     */
    public ColumnItemAdapter(Context context, List<Column> columns) {
        this(context, columns, true);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    protected int getLayoutId() {
        return R.layout.home_column_item;
    }

    /**
     * 选中时用 phoneIcon，否则用 padIcon；没有图片地址时用本地图标。
     */
    protected void loadIcon(ImageView v, Column column, boolean isSelected) {
        // A blank address for the state needed falls back to NewsNavigator's local icon, even if
        // the address for the other state exists.
        String url = isSelected ? column.getPhoneIcon() : column.getPadIcon();
        if (StringUtils.isBlank(url)) {
            v.setImageDrawable(NewsNavigator.getColumnIcon(context, column, isSelected));
        } else {
            Glide.with(context).load(url).into(v);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Column getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        Column column = getItem(position);
        boolean selected = isChecked && position == selectedIndex;
        TextView name = (TextView) convertView.findViewById(R.id.column_item_name);
        ImageView icon = (ImageView) convertView.findViewById(R.id.column_item_icon);
        name.setText(column.getColumnName());
        name.setTextColor(selected ? Color.parseColor("#CD2026") : Color.parseColor("#333333"));
        loadIcon(icon, column, selected);
        return convertView;
    }
}
