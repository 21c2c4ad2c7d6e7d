/*
 * Turns a list of string maps, one map per news row, into list rows that use many different
 * layouts. getItemViewType picks a layout number for each row from its articleType, bigPic and
 * module fields and from the current column's style and id. getView hands module rows to
 * buildRecommendView, which builds and caches an embedded list. Every other row is inflated by
 * createItemView, or reused, and filled by its holder's bindData. Clicks go through handleClick to
 * one of several open methods, and each of those records click statistics and starts an activity.
 * The data list, the column and several mode flags are shared by every row, and none of the
 * setters refreshes the list on its own.
 */
package com.galvovex.product.home.ui.adapter;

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
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.common.ApiClient;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.XHSpecialActivity;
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
import com.galvovex.product.question.util.QuestionSubscribeHelper;
import com.galvovex.product.question.ui.adapter.QuestionRecommendAdapter;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.GsonUtil;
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
 * Extends ArrayAdapter, but getCount, getItem and getView all read this class's own dataList field
 * rather than the list handed to super. A list swapped in through setData therefore takes effect
 * here even though ArrayAdapter's internal list still points at the old one.
 */
public class NewsAdapter extends ArrayAdapter {
    /**
     * getViewTypeCount returns this value. ListView requires every value that getItemViewType
     * returns to lie in the range 0 to count-1. The largest type constant below is 22, so a count
     * of 23 covers every type; adding a higher type means raising this number as well.
     */
    final int viewTypeCount = 23; //共几个布局
    /**
     * One field for the whole adapter, overwritten on each getItemViewType call. It is not a value
     * stored per row, so it holds whatever the most recent call left in it. Any branch that does
     * not assign it returns the type computed for some earlier position.
     */
    public int itemType;
    /**
     * These constants are both the values returned by getItemViewType and the keys of the layout
     * switches. createItemView and handleClick switch on the literal numbers (1, 5, 12, 19 and so
     * on) rather than on these names. If a value changes here, those cases must change with it.
     */
    final int typeDefault = 1;
    final int typeAdImage = 2;
    final int typeImageList = 3; //一个标题 三个图片
    final int typeImageListAd = 4;
    final int typeNewsImageRight = 5;
    final int typeNewsImageRightAd = 6;
    final int typeCardNews = 7;
    final int typeCardNewsAd = 8;
    final int typeStoreAd = 9;//带跳转的大图广告
    final int typeActivity = 11; //带状态的活动
    final int typeNewsImageRightAlt = 12;
    final int typeVideoAd = 20; //视频广告
    final int typeSpecialColumn = 13;
    final int typeRecommendColumns = 14;//推荐订阅
    final int typeRecommendArticles = 16;//推荐问答
    final int typeRecommendAskGov = 17;//推荐政务
    final int typeRecommendActivities = 18;//推荐活动
    final int typeLive = 19;//直播
    /**
     * Types 21 and 22 come straight from articleType "21" and "22" in getItemViewType, before
     * bigPic or module are looked at. createItemView gives them their own layouts holding an ad
     * container, and handleClick ignores clicks on them.
     */
    final int typeAdBigDoubleClick = 21; //广告 GoogleDoubleClick  大图
    final int typeAdBannerDoubleClick = 22; //广告 GoogleDoubleClick  banner


    /**
     * Read only in the topic-prefix step of bindData. There it stops the "topic/title" form for
     * columns other than style 238. Style-238 columns still prefix the title further down,
     * whatever this flag says.
     */
    public boolean hideTopicName = false;//若为true，标题不显示所属专题名称
    private LayoutInflater inflater = null;
    /**
     * Holds the caller's list reference as given by the constructor or by setData and
     * setDataWithColumn. A null list makes getCount return 0, but getItemViewType and getItemData
     * call it without a null check.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    private ArrayList<HashMap<String, String>> cachedList = new ArrayList<HashMap<String, String>>();
    private String globalAddress = null;

    private ReaderApplication application = null;
    private String imageSizeParam = "&size=";
    /**
     * The constructor appends thisColumnId to this value, so a column id of 42 gives
     * "&columnId=42". dealItemClick and openImageViewer pass this string as the "columnId" extra.
     */
    private String columnParam = "&columnId=";
    private int parentColumnId = 0;
    private String parentColumnName = "";
    final String pageTag = "NewsImagePage";
    private int pageType;
    public boolean useDayTheme = false;//true 时标签使用日间主题色
    /**
     * Recomputed on each dealItemClick from the row's extproperty. When it is true, the whole
     * dataList is put into the bundle for the detail screen.
     */
    private boolean isScoreMode;

    /**
     * The constructor sets this to the parent activity when the given activity is embedded in
     * another one, and otherwise to the given activity itself. All startActivity calls and the
     * three-image Glide loads use this object, while context always stays the activity that was
     * passed in.
     */
    Activity activity;
    Context context;
    FirebaseAnalytics analytics;
    private boolean hasFlag = false;
    /**
     * Set through setMyFocus and read only by dealItemClick. When it is true, focusData is also
     * added to the bundle under "myfocusData".
     */
    private boolean myFocus = false;
    private FocusData focusData;
    private int focusIndex = 0;
    /**
     * The current column. Style index 238 and column id 10001 override the row type in
     * getItemViewType, the layout in createItemView, the image choice in bindData and the target
     * screen in handleClick and dealItemClick. setDataWithColumn replaces it. buildRecommendView's
     * nested adapter reads its name and id without a null check.
     */
    private Column column;
    /**
     * True only when the constructor's column style equals "214", ignoring case. It is passed
     * through unchanged to every ArticleClickStat.recordClick call.
     */
    private boolean isCompactStyle = false;
    private boolean scribed = false;
    /**
     * When true, getView inflates a new row on every call instead of reusing convertView. bindData
     * also shows the tagNum count only while this flag is set.
     */
    private boolean forceInflate = false;
    /**
     * Maps a list position to the module view built there. The view's lifetime is described in
     * buildRecommendView; this map is emptied nowhere in this class.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Stores, for each cached position, the exact module JSON text its view was built from.
     * buildRecommendView compares the text against this entry to decide whether the cached view is
     * stale.
     */
    private final HashMap<Integer, String> viewCacheModules = new HashMap<>();
    /**
     * Null when either of the shorter constructors is used. It is used only to refresh the list
     * when the "last read here" marker is tapped, and that call is skipped when it is null.
     */
    private final NewsColumnListFragment fragment;
    /**
     * The fileId of the row whose lastPositionView is shown. The starting value of -1 matches no
     * row unless a row really has fileId -1.
     */
    private int highlightFileId = -1;
    private List<String> tagList = null;
    private String fullNodeName;
    private String specialNodeId;

    /**
     * Returns the map from this adapter's dataList instead of ArrayAdapter's list, so it stays in
     * step with setData. A position outside the list throws, just like getItemData does.
     */
    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    /**
     * Requires an activity whose Application is a ReaderApplication, because of the cast below.
     * currentColumn may be null; the isCompactStyle check and fullNodeName handle that case.
     * infoListViewLogoStyle is accepted but not stored.
     */
    public NewsAdapter(Activity activityContext, ArrayList<HashMap<String, String>> dataList, int parentColumnId, String parentColumnName, int infoListViewLogoStyle, int thisColumnId, int pageType, Column currentColumn, NewsColumnListFragment newsColumnListFragment) {
        super(activityContext, 0, dataList);
        this.fragment = newsColumnListFragment;

        viewCache = new HashMap<>();
        // The style check compares text with equalsIgnoreCase. A non-null column therefore needs
        // getColumnStyle to return a non-null string here.
        if (currentColumn != null && currentColumn.getColumnStyle().equalsIgnoreCase("214"))
            isCompactStyle = true;
        this.pageType = pageType;
        pageTag.equals(pageType);
        this.activity = activityContext.getParent() == null ? activityContext : activityContext.getParent() ;
        context = activityContext;
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        // The application object supplies appInitializer flags, the typeface, columnList, the task
        // submitter and URLs used across the whole adapter. These are read live on each bind and
        // each click, not copied here.
        application = (ReaderApplication) this.activity.getApplication();
        globalAddress = application.globalAddress;
        this.parentColumnId = parentColumnId;
        this.parentColumnName = parentColumnName;
        this.columnParam += thisColumnId;
        this.imageSizeParam += context.getString(R.string.NewsListTopImageSize) + "&resolution=" + application.resolution;
        this.column = currentColumn;
        Log.i("NewsAdapter", "currentColumn===" + currentColumn);
        // fullNodeName labels every tracking call and bundle below. Without a column it falls back
        // to the parent column name, so a null currentColumn still gives a usable label.
        if (currentColumn != null) {
            this.fullNodeName = currentColumn.getFullNodeName();
        } else {
            this.fullNodeName = parentColumnName;
        }
    }

    //设置显示"上次看到这里"的文章
    public void setHighlightId(int fileId) {
        // Takes effect on the next bindData of each row; this method does not refresh the list
        // itself. Passing -1 clears the marker, as long as no row has fileId -1.
        this.highlightFileId = fileId;
    }

    //强制重新布局
    public void setForceInflate(boolean forceInflate) {
        // Affects getView and the tagNum display in bindData from the next bind on. Rows already
        // on screen keep their current views until they are bound again.
        this.forceInflate = forceInflate;
    }

    /**
     * Delegates with a null fragment, so tapping the "last read here" marker does nothing for
     * adapters built this way.
     */
    public NewsAdapter(Activity context, ArrayList<HashMap<String, String>> data, int parentColumnId, String parentColumnName, int infoListViewLogoStyle, int thisColumnId, int pageType, Column currentColumn) {
        this(context, data, parentColumnId, parentColumnName, infoListViewLogoStyle, thisColumnId, pageType, currentColumn, null);
    }

    /**
     * Delegates with infoListViewLogoStyle and pageType both set to 0 and no fragment.
     */
    public NewsAdapter(Activity context, ArrayList<HashMap<String, String>> data, int parentColumnId, String parentColumnName, int thisColumnId, Column currentColumn) {
        this(context, data, parentColumnId, parentColumnName, 0, thisColumnId, 0, currentColumn);
    }

    /**
     * Module rows skip recycling and typeface handling; all other rows go through holder binding.
     * The view type is computed first because it decides which of the two paths a row takes.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (isInsertModuleType(type)) {
            Log.i("AAA", "AAA-city-currentID:" + position);
            Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
            // The module JSON is parsed again on every getView call. getItemViewType parses the
            // same string once more for the same row.
            InsertModuleBean module = GsonUtil.fromJson(dataList.get(position).get("module"), InsertModuleBean.class);

            return buildRecommendView(position, module, type);

        }

        // A convertView is reused only when it already carries a holder tag. Module views built by
        // buildRecommendView never get a tag, so if one is handed back here it is replaced by a
        // freshly inflated row.
        if (forceInflate) {
            convertView = createItemView(type, convertView, parent);
        } else if (convertView == null || convertView.getTag() == null) {
            convertView = createItemView(type, convertView, parent);
        }
        // The typeface is applied again on every bind, so reused rows pick up the application's
        // current typeface.
        LayoutUtils.applyTypeface(context, convertView, application.getTypeface());

        // Every row layout stores its holder as the view tag, and this cast depends on that.
        // ThreeImageHolder and ActivityHolder subclasses get their own bindData through ordinary
        // method dispatch.
        NewsViewHolder holder = (NewsViewHolder) convertView.getTag();

        //赋值
        Log.i("AAA", "AAA-city-dataListsize:" + dataList.size());
        // Passes the computed type, not the holder's class, so one CardHolder class can serve
        // several layouts. It branches inside bindData on the type number.
        holder.bindData(dataList.get(position), context, convertView, application, type);

        return convertView;
    }

    /**
     * Creates the inflated view, its inner adapter and its data parsing only when the cache
     * misses. The title, tag, "more" link, icon and top divider are refreshed on every call, even
     * when the cached view is reused.
     */
    private View buildRecommendView(int position, final InsertModuleBean module, int type) {
        // Module views are kept per list position for the life of the adapter and never go through
        // convertView recycling. setData and setDataWithColumn leave this map alone. A cached
        // view is rebuilt when the module at its position changes.
        String moduleJson = dataList.get(position).get("module");
        View convertView = viewCache.get(position);
        // Compares the JSON text itself, so a module whose content changes at the same position is
        // rebuilt. An identical string keeps the old view and the inner adapter built for it.
        if (convertView != null && !moduleJson.equals(viewCacheModules.get(position))) {
            convertView = null;
        }
        // Hides this module's top divider when the row above is also a module, so two stacked
        // modules show a single border. For the first row, position - 1 is -1; getItemViewType
        // skips its data lookup for that value and returns its column checks or the shared
        // itemType field.
        boolean hideTopBorder = isInsertModuleType(getItemViewType(position - 1));
        if (convertView == null) {
            switch (type) {
                // The ask-government list gets a fresh Column with style 222. That value is the
                // same style handleModuleClick opens for module type 3.
                case typeRecommendAskGov:
                    Column govColumn = new Column();
                    govColumn.setColumnStyle(222);

                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView listView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    listView.setDividerHeight(0);
                    ArrayList<AskGovBean> mAskGovList = GsonUtil.jsonToAskGovList(module.data.list);
                    AskGovListAdapter adapter = new AskGovListAdapter(activity, mAskGovList, govColumn);
                    listView.setAdapter(adapter);
                    break;
                case typeRecommendArticles:

                    // Saves the module's subscribed question ids before the adapter is built. This
                    // lets QuestionRecommendAdapter read the ids when it draws its rows.
                    String subIDString = module.subIDs;
                    if (!StringUtils.isBlank(subIDString)) {
                        QuestionSubscribeHelper.saveSubscribedIds(subIDString);
                    }
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    listView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    listView.setDividerHeight(0);
                    // The anonymous TypeToken subclass keeps the generic element type, which type
                    // erasure would otherwise lose. Gson needs it to build QuestionListBean items
                    // instead of untyped maps.
                    Type type3 = new TypeToken<ArrayList<QuestionListBean>>() {
                    }.getType();
                    ArrayList<QuestionListBean> questionListBeen = new Gson().fromJson(module.data.list, type3);
                    QuestionRecommendAdapter adapter1 = new QuestionRecommendAdapter(activity, questionListBeen);
                    listView.setAdapter(adapter1);
                    break;
                case typeRecommendActivities:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    listView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    Type type4 = new TypeToken<ArrayList<ActivityBean>>() {
                    }.getType();
                    ArrayList<ActivityBean> data1 = (ArrayList<ActivityBean>) GsonUtil.fromJsonType(module.data.list, type4);
                    listView.setDividerHeight(0);
                    listView.setAdapter(new ActivityRecommendAdapter(activity, data1));
                    break;
                // Subscription recommendations scroll horizontally in a RecyclerView, unlike the
                // other modules, which use a vertical ListView without dividers.
                case typeRecommendColumns:
                    //推荐订阅
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_columns, null);
                    RecyclerView columnListView = (RecyclerView) convertView.findViewById(R.id.recommend_list_view);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    columnListView.setLayoutManager(linearLayoutManager);
                    Type type1 = new TypeToken<ArrayList<Column>>() {
                    }.getType();
                    // The parsed columns feed both the adapter and the subscription merge below.
                    // Because the cast is unchecked, the JSON must really describe Column objects.
                    ArrayList<Column> value = (ArrayList<Column>) new Gson().fromJson(module.data.list, type1);
                    //判断是否已经订阅
                    Set<Integer> subed = new HashSet<>();
                    // All ids in subIDs are parsed before any column is added. A null or malformed
                    // list is caught and adds nothing. Because the view is cached per position,
                    // this adding happens only once per module at each position for this adapter.
                    if (application.columnList != null) {
                        String subIDs = module.subIDs;
                        try {
                            String[] split = subIDs.split(",");
                            for (String id : split) {
                                subed.add(Integer.valueOf(id));
                            }
                            for (Column column1 : value) {
                                if (subed.contains(column1.getColumnId())) {
                                    application.columnList.add(column1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    RecommendColumnAdapter columnAdapter = new RecommendColumnAdapter(context, value);
                    // The item decoration is added only while building a new view. A cached view
                    // is never decorated twice, and the spacing comes from the application's
                    // columnItemSpace.
                    columnListView.addItemDecoration(new RecommendColumnAdapter.SpaceDecoration(application.appInitializer.columnItemSpace));
                    columnListView.setAdapter(columnAdapter);
                    break;
                // Type 13 and any unknown type share this branch, which puts a nested NewsAdapter
                // into the module's list.
                case typeSpecialColumn:
                default:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    listView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    listView.setDividerHeight(0);

                    // A blank list or a parse failure leaves mData null. The nested adapter then
                    // reports zero rows instead of failing.
                    String list = module.data.list;
                    ArrayList<HashMap<String, String>> mData = null;
                    try {
                        if (!StringUtils.isBlank(list)) {
                            mData = ApiClient.parseNewsList(list);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The nested adapter gets this adapter's column name, id and style index as
                    // pageType, plus the column object itself. It has no fragment, so its rows
                    // take on this column's 238 and 10001 rules.
                    NewsAdapter newsAdapter = new NewsAdapter(activity, mData, parentColumnId, column.getColumnName(), 0, column.getColumnId(), column.getColumnStyleIndex(), column);
                    listView.setAdapter(newsAdapter);
                    break;
            }
            // Both maps are written together. The JSON key in the second map is what lets the next
            // call tell whether this view is still current.
            viewCache.put(position, convertView);
            viewCacheModules.put(position, moduleJson);
        }

        // The layouts share the title and tag ids, and either one may be missing. The null checks
        // let one update path serve all five module layouts.
        TextView title = (TextView) convertView.findViewById(R.id.news_item_title);
        if (title != null) {
            title.setText(module.name);
        }
        TextView tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
        if (tag != null) {
            tag.setText(module.mark);
        }


        // Unlike title and tag, the "more" view is used without a null check, so every module
        // layout must include R.id.show_more.
        View moreView = convertView.findViewById(R.id.show_more);
        if (module.showMore()) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }

        // The listener is set again on each call, so it always captures the module parsed during
        // this call.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleModuleClick(module);
            }
        });

        NewUIRoundImageView imageView = (NewUIRoundImageView) convertView.findViewById(R.id.news_item_image);
        View defaultImage = convertView.findViewById(R.id.news_item_image_default);
        // Only a target column of style 216 with a non-blank icon loads the icon into the round
        // image view. Every other style, and a blank icon, shows the default image instead. When
        // targetColumn is null, neither view's visibility is changed.
        if (module.targetColumn != null) {
            String icon = module.targetColumn.icon;
            if ((216 == module.targetColumn.style) || (216 == module.targetColumn.style)) {
                if (!StringUtils.isBlank(icon)) {
                    defaultImage.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(icon).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo).into(imageView);
                } else {
                    defaultImage.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }
            } else {
                defaultImage.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
        }


        // The divider is looked up by id and may be missing, so both branches check for null
        // before changing it.
        View border = convertView.findViewById(R.id.item_top_divider);
        if (hideTopBorder) {
            if (border != null) {
                border.setVisibility(View.GONE);
            }
        } else {
            if (border != null) {
                border.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    /**
     * Maps module.type to the column that opens when "more" is tapped. Type 0 keeps the target
     * column's own style, type 1 uses style 215, and types 2, 3 and 4 use styles 107, 222 and 221.
     * Types 0 and 1 need a targetColumn and do nothing without one. Types 2 to 4 open a column
     * with only a name and a style.
     */
    private void handleModuleClick(InsertModuleBean module) {
        Column column = new Column();
        switch (module.type) {
            case 0:
                if (module.targetColumn != null) {
                    column.setColumnName(module.name);
                    column.setColumnStyle(module.targetColumn.style);
                    column.setColumnId(module.targetColumn.id);
                    NewsNavigator.openColumn(context, column, application);
                }
                break;
            case 1:
                if (module.targetColumn != null) {
                    column.setColumnName(module.name);
                    column.setColumnId(module.targetColumn.id);
                    column.setColumnStyle(215);
                    NewsNavigator.openColumn(context, column, application);
                }
                break;
            case 2:
                column.setColumnName(module.name);
                column.setColumnStyle(107);
                NewsNavigator.openColumn(context, column, application);
                break;
            case 3:
                column.setColumnName(module.name);
                column.setColumnStyle(222);
                NewsNavigator.openColumn(context, column, application);
                break;
            case 4:
                column.setColumnName(module.name);
                column.setColumnStyle(221);
                NewsNavigator.openColumn(context, column, application);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order: column 10001, then ad types 21 and 22, then column style
     * 238, then the type switch. getItemViewType already returns 1 for 10001 and 238 columns, so
     * those columns never reach the ad layouts.
     */
    private View createItemView(int type, View convertView, ViewGroup parent) {
        if (column != null && column.columnId == 10001) {
            View itemView = inflater.inflate(R.layout.store_ad_item_baige, parent, false);
            NewsViewHolder holder = new CardHolder();
            holder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
            holder.lastPositionView = itemView.findViewById(R.id.lastposition);
            holder.titleView = (TextView) itemView.findViewById(R.id.imagelist_tv);
            holder.imageView = (SelfadaptionImageView) itemView.findViewById(R.id.iamgelist_iv1);
            holder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
            holder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
            holder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
            holder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
            holder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
            holder.imageCountView = (TextView) itemView.findViewById(R.id.image_count);
            holder.videoIconView = (ImageView) itemView.findViewById(R.id.video_icon);
            holder.videoLengthView = (TextView) itemView.findViewById(R.id.video_length);
            holder.tagNumView = (TextView) itemView.findViewById(R.id.tagNum);
            applyCardMargin(holder);
            itemView.setTag(holder);
            return itemView;
        }
        // bindData looks up R.id.google_doubleclick_ad_view in this row and casts it to
        // RelativeLayout. That means this layout must contain that container, and the banner
        // layout must contain the ..._view11 container.
        if (type == typeAdBigDoubleClick) {
            View itemView = inflater.inflate(R.layout.xz_gg_w_big_normal, parent, false);
            NewsViewHolder holder = new CardHolder();
            holder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
            holder.lastPositionView = itemView.findViewById(R.id.lastposition);
            holder.titleView = (TextView) itemView.findViewById(R.id.imagelist_tv);
            holder.imageView = (SelfadaptionImageView) itemView.findViewById(R.id.iamgelist_iv1);
            holder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
            holder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
            holder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
            holder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
            holder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
            holder.imageCountView = (TextView) itemView.findViewById(R.id.image_count);
            holder.videoIconView = (ImageView) itemView.findViewById(R.id.video_icon);
            holder.videoLengthView = (TextView) itemView.findViewById(R.id.video_length);
            applyCardMargin(holder);
            itemView.setTag(holder);
            return itemView;
        }
        if (type == typeAdBannerDoubleClick) {
            View itemView = inflater.inflate(R.layout.xz_gg_w_banner, parent, false);
            NewsViewHolder holder = new CardHolder();
            holder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
            holder.lastPositionView = itemView.findViewById(R.id.lastposition);
            holder.titleView = (TextView) itemView.findViewById(R.id.imagelist_tv);
            holder.imageView = (SelfadaptionImageView) itemView.findViewById(R.id.iamgelist_iv1);
            holder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
            holder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
            holder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
            holder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
            holder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
            holder.imageCountView = (TextView) itemView.findViewById(R.id.image_count);
            holder.videoIconView = (ImageView) itemView.findViewById(R.id.video_icon);
            holder.videoLengthView = (TextView) itemView.findViewById(R.id.video_length);
            applyCardMargin(holder);
            itemView.setTag(holder);
            return itemView;
        }
        // Picture-topic columns (style 238) use the store_ad_item2 layout for every row. Unlike
        // the 10001 branch, it does not set tagNumView.
        if (column != null && column.getColumnStyleIndex() == 238) {
            View itemView = inflater.inflate(R.layout.store_ad_item2, parent, false);
            NewsViewHolder holder = new CardHolder();
            holder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
            holder.lastPositionView = itemView.findViewById(R.id.lastposition);
            holder.titleView = (TextView) itemView.findViewById(R.id.imagelist_tv);
            holder.imageView = (SelfadaptionImageView) itemView.findViewById(R.id.iamgelist_iv1);
            holder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
            holder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
            holder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
            holder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
            holder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
            holder.imageCountView = (TextView) itemView.findViewById(R.id.image_count);
            holder.videoIconView = (ImageView) itemView.findViewById(R.id.video_icon);
            holder.videoLengthView = (TextView) itemView.findViewById(R.id.video_length);
            applyCardMargin(holder);
            itemView.setTag(holder);
            return itemView;
        }
        View itemView;
        NewsViewHolder holder;
        // The cases use literal numbers equal to the type constants. 1, 5 and 12 are text rows, 2,
        // 4, 6, 8, 9 and 20 are the large-image ad variants, 3 is three images, 7 is card news, 11
        // is activity and 19 is live.
        switch (type) {
            case 1:
            case 5:
            case 12:
                // The useDefaultItemLayout flag from the application chooses between the standard
                // row layout and the image-on-the-right layout for these types.
                if (application.appInitializer.useDefaultItemLayout) {
                    itemView = inflater.inflate(R.layout.newslistview_item, parent, false);
                } else {
                    itemView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                holder = new CardHolder();
                holder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
                holder.mediaIcon = (ImageView) itemView.findViewById(R.id.news_item_mediaicon);
                holder.lastPositionView = itemView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) itemView.findViewById(R.id.news_item_title);
                holder.abstractView = (TextView) itemView.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) itemView.findViewById(R.id.news_item_image);
                holder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
                holder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
                // Some row layouts lack the image frame or the tag count view. The fields stay
                // null for them, and bindData null-checks both before use.
                if (itemView.findViewById(R.id.news_item_image_frame) != null) {
                    holder.imageFrame = (FrameLayout) itemView.findViewById(R.id.news_item_image_frame);
                }
                if (itemView.findViewById(R.id.tagNum) != null) {
                    holder.tagNumView = (TextView) itemView.findViewById(R.id.tagNum);
                }
                applyCardMargin(holder);
                itemView.setTag(holder);
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 9:
            case 20:
                itemView = inflater.inflate(R.layout.store_ad_item, parent, false);
                holder = new CardHolder();
                holder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = itemView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) itemView.findViewById(R.id.imagelist_tv);
                holder.imageView = (SelfadaptionImageView) itemView.findViewById(R.id.iamgelist_iv1);
                holder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
                holder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
                holder.imageCountView = (TextView) itemView.findViewById(R.id.image_count);
                holder.videoIconView = (ImageView) itemView.findViewById(R.id.video_icon);
                holder.videoLengthView = (TextView) itemView.findViewById(R.id.video_length);
                if (itemView.findViewById(R.id.news_item_image_frame) != null) {
                    holder.imageFrame = (FrameLayout) itemView.findViewById(R.id.news_item_image_frame);
                }
                applyCardMargin(holder);
                itemView.setTag(holder);
                break;
            // The holder here is a ThreeImageHolder and is kept in its own local, so the shared
            // holder variable is set to null for this branch.
            case 3: {
                itemView = inflater.inflate(R.layout.imagelistview_item, parent, false);
                ThreeImageHolder imageHolder = new ThreeImageHolder();
                imageHolder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
                imageHolder.lastPositionView = itemView.findViewById(R.id.lastposition);
                imageHolder.titleView = (TextView) itemView.findViewById(R.id.imagelist_tv);
                imageHolder.imageView = (ImageView) itemView.findViewById(R.id.iamgelist_iv1);
                imageHolder.image1 = (ImageView) itemView.findViewById(R.id.iamgelist_iv2);
                imageHolder.image2 = (ImageView) itemView.findViewById(R.id.iamgelist_iv3);
                imageHolder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
                imageHolder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
                imageHolder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
                imageHolder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
                imageHolder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
                imageHolder.imageCountView = (TextView) itemView.findViewById(R.id.image_count);
                applyCardMargin(imageHolder);
                itemView.setTag(imageHolder);
                holder = null;
                break;
            }
            // The card layout adds titleSpace, the gap between title and image. bindData shows it
            // when the row has an image and hides it when it has none.
            case 7:
                if (application.appInitializer.useDefaultItemLayout) {
                    itemView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb3, parent, false);
                } else {
                    itemView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                holder = new CardHolder();
                holder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
                holder.mediaIcon = (ImageView) itemView.findViewById(R.id.news_item_mediaicon);
                holder.lastPositionView = itemView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) itemView.findViewById(R.id.news_item_title);
                holder.abstractView = (TextView) itemView.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) itemView.findViewById(R.id.news_item_image);
                holder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
                holder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
                ((CardHolder) holder).titleSpace = itemView.findViewById(R.id.news_item_image_title_space);
                applyCardMargin(holder);
                itemView.setTag(holder);
                break;
            // Activity rows get no cardView and no card margin. Their extra time and status fields
            // live on ActivityHolder.
            case 11: {
                itemView = inflater.inflate(R.layout.activitylist_item, parent, false);
                ActivityHolder activityHolder = new ActivityHolder();
                activityHolder.imageView = (ImageView) itemView.findViewById(R.id.imageView_top);
                activityHolder.titleView = (TextView) itemView.findViewById(R.id.news_item_title);
                activityHolder.timeView = (TextView) itemView.findViewById(R.id.activity_start_end_time);
                activityHolder.endLineView = (TextView) itemView.findViewById(R.id.end_line);
                activityHolder.endAssistView = (TextView) itemView.findViewById(R.id.end_assist);
                activityHolder.statusView = (TextView) itemView.findViewById(R.id.activity_status);
                activityHolder.lastPositionView = itemView.findViewById(R.id.lastposition);
                itemView.setTag(activityHolder);
                holder = null;
                break;
            }
            // Live rows use their own layout but the same CardHolder fields as card news.
            // getItemViewType turns card news into type 19 in live columns.
            case 19:
                itemView = inflater.inflate(R.layout.newslistview_live_item, parent, false);
                holder = new CardHolder();
                holder.cardView = (LinearLayout) itemView.findViewById(R.id.news_item_cardview);
                holder.mediaIcon = (ImageView) itemView.findViewById(R.id.news_item_mediaicon);
                holder.lastPositionView = itemView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) itemView.findViewById(R.id.news_item_title);
                holder.abstractView = (TextView) itemView.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) itemView.findViewById(R.id.news_item_image);
                holder.detailView0 = (TextView) itemView.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) itemView.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) itemView.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) itemView.findViewById(R.id.detail3);
                holder.tagView = (TagTextView) itemView.findViewById(R.id.tv_newsitem_tag);
                ((CardHolder) holder).titleSpace = itemView.findViewById(R.id.news_item_image_title_space);
                applyCardMargin(holder);
                itemView.setTag(holder);
                break;
            // For a type with no case, the incoming convertView is returned as it is.
            default:
                itemView = convertView;
                holder = null;
                break;
        }
        // topicNameView is assigned only when the inflated layout contains topicDisplayName. It
        // goes on the shared holder variable.
        if (itemView.findViewById(R.id.topicDisplayName) != null) {
            holder.topicNameView = (TextView) itemView.findViewById(R.id.topicDisplayName);
        }
        return itemView;
    }

    //卡片模式下设置卡片外边距
    private void applyCardMargin(NewsViewHolder holder) {
        // Applies only in card mode. Left, top and right take the configured margin and bottom
        // takes 0, so the space between cards comes from each card's top margin. The existing
        // layout params are copied first so width and height survive. Any exception is caught and
        // printed, leaving the margins unchanged.
        try {
            if (application.appInitializer.cardMode) {
                if (holder.cardView != null) {
                    int margin = application.appInitializer.cardMargin;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.cardView.getLayoutParams());
                    params.setMargins(margin, margin, margin, 0);
                    holder.cardView.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.cardView.getLayoutParams());
                    params.setMargins(0, 0, 0, 0);
                    holder.cardView.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles articleType "1" rows that show one title and three images. The two extra image views
     * sit next to the inherited imageView.
     */
    private final class ThreeImageHolder extends NewsViewHolder {
        ImageView image1 = null;
        ImageView image2 = null;

        /**
         * Runs the shared bind first, then fills the three images. The images come from pic0, pic1
         * and pic2, each with ".0" appended. An empty field leaves exactly ".0", which counts as
         * no image; that view is made INVISIBLE, so the other images keep their places. Glide is
         * given the adapter's activity here, while the base bind uses the context argument.
         */
        @Override
        public void bindData(HashMap<String, String> thisMap, Context thisContext, View thisConvertView, ReaderApplication application, int thisType) {
            super.bindData(thisMap, thisContext, thisConvertView, application, thisType);
            ArrayList<String> imageArry = new ArrayList<>();
            ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
            imageViews.add(imageView);
            imageViews.add(image1);
            imageViews.add(image2);
            imageArry.add(MapValueUtils.getString(thisMap, "pic0") + ".0");
            imageArry.add(MapValueUtils.getString(thisMap, "pic1") + ".0");
            imageArry.add(MapValueUtils.getString(thisMap, "pic2") + ".0");
            for (int index = 0; index < imageViews.size(); index++) {
                // Resets each view to the placeholder before deciding whether to load. A reused
                // row therefore never shows the previous row's picture while the new load runs or
                // is skipped.
                imageViews.get(index).setImageResource(R.drawable.nflogo);
                if (imageArry.size() > 0 && index < imageArry.size()) {
                    String imageUrl = imageArry.get(index);
                    if (!StringUtils.isBlank(imageUrl) && !imageUrl.equals(".0")) {
                        imageViews.get(index).setVisibility(View.VISIBLE);
                        // With noImageMode on, images load only while wifiConnected and the
                        // placeholder stays otherwise. With it off, images always load.
                        if (application.appInitializer.noImageMode) {
                            if (application.appInitializer.wifiConnected) {
                                Glide.with(activity).load(imageUrl).centerCrop().crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
                                        .into((ImageView) imageViews.get(index));
                            } else {
                                ((ImageView) imageViews.get(index)).setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            Glide.with(activity).load(imageUrl).centerCrop().crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
                                    .into((ImageView) imageViews.get(index));
                        }

                    } else {
                        imageViews.get(index).setVisibility(View.INVISIBLE);
                    }
                } else {
                    imageViews.get(index).setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    /**
     * Serves every row type that has a title-to-image spacer. bindData checks instanceof
     * CardHolder before it touches titleSpace or imageFrame.
     */
    final class CardHolder extends NewsViewHolder {
        View titleSpace;//卡片标题和图片间隔
    }

    /**
     * Fields for the activity row layout. createItemView fills them, and the shared bindData
     * leaves them alone.
     */
    final class ActivityHolder extends NewsViewHolder {
        TextView timeView = null, statusView = null, endLineView = null, endAssistView = null;
    }

    /**
     * Base holder whose fields stay null when the inflated layout lacks that view. bindData
     * null-checks most of them, but detailView1, lastPositionView and videoIconView are used
     * without a check in certain branches.
     */
    private class NewsViewHolder {

        Drawable background = null;
        TextView titleView = null;
        ImageView imageView = null;
        FrameLayout imageFrame = null;
        TextView abstractView = null;
        TextView detailView0 = null;
        TextView detailView1 = null;
        TextView detailView2 = null;
        TextView detailView3 = null;
        TagTextView tagView = null;
        LinearLayout cardView = null;
        View lastPositionView = null;
        ImageView mediaIcon = null;
        TextView imageCountView = null;
        TextView videoLengthView = null;
        ImageView videoIconView = null;//播放视频标志icon
        TextView sourceView = null;
        TextView tagNumView = null;//文章tag数字
        TextView topicNameView = null;//专题名称

        /**
         * Called from the row click listener, with abstractView passed as the detail view. It
         * returns at once for the two ad types. For other types it logs an "Article_Event" with
         * the fileId, saves a read record for every type except 5, marks the article read, and
         * then chooses a screen.
         */
        public void handleClick(TextView v, TextView detailView, HashMap<String, String> map, String imageUrl, int viewType) {

            if (viewType == 21 || viewType == 22) {
                return;
            }
            // 谷歌数据统计
            analytics = FirebaseAnalytics.getInstance(activity);
            final Bundle bundle = new Bundle();
            bundle.putInt("id", MapValueUtils.getInt(map, "fileId"));
            analytics.logEvent("Article_Event", bundle);
            // 将该文章设置为已读文章
            if (5 != viewType)
                ReadRecordUtil.saveRecord(map);
            ArticleReadHelper.markRead(activity, context, MapValueUtils.getInt(map, "fileId"));
            // Style-238 columns always open the image viewer, before the type switch runs. This
            // path skips the fast-click guard the switch cases use.
            if (column != null && column.getColumnStyleIndex() == 238) {
                openImageViewer(v, detailView, map);
                return;
            }
            // Most cases first check NewsNavigator.isFastClick and drop the click if it is too
            // soon after the last one. Types 12 and 20 open without that check.
            switch (viewType) {
                case 3:
                case 4:
                    if (NewsNavigator.isFastClick()) {
                        return;
                    }
                    openImageViewer(v, detailView, map);
                    break;
                case 5:
                case 6:
                    if (NewsNavigator.isFastClick()) {
                        return;
                    }
                    openSpecialPage(map);
                    break;
                case 9:
                    if (NewsNavigator.isFastClick()) {
                        return;
                    }
                    openVideoOrLink(v, detailView, map);
                    break;
                case 7:
                case 8:
                case 19://直播
                    if (NewsNavigator.isFastClick()) {
                        return;
                    }
                    openLiveDetail(map);
                    break;
                case 12:
                case 20:
                    openBaigeItem(v, detailView, map, imageUrl);
                    break;
                default:
                    // In the default case the row's articleType decides: 4 or 12 go to
                    // openVideoOrLink, and everything else opens the normal article detail through
                    // dealItemClick.
                    if (MapValueUtils.getInt(map, "articleType") == 4
                            || MapValueUtils.getInt(map, "articleType") == 12) {// 广告稿件
                        if (NewsNavigator.isFastClick()) {
                            return;
                        }
                        openVideoOrLink(v, detailView, map);
                    } else {
                        if (NewsNavigator.isFastClick()) {
                            return;
                        }
                        dealItemClick(v, detailView, map, imageUrl);
                    }
                    break;
            }
        }

        /**
         * 设置每篇文章的发布时间、评论数、阅读数
         */
        public void setCountText(TextView detailView, int type,
                                 HashMap<String, String> map) {
            // The type argument selects the text: 0 is the formatted publish time, 1 is the
            // discussion count with a fixed suffix, and 2 is the click count with one of two
            // suffixes chosen by whether the column is a live column. Type 3 shows the app name.
            // Any other type, or a blank result, hides the view; for example a countDiscuss of
            // "15" shows "15" followed by the suffix.
            String countText = null;
            switch (type) {
                case 0:// 时间
                    countText = DateUtils.formatTime(MapValueUtils.getString(map, "publishtime"));
                    break;
                case 1:// 评论数
                    countText = MapValueUtils.getString(map, "countDiscuss")
                            + "\u4eba\u8bc4\u8bba";
                    break;
                case 2:// 阅读数
                    String countClick = MapValueUtils.getString(map, "countClick");
                    if (column != null
                            && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                        countText = countClick + "\u4eba\u53c2\u4e0e";
                    } else {
                        countText = countClick + "\u4eba\u9605\u8bfb";
                    }
                    break;
                case 3:
                    if (StringUtils.isBlank(null)) {
                        countText = context.getResources().getString(
                                R.string.app_name);
                    }
                    break;
                default:
                    break;
            }

            if (detailView != null) {
                if (!StringUtils.isBlank(countText)) {
                    detailView.setText(countText);
                    detailView.setVisibility(View.VISIBLE);
                } else {
                    detailView.setVisibility(View.GONE);
                }
            } else {
                if (detailView != null) {
                    detailView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * 绑定列表项数据
         */
        public void bindData(final HashMap<String, String> map, Context context, View convertView, ReaderApplication application, final int viewType) {

            //DoubleClick 大图广告
            if (viewType == 21) {
                // Each bind replaces the container's ad view with a new one. The load request
                // is posted so it runs on a later pass of the UI thread, after the view is in the
                // layout.
                RelativeLayout adLayout = (RelativeLayout) convertView.findViewById(R.id.google_doubleclick_ad_view);
                // The previous ad view is destroyed before removal so it releases its resources.
                // The cast assumes the container only ever holds the PublisherAdView that this
                // method adds.
                if (adLayout.getChildCount() > 0) ((PublisherAdView) adLayout.getChildAt(0)).destroy();
                adLayout.removeAllViews();
                final PublisherAdView adView = new PublisherAdView(NewsAdapter.this.context);
                // MEDIUM_RECTANGLE is the standard 300x250 ad size and matches the large ad
                // layout. The banner branch below uses LARGE_BANNER, which is 320x100.
                adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                String adID = map.get("adUnitId");
                adView.setAdUnitId(adID);
                adLayout.addView(adView);
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                                .build();
                        adView.loadAd(adRequest);
                    }
                });
            }
            //DoubleClick 横幅广告
            if (viewType == 22) {
                RelativeLayout adLayout = (RelativeLayout) convertView.findViewById(R.id.google_doubleclick_ad_view11);
                if (adLayout.getChildCount() > 0) ((PublisherAdView) adLayout.getChildAt(0)).destroy();
                adLayout.removeAllViews();
                final PublisherAdView adView = new PublisherAdView(NewsAdapter.this.context);
                adView.setAdSizes(AdSize.LARGE_BANNER);
                String adID = map.get("adUnitId");
                adView.setAdUnitId(adID);
                adLayout.addView(adView);
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                                .build();
                        adView.loadAd(adRequest);
                    }
                });
            }

            // After the ad setup, the same steps run for every type in order: title, topic prefix,
            // tag and topic label, image selection and loading, video length, the detail counters,
            // image count, click listener, and the read and last-position marks. Later steps can
            // overwrite the title or tag text set by earlier ones.
            String titleText = MapValueUtils.getString(map, "title");
            String tag = MapValueUtils.getString(map, "mark");
            String videoUrl = MapValueUtils.getString(map, "videoUrl");
            if (titleView != null) {
                titleView.setText(titleText);
            }
            if (sourceView != null) {
                String colName = MapValueUtils.getString(map, "colName");
                if (StringUtils.isBlank(colName)) {
                    NewsAdapter.this.context.getResources().getString(
                            R.string.app_name);
                } else {
                    if (colName != null) {
                        // Only the last "~"-separated part of colName is shown. For example,
                        // "Home~Local~City" displays "City".
                        String[] sources = colName.split("~");
                        colName = sources[sources.length - 1];
                    }
                    sourceView.setText(colName);
                    sourceView.setVisibility(View.VISIBLE);
                }
            }
            // 显示专题组合标题
            if (column != null
                    && column.getColumnStyleIndex() != 238
                    && map.get("topicName") != null) {
                String topicName = MapValueUtils.getString(map, "topicName");
                if (!StringUtils.isBlank(topicName)) {

                    if (!StringUtils.isBlank("")) {
                        String colortitle = "<font color='" + "".trim()
                                + "'>" + topicName + "/</font>" + titleText;
                        titleView.setText(Html.fromHtml(colortitle));
                    } else {
                        if (viewType != typeCardNews
                                && (column == null || column.columnId != 10001)
                                && !hideTopicName) {
                            titleView.setText(
                                    topicName + "/" + titleText);
                        }
                    }
                }
            }
            //显示标签
            if (tagView != null) {
                String colName = MapValueUtils.getString(map, "colName");
                if (StringUtils.isBlank(colName)) {
                    NewsAdapter.this.context.getResources().getString(
                            R.string.app_name);
                } else {
                    if (colName != null) {
                        String[] sources = colName.split("~");
                        String source = sources[sources.length - 1];
                        tagView.setText(source);
                    }

                    if (tag != null && viewType != typeCardNews) {
                        if (map.get("colColor") != null && !StringUtils.isBlank(map.get("colColor"))) {
                            if (useDayTheme) {
                                tagView.setTextColor(NewsAdapter.this.context.getResources().getColor(R.color.theme_color_day));
                            } else {
                                // parseColor accepts forms like "#RRGGBB"; anything else keeps the
                                // tag's color. useDayTheme replaces the row's color with the day
                                // theme color.
                                try {
                                    tagView.setTextColor(Color.parseColor(map.get("colColor").trim()));
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            tagView.setTextColor(NewsAdapter.this.context.getResources().getColor(R.color.theme_color_day));
                        }
                    }
                    tagView.setVisibility(View.VISIBLE);
                }
                Log.i("NewsAdapter", "tag===" + tag);
                // The per-type overrides run after the colName text, so they take priority. Store
                // ads get a fixed label and style 101, and the image-right types put a fixed label
                // into detailView1 instead of the tag. Card news uses the colName part with style
                // 200. Live rows use the mark with style 104 or hide the tag, image-list ads hide
                // it, and every other type shows a non-blank mark with style 200.
                if (viewType == typeStoreAd) {
                    tagView.setText("广告");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(101);
                } else if (viewType == typeNewsImageRight
                        || viewType == typeNewsImageRightAd) {
                    detailView1.setVisibility(View.VISIBLE);
                    detailView1.setText("专题");
                } else if (viewType == typeCardNews || viewType == typeCardNewsAd) {
                    String cardColName = map.get("colName");
                    if (!StringUtils.isBlank(cardColName)) {
                        String[] sources = cardColName.split("~");
                        String source = sources[sources.length - 1];
                        tagView.setText(source);
                    }
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                } else if (viewType == typeLive) {//直播
                    if (!StringUtils.isBlank(tag)) {
                        tagView.setType(104);
                        tagView.setText(tag);
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                } else if (viewType == typeImageListAd) {
                    tagView.setVisibility(View.GONE);
                } else {
                    if (!StringUtils.isBlank(tag)) {
                        tagView.setText(tag);
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setType(200);
                    }
                }
                //图片专题专用
                TextView topicName = (TextView) convertView.findViewById(R.id.topicName);
                if (column != null && column.getColumnStyleIndex() == 238) {
                    if (topicName != null) {
                        String colNames[] = map.get("colName").split("~");
                        if (!StringUtils.isBlank(map.get("colColor"))) {
                            try {
                                topicName.setBackgroundColor(Color.parseColor(map.get("colColor")));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                            topicName.setText(colNames[colNames.length - 1]);
                        } else {
                            String last = colNames[colNames.length - 1];
                            topicName.setBackgroundColor(Color.parseColor("#CD2026"));
                            topicName.setText(last);
                        }

                    }
                    // Picture-topic columns always prefix the title with topicName when it is
                    // non-blank. hideTopicName does not apply here.
                    String topciNames = map.get("topicName");
                    if (!StringUtils.isBlank(topciNames)) {
                        titleView.setText(topciNames + "/" + titleText);
                        if (!StringUtils.isBlank("")) {
                            titleView.setText(topciNames + "/" + titleText);
                        } else {
                            titleView.setText(topciNames + "/" + titleText);
                        }
                    }
                } else {
                    if (topicName != null) {
                        // For other columns, column 10001 shows the last colName part in the
                        // label. Elsewhere the label shows topicName, with the colName part as a
                        // fallback, and takes colColor as its background only when colColor is
                        // set.
                        if (column != null && column.columnId == 10001) {
                            String colNames[] = map.get("colName").split("~");
                            topicName.setText(colNames[colNames.length - 1]);
                        } else {
                            String topciNames = map.get("topicName");
                            if (!StringUtils.isBlank(topciNames)) {
                                topicName.setText(topciNames);
                            }
                            if (!StringUtils.isBlank(map.get("colColor"))) {
                                try {
                                    topicName.setBackgroundColor(Color.parseColor(map.get("colColor")));
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                                String colNameText = map.get("colName");
                                if (!StringUtils.isBlank(topciNames)) {
                                    topicName.setText(topciNames);
                                } else if (!StringUtils.isBlank(colNameText)) {
                                    String[] colNames = colNameText.split("~");
                                    topicName.setText(colNames[colNames.length - 1]);
                                }
                            }
                        }
                    }
                }
            }
            // Picks the image URL by type. Ad variants use the middle image with bigImageRatio,
            // store ads use the middle image with adImageRatio, and card and live rows use the
            // middle image. The three-image type loads nothing here. Other types use ratio 1.73
            // and the big image in column 10001 or the small image elsewhere.
            String imageUrl = null;
            switch (viewType) {
                case typeAdImage:
                case typeImageListAd:
                case typeNewsImageRightAd:
                case typeCardNewsAd:
                case typeVideoAd:
                    imageUrl = getMiddleImageUrl(map);
                    if (imageView != null
                            && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView)
                                .setRatio(application.appInitializer.bigImageRatio);
                    }
                    break;
                case typeStoreAd:
                    imageUrl = getMiddleImageUrl(map);
                    if (imageView != null
                            && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView)
                                .setRatio(application.appInitializer.adImageRatio);
                    }
                    break;
                case typeCardNews:
                    imageUrl = getMiddleImageUrl(map);
                    break;
                case typeLive:
                    imageUrl = getMiddleImageUrl(map);
                    break;
                case typeImageList:// 有图 一个标题 三个图片
                    break;
                default:
                    if (imageView != null && imageView instanceof SelfadaptionImageView) {
                        ((SelfadaptionImageView) imageView)
                                .setRatio(1.73f);
                    }
                    if (column != null && column.columnId == 10001) {
                        imageUrl = getBigImageUrl(map);
                    } else {
                        imageUrl = getSmallImageUrl(map);
                    }
                    break;
            }

            // A row with an image shows the title spacer, the image and its frame, loads the
            // picture with the placeholder, and shows a media icon when videoUrl is set. The image
            // is loaded from the network only under the noImageMode and wifiConnected rule used
            // for three-image rows.
            if (!StringUtils.isBlank(imageUrl) && imageView != null) {
                if (this instanceof CardHolder) {
                    CardHolder cardHolder = (CardHolder) this;
                    if (cardHolder.titleSpace != null) {
                        cardHolder.titleSpace.setVisibility(View.VISIBLE);
                    }
                }

                imageView.setVisibility(View.VISIBLE);

                if (this instanceof CardHolder) {
                    CardHolder cardHolder = (CardHolder) this;
                    if (cardHolder.imageFrame != null) {
                        cardHolder.imageFrame.setVisibility(View.VISIBLE);
                    }

                }

                if (!StringUtils.isBlank(imageUrl) && !imageUrl.equals("")) {
                    Log.d("dev", "NewsAdapter imageUrl2 == " + imageUrl);
                    Log.i("NewsAdapter", "setData: isSetOpen:" + application.appInitializer.noImageMode + ",isConnWIFI:" + application.appInitializer.wifiConnected);
                    if (application.appInitializer.noImageMode) {
                        if (application.appInitializer.wifiConnected) {
                            Glide.with(context).load(imageUrl).centerCrop().crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(context).load(imageUrl).centerCrop().crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
                    }
                }
                if (!StringUtils.isBlank(videoUrl)) {
                    if (mediaIcon != null) {
                        // A videoUrl that ends in ".mp3" gets the audio icon, and any other
                        // non-blank videoUrl gets the generic media icon. With no videoUrl the
                        // icon becomes INVISIBLE, so the layout keeps its space.
                        if (videoUrl.endsWith(".mp3")) {
                            mediaIcon.setImageResource(R.drawable.media_icon_mp3);
                        } else {
                            mediaIcon.setImageResource(R.drawable.media_icon);
                        }
                        mediaIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mediaIcon != null) {
                        mediaIcon.setVisibility(View.INVISIBLE);
                    }
                }
                if (forceInflate) {
                    if (tagNumView != null && imageView.getVisibility() == View.VISIBLE) {
                        TextView textViewTem = (TextView) convertView.findViewById(R.id.tagNum);
                        textViewTem.setVisibility(View.VISIBLE);
                        textViewTem.setText(String.valueOf(map.get("tagnum")));
                    }
                }
            } else {
                // With no image, the title spacer is hidden. Style-238 and 10001 columns keep the
                // image view as it is, showing the placeholder. Other columns hide the image and
                // its frame, except card news rows, which keep their image slot.
                if (imageView != null) {
                    if (this instanceof CardHolder) {
                        CardHolder cardHolder = (CardHolder) this;
                        if (cardHolder.titleSpace != null) {
                            cardHolder.titleSpace.setVisibility(View.GONE);
                        }
                    }
                    if (column != null
                            && (column.getColumnStyleIndex() == 238 || column.getColumnId() == 10001)) {
                        if (forceInflate) {
                            if (tagNumView != null && imageView.getVisibility() == View.VISIBLE) {
                                TextView textViewTem = (TextView) convertView.findViewById(R.id.tagNum);
                                textViewTem.setVisibility(View.VISIBLE);
                                textViewTem.setText(String.valueOf(map.get("tagnum")));
                            }
                        }
                    } else {
                        if (viewType != typeCardNews) {
                            imageView.setVisibility(View.GONE);
                            if (imageFrame != null) {
                                imageFrame.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (mediaIcon != null) {
                        mediaIcon.setVisibility(View.INVISIBLE);
                    }
                }

            }
            if (imageView != null && StringUtils.isBlank(imageUrl)) {
                Glide.with(context).load(imageUrl).centerCrop().crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
            }

            // The duration in seconds becomes "h:mm:ss", or "mm:ss" under an hour. For 3725,
            // mCountTime is 62, hour is 1, minute is 2 and seconds is 5, giving "1:02:05". For 95
            // the result is "01:35". A missing duration gives "00:00".
            if (viewType == typeVideoAd) {

                int time = MapValueUtils.getInt(map, "duration");

                int mCountTime = (time / 60);
                int hour = (mCountTime / 60);

                String strT = "";
                if (hour > 0) {
                    strT += hour + ":";
                }
                int minute = mCountTime % 60;
                if (minute < 10) {
                    strT += "0" + minute + ":";
                } else {
                    strT = strT + minute + ":";
                }
                mCountTime = time % 60;
                if (mCountTime < 10) {
                    strT += "0" + mCountTime;
                } else {
                    strT += mCountTime;
                }
                Log.e("NewsAdapter", "time = " + hour + minute + mCountTime);
                // When videoLengthView exists, videoIconView is assumed to exist as well, since it
                // is used here without a null check.
                if (videoLengthView != null) {
                    videoLengthView.setText(strT);
                    videoLengthView.setVisibility(View.VISIBLE);
                    videoIconView.setVisibility(View.VISIBLE);
                }

            } else {
                if (videoLengthView != null && videoIconView != null) {
                    videoLengthView.setVisibility(View.GONE);
                    videoIconView.setVisibility(View.GONE);
                }
            }

            // 设置每篇文章的第二行信息：阅读数 评论数 等
            List<Integer> detailDisplayList;
            // Style-225 columns show only the read count. Other columns follow
            // appInitializer.counterTypes. A null or empty list leaves every detail view as the
            // layout set it.
            if (column != null
                    && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                // Live columns show only the read count: getSpecialColumnTypes returns [2], so
                // detailView0 gets the click count with the live suffix and detailView1 and
                // detailView2 are hidden.
                detailDisplayList = getSpecialColumnTypes();
            } else {
                detailDisplayList = application.appInitializer.counterTypes;
            }
            if (detailDisplayList != null && detailDisplayList.size() > 0) {
                int i;
                if (detailDisplayList.size() > 0) {
                    // The first entry fills detailView0. The second fills detailView1 unless it
                    // shows the special label, and with fewer than two entries detailView1 is
                    // hidden. A third entry fills detailView2, which is otherwise
                    // hidden except in style-238 columns. detailView3 always gets the formatted
                    // click count.
                    i = detailDisplayList.get(0).intValue();
                    setCountText(detailView0, i, map);
                }
                if (detailDisplayList.size() > 1) {
                    // When there is a tag view and the row is an image-right type, detailView1 is
                    // left alone. The tag step above already put its fixed label there, and this
                    // call would overwrite it.
                    if (tagView == null || (viewType != typeNewsImageRight && viewType != typeNewsImageRightAd))
                        setCountText(detailView1, detailDisplayList.get(1).intValue(), map);
                } else if (detailView1 != null) {
                    detailView1.setVisibility(View.GONE);
                }
                if (detailDisplayList.size() > 2) {
                    i = detailDisplayList.get(2).intValue();
                    setCountText(detailView2, i, map);
                } else if ((column == null || column.getColumnStyleIndex() != 238) && detailView2 != null) {
                    detailView2.setVisibility(View.GONE);
                }

                if (detailView3 != null) {
                    // detailView3 ignores the display list and always shows the click count
                    // formatted by NewsNavigator.formatCount. It is filled only when the list is
                    // non-empty.
                    detailView3.setText(NewsNavigator.formatCount(MapValueUtils.getString(
                            map, "countClick")));
                }
            }
            // A missing or non-numeric picCount leaves count at 0, because the parse error is
            // caught. A count of 0 or less hides the image count view.
            String imageCount = MapValueUtils.getString(map, "picCount");
            int count = 0;
            try {
                if (!StringUtils.isBlank(imageCount)) {
                    count = Integer.valueOf(imageCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (imageCountView != null) {
                if (count > 0) {
                    imageCountView.setText(count + "");
                    imageCountView.setVisibility(View.VISIBLE);
                } else {
                    imageCountView.setVisibility(View.GONE);
                }
            }

            // The local copy is final so the anonymous listener can capture it. setOnClickListener
            // replaces the listener from the row's previous bind, so a reused view always opens
            // its current row.
            final String clickImage = imageUrl;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(titleView, abstractView, map, clickImage, viewType);
                }
            });
            // The two ad types skip both the read-state coloring and the last-position marker.
            if (MapValueUtils.getInt(map, "articleType") != 21
                    && MapValueUtils.getInt(map, "articleType") != 22) {
                // 显示文章是否已读过
                if (ArticleReadHelper.isReadMarkEnabled(context)) {
                    // When read marks are enabled, a read article's abstract turns grey (#a7a7a7)
                    // and an unread one goes back to the configured abstractColor. Setting both
                    // branches matters because rows are reused.
                    if (ArticleReadHelper.isRead(
                            activity,
                            context,
                            MapValueUtils
                                    .getInt(map, "fileId"))) {
                        if (titleView != null && column != null
                                && column.getColumnStyleIndex() != Column.TYPE_COLUMN_LIVE) {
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
                            abstractView
                                    .setTextColor(application.appInitializer.abstractColor);
                        }
                    }
                }
                if (!StringUtils.isBlank(map
                        .get("fileId"))) {
                    // A non-blank fileId must be numeric here, because Integer.valueOf throws on
                    // anything else. Every non-ad layout must also contain lastposition, since
                    // that view is used without a null check.
                    if (NewsAdapter.this.highlightFileId == Integer.valueOf(map.get("fileId"))) {
                        lastPositionView.setVisibility(View.VISIBLE);
                        lastPositionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (fragment != null) {
                                    // Tapping the "last read here" bar asks the owning fragment to
                                    // refresh. Without a fragment, the tap does nothing.
                                    fragment.onMyRefresh();
                                }
                            }
                        });
                    } else {
                        lastPositionView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //直播
    protected void openLiveDetail(HashMap<String, String> thisMap) {
        // Records the click, submits the browse task, then builds a SeeLiving from the row for the
        // live detail screen. The bundle's "newsid" parses fileId with Integer.valueOf, so a
        // non-numeric fileId throws before the activity starts.
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapValueUtils.getInt(thisMap, "countPraise");
        // A non-blank linkID replaces fileId as the live id, while articleId always stays fileId.
        // For example, linkID "900" and fileId "123" give fileId "900", articleId "123" and newsid
        // 123.
        if (StringUtils.isBlank(MapValueUtils.getString(thisMap, "linkID"))) {
            seeLiving.fileId = MapValueUtils.getString(thisMap, "fileId");
        } else {
            seeLiving.fileId = MapValueUtils.getString(thisMap, "linkID");
        }
        seeLiving.articleId = MapValueUtils.getString(thisMap, "fileId");
        seeLiving.title = MapValueUtils.getString(thisMap, "linkName");
        seeLiving.publishtime = MapValueUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapValueUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapValueUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapValueUtils.getString(thisMap, "multimediaLink");
        seeLiving.articleId = MapValueUtils.getString(thisMap, "fileId");
        seeLiving.shareUrl = MapValueUtils.getString(thisMap, "shareUrl");
        seeLiving.columnId = MapValueUtils.getInt(thisMap, "colID");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        bundle.putInt("newsid", Integer.valueOf(MapValueUtils.getString(thisMap, "fileId")));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putString("titleImageUrl", MapValueUtils.getString(thisMap, "picMiddle"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    //跳转专题
    protected void openSpecialPage(HashMap<String, String> thisMap) {
        // Opens the special-topic screen. The row's linkID is used as the topic node id and is
        // also kept in the specialNodeId field, which holds the id from the most recently opened
        // row.
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        specialNodeId = MapValueUtils.getString(thisMap, "linkID");//栏目linkID设置为专题节点ID
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialNodeId);
        bundle.putString("title", MapValueUtils.getString(thisMap, "title"));
        bundle.putString("imageUrl2", getSmallImageUrl(thisMap));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("newsid", MapValueUtils.getInt(thisMap, "fileId"));
        bundle.putString("shareUrl", MapValueUtils.getString(thisMap, "shareUrl"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Only swaps the list reference. It does not notify the ListView, does not touch
     * ArrayAdapter's own list and does not clear the module cache, so the caller must ask for a
     * redraw.
     */
    public void setData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }


    /**
     * Changes the column along with the list. Because getItemViewType reads the column, every
     * row's type can change, and a redraw from the caller picks up both changes.
     */
    public void setDataWithColumn(ArrayList<HashMap<String, String>> dataList, Column column) {
        this.column = column;
        this.dataList = dataList;

    }

    @Override
    public int getCount() {
        // A null list counts as empty. getView and getItemViewType are then never reached for any
        // position.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 返回每个列表项的布局类型
     */
    @Override
    public int getItemViewType(int position) {
        // Picture-topic and 10001 columns make every row type 1. A position outside the list
        // leaves the shared itemType unchanged. For a row that exists, 21 and 22 win first, then a
        // module JSON, then articleType, and bigPic must parse as an integer. For example,
        // articleType "3" with bigPic "1" gives type 6.
        if (column != null && column.getColumnStyleIndex() == 238) {
            return typeDefault;
        }
        if (column != null && column.columnId == 10001) {
            return typeDefault;
        }
        if (position >= 0 && position < dataList.size()) {
            HashMap<String, String> thisMap = dataList.get(position);
            String articleType = MapValueUtils.getString(thisMap, "articleType");
            if (articleType.equals(String.valueOf(21))) {
                return typeAdBigDoubleClick;
            }
            if (articleType.equals(String.valueOf(22))) {
                return typeAdBannerDoubleClick;
            }
            String picScaleStyle = "0";
            if (!StringUtils.isBlank(MapValueUtils.getString(thisMap, "bigPic"))) {
                picScaleStyle = MapValueUtils.getString(thisMap, "bigPic");
            }
            int scaleStyle = Integer.parseInt(picScaleStyle);

            String module = (String) thisMap.get("module");
            // A non-blank module field decides the type through the module's own type number,
            // whatever articleType says. The module JSON is parsed on every call, so a slow parse
            // slows every layout pass.
            if (!StringUtils.isBlank(module)) {
                InsertModuleBean insertModuleBean = GsonUtil.fromJson(module, InsertModuleBean.class);
                if (insertModuleBean.type == 4) {
                    // itemType is one field for the whole adapter, not a value kept per row.
                    // A module type outside 0 to 4 sets nothing, so the previous row's type stays
                    // in place.
                    itemType = typeRecommendActivities;
                } else if (insertModuleBean.type == 1) {
                    itemType = typeRecommendColumns;
                } else if (insertModuleBean.type == 0) {
                    itemType = typeSpecialColumn;
                } else if (insertModuleBean.type == 2) {
                    itemType = typeRecommendArticles;
                } else if (insertModuleBean.type == 3) {
                    itemType = typeRecommendAskGov;
                }
            } else if ("7".equals(articleType)) {
                itemType = typeActivity;
            } else if ("8".equals(articleType)) {
                itemType = typeStoreAd;
            } else if ("1".equals(articleType)) {//有图 一个标题 三个图片
                itemType = typeImageList;
            } else if ("3".equals(articleType)) {
                itemType = typeNewsImageRight;
            } else if ("72".equals(articleType)) {
                itemType = typeActivity;
            } else if ("6".equals(articleType)) {
                itemType = typeCardNews;
            } else if ("2".equals(articleType)) {
                itemType = typeNewsImageRightAlt;
            } else {
                itemType = typeDefault;
            }

            // bigPic "1" switches each base type to its large-image variant: 1 becomes 2, 7
            // becomes 8, 3 becomes 4, 5 becomes 6 and 12 becomes 20. Store ads and activity rows
            // are left unchanged.
            if (typeDefault == itemType && scaleStyle == 1) {
                itemType = typeAdImage;
            }


            if (typeCardNews == itemType && scaleStyle == 1) {
                itemType = typeCardNewsAd;
            }

            if (typeImageList == itemType && scaleStyle == 1) {
                itemType = typeImageListAd;
            }

            if (typeNewsImageRight == itemType && scaleStyle == 1) {
                itemType = typeNewsImageRightAd;
            }
            if (itemType == typeNewsImageRightAlt && scaleStyle == 1) {
                itemType = typeVideoAd;
            }
            //直播栏目使用直播布局
            if (itemType == typeCardNews || itemType == typeCardNewsAd) {
                if (column != null && column.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {
                    itemType = typeLive;
                }
            }
        }

        return itemType;
    }

    /**
     * Reads this adapter's list directly. A null list, or a position outside it, throws.
     */
    public HashMap<String, String> getItemData(int position) {
        return dataList.get(position);
    }

    protected void dealItemClick(final TextView titleView, TextView detailView, HashMap<String, String> thisMap, String imageUrl) {
        Log.d("newsclient", " 调用点击统计开始  == " + System.currentTimeMillis());
        // Records the click under fileId and fullNodeName, sends the tracking event and submits
        // the browse task before the screen is opened. The other open methods follow the same
        // order.
        ArticleClickStat.getInstance(application).recordClick(
                MapValueUtils.getString(thisMap, "fileId"), fullNodeName, isCompactStyle);
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Log.d("newsclient", " 调用点击统计结束  == " + System.currentTimeMillis());
        System.currentTimeMillis();
        Log.d("newsclient", "dealItemClick  == start " + System.currentTimeMillis());
        final Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageUrl);
        bundle.putString("columnId", columnParam);
        String extProperty = MapValueUtils.getString(thisMap, "extproperty");
        // A row whose extproperty contains "integral" turns on score mode. Score mode sends the
        // whole dataList as a Serializable extra, so the bundle grows with the length of the list.
        if (extProperty != null
                && !StringUtils.isBlank(extProperty))
            isScoreMode = extProperty.contains("integral");
        else
            isScoreMode = false;
        bundle.putBoolean("isScore", isScoreMode);
        if(isScoreMode)
            bundle.putSerializable("dataList", dataList);
        bundle.putBoolean("isMyFocus", myFocus);
        if (myFocus)
            bundle.putSerializable("myfocusData", focusData);
        // totalCounter is the adapter's full row count, module and ad rows included, not just the
        // articles.
        bundle.putInt("totalCounter", dataList.size());
        bundle.putInt("theNewsID", MapValueUtils.getInt(thisMap, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapValueUtils.getInt(thisMap, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapValueUtils.getInt(thisMap, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapValueUtils.getString(thisMap,
                "title"));
        bundle.putBoolean("scribeArticle", scribed);
        // The destination depends on the column. Style 238 opens ImageViewActivity with
        // picContent. Column 10001 opens the link web view with the generated URL. All others open
        // NewsDetailActivity with the shared bundle.
        if (column != null
                && column.getColumnStyleIndex() == 238) {
            bundle.putString("content", MapValueUtils.getString(thisMap,
                    "picContent"));
            if (column != null) {
                bundle.putString("fullNodeName", column.getFullNodeName());
            }
            intent.putExtras(bundle);
            intent.setClass(activity, ImageViewActivity.class);
        } else if (column != null && column.getColumnId() == 10001) {
            // For fileId 123 this gives baigeUrl + "/123/" + defaultColumnId + "?newsclient".
            intent.putExtra("URL", application.baigeUrl + "/" + MapValueUtils.getInt(thisMap, "fileId") + "/" + application.defaultColumnId + "?newsclient");
            intent.putExtra("columnId", thisMap.get("colID"));
            bundle.putString("shareUrl", MapValueUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID", MapValueUtils.getInt(thisMap, "fileId"));
            bundle.putString("title", MapValueUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl2", MapValueUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapValueUtils.getString(thisMap, "title"));
            // For column 10001, fullNodeName is sent empty, replacing the value put earlier.
            // Bundle keeps only the last value written for a key.
            bundle.putString("fullNodeName", "");
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            try {
                intent.setClass(context, LinkWebViewActivity.class);
            } catch (ActivityNotFoundException ex) {
                Log.w("", "Nothing available to handle " + intent);
            }
        } else {
            intent.putExtras(bundle);
            intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        }
        Log.d("newsclient", "开始跳转activity " + System.currentTimeMillis());
        System.currentTimeMillis();
        activity.startActivity(intent);

    }

    protected void openBaigeItem(final TextView titleView, TextView detailView, HashMap<String, String> thisMap, String imageUrl) {
        // Sets "baige" to "1" in the row's own map, which is the map stored in dataList. Later
        // clicks on that row also carry the flag, and then the article is opened through
        // NewsNavigator.
        ArticleClickStat.getInstance(application).recordClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName, isCompactStyle);
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        thisMap.put("baige", "1");
        NewsNavigator.openArticle(activity, application, thisMap, null, "", 0, "");
    }

    protected void openImageViewer(final TextView titleView,
                                   TextView detailView, HashMap<String, String> thisMap) {
        // Bundles the row's share and content URLs, ids, title and picContent for
        // ImageViewActivity. fullNodeName comes from the column when one is set, and is left out
        // otherwise.
        ArticleClickStat.getInstance(application).recordClick(
                MapValueUtils.getString(thisMap, "fileId"), fullNodeName, isCompactStyle);
        EventTracker.getInstance(application).trackClick(
                MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i("NewsAdapter", "点击查看某一个图片");
        bundle.putString("shareUrl",
                MapValueUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl",
                MapValueUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapValueUtils.getString(thisMap, "fileId"));
        bundle.putString("columnId", columnParam);
        bundle.putInt("theParentColumnId", parentColumnId);
        bundle.putInt("countPraise",
                MapValueUtils.getInt(thisMap, "countPraise"));
        bundle.putString("theParentColumnName", parentColumnName);
        bundle.putString("version", MapValueUtils.getString(thisMap, "version"));
        bundle.putString("title", MapValueUtils.getString(thisMap, "title"));
        bundle.putString("content",
                MapValueUtils.getString(thisMap, "picContent"));
        bundle.putString("articleType",
                MapValueUtils.getString(thisMap, "articleType"));
        if (column != null) {
            bundle.putString("fullNodeName", column.getFullNodeName());
        }
        bundle.putInt("news_id", MapValueUtils.getInt(thisMap, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    //支持外链和视频
    protected void openVideoOrLink(TextView titleView, TextView detailView, HashMap<String, String> thisMap) {
        // A non-blank videoUrl plays the video through ACTION_VIEW with a video MIME type, but
        // only while the network is up. It shows a toast when no app can play it or when there is
        // no network. Without a videoUrl, contentUrl must be non-null and opens in the in-app web
        // view.
        ArticleClickStat.getInstance(application).recordClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName, isCompactStyle);
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(thisMap, "fileId"), fullNodeName);
        application.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        String contentUrl = MapValueUtils.getString(thisMap, "contentUrl");
        String videUrl = MapValueUtils.getString(thisMap, "videoUrl");
        Log.i("NewsAdapter", "要播放的url====" + videUrl);
        if (videUrl != null && !videUrl.equals("")) {//直接播放视频
            Log.i("NewsAdapter", "广告稿件中有视频资源");
            if (InfoHelper.checkNetWork(context)) {
                Log.i("NewsAdapter", "开始播放视频了");
                Uri uri = Uri.parse(videUrl);
                Intent itVideo = new Intent(Intent.ACTION_VIEW);
                itVideo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                itVideo.setType("video/*");
                itVideo.setDataAndType(uri, "video/*");
                try {
                    activity.startActivityForResult(itVideo, 202);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }


        } else {
            //跳转到自定义webview
            Log.i("NewsAdapter", "广告稿件中没有视频资源");
            if (contentUrl.startsWith("HTTP://")) {
                contentUrl = "http" + contentUrl.substring(4);
            } else if (contentUrl.startsWith("HTTPS://")) {
                contentUrl = "https" + contentUrl.substring(5);
            }
            Log.i("NewsAdapter", "NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", contentUrl);
            Bundle bundle = new Bundle();
            // vType is the link's vType parameter. For example, "vote.html?id=5&vType=0&uid="
            // gives "0"; a link without one gives null.
            if (contentUrl.contains("vote.html?")) {
                String substring = Uri.parse(contentUrl).getQueryParameter("vType");
                Log.i("NewsAdapter", "NewsAdapter--vType--" + substring);
                // A vote link with vType "0" needs isUpgraded. When it is set, the member's user
                // id is added when one exists. When it is not, a login prompt toast appears, the
                // login screen opens and the link is not opened.
                if (substring != null && substring.equals("0")) {
                    if (ReaderApplication.isUpgraded) {
                        Account account = ReaderApplication.getInstance().getAccount();
                        if(account!=null&&account.getMember()!=null)
                            bundle.putString("uid", account.getMember().getUserid());

                    } else {
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        Intent ckwebview = new Intent(activity, NewLoginActivity2.class);
                        activity.startActivity(ckwebview);
                        return;
                    }


                }

            }


            bundle.putString("shareUrl", MapValueUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID", MapValueUtils.getInt(thisMap, "fileId"));
            bundle.putString("title", MapValueUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl2", MapValueUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapValueUtils.getString(thisMap, "title"));
            bundle.putString("fullNodeName", fullNodeName);
            bundle.putString("isHasShare", "true");
            intent.putExtras(bundle);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Log.w("NewsAdapter", "Nothing available to handle " + intent);
            }

        }
    }

    /**
     * Read by dealItemClick on each later click. It does not change how rows are bound.
     */
    public void setMyFocus(boolean myFocus) {
        this.myFocus = myFocus;
    }

    /**
     * Sent as "myfocusData" only while myFocus is true.
     */
    public void setFocusData(FocusData focusData) {
        this.focusData = focusData;
    }

    /**
     * get small size image url
     */
    public static String getSmallImageUrl(HashMap<String, String> newsMap) {
        // The fallback order is picSmall, then picMiddle, then picBig. A row that has only picBig
        // returns picBig, and a row with none of them returns whatever MapValueUtils gives for
        // picBig.
        String smallImageUrl = MapValueUtils.getString(newsMap, "picSmall");
        if (StringUtils.isBlank(smallImageUrl)) {
            smallImageUrl = MapValueUtils.getString(newsMap, "picMiddle");
            if (StringUtils.isBlank(smallImageUrl)) {
                smallImageUrl = MapValueUtils.getString(newsMap, "picBig");
            }
        }
        return smallImageUrl;
    }

    /**
     * get middle size image url
     */
    public static String getMiddleImageUrl(HashMap<String, String> newsMap) {
        // The fallback order is picMiddle, then picBig, then picSmall, so the middle size is
        // preferred and a larger image comes before a smaller one.
        String middleImageUrl = MapValueUtils.getString(newsMap, "picMiddle");
        if (StringUtils.isBlank(middleImageUrl)) {
            middleImageUrl = MapValueUtils.getString(newsMap, "picBig");
            if (StringUtils.isBlank(middleImageUrl)) {
                middleImageUrl = MapValueUtils.getString(newsMap, "picSmall");
            }
        }
        return middleImageUrl;
    }

    /**
     * The fallback order is picBig, then picMiddle, then picSmall. bindData uses this only for
     * rows in column 10001.
     */
    public static String getBigImageUrl(HashMap<String, String> newsMap) {
        String bigImageUrl = MapValueUtils.getString(newsMap, "picBig");
        if (StringUtils.isBlank(bigImageUrl)) {
            bigImageUrl = MapValueUtils.getString(newsMap, "picMiddle");
            if (StringUtils.isBlank(bigImageUrl)) {
                bigImageUrl = MapValueUtils.getString(newsMap, "picSmall");
            }
        }
        return bigImageUrl;
    }

    /**
     * Returns a new one-element list holding 2, the read count code of setCountText. Building a
     * fresh list each time means the caller cannot change a shared copy.
     */
    private ArrayList<Integer> getSpecialColumnTypes() {
        ArrayList<Integer> types = new ArrayList<Integer>();
        types.add(2);// 阅读数
        return types;
    }

    /**
     * Sent as the "scribeArticle" extra by dealItemClick.
     */
    public void setScribed(boolean scribed) {
        this.scribed = scribed;
    }

    /**
     * The five module types that getView sends to buildRecommendView. A new module type must be
     * added here and in getItemViewType, or it falls through to the holder path.
     */
    private boolean isInsertModuleType(int type) {
        return type == typeSpecialColumn || type == typeRecommendColumns || type == typeRecommendArticles || type == typeRecommendAskGov || type == typeRecommendActivities;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable once the data list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Returns the fixed count of 23, so every type from 0 to 22 can have its own pool of
        // recycled views.
        return viewTypeCount;
    }
}
