/*
 * Shows an expandable list of column groups: each group row shows an indicator image chosen by the
 * group's follow flag, and each child row shows a column name with a follow button. Tapping the
 * button when ReaderApplication's isUpgraded flag is set posts to globalAddress plus "topicSub" or
 * "topicSubCancel" through SubscribeNewsRepository; when the flag is false, NewLoginActivity2 is
 * opened instead. On a "true" response the handlers flip the bean's follow flag, restyle the same
 * button, swap its listener to the opposite action, and add to or remove from ReaderApplication's
 * shared columnList.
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
import com.galvovex.product.memberCenter.beans.ChildSonChildNewsBean;
import com.galvovex.product.memberCenter.beans.ChildSonNewsBean;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.view.ChildClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ChildSonNewsAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Backing list of groups. It is never reassigned, only cleared and refilled by setData, so
     * getGroupCount and both view methods always read this one instance.
     */
    private List<ChildSonNewsBean> childSonNews = new ArrayList<ChildSonNewsBean>();
    private ChildClickListener callback;
    private int columnId;
    private int columnType;

    /**
     * The constructor fills the list through setData, so the same copy and empty-list rules apply
     * to the first data set.
     */
    public ChildSonNewsAdapter(Context context, List<ChildSonNewsBean> childSonNews, ChildClickListener callback, int columnId, int columnType) {
        this.context = context;
        this.callback = callback;
        this.columnId = columnId;
        this.columnType = columnType;
        setData(childSonNews);
    }

    /**
     * Stores the result of StringUtils2.deepCopy of the argument, not the caller's list, so the
     * rows hold the copy's beans. The size check runs after the copy: an empty list leaves the
     * current groups in place and skips notifyDataSetChanged. For example, calling setData with an
     * empty list after a full one keeps the old rows on screen. If the copy throws IOException or
     * ClassNotFoundException, only the stack trace is printed and the current data stays.
     */
    public void setData(List<ChildSonNewsBean> childSonNews) {
        try {
            List<ChildSonNewsBean> copyOfData = (List<ChildSonNewsBean>) StringUtils2.deepCopy(childSonNews);
            if (childSonNews != null && childSonNews.size() > 0) {
                this.childSonNews.clear();
                this.childSonNews.addAll(copyOfData);
                notifyDataSetChanged();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setColumnInfo(int columnId, int columnType) {
        this.columnId = columnId;
        this.columnType = columnType;
    }

    @Override
    public int getGroupCount() {
        return this.childSonNews.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts a group's children from that group's own list and gives 0 when the list is null,
        // so such a group shows no children. groupPosition must be below getGroupCount, or get
        // throws.
        return childSonNews.get(groupPosition).getList() != null && childSonNews.get(groupPosition).getList().size() > 0 ? childSonNews.get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_son_news, parent, false);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The image view is looked up again on every bind, reused rows included, so the holder
        // saves the allocation but not the lookup.
        holder.imageView = (ImageView) convertView.findViewById(R.id.childson_im);
        // The indicator follows the group bean's follow flag: false gives item_son_down and true
        // gives item_son_up.
        if (!childSonNews.get(groupPosition).isFollow()) {
            holder.imageView.setBackgroundResource(R.drawable.item_son_down);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.item_son_up);
        }
        return convertView;
    }

    class GroupViewHolder {
        ImageView imageView;

    }

    class ChildViewHolder {
        TextView nameView;
        TextView followView;

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_son_son_news, parent, false);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.nameView = (TextView) convertView.findViewById(R.id.son_name_tv);
        holder.followView = (TextView) convertView.findViewById(R.id.son_follow_tv);
        // Children are read straight from the group bean. getChildrenCount returns 0 for a null
        // list, so childPosition normally indexes a non-null list here.
        final List<ChildSonChildNewsBean> list = childSonNews.get(groupPosition).getList();
        if (list != null) {
            final ChildSonChildNewsBean bean = list.get(childPosition);
            // A final alias, so the click listeners can pass this row's holder to subscribe or
            // unsubscribe, which restyle it when the response arrives.
            final ChildViewHolder followHolder = holder;
            // A blank name is not written, so the name view keeps its current text.
            if (!TextUtils.isEmpty(bean.getName())) {
                Log.d("LogUtils", "name是：" + bean.getName());
                holder.nameView.setText(bean.getName());
            }
            // Both branches set text, background, color and listener together, so a recycled
            // button never keeps the other state's look or action. The listener is chosen from the
            // flag as it stands at bind time.
            if (!bean.isFollow()) {
                holder.followView.setText("+关注");
                holder.followView.setBackgroundResource(R.drawable.news_child_shape);
                holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isUpgraded decides between the network call and opening
                        // NewLoginActivity2; no request is sent when it is false.
                        if (ReaderApplication.getInstance().isUpgraded) {
                            subscribe(bean, followHolder);
                        } else {
                            //如果没有登录就跳转到登录界面
                            context.startActivity(new Intent(context, NewLoginActivity2.class));
                        }
                    }
                });
            } else if (bean.isFollow()) {
                holder.followView.setText("已关注");
                holder.followView.setBackgroundResource(R.drawable.news_child_shape_already);
                holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ReaderApplication.getInstance().isUpgraded) {
                            unsubscribe(bean, followHolder);
                        } else {
                            //如果没有登录就跳转到登录界面
                            context.startActivity(new Intent(context, NewLoginActivity2.class));
                        }
                    }
                });
            }
        }
        holder.followView.setTag(childSonNews);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Sends a subscription for the bean's id, along with the site id, the longitude, latitude and
     * address from locationUtil, and the member's uid and nickname. Without an account or member,
     * uid is "0" and nickname is empty. The holder passed in is restyled on success, so it must
     * belong to the row that was tapped.
     */
    private void subscribe(final ChildSonChildNewsBean bean, final ChildViewHolder holder) {
        final ReaderApplication readApplication = ReaderApplication.getInstance();
        Account sharedAccount = readApplication.getAccount();
        String uid = "0";
        String nickname = "";

        if (sharedAccount != null) {
            Account.MemberEntity member = sharedAccount.getMember();
            if (member != null) {
                uid = member.getUid();
                nickname = member.getNickname();
            }
        }

        HashMap<String, Object> item = new HashMap<String, Object>();
        final HashMap<String, Object> results = new HashMap<String, Object>();

        // The request URL is globalAddress with "topicSub" appended.
        final String theUrl = readApplication.globalAddress + "topicSub";
        HashMap<String, String> params = SubscribeService.buildSubscribeParams(ReaderApplication.siteId + "", Integer.valueOf(bean.getId()), readApplication.locationUtil.getLongitude() + "", readApplication.locationUtil.getLatitude() + "", readApplication.locationUtil.getAddress(), uid, nickname, readApplication.userOtherId);
        SubscribeNewsRepository.getInstance().loadUrlWithParams(theUrl, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                String strResult = response;
                try {
                    // Only the exact string "true" counts as success. The follow flag, button look
                    // and listener change, and a Column with the bean's id and name is appended to
                    // columnList, which unsubscribe later searches by id.
                    if (strResult.equals("true")) {
                        bean.setFollow(true);
                        holder.followView.setText("已关注");
                        holder.followView.setBackgroundResource(R.drawable.news_child_shape_already);
                        holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                        holder.followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The replacement listener calls unsubscribe directly, so the next
                                // tap on this button cancels the subscription.
                                unsubscribe(bean, holder);
                            }
                        });
                        Column column = new Column();
                        column.setColumnId(Integer.valueOf(bean.getId()));
                        column.setColumnName(bean.getName());
                        ReaderApplication.getInstance().columnList.add(column);
                        Toast.makeText(context, R.string.guanzhusuccess, Toast.LENGTH_SHORT).show();
                        // 服务器返回成功
                        results.put("success", "true");
                    } else if (strResult.equals("false")) {
                        // 服务器返回失败
                        results.put("success", "false");
                    } else {
                        // Any other body is parsed as a JSON object and each key is copied into
                        // results as a string. A body that is not JSON throws and lands in the
                        // catch, which only prints the trace.
                        JSONObject jsonObject = new JSONObject(strResult);// 转换为JSON对象
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            Object value = jsonObject.get(key);
                            results.put(key, value.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                // onFail only shows a toast; the bean and button stay as they were, so the user
                // can tap again.
                Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the cancel request with the site id, bean id, uid and userOtherId from
     * buildSubscribeBaseParams. uid falls back to "0" when there is no account or member.
     */
    public void unsubscribe(final ChildSonChildNewsBean bean, final ChildViewHolder holder) {
        final ReaderApplication readApplication = ReaderApplication.getInstance();
        HashMap<String, Object> item = new HashMap<String, Object>();
        final HashMap<String, Object> results = new HashMap<String, Object>();
        String nickname = null;
        String uid = "0";
        Account sharedAccount = readApplication.getAccount();
        if (sharedAccount != null) {
            Account.MemberEntity member = sharedAccount.getMember();
            if (member != null) {
                uid = member.getUid();
                nickname = member.getNickname();
            }
        }
        // The request URL is globalAddress with "topicSubCancel" appended.
        final String theUrl = readApplication.globalAddress + "topicSubCancel";
        HashMap<String, String> params = SubscribeService.buildSubscribeBaseParams(ReaderApplication.siteId + "", Integer.valueOf(bean.getId()), uid, readApplication.userOtherId);

        SubscribeNewsRepository.getInstance().loadUrlWithParams(theUrl, params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                String strResult = response;
                try {
                    // On "true", the bean and button go back to the unfollowed state, with a
                    // listener that subscribes again on the next tap.
                    if (strResult.equals("true")) {
                        bean.setFollow(false);
                        holder.followView.setText("+关注");
                        holder.followView.setBackgroundResource(R.drawable.news_child_shape);
                        holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                        holder.followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                subscribe(bean, holder);
                            }
                        });
                        // 服务器返回成功
                        // 客户端处理删除个人栏目信息
                        Iterator<Column> iterator = ReaderApplication.getInstance().columnList.iterator();
                        // Every Column in columnList whose id equals the bean's id is removed, so
                        // duplicates left by repeated subscriptions all go. Removing through the
                        // iterator avoids a ConcurrentModificationException during the loop.
                        Column column = null;
                        while (iterator.hasNext()) {
                            column = (Column) iterator.next();
                            if (column.getColumnId() == Integer.valueOf(bean.getId()).intValue()) {
                                iterator.remove();
                            }
                        }
                        results.put("success", "true");
                        Toast.makeText(context, "您已成功取消定制此栏目！", Toast.LENGTH_SHORT).show();
                    } else if (strResult.equals("false")) {
                        // 服务器返回失败
                        results.put("success", "false");
                    } else {
                        JSONObject jsonObject = new JSONObject(strResult);// 转换为JSON对象
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            Object value = jsonObject.get(key);
                            results.put(key, value.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
                // As in subscribe, a failure only shows a toast and leaves the followed state and
                // listener unchanged.
                Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
