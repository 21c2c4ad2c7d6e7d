/*
 * Binds a list of article rows, each a HashMap of string fields, into one shared row layout and
 * opens a matching screen when a row is tapped. getView fills the title, abstract, time, counts
 * and picture from the row's map and attaches a click listener that calls openArticle. openArticle
 * ignores rapid repeat taps, saves a read record, classifies the row with resolveItemType from its
 * articleType and bigPic fields, and hands off to one open method per kind: video, special topic,
 * live, ad link, image gallery or plain news detail. Each open method logs the click through
 * EventTracker and submits a browse task before navigating from hostContext. The isIntegral and
 * specialNodeId fields are overwritten by each call that uses them.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.util.TaskSubmitUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Serves every row with one view type and one layout, and uses row positions as item ids.
 */
public class NewsListAdapter2 implements ListAdapter {


    // 多种item要加点类型
    // 【nomal】
    final int TYPE_NEWS = 1;
    /**
     * Big-picture variants are chosen only when the row's bigPic parses to 1; see resolveItemType.
     */
    final int TYPE_NEWS_BIG_PIC = 2;

    // 【图集】
    final int TYPE_IMAGE = 3;
    final int TYPE_IMAGE_BIG_PIC = 4;

    //【专题】
    final int TYPE_SPECIAL = 5;
    final int TYPE_SPECIAL_BIG_PIC = 6;

    //【直播】
    final int TYPE_LIVE = 7;
    final int TYPE_LIVE_BIG_PIC = 8;

    //【广告】
    final int TYPE_AD_LINK = 9;

    /**
     * Given to articleType "7" and "72". openArticle has no case for it, so such rows reach the
     * default branch and open as news detail.
     */
    final int TYPE_DEFAULT = 11;

    //【视频】
    final int TYPE_VIDEO = 12;
    /**
     * The big-picture video type is 20, not the value next to TYPE_VIDEO.
     */
    final int TYPE_VIDEO_BIG_PIC = 20;

    final int TYPE_RESERVED_13 = 13;
    final int TYPE_RESERVED_14 = 14;

    final int TYPE_RESERVED_16 = 16;

    final int TYPE_RESERVED_17 = 17;
    final int TYPE_RESERVED_18 = 18;

    // 【新直播样式】
    final int TYPE_LIVE_ALT = 19;

    /**
     * 【订阅】
     */
    final int TYPE_SUBSCRIBE = 21;
    /**
     * Subscribe types come straight from articleType "21" and "22" and have no case in
     * openArticle, so they also open as news detail.
     */
    final int TYPE_SUBSCRIBE_BIG_PIC = 22;

    private LayoutInflater inflater;
    private boolean isSelected;


    /**
     * 上级栏目的ID
     */
    private int parentColumnId = 0;

    /**
     * 上级栏目的名字
     */
    private String parentColumnName = "";

    /**
     * 当前列表所属栏目
     */
    private Column column;
    /**
     * Passed to click tracking and into most detail-screen bundles as the column path.
     */
    private String fullNodeName;

    /**
     * Recomputed from the row's extproperty on each openNewsDetail or openVideo call. It is true
     * only when that value contains "integral", and it is sent as isScore.
     */
    private boolean isIntegral;

    //传递参数
    private String specialNodeId;
    private int counter = 0;

    /**
     * Both contexts are set from the same constructor argument. hostContext starts the detail
     * screens and is cast to Activity in openArticle and in the video branch of openAdLink, so it
     * must be an Activity.
     */
    Context hostContext;
    /**
     * Kept by reference, not copied, so the caller's list and this adapter share the same row
     * maps; openVideo writes into them.
     */
    List<HashMap<String, String>> items;
    Context context;

    private String sizeParam = "&size=";
    private String columnIdParam = "&columnId=";
    private ReaderApplication app;

    public NewsListAdapter2(Context context, List<HashMap<String, String>> webitems) {
        this.app = ReaderApplication.getInstance();
        this.context = context;
        this.hostContext = context;

        this.items = webitems;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // items must be non-null; an empty list gives zero rows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which matches hasStableIds returning false.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, matching the single type from getViewTypeCount. The
        // finer types from resolveItemType only steer click handling.
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable through the list itself; taps go to the listener that getView
        // sets on each row view.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only when a new row is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newslistview_item_xz_ysl_columns_item, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final HashMap<String, String> map = items.get(position);

        if (null != map) {

            // Prefers the largest picture: picBig, then picMiddle, then picSmall, then colIcon,
            // each tried only while the one before is blank. pickImageUrl uses the opposite size
            // order.
            String imageUrl = MapValueUtils.getString(map, "picBig");
            if (StringUtils.isBlank(imageUrl))
                imageUrl = MapValueUtils.getString(map, "picMiddle");
            if (StringUtils.isBlank(imageUrl))
                imageUrl = MapValueUtils.getString(map, "picSmall");
            if (StringUtils.isBlank(imageUrl))
                imageUrl = MapValueUtils.getString(map, "colIcon");

            String publishTime = MapValueUtils.getString(map, "publishtime");

            String colName = MapValueUtils.getString(map, "colName");
            String title = MapValueUtils.getString(map, "title");
            String attAbstract = MapValueUtils.getString(map, "textTitle");

            String mark = MapValueUtils.getString(map, "mark");
            String abstractContent = MapValueUtils.getString(map, "attAbstract");
            String readCount = NewsNavigator.formatCount(MapValueUtils.getString(map, "countClick"));
            String discussCount = MapValueUtils.getString(map, "countDiscuss");

            String currentColColor = "";
            if (map.get("colColor") != null)
                currentColColor = MapValueUtils.getString(map, "colColor");
            // Only names longer than two characters are split on "~", and the last part is kept,
            // so "Home~Local" shows "Local". A name without "~" splits to itself.
            if (colName.length() > 2) {
                String[] colNameSplit = colName.split("~");
                if (colNameSplit.length > 0) {
                    colName = colNameSplit[colNameSplit.length - 1];
                }
            }
            // The column name is drawn in colour, followed by a slash and then the title, and both
            // are parsed as HTML. For example, title "Rain" under column "Local" reads
            // "Local/Rain".
            String html = "<font color='#3389a6'>" + colName + "/</font>" + title;
            holder.titleView.setText(Html.fromHtml(html));

            holder.abstractView.setText(abstractContent);

            // A blank publish time shows no date.
            String res = StringUtils.isBlank(publishTime) ? "" : publishTime;
            res = DateUtils.formatTime(res);

            // These views may be absent from the layout. findViewById then left them null, and
            // they are skipped.
            if (holder.timeView != null)
                holder.timeView.setText(res);
            if (holder.readCountView != null)
                holder.readCountView.setText(readCount);
            if (holder.discussCountView != null)
                holder.discussCountView.setText(discussCount);


            // 无图模式
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                // 流量模式判断
                if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                    // With no-image mode on, pictures still load over Wi-Fi, and only off Wi-Fi
                    // does the row show the default drawable. With the mode off, the else branch
                    // always loads the picture.
                    Glide.with(context)

                            .load(imageUrl)
                            .centerCrop()
                            .placeholder(R.drawable.list_image_default_big)
                            .crossFade()
                            .into(holder.imageView);

                } else {
                    holder.imageView.setImageResource(R.drawable.list_image_default_big);


                }
            } else {
                Glide.with(context)

                        .load(imageUrl)
                        .centerCrop()
                        .placeholder(R.drawable.list_image_default_big)
                        .crossFade()
                        .into(holder.imageView);
            }

            // Final copies let the anonymous listener capture this row's holder and URL. Setting
            // the listener on every bind replaces the one left by the row this view showed before.
            final ViewHolder viewHolder = holder;
            final String imageUrlFinal = imageUrl;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openArticle(viewHolder.titleView, viewHolder.abstractView, map, imageUrlFinal);
                }
            });


        }

        return convertView;
    }


    /**
     * Takes one of two paths by articleType. "6" opens the live-detail screen much as
     * openLiveDetail does, but takes the live id from linkID with no fallback to fileId. Any other
     * value records an ArticleClickStat click and opens NewsDetailActivity with the article id,
     * column values and picture URL.
     */
    protected void openNewsDetail(TextView text, TextView textPoint, HashMap<String, String> map, String imageUrl) {
        String articleType = (String) map.get("articleType");

        if ("6".equals(articleType)) {
            EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);
            app.taskSubmitter.submitTask(context,
                    TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

            SeeLiving mSeeLiving = new SeeLiving();
            Log.i("NewsXzYslAdapter", "NewsXzYslAdapter-dealLive-thisMap-" + map.toString());
            mSeeLiving.countPraise = MapValueUtils.getInt(map, "countPraise");
            mSeeLiving.fileId = MapValueUtils.getString(map, "linkID");
            mSeeLiving.title = MapValueUtils.getString(map, "title");
            mSeeLiving.publishtime = MapValueUtils.getString(map, "publishtime");
            mSeeLiving.content = MapValueUtils.getString(map, "attAbstract");
            mSeeLiving.url = MapValueUtils.getString(map, "url");
            mSeeLiving.multimediaLink = MapValueUtils.getString(map, "multimediaLink");
            mSeeLiving.articleId = MapValueUtils.getString(map, "fileId");
            Intent intent = null;
            intent = new Intent(hostContext, LivingListItemDetailActivity.class);

            Bundle bundle = new Bundle();

            bundle.putSerializable("seeLiving", mSeeLiving);
            bundle.putString("sourceType", "1");
            // Integer.valueOf throws NumberFormatException when fileId is not a number, before the
            // screen starts.
            bundle.putInt("newsid", Integer.valueOf(MapValueUtils.getString(map, "fileId")));
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putString("titleImageUrl", MapValueUtils.getString(map, "picMiddle"));


            intent.putExtras(bundle);
            hostContext.startActivity(intent);

        } else {
            //统计-生成一次有效点击
            ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(map, "fileId"), fullNodeName, false);
            EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);
            app.taskSubmitter.submitTask(context,
                    TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

            Intent intent = null;
            intent = new Intent();
            Bundle bundle = new Bundle();

            bundle.putString("imageUrl", imageUrl);
            bundle.putString("columnId", columnIdParam);
            String isIntegral = MapValueUtils.getString(map, "extproperty");

            // A blank or missing extproperty resets the shared flag to false, so the value from an
            // earlier row does not carry over.
            if (isIntegral != null && !StringUtils.isBlank(isIntegral))
                this.isIntegral = isIntegral.contains("integral");
            else this.isIntegral = false;
            bundle.putBoolean("isScore", this.isIntegral);
            bundle.putBoolean("isMyFocus", false);
            bundle.putInt("totalCounter", 27);
            bundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
            bundle.putInt("thisParentColumnId", parentColumnId);
            bundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
            bundle.putString("thisParentColumnName", parentColumnName);
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
            bundle.putInt("column_id", parentColumnId);
            bundle.putString("leftImageUrl", imageUrl);
            bundle.putString("theTitle", MapValueUtils.getString(map, "title"));
            bundle.putBoolean("scribeArticle", false);


            intent.putExtras(bundle);

            intent.setClass(hostContext, NewsDetailService.NewsDetailActivity.class);
            hostContext.startActivity(intent);

        }
    }

    /**
     * Maps articleType to a base type, then upgrades news, live, image, special and video to their
     * big-picture variants when bigPic is 1. For example, articleType "3" with bigPic "1" gives
     * TYPE_SPECIAL_BIG_PIC (6). articleType "4" matches no branch and becomes TYPE_NEWS (1).
     */
    public int resolveItemType(HashMap<String, String> m) {
        String articleType = MapValueUtils.getString(m, "articleType");
        int isBigPic = 0;
        if (!StringUtils.isBlank(MapValueUtils.getString(m, "bigPic"))) {
            // A blank bigPic leaves it 0, so no big-picture variant is chosen. A non-numeric value
            // makes parseInt throw NumberFormatException.
            isBigPic = Integer.parseInt(MapValueUtils.getString(m, "bigPic"));
        }

        int type = 0;
        if (articleType.equals(String.valueOf(21))) {
            type = TYPE_SUBSCRIBE;
        } else if (articleType.equals(String.valueOf(22))) {
            type = TYPE_SUBSCRIBE_BIG_PIC;
        } else {

            boolean isTypeIdMatch = "7".equals(articleType);
            if (isTypeIdMatch) {
                type = TYPE_DEFAULT;
            } else if ("8".equals(articleType)) {//【广告】
                type = TYPE_AD_LINK;
            } else if ("1".equals(articleType)) {//【图集】
                type = TYPE_IMAGE;
            } else if ("3".equals(articleType)) {//【专题】
                type = TYPE_SPECIAL;
            } else if ("72".equals(articleType)) {
                type = TYPE_DEFAULT;
            } else if ("6".equals(articleType)) {//【直播】
                type = TYPE_LIVE;
            } else if ("2".equals(articleType)) {
                type = TYPE_VIDEO;
            } else {
                //【普通文章】
                type = TYPE_NEWS;
            }

        }

        /*********** 【大图处理】 ***********/
        // 1. newsbig
        if (type == TYPE_NEWS && isBigPic == 1) {
            type = TYPE_NEWS_BIG_PIC;
        }
        // live
        if (type == TYPE_LIVE && isBigPic == 1) {
            type = TYPE_LIVE_BIG_PIC;
        }
        // album
        if (type == TYPE_IMAGE && isBigPic == 1) {
            type = TYPE_IMAGE_BIG_PIC;
        }

        // special
        if (type == TYPE_SPECIAL && isBigPic == 1) {
            type = TYPE_SPECIAL_BIG_PIC;
        }
        // 栏目样式为225的直播需要按新样式
        if ((type == TYPE_LIVE || type == TYPE_LIVE_BIG_PIC) && column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
            // This runs after the live big-picture upgrade, so both live variants become
            // TYPE_LIVE_ALT when the column's style index equals Column.TYPE_COLUMN_LIVE. A null
            // column keeps them as they are.
            type = TYPE_LIVE_ALT;
        }
        // video
        if (type == TYPE_VIDEO && isBigPic == 1) {
            type = TYPE_VIDEO_BIG_PIC;
        }


        return type;
    }

    /**
     * Entry point for a row tap, called from the listener set in getView.
     */
    public final void openArticle(TextView text, TextView textPoint, HashMap<String, String> map, String imageUrl) {

        // A rejected fast click returns before any record or tracking, so that tap saves and
        // tracks nothing.
        if (NewsNavigator.isFastClick()) {//防误操作
            return;
        }

        // 保存记录
        ReadRecordUtil.saveRecord(map);


        // 自服务埋点
        ArticleReadHelper.trackRead((Activity) hostContext, context, MapValueUtils.getInt(map, "fileId"));
        // Type resolution happens after the read record is saved, so every accepted tap is
        // recorded whatever screen it opens.
        int type = this.resolveItemType(map);
        switch (type) {
            // 普通item和专有item目前先一样的处理.
            case TYPE_VIDEO_BIG_PIC:
            case TYPE_VIDEO:
                openVideo(text, textPoint, map, imageUrl);
                return;
            case TYPE_SPECIAL_BIG_PIC:
            case TYPE_SPECIAL:
                openSpecialPage(map);
                return;
            case TYPE_LIVE_BIG_PIC:
            case TYPE_LIVE:
                openLiveDetail(map);

                return;

            //新样式的直播列表和活动列表
            case TYPE_LIVE_ALT:
                openLiveDetail(map);

                return;
            case TYPE_AD_LINK:
                openAdLink(text, textPoint, map);
                return;

            case TYPE_IMAGE_BIG_PIC:
            case TYPE_IMAGE:
                openImageGallery(text, textPoint, map);


                return;
            default:
                // News, default and subscribe types land here. articleType 4 or 12 (both typed
                // TYPE_NEWS by resolveItemType) still open as ad links, and all others fall
                // through to openNewsDetail.
                int adCode = MapValueUtils.getInt(map, "articleType");
                if (adCode == 4 || adCode == 12) {
                    openAdLink(text, textPoint, map);
                    return;
                }
        }
        openNewsDetail(text, textPoint, map, imageUrl);
    }


    /**
     * Builds a SeeLiving from the row and opens LivingListItemDetailActivity. Both live types and
     * TYPE_LIVE_ALT arrive here from openArticle.
     */
    protected void openLiveDetail(HashMap<String, String> map) {
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map,"fileId"),fullNodeName);
        app.taskSubmitter.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        SeeLiving mSeeLiving = new SeeLiving();
        Log.i("NewsXzYslAdapter", "NewsXzYslAdapter-dealLive-thisMap-" + map.toString());
        mSeeLiving.countPraise = MapValueUtils.getInt(map, "countPraise");
        // Uses linkID as the live id when present and falls back to fileId otherwise; articleId
        // always carries fileId.
        if (StringUtils.isBlank(MapValueUtils.getString(map, "linkID"))) {
            mSeeLiving.fileId = MapValueUtils.getString(map, "fileId");//无大图布局只有fileId
        } else
            mSeeLiving.fileId = MapValueUtils.getString(map, "linkID");
        mSeeLiving.title = MapValueUtils.getString(map, "title");
        mSeeLiving.publishtime = MapValueUtils.getString(map, "publishtime");
        mSeeLiving.content = MapValueUtils.getString(map, "attAbstract");
        mSeeLiving.url = MapValueUtils.getString(map, "url");
        mSeeLiving.multimediaLink = MapValueUtils.getString(map, "multimediaLink");
        mSeeLiving.articleId = MapValueUtils.getString(map, "fileId");
        Intent intent = null;
        intent = new Intent(hostContext, LivingListItemDetailActivity.class);

        Bundle bundle = new Bundle();

        bundle.putSerializable("seeLiving", mSeeLiving);
        bundle.putString("sourceType", "1");
        // newsid is parsed from fileId with Integer.valueOf, so a non-numeric id throws before the
        // screen starts.
        bundle.putInt("newsid", Integer.valueOf(MapValueUtils.getString(map, "fileId"))); bundle.putString("fullNodeName", fullNodeName);
        bundle.putString("titleImageUrl", MapValueUtils.getString(map, "picMiddle"));

        intent.putExtras(bundle);
        hostContext.startActivity(intent);
    }

    /**
     * Prefers the smallest picture: picSmall, then picMiddle, then picBig. If all three are blank,
     * it returns whatever the picBig lookup gave.
     */
    public static String pickImageUrl(HashMap<String, String> map) {
        String imageUrl = MapValueUtils.getString(map, "picSmall");
        if (StringUtils.isBlank(imageUrl))
            imageUrl = MapValueUtils.getString(map, "picMiddle");
        if (StringUtils.isBlank(imageUrl))
            imageUrl = MapValueUtils.getString(map, "picBig");
        return imageUrl;
    }

    protected void openSpecialPage(HashMap<String, String> map) {

        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map,"fileId"),fullNodeName);
        app.taskSubmitter.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        // The topic's node id comes from linkID and is kept in the specialNodeId field,
        // overwritten on each call.
        specialNodeId = MapValueUtils.getString(map, "linkID");


        Intent intent = null;
        intent = new Intent(hostContext, XHSpecialActivity.class);


        Bundle bundle = new Bundle();


        bundle.putString("specialnodeid", specialNodeId);

        bundle.putString("title", MapValueUtils.getString(map, "title"));
        // imageUrl2 takes the small-first pick, unlike the large-first URL shown in the row.
        bundle.putString("imageUrl2", pickImageUrl(map));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("newsid", MapValueUtils.getInt(map, "fileId"));

        intent.putExtras(bundle);
        hostContext.startActivity(intent);
    }

    /**
     * Opens ImageViewActivity with the gallery's content and share URLs, version, title and ids.
     */
    protected void openImageGallery(TextView text, TextView textPoint,
                          HashMap<String, String> map) {

        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(map, "fileId"), fullNodeName, false);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);

        app.taskSubmitter.submitTask(context,

                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        Log.i("NewsXzYslAdapter", "点击查看某一个图片");
        bundle.putString("shareUrl", MapValueUtils.getString(map, "shareUrl"));
        bundle.putString("theContentUrl", MapValueUtils.getString(map, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapValueUtils.getString(map, "fileId"));
        bundle.putString("columnId", columnIdParam);
        bundle.putInt("theParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
        bundle.putString("theParentColumnName", parentColumnName);
        bundle.putString("version", MapValueUtils.getString(map, "version"));
        bundle.putString("title", MapValueUtils.getString(map, "title"));
        bundle.putString("articleType", MapValueUtils.getString(map, "articleType"));
        // Here fullNodeName comes from the column object, not the fullNodeName field, and is left
        // out when column is null.
        if (column != null) {
            bundle.putString("fullNodeName", column.getFullNodeName());
        }
        bundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);

        hostContext.startActivity(intent);
    }

    /**
     * Takes one of two paths. A row with a videoUrl plays it in an external video player.
     * Otherwise contentUrl opens in LinkWebViewActivity, with a login check for vote pages.
     */
    protected void openAdLink(TextView text, TextView textPoint,
                                   HashMap<String, String> map) {
        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(map, "fileId"), fullNodeName, false);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);

        app.taskSubmitter.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        String articleUrl = MapValueUtils.getString(map, "contentUrl");

        String videoUrl = MapValueUtils.getString(map, "videoUrl");

        Log.i("NewsXzYslAdapter", "要播放的url====" + videoUrl);

        // 有视频资源时直接播放视频
        if (videoUrl != null && !videoUrl.equals("")) {


            Log.i("NewsXzYslAdapter", "广告稿件中有视频资源");
            // Playback needs a network; without one, only a network-error toast is shown.
            if (InfoHelper.checkNetWork(context)) {

                Log.i("NewsXzYslAdapter", "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setType clears any data URI, so the URI is attached afterwards by
                // setDataAndType, which sets both.
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");

                try {
                    ((Activity) hostContext).startActivityForResult(intent, 202);


                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "该视频无法播放",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,
                        context.getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }

        } else {

            Log.i("NewsXzYslAdapter", "广告稿件中没有视频资源");


            if (articleUrl.startsWith("HTTP://")) {
                articleUrl = "http" + articleUrl.substring(4);
            } else if (articleUrl.startsWith("HTTPS://")) {
                articleUrl = "https" + articleUrl.substring(5);
            }
            Intent intent = null;
            Bundle bundle;
            Log.i("NewsXzYslAdapter", "NewsXzYslAdapter-dealAdItemClick-thisMap:" + map.toString());
            intent = new Intent(hostContext, LinkWebViewActivity.class);
            intent.putExtra("URL", articleUrl);
            // columnId is the row's colID, passed as its own extra outside the bundle added later.
            intent.putExtra("columnId", map.get("colID"));

            bundle = new Bundle();
            if (articleUrl.contains("vote.html?")) {
                // Takes the link's vType parameter. For example "vote.html?a=1&vType=0&uid="
                // gives "0"; a link without one gives null.
                String vType = Uri.parse(articleUrl).getQueryParameter("vType");
                Log.i("NewsXzYslAdapter", "NewsXzYslAdapter--vType--" + vType);
                //判断是否投票
                String loginVal = "0";
                // vType "0" marks a vote that needs login. When ReaderApplication.isUpgraded is
                // false, the login screen opens instead of the link. Otherwise the member's user
                // id is passed as uid when an account and member exist.
                if (vType != null && vType.equals(loginVal)) {
                    if (!ReaderApplication.isUpgraded) {
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        hostContext.startActivity(new Intent(hostContext, NewLoginActivity2.class));
                        return;
                    } else {
                        Account account = ReaderApplication.getInstance().getAccount();
                        if (account != null && account.getMember() != null)
                            bundle.putString("uid", account.getMember().getUserid());
                    }
                }
            }

            bundle.putString("shareUrl", MapValueUtils.getString(map, "contentUrl"));
            bundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
            bundle.putString("title", MapValueUtils.getString(map, "title"));
            bundle.putString("imageUrl2", MapValueUtils.getString(map, "picSmall"));
            bundle.putString("title", MapValueUtils.getString(map, "title"));
            bundle.putString("fullNodeName", fullNodeName);
            // isHasShare is passed as the string "true", not as a boolean.
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            // A missing handler is only logged here; unlike the video path, no toast appears.
            try {


                hostContext.startActivity(intent);


            } catch (ActivityNotFoundException e) {
                Log.w("NewsXzYslAdapter",
                        "Nothing available to handle " + intent);
            }
        }

    }

    /**
     * Records the click like the other openers and updates isIntegral from extproperty. Navigation
     * is then handed to NewsNavigator.openBaigeLink with the row map.
     */
    protected void openVideo(TextView text, TextView textPoint,
                          HashMap<String, String> map, String imageUrl) {
        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(map, "fileId"), fullNodeName, false);


        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageUrl);
        bundle.putString("columnId", columnIdParam);

        String isIntegral = MapValueUtils.getString(map, "extproperty");
        if (isIntegral != null && !StringUtils.isBlank(isIntegral))
            this.isIntegral = isIntegral.contains("integral");
        else this.isIntegral = false;

        bundle.putBoolean("isScore", this.isIntegral);
        bundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        intent.putExtras(bundle);
        intent.setClass(hostContext, DetailVideoActivity.class);

        // 实际跳转交给链接处理
        map.put("baige", "1");
        // When called from a row tap, the map is that row's entry in items, so the baige mark
        // added just above stays on it afterwards.
        NewsNavigator.openBaigeLink(hostContext, map);

    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver arg0) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver arg0) {

    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, getView can reuse a convertView from any row.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }


    /**
     * Caches the row's child views once per inflated row. An id missing from the layout leaves its
     * field null, which getView checks for the time and count views.
     */
    static class ViewHolder {
        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.news_item_image);
            titleView = (TextView) view.findViewById(R.id.news_item_title);
            abstractView = (TextView) view.findViewById(R.id.news_item_abstract);
            timeView = (TextView) view.findViewById(R.id.time);
            readCountView = (TextView) view.findViewById(R.id.read_count);
            discussCountView = (TextView) view.findViewById(R.id.discuss_count);
        }

        TextView titleView;
        TextView abstractView;
        ImageView imageView;
        TextView timeView;
        TextView readCountView;
        TextView discussCountView;
    }
}
