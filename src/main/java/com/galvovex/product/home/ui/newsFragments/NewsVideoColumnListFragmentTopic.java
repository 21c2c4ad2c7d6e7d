/*
 * Shows a topic column as a video list with NewsListAdapter3 on layout news_column_list_fragment5.
 * It switches between the list and an empty state (titleName plus nodata) depending on whether any
 * top-list data arrived. Playback through the shared VideoPlayerManager follows the lifecycle: it
 * pauses in onPause, resumes on the adapter's current player in onResume, and is released in
 * onDestroy.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.adapter.NewsListAdapter3;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.widget.listvideo.VideoMediaController;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewsVideoColumnListFragmentTopic extends NewsColumnListFragment {
    @Bind(R.id.myquiz_prepare_ll)
    TextView titleName;
    @Bind(R.id.nodata)
    View nodata;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        newsListFragment.setDividerHeight(0);
        // news_home_add_im is inherited, so it is hidden only after the parent setup has run.
        news_home_add_im.setVisibility(View.GONE);
    }

    @Override
    BaseAdapter createAdapter() {
        LogUtil.logInfo(TAG, TAG + "-currentColumn-" + column.toString());

        // The adapter doubles as the list's scroll listener.
        NewsListAdapter3 adapter = new NewsListAdapter3(activity, newsItems, column, newsListFragment);
        newsListFragment.setOnScrollListener(adapter);

        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VideoPlayerManager.release();
    }

    @Override
    public void onResume() {
        try {
            // A missing adapter or a missing current player throws here; the catch lets resume
            // still reach super.onResume.
            VideoSuperPlayer playingVideoPlayer = ((NewsListAdapter3) adapter).playingVideoPlayer;
            VideoPlayerManager.getInstance().setSurface(playingVideoPlayer.surface);
            VideoPlayerManager.start();
            playingVideoPlayer.mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void showAllModules(ArrayList<HashMap<String, String>> topListData, ArrayList<HashMap<String, String>> listData, List<InsertModuleBean> moduleData) {
        // Only non-empty top-list data counts as content. For example, an empty topListData shows
        // the empty text and nodata even when listData has rows, and the parent is not called at
        // all in that case.
        if (topListData != null && topListData.size() > 0) {
            titleName.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
            super.showAllModules(topListData, listData, moduleData);
        } else {
            titleName.setVisibility(View.VISIBLE);
            titleName.setText("暂无内容");
            nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        VideoPlayerManager.pause();
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.news_column_list_fragment5;
    }
}
