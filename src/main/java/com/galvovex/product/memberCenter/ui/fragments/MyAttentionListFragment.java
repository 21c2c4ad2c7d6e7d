/*
 * Lists the columns the member follows, using BaseListFragment with its own layout that adds "add
 * more" controls. MyAttentionPresenter fills the inherited items list with Column objects, and
 * MyAttentionAdapter shows each one's name, description and order id. The layout's views are bound
 * through MyAttentionListFragment$$ViewBinder, which also routes both add-more clicks to onClick.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.memberCenter.presenter.MyAttentionPresenter;

import java.util.List;

public class MyAttentionListFragment extends BaseListFragment {

    @Override
    protected BaseListPresenter createPresenter() {
        // The presenter returns its results to this fragment, which passes them into items.
        return new MyAttentionPresenter(context, this, readerApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAttentionAdapter(context,items);
    }

    @Override
    protected int getLayoutId() {
        // Replaces the base layout so the iv_follow_add_more and tv_follow_add_more views exist
        // for binding.
        return R.layout.news_column_list_fragment2_attention;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_readhistory;
    }

    @Override
    public String getEmptyText() {
        return "暂时无阅读历史";
    }

    public class MyAttentionAdapter extends BaseAdapter {

        public class ViewHolder {
            @Bind(R.id.news_item_title)
            TextView vTitle;
            @Bind(R.id.news_item_abstract)
            TextView vAbstract;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.tv_followed)
            TextView tv_followed;

            ViewHolder(View view) {
                // Fills the four fields through the holder's own ViewBinder.
                ButterKnife.bind(this, view);
            }
        }

        protected Context context;
        protected List<Column> columns;

        public MyAttentionAdapter(Context context, List<Column> columns) {
            this.context = context;
            this.columns = columns;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return columns != null ? columns.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows come directly from columns in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Column column = columns.get(position);

            ViewHolder holder;
            // A recycled view is reused only when it carries a holder tag; otherwise a new row is
            // inflated with no parent and tagged.
            if (convertView != null && convertView.getTag() != null){
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.my_attention_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.vTitle.setText(column.getColumnName());
            // The order id is shown as plain text in the time field, e.g. an order id of 3 shows
            // "3".
            holder.timeView.setText(String.valueOf(column.getOrderId()));
            holder.vAbstract.setText(column.getDescription());
            return convertView;
        }
    }
    @OnClick({ R.id.iv_follow_add_more, R.id.tv_follow_add_more})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.iv_follow_add_more:
                break;
            case R.id.tv_follow_add_more:
                break;
        }
    }
    /**
     * Assigned by MyAttentionListFragment$$ViewBinder after the base binder runs, and nulled again
     * in its unbind.
     */
    @Bind(R.id.iv_follow_add_more)
    ImageView iv_follow_add_more;
    @Bind(R.id.tv_follow_add_more)
    ImageView tv_follow_add_more;
}
