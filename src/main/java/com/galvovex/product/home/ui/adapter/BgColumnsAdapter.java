/*
 * Binds a list of string maps, one map per article, into list rows that show a cover image, a
 * title prefixed with its column name, an abstract, a publish time, a read count and a comment
 * count. getView inflates the row layout only for a new row. It caches the child views in a holder
 * stored as the row's tag, so a recycled row skips the lookups. The cover is the first non-blank
 * of several image keys, and whether it is fetched depends on the app-wide noImageMode and
 * wifiConnected flags. Rows report themselves as disabled, and each row gets its own click
 * listener that calls openItem, which hands the row's map to NewsNavigator.openNews.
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
import com.galvovex.product.util.NewsNavigator;

import java.util.HashMap;
import java.util.List;

public class BgColumnsAdapter implements ListAdapter {
    Context context;
    /**
     * This is the caller's list itself, as the constructor only assigns it, so getCount, getItem
     * and getView all read the caller's current contents by position.
     */
    List<HashMap<String, String>> dataList;
    private LayoutInflater inflater;

    public BgColumnsAdapter(Context context, List<HashMap<String, String>> list) {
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
        // Every row reports itself as disabled, so the list's own item click and selection do not
        // fire for it; taps reach the listener that getView sets on each row view instead.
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
        // The id is just the position, which shifts when the list changes, and that matches
        // hasStableIds returning false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bg_ViewHolder holder;
        //加入数据前的准备工作
        if (convertView == null) {
            // The row is inflated with parent for its layout params but not attached, because the
            // list adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.newslistview_item_xz_bg_columns_item, parent, false);
            holder = new Bg_ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // This cast holds because getViewTypeCount is 1, so every recycled row was built in
            // the branch above and carries a Bg_ViewHolder tag.
            holder = (Bg_ViewHolder) convertView.getTag();
        }
        //加入数据
        HashMap<String, String> map = dataList.get(position);
        if (map != null) {
            // 封面，直接取原图的
            String sImg = MapValueUtils.getValue(map, "picBig");
            // The fallback order is picBig, then picMiddle, then picSmall, then colIcon; for
            // example, a blank picBig and a picMiddle of "m.jpg" give sImg "m.jpg", and the later
            // checks are skipped because it is no longer blank.
            if (StringUtils.isBlank(sImg)) {
                sImg = MapValueUtils.getValue(map, "picMiddle");
            }
            if (StringUtils.isBlank(sImg)) {
                sImg = MapValueUtils.getValue(map, "picSmall");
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
            MapValueUtils.getValue(map, "textTitle");
            MapValueUtils.getValue(map, "mark");

            // 摘要
            String abstractText = MapValueUtils.getValue(map, "attAbstract");
            // 阅读数
            String readCount = MapValueUtils.getValue(map, "countClick");
            // 评论数
            String discussCount = MapValueUtils.getValue(map, "countDiscuss");
            // 判断专题是否为多级
            if (sColumn.length() > 2) {
                // For colName "Sports~Football" the split gives [Sports, Football] and only
                // "Football" is shown; a name made only of "~" splits to an empty array, because
                // split drops trailing empty strings, so arr.length is checked first.
                String[] arr = sColumn.split("~");
                if (arr.length > 0) {
                    sColumn = arr[arr.length - 1];
                }
            }
            if (map.get("colColor") != null) {
                MapValueUtils.getValue(map, "colColor");
            }

            // For column "Football" and title "Final", Html.fromHtml renders a colored "Football/"
            // prefix followed by the plain title text.
            String title = "<font color='#fff568'>" + sColumn + "/</font>" + sTitle;
            holder.title.setText(Html.fromHtml(title));
            holder.abstractText.setText(abstractText);
            // 格式化时间
            String time;
            if (StringUtils.isBlank(sTime)) {
                // A blank publish time shows no date, so formatTime never gets a blank string.
                time = "";
            } else {
                time = com.galvovex.product.util.DateUtils.formatTime(sTime);
            }
            // findViewById returns null when the row layout has no view with that id, so these
            // checks let the layout leave out the time or either count.
            if (holder.time != null) {
                holder.time.setText(time);
            }
            if (holder.readCount != null) {
                holder.readCount.setText(readCount);
            }
            if (holder.discussCount != null) {
                holder.discussCount.setText(discussCount);
            }

            // When noImageMode is on, a picture loads only while wifiConnected. Otherwise only the
            // placeholder is shown and nothing is fetched.
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                    // On this path the picture is scaled with centerCrop; the path with
                    // noImageMode off loads the same picture without centerCrop.
                    Glide.with(context).load(sImg).centerCrop().placeholder(R.drawable.list_image_default_big).crossFade().into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(context).load(sImg).placeholder(R.drawable.list_image_default_big).crossFade().into(holder.image);
            }
            // 点击打开对应文章
            final Bg_ViewHolder clickHolder = holder;
            final String clickImage = sImg;
            // The listener is set again on every bind, so a recycled row opens the map now at its
            // position rather than the one it first showed.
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
        // There is one row layout, which is what makes the holder cast on recycled rows valid.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    static class Bg_ViewHolder {
        ImageView image;
        TextView title;
        TextView abstractText;
        TextView time;
        TextView readCount;
        TextView discussCount;

        Bg_ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.news_item_image);
            title = (TextView) view.findViewById(R.id.news_item_title);
            abstractText = (TextView) view.findViewById(R.id.news_item_abstract);
            time = (TextView) view.findViewById(R.id.time);
            readCount = (TextView) view.findViewById(R.id.read_count);
            discussCount = (TextView) view.findViewById(R.id.discuss_count);
        }
    }

    /**
     * Each row's listener calls this method, and subclasses may override it. This version ignores
     * both views and the image and passes only the map. context must be an Activity, or the cast
     * throws ClassCastException when a row is tapped.
     */
    protected void openItem(TextView view, TextView textView, HashMap<String, String> map, String clickImage) {
        NewsNavigator.openNews((Activity) context, null, null, map, null, null);
    }
}
