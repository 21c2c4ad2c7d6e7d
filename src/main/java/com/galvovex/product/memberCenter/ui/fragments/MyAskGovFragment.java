/*
 * Shows the questions the member has posted in the ask-government section, inside the
 * BaseListFragment list screen. MyAskGovPresenter fills the inherited items list, and
 * MyAskGovAdapter renders each AskGovBean's title, publish time and a status flag. An answered
 * question's flag overrides its review flag. Tapping a row opens the news detail screen for that
 * question.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.memberCenter.presenter.MyAskGovPresenter;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.List;

public class MyAskGovFragment extends BaseListFragment {
    @Override
    protected BaseListPresenter createPresenter() {
        // The presenter reports back to this fragment, which hands the loaded AskGovBean rows to
        // the list.
        return new MyAskGovPresenter(context, this, readerApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter holds items by reference, so it shows whatever the presenter loaded.
        return new MyAskGovAdapter(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_ask;
    }

    @Override
    public String getEmptyText() {
        return "您还未发布提问哦";
    }

    public class MyAskGovAdapter extends BaseAdapter {

        private class AskGovViewHolder {
            TextView titleView;
            TextView timeView;
            TextView flagView;
        }

        protected Context context;
        protected List<AskGovBean> askGovs;

        public MyAskGovAdapter(Context context, List<AskGovBean> askGovs) {
            this.context = context;
            this.askGovs = askGovs;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return askGovs != null ? askGovs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Rows come straight from askGovs in getView, not through this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AskGovViewHolder holder;
            // Standard holder reuse: new rows store their views in a tag, and recycled rows read
            // them back.
            if (convertView == null) {
                holder = new AskGovViewHolder();

                // Inflated with the fragment's context, using parent only for layout parameters.
                convertView = LayoutInflater.from(MyAskGovFragment.this.context).inflate(R.layout.adapter_my_ask_gov_item, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.ask_adapter_item_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.ask_adapter_time);
                holder.flagView = (TextView) convertView.findViewById(R.id.ask_adapter_flag);

                convertView.setTag(holder);
            } else {
                holder = (AskGovViewHolder) convertView.getTag();
            }

            final AskGovBean askGov = askGovs.get(position);

            holder.titleView.setText(askGov.getTitle());
            holder.timeView.setText(askGov.getPublishtime());
            // The review status is shown under a different label: 待审批 becomes 审核中, 审批通过 becomes
            // 审核通过, and 审批不通过 becomes 审核未通过 in red. An empty or other status leaves the flag
            // blank on the layout's grey tag.
            holder.flagView.setText("");
            holder.flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
            String status = askGov.getStatus();
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "待审批":
                        holder.flagView.setTextColor(MyAskGovFragment.this.context.getResources().getColor(R.color.theme_color));
                        holder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        holder.flagView.setText("审核中");
                        break;
                    case "审批通过":
                        holder.flagView.setTextColor(MyAskGovFragment.this.context.getResources().getColor(R.color.theme_color));
                        holder.flagView.setBackgroundResource(R.drawable.item_tag_bg);
                        holder.flagView.setText("审核通过");
                        break;
                    case "审批不通过":
                        holder.flagView.setTextColor(MyAskGovFragment.this.context.getResources().getColor(R.color.red));
                        holder.flagView.setBackgroundResource(R.drawable.item_tag_bg_qa_not_pass);
                        holder.flagView.setText("审核未通过");
                        break;
                }
            }
            String isAnswered = askGov.getIsAnswered();
            // Checked after the review status, so an answered question always shows "已回答" in grey.
            // For example, status 审批通过 with isAnswered "已回答" shows "已回答", not 审核通过.
            if ("已回答".equals(isAnswered)) {
                holder.flagView.setTextColor(MyAskGovFragment.this.context.getResources().getColor(R.color.text_color_999));
                holder.flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
                holder.flagView.setText(isAnswered);
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();

                    // The detail screen receives the bean, the fragment's column field and the
                    // fixed article type "101".
                    bundle.putSerializable("askGovBean", askGov);
                    bundle.putSerializable("column", column);

                    bundle.putString("articleType", "101");

                    intent.putExtras(bundle);
                    intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                    // Started from the adapter's context, which is the same context the fragment
                    // passed in.
                    context.startActivity(intent);

                }
            });
            return convertView;
        }
    }
}
