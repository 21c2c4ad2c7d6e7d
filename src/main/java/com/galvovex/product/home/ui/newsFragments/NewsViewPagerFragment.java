/*
 * Hosts the swipeable news pages for the attId read from the arguments, plus a popup where the
 * reader reorders, adds and removes columns. Column lists arrive through the ColumnEditView
 * callbacks moveColumn, showColumnEditList and showSelectedColumns. From the selected list,
 * collectTitles and createFragments build parallel title and page lists, and refreshPager pushes
 * both into the ViewPager and the MagicIndicator. The first column with style "205" is a slot
 * filled by city logic, cached choices or a sticky ColumnEvent. Popup edits are written to mCache,
 * and they rebuild the pages when the popup closes.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.controller.HomeColumnPresenter;
import com.galvovex.product.home.controller.HomePresenter2;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.ColumnDragAdapter;
import com.galvovex.product.home.ui.adapter.ColumnGridAdapter;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.home.view.ColumnEditView;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.LocationUtil;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.PermissionUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.AlbumLauncher;
import com.galvovex.product.view.CustomGridView;
import com.galvovex.product.view.DragGridView;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides acting as the presenter's view, it listens to its own ViewPager, to the drag grid and to
 * the drag adapter in the popup. It is subscribed on EventBus from onFirstUserVisible until
 * onDestroy.
 */
public class NewsViewPagerFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener,
        ColumnDragAdapter.ColumnAdapterCallback,
        ColumnEditView,
        DragGridView.DragItemClickListener {

    @Bind(R.id.tv_home_title)
    TextView tv_home_title;
    @Bind(R.id.img_home_title)
    ImageView img_home_title;

    /**
     * Opened in onFirstUserVisible and used there to read the two saved city positions.
     */
    private SharedPreferences readerPrefs;
    @Bind(R.id.vp_news)
    ViewPager vpNews;

    @Bind(R.id.main_column_indicator)
    MagicIndicator mIndicator;
    private boolean firstLoad = true;

    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;
    @Bind(R.id.home_column_right)
    ImageView columnBarRightBtn;
    /**
     * Read from the fragment arguments; it scopes the column cache keys, the presenter and the
     * red-dot events.
     */
    public int attId = 0;

    @Bind(R.id.iv_news_subcribe)
    View newsSubcribe;
    @Bind(R.id.column_bar_layout)
    LinearLayout column_bar_layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.popwindow_anchor)
    View popwindow_anchor;
    /**
     * Non-null only while the column popup is showing; showColumnPopup returns early when it is
     * set, and every close path sets it back to null.
     */
    public PopupWindow columnPopup;

    private String parentColumnName = "";
    private String logTag = "NewsViewPagerFragment";

    private NewsFragmentPagerAdapter pagerAdapter;

    /**
     * Index of the page now shown; onPageScrollStateChanged uses it to reach that page and its two
     * neighbours in fragments.
     */
    private int currentPosition = 0;
    private ArrayList<String> titles = new ArrayList<>();  //标题名
    private ArrayList<Column> selectedColumns = new ArrayList<>(); //已选栏目
    private ArrayList<Column> unselectedColumns = new ArrayList<>(); //未选栏目
    /**
     * The list last passed to showSelectedColumns; chooseCityColumn reads a saved city name from
     * it at citySelectedPos.
     */
    private ArrayList<Column> cityColumns = new ArrayList<Column>();
    /**
     * Page selected last, kept so onPageSelected can notify it before switching away.
     */
    private Fragment currentFragment;

    private ArrayList<Fragment> fragments = new ArrayList<>();  //需加载的新闻栏目

    public ColumnDragAdapter dragAdapter;
    public ColumnGridAdapter unselectedAdapter;
    public View columnPopupView;
    /**
     * Set by any drag or add in the popup, or through setColumnsChanged; when the popup closes, a
     * true value rebuilds the pages and is reset to false.
     */
    public boolean columnsChanged = false;
    public DragGridView aboveGridView;
    public CustomGridView underGridView;
    /**
     * Position in selectedColumns of the first column with style "205", or -1 when none has been
     * found.
     */
    private int specialColumnIndex = -1;
    /**
     * Both positions come from readerPrefs and are -1 when unset. A valid citySelectedPos
     * overrides the located city name, and a set rightCitySelectedPos brings in the cached right
     * column.
     */
    private int citySelectedPos = -1;
    private int rightCitySelectedPos = -1;
    private Column rightCityColumn;
    private Column specialColumn;
    private MaterialDialog clearDialog;
    private MaterialDialog.Builder dialogBuilder;
    private List<IndicatorItem> indicatorItems = new ArrayList<>();
    public Column leftColumn;
    private Column rightTopColumn;
    /**
     * Supplied by moveColumn and passed on to the drag grid and to each new ColumnDragAdapter.
     */
    private int columnFixedCount;

    @Bind(R.id.home_column_left)
    LinearLayout columnBarLeftBtn; //左上角图标Btn
    @Bind(R.id.home_column_left_layout)
    View columnBarLeftLayout;

    @Bind(R.id.home_column_left_reddoc)
    View homeColumnLeftReddoc;
    @Bind(R.id.column_red_dot)
    View columnRedDot;

    @Bind(R.id.home_top_left_reddoc)
    View homeTopLeftReddoc;
    @Bind(R.id.home_top_left)
    ImageView homeTopLeftBtn; //左上角图标Btn
    @Bind(R.id.home_top_left_layout)
    View homeTopLeftLayout;


    private BasePresenter newsPresenter = null;
    private HomePresenter2 columnPresenter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Both keys are read from the arguments bundle; attId has to be set here, before
        // onFirstUserVisible creates the presenter with it.
        Bundle args = getArguments();
        attId = args.getInt("thisAttID");
        parentColumnName = getArguments().getString("theParentColumnName");
    }

    @Override
    protected void onFirstUserVisible() {
        // Mode 0 opens the preferences privately; the -1 defaults mean no city choice has been
        // saved yet.
        readerPrefs = mContext.getSharedPreferences("readerMsg", 0);
        citySelectedPos = readerPrefs.getInt("citySelectedPos", -1);
        rightCitySelectedPos = readerPrefs.getInt("rightCitySelectedPos", -1);
        LogUtil.logInfo(TAG_LOG, TAG_LOG + "-onFirstUserVisible-");
        // Registered before the presenter starts, so a sticky ColumnEvent posted earlier is
        // delivered now. onDestroy unregisters.
        // Created before register and before newsPresenter starts, because refreshPager calls
        // columnPresenter.refresh() and would hit null if columns or a sticky event arrived first.
        columnPresenter = new HomePresenter2(mContext, readerApplication);
        EventBus.getDefault().register(this);
        // A blank value shows the title image instead; otherwise the text itself becomes the
        // title.
        if (StringUtils.isBlank(readerApplication.appInitializer.isInitialized)) {
            tv_home_title.setVisibility(View.GONE);
            img_home_title.setVisibility(View.VISIBLE);
        } else {
            tv_home_title.setText(readerApplication.appInitializer.isInitialized);
            tv_home_title.setVisibility(View.VISIBLE);
            img_home_title.setVisibility(View.GONE);
        }
        // nightOpacity chooses the layout: when it is 0 the column-bar buttons are hidden and the
        // toolbar buttons are used, otherwise the whole toolbar row is hidden. moveColumn and
        // showColumnPopup branch on the same value.
        if (readerApplication.appInitializer.nightOpacity == 0) {
            columnBarRightBtn.setVisibility(View.GONE);
            columnBarLeftBtn.setVisibility(View.GONE);
            columnBarLeftLayout.setVisibility(View.GONE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }

        // Started after the saved city positions are read, since chooseCityColumn depends on them.
        newsPresenter = new HomeColumnPresenter(mContext, NewsViewPagerFragment.this, attId, readerApplication);
        newsPresenter.start();

        // The permission request runs after the presenter starts and does not hold it back.
        PermissionUtils.requestPermissions(mActivity);
    }


    @Override
    protected void initViewsAndEvents() {
        LogUtil.logInfo(TAG_LOG, TAG_LOG + "-initViewsAndEvents-");

        // The fragment itself tracks page drags and selections so it can notify the pages.
        vpNews.addOnPageChangeListener(this);

        // Inflated once and reused by every popup; column_bar_layout only supplies layout params,
        // because the view is not attached to it.
        columnPopupView = LayoutInflater.from(mContext).inflate(R.layout.xhcustomcolumn, column_bar_layout, false);
        columnPopupView.setBackgroundResource(R.color.transparent);
        aboveGridView = (DragGridView) columnPopupView.findViewById(R.id.custom_gridview_above);
        underGridView = (CustomGridView) columnPopupView.findViewById(R.id.custom_gridview_under);
        aboveGridView.setDragGridViewItemClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showLongToast(mContext, msg);
    }

    /**
     * Jumps the pager to pos and closes the popup. The dismiss also runs the popup's dismiss
     * listener, which rebuilds the pages if columns changed.
     */
    @Override
    public void onColumnChosen(int pos) {
        setCurrentPage(pos);
        if (columnPopup != null) {
            try {
                columnPopup.dismiss();
                columnPopup = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the selected columns together with the fixed count and the two corner columns. When
     * no column has style "205", the pages are built here; otherwise building waits for
     * showSelectedColumns to fill that slot. A null list still replaces selectedColumns, and then
     * only the corner icon handling below runs.
     */
    @Override
    public void moveColumn(ArrayList<Column> survivalColumns, int fixedCount, Column leftColumn, Column rightTopn) {
        if (survivalColumns != null) {
            this.columnFixedCount = fixedCount;
            aboveGridView.setFixedCount(fixedCount);
            this.rightTopColumn = rightTopn;
            this.leftColumn = leftColumn;
            EventBus.getDefault().post(new UserSession.BoolEvent(false));
        }
        this.selectedColumns = survivalColumns;
        /** 寻找特殊栏目 */
        for (int i = 0; survivalColumns != null && i < survivalColumns.size(); i++) {
            Column column = survivalColumns.get(i);
            // The scan stops at the first style "205" match, so only columns before it get
            // isCollection set here; collectTitles later marks style 238 across the whole list.
            if (column != null && column.getColumnStyle().equalsIgnoreCase("205")) {
                specialColumnIndex = i;
                specialColumn = column;
                break;
            }

            if (column.getColumnStyleIndex() == 238) {
                column.isCollection = true;
            }

        }
        LogUtil.logInfo(logTag, "locationIndex:" + specialColumnIndex);
        /** 没有特殊栏目时直接加载栏目 */
        if (specialColumnIndex == -1 && survivalColumns != null) {
            collectTitles(survivalColumns);
            fragments = createFragments(survivalColumns);
            refreshPager();
        }
        // The same list object is shared with ReaderApplication, so later in-place edits such as
        // drags and adds show there too.
        ReaderApplication.subscribedColumns = survivalColumns;
        /**处理左右上角图标 */
        if (leftColumn != null) {
            if (!StringUtils.isBlank(leftColumn.phoneIcon)) {
                Glide.with(mContext).load(leftColumn.phoneIcon)
                        .centerCrop()
                        .placeholder(NewsNavigator.getColumnIcon(mContext, leftColumn, false))
                        .priority(Priority.IMMEDIATE)
                        .into(homeTopLeftBtn);
            }
            if (readerApplication.appInitializer.nightOpacity == 0) {
                homeTopLeftLayout.setVisibility(View.VISIBLE);
                homeTopLeftBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarLeftBtn.setVisibility(View.VISIBLE);
                columnBarLeftLayout.setVisibility(View.VISIBLE);
            }
        } else {
            homeTopLeftLayout.setVisibility(View.INVISIBLE);
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftBtn.setVisibility(View.INVISIBLE);
        }


        // The right icon goes into both right buttons, because which of them is visible depends on
        // nightOpacity.
        if (rightTopColumn != null) {
            if (!StringUtils.isBlank(rightTopColumn.phoneIcon)) {
                Glide.with(mContext).load(rightTopColumn.phoneIcon)
                        .centerCrop()
                        .priority(Priority.IMMEDIATE)
                        .into(columnBarRightBtn);
                Glide.with(mContext).load(rightTopColumn.phoneIcon)
                        .centerCrop()
                        .priority(Priority.IMMEDIATE)
                        .into(homeTopRightBtn);
            }
            if (readerApplication.appInitializer.nightOpacity == 0) {
                homeTopRightBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarRightBtn.setVisibility(View.VISIBLE);
            }
        } else {
            homeTopRightBtn.setVisibility(View.INVISIBLE);
            columnBarRightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showColumnEditList(ArrayList<Column> columns) {
        // Kept for the popup: showColumnPopup hands this list to both grid adapters.
        this.unselectedColumns = columns;
    }

    @Override
    public void showSelectedColumns(ArrayList<Column> columns) {
        // Works on selectedColumns as moveColumn left it: the city check fills the style "205"
        // slot, then titles and pages are rebuilt from the edited list.
        this.cityColumns = columns;
        checkCityColumn(columns);
        LogUtil.logInfo(logTag, "chosenColumn:" + selectedColumns);
        collectTitles(this.selectedColumns);
        fragments = createFragments(this.selectedColumns);
        refreshPager();
    }

    /**
     * Derives a city name from the located province and compares it with the name cached per
     * siteId. A different name opens the clear-history dialog, and on first use the name is
     * stored. Either way, chooseCityColumn then fills the slot.
     */
    private void checkCityColumn(ArrayList<Column> columns) {
        readerApplication.locationUtil.getCity();
        String provinceName = readerApplication.locationUtil.getProvince();
        String zhixiashiName = LocationUtil.getCityForProvince(provinceName);
        /**检测缓存城市,如果为空，则是第一次打开，直接缓存城市 */
        if (mCache.getAsString("right_column_cityname_siteID_" + ReaderApplication.siteId) != null) {
            /** 判断是否需要清空历史记录 */
            if (!zhixiashiName.equals(mCache.getAsString("right_column_cityname_siteID_" + ReaderApplication.siteId))) {
                showClearHistoryDialog();
            }
            chooseCityColumn(zhixiashiName, columns);
        } else {
            mCache.put("right_column_cityname_siteID_" + ReaderApplication.siteId, zhixiashiName);
            chooseCityColumn(zhixiashiName, columns);
        }

    }

    /**
     * Picks the column for the style "205" slot in selectedColumns. A cached right-hand column
     * wins when rightCitySelectedPos is set, the cache holds that column and a slot exists.
     * Otherwise the first column whose name is contained in cityName is used. Example: with
     * cityName "AB" and columns named "X", "B", "A", the column "B" matches first.
     */
    private void chooseCityColumn(String cityName, ArrayList<Column> normalColumns) {
        if (StringUtils.isBlank(cityName)) {
            // Fallback name, used when location yields none.
            cityName = "大都会";
        }
        /** 修改右侧位置栏目名，替换城市栏目 */
        if (citySelectedPos != -1 && citySelectedPos < normalColumns.size()) {
            // When called from showSelectedColumns, cityColumns is the same list as normalColumns,
            // so the size check above covers this get.
            cityName = cityColumns.get(citySelectedPos).getColumnName();
        }

        if (rightCitySelectedPos != -1) {
            rightCityColumn = (Column) mCache.getAsObject("right_column_siteID_" + ReaderApplication.siteId);
        }

        LogUtil.logInfo(TAG_LOG, "cityName:" + cityName);
        // With no slot (index -1), the loop can match nothing, so the method returns without
        // changing any column.
        if (rightCitySelectedPos == -1 || rightCityColumn == null || specialColumnIndex == -1) {
            for (int i = 0; i < normalColumns.size(); i++) {
                Column column = normalColumns.get(i);
                if (column != null && !StringUtils.isBlank(cityName) && cityName.contains(column.getColumnName()) && specialColumnIndex != -1) {
                    selectedColumns.set(specialColumnIndex, column);
                    break;
                }
            }
            return;
        }
        selectedColumns.set(specialColumnIndex, rightCityColumn);
    }

    /**
     * Builds and shows a dialog that cannot be cancelled, asking whether to clear all history,
     * with one positive and one negative button.
     */
    private void showClearHistoryDialog() {
        dialogBuilder = new MaterialDialog.Builder(mContext);
        dialogBuilder.titleColor(Color.parseColor("#000000"));
        dialogBuilder.content("清空全部历史记录？");
        dialogBuilder.contentColor(Color.parseColor("#000000"));
        dialogBuilder.positiveText("暂不");
        dialogBuilder.titleGravity(GravityEnum.CENTER);
        dialogBuilder.contentGravity(GravityEnum.START);
        dialogBuilder.negativeText("清空");
        dialogBuilder.cancelable(false);
        clearDialog = dialogBuilder.build();
        clearDialog.show();
        dialogBuilder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // The positive button shows a toast before closing the dialog; the negative button
                // only closes it.
                if (which == DialogAction.POSITIVE) {
                    android.widget.Toast.makeText(NewsViewPagerFragment.this.mContext, "确定", android.widget.Toast.LENGTH_LONG).show();
                    clearDialog.dismiss();
                } else if (which == DialogAction.NEGATIVE) {
                    clearDialog.dismiss();
                }
            }
        });
    }


    /**
     * 收集栏目标题，跳过样式为239的栏目
     *
     * @param column
     */
    private void collectTitles(ArrayList<Column> column) {
        // Cleared first, because titles is reused and handed to the pager adapter. Its entries
        // must line up with createFragments, which also drops style 239, so title i names page i.
        titles.clear();
        for (Column c : column) {
            if (c.getColumnStyleIndex() == 239) {

            } else {
                if (c.getColumnStyleIndex() == 238) {
                    c.isCollection = true;
                }

                titles.add(c.getColumnName());
            }
        }
        // With at least one title, the indicator items are added and the first title is stored in
        // ReaderApplication.provinceName.
        if (titles != null && titles.size() > 0) {
            buildIndicatorItems(titles.size());

            ReaderApplication.provinceName = titles.get(0);
        }

    }

    /**
     * The adapter is created once, with HomeActivity's fragment manager, so the host must be a
     * HomeActivity; later calls hand the existing adapter the new lists. The indicator is
     * refreshed before notifyDataSetChanged, and columnPresenter.refresh() runs on every rebuild.
     */
    private void refreshPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(((HomeActivity) mActivity).getSupportFragmentManager(), fragments, titles);
            vpNews.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setData(fragments, titles);
        }
        LogUtil.logInfo(TAG_LOG, TAG_LOG + "--titles--" + titles.toString());
        setupIndicator();
        pagerAdapter.notifyDataSetChanged();
        columnPresenter.refresh();
    }

    /**
     * Built lazily by setupIndicator; null means the indicator has not been set up yet.
     */
    private CommonNavigator commonNavigator;

    /**
     * On first use, builds a CommonNavigator whose count comes from fragments and whose labels
     * come from the pager adapter, then binds it to vpNews so that scrolling and selection stay in
     * step. Later calls only make it re-read those values. getCount reads the fragments field on
     * each call, so a replaced list is picked up.
     */
    private void setupIndicator() {
        if (commonNavigator == null) {

            mIndicator.setBackgroundColor(Color.WHITE);
            commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView =
                            new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                    simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                    simplePagerTitleView.setNormalColor(Color.BLACK);
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#CD2026"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title moves the pager, and the bound helper then moves the
                            // indicator line.
                            vpNews.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // The line's width follows the title text, not the whole tab.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(Color.parseColor("#CD2026"));
                    return indicator;
                }
            });
            mIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mIndicator, vpNews);
        } else {
            commonNavigator.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onDataFailed() {

    }

    /**
     * Does nothing until vpNews has been bound.
     */
    public void setCurrentPage(int id) {
        if (vpNews != null) {
            vpNews.setCurrentItem(id);
        }
    }

    /**
     * The event column replaces the first style "205" column, if there is one, and then the pages
     * are rebuilt. Removing the sticky event afterwards stops it from being delivered again on the
     * next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void selectedColumnComplete(UserSession.ColumnEvent event) {
        LogUtil.logInfo(logTag, "selectedColumnComplete");
        Column newColumn = event.column;
        if (selectedColumns != null && selectedColumns.size() > 0 && newColumn != null) {
            int index = -1;
            for (int i = 0, li = selectedColumns.size(); i < li; i++) {
                Column column = selectedColumns.get(i);
                if (column != null && column.getColumnStyle().equalsIgnoreCase("205")) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                selectedColumns.set(index, newColumn);
            }
        }
        fragments.clear();
        collectTitles(selectedColumns);
        fragments = createFragments(selectedColumns);
        refreshPager();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onDataLoading() {

    }

    /**
     * Unregisters to match the register in onFirstUserVisible, and stops the subscribe icon's
     * rotation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (newsSubcribe != null) {
            newsSubcribe.clearAnimation();
        }
    }

    /**
     * False from the start of a drag until onPageSelected; if the pager goes idle while it is
     * still false, the drag settled back on the same page.
     */
    boolean pageIdle = false;

    /**
     * In ViewPager, state 1 is the start of a drag and state 0 is idle. At a drag start, the
     * current page and its neighbours that implement ColumnLoadListener get onLoadSuccess. An idle
     * state with no selection calls onLoadError on the current page, which onPageSelected does for
     * a newly selected page. Example: on page 3 of 6, pages 2, 3 and 4 get onLoadSuccess.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == 1) {
            System.out.println("viewpager== start" + System.currentTimeMillis());
            pageIdle = false;
            Fragment fragment = fragments.get(currentPosition);
            if (fragment instanceof ColumnLoadListener) {
                ((ColumnLoadListener) fragment).onLoadSuccess();
            }

            // The bounds checks keep the first and last pages from reaching outside fragments.
            if (currentPosition > 0) {
                if (fragments.get(currentPosition - 1) instanceof ColumnLoadListener) {
                    ((ColumnLoadListener) fragments.get(currentPosition - 1)).onLoadSuccess();
                }
            }

            if (currentPosition < fragments.size() - 1) {
                if (fragments.get(currentPosition + 1) instanceof ColumnLoadListener) {
                    ((ColumnLoadListener) fragments.get(currentPosition + 1)).onLoadSuccess();
                }
            }

        }

        if (state == 0 && !pageIdle) {
            Fragment onLoadFragment = fragments.get(currentPosition);
            if (onLoadFragment instanceof ColumnLoadListener) {
                ((ColumnLoadListener) onLoadFragment).onLoadError();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        System.out.println("viewpager== onPageScrolled" + System.currentTimeMillis());
    }

    /**
     * The page being left gets insertModules if it is a video column list; then the current page
     * and position move forward. Landing on page 0 logs a Firebase event with an empty bundle.
     */
    @Override
    public void onPageSelected(int position) {
        System.out.println("viewpager== end" + System.currentTimeMillis());
        pageIdle = true;
        if (currentFragment != null && currentFragment instanceof NewsVideoColumnListFragment) {
            ((NewsVideoColumnListFragment) currentFragment).insertModules();
        }
        currentFragment = fragments.get(position);
        currentPosition = position;
        if (currentPosition == 0) {
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(mActivity).logEvent("Home_Page_Event", bundle);
        }
        if (currentFragment instanceof ColumnLoadListener) {
            ((ColumnLoadListener) currentFragment).onLoadError();
        }
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Builds one page per column, in order, through NewsNavigator, skipping the same columns as
     * collectTitles so that pages and titles stay aligned.
     */
    private ArrayList<Fragment> createFragments(ArrayList<Column> columns) {
        ArrayList<Fragment> result = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            // Style index 239 columns get no page; the id of the last such column is kept in
            // selectedColumnId.
            if (column.getColumnStyleIndex() == 239) { //特殊栏目
                ReaderApplication.selectedColumnId = String.valueOf(column.columnId);
            } else {
                LogUtil.logInfo(TAG_LOG, TAG_LOG + "-getNewsViewPagerFragments-" + column.getColumnStyle());
                result.add(NewsNavigator.createColumnFragment(column, null));
            }
        }
        return result;
    }

    /**
     * 显示订阅弹窗
     */
    public void showColumnPopup() {

        Animation rotateAnim = AnimationUtils.loadAnimation(
                mContext, R.anim.homecolumnset_clockwiserotate);
        rotateAnim.setFillAfter(true);
        newsSubcribe.startAnimation(rotateAnim);

        int width = ViewGroup.LayoutParams.FILL_PARENT;
        int height = ViewGroup.LayoutParams.FILL_PARENT;
        // Only one popup at a time: while columnPopup is set this returns, and the dismiss
        // listener below clears it.
        if (columnPopup != null) {
            return;
        }
        // Full-size and focusable; the reused columnPopupView is shown below popwindow_anchor.
        columnPopup = new PopupWindow(columnPopupView, width, height, true); //布局，宽高，点击外部可关闭
        columnPopup.setAnimationStyle(R.style.AnimationFade);//设置动画     
        columnPopup.setOutsideTouchable(true);
        columnPopup.showAsDropDown(popwindow_anchor);//显示

        View closeBar = columnPopupView.findViewById(R.id.closeBar);
        closeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                columnPopup.dismiss();

            }
        });
        // When nightOpacity is 0, the close bar is set to 100 dp tall.
        if (readerApplication.appInitializer.nightOpacity == 0) {
            //重新设置top padding
            int topPadding = CommonUtil.dpToPx(mContext, 100);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, topPadding);
            closeBar.setLayoutParams(layoutParams);
        }
        // This listener replaces the one set just above, since a view keeps only one click
        // listener; closing this way also clears columnPopup.
        closeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (columnPopup != null) {
                    try {
                        columnPopup.dismiss();
                        columnPopup = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        ColumnDragAdapter.currentPage = getCurrentPosition();
        dragAdapter = new ColumnDragAdapter(mContext, attId, this, columnFixedCount);
        unselectedAdapter = new ColumnGridAdapter(mContext);

        dragAdapter.setColumns(selectedColumns, unselectedColumns);

        aboveGridView.setAdapters(dragAdapter, unselectedAdapter);
        dragAdapter.setUnselectedAdapter(unselectedAdapter);
        dragAdapter.setUnderGridView(underGridView);
        aboveGridView.setAdapter(dragAdapter);
        // Mirrors the drag in selectedColumns by moving the item one step at a time. Example:
        // [A,B,C,D] with old 0 and new 2 becomes [B,A,C,D], then [B,C,A,D]; setting index 2 to A
        // leaves it unchanged. The new order is then cached under a key built from attId and
        // siteId.
        aboveGridView.setOnChangeListener(new DragGridView.DragChangeListener() {
            @Override
            public void onChange(int oldPosition, int newPosition) {
                columnsChanged = true;
                Column temp = selectedColumns.get(oldPosition);
                if (oldPosition < newPosition) {
                    for (int i = oldPosition; i < newPosition; i++) {
                        Collections.swap(selectedColumns, i, i + 1);
                    }
                } else if (oldPosition > newPosition) {
                    for (int i = oldPosition; i > newPosition; i--) {
                        Collections.swap(selectedColumns, i, i - 1);
                    }
                }

                selectedColumns.set(newPosition, temp);
                dragAdapter.onItemMoved(newPosition);

                /** 拖动之后重新保存selectedColumns缓存 */
                ColumnsResponse scr = new ColumnsResponse();
                scr.columns = new ArrayList<>();
                scr.columns.addAll(selectedColumns);
                mCache.put("cache_selected_columns_" + attId + "_siteID_" + ReaderApplication.siteId, scr);
            }
        });

        unselectedAdapter.setColumns(unselectedColumns);
        underGridView.setAdapter(unselectedAdapter);
        // When the first unselected entry is a placeholder with id -1 and more entries follow,
        // grid position p maps to list index p + 1; for example, tapping 0 reads index 1. A column
        // whose name is already selected is not added again, but it is still removed from the
        // unselected list. Both lists are then cached.
        underGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            columnsChanged = true;
            /** 第一个栏目为占位栏目时，位置需加1 */
            if (unselectedColumns.size() > 1 && unselectedColumns.get(0).getColumnId() == -1) {
                position = position + 1;
            }
            Column changedColumn = unselectedColumns.get(position);
            boolean repeat = false;
            for (Column column : selectedColumns) {
                if (column.getColumnName().equals(changedColumn.getColumnName())) {
                    repeat = true;
                }
            }
            if (!repeat) {
                selectedColumns.add(changedColumn);
            }
            unselectedColumns.remove(position);
            dragAdapter.notifyDataSetChanged();
            unselectedAdapter.notifyDataSetChanged();

            //缓存已选择，未选择栏目
            //已选择栏目
            ColumnsResponse scr = new ColumnsResponse();
            scr.columns = new ArrayList<>();
            scr.columns.addAll(selectedColumns);
            mCache.put("cache_selected_columns_" + attId + "_siteID_" + ReaderApplication.siteId, scr);
            //未选择栏目
            ColumnsResponse sr = new ColumnsResponse();
            sr.columns = new ArrayList<>();
            sr.columns.addAll(unselectedColumns);
            mCache.put("cache_unselected_columns_" + attId + "_siteID_" + ReaderApplication.siteId, sr);
        }});

        // Every close path ends here. Pending edits rebuild titles and pages, the static edit flag
        // on ColumnDragAdapter is cleared, the icon rotates back, and columnPopup is cleared so
        // the next tap opens a fresh popup.
        columnPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (columnsChanged) {
                    columnsChanged = false;
                    fragments.clear();
                    collectTitles(selectedColumns);
                    fragments = createFragments(selectedColumns);
                    collectTitles(selectedColumns);
                    refreshPager();
                }
                ColumnDragAdapter.isEditing = false;

                Animation rotateAnim = AnimationUtils.loadAnimation(
                        NewsViewPagerFragment.this.mContext, R.anim.homecolumnset_anticlockwiserotate);
                rotateAnim.setFillAfter(true);
                newsSubcribe.startAnimation(rotateAnim);

                columnPopup = null;
            }
        });

    }

    /**
     * Receives clicks for all five ids that the binder wires to onClick.
     */
    @OnClick({R.id.home_top_right, R.id.rl_news_subcribe, R.id.home_column_right,
            R.id.home_top_left, R.id.home_column_left
    })
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.home_top_right:
            case R.id.home_column_right:
                // The right buttons do nothing until moveColumn supplies a right column.
                if(rightTopColumn != null){
                    NewsNavigator.openColumn(mContext, rightTopColumn, readerApplication);
                }
                break;
            case R.id.rl_news_subcribe:
                try {
                    // The cast fails when mContext is not an Activity; that and any other
                    // exception are printed and ignored, leaving the popup unopened and the red
                    // dot as it was.
                    if (mContext != null && !((Activity) mContext).isFinishing()) {
                        showColumnPopup();//显示弹窗
                        columnRedDot.setVisibility(View.GONE);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.home_column_left:
            case R.id.home_top_left:
                // The left buttons only post a FlagResult for other subscribers.
                EventBus.getDefault().post(new UserSession.FlagResult(true));

                break;

            default:
                break;
        }
    }

    /**
     * Lets callers outside this class flag popup edits, so that closing the popup rebuilds the
     * pages.
     */
    @Override
    public void setColumnsChanged(boolean b) {
        this.columnsChanged = b;
    }

    /**
     * A title with a normal and a selected color; buildIndicatorItems gives both the same value.
     */
    private class IndicatorItem {
        private final CharSequence title;
        private final int normalColor;
        private final int selectedColor;

        IndicatorItem(CharSequence title, int normalColor, int selectedColor) {
            this.title = title;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }
    }

    /**
     * Adds one item per title, choosing the color by colorIndex. colorIndex runs 0 to 4 for the
     * first five titles; from i = 5 on it is i - 5 * (size / 5), and any value outside 0 to 4
     * keeps the previous color. Example: with 7 titles, i = 5 and i = 6 give 0 and 1.
     */
    private void buildIndicatorItems(int size) {
        int seriesSize = size / 5;//5个颜色
        int colorResId = R.color.white;
        for (int i = 0, colorIndex = 0; i < size; i++, colorIndex++) {
            if (i >= 5) {
                colorIndex = i - 5 * seriesSize;
            }
            switch (colorIndex) {
                case 0:
                    colorResId = R.color.columncolor0;
                    break;
                case 1:
                    colorResId = R.color.columncolor1;
                    break;
                case 2:
                    colorResId = R.color.columncolor2;
                    break;
                case 3:
                    colorResId = R.color.columncolor3;
                    break;
                case 4:
                    colorResId = R.color.columncolor4;
                    break;
                default:
                    break;
            }

            indicatorItems.add(new IndicatorItem(titles.get(i), getResources().getColor(colorResId), getResources().getColor(colorResId)));
        }
    }

    /**
     * Only type 2 events act: the application typeface is reapplied to the column bar and to the
     * popup layout, whether or not the popup is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event) {
        if (event.type == 2) {
            if (column_bar_layout != null) {
                LayoutUtils.applyTypeface(mContext, column_bar_layout, readerApplication.getTypeface());
            }
            if (columnPopupView != null) {
                LayoutUtils.applyTypeface(mContext, columnPopupView, readerApplication.getTypeface());
            }
        }
    }

    /**
     * Shows the column red dot only for events aimed at this attId; opening the popup hides it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newColumnRedDotNotifaction(EventMessage.RedDot redDot) {
        if (attId == redDot.id) {
            columnRedDot.setVisibility(View.VISIBLE);
        }

    }


    /**
     * No thread mode is given, so it runs on the posting thread. Both left-corner dots follow
     * AlbumLauncher.hasRedDot for leftColumn.
     */
    @Subscribe
    public void refreshRedDoc(UserSession.LoginEvent event) {
        if (AlbumLauncher.hasRedDot(leftColumn, (ReaderApplication) mContext.getApplicationContext())) {
            homeColumnLeftReddoc.setVisibility(View.VISIBLE);
            homeTopLeftReddoc.setVisibility(View.VISIBLE);
        } else {
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        }
    }
}
