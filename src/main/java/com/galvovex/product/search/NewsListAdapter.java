/*
 * Turns a list of article rows, each a HashMap of string fields, into list-item views, and opens
 * the matching screen when a row is tapped. getItemViewType reads fields such as articleType,
 * bigPic and module to pick a numeric view type. getView then either returns a cached module view
 * from createModuleView, or inflates a layout through createItemView and lets ItemHolder.bindData
 * fill it. The public itemType field is set by getItemViewType and read again during binding, so
 * the type lookup for a row must run just before that row is bound. Taps go through
 * ItemHolder.handleClick, which records stats and calls one of the open* methods.
 */
package com.galvovex.product.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.adapter.AskGovListAdapter;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.ApiClient;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.adapter.ActivityRecommendAdapter;
import com.galvovex.product.home.ui.adapter.RecommendColumnAdapter;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.ui.adapter.QuestionRecommendAdapter;
import com.galvovex.product.question.util.QuestionSubscribeHelper;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.KeywordHighlighter;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.widget.TagTextView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extends ArrayAdapter but overrides getCount, getItem and getView to read newsList directly. As a
 * result, setArticles changes what is shown without touching the list handed to super.
 */
public class NewsListAdapter extends ArrayAdapter {

    /**
     * Must be greater than the largest view type id. Ids run up to 22 (typeWideBannerAd), so 23
     * slots cover 0 to 22. ListView's recycler indexes its scrap lists by type id, so adding a
     * type above 22 means raising this.
     */
    final int viewTypeCount = 23;

    /**
     * View type ids. The banner ids 21 and 22 are also compared with the row's articleType string.
     * handleClick switches on these same numbers written as literals (7, 8, 12, 20 and so on), so
     * changing a value here means changing those too. Ids 10 and 15 are not assigned.
     */
    final int typeNewsItem = 1;
    final int typeNewsItemAd = 2;
    final int typeImageList = 3;
    final int typeImageListAd = 4;
    final int typeVideoItem = 5;
    final int typeVideoItemAd = 6;
    final int typeLiveItem = 7;
    final int typeLiveItemAd = 8;
    final int typeStoreAd = 9;
    final int typeActivityItem = 11;
    final int typeRightImageItem = 12;
    final int typeVideoLengthItem = 20;
    final int typeModuleColumn = 13;
    final int typeModuleRecommendColumns = 14;
    final int typeModuleQuestion = 16;
    final int typeModuleAskGov = 17;
    final int typeModuleActivity = 18;
    final int typeLiveListItem = 19;// 多直播栏目
    final int typeBannerAd = 21;
    final int typeWideBannerAd = 22;
    /**
     * When true, titles in columns other than style 238 do not get the "topic/title" prefix.
     */
    public boolean isInTopic = false;
    /**
     * In night mode a row's colColor is ignored, and the tag text uses theme_color_day instead.
     */
    public boolean isNightMode = false;
    /**
     * Holds the last type computed by getItemViewType. bindData reads it as
     * NewsListAdapter.this.itemType for tags, topic prefixes, image hiding and the video length.
     * getView calls getItemViewType for the same position just before binding, so the value
     * matches the row being bound. Columns with style index 238 or id 10001 return early in
     * getItemViewType and do not update it.
     */
    public int itemType;


    /**
     * Null when the adapter is built with the shorter constructor. In that case, tapping the
     * last-position bar does nothing.
     */
    private final NewsColumnListFragment fragment;
    FirebaseAnalytics firebaseAnalytics;

    final String logTag = "NewsImagePage";
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> newsList = null;
    private ArrayList<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
    Activity activity;
    Context context;
    private String globalAddress = null;
    private int parentColumnId = 0;
    private String parentColumnName = "";
    private ReaderApplication app = null;
    /**
     * These prefixes are extended by the constructor. For colID 35, columnParam becomes
     * "&columnId=35", and the detail screens receive that whole string under "columnId", not the
     * bare id.
     */
    private String sizeParam = "&size=";
    private String columnParam = "&columnId=";
    private boolean hasLoaded = false;
    private int scrollPosition = 0;
    /**
     * Passed to the article detail screen as "isMyFocus". myFocusData is added to the bundle only
     * when this is true.
     */
    private boolean isMyFocus = false;
    private FocusData myFocusData;
    /**
     * Sent as "scribeArticle" each time an article detail is opened.
     */
    private boolean isScribed = false;
    private boolean needsRebind = false;
    // 上次阅读位置对应的文章ID
    private int selectedArticleId = -1;
    private String specialNodeId;
    /**
     * Module views built by createModuleView, keyed by list position. setArticles clears it,
     * because after a swap the same positions point at other rows.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Set when the column's style string is "214". It is passed to ArticleClickStat.recordClick on
     * each article, link, image or ad open.
     */
    private boolean isStyle214;
    // for hightlight keyword
    private List<String> keywords = null;
    /**
     * May be null. Most style checks below test for null first; this column decides the 238 and
     * 10001 special layouts and the live-column counters.
     */
    private Column column;
    private int columnIndex;
    // for article click stat
    private String fullNodeName;




    /**
     * Keeps the data list by reference, so later changes to it appear on the next redraw. If the
     * activity is nested in a parent, intents start from the parent, while inflation and resources
     * still use the given activity as context. fullNodeName comes from the column when one is
     * given and from the parent column name otherwise; it tags every click stat and detail extra.
     */
    public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int thisParentId, String thisParentName, int elementResID, int colID, int cindex, Column mCol, NewsColumnListFragment newsColumnListFragment) {
        super(activity, 0, data);
        this.fragment = newsColumnListFragment;
        viewCache = new HashMap<Integer, View>();

        // Compared as a string, so mCol.getColumnStyle() must be non-null whenever mCol is given.
        if (null != mCol && mCol.getColumnStyle().equalsIgnoreCase("214"))
            isStyle214 = true;
        columnIndex = cindex;

        "NewsImagePage".equals(cindex);

        this.activity = activity;
        if(activity.getParent() != null) {
            this.activity = activity.getParent();
        }
        this.context = activity;

        this.inflater = LayoutInflater.from(this.context);
        this.newsList = data;

        // The application is read from the possibly replaced activity. Its settings, such as
        // noImageMode, counterTypes and cardMode, are read during every bind.
        this.app = (ReaderApplication) this.activity.getApplication();
        globalAddress = this.app.globalAddress;
        this.parentColumnId = thisParentId;
        this.parentColumnName = thisParentName;
        this.columnParam = columnParam + colID;
        // Built as "&size=" plus the NewsListTopImageSize string, then "&resolution=" plus
        // app.resolution.
        this.sizeParam = sizeParam + context.getString(R.string.NewsListTopImageSize) + "&resolution=" + app.resolution;
        this.column = mCol;
        Log.i("NewsAdapter", "currentColumn===" + column);
        if(column!=null)
            this.fullNodeName = column.getFullNodeName();
        else
            this.fullNodeName = parentColumnName;
    }

    /**
     * Same as the main constructor without a fragment, so the last-position bar has no refresh
     * action.
     */
    public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int thisParentId, String thisParentName, int elementResID, int colID, int cindex, Column mCol) {
        this(activity, data, thisParentId, thisParentName, elementResID, colID, cindex, mCol, null);
    }

    /**
     * Returns the row map from newsList rather than from ArrayAdapter's own storage, to match
     * getCount.
     */
    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    /**
     * Module rows skip holder recycling: their JSON is parsed on each call, and createModuleView
     * returns the same View for a position every time. For other rows, a recycled convertView is
     * reused only when it carries a holder tag and needsRebind is false. ListView only hands back
     * views of the same type, so a reused holder fits the layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewtype = getItemViewType(position);
        if (isModuleType(viewtype)) {
            Log.i("AAA", "AAA-city-currentID:" + position);
            Log.i("AAA", "AAA-city-dataListsize:" + newsList.size());
            // The module field holds JSON for an InsertModuleBean. getItemViewType already parsed
            // it to pick the type; it is parsed again here for its content.
            InsertModuleBean dataBean = GsonUtil.fromJson(newsList.get(position).get("module"), InsertModuleBean.class);
            return createModuleView(position, dataBean, viewtype);
        }

        ItemHolder holder = null;
        if ((!this.needsRebind) && (convertView != null) && (convertView.getTag() != null)) {
            holder = (ItemHolder) convertView.getTag();
        } else {
            convertView = createItemView(viewtype, convertView, parent);
            holder = (ItemHolder) convertView.getTag();
        }
        LayoutUtils.applyTypeface(context, convertView, app.getTypeface());

        Log.i("AAA", "AAA-city-dataListsize:" + newsList.size());
        holder.bindData(newsList.get(position), context, convertView, app, viewtype);

        return convertView;
    }

    private View createModuleView(int position, final InsertModuleBean dataBean, int viewtype) {
        View convertView = viewCache.get(position);

        // Hides the top divider when the row above is also a module, so stacked modules show one
        // separator. At position 0 the lookup is out of range. It returns the itemType stored when
        // getView typed this row, which is a module type, so the first row's divider is hidden
        // too.
        boolean preIsModule = isModuleType(getItemViewType(position-1));

        if (convertView == null) {
            switch (viewtype) {
                // subIDs are handed to QuestionSubscribeHelper before the child list is built. A
                // blank value leaves the helper as it was.
                case typeModuleQuestion:
                    String questionIDS = dataBean.subIDs;
                    if (!StringUtils.isBlank(questionIDS)) {
                        QuestionSubscribeHelper.setSubscribedIds(questionIDS);

                    }
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView questionList = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    questionList.setDividerHeight(0);
                    // dataBean.data.list is a JSON array string. Gson parses it into question
                    // beans, which fill a nested ListView without dividers.
                    Type questionListTyle = new TypeToken<ArrayList<QuestionListBean>>() {
                    }.getType();
                    ArrayList<QuestionListBean> list = new Gson().fromJson(dataBean.data.list, questionListTyle);
                    questionList.setAdapter(new QuestionRecommendAdapter(activity, list));
                    break;
                case typeModuleAskGov:
                    // A fresh Column with style 222 is given to the ask-gov adapter in place of
                    // this adapter's column.
                    Column moduleCol3 = new Column();
                    moduleCol3.setColumnStyle(222);
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView askGovList = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    askGovList.setDividerHeight(0);
                    ArrayList<AskGovBean> askGovBeans = GsonUtil.jsonToAskGovList(dataBean.data.list);

                    AskGovListAdapter askGoveadapter = new AskGovListAdapter(activity, askGovBeans, moduleCol3);
                    askGovList.setAdapter(askGoveadapter);

                    break;
                case typeModuleActivity:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView activityList = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    Type activityListTyle = new TypeToken<ArrayList<ActivityBean>>() {
                    }.getType();
                    ArrayList<ActivityBean> activityBeans = (ArrayList<ActivityBean>) GsonUtil.fromJsonType(dataBean.data.list, activityListTyle);
                    activityList.setDividerHeight(0);
                    activityList.setAdapter(new ActivityRecommendAdapter(activity, activityBeans));

                    break;
                // Rows come from ApiClient.parseNewsList. A blank list or a parse error leaves
                // dataList null, which the nested adapter's getCount treats as empty. This case
                // reads this adapter's column name, id and style index, so it needs a non-null
                // column.
                case typeModuleColumn:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView columnList = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    columnList.setDividerHeight(0);
                    ArrayList<HashMap<String, String>> dataList = null;
                    try {
                        String mJsonList = dataBean.data.list;
                        if (!StringUtils.isBlank(mJsonList)) {
                            dataList = ApiClient.parseNewsList(mJsonList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // The nested adapter gets no fragment and reuses this adapter's parent column
                    // id, so its taps open details under the same parent column.
                    columnList.setAdapter(new NewsListAdapter(activity, dataList, parentColumnId, column.getColumnName(), 0, column.getColumnId(), column.getColumnStyleIndex(), column));

                    break;
                case typeModuleRecommendColumns:


                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_columns, null);
                    RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recommend_list_view);

                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so recommended columns
                    // scroll sideways.
                    manager.setOrientation(0);
                    recyclerView.setLayoutManager(manager);
                    Type recommendListTyle = new TypeToken<ArrayList<Column>>() {
                    }.getType();
                    ArrayList<Column> recommendColumns = new Gson().fromJson(dataBean.data.list, recommendListTyle);

                    // subIDs is a comma list such as "12,35", which becomes the set {12, 35}. If
                    // subIDs is null or holds a non-numeric entry, an exception is thrown inside
                    // the try and printed, and the columns after that point are not appended.
                    Set<Integer> lists = new HashSet<>();
                    if (app.columnList != null) {
                        String mSubscribedIdStrings = dataBean.subIDs;
                        try {
                            String[] myColumnIds = mSubscribedIdStrings.split(",");
                            for (String str : myColumnIds) {
                                lists.add(Integer.valueOf(str));
                            }
                            // Matching recommended columns are appended to app.columnList each
                            // time this view is built. Because of viewCache, that happens at most
                            // once per position until the articles are replaced.
                            for (Column column : recommendColumns) {
                                if (lists.contains(column.getColumnId())) {
                                    app.columnList.add(column);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each build adds one spacing decoration. Because the view is cached per
                    // position, this runs once per position until setArticles clears the cache.
                    recyclerView.addItemDecoration(new RecommendColumnAdapter.SpaceDecoration(app.appInitializer.columnItemSpace));
                    recyclerView.setAdapter(new RecommendColumnAdapter(context, recommendColumns));

                    break;

            }
            // Every type accepted by isModuleType has a case above, so the view stored here has
            // been built.
            viewCache.put(position, convertView);
        }

        TextView moudleTitle = (TextView) convertView.findViewById(R.id.news_item_title);
        if (moudleTitle != null) {
            moudleTitle.setText(dataBean.name);
        }
        TextView moduleTag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
        if (moduleTag != null) {
            moduleTag.setText(dataBean.mark);
        }
        // show_more is used without a null check, so every module layout must contain it.
        View showMore = convertView.findViewById(R.id.show_more);
        //true 显示更多，false隐藏
        if (dataBean.showMore()) {
            showMore.setVisibility(View.VISIBLE);
        } else {
            showMore.setVisibility(View.GONE);
        }
        // The listener is attached again on every call, so a tap opens the current dataBean's
        // target.
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModuleTarget(dataBean);
            }
        });

        NewUIRoundImageView moduleImage = (NewUIRoundImageView) convertView.findViewById(R.id.news_item_image);
        View moduleImageDefault = convertView.findViewById(R.id.news_item_image_default);
        // Only a target column of style 216 with a non-blank icon shows a loaded image; any other
        // target shows the default image view instead. With no target column, both views keep
        // whatever visibility they already had.
        if (dataBean.targetColumn != null) {
            String imgUrl = dataBean.targetColumn.icon;
            if (216 == dataBean.targetColumn.style || Integer.valueOf("216") == dataBean.targetColumn.style) {
                if (StringUtils.isBlank(imgUrl)) {

                    moduleImageDefault.setVisibility(View.VISIBLE);
                    moduleImage.setVisibility(View.GONE);
                } else {
                    moduleImageDefault.setVisibility(View.GONE);
                    moduleImage.setVisibility(View.VISIBLE);
                    //load url
                    Glide.with(context).load(imgUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(moduleImage);
                }
            } else {
                moduleImageDefault.setVisibility(View.VISIBLE);
                moduleImage.setVisibility(View.GONE);
            }
        }
        //top divider
        View top_divider = convertView.findViewById(R.id.item_top_divider);
        if (preIsModule) {
            if (top_divider != null) {
                top_divider.setVisibility(View.GONE);
            }
        }else {
            if (top_divider != null) {
                top_divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Opens the module's target as a column through NewsNavigator. Types 0 and 1 need
     * targetColumn and otherwise do nothing.
     * Types 2 to 4 open with only the name and a fixed style. Codes outside 0 to 4 do nothing.
     */
    private void openModuleTarget(InsertModuleBean dataBean) {
        // A fresh Column is built on each tap. For types 2 to 4 it gets only a name and a style,
        // with no id. For example, type 3 gets style 222, the same style createModuleView gives
        // the ask-gov list.
        Column item = new Column();
        //0：文章；1：栏目；2：问答；3：问政；4：活动
        switch (dataBean.type) {
            case 0:
                //文章
                if (dataBean.targetColumn != null) {
                    item.setColumnName(dataBean.name);
                    item.setColumnStyle(dataBean.targetColumn.style);
                    item.setColumnId(dataBean.targetColumn.id);
                    NewsNavigator.openColumn(context, item, app);

                }
                break;
            case 1:
                if (dataBean.targetColumn != null) {
                    item.setColumnName(dataBean.name);
                    item.setColumnId(dataBean.targetColumn.id);
                    // Type 1 replaces the target's own style with 215, while type 0 keeps
                    // targetColumn.style.
                    item.setColumnStyle(215);
                    NewsNavigator.openColumn(context, item, app);
                }
                break;
            case 2:
                item.setColumnName(dataBean.name);
                item.setColumnStyle(107);
                NewsNavigator.openColumn(context, item, app);
                break;
            case 3:
                item.setColumnName(dataBean.name);
                item.setColumnStyle(222);
                NewsNavigator.openColumn(context, item, app);
                break;
            case 4:
                item.setColumnName(dataBean.name);
                item.setColumnStyle(221);
                NewsNavigator.openColumn(context, item, app);

                break;
        }
    }

    /**
     * Checks run in a fixed order: column id 10001 first, then the two banner ad types, then
     * column style index 238, and only then the per-type switch. getItemViewType returns
     * typeNewsItem for 238 and 10001 columns, so those columns always get their special layout
     * here. Each branch tags the view with the holder that getView reads back. Lookups leave a
     * field null where the layout lacks that id.
     */
    private View createItemView(int viewtype, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (column != null && column.columnId == 10001) {
            // The store-style layouts share ids such as imagelist_tv and iamgelist_iv1, so these
            // branches fill the same holder fields. Only this branch also looks up tagNum.
            convertView = inflater.inflate(R.layout.store_ad_item_baige, parent, false);
            holder = new CardHolder();
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            holder.lastPositionView = convertView.findViewById(R.id.lastposition);
            holder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            holder.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
            holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            // num1,2,3
            holder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
            holder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
            holder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
            holder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
            // 图集
            holder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
            holder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
            holder.videoLengthView = (TextView) convertView.findViewById(R.id.video_length);
            //标签数量
            holder.tagNumView = (TextView) convertView.findViewById(R.id.tagNum);

            applyCardMargin(holder);
            convertView.setTag(holder);

            return convertView;

        }

        // Wide banner rows use xz_gg_w_banner. bindData fills its google_doubleclick_ad_view11
        // container with a LARGE_BANNER ad.
        if (viewtype == typeWideBannerAd) {
            convertView = inflater.inflate(R.layout.xz_gg_w_banner, parent, false);
            holder = new CardHolder();
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            holder.lastPositionView = convertView.findViewById(R.id.lastposition);
            holder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            holder.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
            holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            // num1,2,3
            holder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
            holder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
            holder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
            holder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
            // 图集
            holder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
            holder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
            holder.videoLengthView = (TextView) convertView.findViewById(R.id.video_length);
            applyCardMargin(holder);
            convertView.setTag(holder);

            return convertView;

        }

        // Normal banner rows use xz_gg_w_big_normal. bindData puts a MEDIUM_RECTANGLE ad into its
        // google_doubleclick_ad_view container.
        if (viewtype == typeBannerAd) {
            convertView = inflater.inflate(R.layout.xz_gg_w_big_normal, parent, false);
            holder = new CardHolder();
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            holder.lastPositionView = convertView.findViewById(R.id.lastposition);
            holder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            holder.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
            holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            // num1,2,3
            holder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
            holder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
            holder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
            holder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
            // 图集
            holder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
            holder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
            holder.videoLengthView = (TextView) convertView.findViewById(R.id.video_length);
            applyCardMargin(holder);
            convertView.setTag(holder);

            return convertView;
        }
        // Style 238 columns use store_ad_item2 for every non-banner row, whatever the row's
        // articleType.
        if (null != column && column.getColumnStyleIndex() == 238) {
            convertView = inflater.inflate(R.layout.store_ad_item2, parent, false);
            holder = new CardHolder();
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            holder.lastPositionView = convertView.findViewById(R.id.lastposition);
            holder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
            holder.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
            holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            // num1,2,3
            holder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
            holder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
            holder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
            holder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
            // 图集
            holder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
            holder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
            holder.videoLengthView = (TextView) convertView.findViewById(R.id.video_length);
            applyCardMargin(holder);
            convertView.setTag(holder);
            return convertView;

        }
        switch (viewtype) {
            case typeNewsItem:
            case typeVideoItem:
            case typeRightImageItem:
                // useDefaultItemLayout chooses between the standard item and the
                // image-on-the-right layout. Both are read through the same ids; the rounded frame
                // and tagNum are picked up only if the layout has them.
                if (app.appInitializer.useDefaultItemLayout) {
                    convertView = inflater.inflate(R.layout.newslistview_item, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                holder = new CardHolder();
                holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                holder.mediaIconView = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);
                holder.lastPositionView = convertView.findViewById(R.id.lastposition);
                // image + title
                holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                holder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                holder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
                holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                //圆角图
                if (convertView.findViewById(R.id.news_item_image_frame) != null) {
                    holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.news_item_image_frame);
                }
                //标签数量
                if (convertView.findViewById(R.id.tagNum) != null) {
                    holder.tagNumView = (TextView) convertView.findViewById(R.id.tagNum);
                }

                applyCardMargin(holder);
                convertView.setTag(holder);
                break;
            // Big-picture variants (bigPic 1), store ads and video-length rows share
            // store_ad_item. There iamgelist_iv1 is a SelfadaptionImageView, whose ratio bindData
            // sets per type.
            case typeNewsItemAd:
            case typeImageListAd:
            case typeVideoItemAd:
            case typeLiveItemAd:
            case typeStoreAd:
            case typeVideoLengthItem:
                convertView = inflater.inflate(R.layout.store_ad_item, parent, false);

                holder = new CardHolder();
                holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = convertView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                holder.imageView = (SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1);
                holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                // num1,2,3
                holder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
                // 图集
                holder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
                holder.videoIconView = (ImageView) convertView.findViewById(R.id.video_icon);
                holder.videoLengthView = (TextView) convertView.findViewById(R.id.video_length);
                //圆角图
                if (convertView.findViewById(R.id.news_item_image_frame) != null) {
                    holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.news_item_image_frame);
                }
                applyCardMargin(holder);
                convertView.setTag(holder);
                break;
            // Image lists use ImageListHolder, so bindData can fill three pictures. The second and
            // third image views exist only on this holder.
            case typeImageList:
                convertView = inflater.inflate(R.layout.imagelistview_item, parent, false);
                ImageListHolder iholder = new ImageListHolder();
                //image list
                iholder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                iholder.lastPositionView = convertView.findViewById(R.id.lastposition);
                iholder.titleView = (TextView) convertView.findViewById(R.id.imagelist_tv);
                iholder.imageView = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
                iholder.imageViewSecond = (ImageView) convertView.findViewById(R.id.iamgelist_iv2);
                iholder.imageViewThird = (ImageView) convertView.findViewById(R.id.iamgelist_iv3);
                iholder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
                // num1,2,3
                iholder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
                iholder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
                iholder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
                iholder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
                // 图集
                iholder.imageCountView = (TextView) convertView.findViewById(R.id.image_count);
                applyCardMargin(iholder);
                convertView.setTag(iholder);
                break;
            // Live rows also get spaceView, the gap between image and title that bindData shows or
            // hides together with the image.
            case typeLiveItem:
                if (app.appInitializer.useDefaultItemLayout) {
                    convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                holder = new CardHolder();
                holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                holder.mediaIconView = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);
                holder.lastPositionView = convertView.findViewById(R.id.lastposition);
                // image + title
                holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                holder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                holder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
                holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);

                ((CardHolder) holder).spaceView = convertView.findViewById(R.id.news_item_image_title_space);
                applyCardMargin(holder);
                convertView.setTag(holder);
                break;
            // Activity rows use ActivityHolder and skip applyCardMargin, so card mode leaves their
            // margins unchanged.
            case typeActivityItem:
                convertView = inflater.inflate(R.layout.activitylist_item, parent, false);

                ActivityHolder ahloder = new ActivityHolder();
                // image + title
                ahloder.imageView = (ImageView) convertView.findViewById(R.id.imageView_top);
                ahloder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                ahloder.activityTimeView = (TextView) convertView.findViewById(R.id.activity_start_end_time); // 时间
                ahloder.endLineView = (TextView) convertView.findViewById(R.id.end_line);//是否报名
                ahloder.endAssistView = (TextView) convertView.findViewById(R.id.end_assist);//是否结束
                ahloder.statusView = (TextView) convertView.findViewById(R.id.activity_status);   //进行状态
                ahloder.lastPositionView = convertView.findViewById(R.id.lastposition);
                convertView.setTag(ahloder);
                break;
            // The multi-live list layout is read like a live row, including spaceView, but
            // inflated from newslistview_live_item.
            case typeLiveListItem:
                convertView = inflater.inflate(R.layout.newslistview_live_item, parent, false);
                holder = new CardHolder();
                holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
                holder.mediaIconView = (ImageView) convertView.findViewById(R.id.news_item_mediaicon);
                holder.lastPositionView = convertView.findViewById(R.id.lastposition);
                // image + title
                holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
                holder.abstractView = (TextView) convertView.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) convertView.findViewById(R.id.news_item_image);
                holder.detailView0 = (TextView) convertView.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) convertView.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) convertView.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) convertView.findViewById(R.id.detail3);
                holder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);

                ((CardHolder) holder).spaceView = convertView.findViewById(R.id.news_item_image_title_space);
                applyCardMargin(holder);
                convertView.setTag(holder);
                break;
            default:
                break;
        }

        //专题
        if (convertView.findViewById(R.id.topicDisplayName) != null) {
            holder.topicNameView = (TextView) convertView.findViewById(R.id.topicDisplayName);
        }

        return convertView;
    }

    /**
     * In card mode, replaces the card's layout params with a copy that has cardMargin on the left,
     * top and right and none at the bottom. With cardMargin 12, the margins become (12, 12, 12,
     * 0), so cards in a column are separated by the top margin alone. Outside card mode nothing
     * changes. Any exception is printed, and the card keeps its params.
     */
    private void applyCardMargin(ItemHolder holder) {
        try {
            if (app.appInitializer.cardMode) {
                if (holder.cardLayout != null) {
                    int margin = app.appInitializer.cardMargin;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.cardLayout.getLayoutParams());
                    lp.setMargins(margin, margin, margin, 0);
                    holder.cardLayout.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.cardLayout.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    holder.cardLayout.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records the click and a browse task, then packs the row into a SeeLiving and starts
     * LivingListItemDetailActivity. The SeeLiving's fileId prefers linkID when that is non-blank,
     * so a row pointing at another item carries that item's id. articleId and newsid always use
     * the row's own fileId.
     */
    protected void openLiveDetail(HashMap<String, String> thisMap) {
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapValueUtils.getInt(thisMap, "countPraise");//点赞数
        if (StringUtils.isBlank(MapValueUtils.getString(thisMap, "linkID")))
            seeLiving.fileId = MapValueUtils.getString(thisMap, "fileId");
        else
            seeLiving.fileId = MapValueUtils.getString(thisMap, "linkID");
        seeLiving.title = MapValueUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapValueUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapValueUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapValueUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = (MapValueUtils.getString(thisMap, "multimediaLink"));
        seeLiving.articleId= (MapValueUtils.getString(thisMap, "fileId"));
        seeLiving.shareUrl = MapValueUtils.getString(thisMap, "shareUrl");
        seeLiving.columnId=MapValueUtils.getInt(thisMap,"colID");
        Intent mIntent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("seeLiving", seeLiving);
        mBundle.putString("sourceType", "1");
        // Integer.valueOf throws NumberFormatException when fileId is absent or not numeric, so
        // live rows need a numeric fileId.
        mBundle.putInt("newsid", Integer.valueOf(MapValueUtils.getString(thisMap, "fileId")));
        mBundle.putString("fullNodeName", fullNodeName);
        mBundle.putString("titleImageUrl", MapValueUtils.getString(thisMap, "picMiddle"));
        mIntent.putExtras(mBundle);
        activity.startActivity(mIntent);
    }

    /**
     * Opens XHSpecialActivity for the special page whose node id is the row's linkID; that id is
     * also kept in specialNodeId. The share image is the smallest available picture, taken from
     * getSmallImageUrl.
     */
    protected void openSpecialPage(HashMap<String, String> thisMap) {
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        specialNodeId = MapValueUtils.getString(thisMap, "linkID");
        Intent intentSpecial = new Intent(activity, XHSpecialActivity.class);
        Bundle b = new Bundle();
        b.putString("specialnodeid", specialNodeId);
        b.putString("title", MapValueUtils.getString(thisMap, "title"));
        b.putString("shareUrl", MapValueUtils.getString(thisMap, "shareUrl"));
        b.putString("imageUrl2", NewsListAdapter.getSmallImageUrl(thisMap));//小图片的地址
        b.putString("fullNodeName", fullNodeName);
        b.putInt("newsid", MapValueUtils.getInt(thisMap, "fileId"));
        intentSpecial.putExtras(b);
        activity.startActivity(intentSpecial);
    }

    /**
     * Swaps the list and drops the cached module views, because viewCache is keyed by position.
     * Nothing here notifies the ListView, so the caller must call notifyDataSetChanged for the
     * change to show.
     */
    public void setArticles(ArrayList<HashMap<String, String>> articles) {
        this.newsList = articles;
        viewCache.clear();
    }

    /**
     * A null list counts as empty. Nested module adapters rely on this when their JSON is blank.
     */
    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Picks a view type in stages. A banner articleType of 21 or 22 returns at once. A non-blank
     * module field maps InsertModuleBean.type 0 to 4 to a module type. Otherwise articleType maps
     * to a base type, and bigPic 1 switches it to its big-picture variant. Example: articleType
     * "2" with bigPic "1" gives typeRightImageItem, then typeVideoLengthItem (20). A module type
     * outside 0 to 4 leaves itemType unchanged.
     */
    @Override
    public int getItemViewType(int position) {

        // Style 238 and id 10001 columns draw every row with one layout, so they return
        // typeNewsItem before looking at the row.
        if (null != column && column.getColumnStyleIndex() == 238)
            return typeNewsItem;

        if (column != null && column.columnId == 10001) {
            return typeNewsItem;
        }

        // 越界时沿用上一次计算的类型
        if (position >= 0 && position < newsList.size()) {
            HashMap<String, String> thisMap = newsList.get(position);
            String articleType = MapValueUtils.getString(thisMap, "articleType");
            if (articleType.equals(String.valueOf(typeBannerAd))) {
                itemType = typeBannerAd;
                return itemType;
            } else if (articleType.equals(String.valueOf(typeWideBannerAd))) {
                itemType = typeWideBannerAd;
                return itemType;
            }

            // bigPic is parsed only when it is non-blank. A non-numeric value throws
            // NumberFormatException out of this method.
            int bigPic = 0;
            if (!StringUtils.isBlank(MapValueUtils.getString(thisMap, "bigPic")))
                bigPic = Integer.parseInt(MapValueUtils.getString(thisMap, "bigPic"));


            //拼装返回模块分类
            if (!StringUtils.isBlank((String) thisMap.get("module"))) {
                InsertModuleBean dataBean = GsonUtil.fromJson((String) thisMap.get("module"), InsertModuleBean.class);
                if (dataBean.type == 4) {
                    itemType = typeModuleActivity;
                } else if (dataBean.type == 1) {
                    //栏目
                    itemType = typeModuleRecommendColumns;
                } else if (dataBean.type == 0) {
                    itemType = typeModuleColumn;
                } else if (dataBean.type == 2) {
                    // 问答
                    itemType = typeModuleQuestion;
                } else if (dataBean.type == 3) {
                    // 问政
                    itemType = typeModuleAskGov;
                }

            } else {

                // Both "7" and "72" map to the activity layout. Any unlisted articleType, such as
                // "0" or "4", falls through to typeNewsItem.
                if ("7".equals(articleType)) {
                    itemType = typeActivityItem;
                } else if ("8".equals(articleType)) {
                    itemType = typeStoreAd;
                } else if ("1".equals(articleType)) {
                    itemType = typeImageList;
                } else if ("3".equals(articleType)) {
                    itemType = typeVideoItem;
                } else if ("72".equals(articleType)) {  //活动文章样式
                    itemType = typeActivityItem;
                } else if ("6".equals(articleType)){ //直播
                    itemType = typeLiveItem;
                } else {
                    if ("2".equals(articleType))
                        itemType = typeRightImageItem;
                    else
                        itemType = typeNewsItem;
                }
            }


            if (itemType == typeNewsItem && bigPic == 1) {
                itemType = typeNewsItemAd;
            }

            if (itemType == typeLiveItem && bigPic == 1) {
                itemType = typeLiveItemAd;
            }

            if (itemType == typeImageList && bigPic == 1) {
                itemType = typeImageListAd;
            }

            if (itemType == typeVideoItem && bigPic == 1) {
                itemType = typeVideoItemAd;
            }

            // In a column whose style index is Column.TYPE_COLUMN_LIVE, live rows and their
            // big-picture variant both become typeLiveListItem, so bigPic makes no difference
            // there.
            if (itemType == typeLiveItem || itemType == typeLiveItemAd) {
                if (null != column && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                    itemType = typeLiveListItem;
                }
            }


            if (itemType == typeRightImageItem && bigPic == 1) {
                itemType = typeVideoLengthItem;
            }
        }
        return itemType;
    }

    /**
     * There is no bounds check here; a position outside newsList throws IndexOutOfBoundsException.
     */
    public HashMap<String, String> getArticle(int position) {
        return newsList.get(position);
    }

    /**
     * Takes effect on the next bind. The list is kept by reference.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Opens the article detail screen, or ImageViewActivity in style 238 columns. A row counts as
     * a score article when its extproperty contains "integral"; in that case the whole newsList
     * travels in the bundle as "dataList". The flag is stored in isScoreColumn, which each open
     * overwrites. theNewsID and news_id both carry fileId, and column_id carries the parent column
     * id.
     */
    protected void openArticleDetail(TextView title, TextView abs, HashMap<String, String> thisMap, String imageUrl2) {
        System.out.println("dealItemClick  == " + System.currentTimeMillis());
        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName, isStyle214);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        System.out.println("dealItemClick  == " + System.currentTimeMillis());
        Intent it = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("imageUrl2", imageUrl2);//保存图片的地址
        mBundle.putString("columnId", columnParam);

        String ext = MapValueUtils.getString(thisMap, "extproperty");
        if (ext == null || StringUtils.isBlank(ext)) {
            isScoreColumn = false;
        } else {
            isScoreColumn = ext.contains("integral");
        }

        mBundle.putBoolean("isScore", isScoreColumn);
        if (isScoreColumn)
            mBundle.putSerializable("dataList", newsList);
        // 是否是我的关注栏目下的文章
        mBundle.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus)
            mBundle.putSerializable("myfocusData", myFocusData);

        mBundle.putInt("totalCounter", newsList.size());
        mBundle.putInt("theNewsID", MapValueUtils.getInt(thisMap, "fileId"));
        mBundle.putInt("thisParentColumnId", parentColumnId);
        mBundle.putInt("countPraise", MapValueUtils.getInt(thisMap, "countPraise"));//点赞数

        mBundle.putString("thisParentColumnName", parentColumnName);
        mBundle.putString("fullNodeName", fullNodeName);
        mBundle.putInt("news_id", MapValueUtils.getInt(thisMap, "fileId"));
        mBundle.putInt("column_id", parentColumnId);
        mBundle.putString("leftImageUrl", imageUrl2);
        mBundle.putString("theTitle", MapValueUtils.getString(thisMap, "title"));
        mBundle.putBoolean("scribeArticle", isScribed);

        // 238 样式栏目进入图集，需要显示该字段的内容
        if (null != column && column.getColumnStyleIndex() == 238) {
            mBundle.putString("content", MapValueUtils.getString(thisMap, "picContent"));
            // This put replaces the fullNodeName set above with the column's own full node name.
            if (column != null) {
                mBundle.putString("fullNodeName", column.getFullNodeName());
            }
            it.putExtras(mBundle);
            it.setClass(activity, ImageViewActivity.class);
        } else {
            it.putExtras(mBundle);
            it.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        }
        activity.startActivity(it);
    }

    /**
     * Records the same stats as openArticleDetail and fills a similar bundle. Navigation itself is
     * handed to NewsNavigator.openBaigeLink with the activity and the row map.
     */
    protected void openLinkArticle(TextView title, TextView abs, HashMap<String, String> thisMap, String imageUrl2) {
        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName, isStyle214);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent it = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("imageUrl2", imageUrl2);//保存图片的地址
        mBundle.putString("columnId", columnParam);

        String ext = MapValueUtils.getString(thisMap, "extproperty");
        if (ext == null || StringUtils.isBlank(ext)) {
            isScoreColumn = false;
        } else {
            isScoreColumn = ext.contains("integral");
        }

        mBundle.putBoolean("isScore", isScoreColumn);
        if (isScoreColumn)
            mBundle.putSerializable("dataList", newsList);
        mBundle.putInt("totalCounter", newsList.size());
        mBundle.putInt("theNewsID", MapValueUtils.getInt(thisMap, "fileId"));
        mBundle.putInt("thisParentColumnId", parentColumnId);
        mBundle.putInt("countPraise", MapValueUtils.getInt(thisMap, "countPraise"));//点赞数

        mBundle.putString("thisParentColumnName", parentColumnName);
        mBundle.putString("fullNodeName", fullNodeName);
        mBundle.putInt("news_id", MapValueUtils.getInt(thisMap, "fileId"));
        mBundle.putInt("column_id", parentColumnId);
        mBundle.putString("leftImageUrl", imageUrl2);
        // This writes into the row's own map, so "baige" stays set on that row afterwards.
        // NewsNavigator.openBaigeLink receives the map with this entry in it.
        thisMap.put("baige", "1");

        it.putExtras(mBundle);
        NewsNavigator.openBaigeLink(activity, thisMap);
    }

    /**
     * Opens ImageViewActivity for a picture-set row, passing picContent as "content" and
     * contentUrl as "theContentUrl". Unlike the other openers, fullNodeName here is the column's
     * own and is left out when there is no column; isCollect is always false.
     */
    protected void openImageArticle(TextView title, TextView abs, HashMap<String, String> thisMap) {
        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName, isStyle214);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent it = new Intent();
        Bundle mBundle = new Bundle();

        Log.i("NewsAdapter", "点击查看某一个图片");

        mBundle.putString("shareUrl", MapValueUtils.getString(thisMap, "shareUrl"));
        mBundle.putString("theContentUrl", MapValueUtils.getString(thisMap, "contentUrl"));
        mBundle.putBoolean("isCollect", false);
        mBundle.putString("fileId", MapValueUtils.getString(thisMap, "fileId"));
        mBundle.putString("columnId", columnParam);

        mBundle.putInt("theParentColumnId", parentColumnId);
        mBundle.putInt("countPraise", MapValueUtils.getInt(thisMap, "countPraise"));//点赞数

        mBundle.putString("theParentColumnName", parentColumnName);
        mBundle.putString("version", MapValueUtils.getString(thisMap, "version"));
        mBundle.putString("title", MapValueUtils.getString(thisMap, "title"));
        mBundle.putString("content", MapValueUtils.getString(thisMap, "picContent"));

        mBundle.putString("articleType", MapValueUtils.getString(thisMap, "articleType"));
        if (column != null) {
            mBundle.putString("fullNodeName", column.getFullNodeName());
        }
        mBundle.putInt("news_id", MapValueUtils.getInt(thisMap, "fileId"));
        mBundle.putInt("column_id", parentColumnId);
        it.putExtras(mBundle);
        it.setClass(context, ImageViewActivity.class);
        activity.startActivity(it);
    }

    /**
     * 打开广告稿件：
     * 有视频地址时调用外部播放器播放；
     * 否则在网页中打开链接，投票链接（vType=0）需要先登录。
     */
    protected void openAdVideo(TextView title, TextView abs, HashMap<String, String> thisMap) {

        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName, isStyle214);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        String landingUrl = MapValueUtils.getString(thisMap, "contentUrl");
        String videoUrl = MapValueUtils.getString(thisMap, "videoUrl");
        Log.i("NewsAdapter", "要播放的url====" + videoUrl);
        // A null or empty videoUrl leads to the web landing page. Any other value is handed to an
        // outside video player.
        if (videoUrl == null || videoUrl.equals("")) {
            Log.i("NewsAdapter", "广告稿件中没有视频资源");
            String url;
            if ((landingUrl).startsWith("HTTP://")) {
                url = "http"
                        + landingUrl.substring((landingUrl).indexOf("://"),
                        landingUrl.length());

                landingUrl = url;
            } else if ((landingUrl).startsWith("HTTPS://")) {
                url = "https"
                        + landingUrl.substring((landingUrl).indexOf("://"),
                        landingUrl.length());
                landingUrl = url;
            }

            Log.i("NewsAdapter", "NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());

            Intent intent = new Intent(activity,
                    LinkWebViewActivity.class);
            intent.putExtra("URL", landingUrl);
            Bundle mBundle = new Bundle();

            // 投票链接
            if (landingUrl.contains("vote.html?")) {
                //根据用户是否登录来进行不同的处理
                String vote = Uri.parse(landingUrl).getQueryParameter("vType");
                Log.i("NewsAdapter", "NewsAdapter--vType--" + vote);
                if (vote != null && vote.equals("0")) {
                    // 未登录
                    if (!ReaderApplication.isUpgraded) {
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, NewLoginActivity2.class));
                        return;
                    } else { // 已登录
                        Account account = ReaderApplication.getInstance()
                                .getAccount();
                        if (account != null && account.getMember() != null) {
                            mBundle.putString("uid", account.getMember().getUserid());
                        }
                    }
                }
            }

            // The landing URL also serves as the share URL, and the small picture as the share
            // image.
            mBundle.putString("shareUrl", MapValueUtils.getString(thisMap, "contentUrl"));
            mBundle.putInt("theNewsID", MapValueUtils.getInt(thisMap, "fileId"));
            mBundle.putString("title", MapValueUtils.getString(thisMap, "title"));
            mBundle.putString("imageUrl2", MapValueUtils.getString(thisMap, "picSmall"));
            mBundle.putString("title", MapValueUtils.getString(thisMap, "title"));
            mBundle.putString("fullNodeName", fullNodeName);
            mBundle.putString("isHasShare", "true");
            intent.putExtras(mBundle);
            // A URL that no installed activity can handle is logged and dropped, so the tap does
            // not crash.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {// 链接错误 Catch exception
                Log.w("NewsAdapter", "Nothing available to handle " + intent);
            }

        } else {
            Log.i("NewsAdapter", "广告稿件中有视频资源");

            if (InfoHelper.checkNetWork(context)) { // 网络可用
                Log.i("NewsAdapter", "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("video/*");
                intent.setDataAndType(uri, "video/*");
                try {
                    activity.startActivityForResult(intent, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private final class ImageListHolder extends ItemHolder {
        ImageView imageViewSecond = null;
        ImageView imageViewThird = null;

        @Override
        public void bindData(HashMap<String, String> data, Context mContext, View convertView, ReaderApplication app, int itemType) {
            super.bindData(data, mContext, convertView, app, itemType);
            List<String> picUrl_list = new ArrayList<String>();
            List<ImageView> imageView_list = new ArrayList<ImageView>();
            imageView_list.add(imageView);
            imageView_list.add(imageViewSecond);
            imageView_list.add(imageViewThird);
            picUrl_list.add(MapValueUtils.getString(data, "pic0") + ".0");
            picUrl_list.add(MapValueUtils.getString(data, "pic1") + ".0");
            picUrl_list.add(MapValueUtils.getString(data, "pic2") + ".0");
            for (int i = 0; i < imageView_list.size(); i++) {
                // Each view is reset to the placeholder first, so a recycled view does not keep
                // the previous row's picture while loading or when no-image mode blocks the
                // download.
                imageView_list.get(i).setImageResource(R.drawable.nflogo);
                if (picUrl_list.size() > 0 && i < picUrl_list.size()) {
                    String imageUrl = picUrl_list.get(i);
                    if (!StringUtils.isBlank(imageUrl) && !imageUrl.equals(".0")) {
                        imageView_list.get(i).setVisibility(View.VISIBLE);

						/* noImageMode 为 true 代表无图模式,
                        wifiConnected 为 true 代表wifi环境下*/
                        if (app.appInitializer.noImageMode) {

                            // In no-image mode pictures load only on Wi-Fi. Off Wi-Fi the
                            // placeholder set above stays.
                            if (app.appInitializer.wifiConnected) {
                                Glide.with(activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView_list.get(i));
                            } else {
                                imageView_list.get(i).setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            Glide.with(activity).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView_list.get(i));
                        }
                    } else {
                        imageView_list.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageView_list.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Holds the views of one recycled row. createItemView fills it and stores it as the row's tag.
     * A field stays null when the chosen layout lacks that id, so bindData checks most fields
     * before use. As an inner class it reads adapter state such as column, keywords,
     * selectedArticleId and the shared itemType.
     */
    private class ItemHolder {
        /**
         * 占位图片
         */
        Drawable placeholder = null;
        TextView titleView = null;
        ImageView imageView = null;
        FrameLayout imageFrame = null; //圆角
        TextView abstractView = null;

        TextView detailView0 = null;
        TextView detailView1 = null;
        TextView detailView2 = null;
        TextView detailView3 = null;
        TagTextView tagView = null;
        LinearLayout cardLayout = null;

        View lastPositionView = null;
        ImageView mediaIconView = null;

        TextView imageCountView = null;
        TextView videoLengthView = null;
        ImageView videoIconView = null;

        TextView colNameView = null; //栏目名
        TextView tagNumView = null;
        TextView topicNameView = null;

        /**
         * Logs an Article_Event with the row's fileId to Firebase on every tap, including taps the
         * fast-click guard then drops. Past the guard, it saves the read record and read mark,
         * then dispatches on the view type: 12 and 20 open link articles; 7, 8 and 19 open live
         * details; 5 and 6 open special pages; 9 opens ads; 3 and 4 open image sets. Types such as
         * 1, 2 and 11 go to the ad opener when articleType is 4 or 12, and to the article detail
         * otherwise.
         */
        public final void handleClick(final TextView title, final TextView abs, final HashMap<String, String> thisMap, String imageUrl, int itemType) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            bundle.putInt("id", MapValueUtils.getInt(thisMap, "fileId"));
            firebaseAnalytics.logEvent("Article_Event", bundle);
            // 防止重复点击进入文章详情
            if (NewsNavigator.isFastClick()) {
                return;
            }


            ReadRecordUtil.saveRecord(thisMap);//点击的然后记录已读

            //已阅读到文章
            ArticleReadHelper.markRead(activity, context, MapValueUtils.getInt(thisMap, "fileId"));
            // Type 12 returns here early, so it is handled the same way as case 20 below.
            if(itemType == 12){
                openLinkArticle(title, abs, thisMap, imageUrl);
                return;
            }
            switch (itemType) {
                case 7:
                case 8: //直播
                    openLiveDetail(thisMap);
                    break;
                case 20:
                    openLinkArticle(title, abs, thisMap, imageUrl);
                    break;
                case 5: //专题
                case 6:
                    openSpecialPage(thisMap);
                    break;
                case 9: //广告
                    openAdVideo(title, abs, thisMap);
                    return;
                case 3:
                case 4:
                    openImageArticle(title, abs, thisMap);
                    return;
                case 19://多直播列表
                    openLiveDetail(thisMap);
                    break;
                default:
                    // Example: a plain news row (view type 1) whose articleType is "4" is treated
                    // as an ad and opens through openAdVideo.
                    if (MapValueUtils.getInt(thisMap, "articleType") == 4 || MapValueUtils.getInt(thisMap, "articleType") == 12) { //广告
                        openAdVideo(title, abs, thisMap);
                    }else{
                        openArticleDetail(title, abs, thisMap, imageUrl);
                    }

                    break;
            }
        }

        /**
         * setCounterText
         *
         * @param tv  row mapped text view
         * @param typeStr type contant
         * @param data  value in use
         */
        public void setCounterText(TextView tv, int typeStr, HashMap<String, String> data) {

            // Codes: 0 is the publish time through DateUtils.formatTime, 1 the comment count, 2
            // the read count (worded as participants in live-style columns), and 3 the app name.
            // For data with countClick "120", code 2 gives "120人阅读". An unknown code or blank text
            // hides the view; a null view is skipped.
            String content = null;
            switch (typeStr) {
                case 2:
                    String num = MapValueUtils.getString(data, "countClick");//"countClick"
                    if (column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                        content = num + "人参与";
                    } else {
                        content = num + "人阅读";
                    }
                    break;
                case 1:
                    String cnum = MapValueUtils.getString(data, "countDiscuss");//"countDiscuss"
                    content = cnum + "人评论";
                    break;
                case 3:
                        content = context.getResources().getString(R.string.app_name);
                    break;
                case 0:
                    String publishtime = MapValueUtils.getString(data, "publishtime");
                    content = DateUtils.formatTime(publishtime);
                    break;

                default:
                    break;
            }

            if (tv != null) {
                if (!StringUtils.isBlank(content)) {
                    tv.setText(content);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            } else {
                if (tv != null) {
                    tv.setVisibility(View.GONE);
                }
            }
        }

        /**
         * bind data to view
         */
        public void bindData(final HashMap<String, String> data, final Context context, View convertView, final ReaderApplication app, final int itemType) {
            // Banner rows get a new ad view on every bind. clearAdContainer destroys the old one
            // first, so a recycled row holds one ad at a time. The ad unit id comes from the row's
            // adUnitId field. The wide banner below follows the same steps with LARGE_BANNER.
            if (itemType == typeBannerAd) {
                RelativeLayout adContainer = (RelativeLayout) convertView.findViewById(R.id.google_doubleclick_ad_view);
                clearAdContainer(adContainer);
                PublisherAdView adSmall = new PublisherAdView(NewsListAdapter.this.context);
                adSmall.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                adSmall.setAdUnitId(data.get("adUnitId"));
                adContainer.addView(adSmall);
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                adSmall.loadAd(adRequest);
            }

            if (itemType == typeWideBannerAd) {
                RelativeLayout adContainer = (RelativeLayout) convertView.findViewById(R.id.google_doubleclick_ad_view11);
                clearAdContainer(adContainer);
                PublisherAdView adBanner = new PublisherAdView(NewsListAdapter.this.context);
                adBanner.setAdSizes(AdSize.LARGE_BANNER);
                adBanner.setAdUnitId(data.get("adUnitId"));
                adContainer.addView(adBanner);
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                adBanner.loadAd(adRequest);
            }


            // Keywords are applied to the raw title, and the result then goes through
            // Html.fromHtml.
            String title = MapValueUtils.getString(data, "title");

            //给搜索结果title标亮
            if (keywords != null && keywords.size() > 0) {
                title = KeywordHighlighter.highlight(keywords, title);
            }

            String absStr = MapValueUtils.getString(data, "mark");

            final String videoUrl = MapValueUtils.getString(data, "videoUrl");

            if (titleView != null) {
                titleView.setText(Html.fromHtml(title));
            }

            // 添加栏目名
            if (colNameView != null) {
                String mCName = MapValueUtils.getString(data, "colName");
                if (StringUtils.isBlank(mCName))
                    mCName = NewsListAdapter.this.context.getResources().getString(R.string.app_name);
                else {
                    if (mCName != null) {
                        String[] cols = mCName.split("~");
                        mCName = cols[cols.length - 1];
                    }
                    colNameView.setText(mCName);
                    colNameView.setVisibility(View.VISIBLE);
                }
            }
            /************************专题-start*************************/
            if (column != null && column.getColumnStyleIndex() != 238) {
                // Outside style 238 columns, a non-blank topicName prefixes the title as
                // "topic/title", for example "Floods/Road closed". The prefix is skipped for live
                // rows (shared itemType 7), for column 10001, and when isInTopic is set. Without a
                // column, no prefix is added here.
                if (data.get("topicName") != null) {
                    String topicName = MapValueUtils.getString(data, "topicName");
                    if (!StringUtils.isBlank(topicName)) {
                        if (!StringUtils.isBlank("")) {
                            String topicNameSub = "<font color='" + "".trim() + "'>" + topicName + "/</font>" + title;
                            titleView.setText(Html.fromHtml(topicNameSub));
                        } else {
                            if (!(NewsListAdapter.this.itemType == 7 || (column != null && column.columnId == 10001) || isInTopic)) {
                                titleView.setText(topicName + "/" + title);
                            }
                        }
                    }
                }
            }
            /************************专题-end*************************/


            if (tagView != null) {
                // colName is a "~"-separated path, and only its last part is shown:
                // "Home~City~Traffic" shows "Traffic". A blank colName leaves the tag's text and
                // visibility as they were.
                String mCName = MapValueUtils.getString(data, "colName");
                if (StringUtils.isBlank(mCName))
                    mCName = NewsListAdapter.this.context.getResources().getString(R.string.app_name);
                else {
                    if (mCName != null) {
                        String[] cols = mCName.split("~");
                        mCName = cols[cols.length - 1];
                        tagView.setText(mCName);
                    }
                    // Skipped for live rows, whose shared itemType is 7, so their tag keeps its
                    // current color.
                    if (absStr != null && NewsListAdapter.this.itemType != 7) {
                        // colColor is a string that Color.parseColor accepts, such as "#ef4023";
                        // anything else keeps the tag's color. Night mode ignores it and uses
                        // theme_color_day.
                        if (data.get("colColor") != null && !StringUtils.isBlank(data.get("colColor"))) {
                            if (isNightMode) {
                                tagView.setTextColor(NewsListAdapter.this.context.getResources().getColor(R.color.theme_color_day));
                            } else {
                                String bodyTextColor = data.get("colColor").trim();
                                try {
                                    tagView.setTextColor(Color.parseColor(bodyTextColor));
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            tagView.setTextColor(NewsListAdapter.this.context.getResources().getColor(R.color.theme_color_day));
                        }
                    }
                    tagView.setVisibility(View.VISIBLE);
                }
                Log.i("NewsAdapter", "tag===" + absStr);

                // This chain overrides the tag per row type, using the shared itemType, and runs
                // after the column-name tag above. Video items write into detailView1 without a
                // null check, so their layout must contain detail1. A blank mark on an ordinary
                // row leaves the column-name tag in place.
                if (NewsListAdapter.this.itemType == typeStoreAd) {
                    // 广告
                    tagView.setText("广告");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(101);

                } else if (NewsListAdapter.this.itemType == typeVideoItem || NewsListAdapter.this.itemType == typeVideoItemAd) {
                    // 专题
                    detailView1.setVisibility(View.VISIBLE);
                    detailView1.setText("专题");
                } else if (NewsListAdapter.this.itemType == typeLiveItem || NewsListAdapter.this.itemType == typeLiveItemAd) {
                    // 直播

                    String colName = data.get("colName");
                    if (!StringUtils.isBlank(colName)) {
                        String[] cols = colName.split("~");
                        colName = cols[cols.length - 1];
                        tagView.setText(colName);
                    }
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);


                } else if (NewsListAdapter.this.itemType == typeLiveListItem) {
                    // 多直播
                    if (!StringUtils.isBlank(absStr)) {
                        tagView.setType(104);
                        tagView.setText(absStr);
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                } else if (NewsListAdapter.this.itemType == typeImageListAd) {
                    tagView.setVisibility(View.GONE);
                } else if (!StringUtils.isBlank(absStr)) {

                    tagView.setText(absStr);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                }

                // A local lookup of R.id.topicName. The holder's topicNameView field is a
                // different view, topicDisplayName.
                TextView topicNameView = (TextView) convertView.findViewById(R.id.topicName);
                // In style 238 columns the label shows the last colName part on the row's
                // colColor, or on "#ef4023" when colColor is blank. The title gets the topic
                // prefix whenever topicName is set. colName is split without a check here, so it
                // must be non-null.
                if (null != column && column.getColumnStyleIndex() == 238) {
                    if (topicNameView != null) {
                        String colName = data.get("colName");
                        String[] cols = colName.split("~");
                        String newColName = null;
                        if (!StringUtils.isBlank(data.get("colColor"))) {
                            try {
                                topicNameView.setBackgroundColor(Color.parseColor(data.get("colColor")));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            newColName = cols[cols.length - 1];
                            topicNameView.setText(newColName);
                        } else {
                            colName = cols[cols.length - 1];
                            topicNameView.setBackgroundColor(Color.parseColor("#ef4023"));
                            topicNameView.setText(colName);
                        }
                    }
                    String topicName = data.get("topicName");
                    if (!StringUtils.isBlank(topicName)) {
                        titleView.setText(topicName + "/" + title);
                        if (!StringUtils.isBlank("")) {
                            titleView.setText(topicName + "/" + title);
                        } else {
                            titleView.setText(topicName + "/" + title);
                        }
                    }
                } else if (topicNameView != null) {
                    // For column 10001 the label is the last colName part. Elsewhere topicName
                    // takes precedence over colName, and a parseable colColor paints the
                    // background; an unparseable colColor is printed and ignored.
                    if (column != null && column.columnId == 10001) {
                        String colName = data.get("colName");
                        String[] cols = colName.split("~");
                        String newColName = cols[cols.length - 1];
                        topicNameView.setText(newColName);

                    } else {
                        String topicName = data.get("topicName");
                        if (!StringUtils.isBlank(topicName)) {
                            topicNameView.setText(topicName);
                        }
                        if (!StringUtils.isBlank(data.get("colColor"))) {
                            try {
                                topicNameView.setBackgroundColor(Color.parseColor(data.get("colColor")));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            String colName = data.get("colName");
                            if (!StringUtils.isBlank(topicName)) {
                                topicNameView.setText(topicName);
                            } else if (!StringUtils.isBlank(colName)) {
                                String[] cols = colName.split("~");
                                colName = cols[cols.length - 1];
                                topicNameView.setText(colName);
                            }
                        }
                    }
                }
            }

            // The picture is chosen by the view-type parameter. Live rows, big-picture variants
            // and store ads try the middle image first; other rows try the small image first.
            // Image lists pick none here, because ImageListHolder loads its own three pictures.
            // The SelfadaptionImageView ratio comes from app settings for big and ad images and is
            // 1.73 for the rest.
            String imageUrl = null;
            switch (itemType) {
                case typeLiveItem:
                case typeLiveListItem:
                    imageUrl = NewsListAdapter.getMiddleImageUrl(data);
                    break;
                case typeImageList:
                    break;
                case typeNewsItemAd:
                case typeImageListAd:
                case typeVideoItemAd:
                case typeLiveItemAd:
                case typeVideoLengthItem:
                    imageUrl = NewsListAdapter.getMiddleImageUrl(data);
                    if (imageView != null && imageView instanceof SelfadaptionImageView)
                        ((SelfadaptionImageView) imageView).setRatio(app.appInitializer.bigImageRatio);
                    break;
                case typeStoreAd:
                    imageUrl = NewsListAdapter.getMiddleImageUrl(data);
                    if (imageView != null && imageView instanceof SelfadaptionImageView)
                        ((SelfadaptionImageView) imageView).setRatio(app.appInitializer.adImageRatio);
                    break;
                default:
                    if (imageView != null && imageView instanceof SelfadaptionImageView)
                        ((SelfadaptionImageView) imageView).setRatio(1.73f);
                    imageUrl = NewsListAdapter.getSmallImageUrl(data);
                    break;
            }//end switch itemType


            // setup image
            if (!StringUtils.isBlank(imageUrl) && imageView != null) {
                // With a picture, the spacer, the image and the rounded frame are all made visible
                // before the load starts.
                if (this instanceof CardHolder) {
                    if (((CardHolder) this).spaceView != null) {
                        ((CardHolder) this).spaceView.setVisibility(View.VISIBLE);
                    }
                }

                imageView.setVisibility(View.VISIBLE);

                if (this instanceof CardHolder && ((CardHolder) this).imageFrame != null) {
                    ((CardHolder) this).imageFrame.setVisibility(View.VISIBLE);
                }

                if (!StringUtils.isBlank(imageUrl) && !imageUrl.equals("")) {
                    Log.d("debug", "NewsAdapter imageUrl2 == " + imageUrl);
                    Log.i("NewsAdapter", "setData: isSetOpen:" + app.appInitializer.noImageMode + ",isConnWIFI:" + app.appInitializer.wifiConnected);
						    /* noImageMode 为 true 代表无图模式,
                               wifiConnected 为 true 代表wifi环境下*/
                    if (app.appInitializer.noImageMode) {
                        // No-image mode allows downloads only on Wi-Fi. Off Wi-Fi the view shows
                        // nflogo.
                        if (app.appInitializer.wifiConnected) {
                            Glide.with(context).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);

                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);

                    }
                }

                // The media badge appears only on rows that have both a picture and a videoUrl. An
                // ".mp3" URL gets the audio icon, anything else the video icon. INVISIBLE rather
                // than GONE keeps the badge's space in the layout.
                if (!StringUtils.isBlank(videoUrl)) {
                    if (mediaIconView != null) {
                        if (videoUrl.endsWith(".mp3")) {
                            mediaIconView.setImageResource(R.drawable.media_icon_mp3);
                        } else {
                            mediaIconView.setImageResource(R.drawable.media_icon);
                        }
                        mediaIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mediaIconView != null) {
                        mediaIconView.setVisibility(View.INVISIBLE);
                    }
                }

                //标签数量
                if (needsRebind && tagNumView != null && imageView.getVisibility() == View.VISIBLE) {
                    ((TextView) convertView.findViewById(R.id.tagNum)).setVisibility(View.VISIBLE);
                    ((TextView) convertView.findViewById(R.id.tagNum)).setText(String.valueOf(data.get("tagnum")));
                }

            } else if (imageView != null) {
                //无图的时候，也得调整一下高度
                if (this instanceof CardHolder) {
                    if (((CardHolder) this).spaceView != null) {
                        ((CardHolder) this).spaceView.setVisibility(View.GONE);
                    }
                }

                // Reads as column == null || (style index != 238 && id != 10001), because && binds
                // tighter than ||. So without a picture the image is hidden, except in 238 and
                // 10001 columns and on live rows (shared itemType 7), where it keeps its space.
                if ((column == null || column.getColumnStyleIndex() != 238 && column.getColumnId() != 10001)
                        && NewsListAdapter.this.itemType != 7) {
                    imageView.setVisibility(View.GONE);
                    if (imageFrame != null) {
                        imageFrame.setVisibility(View.GONE);
                    }
                }

                if (mediaIconView != null) {
                    mediaIconView.setVisibility(View.INVISIBLE);
                }
            }

            // Blank URLs are also given to Glide. This replaces any earlier request on the view
            // with one that starts by showing the nflogo placeholder, so a recycled row does not
            // keep the old picture.
            if (imageView != null && StringUtils.isBlank(imageUrl)) {
                Glide.with(context).load(imageUrl).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
            }
            // Formats the duration field, in seconds, as [h:]mm:ss. For example, 3725 gives 62
            // minutes, which becomes hour 1, minute 2, second 5, shown as "1:02:05"; 59 gives
            // "00:59". Hours are not padded. The code relies on videoLengthView and videoIconView,
            // which store_ad_item supplies for this type.
            if (NewsListAdapter.this.itemType == typeVideoLengthItem) {
                int durationAll = MapValueUtils.getInt(data, "duration");
                int durationHour = 0;
                int durationMin = 0;
                int durationSec = 0;
                durationMin = durationAll / 60;
                durationHour = durationMin / 60;
                durationMin = durationMin % 60;
                durationSec = durationAll % 60;

                String hourStr = durationHour > 0 ? durationHour + ":" : "";
                String minStr = durationMin < 10 ? "0" + durationMin + ":" : durationMin + ":";
                String secStr = durationSec < 10 ? "0" + durationSec : "" + durationSec;
                Log.e("NewsAdapter", "time = " + durationHour + durationMin + durationSec);
                videoLengthView.setText(hourStr + minStr + secStr);
                videoLengthView.setVisibility(View.VISIBLE);
                videoIconView.setVisibility(View.VISIBLE);

            } else {
                if (videoLengthView != null && videoIconView != null) {
                    videoLengthView.setVisibility(View.GONE);
                    videoIconView.setVisibility(View.GONE);
                }
            }

            // setup counter info
            List<Integer> listStyles = null;
            // Live-style columns show only the read counter (getIntegralTypes returns [2]); other
            // columns use the app's counterTypes. With counterTypes [0, 2], detailView0 shows the
            // time, detailView1 the read count, and detailView2 is hidden unless the column has
            // style 238.
            if (null != column && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                listStyles = getIntegralTypes();
            } else {
                listStyles = app.appInitializer.counterTypes;
            }

            if (listStyles != null && listStyles.size() > 0) {
                if (listStyles.size() > 0)
                    setCounterText(detailView0, listStyles.get(0), data);
                // The second counter type fills detailView1, except where it already shows the
                // special label; without one, detailView1 is hidden.
                if (listStyles.size() > 1) {
                    if (tagView == null || (NewsListAdapter.this.itemType != typeVideoItem && NewsListAdapter.this.itemType != typeVideoItemAd))
                        setCounterText(detailView1, listStyles.get(1), data);
                } else if (detailView1 != null)
                    detailView1.setVisibility(View.GONE);
                if (listStyles.size() > 2) {
                    setCounterText(detailView2, listStyles.get(2), data);
                } else {
                    if ((column == null || column.getColumnStyleIndex() != 238) && detailView2 != null) {
                        detailView2.setVisibility(View.GONE);
                    }
                }
                // detailView3 gets the read count through NewsNavigator.formatCount whatever the
                // codes are, but only when the counter list is non-empty.
                if (detailView3 != null) {  // 浏览量
                    detailView3.setText(NewsNavigator.formatCount(MapValueUtils.getString(data, "countClick")));
                }
            }

            // 图集
            String mPicCount = MapValueUtils.getString(data, "picCount");
            // picCount drives the picture-count badge: "12" shows 12, while a blank, zero or
            // non-numeric value hides it. A parse failure is printed, not thrown.
            int mPCount = 0;
            try {
                if (!StringUtils.isBlank(mPicCount)) {
                    mPCount = Integer.valueOf(mPicCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (imageCountView != null) {
                if (mPCount > 0) {
                    imageCountView.setText("" + mPCount);
                    imageCountView.setVisibility(View.VISIBLE);
                } else {
                    imageCountView.setVisibility(View.GONE);
                }


            }

            // A final copy lets the anonymous listener capture imageUrl, which was reassigned
            // above. The listener is replaced on every bind, so a recycled view opens the row it
            // currently shows.
            final String fImageUrl = imageUrl;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(titleView, abstractView, data, fImageUrl, itemType);
                }
            });

            // 广告稿件不处理已读状态
            if (MapValueUtils.getInt(data, "articleType") != typeBannerAd && MapValueUtils.getInt(data, "articleType") != typeWideBannerAd) {
                // When read marks are enabled, a read row's abstract turns gray "#a7a7a7" and an
                // unread row's takes abstractColor. Both colors are set on every bind, so recycled
                // views do not carry the previous row's color.
                if (ArticleReadHelper.isReadMarkEnabled(context)) {
                    if (ArticleReadHelper.isRead(activity, context, MapValueUtils.getInt(data, "fileId"))) {
                        if (titleView != null && column != null && column.getColumnStyleIndex() != Column.TYPE_COLUMN_LIVE) {
                            column.getColumnStyleIndex();
                        }

                        if (abstractView != null) {
                            abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                        }
                    } else {
                        if (titleView != null && column != null) {
                            column.getColumnStyleIndex();
                        }

                        if (abstractView != null) {
                            abstractView.setTextColor(app.appInitializer.abstractColor);
                        }
                    }
                }

                // The last-position bar shows on the row whose fileId equals selectedArticleId.
                // That field starts at -1, which matches no row. Tapping the bar asks the
                // fragment, when present, to refresh. fileId must be numeric here, and the layout
                // must contain lastposition.
                if (!StringUtils.isBlank(data.get("fileId"))) {
                    int id = Integer.valueOf(data.get("fileId"));
                    if (selectedArticleId == id) {  //查看上次点击位置
                        lastPositionView.setVisibility(View.VISIBLE);
                        lastPositionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (NewsListAdapter.this.fragment != null) {
                                    NewsListAdapter.this.fragment.onMyRefresh();
                                }
                            }
                        });
                    } else {
                        lastPositionView.setVisibility(View.GONE);
                    }
                }
            }

        }

    }// end ItemHolder

    /**
     * Adds the activity-row views that createItemView looks up. Binding still goes through the
     * base ItemHolder.bindData.
     */
    final class ActivityHolder extends ItemHolder {
        TextView activityTimeView = null;  //开始时间
        TextView statusView = null; //活动进行状态
        TextView endLineView = null; //是否报名
        TextView endAssistView = null; //是否结束

    }

    /**
     * spaceView is set only for live and live-list layouts; bindData shows or hides it together
     * with the image.
     */
    final class CardHolder extends ItemHolder {
        View spaceView;
    }

    /**
     * Falls back from picSmall to picMiddle to picBig and returns the first non-blank one. A row
     * with only picBig returns picBig; a row with none returns whatever the picBig lookup gave.
     */
    public static String getSmallImageUrl(HashMap<String, String> data) {
        String imageUrl = MapValueUtils.getString(data, "picSmall");
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapValueUtils.getString(data, "picMiddle");
        }
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapValueUtils.getString(data, "picBig");
        }
        return imageUrl;
    }

    /**
     * Same fallback with picMiddle first, then picBig, then picSmall. Used for live, big-picture
     * and store-ad rows.
     */
    public static String getMiddleImageUrl(HashMap<String, String> data) {
        String imageUrl = MapValueUtils.getString(data, "picMiddle");
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapValueUtils.getString(data, "picBig");
        }
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapValueUtils.getString(data, "picSmall");
        }
        return imageUrl;
    }


    /**
     * Destroys each PublisherAdView before removing all children. A reused banner row thus
     * releases its old ad before bindData adds a new one.
     */
    private void clearAdContainer(RelativeLayout adContainer) {
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            View child = adContainer.getChildAt(i);
            if (child instanceof PublisherAdView) {
                ((PublisherAdView) child).destroy();
            }
        }
        adContainer.removeAllViews();
    }

    /**
     * 225 样式栏目只显示阅读数
     *
     * @return
     */
    private ArrayList<Integer> getIntegralTypes() {
        ArrayList<Integer> integralTypes = new ArrayList<Integer>();

        // Code 2 is the read counter in setCounterText, worded as participants in live-style
        // columns.
        integralTypes.add(2);
        return integralTypes;
    }


    /**
     * Written by openArticleDetail and openLinkArticle on every tap, so it holds the flag of the
     * last tapped row.
     */
    private boolean isScoreColumn;

    /**
     * True for the five module types (13, 14, 16, 17 and 18) that getView sends to
     * createModuleView instead of the holder path.
     */
    private boolean isModuleType(int itemViewType) {
        return itemViewType == typeModuleColumn
                || itemViewType == typeModuleRecommendColumns
                || itemViewType == typeModuleQuestion
                || itemViewType == typeModuleAskGov
                || itemViewType == typeModuleActivity;
    }

}
