/*
 * Hosts the home news pager for one parent column: it loads a column list through a presenter,
 * turns each column into a page fragment, and shows the pages in a ViewPager with a MagicIndicator
 * title strip. The presenter reports back through moveColumn, showColumnEditList and
 * showSelectedColumns. These fill columns, unselectedColumns and selectedColumns, then rebuild
 * titles, fragments and the pager in that order, because the adapter and the indicator read titles
 * and fragments. A popup lets the user reorder and add columns; each edit is written to dataCache
 * at once, and the pager is rebuilt when the popup closes. EventBus events swap in a chosen city
 * column, restyle fonts and toggle red dots, with registration in onFirstUserVisible and
 * unregistration in onDestroy.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.controller.HomeColumnPresenter;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.controller.HomePresenter2;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.home.ui.adapter.ColumnDragAdapter;
import com.galvovex.product.home.ui.adapter.ColumnGridAdapter;
import com.galvovex.product.home.view.ColumnEditView;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.multiplechoicealbun.AlbumLauncher;
import com.galvovex.product.view.CustomGridView;
import com.galvovex.product.view.DragGridView;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks and the drag grid and drag adapter callbacks, so the
 * pager and the column editor share one columns list.
 */
public class NewsViewPagerFragment2 extends BaseFragment implements ViewPager.OnPageChangeListener, ColumnDragAdapter.ColumnAdapterCallback, ColumnEditView, DragGridView.DragItemClickListener {

    @Bind(R.id.tv_home_title)
    TextView tv_home_title;
    @Bind(R.id.img_home_title)
    ImageView img_home_title;
    @Bind(R.id.vp_news)
    ViewPager vpNews;
    @Bind(R.id.main_column_indicator)
    MagicIndicator mIndicator;

    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;//顶部菜单右侧按钮
    @Bind(R.id.home_column_right)
    ImageView columnBarRightBtn;//栏目菜单右侧按钮
    @Bind(R.id.iv_news_subcribe)
    View newsSubcribe;
    @Bind(R.id.column_bar_layout)
    LinearLayout column_bar_layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;

    /**
     * Inflated once in initViewsAndEvents and reused by every popup; it holds the grids for chosen
     * and unchosen columns.
     */
    public View popupContentView;
    /**
     * Non-null only while the column popup is open. showColumnPopup returns early while it is set,
     * and the dismiss paths set it back to null.
     */
    public PopupWindow popupWindow;
    @Bind(R.id.popwindow_anchor)
    View popwindow_anchor;

    @Bind(R.id.column_red_dot)
    View columnRedDot;//有新栏目时候的小红点

    @Bind(R.id.home_column_left_layout)
    View columnBarLeftLayout;//左边菜单布局
    @Bind(R.id.home_column_left)
    LinearLayout columnBarLeftBtn;//左边菜单按钮
    @Bind(R.id.home_column_left_reddoc)
    View homeColumnLeftReddoc;//左边菜单小红点

    @Bind(R.id.home_top_left)
    ImageView homeTopLeftBtn;//顶部菜单左侧按钮
    @Bind(R.id.home_top_left_reddoc)
    View homeTopLeftReddoc;//顶部菜单左侧小红点
    @Bind(R.id.home_top_left_layout)
    View homeTopLeftLayout;//顶部菜单左侧布局

    private NewsFragmentPagerAdapter pagerAdapter;
    /**
     * Column opened by the right-hand buttons. It is set by moveColumn, and while it is null both
     * right buttons are hidden.
     */
    private Column rightBarColumn;
    public Column leftColumn;
    /**
     * Flipped on each left-button click, with the event carrying the value from before the flip.
     */
    private boolean leftPanelOpen = true;
    /**
     * Loaded from dataCache only when rightCitySelectedPos is set; applyCityColumn then puts it in
     * the 205-style slot.
     */
    private Column cachedRightColumn;
    /**
     * Number of leading columns the drag grid keeps fixed; both the grid and the drag adapter
     * receive it.
     */
    private int fixedCount;
    /**
     * Parent column id from the arguments. It scopes the presenter request and the cache keys, and
     * decides which red-dot events apply here.
     */
    public int attId = 0;
    private String parentColumnName = "";
    private String logTag = "NewsViewPagerFragment";
    /**
     * Last page reported by onPageSelected; the drag adapter takes it as its current page when the
     * popup opens.
     */
    private int currentPosition = 0;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Column> columns = new ArrayList<>();//当前显示的栏目
    /**
     * Candidate columns shown in the popup's lower grid; tapping one removes it from this list.
     */
    private ArrayList<Column> unselectedColumns = new ArrayList<>();
    /**
     * Subscribed list from the presenter; applyCityColumn reads a manually chosen city from it by
     * position.
     */
    private ArrayList<Column> selectedColumns = new ArrayList<>();

    /**
     * One page fragment per entry of columns, in the same order. The indicator's count and
     * onPageSelected both index into it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;
    /**
     * Set by any popup edit or by the adapter callback. The dismiss listener rebuilds the pager
     * only when it is true, then clears it.
     */
    public boolean columnsChanged = false;

    /**
     * Stays -1 until moveColumn finds a 205-style column. While it is -1, moveColumn builds the
     * pager itself; otherwise the build waits for showSelectedColumns.
     */
    private int specialColumnIndex = -1;//栏目类型为205的栏目位置
    private Column specialColumn;
    /**
     * Both positions are loaded from preferences, and -1 means no manual choice was saved.
     */
    private int citySelectedPos = -1;
    private int rightCitySelectedPos = -1;

    public DragGridView dragGridView;
    public ColumnDragAdapter columnDragAdapter;
    public CustomGridView unselectedGridView;
    public ColumnGridAdapter columnGridAdapter;
    private SharedPreferences prefs;

    private BasePresenter columnListPresenter = null;
    private HomePresenter2 homePresenter = null;

    private List<TabItem> tabItems = new ArrayList<>();


    /**
     * Created by the first initIndicator call; later calls only notify it.
     */
    private CommonNavigator commonNavigator;

    @Override
    public void showToast(String msg) {
        ToastUtil.showLongToast(context, msg);
    }

    @Override
    public void showMessage(String msg) {

    }

    //第一次初始化
    @Override
    protected void onFirstUserVisible() {

        // The saved city choices are restored before the presenter starts, because applyCityColumn
        // reads them when the column lists arrive.
        prefs = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        citySelectedPos = prefs.getInt("citySelectedPos", -1);
        rightCitySelectedPos = prefs.getInt("rightCitySelectedPos", -1);
        LogUtil.logInfo(className, className + "-onFirstUserVisible-");
        // Registering here delivers any sticky ColumnEvent already posted before this point.
        EventBus.getDefault().register(this);
        // A blank isInitialized string shows the image title; otherwise the string itself becomes
        // the title text.
        if (StringUtils.isBlank(application.appInitializer.isInitialized)) {
            tv_home_title.setVisibility(View.GONE);
            img_home_title.setVisibility(View.VISIBLE);
        } else {
            tv_home_title.setText(application.appInitializer.isInitialized);
            tv_home_title.setVisibility(View.VISIBLE);
            img_home_title.setVisibility(View.GONE);
        }
        // With nightOpacity 0 the top toolbar holds the buttons and the column-bar buttons are
        // hidden. Any other value hides the toolbar and leaves the column-bar buttons for
        // moveColumn to show.
        if (application.appInitializer.nightOpacity == 0) {
            columnBarRightBtn.setVisibility(View.GONE);
            columnBarLeftBtn.setVisibility(View.GONE);
            columnBarLeftLayout.setVisibility(View.GONE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        homePresenter = new HomePresenter2(context, application);
        columnListPresenter = new HomeColumnPresenter(context, this, attId, application);
        // Results come back through the ColumnEditView callbacks in this class.
        columnListPresenter.start();//读取栏目列表
    }

    @Override
    protected void initViewsAndEvents() {
        LogUtil.logInfo(className, className + "-initViewsAndEvents-");
        // The fragment listens itself so onPageSelected can track the current fragment and record
        // page views.
        vpNews.addOnPageChangeListener(this);

        // Inflated with column_bar_layout only for layout params and without attaching. The popup
        // later shows this same view, so the grids found below are the ones the user sees.
        popupContentView = LayoutInflater.from(context).inflate(R.layout.xhcustomcolumn, column_bar_layout, false);
        popupContentView.setBackgroundResource(R.color.transparent);

        dragGridView = (DragGridView) popupContentView.findViewById(R.id.custom_gridview_above);
        unselectedGridView = (CustomGridView) popupContentView.findViewById(R.id.custom_gridview_under);
        dragGridView.setDragGridViewItemClickListener(this);
    }

    @Override
    public void onColumnChosen(int pos) {
        setCurrentPage(pos);
        if (null != popupWindow) {
            try {
                popupWindow.dismiss();
                popupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // getInt returns 0 when thisAttID is absent, so a missing id becomes attId 0.
        attId = getArguments().getInt("thisAttID");
        parentColumnName = getArguments().getString("theParentColumnName");
    }

    @Override
    public void moveColumn(ArrayList<Column> columns, int fixedCount, Column leftColumn, Column rightColumn) {
        // fixedCount, the side columns and the BoolEvent are updated only when a list is given.
        if (columns != null) {

            this.fixedCount = fixedCount;
            dragGridView.setFixedCount(fixedCount);
            this.rightBarColumn = rightColumn;
            this.leftColumn = leftColumn;
            // Tells BoolEvent subscribers false once the column list has arrived.
            EventBus.getDefault().post(new UserSession.BoolEvent(false));
        }

        this.columns = columns;

        // Only the first 205-style column is recorded: for [A, B(205), C(205)] the index becomes
        // 1.
        for (int i = 0; i < columns.size(); i++) {//找到类型为205的定位栏目
            Column column = columns.get(i);
            if (column != null) {
                if (column.getColumnStyle().equalsIgnoreCase("205")) {
                    specialColumnIndex = i;
                    specialColumn = column;
                    break;
                }
            }
        }
        LogUtil.logInfo(logTag, "locationIndex:" + specialColumnIndex);
        // When a 205-style column exists, the pager is not built here; showSelectedColumns builds
        // it after placing the city column.
        if (specialColumnIndex == -1) {//没有定位栏目
            refreshTitles(columns);
            fragments = createFragments(columns);
            refreshPager();
        }
        // The displayed list is also published on the application as its subscribed columns.
        application.subscribedColumns = columns;//栏目初始化
        if (this.leftColumn != null) {
            // The column's built-in icon shows as a placeholder until the remote phoneIcon loads.
            if (!StringUtils.isBlank(this.leftColumn.phoneIcon)) {//显示左边按钮
                Glide.with(context).load(this.leftColumn.phoneIcon).centerCrop().placeholder(NewsNavigator.getColumnIcon(context, this.leftColumn, false)).priority(Priority.IMMEDIATE).into(homeTopLeftBtn);
            }
            // Which left button shows follows the same nightOpacity split as onFirstUserVisible.
            if (application.appInitializer.nightOpacity == 0) {
                homeTopLeftLayout.setVisibility(View.VISIBLE);
                homeTopLeftBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarLeftBtn.setVisibility(View.VISIBLE);
                columnBarLeftLayout.setVisibility(View.VISIBLE);
            }
        } else {//左侧按钮隐藏
            // INVISIBLE rather than GONE keeps the button's layout space in the toolbar.
            homeTopLeftLayout.setVisibility(View.INVISIBLE);
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftBtn.setVisibility(View.INVISIBLE);
        }
        if (rightBarColumn != null) {
            if (!StringUtils.isBlank(rightBarColumn.phoneIcon)) {
                // The icon is loaded into both right buttons, so whichever one is visible shows
                // it.
                Glide.with(context).load(rightBarColumn.phoneIcon).centerCrop().priority(Priority.IMMEDIATE).into(columnBarRightBtn);
                Glide.with(context).load(rightBarColumn.phoneIcon).centerCrop().priority(Priority.IMMEDIATE).into(homeTopRightBtn);
            }
            if (application.appInitializer.nightOpacity == 0) {
                homeTopRightBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarRightBtn.setVisibility(View.VISIBLE);
            }
        } else {//右侧按钮隐藏
            homeTopRightBtn.setVisibility(View.INVISIBLE);
            columnBarRightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showColumnEditList(ArrayList<Column> columns) {
        // Keeps the reference; the popup grid and its click handler later edit this list.
        this.unselectedColumns = columns;
    }

    @Override
    public void showSelectedColumns(ArrayList<Column> subscribedColumns) {
        this.selectedColumns = subscribedColumns;//1、栏目列表
        // This must run before the rebuild below, because it may replace the 205-style entry in
        // columns.
        applyCityColumn(subscribedColumns);//2、用城市栏目替换定位栏目
        LogUtil.logInfo(logTag, "chosenColumn:" + columns);

        // The rebuild reads columns, set by moveColumn, not subscribedColumns.
        refreshTitles(columns);
        fragments = createFragments(columns);
        refreshPager();
    }

    /**
     * Chooses a city name: the located city, else a default literal, overridden by a manual choice
     * at citySelectedPos. A cached right-side choice wins outright; otherwise the first subscribed
     * column whose name is contained in the city name fills the 205-style slot. Example: a located
     * name "X City" with subscribed names [Y, X] puts X at specialColumnIndex. Nothing is replaced
     * while specialColumnIndex is -1.
     */
    private void applyCityColumn(ArrayList<Column> subscribedColumns) {
        String cityName = application.locationUtil.getCity();//定位城市名字
        if (StringUtils.isBlank(cityName)) {
            cityName = "\u5317\u4eac";//没有位置信息的话，使用默认城市
        }
        // The bound is checked on subscribedColumns, which is the same list selectedColumns holds
        // at this point, so the get stays in range.
        if (citySelectedPos != -1 && citySelectedPos < subscribedColumns.size()) {//手动选择了城市
            cityName = selectedColumns.get(citySelectedPos).getColumnName();
        }
        if (rightCitySelectedPos != -1) {
            // The key carries the site id, so each site keeps its own right-side choice.
            cachedRightColumn = (Column) dataCache.getAsObject("right_column_siteID_" + ReaderApplication.siteId);
        }
        LogUtil.logInfo(className, "cityName:" + cityName);

        // All three are needed: a saved right-side choice, a cached column, and a 205-style slot
        // to fill.
        if (rightCitySelectedPos != -1 && cachedRightColumn != null && specialColumnIndex != -1) {//右侧手动选择了位置
            columns.set(specialColumnIndex, cachedRightColumn);
        } else {
            for (int i = 0; i < subscribedColumns.size(); i++) {
                Column c = subscribedColumns.get(i);
                // The match uses contains, not equals, so a short column name matches a longer
                // located name.
                if (c != null && !StringUtils.isBlank(cityName) && cityName.contains(c.getColumnName()) && specialColumnIndex != -1) {
                    columns.set(specialColumnIndex, c);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds titles in column order. The same list object goes to the pager adapter, so it is
     * cleared in place rather than replaced.
     */
    private void refreshTitles(ArrayList<Column> columns) {
        titles.clear();
        for (Column c : columns) {
            titles.add(c.getColumnName());

        }
        if (titles != null && titles.size() > 0) {
            buildTabItems(titles.size());
            // The first title is also stored on the application as provinceName.
            application.provinceName = titles.get(0);
        }
    }

    /**
     * The first call creates the adapter on the activity's fragment manager; later calls hand it
     * the new lists. The indicator reads fragments.size() and the adapter's titles, so both lists
     * must be rebuilt before this runs.
     */
    private void refreshPager() {
        if (pagerAdapter == null) {
            //顶部栏目adapter
            pagerAdapter = new NewsFragmentPagerAdapter(((HomeActivity) activity).getSupportFragmentManager(), fragments, titles);
            vpNews.setAdapter(pagerAdapter);

        } else {//对栏目更新，同时对界面更新
            pagerAdapter.setData(fragments, titles);
        }
        LogUtil.logInfo(className, className + "--titles--" + titles.toString());
        initIndicator();
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * The first call builds the navigator and binds it to vpNews through ViewPagerHelper, so the
     * title strip follows swipes; later calls only tell it the data changed.
     */
    private void initIndicator() {

        if (commonNavigator == null) {
            mIndicator.setBackgroundColor(Color.WHITE);

            commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The field is read at call time, so a newly assigned fragments list is picked
                    // up on the next notify.
                    return fragments.size();
                }

                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView clipPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                    // Titles come from the adapter, so they follow the titles list given in
                    // refreshPager.
                    clipPagerTitleView.setText(pagerAdapter.getPageTitle(index));
                    clipPagerTitleView.setTextSize(14);
                    clipPagerTitleView.setNormalColor(Color.BLACK);
                    clipPagerTitleView.setSelectedColor(Color.parseColor("#CD2026"));
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tab captures its own index, so tapping a title jumps to that
                            // page.
                            vpNews.setCurrentItem(index);
                        }
                    });
                    return clipPagerTitleView;
                }

                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                    net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                    indicator.setMode(1);
                    indicator.setColors(Color.parseColor("#CD2026"));
                    return indicator;
                }
            });
            mIndicator.setNavigator(commonNavigator);
            net.lucode.hackware.magicindicator.ViewPagerHelper.bind(mIndicator, vpNews);
        } else {
            commonNavigator.notifyDataSetChanged();
        }

    }


    public void setCurrentPage(int pos) {
        // Ignored while vpNews is null, before the views are bound.
        if (vpNews != null) vpNews.setCurrentItem(pos);
    }

    /**
     * Sticky, so a city choice posted before registration still arrives. A fresh scan replaces the
     * first 205-style column rather than using specialColumnIndex. The pager is rebuilt even when
     * nothing was replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void selectedColumnComplete(UserSession.ColumnEvent columnEvent) {//用选中的城市栏目替换定位栏目
        LogUtil.logInfo(logTag, "selectedColumnComplete");

        Column column = columnEvent.column;
        if (columns != null && columns.size() > 0 && column != null) {
            int index = -1;
            for (int i = 0, size = columns.size(); i < size; i++) {
                Column c = columns.get(i);
                if (c != null && c.getColumnStyle().equalsIgnoreCase("205")) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                columns.set(index, column);
            }
        }
        fragments.clear();
        refreshTitles(columns);
        fragments = createFragments(columns);
        refreshPager();
        // Removing the sticky event keeps a later registration from replaying it.
        EventBus.getDefault().removeStickyEvent(columnEvent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the icon rotation, which fillAfter leaves in its final state.
        if (null != newsSubcribe) newsSubcribe.clearAnimation();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page being left gets insertModules if it is a video column list, before
        // currentFragment moves on.
        if (currentFragment != null && currentFragment instanceof NewsVideoColumnListFragment) {
            ((NewsVideoColumnListFragment) currentFragment).insertModules();
        }

        // fragments and columns must share indexes, because the same position reads from both.
        currentFragment = fragments.get(position);
        currentPosition = position;
        ArticleClickStat.getInstance(application).recordColumn(columns.get(position).getFullNodeName());
        EventTracker.getInstance(application).trackPageView(columns.get(position).getColumnId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onColumnsRestored() {

    }

    @Override
    public void onColumnsReset() {

    }

    @Override
    public void onEditCancelled() {

    }

    /**
     * Returns a new list with one fragment per column, in order; callers assign it to fragments
     * after refreshTitles.
     */
    private ArrayList<Fragment> createFragments(ArrayList<Column> columns) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            LogUtil.logInfo(className, className + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            fragments.add(NewsNavigator.createColumnFragment(column, null));
        }
        return fragments;
    }

    //栏目编辑菜单显示
    public void showColumnPopup() {

        // The rotation starts before the early return below, so it runs on every call.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.homecolumnset_clockwiserotate);//图标顺时针旋转
        animation.setFillAfter(true);
        newsSubcribe.startAnimation(animation);


        // Only one popup at a time; the dismiss paths clear popupWindow so the next click can open
        // another.
        if (popupWindow != null) return;
        // 一个自定义的布局，作为显示的内容
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 允许点击外部消失
        popupWindow.setOutsideTouchable(true);
        //显示在popwindow_anchor下方
        popupWindow.showAsDropDown(popwindow_anchor);

        View closeView = popupContentView.findViewById(R.id.closeBar);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // With nightOpacity 0 the close bar gets a fixed height of 100 dp.
        if (application.appInitializer.nightOpacity == 0) {
            int height = CommonUtil.dpToPx(context, 100.0F);
            closeView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // A view keeps a single click listener, so this one takes over from the one set above: a
        // tap dismisses the popup and clears popupWindow.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow) {
                    try {
                        popupWindow.dismiss();
                        popupWindow = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Static field, so the adapter sees the page that is current when the popup opens.
        ColumnDragAdapter.currentPage = getCurrentPosition();
        columnDragAdapter = new ColumnDragAdapter(context, attId, this, fixedCount);
        columnGridAdapter = new ColumnGridAdapter(context);

        // The chosen and unchosen lists go to the drag adapter, and the lower grid and its adapter
        // are attached to it below.
        columnDragAdapter.setColumns(columns, unselectedColumns);//设置栏目adapter
        dragGridView.setAdapters(columnDragAdapter, columnGridAdapter);//设置交换适配器
        columnDragAdapter.setUnselectedAdapter(columnGridAdapter);
        columnDragAdapter.setUnderGridView(unselectedGridView);//备选栏目列表
        dragGridView.setAdapter(columnDragAdapter);


        dragGridView.setOnChangeListener(new DragGridView.DragChangeListener() {
            @Override
            public void onChange(int from, int to) {
                columnsChanged = true;
                // Taken before the swaps move it.
                Column fromItem = columns.get(from);

                if (from < to) {
                    for (int i = from; i < to; i++) {//将后面的栏目依次前移
                        Collections.swap(columns, i, i + 1);
                    }
                } else if (from > to) {

                    for (int i = from; i > to; i--) {
                        Collections.swap(columns, i, i - 1);
                    }
                }
                columns.set(to, fromItem);
                columnDragAdapter.onItemMoved(to);

                ColumnsResponse columnsP = new ColumnsResponse();
                columnsP.columns = new ArrayList<>();
                columnsP.columns.addAll(columns);

                // The key combines attId and the site id, so each parent column on each site keeps
                // its own order.
                dataCache.put("cache_selected_columns_" + attId + "_siteID_" + ReaderApplication.siteId, columnsP);
            }
        });


        columnGridAdapter.setColumns(unselectedColumns);//未选中列表
        unselectedGridView.setAdapter(columnGridAdapter);
        unselectedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//未选列表的点击

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                columnsChanged = true;
                int itemIndex = position;
                boolean isbDoubleTop = false;//已选栏目中是否已有同名栏目
                if (unselectedColumns.size() > 1 && unselectedColumns.get(0).getColumnId() == -1) {
                    itemIndex++;
                }
                Column item = unselectedColumns.get(itemIndex);//拿到点击的栏目
                // Duplicates are judged by name, not id. A duplicate leaves the candidates without
                // being added to the chosen list.
                for (Column l : columns) {//和已选栏目对比，看是否重复
                    if (l.getColumnName().equals(item.getColumnName()))
                        isbDoubleTop = true;
                }
                if (!isbDoubleTop) {//不重复才添加
                    columns.add(item);
                }
                unselectedColumns.remove(itemIndex);//将备选栏目移除本次栏目
                columnDragAdapter.notifyDataSetChanged();
                columnGridAdapter.notifyDataSetChanged();

                ColumnsResponse columnsP = new ColumnsResponse();
                columnsP.columns = new ArrayList<>();
                columnsP.columns.addAll(columns);
                // Both lists are saved on every tap, under keys scoped by attId and the site id.
                dataCache.put("cache_selected_columns_" + attId + "_siteID_" + ReaderApplication.siteId, columnsP);

                ColumnsResponse columnsP2 = new ColumnsResponse();
                columnsP2.columns = new ArrayList<>();
                columnsP2.columns.addAll(unselectedColumns);
                dataCache.put("cache_unselected_columns_" + attId + "_siteID_" + ReaderApplication.siteId, columnsP2);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (columnsChanged) {
                    columnsChanged = false;
                    fragments.clear();
                    refreshTitles(columns);
                    fragments = createFragments(columns);
                    refreshTitles(columns);
                    refreshPager();
                }
                // Static flag on the adapter class, reset whether or not anything changed.
                ColumnDragAdapter.isEditing = false;

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.homecolumnset_anticlockwiserotate);//图标逆时针旋转
                animation.setFillAfter(true);
                newsSubcribe.startAnimation(animation);
                popupWindow = null;
            }
        });


    }

    @OnClick({R.id.rl_news_subcribe, R.id.home_column_left, R.id.home_column_right, R.id.home_top_left, R.id.home_top_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_top_left:
            case R.id.home_column_left:
                //左侧按钮
                if (leftPanelOpen) {
                    EventBus.getDefault().post(new UserSession.FlagResult(true));
                    leftPanelOpen = false;
                } else {
                    EventBus.getDefault().post(new UserSession.FlagResult(false));
                    leftPanelOpen = true;
                }
                break;
            case R.id.home_top_right:
            case R.id.home_column_right:
                // Does nothing until a right column has been reported.
                if (rightBarColumn != null) {
                    NewsNavigator.openColumn(context, rightBarColumn, application);//打开右侧栏目
                }
                break;
            case R.id.rl_news_subcribe:
                try {
                    // Skips opening a popup on a finishing activity; the cast requires context to
                    // be an Activity.
                    if (null == context || ((Activity) context).isFinishing()) {
                        return;
                    }
                    showColumnPopup();
                    // The new-column dot is hidden once the editor opens.
                    columnRedDot.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void setColumnsChanged(boolean changed) {
        // Lets the drag adapter mark edits, so the dismiss listener rebuilds the pager.
        this.columnsChanged = changed;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Holds a title with two colors; buildTabItems gives both colors the same value.
     */
    private class TabItem {
        private final CharSequence title;
        private final int normalColor;
        private final int selectedColor;

        TabItem(CharSequence title, int normalColor, int selectedColor) {
            this.title = title;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

    }

    /**
     * Cycles five column colors by index. With size 7, i 5 and 6 take colors 0 and 1.
     */
    private void buildTabItems(int size) {
        int color = R.color.white;
        for (int i = 0; i < size; i++) {
            int c = i >= 5 ? i % 5 : i;
            switch (c) {
                case 0:
                    color = R.color.columncolor0;
                    break;
                case 1:
                    color = R.color.columncolor1;
                    break;
                case 2:
                    color = R.color.columncolor2;
                    break;
                case 3:
                    color = R.color.columncolor3;
                    break;
                case 4:
                    color = R.color.columncolor4;
                    break;
            }
            // Each title becomes one TabItem, with the color resource resolved to a color value.
            tabItems.add(new TabItem(titles.get(i), getResources().getColor(color), getResources().getColor(color)));
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event) {
        // Only type 2 events reapply the application typeface, to the column bar and the popup
        // content.
        if (event.type == 2) {
            if (column_bar_layout != null)
                LayoutUtils.applyTypeface(context, column_bar_layout, application.getTypeface());
            if (popupContentView != null)
                LayoutUtils.applyTypeface(context, popupContentView, application.getTypeface());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newColumnRedDotNotifaction(EventMessage.RedDot redDot) {
        // Only red-dot events for this fragment's attId show the dot; opening the popup hides it
        // again.
        if (attId == redDot.id)
            columnRedDot.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void refreshRedDoc(UserSession.LoginEvent loginEvent){
        // On each login event, both left red dots follow AlbumLauncher.hasNewContent for
        // leftColumn.
        if (AlbumLauncher.hasNewContent(leftColumn ,(ReaderApplication) context.getApplicationContext())) {
            homeColumnLeftReddoc.setVisibility(View.VISIBLE);
            homeTopLeftReddoc.setVisibility(View.VISIBLE);
        }else {
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        }

    }
}
