/*
 * Shows replies that other users made to the current user's comments, as a paged list built on
 * BaseListFragment. The presenter's loadPage requests a page for Account.currentUid(), and
 * ReplyAdapter draws each reply with its author, avatar, formatted time, content and related
 * topic.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.List;

/**
 * 消息中心-评论我的：别人对我的评论的回复（myDiscussReply）
 */
public class ReplyToMeListFragment extends BaseListFragment {

    @Override
    protected BaseListPresenter createPresenter() {
        // Only loadPage is overridden; paging and delivery into items are left to
        // BaseListPresenter.
        return new BaseListPresenter(context, this, readerApp) {
            @Override
            protected void loadPage(int page, ResultCallback callback) {
                MemberCenterService.getInstance().loadCommentsByUrl(page, Account.currentUid(), callback);
            }
        };
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ReplyAdapter(items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "暂时没有评论我的";
    }

    /**
     * Adapter over the inherited items list. It sets no click listener, so rows only display data.
     */
    class ReplyAdapter extends BaseAdapter {
        private List<MyComment.ListEntity> replies;

        ReplyAdapter(List<MyComment.ListEntity> replies) {
            this.replies = replies;
        }

        @Override
        public int getCount() {
            return replies == null ? 0 : replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.mycomment_listview_item, null);
                // The delete icon of the shared comment row layout is hidden once, at inflation.
                // Recycled rows keep it hidden because nothing here shows it again.
                convertView.findViewById(R.id.iv_mycomment_delete).setVisibility(View.GONE);
            }
            MyComment.ListEntity entity = replies.get(position);
            ((TextView) convertView.findViewById(R.id.mycomment_author)).setText(entity.getUserName());
            ImageView photoView = (ImageView) convertView.findViewById(R.id.mycomment_user_photo);
            // The default photo is used only when no-image mode is on and Wi-Fi is off; with
            // no-image mode on and Wi-Fi connected, avatars still load.
            if (readerApp.appInitializer.noImageMode && !readerApp.appInitializer.wifiConnected) {
                photoView.setImageResource(R.drawable.userphoto);
            } else {
                // Glide shows the default photo until the avatar arrives and is asked to decode it
                // as a bitmap.
                Glide.with(context).load(entity.getUserIcon()).asBitmap().placeholder(R.drawable.userphoto).into(photoView);
            }
            ((TextView) convertView.findViewById(R.id.mycomment_time)).setText(DateUtils.formatTime(entity.getCreated()));
            ((TextView) convertView.findViewById(R.id.mycomment_content)).setText(entity.getContent());
            // An empty or null topic yields just the prefix, so the label never shows the text
            // null, which plain concatenation would produce.
            String topic = entity.getTopic();
            ((TextView) convertView.findViewById(R.id.mycomment_relate_article)).setText("[原文] " + (TextUtils.isEmpty(topic) ? "" : topic));
            return convertView;
        }
    }
}
