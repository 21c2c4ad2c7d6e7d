/*
 * Adapts the spare columns for the lower grid of the column editor, showing each column's name
 * after a "+ " prefix.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;

/**
 * 栏目编辑弹窗下方的备选栏目，点击后加入已选栏目。
 */
public class ColumnGridAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<Column> columns = new ArrayList<>();

    public ColumnGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so outside changes show after the next notify; null becomes
     * an empty list.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns == null ? new ArrayList<Column>() : columns;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columns.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.home_column_edit_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.column_item_name);
        name.setText("+ " + getItem(position).getColumnName());
        // These rows share the drag grid's item layout, so the delete mark has to be hidden on
        // every bind.
        convertView.findViewById(R.id.column_item_delete).setVisibility(View.GONE);
        return convertView;
    }
}
