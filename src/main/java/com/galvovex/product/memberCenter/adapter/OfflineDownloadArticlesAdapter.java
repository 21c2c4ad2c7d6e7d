/*
 * Lists offline-downloaded articles by title, showing at most five unless showAll is true. Tapping
 * a row builds a Bundle from the article map and opens NewsDetailService.NewsDetailActivity with
 * isOffline set. The image passed is the first non-blank of picSmall, picMiddle and picBig.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线下载列表的adapter
 */
public class OfflineDownloadArticlesAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> articles;
    private Boolean showAll;

    /**
     * The two-argument form keeps the five-row limit.
     */
    public OfflineDownloadArticlesAdapter(Context context, ArrayList<HashMap<String, String>> articles) {
        this(context, articles, false);
    }

    public OfflineDownloadArticlesAdapter(Context context, ArrayList<HashMap<String, String>> articles, Boolean showAll) {
        this.context = context;
        this.articles = articles;
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        // With showAll false, 8 articles give 5 rows and 3 articles give 3; a null list gives 0.
        if (articles != null) {
            if (showAll) {
                return articles.size();
            }
            return articles.size() <= 5 ? articles.size() : 5;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.offline_atriclelist_item, null);
            holder = new ViewHolder(convertView);
        }
        final HashMap<String, String> article = articles.get(position);
        holder.articleTitle.setText(articles.get(position).get("title"));

        // A new listener is set on every bind, so a click always uses the article map of the
        // position last bound to this view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image falls back from picSmall to picMiddle to picBig. If all three are
                // blank, the last value read is passed on.
                String theImgUrl = article.get("picSmall");
                if(StringUtils.isBlank(theImgUrl)) {
                    theImgUrl = article.get("picMiddle");
                }

                if(StringUtils.isBlank(theImgUrl)) {
                    theImgUrl = article.get("picBig");
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("imageUrl2", theImgUrl);
                bundle.putString("columnId", MapValueUtils.getString(article, "colID"));
                MapValueUtils.getString(article, "extproperty");

                // This is the size of the whole list, not the capped count from getCount: with 8
                // articles and showAll false it is still 8.
                bundle.putInt("totalCounter", articles.size());// 栏目下列表的新闻条数
                // fileId goes under both theNewsID and news_id. colID goes under columnId as a
                // string and under thisParentColumnId and column_id as ints.
                bundle.putInt("theNewsID", MapValueUtils.getInt(article, "fileId"));
                bundle.putInt("thisParentColumnId", MapValueUtils.getInt(article, "colID"));// 所属父栏目的id
                bundle.putInt("countPraise",MapValueUtils.getInt(article, "countPraise"));
                bundle.putString("thisParentColumnName", MapValueUtils.getString(article, "colName"));
                bundle.putString("fullNodeName", MapValueUtils.getString(article, "colName"));
                bundle.putInt("news_id", MapValueUtils.getInt(article, "fileId"));// 自己的id

                bundle.putInt("column_id", MapValueUtils.getInt(article, "colID"));
                bundle.putString("leftImageUrl", theImgUrl);

                // 新闻稿件的标题
                bundle.putString("theTitle", MapValueUtils.getString(article, "title"));
                bundle.putBoolean("isOffline", true);
                intent.putExtras(bundle);
                intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                context.startActivity(intent);

            }
        });

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.offline_article_title)
        TextView articleTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
