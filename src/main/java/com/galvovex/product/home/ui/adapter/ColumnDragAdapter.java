/*
 * Adapts the list of chosen columns for the drag grid of the column editor, and moves deleted
 * columns to the spare list. The static currentPage and isEditing are shared by every instance and
 * are read in getView to set the highlight and the delete marks. After a drag, onItemMoved turns
 * on edit mode and moves the highlight. A delete tap calls removeColumn, which keeps currentPage
 * on the same column where it can, tells the callback, writes both lists to CacheManager, and
 * refreshes this grid, the spare adapter and the lower grid view.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.bean.Column;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.view.CustomGridView;

import java.util.ArrayList;

/**
 * 栏目编辑弹窗上方可拖动的已选栏目。前 fixedCount 个栏目固定；编辑状态下其余栏目显示删除标记，
 * 点它把栏目移回备选栏目。
 */
public class ColumnDragAdapter extends BaseAdapter {
    /** 当前显示的栏目页，高亮显示 */
    public static int currentPage = 0;
    /** 是否在编辑（拖动 / 删除）状态 */
    public static boolean isEditing = false;

    /**
     * Implemented by the editor's host; only onColumnChosen and setColumnsChanged must be written,
     * because the other three methods have empty defaults.
     */
    public interface ColumnAdapterCallback {
        /** 选中一个栏目并关闭弹窗 */
        void onColumnChosen(int position);

        void setColumnsChanged(boolean changed);

        default void onColumnsRestored() {
        }

        default void onColumnsReset() {
        }

        default void onEditCancelled() {
        }
    }

    private Context context;
    /**
     * Part of the cache key, together with the site id, so each attId keeps its own saved columns.
     */
    private int attId;
    private ColumnAdapterCallback callback;
    /**
     * Positions below this count cannot be deleted and are drawn grey.
     */
    private int fixedCount;
    private ArrayList<Column> selected = new ArrayList<>();
    private ArrayList<Column> unselected = new ArrayList<>();
    private ColumnGridAdapter unselectedAdapter;
    private CustomGridView underGridView;

    public ColumnDragAdapter(Context context, int attId, ColumnAdapterCallback callback, int fixedCount) {
        this.context = context;
        this.attId = attId;
        this.callback = callback;
        this.fixedCount = fixedCount;
    }

    /**
     * The lists are kept by reference, so removeColumn changes the caller's lists; null becomes a
     * new empty list.
     */
    public void setColumns(ArrayList<Column> selected, ArrayList<Column> unselected) {
        this.selected = selected == null ? new ArrayList<Column>() : selected;
        this.unselected = unselected == null ? new ArrayList<Column>() : unselected;
    }

    public void setUnselectedAdapter(ColumnGridAdapter adapter) {
        this.unselectedAdapter = adapter;
    }

    public void setUnderGridView(CustomGridView gridView) {
        this.underGridView = gridView;
    }

    /** 拖动结束：当前页跟着被拖动的栏目走，并进入编辑状态 */
    public void onItemMoved(int newPosition) {
        isEditing = true;
        // An out-of-range position still turns on edit mode but leaves the highlight where it was.
        if (newPosition >= 0 && newPosition < selected.size()) {
            currentPage = newPosition;
        }
        notifyDataSetChanged();
    }

    /**
     * The key is prefix + attId + "_siteID_" + siteId, for example
     * "cache_selected_columns_3_siteID_1" for attId 3 and site 1; the list is copied into the
     * stored response.
     */
    private void save(String prefix, ArrayList<Column> columns) {
        ColumnsResponse response = new ColumnsResponse();
        response.columns = new ArrayList<>(columns);
        CacheManager.getInstance(context).put(prefix + attId + "_siteID_" + ReaderApplication.siteId, response);
    }

    @Override
    public int getCount() {
        return selected.size();
    }

    @Override
    public Column getItem(int position) {
        return selected.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_column_edit_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.column_item_name);
        View delete = convertView.findViewById(R.id.column_item_delete);
        name.setText(getItem(position).getColumnName());
        // For example, with fixedCount 2, positions 0 and 1 are grey and never show the delete
        // mark; the current page is red whether it is fixed or not.
        boolean fixed = position < fixedCount;
        name.setTextColor(position == currentPage ? Color.parseColor("#CD2026") : (fixed ? Color.GRAY : Color.parseColor("#333333")));
        delete.setVisibility(isEditing && !fixed ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, so a recycled view deletes the position it now
        // shows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeColumn(position);
            }
        });
        return convertView;
    }

    private void removeColumn(int position) {
        // Fixed columns and out-of-range positions are ignored.
        if (position < fixedCount || position >= selected.size()) {
            return;
        }
        Column column = selected.remove(position);
        unselected.add(column);
        // Keeps the highlight on the same column: with currentPage 4, removing position 2 moves it
        // to 3. Removing the current column or a later one leaves it in place unless it now points
        // past the end; for example, removing the last of 5 columns while currentPage is 4 sets it
        // to 3.
        if (position < currentPage) {
            currentPage--;
        } else if (currentPage >= selected.size()) {
            currentPage = selected.size() - 1;
        }
        callback.setColumnsChanged(true);
        // 与添加、拖动一样保存已选、备选栏目，下次启动读回
        save("cache_selected_columns_", selected);
        save("cache_unselected_columns_", unselected);
        notifyDataSetChanged();
        // The spare-column adapter and the lower grid are refreshed only if they were set.
        if (unselectedAdapter != null) {
            unselectedAdapter.notifyDataSetChanged();
        }
        if (underGridView != null) {
            underGridView.invalidateViews();
        }
    }
}
