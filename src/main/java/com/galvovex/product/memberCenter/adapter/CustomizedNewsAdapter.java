/*
 * Feeds a three-level list of news columns that the user can follow. Each group row names a
 * category. Each child row shows a column with a follow button and holds its own
 * ExpandableListView, backed by a ChildSonNewsAdapter, for the column's sub-items. Taps on the
 * button go to subscribe or unsubscribe, which post to globalAddress plus "topicSub" or
 * "topicSubCancel" through SubscribeNewsRepository. On a reply of exactly "true" they switch the
 * button, the bean's follow flag and the application's shared columnList. Each nested adapter is
 * handed this adapter as its ChildClickListener, and markChildFollowed writes a follow flag into
 * both the nested list and this adapter's own copy.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.model.SubscribeService;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.ChildNewsBean;
import com.galvovex.product.memberCenter.beans.ChildSonNewsBean;
import com.galvovex.product.memberCenter.beans.CustomizedNewsBean;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.view.ChildClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomizedNewsAdapter extends BaseExpandableListAdapter implements ChildClickListener {

    private Context context;
    /**
     * Rows shown by the list. It is created once in the constructor and then only cleared and
     * refilled.
     */
    private List<CustomizedNewsBean> news;
    private ChildSonNewsAdapter childAdapter;
    private ChildClickListener listener;
    /**
     * Both fields are set to the group position of the child row bound most recently.
     */
    private int lastGroup;
    private int currentGroup;

    public CustomizedNewsAdapter(Context context, List<CustomizedNewsBean> list, ChildClickListener listener) {
        this.news = new ArrayList<>();
        this.context = context;
        this.listener = listener;
        setNews(list);
    }

    /**
     * Only a non-null, non-empty list replaces the rows. A null or empty list keeps the current
     * rows. Copy errors are printed and leave the rows unchanged.
     */
    public void setNews(List<CustomizedNewsBean> news) {
        try {
            List<CustomizedNewsBean> testList = (List<CustomizedNewsBean>) StringUtils2.deepCopy(news);
            if (news != null && news.size() > 0) {
                this.news.clear();
                this.news.addAll(testList);
                notifyDataSetChanged();
            }
        }catch (IOException e){
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getGroupCount() {
        if (news.size() > 0)
            return news.size();
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children.
        if((news.get(groupPosition).getList() != null && news.get(groupPosition).getList().size() > 0))
            return news.get(groupPosition).getList().size();
        return 0;
    }

    /**
     * Returns null. The row methods read the news list directly and do not go through getGroup or
     * getChild.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Every group and every child reports id 0, so hasStableIds stays false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        NewsGroupHolder holder;
        // Group rows are reused. A new view gets a fresh holder stored as its tag, and a recycled
        // view gives back its stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_one_news, parent, false);
            holder = new NewsGroupHolder();
            convertView.setTag(holder);
        } else {
            holder = (NewsGroupHolder) convertView.getTag();
        }
        // The views are looked up again even on a recycled row, which overwrites the holder's
        // references with the same views.
        holder.nameView = (TextView) convertView.findViewById(R.id.item_news_name);
        holder.iconView = (ImageView) convertView.findViewById(R.id.item_news_im);
            if(news!=null&&news.size()>0){
                final CustomizedNewsBean bean = news.get(groupPosition);
                if (!TextUtils.isEmpty(bean.getName())) {
                    holder.nameView.setText(bean.getName());
                }
                // When isIm_lines is false the row shows the down arrow, and when it is true it
                // shows the up arrow.
                if(!bean.isIm_lines()){
                    holder.iconView.setBackgroundResource(R.drawable.item_news_down);
                }else{
                    holder.iconView.setBackgroundResource(R.drawable.item_news_up);

                }
            }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        currentGroup = groupPosition;
        lastGroup = groupPosition;
        // Child rows are always inflated anew, so the nested list, its adapter and the click
        // listeners are rebuilt on every bind.
        convertView = LayoutInflater.from(this.context).inflate(R.layout.item_child_news, parent, false);
        final NewsChildHolder holder = new NewsChildHolder();
        convertView.setTag(holder);
        holder.nameView = (TextView) convertView.findViewById(R.id.news_child_tv_name);
        holder.followView = (TextView) convertView.findViewById(R.id.news_child_tv_follow);
        holder.childList = (ExpandableListView) convertView.findViewById(R.id.news_child_el_list);
        // A null or empty child list leaves the row with its layout defaults and no button
        // handler.
        if (news.get(groupPosition).getList() != null) {
            List<ChildNewsBean> list = news.get(groupPosition).getList();
            if (list.size() > 0) {
                final ChildNewsBean childBean = list.get(childPosition);
                if (!TextUtils.isEmpty(childBean.getName())) {
                    holder.nameView.setText(childBean.getName());
                }
                // An unfollowed column gets the unfollowed style, and its button calls subscribe.
                // A followed column gets the followed style, and its button calls unsubscribe.
                if (!childBean.isFollow()) {
                    holder.followView.setText("+关注");
                    holder.followView.setBackgroundResource(R.drawable.news_child_shape);
                    holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                    holder.followView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subscribe(childBean,holder);
                        }
                    });
                }else if(childBean.isFollow()){
                    holder.followView.setText("已关注");
                    holder.followView.setBackgroundResource(R.drawable.news_child_shape_already);
                    holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                    holder.followView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unsubscribe(childBean,holder);
                        }
                    });

                }
                // The column's own sub-items are the data for the nested expandable list. The
                // nested list is hidden when there are none.
                final List<ChildSonNewsBean>  list1=childBean.getList();
                if (list1 != null && list1.size() > 0) {
                    holder.childList.setVisibility(View.VISIBLE);
                    // Each child row gets its own ChildSonNewsAdapter holding that row's data and
                    // group/child position; the field keeps the most recently created one.
                    childAdapter = new ChildSonNewsAdapter(context, list1, this, groupPosition, childPosition);
                    holder.childList.setAdapter(childAdapter);
                } else {
                    holder.childList.setVisibility(View.GONE);
                }
                final ChildSonNewsAdapter rowAdapter = childAdapter;
                StringUtils2.updateExpandableList(holder.childList,childAdapter,0);
                // isGroupExpanded is read before the list toggles. Tapping an expanded sub-item
                // sets its follow flag to false and refreshes with argument 0. Tapping a collapsed
                // one sets the flag to true and refreshes with argument 1. Returning false keeps
                // the default expand and collapse.
                holder.childList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                        if(expandableListView.isGroupExpanded(groupPosition)){
                            if (list1 != null && list1.size() > 0){
                                list1.get(groupPosition).setFollow(false);
                                rowAdapter.setData(list1);
                                StringUtils2.updateExpandableList(holder.childList,rowAdapter,0);
                            }
                            Log.d("LogUtils","关"+expandableListView.isGroupExpanded(groupPosition));
                        }else {
                            if (list1 != null && list1.size() > 0){
                                list1.get(groupPosition).setFollow(true);
                                rowAdapter.setData(list1);
                       }
                            StringUtils2.updateExpandableList(holder.childList,rowAdapter,1);
                            Log.d("LogUtils","开"+expandableListView.isGroupExpanded(groupPosition));
                        }
                        return false;
                    }
                });
            }
        }
        // The follow button carries the whole news list as its tag.
        holder.followView.setTag(news);
        return convertView;
    }

   /**关注单个栏目*/
    private void subscribe(final ChildNewsBean bean, final NewsChildHolder holder) {
        // If isUpgraded is false, no request is sent and the login screen opens instead.
        if(!ReaderApplication.isUpgraded){
            Intent intent=new Intent(context, NewLoginActivity2.class);
           context.startActivity(intent);

        }else{

            ReaderApplication readerApplication=ReaderApplication.getInstance();
            Account account =readerApplication.getAccount() ;
            // With no account or member, the uid sent is "0" and the nickname is empty. The
            // request also carries the site id, the column id, the longitude, latitude and address
            // from locationUtil, and userOtherId.
            HashMap<String,String> params = SubscribeService.buildSubscribeParams(ReaderApplication.siteId + "",bean.getId(), String.valueOf(readerApplication.locationUtil.getLongitude()), String.valueOf(readerApplication.locationUtil.getLatitude()), readerApplication.locationUtil.getAddress(), account!=null&& account.getMember()!=null?account.getMember().getUid():"0",account!=null&& account.getMember()!=null?account.getMember().getNickname():"",readerApplication.userOtherId);
        // Collects the parsed reply inside the callback.
        final Map<String, String> result1 = new HashMap<String, String>(); // 结果map

        // The endpoint is globalAddress followed by "topicSub".
        String url =readerApplication.globalAddress+"topicSub";
            SubscribeNewsRepository.getInstance().loadUrlWithParams(url,params,new ResultCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    try {
                        // Only "true" updates the button and the bean's follow flag, rebinds it to
                        // unsubscribe, and adds the column to the shared columnList. "false" and JSON replies only fill
                        // result1.
                        if (result.equals("true")) {
                            holder.followView.setText("已关注");
                            holder.followView.setBackgroundResource(R.drawable.news_child_shape_already);
                            holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                            holder.followView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unsubscribe(bean,holder);
                                }

                            });
                            // The bean is updated as well as the view, so a later rebind of this
                            // row keeps the followed style.
                            bean.setFollow(true);
                            Column column=new Column();
                            column.setColumnId(bean.getId());
                            column.setColumnName(bean.getName());
                            // The newly followed column is added to the application's shared
                            // columnList, built from the bean's id and name.
                            ReaderApplication.getInstance().columnList.add(column);
                            result1.put("success","true");
                            Toast.makeText(context, "您已成功定制此栏目！", Toast.LENGTH_SHORT).show();
                        }
                        else if (result.equals("false")) {
                            result1.put("success", "false");
                        }
                        else  {
                            // Any reply other than "true" or "false" is read as a JSON object, and
                            // each key is stored with its value's string form. A parse failure is
                            // caught and printed, and the button stays unchanged.
                            JSONObject jsonObj = new JSONObject(result);
                            Iterator it = jsonObj.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                String value = jsonObj.get(key).toString();
                                result1.put(key, value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String error) {
                    // A failed request only shows a toast. The button and the bean stay as they
                    // were.
                    Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * Works like subscribe but sends fewer parameters. It carries only the site id, the column id,
     * the user id and userOtherId, with no location or nickname.
     */
    public void unsubscribe(final ChildNewsBean bean, final NewsChildHolder holder){
        if(!ReaderApplication.isUpgraded){
            Intent intent=new Intent(context, NewLoginActivity2.class);
            context.startActivity(intent);
        } else{
            ReaderApplication readerApplication=ReaderApplication.getInstance();
            // "0" is sent as the user id when there is no account or member.
            String userId = "0";
            final Map<String, String> result2 = new HashMap<String, String>(); // 结果map
            Account account =readerApplication.getAccount() ;
            if(account!=null&&account.getMember()!=null){
                userId = account.getMember().getUid();
                String nickname=account.getMember().getNickname();
            }
            HashMap<String, String> params = SubscribeService.buildSubscribeBaseParams(ReaderApplication.siteId+"",bean.getId(), userId,readerApplication.userOtherId);
            String url=readerApplication.globalAddress+"topicSubCancel";

            SubscribeNewsRepository.getInstance().loadUrlWithParams(url,params,new ResultCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        if (result.equals("true")) {
                            holder.followView.setText("+关注");
                            holder.followView.setBackgroundResource(R.drawable.news_child_shape);
                            holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                            holder.followView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    subscribe(bean,holder);
                                }
                            });
                            bean.setFollow(false);
                            List<Column> columns=ReaderApplication.getInstance().columnList;
                            // Every Column whose id matches the bean's id is removed. Removing
                            // through the iterator avoids a ConcurrentModificationException during
                            // the loop.
                            for(Iterator<Column> iterator = columns.iterator(); iterator.hasNext(); ){
                                Column value = iterator.next();
                                if (value.getColumnId()==bean.getId()){
                                    iterator.remove();
                                }
                            }
                            result2.put("success", "true");
                            Toast.makeText(context, "您已成功取消定制此栏目！", Toast.LENGTH_SHORT).show();
                        }
                        else if (result.equals("false")) {
                            result2.put("success", "false");

                        }
                        else  {
                            JSONObject jsonObj = new JSONObject(result);
                            Iterator it = jsonObj.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                String value = jsonObj.get(key).toString();
                                result2.put(key, value);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String error) {
                    // A failed cancel only shows a toast and leaves the row as followed.
                    Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * Only type 1 is handled. The view's tag must hold the nested List of ChildSonNewsBean. For
     * example, groupPosition 0, childPosition 2, position 1 and position1 3 marks list[1].list[3]
     * and news[0].list[2].list[1].list[3] as followed before refreshing.
     */
    @Override
    public void markChildFollowed(int type, View view, int groupPosition, int childPosition, int position, int position1) {
        if(type==1){
            if(view.getTag()!=null){
                List<ChildSonNewsBean>  list= (List<ChildSonNewsBean>) view.getTag();
                // 同时更新子列表数据与源数据中的关注状态
                list.get(position).getList().get(position1).setFollow(true);
                news.get(groupPosition).getList().get(childPosition).getList().get(position).getList().get(position1).setFollow(true);
                notifyDataSetChanged();
            }
        }
    }

    class NewsGroupHolder {
        TextView nameView;
        ImageView iconView;
    }

    /**
     * Holds the views of a child row. The follow click handlers capture it, so a reply can restyle
     * the button.
     */
    class NewsChildHolder {
        TextView nameView;
        TextView followView;
        ExpandableListView childList;
    }

}
