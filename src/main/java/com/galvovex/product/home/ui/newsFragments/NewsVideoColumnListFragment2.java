/*
 * Shows a column's news as a video list. It reuses the parent column-list fragment for loading and
 * layout, swaps in NewsListAdapter3, and also registers that adapter as the list's scroll
 * listener. The shared VideoPlayerManager follows the fragment lifecycle: it pauses in onPause,
 * resumes on the adapter's current player in onResume, and is released in onDestroy. A
 * click-listener field turns a row of newsItems2 into extras for the news detail activity,
 * recording the click in statistics before starting it.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.home.ui.adapter.NewsListAdapter3;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.widget.listvideo.VideoMediaController;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;
import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 微视频列表2
 */
public class NewsVideoColumnListFragment2 extends NewsColumnListFragment {

    /**
     * Rows that itemBinder reads by position; each row is a map of string fields looked up by keys
     * such as fileId, title, colName and the pic keys.
     */
    private ArrayList<HashMap<String, String>> newsItems2 = new ArrayList<>();
    /**
     * Only the position argument selects the row; the text view and data arguments are not read.
     */
    private OnItemClickListener<TextView, String> itemBinder = new OnItemClickListener<TextView, String>() {
        @Override
        public void onItemClickListener(TextView textView, final String data, int position) {
            // A position at or past the end of newsItems2 is ignored, so a stale index does
            // nothing instead of throwing.
            if (newsItems2.size() > position) {
                final HashMap<String, String> news = newsItems2.get(position);
                final String colName = MapValueUtils.getString(news, "colName");
                // The row's colName is only the fallback: whenever column is set, its full node
                // name replaces it.
                String columnName = colName;
                if (column != null) {
                    columnName = column.getFullNodeName();
                }
                final String fileId = MapValueUtils.getString(news, "fileId");
                // Takes the first non-blank of picBig, picMiddle, picSmall, then colIcon; for
                // example, a row with a blank picBig and a set picMiddle uses picMiddle. If all
                // four are blank, imageUrl keeps the last lookup's result.
                String imageUrl = MapValueUtils.getString(news, "picBig");
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapValueUtils.getString(news, "picMiddle");
                }
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapValueUtils.getString(news, "picSmall");
                }
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapValueUtils.getString(news, "colIcon");
                }
                final String extProperty = MapValueUtils.getString(news, "extproperty");

                if (extProperty != null && !StringUtils.isBlank(extProperty)) {
                    if (extProperty.contains("integral")) {
                    }
                }
                // Click statistics, event tracking and the browse-news task are all recorded
                // before navigation, keyed by fileId and the resolved columnName.
                ArticleClickStat.getInstance(readerApplication).recordClick(fileId, columnName, false);
                EventTracker.getInstance(readerApplication).trackClick(fileId, columnName);
                readerApplication.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // imageUrl is sent under both imageUrl2 and leftImageUrl. fileId is read as an int
                // for theNewsID and news_id, but as a string for the statistics calls above.
                bundle.putString("imageUrl2", imageUrl);
                bundle.putBoolean("isScore", false);
                bundle.putBoolean("isMyFocus", false);
                bundle.putInt("totalCounter", 27);
                bundle.putInt("theNewsID", MapValueUtils.getInt(news, "fileId"));
                bundle.putInt("countPraise", MapValueUtils.getInt(news, "countPraise"));
                bundle.putString("fullNodeName", columnName);
                bundle.putInt("news_id", MapValueUtils.getInt(news, "fileId"));
                bundle.putString("leftImageUrl", imageUrl);
                bundle.putString("theTitle", MapValueUtils.getString(news, "title"));
                bundle.putBoolean("scribeArticle", false);

                intent.putExtras(bundle);
                intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                activity.startActivity(intent);
            }

        }
    };

    @Override
    protected void initViewsAndEvents() {
        // Set before the parent's setup runs, so that setup already sees false.
        showAddButton = false;
        super.initViewsAndEvents();

        newsListFragment.setDividerHeight(0);
        thirdColummBg.setVisibility(View.GONE);
        // The same flag is set again in loadData, just before the parent load runs.
        column.isBaigeSubColumn = true;
        thirdColummBg.setVisibility(View.GONE);
    }

    @Override
    BaseAdapter createAdapter() {
        // column must be non-null by now, because toString is called on it.
        LogUtil.logInfo(TAG, TAG + "-currentColumn-" + column.toString());

        // The adapter is built over the parent's newsItems, not newsItems2, and also receives the
        // list's scroll events.
        NewsListAdapter3 adapter = new NewsListAdapter3(activity, newsItems, column, newsListFragment);
        newsListFragment.setOnScrollListener(adapter);

        return adapter;
    }

    @Override
    protected void loadData() {
        column.isBaigeSubColumn = true;
        super.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the parent teardown, this unregisters from the default EventBus and releases the
        // shared player, so no video outlives the fragment.
        EventBus.getDefault().unregister(this);
        VideoPlayerManager.release();
    }

    @Override
    public void onResume() {
        // Any failure here, such as no adapter yet or a null playingVideoPlayer, is caught and
        // printed, so resume still reaches super.onResume.
        try {
            VideoSuperPlayer playingVideoPlayer = ((NewsListAdapter3) adapter).playingVideoPlayer;
            // The playing item's surface is reattached before start, and its controller is then
            // marked as playing so its controls match.
            VideoPlayerManager.getInstance().setSurface(playingVideoPlayer.surface);
            VideoPlayerManager.start();
            playingVideoPlayer.mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pauses the shared player before the parent pause; onResume restarts it.
        VideoPlayerManager.pause();
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment4;
    }
}
