/*
 * Feeds a two-level expandable list of events. Each group row shows an event's name and an up or
 * down arrow, and each child row shows a sub-event's name and time. The adapter keeps the list
 * returned by StringUtils2.deepCopy rather than the caller's list, so the rows change only through
 * setEvents. Tapping a child row builds a Column from that sub-event, stores its id on the
 * application and opens ColumnFragmentActivity3. Group and child rows are inflated anew on every
 * call instead of being reused.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity3;
import com.galvovex.product.memberCenter.beans.ChildEventBean;
import com.galvovex.product.memberCenter.beans.CustomizedEventBean;
import com.galvovex.product.util.StringUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomizedEventAdapter extends BaseExpandableListAdapter{

    private Context context;
    /**
     * Rows shown by the list. It is created once in the constructor and only cleared and refilled
     * after that, never replaced.
     */
    private List<CustomizedEventBean> events;

    /**
     * The list must exist before setEvents runs, because setEvents clears and refills it.
     */
    public CustomizedEventAdapter(Context context, List<CustomizedEventBean> list) {
        this.events = new ArrayList<>();
        this.context = context;
        setEvents(list);
    }

    /**
     * Only a non-null, non-empty list replaces the rows. A null or empty list leaves the current
     * rows and does not notify the view. If the copy throws IOException or ClassNotFoundException,
     * the error is printed and the old rows stay.
     */
    public void setEvents(List<CustomizedEventBean> events) {
        try {
            List<CustomizedEventBean> testList = (List<CustomizedEventBean>) StringUtils2.deepCopy(events);
            if (events != null && events.size() > 0) {
                this.events.clear();
                this.events.addAll(testList);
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
        // Both branches give the same result as events.size().
        if (events.size() > 0)
            return events.size();
        return 0;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having zero children.
        if((events.get(groupPosition).getList() != null && events.get(groupPosition).getList().size() > 0)){
            return events.get(groupPosition).getList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return events.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CustomizedEventBean bean = events.get(groupPosition);
        if(bean!=null){
            return bean.getList().get(childPosition);
        }
        return null;

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which shift when the data changes, so hasStableIds reports
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row and the holder set as its tag is
        // never read back.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_one_event,parent,false);
        EventGroupHolder holder = new EventGroupHolder();
        convertView.setTag(holder);
        holder.nameView = (TextView) convertView.findViewById(R.id.item_event_name);
        holder.iconView = (ImageView) convertView.findViewById(R.id.item_event_im);
        final CustomizedEventBean bean = events.get(groupPosition);
        // With a blank name, the layout's own text stays in the row.
        if (!TextUtils.isEmpty(bean.getName())) {
            holder.nameView.setText(bean.getName());
        }
        // When isIm_lines is false the row shows the down arrow, and when it is true it shows the
        // up arrow.
        if(!bean.isIm_lines()){
            holder.iconView.setBackgroundResource(R.drawable.item_news_down);
        }else{
            holder.iconView.setBackgroundResource(R.drawable.item_news_up);

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(this.context).inflate(R.layout.item_child_event, parent, false);
        EventChildHolder holder = new EventChildHolder();
        convertView.setTag(holder);
        holder.nameView = (TextView) convertView.findViewById(R.id.event_child_tv_name);
        holder.followView = (TextView) convertView.findViewById(R.id.event_child_tv_follow);
        String nameStr = holder.nameView.getText().toString();
        List<ChildEventBean> list = events.get(groupPosition).getList();
        // An empty or null child list leaves the row with its layout defaults and no click
        // handler.
        if ((list != null && list.size() > 0)) {
            // Name, time and the click handler are set only when the child has a non-empty name.
            if (!TextUtils.isEmpty(list.get(childPosition).getName())) {
                final ChildEventBean bean = list.get(childPosition);
                holder.nameView.setText(bean.getName());
                holder.followView.setText(bean.getTime());
                final ChildEventBean child = list.get(childPosition);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Column column =new Column();
                        column.setColumnName(child.getName());
                        // The column id is the child's id converted with Integer.valueOf.
                        column.setColumnId(Integer.valueOf(child.getId()));
                        // The child's id is stored as the application's API key before the column
                        // screen starts.
                        ReaderApplication.getInstance().setApiKey(child.getId());
                        ColumnFragmentActivity3.start(context,column);


                    }
                });
            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so taps reach the click listener set on the row view.
        return false;
    }

    /**
     * Holds the views of a group row. It is kept as the row's tag.
     */
    class EventGroupHolder {
        TextView nameView;
        ImageView iconView;
    }


    class EventChildHolder {
        TextView nameView;
        TextView followView;
    }


}
