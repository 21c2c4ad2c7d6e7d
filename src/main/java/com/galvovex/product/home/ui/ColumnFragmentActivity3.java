/*
 * Hosts one topic fragment for a Column under a full-screen title bar whose back button finishes
 * the activity. The Bundle kept by readExtras supplies the "column" entry that initData reads, and
 * initFragment then fills fl_member_center_container. The fragment's type decides whether the
 * title shows the column name or the whole bar is hidden. start builds the launching Intent with
 * that same key.
 */
package com.galvovex.product.home.ui;

import android.content.Context;
import android.content.Intent;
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

/**
 * Same flow as ColumnFragmentActivity2, but its fragment comes from createTopicFragment, and
 * it offers a start helper.
 */
public class ColumnFragmentActivity3 extends BaseActivity {
    /**
     * Shared by initData, which reads the column from it, and initFragment, which passes it on as
     * a new fragment's arguments.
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
        // The back area in the title bar only finishes the activity.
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

        // A null fragment is not a TabViewPagerFargment either, so in that case the column name is
        // shown.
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
        // Looks in the container first, so an existing fragment is reused instead of a duplicate
        // being added.
        fragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if (fragment == null) {
            //创建新的fragment实例
            fragment = com.galvovex.product.util.NewsNavigator.createTopicFragment(column, null);

            //加入到主界面
            if (fragment != null) {
                // Only a non-null result is attached. With null, the container stays empty and the
                // title bar still shows the column name.
                fragment.setArguments(arguments);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fl_member_center_container, fragment).commit();
            }

        }
    }

    /**
     * Puts the column under "column", the key initData reads, and starts this activity from the
     * given context.
     */
    public static void start(Context context,Column column){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("column", column);
        intent.putExtras(bundle);
        intent.setClass(context, ColumnFragmentActivity3.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isSwipeAllowed(float fromX, float toX) {
        // Swiping is allowed for every style index except 301 and 1000001; the swipe coordinates
        // are ignored.
        int i = column.getColumnStyleIndex();
        return  i!= 301 && i != 1000001;
    }

}
