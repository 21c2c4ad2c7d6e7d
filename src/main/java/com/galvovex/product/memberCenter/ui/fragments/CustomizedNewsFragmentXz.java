/*
 * Shows news categories as a two-level expandable list. onCreate rebuilds the logged-in account
 * from a cached string, and onViewCreated creates the presenter, clears the selection, asks for
 * the top-level and custom columns, and starts a discovery loader when the app is upgraded.
 * initViewsAndEvents binds an adapter over groupBeans and installs a group click handler that
 * fetches a group's children the first time it is opened. showColumns fills the selected child,
 * the selected group, or else rebuilds the top-level groups. groupBeans is shared by the adapter,
 * the click handler and showColumns, and each change is pushed with adapter.updateNews.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseLazyFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.discovery.presenter.DiscoveryDataLoader;
import com.galvovex.product.discovery.view.ColumnListView;
import com.galvovex.product.memberCenter.adapter.NewsExpandableAdapter;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.presenter.CustomizedNewsPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.ChildNewsBean;
import com.galvovex.product.memberCenter.beans.ChildSonNewsBean;
import com.galvovex.product.memberCenter.beans.CustomizedNewsBean;
import com.galvovex.product.memberCenter.view.MemberCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 自定义我的分类
 */
public class CustomizedNewsFragmentXz extends BaseLazyFragment implements ColumnListView, MemberCenterView {

    /**
     * Taken from the activity in onCreate, or again in onViewCreated if still null; supplies the
     * upgrade flag, the user id, subscription checks and the shared column list.
     */
    public ReaderApplication app = null;
    /**
     * Resolved from the application's static instance when the fragment is constructed; onCreate
     * reads the cached login string from it.
     */
    public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication
            .instance);
    /**
     * Stays null when no non-blank login string is cached for the current site; onViewCreated then
     * uses uid "0".
     */
    public Account account;
    @Bind(R.id.fragment_news_ell)
    ExpandableListView fragment_news_ell;
    private List<CustomizedNewsBean> customBeans;
    private NewsExpandableAdapter adapter;
    /**
     * Position of the last clicked group, -1 when none; showColumns sets it back to -1 whenever it
     * rebuilds the groups, because old positions no longer apply.
     */
    private int selectedGroupIndex = -1;
    Column column = null;
    ChildNewsBean childBean = null;
    List<ChildNewsBean> childBeans = new ArrayList<>();
    /**
     * This same list object is handed to the adapter, so changes made in place show once
     * updateNews is called.
     */
    private List<CustomizedNewsBean> groupBeans= new ArrayList<>(); // 一级菜单集合
    /**
     * Created in onViewCreated; its columnId is "" for the top level and a group's column id while
     * that group's children are being loaded.
     */
    private CustomizedNewsPresenter presenter;
    private CustomizedNewsBean selectedGroup = null;   //记录一级菜单
    private ChildNewsBean selectedChild = null;  //记录二级菜单
    /**
     * Only created when app.isUpgraded is true.
     */
    private DiscoveryDataLoader dataLoader;

    public CustomizedNewsFragmentXz() {
        customBeans = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app == null) {
            app = (ReaderApplication) activity.getApplication();
        }
        // The key depends on the site, e.g. siteId 3 reads "login_siteID_3".
        String account_str = cacheManager.getAsString("login_siteID_" + ReaderApplication.siteId);
        Log.i(TAG, TAG + "-BaseFragment-account_str-" + account_str);
        // A null, empty or whitespace-only string such as "  " leaves account null.
        if (null != account_str && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (app == null) {
            app = (ReaderApplication) activity.getApplication();
        }
        presenter = new CustomizedNewsPresenter(context, this, app);

        presenter.columnId ="";//保证查询的是 一级分类
        // selectedGroup and selectedChild are cleared here, so showColumns treats this result
        // as the first-level list.
        selectedGroup = null;
        selectedChild = null;
        // Both loads start only after the selection is cleared.
        presenter.loadColumns();
        presenter.loadCustomColumns();
        // uid stays "0" unless both an account and its member are present.
        String uid = "0";
        if(account!=null) {
            Account.MemberEntity member= account.getMember();
            if(member!=null){
                uid = member.getUid();
                member.getNickname();
            }
        }

        if (app.isUpgraded) {
            // The discovery loader gets the fragment as its view, plus the app's other-user id and
            // the uid worked out above.
            dataLoader = new DiscoveryDataLoader(context, this, 0, app.userOtherId,uid,app);
            dataLoader.load();
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void initViewsAndEvents() {

        // The adapter is built over groupBeans itself, and showColumns calls it, so this method
        // has to run before first-level columns reach showColumns.
        adapter = new NewsExpandableAdapter(getActivity(), groupBeans, this);

        fragment_news_ell.setAdapter(adapter);
        // Hides the list's default expand indicator.
        fragment_news_ell.setGroupIndicator(null);
        //一级菜单 点击事件
        fragment_news_ell.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {

                // The previously clicked group loses its line flag and its children, so opening it
                // again fetches fresh children. Example: click group 2, then group 5: group 2's
                // list becomes null, and a later click on group 2 reloads it.
                if (selectedGroupIndex > -1) {
                    groupBeans.get(selectedGroupIndex).setIm_lines(false);
                    groupBeans.get(selectedGroupIndex).setList(null);
                }
                Log.d("guanzhu","groupPosition================="+groupPosition);
                Log.d("guanzhu","oldGroupPostion================="+selectedGroupIndex);

                selectedGroupIndex = groupPosition;

                // A click on an expanded group collapses it, so only its flag is cleared.
                if (parent.isGroupExpanded(groupPosition)) {
                    Log.d("LogUtils", "关" + parent.isGroupExpanded(groupPosition));
                    groupBeans.get(groupPosition).setIm_lines(false);
                    adapter.updateNews(groupBeans);
                } else {

                    final CustomizedNewsBean group = groupBeans.get(groupPosition);
                    Log.d("guanzhu","================="+group.getName());
                    group.setIm_lines(true);
                    List<ChildNewsBean> list = group.getList();
                    // Children are requested only when the group has none cached.
                    if(list==null||list.size()<1){
                        selectedGroup = group;
                        selectedChild=null;
                        // The presenter's columnId follows the group being opened.
                        presenter.columnId=group.getColumnId();
                        //点开查看子列表菜单
                        ResultCallback<List> callBack = new ResultCallback<List>() {
                            @Override
                            public void onSuccess(List list) {
                                ArrayList<ChildNewsBean> childAlist = new ArrayList<>();
                                // Each Column becomes a ChildNewsBean carrying its name, id, the
                                // app's subscription state and its sub-column flag.
                                if (group.getList() == null || group.getList().size() <= 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Column column = (Column) list.get(i);
                                        ChildNewsBean childBean = new ChildNewsBean();
                                        childBean.setName(column.getColumnName());
                                        childBean.setId(column.getColumnId());
                                        childBean.setFollow(app.isColumnSubscribed(column));
                                        childBean.hasSubColunm = column.hasSubColunm;
                                        childAlist.add(childBean);
                                    }
                                }
                                // The result is stored on the captured group, not on
                                // selectedGroup, so a later click that changes the selection does
                                // not move where these children land.
                                group.setList(childAlist);
                                Log.d("guanzhu", "返回============" + childAlist.size());
                                adapter.updateNews(groupBeans);
                                adapter.notifyDataSetChanged();
                            }

                            // Failures are ignored: the group keeps no children and is requested
                            // again the next time it is expanded.
                            @Override
                            public void onFail(List list) {
                            }

                            @Override
                            public void onStart() {
                            }
                        };

                        //根据 分类id ，拿到下面的子类
                        MemberCenterService.getInstance().loadColumns(0, String.valueOf(selectedGroup.getColumnId()), "0", callBack);

                    }
                    // Pushes the flag change at once, before any children arrive.
                    adapter.updateNews(groupBeans);
                    Log.d("LogUtils", "开" + parent.isGroupExpanded(groupPosition));
                }

                // Returning false leaves the expand or collapse itself to ExpandableListView.
                return false;
            }
        });

    }

    /**
     * 填充选中的二级或一级菜单的子项，未选中时生成一级菜单
     *
     * @param columns
     */
    @Override
    public void showColumns(List columns) {
        // The selection decides the target: a selected child takes precedence over a selected
        // group, and with neither set the result becomes the top-level groups.
        if(selectedChild!=null){
            // A null or empty result leaves the selected child's or group's current list as it is.
            if(columns!=null&&columns.size()>0){
                ArrayList<ChildSonNewsBean> subCloumnList = new ArrayList<>();
                for(int i = 0; i<columns.size();i++){
                    Column column = (Column)columns.get(i);
                    ChildSonNewsBean subColumn = new ChildSonNewsBean();
                    subColumn.setName(column.getColumnName());
                    subColumn.setFollow(false);
                    // Sub-columns always start unfollowed here, while the click handler's children
                    // ask the app for their subscription state.
                    subColumn.setId(String.valueOf(column.columnId));
                    subCloumnList.add(subColumn);
                }
                selectedChild.setList(subCloumnList);
            }

        }else if(selectedGroup!=null){
            if(columns!=null&&columns.size()>0){
                ArrayList<ChildNewsBean> cloumnList = new ArrayList<>();
                for(int i = 0; i<columns.size();i++){
                    Column column = (Column)columns.get(i);
                    ChildNewsBean subColumn = new ChildNewsBean();
                    subColumn.setName(column.getColumnName());
                    subColumn.setId(column.getColumnId());
                    subColumn.setFollow(false);
                    cloumnList.add(subColumn);
                    subColumn.hasSubColunm=column.hasSubColunm;
                }
                selectedGroup.setList(cloumnList);
            }
        }else{
            // This branch iterates columns directly, so it expects a non-null list.
            List<Column> columns2 = new ArrayList();
            for (Column column2 : (List<Column>) columns) {
                // Columns with the hot style index, and the two columns with the fixed names
                // below, are left out of the groups.
                if (column2.getColumnStyleIndex() != Column.TYPE_COLUMN_HOT&&
                        !column2.getColumnName().equals("快报")&&
                        !column2.getColumnName().equals("最新")) {
                    columns2.add(column2);
                }
            }
            // If every column is filtered out, the existing groups stay as they are.
            if (0 < columns2.size()) {
                groupBeans.clear();
                selectedGroupIndex = -1;
                for(int i = 0; i< columns2.size();i++){
                    Column column = columns2.get(i);
                    CustomizedNewsBean groupBean = new CustomizedNewsBean();
                    groupBean.setName(column.getColumnName());
                    groupBean.setIm_lines(false);
                    groupBean.setList(null);
                    // The numeric column id is stored as a string through concatenation.
                    groupBean.setColumnId(""+column.getColumnId());
                    // Existing groups are cleared first, so a repeated first-level result
                    // replaces them.
                    groupBeans.add(groupBean);
                }
                adapter.updateNews(groupBeans);
            }

        }

    }

    @Override
    public void onListLoaded(List list) {
        System.out.println();
    }

    @Override
    public void onRefreshFinished() {
        System.out.println();
    }

    @Override
    public void saveColumns(ArrayList<Column> columns) {
        // Replaces the app's shared column list with this list object.
        app.columnList = columns;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onLoadFailed(String error) {

    }
}
