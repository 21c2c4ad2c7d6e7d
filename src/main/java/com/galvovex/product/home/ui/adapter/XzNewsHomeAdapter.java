/*
 * Renders a news home list in which each row is a map whose "ltype" picks the row kind and whose
 * "tval" holds its payload. buildView switches on ltype to inflate one of four things: a header
 * carousel, a GridView backed by a nested adapter, a PublisherAdView loaded with a fresh request,
 * or a news row filled by bindNewsItem or bindBigNewsItem. No view is recycled; each call inflates
 * anew. A news row's click listener calls onNewsClick, which logs the click, classifies the map
 * through getViewType and hands off to an open method, most of which pack a Bundle and start an
 * activity. The parent column id and name, fullNodeName, the columnIdParam fragment and
 * currentColumn are set at construction and feed those Bundles.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.view.XzNewHeaderView;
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
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row data lives in items, not in ArrayAdapter's own list: getCount, getItem and buildView all
 * read items. Replacing it through setData therefore changes what the list shows, even though the
 * superclass still holds the constructor's list.
 */
public class XzNewsHomeAdapter extends ArrayAdapter {
    // 列表项视图类型
    final int maxViewType = 30;

    /**
     * These codes are what getViewType returns for a clicked article map and what onNewsClick
     * branches on; they are not the values returned by getItemViewType. getViewType also yields 19
     * and 20 as literals, matching viewTypeNineteen and viewTypeTwenty, and no constant here is 10
     * or 15.
     */
    final int viewTypeOne = 1;
    final int viewTypeTwo = 2;
    final int viewTypeThree = 3;
    final int viewTypeFour = 4;
    final int viewTypeFive = 5;
    final int viewTypeSix = 6;
    final int viewTypeSeven = 7;
    final int viewTypeEight = 8;
    final int viewTypeNine = 9;
    final int viewTypeEleven = 11;
    final int viewTypeTwelve = 12;
    final int viewTypeTwenty = 20;
    final int viewTypeThirteen = 13;
    final int viewTypeFourteen = 14;

    final int viewTypeSixteen = 16;

    final int viewTypeSeventeen = 17;
    final int viewTypeEighteen = 18;
    final int viewTypeNineteen = 19;



    final int viewTypeTwentyOne = 21;
    final int viewTypeTwentyTwo = 22;


    private NewsColumnListFragment fragment = null;
    private LayoutInflater inflater = null;
    /**
     * Each element is one row. "ltype" holds the row kind, compared as a string in buildView.
     * "tval" holds either a list of maps (ltype 0, 1, 9, 16, 23) or one article map (the news
     * rows).
     */
    private ArrayList<HashMap<String, Object>> items = new ArrayList();//主item数据
    private ArrayList<HashMap<String, String>> itemsWithExtra = new ArrayList();
    private String globalAddress = null;

    /**
     * Set to the parent activity when the given one is embedded in another, so startActivity calls
     * and the Firebase instance go through the outer activity.
     */
    Activity activity;
    /**
     * Always the activity handed to the constructor, even when activity holds its parent; it is
     * used for inflating, Glide loads, toasts and the task submitter.
     */
    Context context;

    private String specialNodeId;
    /**
     * Overwritten on each openArticle or openVideo call from the clicked map's "extproperty", then
     * copied into that call's Bundle.
     */
    private boolean isScore;

    private int parentColumnId = 0; //父栏目ID
    private String parentColumnName = ""; //父栏目名
    private int parentColumnIndex; //父栏目index
    private Column currentColumn; //当前栏目
    /**
     * The constructor takes this from the column or, when the column is null, from the parent
     * column name; setData does not refresh it. It is passed to the click trackers and to most
     * Bundles.
     */
    private String fullNodeName;


    /**
     * Cast from the Application of the possibly-parent activity; it supplies the typeface,
     * baigeUrl, defaultColumnId and the task submitter used below.
     */
    private ReaderApplication app = null;


    /**
     * columnIdParam starts as "&columnId=" and the constructor appends the int argument, so 12
     * gives "&columnId=12". That whole string, not a bare id, goes into the "columnId" extra of
     * the article, video and image Bundles.
     */
    private String  sizeParam = "&size=", columnIdParam = "&columnId=";

    private boolean flag = false;
    private int counter = 0;
    private ArrayList<String> stringItems = new ArrayList<String>();
    private HashMap<String, Object> extras = new HashMap<String, Object>();
    private String emptyText = "";
    private boolean enabled = false;
    private int pendingIndex = 0;

    /**
     * True only when key "赞助类型" maps to exactly "是"; a missing key or any other value gives false.
     * The map itself must not be null.
     */
    private boolean isSponsored(HashMap<String, String> map) {
        if (map.get("赞助类型") != null) {
            if (map.get("赞助类型").equals("是")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for the exact string "1" under "bigPic"; "0", "true" or a missing key give false.
     * buildView uses it to choose between bindBigNewsItem and bindNewsItem.
     */
    private boolean isBigPic(HashMap<String, String> map) {
        if (map.get("bigPic") != null) {
            if (map.get("bigPic").equals("1")) {
                return true;
            }
        }
        return false;
    }

    //更新adapter中的栏目信息
    public void setData(ArrayList<HashMap<String, Object>> list, Column column) {
        // fullNodeName is not recomputed here, so it keeps the value derived in the constructor.
        this.currentColumn = column;
        // No notifyDataSetChanged call is made here; the list redraws with the new rows only when
        // the caller triggers a refresh.
        items = list;
    }

    /**
     * Each field is looked up by id in whatever layout buildView inflated, so a field is null when
     * that layout lacks the id. The bind methods null-check timeView, readCountView and
     * discussCountView, so layouts may omit those three, but titleView and abstractView are used
     * without a check.
     */
    static class NewsViewHolder {
        TextView titleView;
        TextView abstractView;
        TextView timeView;
        ImageView imageView;

        TextView readCountView;
        TextView discussCountView;

        /**
         * Set by the bind methods to the URL they chose for display; the ltype 19 branch of
         * buildView reads it afterwards to hide the image when it is blank.
         */
        public String imageUrl;

        NewsViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.news_item_image);
            titleView = (TextView) view.findViewById(R.id.news_item_title);
            abstractView = (TextView) view.findViewById(R.id.news_item_abstract);
            timeView = (TextView) view.findViewById(R.id.time);
            readCountView = (TextView) view.findViewById(R.id.read_count);
            discussCountView = (TextView) view.findViewById(R.id.discuss_count);
        }
    }

    @Override
    public Object getItem(int index) {
        // Returns the row map from items rather than from ArrayAdapter's list, and throws
        // IndexOutOfBoundsException for a position outside items.
        return getItemMap(index);
    }

    public XzNewsHomeAdapter(final Activity activity,
                             ArrayList<HashMap<String, Object>> object, int columnId, String columnName,
                             int columnIdParam, int columnIndexParam, Column column,
                             NewsColumnListFragment fragment) {
        // Resource id 0 is never inflated because getView is overridden; the list is passed only
        // to satisfy the superclass constructor.
        super(activity, 0, object);

        // An activity embedded in a parent (getParent non-null) is replaced by that parent, so
        // launches and the Application lookup below go through the outer activity.
        this.activity = activity.getParent() == null ? activity : activity
                .getParent();
        this.fragment = fragment;
        items = object;

        parentColumnId = columnId;
        parentColumnName = columnName;
        // String concatenation of the "&columnId=" prefix with the int; for example, 7 becomes
        // "&columnId=7".
        this.columnIdParam = this.columnIdParam + columnIdParam;
        parentColumnIndex = columnIndexParam;
        currentColumn = column;
        Log.i("XzNewsHomeAdapter", "currentColumn===" + currentColumn);
        // The column may be null here, but buildView's ltype 0 branch dereferences currentColumn,
        // so header rows need a column from here or from setData.
        if (column != null) {
            fullNodeName = column.getFullNodeName();
        } else {
            fullNodeName = parentColumnName;
        }

        // context keeps the original, possibly child, activity while this.activity may be its
        // parent.
        context = activity;
        inflater = LayoutInflater.from(context);
        app = (ReaderApplication) this.activity.getApplication();
        globalAddress = app.globalAddress;
    }


    /**
     * The view type is the position modulo getViewTypeCount() (30), so it always stays below the
     * count. getView inflates a fresh view for every row, so sharing a type is harmless.
     */
    @Override
    public int getItemViewType(int position) {
        return position % maxViewType;
    }

    @Override
    public int getViewTypeCount() {
        return maxViewType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = buildView(position, convertView, parent);
        // The app's typeface is applied to the whole row tree on each call, because each row is a
        // freshly built view.
        LayoutUtils.applyTypeface(context, view, app.getTypeface());
        return view;
    }

    /**
     * Chooses the layout and binding solely from the row's "ltype". convertView is never reused:
     * each branch overwrites it with a new inflation and returns directly.
     */
    private View buildView(int position, View convertView, ViewGroup parent) {

        HashMap htab = new HashMap();

        String contentType = "";

        // These defaults make a position at or beyond items.size() fall through to the final
        // placeholder branch instead of throwing.
        Object mData = "";
        if (items.size() > position) {
            HashMap<String, Object> item = items.get(position);
            // Concatenating with "" turns any stored value into its string form. An Integer 3
            // becomes "3"; a missing key becomes "null", which matches no branch and yields the
            // placeholder.
            contentType = item.get("ltype") + "";
            mData = item.get("tval");
        }


        // The header row builds a new XzNewHeaderView from currentColumn's id and name on each
        // build, sized by the number of entries in tval.
        if ("0".equals(contentType)) {

            ArrayList<HashMap<String, String>> tempDatas = (ArrayList<HashMap<String, String>>) mData;
            int rlSize = tempDatas.size();

            XzNewHeaderView xnw = new XzNewHeaderView(activity, currentColumn.columnId, currentColumn.getColumnName(),
                    "" + currentColumn.columnId, rlSize, currentColumn);
            xnw.setRatio(1.73);//图片宽高比
            xnw.setHeaderData(tempDatas);

            return xnw;


        } else if ("1".equals(contentType)) {

            // Grid rows hand the whole tval list to a nested adapter; the GridView inside the
            // inflated layout lays out its own cells.
            ArrayList<HashMap<String, String>> newsList1 = (ArrayList<HashMap<String, String>>) mData;
            convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_columns, parent, false);
            GridView gv = (GridView) convertView.findViewById(R.id.gv_arcth);
            gv.setAdapter(new SyColumnsAdapter(context, newsList1));


            return convertView;


        } else if ("2".equals(contentType)) {
            // A new PublisherAdRequest is built and loaded each time this row is built, so
            // scrolling the row back into view starts another ad load.
            convertView = inflater.inflate(R.layout.xz_gg_w_big, parent, false);

            PublisherAdView adView = (PublisherAdView) convertView.findViewById(R.id.google_doubleclick_ad_view);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            adView.loadAd(adRequest);

            return convertView;

        } else if ("3".equals(contentType) ||
                "4".equals(contentType)
                || ("5".equals(contentType)) || ("6".equals(contentType))) {
            // Layout priority is articleType "6" first, then sponsored, then bigPic, else the
            // plain row. Binding is chosen separately by bigPic alone. So a map with articleType
            // "6" and bigPic "1" gets the zb2 layout but is bound by bindBigNewsItem.
            HashMap map = (HashMap) mData;
            String articleType = (String) map.get("articleType");
            boolean isBigPic = isBigPic(map);

            if ("6".equals(articleType)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else if (isSponsored(map)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zz, parent, false);
            } else if (isBigPic) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_sp, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy, parent, false);
            }

            NewsViewHolder holder = new NewsViewHolder(convertView);
            if (isBigPic) {
                // The color string tints the "column/ " title prefix inside the bind methods and
                // must be parseable by Color.parseColor when not blank.
                bindBigNewsItem(holder, convertView, map, "#CD2026", contentType);
            } else {
                bindNewsItem(holder, convertView, map, "#CD2026", contentType);
            }
            convertView.setTag(holder);

            return convertView;

        } else if ("7".equals(contentType)) {
            // A second ad slot, with its own layout and view id, loaded on each build like ltype
            // 2.
            convertView = inflater.inflate(R.layout.xz_gg_w2, parent, false);

            PublisherAdView adView = (PublisherAdView) convertView.findViewById(R.id.google_doubleclick_ad_viewbig2);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            adView.loadAd(adRequest);

            return convertView;
        } else if ("8".equals(contentType)) {

            convertView = inflater.inflate(R.layout.newslistview_item_xz_jx, parent, false);
            HashMap<String, String> map = (HashMap<String, String>) mData;
            // Writes "isBig" into the stored row map itself, so the flag persists for later binds
            // and clicks. In bindNewsItem its presence skips the plain-title live branch and sends
            // the row through the image block.
            map.put("isBig", "1");

            NewsViewHolder holder = new NewsViewHolder(convertView);
            bindNewsItem(holder, convertView, map, "#0b3831", contentType);
            convertView.setTag(holder);
            return convertView;
        } else if ("9".equals(contentType)) {

            convertView = inflater.inflate(R.layout.newslistview_item_xz_jx_columns, parent, false);
            GridView gv = (GridView) convertView.findViewById(R.id.gv_arcth);
            ArrayList<HashMap<String, String>> tempDatas = (ArrayList<HashMap<String, String>>) mData;
            // Same grid pattern as ltype 1, backed by JxColumnsAdapter.
            gv.setAdapter(new JxColumnsAdapter(context, tempDatas));
            return convertView;
        } else if ("10".equals(contentType) || ("11".equals(contentType))
                || ("12".equals(contentType)) || ("13".equals(contentType))) {
            // Same layout priority as ltype 3 to 6, using the jx layout family and the color
            // "#0b3831".
            HashMap map = (HashMap) mData;
            String articleType = (String) map.get("articleType");
            boolean isBigPic = isBigPic(map);
            if ("6".equals(articleType)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else if (isSponsored(map)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_jx_zz, parent, false);
            } else if (isBigPic) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_sp, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_jx_xw, parent, false);
            }

            NewsViewHolder holder = new NewsViewHolder(convertView);
            if (isBigPic) {
                bindBigNewsItem(holder, convertView, map, "#0b3831", contentType);
            } else {
                bindNewsItem(holder, convertView, map, "#0b3831", contentType);
            }
            convertView.setTag(holder);

            return convertView;

        } else if ("14".equals(contentType)) {
            // Banner ad slot, loaded on each build like the other ad rows.
            convertView = inflater.inflate(R.layout.xz_gg_w_banner2, parent, false);

            PublisherAdView adView = (PublisherAdView) convertView.findViewById(R.id.google_doubleclick_ad_view_banner2);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            adView.loadAd(adRequest);

            return convertView;

        } else if ("15".equals(contentType)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl, parent, false);
            HashMap<String, String> map = (HashMap<String, String>) mData;

            NewsViewHolder holder = new NewsViewHolder(convertView);
            // Single row with no sponsor or bigPic check; bindNewsItem is used unconditionally
            // here.
            bindNewsItem(holder, convertView, map, "#3e89a6", contentType);
            convertView.setTag(holder);
            return convertView;

        } else if ("16".equals(contentType)) {

            convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_columns, parent, false);
            GridView gv = (GridView) convertView.findViewById(R.id.gv_arcth);
            ArrayList<HashMap<String, String>> tempDatas = (ArrayList<HashMap<String, String>>) mData;
            // Same grid pattern, backed by NewsListAdapter2.
            gv.setAdapter(new NewsListAdapter2(context, tempDatas));
            return convertView;

        } else if ("17".equals(contentType) ||
                "18".equals(contentType)) {

            HashMap map = (HashMap) mData;
            String articleType = (String) map.get("articleType");
            boolean isBigPic = isBigPic(map);

            if ("6".equals(articleType)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else if (isSponsored(map)) {
                // Only the sponsored layout differs between the two kinds: "17" takes the sy_zz
                // layout and "18" the ysl_zz one.
                convertView = inflater.inflate("17".equals(contentType) ? R.layout.newslistview_item_xz_sy_zz
                        : R.layout.newslistview_item_xz_ysl_zz, parent, false);
            } else if (isBigPic) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_sp, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_xw, parent, false);
            }

            NewsViewHolder holder = new NewsViewHolder(convertView);
            if (isBigPic) {
                bindBigNewsItem(holder, convertView, map, "#3e89a6", contentType);
            } else {
                bindNewsItem(holder, convertView, map, "#3e89a6", contentType);
            }
            convertView.setTag(holder);

            return convertView;


        } else if ("20".equals(contentType)) {
            // Non-live, non-sponsored rows get the ysl_xw layout whether or not bigPic is set;
            // bigPic only decides which bind method runs.
            HashMap map = (HashMap) mData;
            String articleType = (String) map.get("articleType");
            boolean isBigPic = isBigPic(map);

            if ("6".equals(articleType)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else if (isSponsored(map)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_zz, parent, false);
            } else if (isBigPic) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_xw, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_xw, parent, false);
            }

            NewsViewHolder holder = new NewsViewHolder(convertView);
            if (isBigPic) {
                bindBigNewsItem(holder, convertView, map, "#3e89a6", contentType);
            } else {
                bindNewsItem(holder, convertView, map, "#3e89a6", contentType);
            }
            convertView.setTag(holder);

            return convertView;


        } else if ("19".equals(contentType)) {
            HashMap map = (HashMap) mData;
            String articleType = (String) map.get("articleType");
            boolean isBigPic = isBigPic(map);

            // Unlike the neighboring branches there is no bigPic layout step: any non-live,
            // non-sponsored row takes ysl_sp.
            if ("6".equals(articleType)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_sy_zb2, parent, false);
            } else if (isSponsored(map)) {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_zz, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.newslistview_item_xz_ysl_sp, parent, false);
            }

            NewsViewHolder holder = new NewsViewHolder(convertView);
            if (isBigPic) {
                bindBigNewsItem(holder, convertView, map, "#3e89a6", contentType);
            } else {
                bindNewsItem(holder, convertView, map, "#3e89a6", contentType);
            }

            // Runs after binding, so it overrides bindBigNewsItem's forced visibility; a row with
            // no picture URL then collapses its image area.
            if (StringUtils.isBlank(holder.imageUrl)) {
                holder.imageView.setVisibility(View.GONE);
            }


            convertView.setTag(holder);

            return convertView;

        } else if ("21".equals(contentType)) {
            convertView = inflater.inflate(R.layout.xz_gg_w_banner3, parent, false);

            PublisherAdView adView = (PublisherAdView) convertView.findViewById(R.id.google_doubleclick_ad_view3);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            // Only onAdFailedToLoad does anything, printing the error code to standard output; the
            // other callbacks are empty.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    System.out.println(errorCode);
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }
            });

            adView.loadAd(adRequest);

            return convertView;
        } else if ("22".equals(contentType)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg, parent, false);

            HashMap<String, String> map = (HashMap<String, String>) mData;

            NewsViewHolder holder = new NewsViewHolder(convertView);
            // The bg row is bound with the color "#fff568", the same tint used by ltype 24 to 27.
            bindNewsItem(holder, convertView, map, "#fff568", contentType);
            convertView.setTag(holder);
            return convertView;
        } else if ("23".equals(contentType)) {

            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_columns, parent, false);
            GridView gv = (GridView) convertView.findViewById(R.id.gv_arcth);
            ArrayList<HashMap<String, String>> tempDatas = (ArrayList<HashMap<String, String>>) mData;
            // Same grid pattern, backed by BgColumnsAdapter.
            gv.setAdapter(new BgColumnsAdapter(context, tempDatas));
            return convertView;

        } else if ("24".equals(contentType)) {
            // Kinds 24, 25, 26 and 27 inflate the same bg_xw layout and bind the same way; they
            // differ only in their ltype value.
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_xw, parent, false);

            HashMap<String, String> map = (HashMap<String, String>) mData;

            NewsViewHolder holder = new NewsViewHolder(convertView);
            bindNewsItem(holder, convertView, map, "#fff568", contentType);
            convertView.setTag(holder);
            return convertView;

        } else if ("25".equals(contentType)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_xw, parent, false);
            HashMap<String, String> map = (HashMap<String, String>) mData;

            NewsViewHolder holder = new NewsViewHolder(convertView);
            bindNewsItem(holder, convertView, map, "#fff568", contentType);
            convertView.setTag(holder);
            return convertView;
        } else if ("26".equals(contentType)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_xw, parent, false);
            HashMap<String, String> map = (HashMap<String, String>) mData;

            NewsViewHolder holder = new NewsViewHolder(convertView);
            bindNewsItem(holder, convertView, map, "#fff568", contentType);
            convertView.setTag(holder);
            return convertView;
        } else if ("27".equals(contentType)) {
            convertView = inflater.inflate(R.layout.newslistview_item_xz_bg_xw, parent, false);
            HashMap<String, String> map = (HashMap<String, String>) mData;

            NewsViewHolder holder = new NewsViewHolder(convertView);
            bindNewsItem(holder, convertView, map, "#fff568", contentType);
            convertView.setTag(holder);
            return convertView;
        } else {

            // Catches every other ltype, including "null" and out-of-range positions. The
            // placeholder layout is returned with nothing bound and no click listener.
            convertView = inflater.inflate(R.layout.xz_gg_zw, parent, false);
            return convertView;
        }

    }


    /**
     * Fills a standard news row and installs its click listener. The picture URL is the first
     * non-blank of picBig, picMiddle, picSmall and colIcon. Live rows (articleType "6") without an
     * "isBig" entry show the bare title and put the column name in the optional tag view. Every
     * other row shows "column/ title" with the prefix tinted.
     */
    public void bindNewsItem(final NewsViewHolder holder, View convertView,
                             final HashMap<String, String> map, String color, String type) {
        String imageUrl = "";
        // These placeholder values are replaced by map values whenever map is non-null.
        String publishTime = "2018-09-28";
        String columnName = "colName";
        String title = "title";
        String abstractStr = "";
        String readmber = "5K";
        String replymber = "10";


        String articleType = "";


        if (map != null) {
            String fileId = (String) map.get("fileId");
            imageUrl = MapValueUtils.getString(map, "picBig");
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapValueUtils.getString(map, "picMiddle");
            }

            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapValueUtils.getString(map, "picSmall");
            }

            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapValueUtils.getString(map, "colIcon");
            }

            publishTime = MapValueUtils.getString(map, "publishtime");
            columnName = MapValueUtils.getString(map, "colName");
            title = MapValueUtils.getString(map, "title");
            abstractStr = MapValueUtils.getString(map, "attAbstract");
            String textTitle = MapValueUtils.getString(map, "textTitle");
            String mark = MapValueUtils.getString(map, "mark");
            // The click count goes through NewsNavigator.formatCount before display, while the
            // discuss count is shown as stored.
            readmber = NewsNavigator.formatCount(MapValueUtils.getString(map, "countClick"));
            replymber = MapValueUtils.getString(map, "countDiscuss");
        }

        if (columnName.endsWith("医识力")) {
            columnName = "医识力";
        } else {
            // For names longer than two characters only the part after the last "~" is kept:
            // "A~B~C" becomes "C", and "News~" becomes "News" because split drops trailing empty
            // strings. Shorter names are left as they are.
            if (columnName.length() > 2 && columnName != null) {
                String[] tempStrArrays = columnName.split("~");

                columnName = tempStrArrays[tempStrArrays.length - 1];
            }
        }


        boolean isSponsored = isSponsored(map);
        articleType = map.get("articleType");
        // The "isBig" check lets ltype 8 rows, whose maps receive that key in buildView, skip this
        // branch even when they are live.
        if ("6".equals(articleType) && map.get("isBig") == null) {
            // Only some layouts carry tv_newsitem_tag, hence the null check.
            TextView tag = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
            if (tag != null) {
                tag.setText(columnName);
            }

            holder.titleView.setText(title);


            holder.imageUrl = imageUrl;

            // In no-image mode the picture loads only on Wi-Fi; otherwise the fixed image_750x60
            // drawable is shown. Outside that mode the picture loads with the same drawable as
            // placeholder.
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {

                if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                    Glide.with(context).load(imageUrl).centerCrop().crossFade().into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.image_750x60);
                }
            } else {
                Glide.with(context).load(imageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(holder.imageView);
            }

        } else {
            if (StringUtils.isBlank(color)) {
                holder.titleView.setText(columnName + "/" + title);
            } else {
                // 话题和标题分别设置颜色
                String tableStr = columnName + "/ ";
                // The span covers the column name plus "/ ". For "News" that is "News/ ", length
                // 6, so characters 0 to 5 take the color and the title keeps the view's default
                // color.
                int length = tableStr.length();

                SpannableString spanText = new SpannableString(tableStr + title);
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.titleView.setText(spanText);
            }
        }


        // && binds tighter than ||, so this reads as (not live and imageView present) or "isBig"
        // present. A normal row loads its image here, and a live row already loaded above is
        // skipped. An ltype 8 live row, which has "isBig", loads here with list_image_default as
        // placeholder.
        if (!"6".equals(articleType) && holder.imageView != null || map.get("isBig") != null) {

            holder.imageUrl = imageUrl;
            // Unlike the live branch above, the no-image-mode Wi-Fi load here applies no
            // centerCrop.
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                    Glide.with(context)
                            .load(imageUrl).placeholder(R.drawable.list_image_default).crossFade()
                            .into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.list_image_default);
                }
            } else {
                Glide.with(context).load(imageUrl).centerCrop().placeholder(R.drawable.list_image_default)
                        .crossFade().into(holder.imageView);
            }
        }


        // abstractView has no null check, so every layout bound here must contain
        // news_item_abstract.
        holder.abstractView.setText(abstractStr);

        // A blank publish time shows no date.
        if (StringUtils.isBlank(publishTime)) {
            publishTime = "";
        }
        publishTime = DateUtils.formatTime(publishTime);


        if (holder.timeView != null)
            holder.timeView.setText(publishTime);


        if (holder.readCountView != null)
            holder.readCountView.setText(readmber);
        if (holder.discussCountView != null)
            holder.discussCountView.setText(replymber);


        // The listener captures this row's holder and map. The URL it passes on uses getImageUrl's
        // order, which prefers picMiddle, so it can differ from the picture displayed here.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onNewsClick(holder.titleView, null, map, getImageUrl(map));
            }
        });

    }

    /**
     * Fills a big-picture row with the same field reads, column-name trimming and click listener
     * as bindNewsItem. Here every image load uses centerCrop with image_750x60 as placeholder, and
     * live rows ignore "isBig" and get no tag view. The image view is also made visible
     * unconditionally, so the layout must contain it.
     */
    public void bindBigNewsItem(final NewsViewHolder holder, View convertView,
                                final HashMap<String, String> map, String color, String type) {
        String imageUrl = "";
        String publishTime = "2018-09-28";
        String columnName = "colName";
        String title = "title";
        String abstractStr = "";
        String readmber = "5K";
        String replymber = "10";


        String articleType = "";


        if (map != null) {
            String fileId = (String) map.get("fileId");
            imageUrl = MapValueUtils.getString(map, "picBig");
            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapValueUtils.getString(map, "picMiddle");
            }

            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapValueUtils.getString(map, "picSmall");
            }

            if (StringUtils.isBlank(imageUrl)) {
                imageUrl = MapValueUtils.getString(map, "colIcon");
            }

            publishTime = MapValueUtils.getString(map, "publishtime");
            columnName = MapValueUtils.getString(map, "colName");
            title = MapValueUtils.getString(map, "title");
            abstractStr = MapValueUtils.getString(map, "attAbstract");
            String textTitle = MapValueUtils.getString(map, "textTitle");
            String mark = MapValueUtils.getString(map, "mark");
            readmber = NewsNavigator.formatCount(MapValueUtils.getString(map, "countClick"));
            replymber = MapValueUtils.getString(map, "countDiscuss");
        }

        if (columnName.endsWith("医识力")) {
            columnName = "医识力";
        } else {
            if (columnName.length() > 2 && columnName != null) {
                String[] tempStrArrays = columnName.split("~");

                columnName = tempStrArrays[tempStrArrays.length - 1];
            }
        }


        articleType = map.get("articleType");
        // Live rows show only the title; other rows get the tinted "column/ " prefix as in
        // bindNewsItem.
        if ("6".equals(articleType)) {

            holder.titleView.setText(title);


            //设置大图
            holder.imageUrl = imageUrl;
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {

                if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                    Glide.with(context).load(imageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.image_750x60);
                }
            } else {
                Glide.with(context).load(imageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(holder.imageView);
            }
        } else {

            holder.imageUrl = imageUrl;
            if (StringUtils.isBlank(color)) {
                holder.titleView.setText(columnName + "/" + title);
            } else {
                // 话题和标题分别设置颜色
                String tableStr = columnName + "/ ";
                int length = tableStr.length();

                SpannableString spanText = new SpannableString(tableStr + title);
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.titleView.setText(spanText);
            }

            //设置大图
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                    Glide.with(context)
                        .load(imageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade()
                        .into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.image_750x60);
                }
            } else {
                Glide.with(context).load(imageUrl).centerCrop().placeholder(R.drawable.image_750x60).crossFade().into(holder.imageView);
            }
        }

        // Forced visible for every row bound here; the ltype 19 branch in buildView may hide it
        // again afterwards when no URL was found.
        holder.imageView.setVisibility(View.VISIBLE);
        holder.abstractView.setText(abstractStr);

        if (StringUtils.isBlank(publishTime)) {
            publishTime = "";
        }
        publishTime = DateUtils.formatTime(publishTime);


        if (holder.timeView != null)
            holder.timeView.setText(publishTime);


        if (holder.readCountView != null)
            holder.readCountView.setText(readmber);
        if (holder.discussCountView != null)
            holder.discussCountView.setText(replymber);


        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onNewsClick(holder.titleView, null, map, getImageUrl(map));
            }
        });

    }

    @Override
    public int getCount() {
        // Counts items, not the superclass list, so the list passed to setData sets the row count.
        return items.size();
    }


    public HashMap<String, Object> getItemMap(int position) {
        // No bounds check: a position outside items throws, unlike buildView, which falls back to
        // the placeholder.
        return items.get(position);
    }

    /**
     * Picks the first non-blank of picMiddle, picBig and picSmall; colIcon is not consulted. For a
     * map with picBig "b" and picMiddle "m" this gives "m", while the bind methods display "b".
     */
    public static String getImageUrl(HashMap<String, String> map) {
        String imageUrl = MapValueUtils.getString(map, "picMiddle");
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapValueUtils.getString(map, "picBig");
        }

        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapValueUtils.getString(map, "picSmall");
        }
        return imageUrl;
    }

    //打开新闻详情(直播/网页/文章)
    protected void openArticle(final TextView textView, TextView textView2,
                               final HashMap<String, String> map, String imageUrl) {
        // Three routes. A "baige" entry equal to "1" opens a web page built from app.baigeUrl;
        // articleType "6" opens the live detail page; anything else opens the news detail page. A
        // "baige" entry with any other value passes the outer test but not the inner one, so
        // nothing opens.
        String articleType = map.get("articleType");

        if (map.get("baige") != null) {
            if (map.get("baige").toString().equals("1")) {

                // The link is baigeUrl, fileId and defaultColumnId joined by "/" with "?xingzhou"
                // appended. Example: baigeUrl "b", fileId 42, defaultColumnId "v" give
                // "b/42/v?xingzhou".
                String link = app.baigeUrl + "/" + MapValueUtils.getInt(map, "fileId");
                String columnId = app.defaultColumnId;
                link += "/" + columnId + "?xingzhou";

                Intent requestIntent = new Intent();
                //url发送到WebviewActivity
                requestIntent.putExtra("URL", link);
                Bundle extras = new Bundle();

                extras.putString("shareUrl", MapValueUtils.getString(map, "contentUrl"));
                extras.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
                extras.putString("title", MapValueUtils.getString(map, "title"));
                extras.putString("imageUrl2", MapValueUtils.getString(map, "picSmall"));
                extras.putString("title", MapValueUtils.getString(map, "title"));
                extras.putString("fullNodeName", "");
                extras.putString("isHasShare", "true");
                // The raw "colID" value goes on the intent itself, outside the extras Bundle.
                requestIntent.putExtra("columnId", map.get("colID"));
                requestIntent.putExtras(extras);

                // If no activity can take the intent, the failure is only logged and the click
                // does nothing visible.
                try {
                    requestIntent.setClass(context, LinkWebViewActivity.class);
                    requestIntent.putExtras(extras);

                    activity.startActivity(requestIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Log.w("", "Nothing available to handle " + requestIntent);
                }
            }
        } else if ("6".equals(articleType)) {//直播

            // The live route tracks the click and submits the browse task but, unlike the article
            // route below, records nothing in ArticleClickStat.
            EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);
            app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

            SeeLiving sl = new SeeLiving();
            Log.i("XzNewsHomeAdapter", "XzNewsHomeAdapter-dealLive-thisMap-" + map.toString());
            sl.countPraise = MapValueUtils.getInt(map, "countPraise");
            // The live id is taken from "linkID", while articleId keeps "fileId".
            sl.fileId = MapValueUtils.getString(map, "linkID");
            sl.title = MapValueUtils.getString(map, "title");
            sl.publishtime = MapValueUtils.getString(map, "publishtime");
            sl.content = MapValueUtils.getString(map, "attAbstract");
            sl.url = MapValueUtils.getString(map, "url");
            sl.multimediaLink = MapValueUtils.getString(map, "multimediaLink");
            sl.articleId = MapValueUtils.getString(map, "fileId");
            sl.shareUrl = MapValueUtils.getString(map, "shareUrl");
            sl.columnId = MapValueUtils.getInt(map, "colID");


            Intent livingDetail = new Intent(activity, LivingListItemDetailActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("seeLiving", sl);
            extras.putString("sourceType", "1");
            //跳转到对应的直播详情页
            sl.articleId = MapValueUtils.getString(map, "fileId");

            // Integer.valueOf needs "fileId" to be a decimal string; anything else throws
            // NumberFormatException before the page opens.
            extras.putInt("newsid", Integer.valueOf(MapValueUtils.getString(map, "fileId")));
            extras.putString("fullNodeName", fullNodeName);
            extras.putString("titleImageUrl", MapValueUtils.getString(map, "picMiddle"));

            livingDetail.putExtras(extras);
            activity.startActivity(livingDetail);

        } else {
            ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(map, "fileId"), fullNodeName, false);
            EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);
            app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putString("imageUrl", imageUrl);
            // This is the "&columnId=..." fragment built in the constructor, not a plain id.
            extras.putString("columnId", columnIdParam);

            // isScore is true when "extproperty" contains "integral" anywhere; for example,
            // "share,integral" gives true, and a blank value gives false.
            String isScoreStr = MapValueUtils.getString(map, "extproperty");
            if(isScoreStr != null && !StringUtils.isBlank(isScoreStr)){
                isScore = isScoreStr.contains("integral");
            }else{
                isScore = false;
            }

            extras.putBoolean("isScore", isScore);
            extras.putBoolean("isMyFocus", false);

            extras.putInt("totalCounter", 27);
            extras.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
            extras.putInt("thisParentColumnId", parentColumnId);
            extras.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
            extras.putString("thisParentColumnName", parentColumnName);
            extras.putString("fullNodeName", fullNodeName);

            extras.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
            extras.putInt("column_id", parentColumnId);
            extras.putString("leftImageUrl", imageUrl);

            extras.putString("theTitle", MapValueUtils.getString(map, "title"));
            extras.putBoolean("scribeArticle", false);
            intent.putExtras(extras);
            intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);

            activity.startActivity(intent);

        }

    }

    /**
     * Maps an article's "articleType" to a click code: "21"→21, "22"→22, "7" and "72"→11, "8"→9,
     * "1"→3, "3"→5, "6"→7, "2"→12, anything else→1. bigPic "1" then promotes 1→2, 7→8, 3→4, 5→6
     * and 12→20, and a live code in a live-style column becomes 19. For example, articleType "2"
     * with bigPic "1" gives 12, then 20.
     */
    public int getViewType(HashMap<String, String> map) {
        String articleType = MapValueUtils.getString(map, "articleType");
        int isBig = 0;
        if (!StringUtils.isBlank(MapValueUtils.getString(map, "bigPic"))) {
            // Integer.parseInt throws NumberFormatException for a non-numeric bigPic, and only the
            // value 1 promotes a code, so bigPic "2" leaves it unchanged.
            isBig = Integer.parseInt(MapValueUtils.getString(map, "bigPic"));
        }

        int viewType;

        // articleType must not be null, since equals is called on it.
        if (articleType.equals(String.valueOf(21))) {
            viewType = viewTypeTwentyOne;
        } else if (articleType.equals(String.valueOf(22))) {
            viewType = viewTypeTwentyTwo;
        } else if ("7".equals(articleType)) {
            viewType = viewTypeEleven;
        } else if ("8".equals(articleType)) {
            viewType = viewTypeNine;
        } else if ("1".equals(articleType)) {
            viewType = viewTypeThree;
        } else if ("3".equals(articleType)) {//专题
            viewType = viewTypeFive;
        } else if ("72".equals(articleType)) {
            viewType = viewTypeEleven;
        } else if ("6".equals(articleType)) {//直播
            viewType = viewTypeSeven;
        } else if ("2".equals(articleType)) {//视频
            viewType = viewTypeTwelve;
        } else {
            viewType = viewTypeOne;
        }

        if (viewType == viewTypeOne) {
            if (isBig == 1) {
                viewType = viewTypeTwo;
            }
        }
        if (viewType == viewTypeSeven) {
            if (isBig == 1) {
                viewType = viewTypeEight;
            }
        }
        if (viewType == viewTypeThree) {
            if (isBig == 1) {
                viewType = viewTypeFour;
            }
        }
        if (viewType == viewTypeFive) {
            if (isBig == 1) {
                viewType = viewTypeSix;
            }
        }

        // Example: articleType "6" with bigPic "1" gives 7, then 8, and in a column whose style
        // index is Column.TYPE_COLUMN_LIVE it ends as 19; with a null currentColumn it stays 8.
        if ((viewType == viewTypeSeven || viewType == viewTypeEight) && currentColumn != null && currentColumn.getColumnStyleIndex() == Column.TYPE_COLUMN_LIVE) {//根据布局配置进行设置
            viewType = 19;
        }

        if (viewType == viewTypeTwelve) {
            if (isBig == 1) {
                viewType = 20;
            }
        }

        return viewType;
    }

    /**
     * Entry point for row clicks. The Firebase event, ReadRecordUtil.saveRecord and
     * ArticleReadHelper.markAsRead run before any check, so they happen even when isFastClick then
     * rejects the click. A map with any "baige" entry stops after that, opening through
     * NewsNavigator.openArticle only when the value is "1". Otherwise codes 12 and 20 open video,
     * 7, 8 and 19 open live, 9 opens an ad, 5 and 6 open a special, and 3 and 4 open images. The
     * rest open as an article or ad.
     */
    final public void onNewsClick(final TextView collectText, final TextView focusText,
                                  final HashMap<String, String> map, String imageUrl) {



        Bundle params = new Bundle();
        params.putInt("id", MapValueUtils.getInt(map, "fileId"));
        // Logged through the outer activity; the event carries only the numeric "fileId" under
        // "id".
        FirebaseAnalytics.getInstance(activity).logEvent("Article_Event", params);


        ReadRecordUtil.saveRecord(map);
        ArticleReadHelper.markAsRead(activity, context, MapValueUtils.getInt(map, "fileId"));
        int viewType = getViewType(map);

        if (map.get("baige") != null) {
            if (map.get("baige").toString().equals("1")) {

                NewsNavigator.openArticle(activity, ReaderApplication.getInstance(), map, null, "", 0, "");

            }
            return;
        }

        if (viewType == viewTypeTwelve) {//视频

            if (NewsNavigator.isFastClick()) {
                return;
            } else {
                openVideo(collectText, focusText, map, imageUrl);
                return;
            }
        } else if (viewType != viewTypeThree && viewType != viewTypeFour) {//正常的新闻item
            if (viewType == viewTypeSeven || viewType == viewTypeEight || viewType == 19) {//直播
                if (NewsNavigator.isFastClick()) {
                    return;
                } else {
                    openLive(map);
                    return;
                }
            } else if (viewType == viewTypeNine) {//广告item
                if (NewsNavigator.isFastClick()) {
                    return;
                } else {
                    openAd(collectText, focusText, map);
                    return;
                }
            } else if (viewType == viewTypeFive || viewType == viewTypeSix) {
                if (NewsNavigator.isFastClick()) {
                    return;
                } else {
                    openSpecial(map);
                    return;
                }
            } else if (viewType == 20) {//视频
                if (NewsNavigator.isFastClick()) {
                    return;
                } else {
                    openVideo(collectText, focusText, map, imageUrl);
                    return;
                }
            } else {
                // Remaining codes still split on articleType: 4 or 12 open as ads. For example,
                // articleType "4" maps to code 1 in getViewType, lands here, and goes to openAd.
                if (MapValueUtils.getInt(map, "articleType") != 4 && MapValueUtils.getInt(map, "articleType") != 12) {
                    if (NewsNavigator.isFastClick()) {
                        return;
                    } else {
                        openArticle(collectText, focusText, map, imageUrl);
                        return;
                    }
                } else {
                    if (NewsNavigator.isFastClick()) {
                        return;
                    } else {
                        openAd(collectText, focusText, map);
                        return;
                    }
                }
            }
        } else {//图片
            // Codes 3 and 4 (articleType "1") open the image viewer without the isFastClick gate
            // used by the other branches.
            openImage(collectText, focusText, map);
        }
    }

    /**
     * Records the click and stats, then opens the detail page through NewsNavigator.openBaigeLink
     * with the marked map.
     */
    protected void openVideo(final TextView collectText, final TextView focusText,
                             final HashMap<String, String> map, String imageUrl) {
        // Records the click in ArticleClickStat and EventTracker and submits the browse task
        // first, in the same order as openArticle's default route.
        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(map, "fileId"), fullNodeName, false);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("imageUrl2", imageUrl);
        extras.putString("columnId", columnIdParam);


        // Same "integral" test as openArticle, updating the shared isScore field.
        String isScoreStr = MapValueUtils.getString(map, "extproperty");
        if(isScoreStr != null && !StringUtils.isBlank(isScoreStr)){
            isScore = isScoreStr.contains("integral");
        }else{
            isScore = false;
        }

        extras.putBoolean("isScore", isScore);


        extras.putInt("theNewsID", MapValueUtils.getInt(map, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise", MapValueUtils.getInt(map, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);

        extras.putInt("news_id", MapValueUtils.getInt(map, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("leftImageUrl", imageUrl);

        intent.putExtras(extras);
        intent.setClass(activity, DetailVideoActivity.class);

        // This writes into the row's own data map, which the adapter still holds. Later clicks on
        // the same row see "baige" = "1" in onNewsClick and go to NewsNavigator.openArticle instead
        // of the video branch.
        map.put("baige", "1");
        NewsNavigator.openBaigeLink(activity, map);
    }

    /**
     * Launches ImageViewActivity with the article's ids, URLs, "picContent" and "version" as
     * extras; "fileId" is passed both as a string and as the "news_id" int.
     */
    protected void openImage(final TextView collectText, final TextView focusText,
                             final HashMap<String, String> theMap) {
        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(theMap, "fileId"), fullNodeName, false);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(theMap, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent = new Intent();
        Bundle extras = new Bundle();


        Log.i("XzNewsHomeAdapter", "点击查看某一个图片");
        extras.putString("shareUrl", MapValueUtils.getString(theMap, "shareUrl"));
        extras.putString("theContentUrl", MapValueUtils.getString(theMap, "contentUrl"));

        extras.putBoolean("isCollect", false);

        extras.putString("fileId", MapValueUtils.getString(theMap, "fileId"));
        extras.putString("columnId", columnIdParam);
        extras.putInt("theParentColumnId", parentColumnId);
        extras.putInt("countPraise", MapValueUtils.getInt(theMap, "countPraise"));
        extras.putString("theParentColumnName", parentColumnName);
        extras.putString("version", MapValueUtils.getString(theMap, "version"));
        extras.putString("title", MapValueUtils.getString(theMap, "title"));

        extras.putString("content", MapValueUtils.getString(theMap, "picContent"));
        extras.putString("articleType", MapValueUtils.getString(theMap, "articleType"));

        // Here fullNodeName comes from currentColumn and is left out when there is none, rather
        // than using the field with its parent-name fallback.
        if (currentColumn != null) {
            extras.putString("fullNodeName", currentColumn.getFullNodeName());
        }

        extras.putInt("news_id", MapValueUtils.getInt(theMap, "fileId"));
        extras.putInt("column_id", parentColumnId);

        intent.putExtras(extras);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Two paths. A non-empty "videoUrl" is handed to an external video player; otherwise
     * "contentUrl" opens in LinkWebViewActivity. Both begin with the same click stats and browse
     * task as the other open methods.
     */
    protected void openAd(final TextView collectText, final TextView focusText,
                          final HashMap<String, String> objMap) {

        ArticleClickStat.getInstance(app).recordClick(MapValueUtils.getString(objMap, "fileId"), fullNodeName, false);
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(objMap, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        String url = MapValueUtils.getString(objMap, "contentUrl");

        //调用手机自带的播放器播放视频资源
        String videoUrl = MapValueUtils.getString(objMap, "videoUrl");
        Log.i("XzNewsHomeAdapter", "要播放的url====" + videoUrl);
        if (videoUrl != null && !videoUrl.equals("")) {

            Log.i("XzNewsHomeAdapter", "广告稿件中有视频资源");
            // Without a network, the video path only shows the network_error toast.
            if (InfoHelper.checkNetWork(context)) {
                Log.i("XzNewsHomeAdapter", "开始播放视频了");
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
                Toast.makeText(context, context.getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            }
        } else {


            Log.i("XzNewsHomeAdapter", "广告稿件中没有视频资源");
            if (url.startsWith("HTTP://")) {
                url = "http" + url.substring(4);
            } else if (url.startsWith("HTTPS://")) {
                url = "https" + url.substring(5);
            }

            Log.i("XzNewsHomeAdapter", "XzNewsHomeAdapter-dealAdItemClick-thisMap:" + objMap.toString());
            Intent newIntent = new Intent(activity, LinkWebViewActivity.class);

            newIntent.putExtra("URL", url);
            Bundle sendBundle = new Bundle();

            //如果是投票，则需要添加唯一标识uid
            if (url.contains("vote.html?")) {
                // vType is the link's vType parameter. Example: "...vote.html?id=3&vType=0&uid="
                // gives "0"; a link without one gives null.
                String vType = Uri.parse(url).getQueryParameter("vType");
                Log.i("XzNewsHomeAdapter", "XzNewsHomeAdapter--vType--" + vType);
                // A link counts as a vote by the plain substring "vote.html?". Only vType "0"
                // needs a login and gets a uid; any other or missing vType opens directly.
                if (vType != null && vType.equals("0")) {
                    // When ReaderApplication.isUpgraded is false, this shows a toast, opens
                    // NewLoginActivity2 and returns, so the link itself is not opened on this
                    // click.
                    if (!ReaderApplication.isUpgraded) {
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                        Intent loginIntent = new Intent(activity, NewLoginActivity2.class);
                        activity.startActivity(loginIntent);
                        return;
                    }

                    // The uid is added only when both the account and its member exist; otherwise
                    // the page opens without it.
                    Account userAccount = ReaderApplication.getInstance().getAccount();
                    if (userAccount != null) {
                        if (userAccount.getMember() != null) {
                            sendBundle.putString("uid", userAccount.getMember().getUserid());
                        }
                    }
                }
            }
            sendBundle.putString("shareUrl", MapValueUtils.getString(objMap, "contentUrl"));
            sendBundle.putInt("theNewsID", MapValueUtils.getInt(objMap, "fileId"));
            sendBundle.putString("title", MapValueUtils.getString(objMap, "title"));
            sendBundle.putString("imageUrl2", MapValueUtils.getString(objMap, "picSmall"));
            sendBundle.putString("title", MapValueUtils.getString(objMap, "title"));
            sendBundle.putString("fullNodeName", fullNodeName);
            sendBundle.putString("isHasShare", "true");
            newIntent.putExtras(sendBundle);
            try {
                activity.startActivity(newIntent);
            } catch (android.content.ActivityNotFoundException ex) {
                Log.w("XzNewsHomeAdapter", "Nothing available to handle " + newIntent);
            }
        }
    }

    /**
     * Opens XHSpecialActivity keyed by "linkID", which is also kept in specialNodeId. The share
     * thumbnail comes from getThumbUrl, which prefers the smallest picture.
     */
    protected void openSpecial(final HashMap<String, String> map) {
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        specialNodeId = MapValueUtils.getString(map, "linkID");

        Intent intent = new Intent(activity, XHSpecialActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialNodeId);


        bundle.putString("title", MapValueUtils.getString(map, "title"));
        bundle.putString("shareUrl", MapValueUtils.getString(map, "shareUrl"));
        bundle.putString("imageUrl2", getThumbUrl(map));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("newsid", MapValueUtils.getInt(map, "fileId"));

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds a SeeLiving record and opens LivingListItemDetailActivity. Unlike openArticle's live
     * route, a blank "linkID" falls back to "fileId": linkID "" with fileId "42" gives sl.fileId
     * "42". The "newsid" extra has the same decimal "fileId" requirement.
     */
    protected void openLive(HashMap<String, String> map) {
        EventTracker.getInstance(app).trackClick(MapValueUtils.getString(map, "fileId"), fullNodeName);
        app.taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving sl = new SeeLiving();
        Log.i("XzNewsHomeAdapter", "XzNewsHomeAdapter-dealLive-thisMap-" + map.toString());
        sl.countPraise = MapValueUtils.getInt(map, "countPraise");

        if (StringUtils.isBlank(MapValueUtils.getString(map, "linkID")))
            sl.fileId = MapValueUtils.getString(map, "fileId");
        else
            sl.fileId = MapValueUtils.getString(map, "linkID");
        sl.articleId = MapValueUtils.getString(map, "fileId");
        sl.title = MapValueUtils.getString(map, "title");
        sl.publishtime = MapValueUtils.getString(map, "publishtime");
        sl.content = MapValueUtils.getString(map, "attAbstract");
        sl.url = MapValueUtils.getString(map, "url");
        sl.multimediaLink = MapValueUtils.getString(map, "multimediaLink");
        sl.articleId = MapValueUtils.getString(map, "fileId");
        sl.shareUrl = MapValueUtils.getString(map, "shareUrl");
        sl.columnId = MapValueUtils.getInt(map, "colID");


        Intent livingDetail = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("seeLiving", sl);
        extras.putString("sourceType", "1");
        //跳转到对应的直播详情页

        extras.putInt("newsid", Integer.valueOf(MapValueUtils.getString(map, "fileId")));
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("titleImageUrl", MapValueUtils.getString(map, "picMiddle"));

        livingDetail.putExtras(extras);
        activity.startActivity(livingDetail);

    }

    /**
     * Returns the first non-blank of picSmall, picMiddle and picBig, the reverse of the bind
     * methods' preference.
     */
    public static String getThumbUrl(HashMap<String, String> map) {
        String sampleImageUrl = MapValueUtils.getString(map, "picSmall");
        if (StringUtils.isBlank(sampleImageUrl)) {
            sampleImageUrl = MapValueUtils.getString(map, "picMiddle");
        }
        if (StringUtils.isBlank(sampleImageUrl)) {
            sampleImageUrl = MapValueUtils.getString(map, "picBig");
        }
        return sampleImageUrl;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so a row's id changes when rows before it are
        // added or removed.
        return position;
    }

}
