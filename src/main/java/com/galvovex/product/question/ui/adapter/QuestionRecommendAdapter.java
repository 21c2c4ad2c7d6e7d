/*
 * Feeds a ListView-style list of Q&A topics: each row shows the title and a subscribed marker, and
 * tapping a row opens QuestionDetailActivity for that topic. The list passed in is kept by
 * reference, so callers change it and then notify the adapter.
 */
package com.galvovex.product.question.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.question.util.QuestionSubscribeHelper;

import java.util.ArrayList;

/**
 * 问答主题列表（推荐模块、问吧、我的关注）：每行主题标题与订阅标记，点击进入主题详情。
 */
public class QuestionRecommendAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<QuestionListBean> questions;

    public QuestionRecommendAdapter(Activity activity, ArrayList<QuestionListBean> questions) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount and getView never see null.
        this.questions = questions == null ? new ArrayList<QuestionListBean>() : questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public QuestionListBean getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.misc_question_item, parent, false);
        }
        final QuestionListBean bean = questions.get(position);
        ((TextView) convertView.findViewById(R.id.misc_question_title)).setText(bean.getTitle());
        // The marker is read from QuestionSubscribeHelper's preferences on each bind, so once the
        // list redraws it reflects subscriptions toggled on the detail screen.
        convertView.findViewById(R.id.misc_question_subscribed)
                .setVisibility(QuestionSubscribeHelper.isSubscribed(bean.getFileId()) ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled row opens the topic that is now at
        // its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity.start(activity, bean);
            }
        });
        return convertView;
    }
}
