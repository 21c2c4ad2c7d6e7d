/*
 * Shows columns in a RecyclerView grid with the pad icon and name. In select mode each cell also
 * gets a minus badge and a different background. By default a badge tap removes the item at the
 * holder's current position; with an ItemActionListener, bind replaces that handler with debounced
 * listener calls and routes item taps and long presses to the listener. addColumn and removeColumn
 * change the list that was passed in and send the matching notifyItem calls.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;

import java.util.List;

public class ServiceGridAdapter extends RecyclerView.Adapter {

    private List<Column> columns;
    private Context context;
    /**
     * setSelectMode does not notify; cells show the new mode only when they are bound again.
     */
    boolean selectMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns MyViewHolder, so the cast holds.
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private ItemActionListener listener;
    /**
     * Time in milliseconds of the last accepted badge click, shared by all items.
     */
    private long lastClickTime;

    public interface ItemActionListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public ServiceGridAdapter(Context context, List<Column> columns, boolean selectMode) {
        this.context = context;
        this.columns = columns;
        this.selectMode = selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_service_grid_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindItem(final MyViewHolder holder, final int position) {
        Column column = columns.get(position);

        if (column != null) {
            // Only the pad icon is used. With a blank icon, the image view shows the default
            // image.
            String icon = column.getPadIcon();
            if (!StringUtils.isBlank(icon)) {
                if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                    if (ReaderApplication.getInstance().appInitializer.wifiConnected) {
                        Glide
                                .with(context)
                                .load(icon)
                                .crossFade().centerCrop()
                                .placeholder(R.drawable.default_image)
                                .into(holder.homeServiceGriditemImage);
                    } else {
                        holder.homeServiceGriditemImage
                                .setImageResource(R.drawable.default_image);
                    }
                } else {
                    Glide
                            .with(context)
                            .load(icon)
                            .crossFade().centerCrop()
                            .placeholder(R.drawable.default_image)
                            .into(holder.homeServiceGriditemImage);
                }
            } else {
                // Clearing cancels any pending load on a recycled holder, so an older request
                // cannot replace the default image.
                Glide.clear(holder.homeServiceGriditemImage);
                holder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
                holder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
            }
            holder.homeServiceGriditemTitle.setText(column.getColumnName());
            if (selectMode) {
                holder.holderView.setBackgroundResource(R.drawable.service_item_bg);
                holder.selectMode.setImageResource(R.drawable.service_column_minus);
                holder.selectMode.setVisibility(View.VISIBLE);
            } else {
                holder.holderView.setBackgroundColor(context.getResources().getColor(R.color.cardBgColor));
                holder.selectMode.setVisibility(View.GONE);
            }
            // Without an item listener, tapping the badge removes the item at the holder's current
            // position.
            holder.selectMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current adapter position is used, not the bound one, because earlier
                    // removals shift positions; NO_POSITION means the item is no longer laid out.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        removeColumn(pos);
                    }
                }
            });
        }
        // setOnClickListener keeps one handler, so with a listener the badge no longer removes
        // items itself. Only badge taps go through canClick; item taps and long presses may pass
        // NO_POSITION on to the listener.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });
            holder.selectMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canClick()) {
                        int pos = holder.getAdapterPosition();
                        listener.onItemClick(holder.selectMode, pos);
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    return listener.onItemLongClick(holder.itemView, pos);
                }
            });
        }
    }

    public void addColumn(Column column) {
        columns.add(column);
        // Appends and notifies at the new last index; e.g. with 4 items the insert is reported at
        // 4.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeColumn(int pos) {
        // pos must be within the list, or List.remove throws IndexOutOfBoundsException.
        columns.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    /**
     * Measures from the last accepted click, which only accepted clicks update; e.g. clicks at
     * 1000, 1200 and 1350 ms give true, false (200 < 300), true (350). Since the field starts at
     * 0, the first click passes.
     */
    public boolean canClick() {
        long time = System.currentTimeMillis();
        long time2 = time - lastClickTime;
        if (time2 < 300) {// 300毫秒内重复点击不执行
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView homeServiceGriditemImage;
        TextView homeServiceGriditemTitle;
        View holderView;
        ImageView selectMode;

        public MyViewHolder(View view) {
            super(view);
            homeServiceGriditemImage = (ImageView) view.findViewById(R.id.home_service_griditem_image);
            homeServiceGriditemTitle = (TextView) view.findViewById(R.id.home_service_griditem_title);
            holderView = view.findViewById(R.id.home_service_griditem_layout);
            selectMode = (ImageView) view.findViewById(R.id.home_service_griditem_select);
        }
    }
}
