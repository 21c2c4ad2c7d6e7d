/*
 * Shows customized news categories as an expandable list. Each CustomizedNewsBean is a group row
 * with an arrow, and a group with a non-empty sub-list has exactly one child: a nested
 * ChildListView backed by a new ChildNewsExpandableAdapter over that sub-list. Clicking a row in
 * the nested list toggles its im_lines flag. The first time a row opens, its sub-columns are
 * loaded through MemberCenterService and stored on the bean before the nested list is redrawn. The
 * nested list measures itself to the height of all its rows, so it sits inside the outer list
 * without scrolling on its own.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.ChildNewsBean;
import com.galvovex.product.memberCenter.beans.ChildSonNewsBean;
import com.galvovex.product.memberCenter.beans.CustomizedNewsBean;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.ui.fragments.CustomizedNewsFragmentXz;
import com.galvovex.product.util.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Filled from the list returned by StringUtils2.deepCopy in updateNews rather than the
     * caller's list, so flags set by the nested adapters land on the returned beans.
     */
    private List<CustomizedNewsBean> newsList = new ArrayList<>();
    private ChildNewsExpandableAdapter childAdapter;
    private CustomizedNewsFragmentXz fragment;

    public NewsExpandableAdapter(Context context, List<CustomizedNewsBean> newsList, CustomizedNewsFragmentXz fragment) {
        this.context = context;
        this.fragment = fragment;
        updateNews(newsList);
    }

    /**
     * Description:更新数据源
     */
    public void updateNews(List<CustomizedNewsBean> newsList){
        try {
            // The copy is taken before the null/empty check, and a null or empty list then returns
            // without touching the rows. An IOException or ClassNotFoundException from the copy is
            // printed, and the old rows are kept.
            List<CustomizedNewsBean> newList = StringUtils2.deepCopy(newsList);
            if (newsList == null || newsList.size() <=0)
                return;
            this.newsList.clear();
            this.newsList.addAll(newList);
            notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return newsList.size()>0 ? newsList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChildNewsBean> list = newsList.get(groupPosition).getList();
        if(list != null && list.size() > 0){
            // There is one child per group, not one per sub-item, because that single child view
            // holds the whole sub-list as a nested list.
            return 1;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return newsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<ChildNewsBean> list = newsList.get(groupPosition).getList();
        if(list != null && list.size() > 0){
            // childPosition is only ever 0 here, so this returns the first ChildNewsBean even
            // though the child view shows all of them.
            return list.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids stay unique while a group has fewer than 1000 children. With one child per group,
        // group 2 gets 2000 and group 3 gets 3000.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = LayoutInflater.from(context).inflate(R.layout.item_one_news,parent,false);
        NewsViewHolder groupViewHolder = new NewsViewHolder();
        groupView.setTag(groupViewHolder);
        groupViewHolder.nameView = (TextView) groupView.findViewById(R.id.item_news_name);
        groupViewHolder.imageView = (ImageView) groupView.findViewById(R.id.item_news_im);
        if (newsList != null && newsList.size() > 0){
            CustomizedNewsBean groupBean = newsList.get(groupPosition);
            if(!TextUtils.isEmpty(groupBean.getName())){
                groupViewHolder.nameView.setText(groupBean.getName());
            }
            // im_lines false shows the down arrow and true shows the up arrow.
            if (!groupBean.isIm_lines()) {//如果是向下的三角
                groupViewHolder.imageView.setBackgroundResource(R.drawable.item_news_down);
            } else {
                groupViewHolder.imageView.setBackgroundResource(R.drawable.item_news_up);
            }
        }
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildListView expandableListView =(ChildListView) convertView;
        // The value cast from convertView is overwritten at once, so a new ChildListView and a new
        // adapter are built on every call.
        expandableListView = new ChildListView(context);
        expandableListView.setDividerHeight(0);
        CustomizedNewsBean childBean = newsList.get(groupPosition);
        if (childBean.getList() == null || childBean.getList().size() <= 0)
            return expandableListView;
        final List<ChildNewsBean> sonList = childBean.getList();
        // childAdapter is a single field replaced on every call. The click listener uses the
        // adapter created in this call.
        final ChildNewsExpandableAdapter sonAdapter = new ChildNewsExpandableAdapter(context,sonList);
        childAdapter = sonAdapter;
        expandableListView.setAdapter(sonAdapter);
        expandableListView.setGroupIndicator(null);
        /**
         * 所需参数：订阅视图对应的数据源、对应订阅视图
         */
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // sonList holds the same beans the nested adapter draws, so setting im_lines here
                // changes which arrow that adapter's getGroupView shows.
                if(parent.isGroupExpanded(groupPosition)){
                    //如果当前栏目已经展开，标记为收起
                    sonList.get(groupPosition).setIm_lines(false);
                    sonAdapter.updateChildren(sonList);
                }else {
                    //加载子栏目列表
                    try {
                        final ChildNewsBean newsBean = sonList.get(groupPosition);
                        newsBean.setIm_lines(true);
                        List<ChildSonNewsBean> trueOrFalseList = newsBean.getList();
                        // Sub-columns are loaded only once per bean; a list that is already filled
                        // is just redrawn.
                        if (trueOrFalseList != null && trueOrFalseList.size() >= 1) {
                            sonAdapter.notifyDataSetChanged();
                        } else {
                            ResultCallback callback = new ResultCallback<List>() {
                                @Override
                                public void onSuccess(List result) {
                                    // Each Column becomes a ChildSonNewsBean with its name, its id
                                    // as a String, and a follow flag from whether the application
                                    // counts it as subscribed. An empty result leaves the bean
                                    // without a sub-list, so the group opens with no rows.
                                    if (result.size()>0){
                                        List<ChildSonNewsBean> listSonSonNews = new ArrayList<>();
                                        for (int i = 0; i < result.size(); i++) {
                                            Column itemSon = (Column) result.get(i);
                                            ChildSonNewsBean bean = new ChildSonNewsBean();
                                            bean.setName(itemSon.getColumnName());
                                            bean.setFollow(ReaderApplication.getInstance().isColumnSubscribed(itemSon));
                                            bean.setId(String.valueOf(itemSon.columnId));
                                            listSonSonNews.add(bean);
                                        }
                                        newsBean.setList(listSonSonNews);
                                        sonAdapter.updateChildren(sonList);
                                        sonAdapter.notifyDataSetChanged();
                                    }
                                }
                                @Override
                                public void onFail(List error) {

                                }

                                @Override
                                public void onStart() {

                                }
                            };
                            MemberCenterService.getInstance().loadColumns(0, String.valueOf(newsBean.getId()), "0", callback);
                        }
                    }catch (Exception e){
                        // Exceptions thrown while starting the load are logged, and the click
                        // still returns false below.
                        Log.d("NewsAdapter", e.getMessage());
                    }
                }
                // Returning false lets ExpandableListView carry out its own expand or collapse
                // after this handler runs.
                return false;
            }
        });
        return expandableListView;
    }

    public class ChildListView extends ExpandableListView{


        public ChildListView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
            // largest size it can carry. Measuring AT_MOST that size makes the list as tall as all
            // its rows, so the outer list shows every nested row without inner scrolling.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec,expandSpec);
        }
    }

    class NewsViewHolder{
        TextView nameView;
        ImageView imageView;
    }
}
