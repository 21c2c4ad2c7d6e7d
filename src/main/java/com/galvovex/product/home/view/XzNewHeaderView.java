/*
 * Shows a looping carousel of article entries, each a string map, with one dot per item and an
 * "n/total" counter. The constructor inflates the layout and builds the dots from itemCount, while
 * setHeaderData supplies the entries later and shares one list with HeaderPagerAdapter.
 * onPageSelected stores the selected index in currentIndex, which NewsClickListener reads to pick
 * the tapped entry and route it by articleType to one of the open methods. For a column of the
 * local type, the adapter adds a trailing page for switching location. The view's height follows
 * its width divided by ratio.
 */
package com.galvovex.product.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.SwitchLocationActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.view.DynamicHeightImageView;
import com.galvovex.product.widget.RollViewPager.LoopPagerAdapter;
import com.galvovex.product.widget.RollViewPager.RollPagerView;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class XzNewHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener {
    // 自身
    private XzNewHeaderView self = null;
    private Context context = null;
    /**
     * Cast from the constructor's context in initView and used to start every screen this header
     * opens.
     */
    public Activity activity = null;

    // 布局响应式 宽高比example：1.5
    private double ratio = 1.0d;

    // viewpager数据
    private int itemCount = 0;
    /**
     * The same list object is held by pagerAdapter and read by NewsClickListener, so setHeaderData
     * replaces it in both places.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private HeaderPagerAdapter pagerAdapter;
    private Column column;

    /**
     * Passed to the opened screens as column_id and as the parent column id extras.
     */
    private int parentColumnId = 0;
    private String parentColumnName = "";
    /**
     * String form of column.getColumnId(), sent as the columnId extra to the video and image
     * screens.
     */
    private String columnId = "";
    // 当前item的阅读序号 和 总数
    private TypefaceTextView firstNumText;
    private TypefaceTextView secondNumText;

    // 头布局视图
    private View headerView;
    // 轮播图
    public RollPagerView rollPager;

    // 标签 小圆点
    private ArrayList<View> dots = null;
    private LinearLayout dotsLayout;

    // 阴影
    private DynamicHeightImageView vignetteImage;

    /**
     * Fetched again on every tap in NewsClickListener.
     */
    FirebaseAnalytics analytics;
    // 当前选中小圆点
    private int currentIndex = 0;
    // 上次选中的小圆点
    private int lastIndex = 0;

    LayoutInflater inflater;

    /**
     * column must be non-null, because its id is read at once. theImageUrl is not stored.
     */
    public XzNewHeaderView(Context context, int theRootParentColumnId, String theParentColumnName,
                           String theImageUrl, int itemCount, Column column) {
        super(context);
        this.ratio = 1.0d;
        this.parentColumnId = theRootParentColumnId;
        this.parentColumnName = theParentColumnName;
        this.columnId = column.getColumnId()+"";
        this.itemCount = itemCount;
        this.column = column;
        // initView must run first, because initDots looks up the dot container in headerView.
        initView(context);
        initDots();
    }

    // 初始化视图
    private void initView(Context context) {
        self = this;
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) this.context;
        // 初始化View
        inflater = LayoutInflater.from(this.context);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // headerView is this view itself.
        headerView = inflater.inflate(R.layout.xz_new_headerview, self);
        // 轮播图
        rollPager = (RollPagerView) headerView.findViewById(R.id.viewpager);
        // The adapter starts with the same empty list as dataList, and it has no pages until
        // setHeaderData runs.
        pagerAdapter = new HeaderPagerAdapter(rollPager, dataList);
        rollPager.setAdapter(pagerAdapter);
        // Registers this view so that page changes reach onPageSelected, which moves the dots and
        // the counter.
        rollPager.getViewPager().addOnPageChangeListener(this);

        // 阴影
        vignetteImage = (DynamicHeightImageView)headerView.findViewById(R.id.vignetting);
        // The shadow starts at the inverse of the carousel's own ratio, and setRatio changes it
        // later.
        vignetteImage.setHeightRatio(1.0/rollPager.getRatio());

        firstNumText = (TypefaceTextView) headerView.findViewById(R.id.header_chosetag_firstnum);
        secondNumText = (TypefaceTextView) headerView.findViewById(R.id.header_chosetag_secondtnum);

        // The counter starts on the first item. For example, an itemCount of 5 shows "1" and "/5".
        firstNumText.setText("1");
        secondNumText.setText("/" + itemCount);

    }

    // 设置宽高比
    public void setRatio(double theRatio) {
        // 轮播图
        if (rollPager != null) {
            // theRatio should be positive, because 1.0/0 gives an infinite shadow height ratio.
            rollPager.setRatio(theRatio);
        }
        // onMeasure reads this value on the next layout pass to derive the height.
        this.ratio = theRatio;

        //阴影
        if (vignetteImage!=null){
            // A ratio of 1.5 gives a shadow height ratio of about 0.667.
            vignetteImage.setHeightRatio(1.0/theRatio);
        }
    }

    // 设置阴影
    public void setVignetResource(int resId){
        // Needs initView to have run, because vignetteImage is only assigned there.
        vignetteImage.setBackgroundResource(resId);

    }

    // 初始化标签
    private void initDots() {

        // 新增小圆点
        dots = new ArrayList<View>();
        // The dot views are kept in the same order as the pages, so onPageSelected can index them
        // by page.
        dotsLayout = (LinearLayout) headerView.findViewById(R.id.header_ll_dots);
        addDots();
    }

    // 新增小圆点
    private void addDots() {
        // One dot is made per itemCount, not per loaded entry. A zero itemCount adds no dots and
        // leaves the layout visible.
        for (int i = 0; i < itemCount; ++i) {
            View dotView = new View(context);
            // Each dot is a 6dp square. setMargins takes raw pixels, so the spacing does not scale
            // with density.
            int dotWidth = CommonUtil.dpToPx(context, 6.0F);
            LayoutParams layoutParams = new LayoutParams(dotWidth, dotWidth);
            layoutParams.setMargins(10, 6, 10, 6);
            // 第一个点默认选中
            if (i == 0) {
                dotView.setBackgroundResource(R.drawable.xz_focused);
            } else {
                dotView.setBackgroundResource(R.drawable.xz_normal);
            }
            dotsLayout.addView(dotView, layoutParams);
            // 保存小圆点View的引用
            dots.add(dotView);
        }
        // A single item needs no indicator. INVISIBLE hides the dot but keeps its space in the
        // layout.
        if (dots.size() == 1) {
            dotsLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 填充viewpager数据
    public void setHeaderData(ArrayList<HashMap<String, String>> arrayList) {
        // arrayList must be non-null, because toString is called on it before anything else.
        Log.i("XzNewHeaderView", "XzNewHeaderView-initHeaderInfo-" + arrayList.toString());
        this.dataList = arrayList;
        if (null != pagerAdapter) {
            // Gives the adapter the same list object and notifies it, so the pages are rebuilt
            // from the new entries.
            pagerAdapter.setData(dataList);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Wraps the looping position back onto a dot index. For example, with itemCount 4,
        // position 9 gives index 1. itemCount must be positive, or the modulo throws
        // ArithmeticException.
        int index = position%itemCount;
        currentIndex = index;

        //目前选中的点
        dots.get(index).setBackgroundResource(R.drawable.xz_focused);
        //上一次选中的点
        dots.get(lastIndex).setBackgroundResource(R.drawable.xz_normal);
        //设置当前阅读序号
        if (null != firstNumText) {
            // The counter is 1-based, so index 1 shows "2".
            firstNumText.setText(String.valueOf(index + 1));
        }

        // Stored so that the next selection can reset this dot to the normal drawable.
        lastIndex = index;

        // 定位栏目的最后一页不显示序号
        if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL&&position == itemCount) {
            firstNumText.setVisibility(GONE);
            secondNumText.setVisibility(GONE);
        }else {
            firstNumText.setVisibility(VISIBLE);
            secondNumText.setVisibility(VISIBLE);
        }
    }

    /**
     * Height is derived from the measured width and ratio. The constructor sets ratio to 1.0 and
     * setRatio replaces it; a ratio of 1.5 gives 720 for a width of 1080. Children are then
     * measured at exactly that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        String mode = "wrong";

        mode = MeasureSpec.toString(widthMeasureSpec);
        mode = MeasureSpec.toString(heightMeasureSpec);

        // Set the height based on the width and the ratio
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates. For example, a width of 1000 with a ratio of 1.5 gives 666.
        int height = (int) (width / ratio);

        mode = MeasureSpec.toString(MeasureSpec.getMode(heightMeasureSpec));
        mode = MeasureSpec.toString(MeasureSpec.getMode(widthMeasureSpec));
        mode = MeasureSpec.toString(height);

        // The height spec is ignored, so the parent's height limit has no effect on this view.
        setMeasuredDimension(width, height);

        // Measure the children
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class NewsClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Uses the page last reported by onPageSelected rather than the tapped view's own
            // position, so currentIndex must be within dataList.
            HashMap<String, String> map = dataList.get(currentIndex);

            //记录新闻阅读
            analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putInt("id", MapValueUtils.getInt(map, "fileId"));
            analytics.logEvent("Article_Event", bundle);
            ReadRecordUtil.saveRecord(map);

            LogUtil.logInfo("XzNewHeaderView", "XzNewHeaderView" + "onClick: " + map.toString());
            String articleType = MapValueUtils.getString(map, "articleType");

            // Only the image, vote, video and default branches check NewsNavigator.isFastClick.
            // Link and special articles open on every tap.
            if (articleType.equalsIgnoreCase("1")) {// 图片 查看此图片
                if (NewsNavigator.isFastClick()) {
                    return;
                }
                openImageView(map);
            } else if (articleType.equalsIgnoreCase("3")) {// 链接

                openLinkArticle(map);
            } else if (articleType.equalsIgnoreCase("6")) {// 专题
                openSpecialArticle(map);
            } else if (articleType.equalsIgnoreCase("8")) {// 投票
                if (NewsNavigator.isFastClick()) {
                    return;
                }
                openLinkWebView(map);
            } else if (articleType.equalsIgnoreCase("2")) {// 视频
                if (NewsNavigator.isFastClick()) {
                    return;
                }
                openDetailVideo(map);
            } else {
                if (NewsNavigator.isFastClick()) {
                    return;
                }
                String url = MapValueUtils.getString(map, "contentUrl");
                // Content that the article API serves opens in the native detail screen. Any other
                // URL opens in the link web view.
                if (url.contains("getArticleContent")) {
                    openNewsDetail(map);
                } else {

                    openLinkWebView(map);
                }
            }
        }

    }


    private class HeaderPagerAdapter extends LoopPagerAdapter {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

        /**
         * data is the very list passed in, so changes to dataList are seen here until setData
         * replaces it.
         */
        public HeaderPagerAdapter(RollPagerView view, ArrayList<HashMap<String, String>> data) {
            super(view);
            this.data = data;
        }

        public void setData(ArrayList<HashMap<String, String>> data) {
            this.data = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The pager has no pages until data is set.
            if (data == null) {
                return 0;
            } else {
                //如果是定位栏目则多返回一个定位栏目的条目
                if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
                    // The extra page is the location switcher. For example, 4 entries give 5
                    // pages, and the last one, at position 4, is built by createItemView as the
                    // location page.
                    return data.size() + 1;
                } else if (data.size() == 1) {
                    // A single entry gives exactly one page, with no looping. Any other count is
                    // left to LoopPagerAdapter.
                    return data.size();
                }
                return super.getCount();
            }
        }

        @Override
        public int getDataCount() {
            // Counts the location page in the same way as getCount, so the real data size plus
            // one.
            if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL) {
                return data.size() + 1;
            }
            return data.size();
        }

        @Override
        public View createItemView(ViewGroup container, int position) {
            View view;
            // The location page sits at the index just past the last entry.
            if (column.getColumnStyleIndex() == Column.TYPE_COLUMN_LOCAL && position == data.size()) {
                view = LayoutInflater.from(context).inflate(R.layout.news_loc_header_view, container, false);
                ImageView locImg = (ImageView) view.findViewById(R.id.news_loc_header_changecity);
                locImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing opens until the application has a current column. Its id is
                        // passed on as theParentColumnId.
                        if (ReaderApplication.getInstance().currentColumn == null)
                            return;
                        Intent intent = new Intent(activity, SwitchLocationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("theParentColumnId", ReaderApplication.getInstance().currentColumn.getColumnId());
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            } else {

                view = LayoutInflater.from(context).inflate(R.layout.top_new_viewpager_item_xz, container, false);

                // The holder is stored as the view's tag alongside the view.
                NewsItemHolder holder = new NewsItemHolder(view);
                view.setTag(holder);
                HashMap<String, String> map = data.get(position);

                // 大图 中图 小图
                String picBig = MapValueUtils.getString(map, "picBig");
                String picMidde = MapValueUtils.getString(map, "picMiddle");
                String picSmall = MapValueUtils.getString(map, "picSmall");
                // 已加工时间
                String publishtime = MapValueUtils.getString(map, "publishtime");
                // The first non-blank of the big, middle and small pictures is used.
                String imgUrl = picBig;
                if (StringUtils.isBlank(imgUrl)) {
                    imgUrl = picMidde;
                }
                if (StringUtils.isBlank(imgUrl)) {
                    imgUrl = picSmall;
                }

                String thePublishData = DateUtils.formatTime(publishtime);


                int thePush;
                // A non-blank isRel value must be numeric, or Integer.parseInt throws
                // NumberFormatException. A blank value counts as 0.
                String pushStr = MapValueUtils.getString(map, "isRel");
                if (!StringUtils.isBlank(pushStr)) {
                    thePush = Integer.parseInt(MapValueUtils.getString(map, "isRel"));
                } else {
                    thePush = 0;
                }

                String theTag = "";
                if (thePush == 0) {
                    String mark = MapValueUtils.getString(map, "mark");
                } else if (thePush == 1) {
                    String pushNodeName = MapValueUtils.getString(map, "colName");
                    pushNodeName.substring(pushNodeName.lastIndexOf("~") + 1);

                }
                // The tag always starts from colName, whatever isRel held.
                theTag = MapValueUtils.getString(map, "colName");
                String title = MapValueUtils.getString(map, "title");

                String textTitle = MapValueUtils.getString(map, "textTitle");
                String attAbstract = MapValueUtils.getString(map, "attAbstract");

                String topicName = MapValueUtils.getString(map, "topicName");

                // A blank topicName keeps only the last "~" segment of colName. For example,
                // "News~Sports" becomes "Sports". A name of 2 characters or fewer is kept whole. A
                // non-blank topicName replaces the tag.
                if (StringUtils.isBlank(topicName)) {
                    if (theTag.length() > 2) {
                        String[] tagStrs = theTag.split("~");
                        if (tagStrs.length > 0)
                            theTag = tagStrs[tagStrs.length - 1];
                    }
                } else {
                    theTag = topicName;
                }
                // The slash joins the tag to the title, for example "Sports/Headline". length
                // therefore counts the slash too, 7 for "Sports/", so the colour span covers both.
                theTag += "/";
                //标签和文章标题
                String bossTitle = theTag + title;
                //标签的长度
                int length = theTag.length();
                SpannableString spannableString = new SpannableString(bossTitle);
                String topicColor = new String();
                // topicColor comes first, and colColor is used only when topicColor is present but
                // blank.
                if (map.get("topicColor") != null) {
                    topicColor = map.get("topicColor");
                    if (StringUtils.isBlank(topicColor) && map.get("colColor") != null) {
                        topicColor = map.get("colColor");
                    }
                }
                //没有自定义标签，采用默认颜色
                if (StringUtils.isBlank(topicName)) {
                    // Without a topic, the tag always uses the default red, whatever colour the
                    // entry carried.
                    topicColor ="#CD2026";
                }
                if (topicColor != null) {
                    //标签颜色不为空
                    if (!StringUtils.isBlank(topicColor)) {
                        // An unrecognised colour string leaves the tag uncoloured.
                        try {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(topicColor)), 0, length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CD2026")), 0, length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cbcbcb")), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The read count goes through NewsNavigator.formatCount, while the discussion
                // count is shown exactly as stored.
                String readCount = NewsNavigator.formatCount(MapValueUtils.getString(map, "countClick"));
                String discussCount = MapValueUtils.getString(map, "countDiscuss");
                // 如果是2G/3G网络下不加载图片
                if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                    if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                        Glide.with(context).load(imgUrl).centerCrop()
                                .placeholder(R.drawable.list_image_default_big)
                                .crossFade().into(holder.thumbnail);
                    } else {
                        holder.thumbnail.setImageResource(R.drawable.list_image_default_big);
                    }
                } else {
                    Glide.with(context).load(imgUrl).centerCrop()
                            .placeholder(R.drawable.list_image_default_big)
                            .crossFade().into(holder.thumbnail);
                }

                holder.titleView.setText(spannableString);
                // The tag view shows the abstract. The coloured tag appears only inside the title.
                holder.tagView.setText(attAbstract);
                holder.timeView.setText(thePublishData);
                holder.readCountView.setText(readCount);
                holder.discussCountView.setText(discussCount);
                // 设置监听
                view.setOnClickListener(new NewsClickListener());

            }

            return view;
        }
    }


    /**
     * Looks up a page's child views once, when createItemView builds the page.
     */
    static class NewsItemHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView tagView;
        TextView timeView;
        TextView readCountView;
        TextView discussCountView;

        NewsItemHolder(View v) {
            thumbnail = (ImageView) v.findViewById(R.id.img_top_news_image);
            titleView = (TextView) v.findViewById(R.id.title);
            tagView = (TextView) v.findViewById(R.id.header_tag);
            timeView = (TextView) v.findViewById(R.id.time);
            readCountView = (TextView) v.findViewById(R.id.read_count);
            discussCountView = (TextView) v.findViewById(R.id.discuss_count);
        }
    }


    private void openNewsDetail(HashMap<String, String> map) {
        // The click is tracked with an empty column name, unlike the video path, which passes the
        // full node name.
        EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");

        Intent intentN = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
        bundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
        // column_id carries the root parent column id given to the constructor, not this column's
        // own id.
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("theTitle", MapValueUtils.getString(map, "title"));
        bundle.putString("articleType", MapValueUtils.getString(map, "articleType"));

        intentN.putExtras(bundle);
        intentN.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intentN);
    }

    protected void openDetailVideo(HashMap<String, String> map) {

        ArticleClickStat.getInstance(ReaderApplication.getInstance())
                .recordClick(MapValueUtils.getString(map, "fileId"), column.getFullNodeName(), false);


        EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), column.getFullNodeName());
        // Counts the view as a content-browsing task, as openImageView also does.
        ReaderApplication.getInstance().taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent intentV = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", MapValueUtils.getString(map, "picSmall"));
        bundle.putString("columnId", columnId);
        MapValueUtils.getString(map, "extproperty");
        bundle.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);

        bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl", MapValueUtils.getString(map, "picSmall"));
        // This flag is written into the entry map itself, so it stays on that dataList item after
        // the video is opened.
        map.put("baige", "1");

        intentV.putExtras(bundle);
        intentV.setClass(activity, DetailVideoActivity.class);
        // The video is opened through NewsNavigator.openBaigeLink with the flagged map. intentV is
        // filled but not started here.
        NewsNavigator.openBaigeLink(activity, map);
    }

    private void openImageView(HashMap<String, String> map) {
        ArticleClickStat.getInstance(ReaderApplication.getInstance())
                .recordClick(MapValueUtils.getString(map, "fileId"), "", false);


        EventTracker.getInstance(ReaderApplication.getInstance()).trackClick(MapValueUtils.getString(map, "fileId"), "");
        ReaderApplication.getInstance().taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent intentG = new Intent();
        Bundle bundle = new Bundle();
        Log.i("XzNewHeaderView", "点击查看某一个图片");
        bundle.putString("shareUrl", MapValueUtils.getString(map, "shareUrl"));
        bundle.putString("theContentUrl", MapValueUtils.getString(map, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapValueUtils.getString(map, "fileId"));
        bundle.putString("columnId", columnId);
        bundle.putInt("theParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
        bundle.putString("theParentColumnName", parentColumnName);
        bundle.putString("version", MapValueUtils.getString(map, "version"));
        bundle.putString("title", MapValueUtils.getString(map, "title"));
        bundle.putString("content", MapValueUtils.getString(map, "picContent"));
        bundle.putString("articleType", MapValueUtils.getString(map, "articleType"));
        // fullNodeName is added only when a column is present. The other open methods read column
        // without this check.
        if (column != null) {
            bundle.putString("fullNodeName", column.getFullNodeName());
        }

        bundle.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", parentColumnId);

        intentG.putExtras(bundle);
        intentG.setClass(context, ImageViewActivity.class);
        activity.startActivity(intentG);
    }


    private void openLinkWebView(HashMap<String, String> map) {
        String url = MapValueUtils.getString(map, "contentUrl");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        // Only vote links of vType "0" need a signed-in user. Other links open straight away.
        if (url.contains("vote.html?")) {
            // vType is the link's vType parameter, e.g. "vote.html?vType=0&uid=5" gives "0"; a
            // link without one gives null.
            String vType = Uri.parse(url).getQueryParameter("vType");
            Log.i("XzNewHeaderView", "XzNewHeaderView--vType--" + vType);
            if (vType != null && vType.equals("0")) {
                // When isUpgraded is false, a toast asks the user to log in before voting, and the
                // login screen opens instead of the web view.
                if (ReaderApplication.isUpgraded) {
                    Account account = ReaderApplication.getInstance().getAccount();
                    // The uid extra is added only when both the account and its member exist.
                    // Otherwise the vote page opens without it.
                    if (account != null && account.getMember() != null) {
                        String uId = account.getMember().getUserid();
                        bundle.putString("uid", uId);
                    }
                } else {
                    Toast.makeText(context,"请登录后再进行投票",Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, NewLoginActivity2.class));
                    return;
                }
            }
        }
        bundle.putString("shareUrl", MapValueUtils.getString(map, "contentUrl"));
        bundle.putInt("fileId", MapValueUtils.getInt(map, "fileId"));
        bundle.putString("title", MapValueUtils.getString(map, "title"));
        bundle.putString("imageUrl2", MapValueUtils.getString(map, "picSmall"));
        bundle.putString("title", MapValueUtils.getString(map, "title"));
        bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putString("isHasShare", "true");
        // colID is set as an intent extra directly, and putExtras then merges the bundle in beside
        // it.
        intent.putExtra("columnId", map.get("colID"));
        intent.putExtras(bundle);
        intent.setClass(activity, LinkWebViewActivity.class);
        activity.startActivity(intent);
    }


    private void openLinkArticle(HashMap<String, String> map) {
        MapValueUtils.getString(map, "linkID");
        // Opening is left entirely to NewsNavigator.openNews, with only the entry map and the
        // column.
        NewsNavigator.openNews(activity, null, null, map, null, column);
    }

    private void openSpecialArticle(HashMap<String, String> map) {
        // Special articles take the same NewsNavigator.openNews route as link articles.
        NewsNavigator.openNews(activity, null, null, map, null, column);
    }
}
