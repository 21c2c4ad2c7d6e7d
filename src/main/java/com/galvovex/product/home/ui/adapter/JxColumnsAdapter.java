/*
 * Binds a list of string maps, one map per article, into list rows showing a cover, a
 * column-prefixed title, an abstract, a publish time, a formatted read count and a comment count.
 * getView inflates the row layout only for a new row and reuses the tagged holder on recycled
 * rows. It picks the cover from several image keys and loads it through Glide, depending on the
 * app-wide noImageMode and wifiConnected flags. A tap on a row goes to openItem. openItem first
 * records the click in ArticleClickStat and EventTracker and submits a BROWSE_NEWS_CONTENT task,
 * and only then calls NewsNavigator.openNews with the title and abstract views.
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
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.TaskSubmitUtil;

import java.util.HashMap;
import java.util.List;

public class JxColumnsAdapter implements ListAdapter {
    Context context;
    /**
     * The constructor assigns the caller's list without copying it, so getCount and getView always
     * read its current contents.
     */
    List<HashMap<String, String>> dataList;
    private LayoutInflater inflater;

    public JxColumnsAdapter(Context context, List<HashMap<String, String>> list) {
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
        // Rows are reported as disabled, so the list's item click does not run; the per-row
        // listener set in getView handles taps.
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
        // Positions serve as ids, which is consistent with hasStableIds returning false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Jx_ViewHolder holder;
        //加入数据前的准备工作
        if (convertView == null) {
            // The row is inflated against parent for its layout params but not attached to it,
            // because the list adds the returned view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.newslistview_item_xz_jx_columns_item, parent, false);
            holder = new Jx_ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A single view type means any recycled row was built in the branch above, so its tag
            // is a Jx_ViewHolder.
            holder = (Jx_ViewHolder) convertView.getTag();
        }
        //加入数据
        HashMap<String, String> map = dataList.get(position);
        if (map != null) {
            // 封面，直接取原图的
            String sImg = MapValueUtils.getValue(map, "picBig");
            // The cover prefers the largest picture: picBig, then picMiddle, then picSmall, then
            // colIcon. For example, if picBig and picMiddle are blank and picSmall is "s.jpg",
            // sImg becomes "s.jpg".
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

            String abstractText = MapValueUtils.getValue(map, "attAbstract");
            // 阅读数
            String readCount = MapValueUtils.getValue(map, "countClick");
            // Unlike the raw comment count below, the click count is passed through
            // NewsNavigator.formatCount before it is shown.
            readCount = NewsNavigator.formatCount(readCount);
            // 评论数
            String discussCount = MapValueUtils.getValue(map, "countDiscuss");
            // 判断专题是否为多级
            if (sColumn.length() > 2) {
                // "News~Local~City" keeps only "City", the last level; a name of two characters or
                // fewer is kept whole, and a name of only "~" splits to an empty array, which the
                // length check guards.
                String[] arr = sColumn.split("~");
                if (arr.length > 0) {
                    sColumn = arr[arr.length - 1];
                }
            }
            if (map.get("colColor") != null) {
                MapValueUtils.getValue(map, "colColor");
            }

            // For column "City" and title "Report", Html.fromHtml shows a colored "City/" followed
            // by the title in the view's normal style.
            String title = "<font color='#0b3831'>" + sColumn + "/</font>" + sTitle;
            holder.title.setText(Html.fromHtml(title));
            holder.abstractText.setText(abstractText);
            // 格式化时间
            String time;
            if (StringUtils.isBlank(sTime)) {
                // A blank publish time shows no date, so formatTime never sees a blank value.
                time = "";
            } else {
                time = com.galvovex.product.util.DateUtils.formatTime(sTime);
            }
            // These views may be absent from the row layout, in which case findViewById left them
            // null and the text is skipped.
            if (holder.time != null) {
                holder.time.setText(time);
            }
            if (holder.readCount != null) {
                holder.readCount.setText(readCount);
            }
            if (holder.discussCount != null) {
                holder.discussCount.setText(discussCount);
            }
            // With noImageMode on, loading happens only while wifiConnected; otherwise only the
            // placeholder is shown.
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                    Glide.with(context).load(sImg).centerCrop().placeholder(R.drawable.list_image_default_big).crossFade().into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                // Both loading paths here use centerCrop with the same placeholder, which stays
                // visible until Glide delivers the picture.
                Glide.with(context).load(sImg).centerCrop().placeholder(R.drawable.list_image_default_big).crossFade().into(holder.image);
            }
            // 点击打开对应文章
            final Jx_ViewHolder clickHolder = holder;
            final String clickImage = sImg;
            // The listener is replaced on each bind, so a recycled row always opens the map for
            // its current position.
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
        // One view type, so every row shares the newslistview_item_xz_jx_columns_item layout.
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    static class Jx_ViewHolder {
        ImageView image;
        TextView title;
        TextView abstractText;
        TextView time;
        TextView readCount;
        TextView discussCount;

        Jx_ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.news_item_image);
            title = (TextView) view.findViewById(R.id.news_item_title);
            abstractText = (TextView) view.findViewById(R.id.news_item_abstract);
            time = (TextView) view.findViewById(R.id.time);
            readCount = (TextView) view.findViewById(R.id.read_count);
            discussCount = (TextView) view.findViewById(R.id.discuss_count);
        }
    }

    /**
     * The row's listener calls this method, and subclasses can override it; the map's fileId is
     * read twice, for the click statistic and for the tracked event.
     */
    protected void openItem(TextView riseNumTv, TextView newsgroupLeft, HashMap<String, String> map, String clickImage) {
        String fileID = MapValueUtils.getValue(map, "fileId");
        ArticleClickStat.getInstance(ReaderApplication.getInstance()).recordClick(fileID, "", false);
        EventTracker.getInstance(ReaderApplication.getInstance())
                .trackClick(MapValueUtils.getValue(map, "fileId"), "");
        //发送积分阅读任务
        ReaderApplication.getInstance().taskSubmitter.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        // The Activity cast throws ClassCastException if this adapter was built with a
        // non-Activity context; here the title and abstract views go to openNews along with an
        // empty string.
        NewsNavigator.openNews((Activity) context, riseNumTv, newsgroupLeft, map, "", null);
    }

}
