/*
 * Builds a three-level column tree by chaining presenter requests. Each request is aimed by
 * presenter.columnId, and each reply comes back through appendData. The first reply lists the top
 * columns. One request per top column then fetches its sub-columns. Next the groups and the flat
 * childList are built, and one request per child fetches that child's own sub-columns. The adapter
 * is shown only after the final reply. The cursors currentColumn and currentChild record which
 * stage the next reply belongs to.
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
import com.galvovex.product.memberCenter.adapter.CustomizedNewsAdapter;
import com.galvovex.product.memberCenter.presenter.CustomizedNewsPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.ChildNewsBean;
import com.galvovex.product.memberCenter.beans.ChildSonChildNewsBean;
import com.galvovex.product.memberCenter.beans.ChildSonNewsBean;
import com.galvovex.product.memberCenter.beans.CustomizedNewsBean;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.view.ChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class CustomizedNewsFragment extends BaseLazyFragment implements MemberCenterView, ChildClickListener {

    @Bind(R.id.fragment_news_ell)
    ExpandableListView fragment_news_ell;
    private CustomizedNewsAdapter adapter;          // ExpandableListView适配器
    /**
     * The same list is given to the adapter. It is filled only when the tree is built.
     */
    private List<CustomizedNewsBean> groups = new ArrayList<>();
    private List<ChildSonChildNewsBean> childSonChildList;
    /**
     * The top-level columns from the first reply, walked in order by currentColumn.
     */
    List<Column> columns;


    private CustomizedNewsPresenter presenter;

    public Account account;
    public ReaderApplication app = null;
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.instance);

    /**
     * A non-null currentColumn means the next reply holds that column's sub-columns. A non-null
     * currentChild means the next reply holds that child's sub-columns.
     */
    Column currentColumn = null;
    ChildNewsBean currentChild = null;
    /**
     * Every second-level child in tree order: all of the first group's children, then the second
     * group's, and so on. This fixes the order of the last round of requests.
     */
    List<ChildNewsBean> childList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app == null) {
            app = (ReaderApplication) activity.getApplication();
        }
        String account_str = cache.getString("login_siteID_" + ReaderApplication.siteId);
        Log.i(tag, tag + "-BaseFragment-account_str-" + account_str);
        if (null != account_str && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new CustomizedNewsPresenter(context, this, app);
        // The cursors and lists are reset so the first reply, requested with an empty column id,
        // is treated as the top-level list.
        presenter.columnId = "";
        currentColumn = null;
        currentChild = null;
        childList.clear();
        groups.clear();
        presenter.start();
        presenter.refresh();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmptyView() {
        System.out.println();
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void readArguments(Bundle arguments) {

    }

    @Override
    protected void onPreload() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViewsAndEvents() {

        adapter = new CustomizedNewsAdapter(getActivity(), groups, this);
        fragment_news_ell.setAdapter(adapter);
        // A null indicator removes the default expand arrow from group rows.
        fragment_news_ell.setGroupIndicator(null);
        fragment_news_ell.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // isGroupExpanded still reports the state before the click, so an expanded group
                // is about to collapse and gets im_lines false.
                if (parent.isGroupExpanded(groupPosition)) {
                    Log.d("LogUtils", "关" + parent.isGroupExpanded(groupPosition));
                    groups.get(groupPosition).setIm_lines(false);
                    adapter.setNews(groups);
                } else {
                    groups.get(groupPosition).setIm_lines(true);
                    adapter.setNews(groups);
                    Log.d("LogUtils", "开" + parent.isGroupExpanded(groupPosition));
                }
                return false;
            }
        });
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void onItemClick(int groupPosition, View view, int childPosition, int follow, int type, int isSub) {
        System.out.println();
    }

    @Override
    public void replaceData(List list) {
        System.out.println();
    }

    // Columns are requested one after another: each result fills the current item and triggers the next request.
    @Override
    public void appendData(List columns) {
        // Third stage: the reply holds the sub-columns of currentChild.
        if (currentChild != null && childList.size() > 0) {
            List<ChildSonChildNewsBean> temp = new ArrayList<>();

            // A null reply leaves the child's list unchanged, but the walk still moves on.
            if (columns != null) {
                for (int i = 0; i < columns.size(); i++) {
                    Column col = (Column) columns.get(i);
                    ChildSonChildNewsBean onenews = new ChildSonChildNewsBean();
                    onenews.setName(col.getColumnName());
                    onenews.setFollow(false);
                    onenews.setId(String.valueOf(col.columnId));
                    temp.add(onenews);
                }
                // Only a non-empty reply is stored, wrapped in a single ChildSonNewsBean that
                // replaces the child's list.
                if (temp.size() > 0) {
                    ChildSonNewsBean ssb = new ChildSonNewsBean();
                    ssb.setList(temp);
                    ArrayList<ChildSonNewsBean> list1 = new ArrayList<>();
                    list1.add(ssb);
                    currentChild.setList(list1);
                }

            }


            if (childList != null) {
                int index = childList.indexOf(currentChild);

                // For example, with three children, replies for positions 0 and 1 request the next
                // child, and the reply for position 2 shows the finished tree.
                if (index != (childList.size() - 1)) {
                    currentChild = childList.get(childList.indexOf(currentChild) + 1);
                    presenter.columnId = String.valueOf(currentChild.getId());
                    presenter.refresh();
                } else {
                    adapter.setNews(groups);
                    adapter.notifyDataSetChanged();
                }

            }

        } else if (currentColumn != null) {
            // Second stage: the reply is stored as currentColumn's sub-columns, even when it is
            // null.
            currentColumn.setSubColumnList(columns);
            if (this.columns != null) {
                int index = this.columns.indexOf(currentColumn);

                // For example, with top columns A, B and C, B's reply requests C, and C's reply
                // builds the tree.
                if (index != (this.columns.size() - 1)) {
                    currentColumn = this.columns.get(this.columns.indexOf(currentColumn) + 1);
                    presenter.columnId = String.valueOf(currentColumn.columnId);
                    presenter.refresh();
                } else {


//                    构建树形结构
//                    使用嵌套循环
                    for (int i = 0; i < this.columns.size(); i++) {
                        Column leafObject = this.columns.get(i);

                        CustomizedNewsBean group = new CustomizedNewsBean();
                        group.setName(leafObject.getColumnName());
                        group.setIm_lines(false);
                        ArrayList<ChildNewsBean> tempChildren = new ArrayList<>();
                        if (leafObject.getSubColumnList() != null) {
                            for (int j = 0; j < leafObject.getSubColumnList().size(); j++) {
                                Column child = (Column) leafObject.getSubColumnList().get(j);
                                ChildNewsBean cnb = new ChildNewsBean();
                                cnb.setName(child.getColumnName());//childColumnName
                                cnb.setId(child.getColumnId());//childColumnId
                                cnb.setFollow(false);


                                tempChildren.add(cnb);
                                // Children gather in childList in tree order, across all groups.
                                childList.add(cnb);
                            }
                        }
                        group.setList(tempChildren);
                        groups.add(group);
                    }
                    // With no second-level children, the tree is shown at once. Otherwise
                    // currentChild is set to the first child, so the next reply takes the first
                    // branch.
                    if (childList != null && childList.size() > 0) {
                        currentColumn = null;
                        currentChild = childList.get(0);
                        presenter.columnId = String.valueOf(currentChild.getId());
                        presenter.refresh();
                    } else {
                        adapter.setNews(groups);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // First stage: the reply is the top-level list. It must hold at least one column,
            // since get(0) is read without a size check. A null reply ends the chain without
            // updating the adapter.
            this.columns = columns;
            if (this.columns != null) {
                currentColumn = this.columns.get(0);
                presenter.columnId = String.valueOf(currentColumn.columnId);
                presenter.refresh();
            }

        }

    }
}
