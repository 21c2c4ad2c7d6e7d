/*
 * Shows one column's content fragment in a full-screen activity that has a title bar and a back
 * button. readExtras keeps the incoming Bundle, and initData reads the serialized Column under the
 * key "column" from it, so it depends on readExtras having run first. initFragment then reuses or
 * creates the fragment in fl_member_center_container. Only after that is the title bar configured,
 * because the fragment's type decides whether the column name is shown or the bar is hidden.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;

public class ColumnFragmentActivity2 extends BaseActivity {
    /**
     * Holds the Bundle from readExtras. It is also handed to a newly created fragment as its
     * arguments, so that fragment sees the same "column" entry.
     */
    private Bundle arguments=null;

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;

    @Bind(R.id.title_submit)
    TextView rightBtn;


    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    @Bind(R.id.view_btn_left)
    LinearLayout bactT;

    private Column column;
    private FragmentManager fragmentManager;
    private Fragment fragment;
    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen2;
    }
    @Override
    protected void initOthers() {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }
    @Override
    protected void readExtras(Bundle savedInstanceState) {    arguments=savedInstanceState;    }
    @Override
    protected String getActivityTitle() {
        return "个人中心";
    }

    @Override
    protected void initListeners() {
        bactT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }




    @Override
    protected void initData() {
        column = (Column) arguments.getSerializable("column");
        fragmentManager = getSupportFragmentManager();
        initFragment();

        if (isNotTabPager()) {
            showColumnTitle();
        }else {
            hideTitleBar();
        }
    }
    private void hideTitleBar() {
        title_bar_layout.setVisibility(View.GONE);
    }
    private boolean isNotTabPager() {
        return !(fragment instanceof TabViewPagerFargment);
    }

    private void showColumnTitle() {
        String columnName = column.getColumnName();

        tvHomeTitle.setText(columnName);
    }
    private void initFragment() {
        // A fragment already in the container, such as one the FragmentManager restored after
        // recreation, is kept, so a second one is not added on top of it.
        fragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if (fragment == null) {
            //创建新的fragment实例
            fragment = com.galvovex.product.util.NewsNavigator.createColumnFragment(column, null);

            //加入到主界面
            if (fragment != null) {
                // When createColumnFragment returns null, nothing is added and fragment stays
                // null. isNotTabPager then returns true, so the column name is shown.
                fragment.setArguments(arguments);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fl_member_center_container, fragment).commit();
            }

        }
    }



    @Override
    public boolean isSwipeAllowed(float fromX, float toX) {
        // Swiping is refused only for style indexes 301 and 1000001. For example, 301 gives false
        // and 5 gives true; fromX and toX are not consulted.
        int i = column.getColumnStyleIndex();
        return  i!= 301 && i != 1000001;
    }

}
