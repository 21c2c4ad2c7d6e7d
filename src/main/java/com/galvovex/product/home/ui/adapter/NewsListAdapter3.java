/*
 * Binds article maps to video-column list rows and tracks one inline video as the row currently
 * playing. getView inflates a row, builds a NewsViewHolder and styles it when there is no holder
 * to reuse, then calls bind. bind fills the text and image, wires the row, comment and share
 * clicks, and gives the play icon a VideoClickListener when the item has a video URL.
 * playingPosition, isVideoPlaying and playingVideoPlayer hold the playback state. startPlayback
 * sets them and calls notifyDataSetChanged so bind shows the player only on that row; onScroll,
 * stopVideo and VideoPlayerCallback clear them and release the shared player.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.FullVideoActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.share.ShareManager;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TagTextView;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;

import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表适配器 视频
 */
public class NewsListAdapter3 extends ArrayAdapter<HashMap<String, String>> implements AbsListView.OnScrollListener {
    private final LayoutInflater inflater;

    /**
     * getView reads rows from this field, which is the same list object handed to the ArrayAdapter
     * constructor, so the adapter's count and the items read here come from one list.
     */
    private List<HashMap<String, String>> newsList = null;// 新闻列表
    private Activity activity = null;// 当前活动
    private Column column = null;// 栏目信息
    ReaderApplication application = null;// Application
    /**
     * onScroll reads the visible range from this view rather than from its own arguments.
     */
    ListViewOfNews listView = null;  //判断滚动到的位置

    /**
     * Set by startPlayback and cleared by onScroll, stopVideo and the player callback; onScroll
     * only resets state while this is true.
     */
    private boolean isVideoPlaying;//判断视频是否在播放
    /**
     * -1 means no row is playing; bind compares each row's position with this to decide whether
     * its player stays visible.
     */
    private int playingPosition = -1;//正在播放的视频的位置

    /**
     * Points at the player of the playing row, or null when nothing plays; it is cleared together
     * with playingPosition.
     */
    public VideoSuperPlayer playingVideoPlayer;//正在播放的播放器
    /**
     * Set to true by the comment button and to false by a row click, each time just before
     * openNews runs.
     */
    private boolean isCommentClick = false;// 是否点击了评论按钮

    public NewsListAdapter3(Activity activity, List<HashMap<String, String>> newsList, Column column, ListViewOfNews mLvNews) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter default view.
        super(activity, 0, newsList);
        this.inflater = LayoutInflater.from(activity);
        this.newsList = newsList;
        this.activity = activity;
        this.column = column;
        this.application = ReaderApplication.getInstance();
        this.listView = mLvNews;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A row is built only when there is no view to reuse or the view carries no holder, so
        // findViewById and card styling run once per row view and later binds reuse the tagged
        // holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = this.inflater.inflate(R.layout.newslist_videocolumn_item, parent, false);//视频条目
            NewsViewHolder viewHolder = new NewsViewHolder();
            viewHolder.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            viewHolder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
            viewHolder.readCountView = (TextView) convertView.findViewById(R.id.listvideo_readcount);
            viewHolder.commentCountView = (TextView) convertView.findViewById(R.id.listvideo_commentCount);
            viewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.listvideo_time);
            viewHolder.sourceView = (TextView) convertView.findViewById(R.id.listvideo_source);
            viewHolder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            viewHolder.columnNameView = (TextView) convertView.findViewById(R.id.imagelist_name);

            viewHolder.videoIconView = convertView.findViewById(R.id.video_icon);
            viewHolder.videoPlayer = (VideoSuperPlayer) convertView.findViewById(R.id.item_video_view);
            viewHolder.commentButton = (FrameLayout) convertView.findViewById(R.id.img_btn_commont_viewer);
            viewHolder.shareButton = (ImageView) convertView.findViewById(R.id.video_share_img);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.video_length);

            // Card styling runs only for newly inflated rows, so a change to cardMode or
            // cardMargin reaches only rows created after it.
            applyCardStyle(viewHolder);
            convertView.setTag(viewHolder);
        }
        // 修改字体
        LayoutUtils.applyTypeface(activity, convertView, this.application.getTypeface());
        NewsViewHolder vh = (NewsViewHolder) convertView.getTag();
        // The position is passed so bind can compare it with playingPosition and hand it to the
        // play listener.
        vh.bind(newsList.get(position), activity, convertView, application, position);

        return convertView;
    }


    /**
     * 应用卡片样式
     */
    public void applyCardStyle(NewsViewHolder viewHolder) {
        // Any exception while styling is printed and swallowed, leaving the row with whatever
        // background and margins it already had.
        try {
            // The background drawable is built once per holder and kept in it.
            if (viewHolder.background == null) {
                int defaultColor = activity.getResources().getColor(R.color.background_list);
                int highlightColor = activity.getResources().getColor(R.color.gray);

                // The states and colors arrays pair up by index, so the pressed state maps to
                // background_list and every other state (the empty set) maps to gray.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    int[] color = {defaultColor, highlightColor};

                    int[][] states = new int[2][];
                    states[0] = new int[]{android.R.attr.state_pressed};
                    states[1] = new int[]{};

                    ColorStateList colorList = new ColorStateList(states, color);
                    viewHolder.background = new RippleDrawable(colorList, new
                            ColorDrawable(application.appInitializer.cardBackgroundColor), null);
                } else {
                    // StateListDrawable uses the first state set that matches, so the empty
                    // catch-all with the card color must be added after the focused state.
                    viewHolder.background = new StateListDrawable();

                    ((StateListDrawable) viewHolder.background).addState(new int[]{android.R.attr
                                    .state_focused},
                            activity.getResources().getDrawable(R.color.background_list));
                    ((StateListDrawable) viewHolder.background).addState(new int[]{},
                            new ColorDrawable(application.appInitializer.cardBackgroundColor));

                }

                viewHolder.cardView.setBackgroundDrawable(viewHolder.background);
            }
            if (viewHolder.cardView != null) {
                // LayoutParams are copied from the current ones so width and height are kept; with
                // cardMargin 10 the card gets margins left 10, top 10, right 10, bottom 0, and
                // without card mode all margins are 0.
                if (application.appInitializer.cardMode) {
                    int margin = application.appInitializer.cardMargin;

                    FrameLayout.LayoutParams newParams =
                            new FrameLayout.LayoutParams(viewHolder.cardView.getLayoutParams());
                    //距离
                    newParams.setMargins(margin, margin, margin, 0);
                    viewHolder.cardView.setLayoutParams(newParams);
                } else {
                    FrameLayout.LayoutParams newParams =
                            new FrameLayout.LayoutParams(viewHolder.cardView.getLayoutParams());
                    //间距
                    newParams.setMargins(0, 0, 0, 0);
                    viewHolder.cardView.setLayoutParams(newParams);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // With first visible 5 and last visible 9, a video at positions 4 through 8 keeps playing;
        // any other position counts as scrolled away.
        if (this.playingPosition < this.listView.getFirstVisiblePosition() - 1 || this.playingPosition > this.listView.getLastVisiblePosition() - 1) {
            if (isVideoPlaying) {
                // Playback state is cleared before the refresh, so the rebinding rows see
                // playingPosition -1, hide their players and stop them; the shared player is then
                // released.
                this.playingPosition = -1;
                isVideoPlaying = false;
                this.playingVideoPlayer = null;
                notifyDataSetChanged();
                VideoPlayerManager.release();
            }
        }
    }

    /**
     * An inner (non-static) class, so bind can read playingPosition and activity and call openNews
     * and shareNews on the adapter.
     */
    class NewsViewHolder {
        // 背景
        Drawable background = null;
        // 标题
        TextView titleView = null;
        // 图片
        ImageView imageView = null;
        // 摘要
        TextView abstractView = null;
        // 发表时间
        TextView publishTimeView = null;
        // 阅读数
        TextView readCountView = null;
        // 评论数
        TextView commentCountView = null;
        // 来源
        TextView sourceView = null;
        // 标签
        TagTextView tagView = null;
        // 卡片式
        LinearLayout cardView = null;
        //视频播放
        VideoSuperPlayer videoPlayer = null;
        //视频中间播放按钮
        View videoIconView = null;
        //评论按钮
        View commentButton = null;
        //分享按钮
        ImageView shareButton = null;
        //视频时长
        TextView durationView = null;
        //栏目
        TextView columnNameView = null;

        public void bind(HashMap<String, String> item, Context context, View convertView, ReaderApplication application, int position) {

            final HashMap<String, String> news = item;

            String heading = MapValueUtils.getString(news, "title");
            String tag = MapValueUtils.getString(news, "tag");

            //显示标题
            titleView.setText(heading);

            if (tagView != null) {
                if (!StringUtils.isBlank("")) {
                    tagView.setText("");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                }
            }

            // 加载图片
            final String imageUrl = pickImageUrl(news);
            if (StringUtils.isBlank(imageUrl) || imageView == null) {
                Glide.with(context).load("").centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                        .placeholder(R.drawable.nflogo).into(imageView);
            } else {
                // The placeholder is set first so a recycled row does not keep showing the
                // previous item's picture while the new one loads.
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.nflogo);
                if (!StringUtils.isBlank(imageUrl)) {
                    Log.d("lcy", "NewsAdapter imageUrl == " + imageUrl);
                    // In no-image mode a picture loads only while Wi-Fi is connected; without
                    // Wi-Fi the row keeps the logo placeholder.
                    if (application.appInitializer.noImageMode) {
                        if (application.appInitializer.wifiConnected) {
                            Glide.with(context).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                                    .placeholder(R.drawable.nflogo).into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                                .placeholder(R.drawable.nflogo).into(imageView);
                    }
                }
            }


            // Each call hides its view when the value is blank, so a recycled row does not keep
            // another item's time, count, source or duration.
            setMetaText(publishTimeView, 0, news);
            setMetaText(readCountView, 2, news);
            setMetaText(sourceView, 3, news);
            setMetaText(commentCountView, 1, news);
            setMetaText(durationView, 5, news);

            if (columnNameView != null){
                // The column name is a path split on "~" and only its last part is shown; "A~B~C"
                // shows "C", and "A~B~" shows "B" because split drops trailing empty parts.
                String columnName = news.get("colName");
                if (columnName != null){
                    String[] split = columnName.split("~");
                    columnName = split[split.length - 1];
                }
                columnNameView.setText(columnName);
            }

            // Item布局的点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These listeners are replaced on every bind, so a recycled row opens,
                    // comments on or shares the item it currently shows.
                    isCommentClick = false;
                    openNews(titleView, abstractView, news, imageUrl);
                }
            });
            // 评论点击
            commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCommentClick = true;
                    openNews(titleView, abstractView, news, imageUrl);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share goes out with no platform name, and the picked picture URL is used
                    // as the share image.
                    shareNews(news, null, imageUrl);
                }
            });

            // Marking as read happens during bind, so it runs each time the row is displayed; a
            // failure is printed and ignored.
            if (ArticleReadHelper.isReadEnabled(context)) {
                try {
                    ArticleReadHelper.markAsRead(activity, context, MapValueUtils.getInt(news, "fileId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 视频链接
            String videoUrl = news.get("videoUrl");
            // The duration view keeps the visibility setMetaText chose for it. The play icon shows
            // when there is a video and is removed (GONE) when there is none.
            if (!StringUtils.isBlank(videoUrl)) {
                videoIconView.setVisibility(View.VISIBLE);
                // The listener carries this row's position and URL, and the play icon is passed
                // along so the player callback can show it again when playback ends.
                VideoClickListener clickListener = new VideoClickListener(videoIconView, videoPlayer, position, videoUrl);
                videoIconView.setOnClickListener(clickListener);
            } else {
                videoIconView.setVisibility(View.GONE);
            }

            // Only the row at playingPosition keeps its player visible; every other row hides and
            // stops its player, which covers a player view recycled from the playing row to a
            // different position.
            if (NewsListAdapter3.this.playingPosition == position) {
                videoPlayer.setVisibility(View.VISIBLE);
            } else {
                videoPlayer.setVisibility(View.GONE);
                videoPlayer.stop();
            }
        }

        //显示新闻条目的一些数据（0时间，1评论量，2点击量，3来源，5时长）
        public void setMetaText(TextView view, int metaId, HashMap<String, String> data) {
            String metaText = null;
            // Ids outside 0, 1, 2, 3 and 5 leave metaText null, which hides the view.
            switch (metaId) {
                case 0:
                    String time = MapValueUtils.getString(data, "publishtime");
                    metaText = DateUtils.formatDate(time);
                    break;
                case 1:
                    String countDiscuss = MapValueUtils.getString(data, "countDiscuss");
                    metaText = countDiscuss;
                    break;
                case 2:
                    metaText = NewsNavigator.formatCount(MapValueUtils.getString(data, "countClick"));
                    break;
                case 3:
                    String source = MapValueUtils.getString(data, "source");
                    // A blank source falls back to the app name from resources.
                    if (StringUtils.isBlank(source)) {
                        source = activity.getResources().getString(R.string.app_name);
                    }
                    metaText = source;
                    break;
                case 5:
                    int duration = MapValueUtils.getInt(data, "duration");
                    // A duration of 0 or less leaves metaText null, so the duration label is
                    // hidden.
                    if (duration > 0) {
                        metaText = DateUtils.formatDuration(duration);
                    }
                    break;
            }

            if (view != null) {
                if (!StringUtils.isBlank(metaText)) {
                    view.setText(metaText);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }

        public NewsViewHolder() {

        }

        /**
         * Picks the first non-blank of picBig, picMiddle and picSmall; with picBig blank and
         * picMiddle "m.jpg" it returns "m.jpg", and if all three are blank it returns picSmall's
         * value.
         */
        String pickImageUrl(HashMap<String, String> article) {
            String imageUrl = MapValueUtils.getString(article, "picBig");
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapValueUtils.getString(article, "picMiddle");
            }
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapValueUtils.getString(article, "picSmall");
            }
            return imageUrl;
        }
    }

    /**
     * The title, abstract and URL arguments are not used; the item map itself is recorded, flagged
     * and passed to the navigator.
     */
    protected void openNews(TextView txtTitle, TextView txtAbstract, HashMap<String, String> item, String shareUrl) {
        try {
            ReadRecordUtil.saveRecord(item);
            // The flag is written into the list's own map, so it stays on that item for later
            // binds and later opens.
            item.put("baige","1");
            // Only ActivityNotFoundException is caught and ignored; any other exception from
            // saving or opening reaches the caller.
            NewsNavigator.openArticle(activity, this.application, item, null, "", 0, "");
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 分享新闻
     */

    private void shareNews(final HashMap<String, String> mArticle, String pltName, String image_icon) {
        // A null article does nothing; otherwise the column given to the constructor must be
        // non-null, because its full node name labels the share statistics.
        if (mArticle != null) {
            int fileId = MapValueUtils.getInt(mArticle, "fileId");
            String columnName = column.getFullNodeName();
            // For example, fileId 123 with siteId 1 gives baigeUrl + "/123?site1".
            String newsLink = application.baigeUrl + "/" + fileId + "?site" + ReaderApplication.siteId;
            String subTitle = mArticle.get("subtitle");
            String title = mArticle.get("title");
            // 数据统计
            ArticleClickStat.getInstance(application).recordShare(fileId + "", columnName);
            EventTracker.getInstance(application).trackShare(fileId + "", columnName);
            try {
                if (subTitle != null)
                    subTitle = subTitle.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShareManager.getInstance(activity).share(title, subTitle, "", image_icon, newsLink, pltName);

        }
    }

    /**
     * Clears the playback state and releases the shared player unconditionally, unlike onScroll,
     * which does it only when the playing row has left the visible range.
     */
    public void stopVideo() {
        this.playingPosition = -1;
        isVideoPlaying = false;
        this.playingVideoPlayer = null;
        notifyDataSetChanged();
        VideoPlayerManager.release();
    }


    /**
     * Created per bind for rows that have a video URL; it keeps that row's position, player, play
     * icon and URL for when the icon is tapped.
     */
    class VideoClickListener implements View.OnClickListener {
        int position;
        VideoSuperPlayer player;
        View view;
        String videoUrl;

        public VideoClickListener(View view, VideoSuperPlayer player, int position, String videoUrl) {
            this.position = position;
            this.player = player;
            this.view = view;
            this.videoUrl = videoUrl;
        }


        @Override
        public void onClick(View view) {
            // On Wi-Fi playback starts at once; otherwise a dialog warns about mobile data use,
            // and only its positive button starts playback, since the negative button has no
            // callback.
            if (application.appInitializer.wifiConnected) {
                startPlayback();
            } else {
                new MaterialDialog.Builder(activity)
                        .title("流量使用提示")
                        .content("当前网络无Wi-Fi，继续播放可能会被运营商收取流量费用")
                        .negativeText("停止播放")
                        .positiveText("继续播放")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                startPlayback();
                            }
                        })
                        .show();
            }
        }

        public void startPlayback() {
            // The shared manager is released before a player is taken from it, so the previous
            // row's playback ends before this one starts.
            VideoPlayerManager.release();

            NewsListAdapter3.this.playingPosition = position;
            isVideoPlaying = true;
            playingVideoPlayer = player;
            player.setVisibility(View.VISIBLE);
            // Playback starts from offset 0 using the player obtained from VideoPlayerManager.
            player.play(VideoPlayerManager.getPlayer(), videoUrl, 0, false);                                                   //播放地址
            player.setVideoPlayCallback(new VideoPlayerCallback(view, player, videoUrl));

            // The refresh makes bind hide and stop the players of every row except the one at the
            // new playingPosition.
            notifyDataSetChanged();
        }
    }

    /*
    默认播放器回调
     */
    class VideoPlayerCallback implements VideoSuperPlayer.VideoPlayCallback {
        /**
         * The play icon of the row, shown again when playback ends.
         */
        View coverView;
        String videoUrl;
        VideoSuperPlayer player;

        /**
         * @param coverView   播放按钮，播放后需要隐藏
         * @param player      播放器，暂停后需要隐藏
         * @param videoUrl    URL地址
         */
        public VideoPlayerCallback(View coverView, VideoSuperPlayer player, String videoUrl) {
            this.coverView = coverView;
            this.videoUrl = videoUrl;
            this.player = player;
        }

        @Override
        public void onComplete() {
            resetPlayback();
        }

        @Override
        public void onFullScreen() {
            // Full screen opens only while the activity's requested orientation is portrait; the
            // URL and the current playback position go along as extras, with request code 1 for
            // the result.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                Intent intent = new Intent(new Intent(activity, FullVideoActivity.class));
                intent.putExtra("video", videoUrl);
                intent.putExtra("position", player.getCurrentPosition());
                activity.startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onStop() {
            resetPlayback();
        }

        /**
         * Clears the adapter's playback state and releases the shared player, then updates this
         * row's views directly, without notifyDataSetChanged: the play icon is shown again and the
         * player is hidden.
         */
        private void resetPlayback() {
            isVideoPlaying = false;
            playingVideoPlayer = null;
            playingPosition = -1;
            player.stop();
            VideoPlayerManager.release();
            coverView.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }
    }

}
