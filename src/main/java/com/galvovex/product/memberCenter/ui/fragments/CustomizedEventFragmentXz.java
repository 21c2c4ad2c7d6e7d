/*
 * Shows topic groups as an expandable list, with the first group opened. onCreate loads the cached
 * account for the current site. onViewCreated creates the presenter and refreshes it straight
 * away, and loadData does nothing. Results reach appendData, which turns TopicGroupBean entries
 * into CustomizedEventBean groups with ChildEventBean children. It adds them to the groups list
 * shared with the adapter, then expands group 0. A group click updates im_lines to match each
 * group's expanded state.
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
import com.galvovex.product.bean.TopicBean;
import com.galvovex.product.bean.TopicGroupBean;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.adapter.CustomizedEventAdapter;
import com.galvovex.product.memberCenter.presenter.CustomizedEventPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.ChildEventBean;
import com.galvovex.product.memberCenter.beans.CustomizedEventBean;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.view.ChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class CustomizedEventFragmentXz extends BaseLazyFragment implements MemberCenterView, ChildClickListener {

    @Bind(R.id.fragment_event_ell)
    ExpandableListView fragment_event_ell;
    CustomizedEventAdapter eventAdapter;
    /**
     * The same instance is handed to the adapter. initViewsAndEvents clears it, and appendData
     * adds to it.
     */
    private ArrayList<CustomizedEventBean> groups = new ArrayList<>();


    private CustomizedEventPresenter presenter;

    public Account account;
    public ReaderApplication app = null;
    /**
     * Fetched during field initialization, so ReaderApplication.instance has to exist before this
     * fragment is constructed.
     */
    public CacheManager cache = CacheManager.getInstance(ReaderApplication.instance);
    private TopicGroupBean topicGroupBea=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app == null) {
            app = (ReaderApplication) activity.getApplication();
        }
        // The cache key is per site. For example, siteId 3 gives "login_siteID_3". A blank or
        // missing value leaves account null.
        String account_str = cache.getString("login_siteID_" + ReaderApplication.siteId);
        Log.i(tag, tag + "-BaseFragment-account_str-" + account_str);
        if (null != account_str && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created only after super.onViewCreated has returned, and this fragment
        // becomes its view, so results arrive in appendData.
        presenter = new CustomizedEventPresenter(context, this, ReaderApplication.getInstance());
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
    public void showMessage(String msg) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void replaceData(List list) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event;
    }

    @Override
    protected void readArguments(Bundle arguments) {
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    protected void onPreload() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViewsAndEvents() {

        // Clearing first means a rebuilt view starts with an empty list, not the groups from an
        // earlier load.
        groups.clear();
        eventAdapter = new CustomizedEventAdapter(getActivity(), groups);
        fragment_event_ell.setAdapter(eventAdapter);
        fragment_event_ell.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // isGroupExpanded still reports the state before the click. So an expanded group
                // is about to collapse and gets im_lines false.
                if (parent.isGroupExpanded(groupPosition)) {
                    Log.d("LogUtils", "关" + parent.isGroupExpanded(groupPosition));
                    groups.get(groupPosition).setIm_lines(false);
                    eventAdapter.setEvents(groups);
                } else {
                    groups.get(groupPosition).setIm_lines(true);
                    eventAdapter.setEvents(groups);
                    Log.d("LogUtils", "开" + parent.isGroupExpanded(groupPosition));
                }
                // Returning false lets the ExpandableListView do its own expand or collapse.
                return false;
            }
        });
    }

    @Override
    public void onItemClick(int groupPosition, View view, int childPosition, int follow, int type, int isSub) {
    }

    @Override
    public void appendData(List groupStr) {
        for (int i = 0; i < groupStr.size(); i++) {
            // Every element must be a TopicGroupBean, or the cast throws ClassCastException.
            TopicGroupBean groupBean = (TopicGroupBean) groupStr.get(i);
            CustomizedEventBean group = new CustomizedEventBean();
            group.setName(groupBean.getTopicGroupName());
            // Only the first group of this call has its flag set to true. The flag of the other
            // groups is not set here.
            if (i==0) {
                group.setIm_lines(true);
            }
            ArrayList<ChildEventBean> childlist = new ArrayList<>();
            for (int j = 0; j < groupBean.getTopics().size(); j++) {

                TopicBean child = (TopicBean) groupBean.getTopics().get(j);
                ChildEventBean childEvent = new ChildEventBean();
                childEvent.setName(child.getTitle());
                childEvent.setId(child.getTopicID());
                // The time is set only when a publish time exists.
                if (!StringUtils2.isEmpty(child.getPublishtime())) {
                    childEvent.setTime(DateUtils.formatTime(child.getPublishtime()));
                }
                childlist.add(childEvent);
            }
            group.setList(childlist);
            groups.add(group);
        }
        eventAdapter.setEvents(groups);
        eventAdapter.notifyDataSetChanged();
         // Expands position 0 of the whole groups list. This matches the i == 0 flag when groups
         // was empty before this call.
         fragment_event_ell.expandGroup(0);
    }

}
