/*
 * Opens a full-screen column page for a column known only by its style and name. start builds a
 * bare Column from those two values and passes it, with the name, as extras to this activity,
 * which takes its behaviour from ColumnFragmentActivity2.
 */
package com.galvovex.product.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.product.bean.Column;

/**
 * 全屏显示一个栏目（与 ColumnFragmentActivity2 相同）。start 按栏目样式和名称直接打开一个栏目页，
 * 例如离线下载（308）。
 */
public class ColumnFragmentActivity extends ColumnFragmentActivity2 {

    public static void start(Context context, int columnStyle, String columnName) {
        Column column = new Column();
        column.setColumnName(columnName);
        // The style is stored as a string, so an int such as 308 becomes "308"; the column carries
        // no id.
        column.setColumnStyle(columnStyle + "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        // The name is sent twice, inside the serialized column and as its own "columnName" extra.
        bundle.putString("columnName", columnName);
        Intent intent = new Intent(context, ColumnFragmentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
