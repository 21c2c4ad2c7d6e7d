/*
 * Feeds a RecyclerView of recommended columns, each shown with an icon, a name and a subscribe
 * label. The label compares each column against ReaderApplication's columnList at bind time, and a
 * tap hands the column to NewsNavigator.openColumn. SpaceDecoration adds the gap between items.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.NewsNavigator;

import java.util.ArrayList;

/**
 * 新闻列表中插入的"推荐订阅"模块：横向滚动的栏目，显示是否已订阅，点击打开栏目。
 */
public class RecommendColumnAdapter extends RecyclerView.Adapter<RecommendColumnAdapter.Holder> {
    private Context context;
    private ArrayList<Column> columns;

    public RecommendColumnAdapter(Context context, ArrayList<Column> columns) {
        this.context = context;
        // Kept by reference; null becomes empty, so getItemCount returns 0.
        this.columns = columns == null ? new ArrayList<Column>() : columns;
    }

    /**
     * Caches the three view lookups so binding does no findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView state;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.column_item_icon);
            name = (TextView) view.findViewById(R.id.column_item_name);
            state = (TextView) view.findViewById(R.id.column_item_state);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.home_recommend_column_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Column column = columns.get(position);
        final ReaderApplication app = ReaderApplication.getInstance();
        holder.name.setText(column.getColumnName());
        // The label reflects the app's column list at bind time, matched through Column's equals;
        // a null columnList shows every column as not subscribed. The label changes only when the
        // item is rebound.
        holder.state.setText(app.columnList != null && app.columnList.contains(column) ? "已订阅" : "订阅");
        Glide.with(context).load(column.getPhoneIcon()).placeholder(R.drawable.nflogo).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app instance captured at bind time is passed along with the column.
                NewsNavigator.openColumn(context, column, app);
            }
        });
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    /** 栏目之间的横向间距 */
    public static class SpaceDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the left edge is offset, so every item, the first included, gets space pixels
            // before it; with space 10, each item starts 10 px after its neighbour or the list
            // edge.
            outRect.left = space;
        }
    }
}
