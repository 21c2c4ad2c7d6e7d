/*
 * Binds a list of string maps, one map per article, into list rows showing a cover, a
 * column-prefixed title, a publish time, a formatted read count and a comment count. getView
 * inflates the row layout only for a new row and reuses the tagged holder when the list recycles
 * one. Unlike the large-picture variants, the cover prefers the smallest picture. Taps go through
 * a per-row listener to openItem, which builds a Column from the map's colID and passes it with
 * the chosen image to NewsNavigator.openNews.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.NewsNavigator;

import java.util.HashMap;
import java.util.List;

public class SyColumnsAdapter implements ListAdapter {
    Context context;
    /**
     * The constructor stores the caller's list directly, and every getCount, getItem and getView
     * call reads it by position.
     */
    List<HashMap<String, String>> dataList;
    private LayoutInflater inflater;

    public SyColumnsAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        dataList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows keep the list's item click from firing, so taps are handled only by the
        // listener attached in getView.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are the ids, so they are not stable across data changes, as hasStableIds says.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Sy_ViewHolder holder;
        //加入数据前的准备工作
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newslistview_item_xz_sy_columns_item, parent, false);
            holder = new Sy_ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast is valid because getViewTypeCount is 1, so every recycled row got a
            // Sy_ViewHolder tag when it was created.
            holder = (Sy_ViewHolder) convertView.getTag();
        }
        //加入数据
        final HashMap<String, String> map = dataList.get(position);
        if (map != null) {
            // 封面，优先取小图
            String sImg = MapValueUtils.getValue(map, "picSmall");
            // The order is picSmall, picMiddle, picBig, then colIcon; with picSmall blank and
            // picMiddle "m.jpg", sImg becomes "m.jpg" and the rest are skipped.
            if (StringUtils.isBlank(sImg)) {
                sImg = MapValueUtils.getValue(map, "picMiddle");
            }
            if (StringUtils.isBlank(sImg)) {
                sImg = MapValueUtils.getValue(map, "picBig");
            }
            if (StringUtils.isBlank(sImg)) {
                sImg = MapValueUtils.getValue(map, "colIcon");
            }
            // 时间
            String sTime = MapValueUtils.getValue(map, "publishtime");
            // 专题
            String sColumn = MapValueUtils.getValue(map, "colName");
            // 标题
            String sTitle = MapValueUtils.getValue(map, "title");

            MapValueUtils.getValue(map, "attAbstract");
            // 阅读数
            String readCount = MapValueUtils.getValue(map, "countClick");
            // The read count is passed through NewsNavigator.formatCount, while the comment count
            // below is shown as stored.
            readCount = NewsNavigator.formatCount(readCount);
            // 评论数
            String discussCount = MapValueUtils.getValue(map, "countDiscuss");
            if (map.get("colColor") != null) {
                MapValueUtils.getValue(map, "colColor");
            }
            // 判断专题是否为多级
            if (sColumn.length() > 2) {
                // "Topics~Health" becomes "Health"; an all-"~" name splits to an empty array,
                // since split drops trailing empty strings, so it is left unchanged.
                String[] arr = sColumn.split("~");
                if (arr.length > 0) {
                    sColumn = arr[arr.length - 1];
                }
            }
            // With column "Health" and title "Tips", the view shows a colored "Health/" and then
            // the title, as parsed by Html.fromHtml.
            String title = "<font color='#CD2026'>" + sColumn + "/</font>" + sTitle;
            holder.title.setText(Html.fromHtml(title));

            // 格式化时间
            String time;
            if (StringUtils.isBlank(sTime)) {
                // A blank publish time shows no date, so formatTime never gets a blank value.
                time = "";
            } else {
                time = com.galvovex.product.util.DateUtils.formatTime(sTime);
            }
            // A view the row layout lacks stays null after findViewById, and its text is then
            // skipped.
            if (holder.time != null) {
                holder.time.setText(time);
            }
            if (holder.readCount != null) {
                holder.readCount.setText(readCount);
            }
            if (holder.discussCount != null) {
                holder.discussCount.setText(discussCount);
            }
            // With noImageMode on, a picture loads only while wifiConnected; otherwise only the
            // placeholder is shown.
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                    // This wifi path loads without centerCrop; the path with noImageMode off adds
                    // centerCrop.
                    Glide.with(context).load(sImg).placeholder(R.drawable.list_image_default_big).crossFade().into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(context).load(sImg).centerCrop().placeholder(R.drawable.list_image_default_big).crossFade().into(holder.image);
            }
            // 点击打开对应文章
            final Sy_ViewHolder clickHolder = holder;
            final String clickImage = sImg;
            // The listener is reset on every bind, so the captured map and sImg belong to the
            // current position even on a recycled row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(clickHolder.title, clickHolder.abstractText, map, clickImage);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * The holder caches the row's child views once per inflated row; the constructor does not look
     * up abstractText.
     */
    static class Sy_ViewHolder {
        ImageView image;
        TextView title;
        TextView abstractText;
        TextView time;
        TextView readCount;
        TextView discussCount;

        Sy_ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.news_item_image);
            title = (TextView) view.findViewById(R.id.news_item_title);
            time = (TextView) view.findViewById(R.id.time);
            readCount = (TextView) view.findViewById(R.id.read_count);
            discussCount = (TextView) view.findViewById(R.id.discuss_count);
        }
    }

    /**
     * The row listener calls this method, and a subclass may override it. The Column carries only
     * the colID from the map, and context must be an Activity for the cast to succeed.
     */
    protected void openItem(TextView riseNumTv, TextView newsgroupLeft, HashMap<String, String> map, String clickImage) {
        Column column = new Column();
        column.columnId = MapValueUtils.getStringValue(map, "colID");
        NewsNavigator.openNews((Activity) context, riseNumTv, newsgroupLeft, map, clickImage, column);
    }

}
