/*
 * Specializes ColumnItemAdapter for member-center column lists. It supplies the row layout and
 * loads each column's phone icon with Glide. The two-argument constructor passes true as
 * isChecked, and the three-argument one passes the caller's value on. Subclasses change only the
 * layout or that flag.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;

import java.util.List;

public class MemberColumnAdapter extends ColumnItemAdapter {
    public MemberColumnAdapter(Context context, List<Column> list) {
        super(context, list, true);
    }

    public MemberColumnAdapter(Context context, List<Column> list, boolean isChecked) {
        super(context, list, isChecked);
    }

    /**
     * A null or blank icon URL skips loading and leaves the ImageView as it is. isSelected is not
     * used.
     */
    @Override
    protected void loadIcon(ImageView v, Column column, boolean isSelected) {
        String phoneIcon=column.getPhoneIcon();
        if (!StringUtils.isBlank(phoneIcon)) Glide.with(context).load(phoneIcon).centerCrop().priority(Priority.IMMEDIATE).into(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_column_list_item_membercenter;
    }
}
