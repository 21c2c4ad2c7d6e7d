/*
 * Grid form of MemberColumnAdapter. It keeps the same icon loading and an isChecked of true, and
 * changes only the row layout.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.List;

public class MemberColumnGridAdapter extends MemberColumnAdapter {
    public MemberColumnGridAdapter(Context context, List<Column> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_column_list_item_grid;
    }

}
