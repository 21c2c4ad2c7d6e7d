/*
 * Shows a column through NewsAdapter2 on layout news_column_list_fragment5, toggling an empty
 * state (titleName plus nodata) by the size of the top-list data. Unlike the video variants it
 * does no player handling; onResume and onPause only defer to the parent.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.adapter.NewsAdapter2;
import com.galvovex.product.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 微视频列表
 */
public class NewsVideoColumnListFragmentTuji extends NewsColumnListFragment {

    @Bind(R.id.myquiz_prepare_ll)
    TextView titleName;
    @Bind(R.id.nodata)
    View nodata;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        newsListFragment.setDividerHeight(0);
        news_home_add_im.setVisibility(View.GONE);
    }

    @Override
    BaseAdapter createAdapter() {
        LogUtil.logInfo(TAG, TAG + "-currentColumn-" + column.toString());

        // NewsAdapter2 is built over the parent's newsItems and also receives the list's scroll
        // events.
        NewsAdapter2 adapter = new NewsAdapter2(activity, newsItems, column, newsListFragment);
        newsListFragment.setOnScrollListener(adapter);

        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus after the parent teardown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showAllModules(ArrayList<HashMap<String, String>> topListData, ArrayList<HashMap<String, String>> listData, List<InsertModuleBean> moduleData) {

        // With at least one top item, the parent renders all modules and both empty views are
        // hidden. With none, both are shown and the parent is skipped, even if listData has rows.
        if (topListData != null && topListData.size() > 0) {
            super.showAllModules(topListData, listData, moduleData);
            // The null checks allow calls before binding, or after the binder's unbind has set
            // these fields to null.
            if (nodata != null) {
                nodata.setVisibility(View.GONE);
            }
            if (titleName != null) {
                titleName.setVisibility(View.GONE);
                titleName.setText("暂无内容");
            }
        } else {
            if (nodata != null) {
                nodata.setVisibility(View.VISIBLE);
            }
            if (titleName != null) {
                titleName.setVisibility(View.VISIBLE);
                titleName.setText("暂无内容");
            }
        }
    }

    @Override
    public void showTopModules(ArrayList<HashMap<String, String>> topListData) {
        // topListData must be non-null here; an empty list skips the parent and hides nodata.
        if (topListData.size() > 0) {
            super.showTopModules(topListData);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment5;
    }
}
