/*
 * Binds a list of question items to rows showing title, publish time and answer status, reusing
 * recycled row views. Tapping a row opens the news detail activity with the item, the column and
 * article type "101" in the extras.
 */
package com.galvovex.product.askgov.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.ArrayList;

/**
 * 问政列表：每行标题、发布时间与回答状态；点击以文章类型 "101" 打开问政详情（同"我的问政"）。
 */
public class AskGovListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<AskGovBean> askGovs;
    private final Column column;

    public AskGovListAdapter(Activity activity, ArrayList<AskGovBean> askGovs, Column column) {
        this.activity = activity;
        // A passed list is kept by reference, not copied, so its owner adds items and then calls
        // notifyDataSetChanged; null gives a private empty list.
        this.askGovs = askGovs == null ? new ArrayList<AskGovBean>() : askGovs;
        this.column = column;
    }

    @Override
    public int getCount() {
        return askGovs.size();
    }

    @Override
    public AskGovBean getItem(int position) {
        return askGovs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_my_ask_gov_item, parent, false);
        }
        final AskGovBean askGov = askGovs.get(position);
        ((TextView) convertView.findViewById(R.id.ask_adapter_item_title)).setText(askGov.getTitle());
        ((TextView) convertView.findViewById(R.id.ask_adapter_time)).setText(askGov.getPublishtime());
        ((TextView) convertView.findViewById(R.id.ask_adapter_flag)).setText(askGov.getIsAnswered());
        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both objects travel serialized in the extras, so AskGovBean and Column must stay
                // Serializable.
                bundle.putSerializable("askGovBean", askGov);
                bundle.putSerializable("column", column);
                bundle.putString("articleType", "101");
                Intent intent = new Intent(activity, NewsDetailService.NewsDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
