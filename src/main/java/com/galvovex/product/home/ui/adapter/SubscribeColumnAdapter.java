/*
 * Builds one list of groups: first one for each column in ReaderApplication.subscribeColumns, then
 * one for each inserted recommendation module. A column group shows its name and up to three
 * articles from columnArticles, looked up by column id. A module group shows its name and the
 * columns parsed from the module's JSON list. Clicks on names open ColumnFragmentActivity and
 * clicks on articles go through NewsNavigator.openNews; the setters store data without refreshing,
 * so callers call notifyDataSetChanged after them.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.util.NewsNavigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "我的关注"：每个已订阅栏目一组（栏目名加最新几篇文章），其后是推荐订阅的模块（推荐的栏目）。
 */
public class SubscribeColumnAdapter extends BaseAdapter {
    /**
     * Cap on article rows per subscribed column; any further articles are not shown.
     */
    private static final int MAX_ARTICLES = 3;
    private Context context;
    private ReaderApplication app;
    private int attId;
    private Column column;
    /**
     * Articles for each subscribed column, keyed by column id.
     */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<>();
    private ArrayList<InsertModuleBean> insertModules = new ArrayList<>();

    public SubscribeColumnAdapter(Context context, ReaderApplication app, int attId, Column column) {
        this.context = context;
        this.app = app;
        this.attId = attId;
        this.column = column;
    }

    public void setColumnArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {
        // Stored by reference; null becomes an empty map, so the column groups then show only
        // their names.
        this.columnArticles = columnArticles == null ? new HashMap<Integer, ArrayList<HashMap<String, String>>>() : columnArticles;
    }

    public void setInsertModules(ArrayList<InsertModuleBean> insertModules) {
        this.insertModules = insertModules == null ? new ArrayList<InsertModuleBean>() : insertModules;
    }

    private ArrayList<Column> subscribed() {
        // Read from the application on every call, so the count follows changes to its
        // subscription list; null is treated as empty.
        return app.subscribeColumns == null ? new ArrayList<Column>() : app.subscribeColumns;
    }

    @Override
    public int getCount() {
        return subscribed().size() + insertModules.size();
    }

    @Override
    public Object getItem(int position) {
        int count = subscribed().size();
        // Subscribed columns fill the first positions and modules follow; with 3 subscribed
        // columns and 2 modules, position 4 returns module 1.
        return position < count ? subscribed().get(position) : insertModules.get(position - count);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the article container
        // always starts empty. Reusing a view would need the container cleared before rows are
        // added.
        View view = LayoutInflater.from(context).inflate(R.layout.home_subscribe_column_item, parent, false);
        TextView header = (TextView) view.findViewById(R.id.subscribe_column_name);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.subscribe_column_articles);
        Object item = getItem(position);
        if (item instanceof Column) {
            final Column subColumn = (Column) item;
            header.setText(subColumn.getColumnName());
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openColumn(subColumn);
                }
            });
            // The Integer key comes from the column id; with no entry, the group shows a header
            // only.
            ArrayList<HashMap<String, String>> articles = columnArticles.get(subColumn.getColumnId());
            if (articles != null) {
                // With 5 articles, only indexes 0 to 2 get rows.
                for (int i = 0; i < articles.size() && i < MAX_ARTICLES; i++) {
                    addArticle(container, articles.get(i), subColumn);
                }
            }
        } else {
            InsertModuleBean module = (InsertModuleBean) item;
            header.setText(module.name);
            ArrayList<Column> columns = null;
            try {
                // module.data.list holds a JSON array of columns, which is parsed with Gson.
                if (module.data != null && !StringUtils.isBlank(module.data.list)) {
                    columns = new Gson().fromJson(module.data.list, new TypeToken<ArrayList<Column>>() {
                    }.getType());
                }
            } catch (Exception e) {
                // A parse failure is logged and leaves columns null, so the group shows only its
                // name.
                e.printStackTrace();
            }
            if (columns != null) {
                for (final Column recommend : columns) {
                    TextView row = newRow(container, recommend.getColumnName());
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openColumn(recommend);
                        }
                    });
                }
            }
        }
        return view;
    }

    private TextView newRow(LinearLayout container, String text) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.home_subscribe_article_item, container, false);
        row.setText(text);
        container.addView(row);
        return row;
    }

    private void addArticle(LinearLayout container, final HashMap<String, String> article, final Column subColumn) {
        final TextView row = newRow(container, article.get("title"));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openNews needs an Activity, so with any other context the tap does nothing.
                if (context instanceof Activity) { // openNews has the fast-click guard itself
                    NewsNavigator.openNews((Activity) context, row, null, article, NewsNavigator.getCoverImage(article), subColumn);
                }
            }
        });
    }

    private void openColumn(Column target) {
        Intent intent = new Intent(context, ColumnFragmentActivity.class);
        Bundle bundle = new Bundle();
        // These are the same extras keys as the sub-column grid in ModuleListAdapter: thisAttID,
        // columnName and column.
        bundle.putInt("thisAttID", target.getColumnId());
        bundle.putString("columnName", target.getColumnName());
        bundle.putSerializable("column", target);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
