/*
 * Runs a video column list on top of NewsColumnListFragment: it swaps in NewsListAdapter3, uses
 * its own layout and turns the add button off. Once the views are set up, it fills the marquee
 * with up to four article titles. These come from readApp.authorArticles when that cache holds
 * data, or are otherwise fetched through NewsRepository and stored there. The rows behind the
 * titles are kept in videoList, so itemBinder can open the matching article's detail screen by
 * position. VideoPlayerManager is paused in onPause and released in onDestroy.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.NewsRepository;
import com.galvovex.product.home.ui.adapter.NewsListAdapter3;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 视频
 */

public class NewsVideoColumnListFragment extends NewsColumnListFragment {
    /**
     * Opens the detail screen for the row at the clicked position of videoList; positions past its
     * end do nothing.
     */
    private OnItemClickListener<TextView, String> itemBinder = new OnItemClickListener<TextView, String>() {
        @Override
        public void onItemClickListener(TextView textView, String item, final int position) {
            if (videoList.size() > position) {
                HashMap<String, String> map = videoList.get(position);
                String news_id = MapValueUtils.getString(map, "fileId");
                String imageUrl = MapValueUtils.getString(map, "picBig");
                String fullNodeName = MapValueUtils.getString(map, "colName");
                // When a column is set, its full node name replaces the row's colName for the
                // stats and the detail screen.
                if (column != null) {
                    fullNodeName = column.getFullNodeName();
                }

                // Picks the first non-blank image among picBig, picMiddle, picSmall and then
                // colIcon.
                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapValueUtils.getString(map, "picMiddle");
                }

                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapValueUtils.getString(map, "picSmall");
                }

                if (StringUtils.isBlank(imageUrl)) {
                    imageUrl = MapValueUtils.getString(map, "colIcon");
                }

                String extProperty = MapValueUtils.getString(map, "extproperty");
                if (extProperty != null && !StringUtils.isBlank(extProperty)) {
                    extProperty.contains("integral");
                }

                // Click stats, event tracking and the browse task are all recorded before the
                // detail screen starts.
                ArticleClickStat.getInstance(readApp).recordClick(news_id, fullNodeName, false);
                EventTracker.getInstance(readApp).trackClick(news_id, fullNodeName);
                readApp.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
                Intent intent = new Intent();
                Bundle rootBundle = new Bundle();
                rootBundle.putString("imageUrl2", imageUrl);
                rootBundle.putBoolean("isScore", false);
                rootBundle.putBoolean("isMyFocus", false);
                rootBundle.putInt("totalCounter", 27);
                // The row's fileId is passed twice as an int, as theNewsID and as news_id; the
                // stats above used its string form.
                rootBundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
                rootBundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
                rootBundle.putString("fullNodeName", fullNodeName);
                rootBundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
                rootBundle.putString("leftImageUrl", imageUrl);
                rootBundle.putString("theTitle", MapValueUtils.getString(map, "title"));

                rootBundle.putBoolean("scribeArticle", false);

                intent.putExtras(rootBundle);
                intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);

                activity.startActivity(intent);
            }


        }
    };

    /**
     * Rows behind the marquee titles; loadNextPage replaces the whole list.
     */
    private ArrayList<HashMap<String, String>> videoList = new ArrayList<>();

    @Override
    BaseAdapter createAdapter() {

        LogUtil.logInfo(logTag, logTag + "-currentColumn-" + column.toString());
        NewsListAdapter3 newsListAdapter3 = new NewsListAdapter3(activity, newsItems, column, newsListFragment);
        // The adapter doubles as the list's scroll listener, so scroll events reach it.
        newsListFragment.setOnScrollListener(newsListAdapter3);
        return newsListAdapter3;
    }


    @Override
    protected void initViewsAndEvents() {
        showAddButton = false;
        super.initViewsAndEvents();
        newsListFragment.setDividerHeight(0);
        // Marquee data is loaded right after the parent's view setup.
        loadNextPage();
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.news_column_list_fragment3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        VideoPlayerManager.release();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        // The player is paused before the parent's onPause runs.
        VideoPlayerManager.pause();
        super.onPause();
    }


    /**
     * Stops the adapter's video, then pauses and releases the shared player. The cast holds
     * because createAdapter builds a NewsListAdapter3.
     */
    public void insertModules() {
        ((NewsListAdapter3) adapter).stopVideo();
        VideoPlayerManager.pause();
        VideoPlayerManager.release();
    }

    private void loadNextPage() {
        // A non-empty cached map is reused and no request is made.
        if (readApp.authorArticles != null && readApp.authorArticles.size() > 0) {
            videoList = readApp.authorArticles.get("list");

            int i = 0;

            ArrayList<String> authorArticles = new ArrayList<>();
            for (HashMap<String, String> map : videoList) {
                authorArticles.add(map.get("title"));
                i++;
                // Stops after four titles, so 10 rows give 4 titles and 2 rows give 2.
                if (i == 4) {
                    break;
                }
            }
            // Without a marquee the titles are dropped, but videoList is still updated.
            if (marqueeLayout != null) {
                marqueeLayout.setData(authorArticles);
                marqueeLayout.setListener(marqueeListener);

            }
        } else {
            //加载默认的  文章列表
            NewsRepository.getInstance().loadDefaultArticles(new ResultCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    if (!StringUtils.isBlank(response)) {
                        // Parses the response as a map from string keys to lists of string maps;
                        // only its "list" entry is used.
                        Type type = new TypeToken<HashMap<String, ArrayList<HashMap<String, String>>>>() {
                        }.getType();
                        HashMap<String, ArrayList<HashMap<String, String>>> map = GsonUtil.getGson().fromJson(response, type);
                        // A response without "list" is not cached, so the next call requests
                        // again.
                        if (map.get("list") == null)
                            return;
                        // Cached on the application object so later calls skip the request.
                        readApp.authorArticles = map;
                        videoList = map.get("list");

                        int i = 0;

                        ArrayList<String> authorArticles = new ArrayList<String>();
                        for (HashMap<String, String> map2 : videoList) {
                            authorArticles.add(map2.get("title"));
                            i++;
                            if (i == 4) {
                                break;
                            }
                        }
                        if (marqueeLayout != null) {
                            marqueeLayout.setData(authorArticles);
                            marqueeLayout.setListener(marqueeListener);

                        }
                    }

                }

                @Override
                public void onFail(String error) {

                }
            });
        }
    }


}
