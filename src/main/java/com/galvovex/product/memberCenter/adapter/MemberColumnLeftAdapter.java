/*
 * Left-column form of MemberColumnAdapter. It passes false as isChecked and uses its own row
 * layout, and the icon loading stays the same.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.List;

public class MemberColumnLeftAdapter extends MemberColumnAdapter {
    public MemberColumnLeftAdapter(Context context, List<Column> list) {
        super(context, list,false);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.member_column_list_item_left;
    }

}
