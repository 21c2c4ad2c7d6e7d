/*
 * Lists font types in a RecyclerView, with each row showing a name, a size in megabytes and an
 * action label picked from the font's status code. Clicks go to an OnItemClickListener with the
 * row position. Every bound row gets the app's theme color through LayoutUtils. setData swaps the
 * list and rebinds all rows.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.util.LayoutUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FontTypeAdapter extends RecyclerView.Adapter<FontTypeAdapter.ViewHolder> {
    /**
     * Codes 0 to 2 match the switch in onBindViewHolder. Status 3, shown as "下载中" (downloading),
     * has no constant here.
     */
    public static int statusDownload = 0;
    public static int statusUse = 1;
    public static int statusInUse = 2;
    Context context;
    private LayoutInflater inflater;
    private List<FontType> fontTypes = new ArrayList<>();

    public FontTypeAdapter(Context context, List<FontType> fontTypes) {
        this.context = context;
        this.fontTypes = fontTypes;
        inflater = LayoutInflater.from(context);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.font_type_item, parent, false));
    }

    public void setData(List<FontType> fontTypes) {
        this.fontTypes = fontTypes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FontType fontType = fontTypes.get(position);
        holder.name.setText(fontType.getName());
        // The first row gets no size text.
        if (position == 0) {
            holder.size.setText("");
        } else {
            String sizeStr = fontType.getSize();
            float value = 0;
            // The last two characters are dropped, the rest is parsed as an int, divided by 1024
            // and rounded half up to two places. For example, "1500KB" gives 1500, then 1.4648...,
            // then 1.46, shown as "1.46M". Strings of two characters or fewer show "0.0M", and a
            // non-numeric remainder makes parseInt throw.
            if (!TextUtils.isEmpty(sizeStr) && sizeStr.length() > 2) {
                value = Integer.parseInt(sizeStr.substring(0, sizeStr.length() - 2).trim());
                float temp = value / 1024;
                BigDecimal b = new BigDecimal(temp);
                value = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
            holder.size.setText(value + "M");
        }
        // The themed background is set before the switch because a recycled holder may still have
        // the null background of an in-use row; only status 2 removes it again.
        holder.status.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chose_column_theme_color_bg));
        switch (fontType.getStatus()) {
            case 0:
                holder.status.setText("下载");
                break;
            case 1:
                holder.status.setText("使用");
                break;
            case 2:
                holder.status.setText("使用中");
                holder.status.setBackgroundDrawable(null);
                break;
            case 3:
                holder.status.setText("下载中");
                break;
            default:
                break;
        }
        // The listener must be set before rows are bound, since rows bound while it is null get
        // none. The click reports the position captured at bind time.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        LayoutUtils.applyThemeColor(context, holder.itemView, ReaderApplication.getInstance().getThemeColor());
    }

    @Override
    public int getItemCount() {
        return fontTypes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.type_name)
        TextView name;
        @Bind(R.id.type_size)
        TextView size;
        @Bind(R.id.type_status)
        TextView status;

        View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
