/*
 * A NewsAdapter that takes its column id from the given column, and whose data can be replaced
 * together with that column.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专栏（推荐，样式 214）列表：按普通新闻行显示，换数据时连栏目一起换。
 */
public class SpecialColumnAdapter extends NewsAdapter {

    public SpecialColumnAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int parentColumnId, String parentColumnName,
                                int topNum, int parentStyle, int columnStyle, Column column, NewsColumnListFragment fragment) {
        // A null column gives column id 0.
        super(activity, data, parentColumnId, parentColumnName, parentStyle, column == null ? 0 : column.getColumnId(), columnStyle, column, fragment);
    }

    public void setData(ArrayList<HashMap<String, String>> data, Column column) {
        // Delegates to the inherited setDataWithColumn so the rows and the column change together.
        setDataWithColumn(data, column);
    }
}
