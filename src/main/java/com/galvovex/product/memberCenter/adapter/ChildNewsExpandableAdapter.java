/*
 * Shows the sub-columns of one customized news group as a two-level expandable list: each group
 * row is a ChildNewsBean, and its children are the ChildSonNewsBean items from that bean's
 * getList(). Every row has a follow button whose label, style and click action come from the
 * bean's follow flag. A click passes a login check, then followColumn/unfollowColumn (group rows)
 * or followSubColumn/unfollowSubColumn (child rows) send a request through
 * SubscribeNewsRepository. On a "true" reply the callback restyles the clicked row through its
 * holder, rebinds its click to the opposite action, flips the bean's flag and adds to or removes
 * from the application's shared columnList. Row views are inflated anew on every call, and
 * convertView is not reused.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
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
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps a context for inflating rows, opening the login screen and showing toasts, and also uses
 * it from network callbacks after the row was built.
 */
public class ChildNewsExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Starts empty and is refilled only by updateChildren, which ignores null or empty input, so
     * this list itself is never null.
     */
    private List<ChildNewsBean> childList = new ArrayList<>();

    /**
     * The initial list goes through updateChildren, so a null or empty list leaves the adapter
     * with no groups and no change notice.
     */
    public ChildNewsExpandableAdapter(Context context,List<ChildNewsBean> childList) {
        this.context = context;
        updateChildren(childList);
    }

    /**
     * Rows are the beans of the given list itself (not a copy), so a follow flag set on a row is
     * kept by the list the outer adapter draws from. A null or empty list keeps the current rows
     * and sends no change notice.
     */
    public void updateChildren(List<ChildNewsBean> list){
        try{
            if (list==null || list.size() <=0)
                return;
            childList.clear();
            childList.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean hasStableIds() {
        // Ids below are plain positions that do not follow a bean when the list changes, so the
        // adapter reports them as unstable.
        return false;
    }

    @Override
    public int getGroupCount() {
        return childList.size()>0 ? childList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose sub-list is null or empty has no children, so nothing shows under it until
        // a list is set on the bean.
        return childList.get(groupPosition).getList() != null && childList.get(groupPosition).getList().size() > 0 ? childList.get(groupPosition).getList().size() :0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return childList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group without sub-items. For a non-empty list, an index past its end
        // throws IndexOutOfBoundsException.
        if (childList.get(groupPosition).getList() != null && childList.get(groupPosition).getList().size() > 0)
        return childList.get(groupPosition).getList().get(childPosition);
        else
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside its group only, so children of different groups share ids;
        // for example, the first child of group 0 and of group 1 both get 0.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row and a new holder are made on every call, so each holder belongs to exactly one
        // row view, and the click callbacks below restyle that view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_child_news_xz, parent, false);
        final ChildViewHolder holder = new ChildViewHolder();
        holder.nameView = (TextView) itemView.findViewById(R.id.news_child_tv_name);
        holder.followView = (TextView) itemView.findViewById(R.id.news_child_tv_follow);
        holder.upLayout = (LinearLayout)itemView.findViewById(R.id.child_news_xz_ll_up);
        holder.downLayout = (LinearLayout)itemView.findViewById(R.id.child_news_xz_ll_down);
        itemView.setTag(holder);
        // The guard only skips binding for an empty list; a position outside a non-empty list
        // would still throw.
        if (childList != null && childList.size() >0){
            final ChildNewsBean bean = childList.get(groupPosition);
            if (!TextUtils.isEmpty(bean.getName())){
                holder.nameView.setText(bean.getName());
            }
            // The click action is chosen from bean.isFollow() when the row is built. The follow
            // and unfollow callbacks also set the bean's follow flag, so a rebuilt row keeps it.
            if (!bean.isFollow()){
                holder.followView.setText("+关注");
                holder.followView.setBackgroundResource(R.drawable.news_child_shape);
                holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followColumn(bean,holder);
                    }
                });
            }else if (bean.isFollow()){
                holder.followView.setText("已关注");
                holder.followView.setBackgroundResource(R.drawable.news_child_shape_already);
                holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unfollowColumn(bean,holder);
                    }
                });
            }

            // hasSubColunm decides whether any arrow shows, and im_lines picks which one: true
            // shows upLayout and false shows downLayout. NewsExpandableAdapter sets im_lines to
            // true when a group expands and to false when it collapses.
            if (bean.hasSubColunm) {
                if (!bean.isIm_lines()) {//判断子栏目当前是否有进行点击事件
                    holder.upLayout.setVisibility(View.GONE);
                    holder.downLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.upLayout.setVisibility(View.VISIBLE);
                    holder.downLayout.setVisibility(View.GONE);
                }
            }else {
                holder.upLayout.setVisibility(View.GONE);
                holder.downLayout.setVisibility(View.GONE);
            }
        }
        return itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are also inflated anew on each call; the SonViewHolder is held only by this
        // row's click listeners.
        View itemSonView = LayoutInflater.from(context).inflate(R.layout.item_child_son_son_news_xz, parent, false);
        final SonViewHolder holder = new SonViewHolder();
        holder.nameView = (TextView) itemSonView.findViewById(R.id.son_name_tv);
        holder.followView = (TextView) itemSonView.findViewById(R.id.son_follow_tv);
        itemSonView.setTag(holder);
        // Reads the sub-list again. If it is null or empty, the row is returned with its layout's
        // default text and no click action.
        List<ChildSonNewsBean> list = childList.get(groupPosition).getList();
        if (list != null && list.size() > 0){
            final ChildSonNewsBean bean = list.get(childPosition);
            if (!TextUtils.isEmpty(bean.getName())){
                holder.nameView.setText(bean.getName());
            }
            if (!bean.isFollow()){
                holder.followView.setText("+关注");
                holder.followView.setBackgroundResource(R.drawable.news_child_shape);
                holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Child rows check login in the listener, while group rows check it inside
                        // followColumn and unfollowColumn. Without an upgraded account the login
                        // screen opens and no request is sent.
                        if (!ReaderApplication.getInstance().isUpgraded) {
                            Intent intent1 = new Intent(context, NewLoginActivity2.class);
                            context.startActivity(intent1);
                            return;
                        }else {
                            followSubColumn(bean,holder);
                        }
                    }
                });
            }else if (bean.isFollow()){
                holder.followView.setText("已关注");
                holder.followView.setBackgroundResource(R.drawable.news_child_shape_already);
                holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                holder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!ReaderApplication.getInstance().isUpgraded) {
                            Intent intent1 = new Intent(context, NewLoginActivity2.class);
                            context.startActivity(intent1);
                            return;
                        }else{
                            unfollowSubColumn(bean,holder);
                        }
                    }
                });
            }
        }
        return itemSonView;
    }
    /*关注栏目*/
    private void followColumn(final ChildNewsBean childBean, final ChildViewHolder holder) {
        if (!ReaderApplication.getInstance().isUpgraded){//未登录  进行登录操作
            Intent intent = new Intent(context, NewLoginActivity2.class);
            context.startActivity(intent);
            return;
        }
        ReaderApplication application = ReaderApplication.getInstance();
        Account account = application.getAccount();
        // uid falls back to "0" and nickName to an empty string when there is no account or no
        // member, and the request is still sent with those values.
        String uid ="0";
        String nickName = "";
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid = member.getUid();
                nickName = member.getNickname();
            }
        }
        HashMap<String,String> queryMap = new HashMap<>();
        final HashMap<String,String> resultMap = new HashMap<>();
        String baseUrl = application.globalAddress + "topicSub";
        String siteid = "" + ReaderApplication.siteId;
        // application.locationUtil must be non-null, because its longitude, latitude and address go
        // into the follow request. The cancel request uses buildSubscribeBaseParams and sends no
        // location.
        queryMap = SubscribeService.buildSubscribeParams(siteid, childBean.getId(),
                String.valueOf(application.locationUtil.getLongitude()),
                String.valueOf(application.locationUtil.getLatitude()), application.locationUtil.getAddress(), uid, nickName, application.userOtherId);
        // The callback captures childBean and holder, so the reply updates the row that was
        // clicked and the bean it showed, even if the list has been redrawn since.
        SubscribeNewsRepository.getInstance().loadUrlWithParams(baseUrl, queryMap, new ResultCallback<String>() {
            @Override
            public void onSuccess(String str) {
                try {
                    // Only the exact body "true" counts as success. In that case the row is
                    // restyled as followed, its click is rebound to unfollowColumn, the flag is
                    // set, and a Column with this id and name is appended to columnList. A null
                    // body throws inside the try, and the exception is only printed.
                    if (str.equals("true")) {
                        holder.followView.setText("已关注");
                        holder.followView.setBackgroundResource(R.drawable.news_child_shape_already);
                        holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                        holder.followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unfollowColumn(childBean, holder);
                            }
                        });
                        childBean.setFollow(true);
                        Column column = new Column();
                        column.setColumnId(childBean.getId());
                        column.setColumnName(childBean.getName());
                        // columnList is shared application state. unfollowColumn removes every
                        // entry with this id, so all copies added here are cleared there.
                        ReaderApplication.getInstance().columnList.add(column);
                        resultMap.put("success", "true");
                        Toast.makeText(context, R.string.guanzhusuccess, Toast.LENGTH_SHORT).show();
                    } else if (str.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        // Any other body is parsed as a JSON object, and each value is stored as a
                        // string under its key. A body that is not JSON throws JSONException,
                        // which is caught and printed.
                        JSONObject jsonObject = new JSONObject(str);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String value = jsonObject.get(key).toString();
                            resultMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // A failed request only shows a toast; the row and the bean keep their previous
                // follow state.
                Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /*取消关注*/
    public void unfollowColumn(final ChildNewsBean childBean, final ChildViewHolder holder) {
        if (!ReaderApplication.getInstance().isUpgraded){//未登录  进行登录操作
            Intent intent = new Intent(context, NewLoginActivity2.class);
            context.startActivity(intent);
            return;
        }
        ReaderApplication application = ReaderApplication.getInstance();
        HashMap<String,String> queryMap = new HashMap<>();
        final HashMap<String, String> resultMap = new HashMap<>();
        Account account = application.getAccount();
        String uid ="0";
        String nickName = "";
        if (account != null){
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid = member.getUid();
                nickName = member.getNickname();
            }
        }
        /*取消订阅*/
        String baseUrl = application.globalAddress + "topicSubCancel";
        String siteid = "" + ReaderApplication.siteId;
        queryMap = SubscribeService.buildSubscribeBaseParams(siteid,childBean.getId(),uid, application.userOtherId);
        SubscribeNewsRepository.getInstance().loadUrlWithParams(baseUrl, queryMap, new ResultCallback<String>() {
            @Override
            public void onSuccess(String results) {
                try {
                    if (results.equals("true")) {
                        /*成功*/
                        /*改变栏目关注标识*/

                        childBean.setFollow(false);
                        holder.followView.setText("+关注");
                        holder.followView.setBackgroundResource(R.drawable.news_child_shape);
                        holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                        holder.followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                followColumn(childBean,holder);
                            }
                        });
                        List<Column> columnList = ReaderApplication.getInstance().columnList;
                        // The loop does not stop at the first match, so every Column with this id
                        // is removed, not just one.
                        Iterator<Column> iterator = columnList.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getColumnId() == childBean.getId()) {
                                iterator.remove();  // 使用迭代器的remove()方法删除元素
                            }
                        }
                        resultMap.put("success", "true");
                        Toast.makeText(context, "您已成功取消定制此栏目！", Toast.LENGTH_SHORT).show();
                    } else if (results.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        JSONObject jsonObject = new JSONObject(results);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String value = jsonObject.get(key).toString();
                            resultMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        });
    }
    /*关注栏目*/
    private void followSubColumn(final ChildSonNewsBean sonBean, final SonViewHolder holder) {
        // There is no login check here, because the child row's listener in getChildView does it
        // before calling.
        ReaderApplication application = ReaderApplication.getInstance();
        Account account = application.getAccount();
        String uid ="0";
        String nickName = "";
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid = member.getUid();
                nickName = member.getNickname();
            }
        }
        HashMap<String,String> queryMap = new HashMap<>();
        final HashMap<String,String> resultMap = new HashMap<>();
        String baseUrl = application.globalAddress + "topicSub";
        String siteid = "" + ReaderApplication.siteId;
        // The child id is a String parsed to an Integer here, outside the try below, so a
        // non-numeric id throws NumberFormatException out of this method.
        queryMap = SubscribeService.buildSubscribeParams(siteid, Integer.valueOf(sonBean.getId()),
                String.valueOf(application.locationUtil.getLongitude()),
                String.valueOf(application.locationUtil.getLatitude()), application.locationUtil.getAddress(), uid, nickName, application.userOtherId);
        SubscribeNewsRepository.getInstance().loadUrlWithParams(baseUrl, queryMap, new ResultCallback<String>() {
            @Override
            public void onSuccess(String str) {
                try {
                    if (str.equals("true")) {
                        holder.followView.setText("已关注");
                        holder.followView.setBackgroundResource(R.drawable.news_child_shape_already);
                        holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_aleady));
                        // After a successful follow, the rebound listener calls unfollowSubColumn
                        // directly, so the login check from getChildView does not run for that
                        // click.
                        holder.followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unfollowSubColumn(sonBean, holder);
                            }
                        });
                        sonBean.setFollow(true);
                        Column column = new Column();
                        column.setColumnId(Integer.valueOf(sonBean.getId()));
                        column.setColumnName(sonBean.getName());
                        ReaderApplication.getInstance().columnList.add(column);
                        Toast.makeText(context, R.string.guanzhusuccess, Toast.LENGTH_SHORT).show();
                        resultMap.put("success", "true");
                    } else if (str.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        JSONObject jsonObject = new JSONObject(str);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String value = jsonObject.get(key).toString();
                            resultMap.put(key, value);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(context, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        });
    }
    /*取消关注*/
    public void unfollowSubColumn(final ChildSonNewsBean sonBean, final SonViewHolder holder) {
        ReaderApplication application = ReaderApplication.getInstance();
        HashMap<String,String> queryMap = new HashMap<>();
        final HashMap<String, String> resultMap = new HashMap<>();
        Account account = application.getAccount();
        String uid ="0";
        String nickName = "";
        if (account != null){
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid = member.getUid();
                nickName = member.getNickname();
            }
        }
        String baseUrl = application.globalAddress + "topicSubCancel";
        String siteid = "" + ReaderApplication.siteId;
        queryMap = SubscribeService.buildSubscribeBaseParams(siteid, Integer.valueOf(sonBean.getId()),uid, application.userOtherId);
        SubscribeNewsRepository.getInstance().loadUrlWithParams(baseUrl, queryMap, new ResultCallback<String>() {
            @Override
            public void onSuccess(String results) {
                try {
                    if (results.equals("true")) {
                        /*成功*/
                        /*改变栏目关注标识*/
                        sonBean.setFollow(false);
                        holder.followView.setText("+关注");
                        holder.followView.setBackgroundResource(R.drawable.news_child_shape);
                        holder.followView.setTextColor(context.getResources().getColor(R.color.txt_news_group));
                        holder.followView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                followSubColumn(sonBean, holder);
                            }
                        });
                        List<Column> columnList = ReaderApplication.getInstance().columnList;
                        Iterator<Column> iterator = columnList.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getColumnId() == Integer.valueOf(sonBean.getId())) {
                                iterator.remove();  // 使用迭代器的remove()方法删除元素
                            }
                        }
                        resultMap.put("success", "true");
                        Toast.makeText(context, "您已成功取消定制此栏目！", Toast.LENGTH_SHORT).show();
                    } else if (results.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        JSONObject jsonObject = new JSONObject(results);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String value = jsonObject.get(key).toString();
                            resultMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Toast.makeText(context, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Holds the views of one group row. Its fields are filled once in getGroupView and used later
     * by the network callbacks to restyle that same row.
     */
    class ChildViewHolder {
        TextView nameView;
        TextView followView;
        LinearLayout downLayout;
        LinearLayout upLayout;
    }
    /**
     * Child-row counterpart of ChildViewHolder, without the arrow layouts.
     */
    class SonViewHolder{
        TextView nameView;
        TextView followView;
    }
}
