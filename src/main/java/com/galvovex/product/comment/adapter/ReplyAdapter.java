/*
 * Backs a reply list whose first row shows the parent comment with the article title and image,
 * when a parent is given, and whose remaining rows show the replies. The header count is 0 or 1
 * depending on parent. getCount, getItem and getView all shift positions by that count, so replies
 * start after the header. Every field of a row is set on each getView call, so a recycled row is
 * fully overwritten.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.util.CommonUtil;

import java.util.ArrayList;

/**
 * 回复列表：第 0 行是被回复的评论（连同所属稿件的标题），其后是各条回复。
 */
public class ReplyAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter keeps its own list and the caller's replies are copied into it, so later adds or
     * removes on the caller's list do not change this adapter.
     */
    private ArrayList<Comment> replies = new ArrayList<Comment>();
    private Comment parent;
    private String imageUrl;
    private String title;

    public ReplyAdapter(Context context, ArrayList<Comment> replies, Comment parent, String imageUrl, String title) {
        this.context = context;
        if (replies != null) {
            this.replies.addAll(replies);
        }
        this.parent = parent;
        this.imageUrl = imageUrl;
        this.title = title;
    }

    /**
     * Replaces all replies, and a null list leaves only the header row. It does not call
     * notifyDataSetChanged, so the caller must do that for the list view to refresh.
     */
    public void updateComments(ArrayList<Comment> comments) {
        replies.clear();
        if (comments != null) {
            replies.addAll(comments);
        }
    }

    private int headerCount() {
        return parent == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        return replies.size() + headerCount();
    }

    @Override
    public Object getItem(int position) {
        // With a parent, position 0 returns the parent and position 3 returns replies.get(2).
        // Without a parent, positions map straight to the replies.
        return position < headerCount() ? parent : replies.get(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reply_list_item, viewGroup, false);
        }
        Comment comment = (Comment) getItem(position);
        boolean isParent = position < headerCount();
        ((TextView) convertView.findViewById(R.id.reply_item_name)).setText(CommonUtil.identity(comment.getUserName()));
        ((TextView) convertView.findViewById(R.id.reply_item_time)).setText(CommentXzAdapter.formatTime(comment.getCreated()));
        ((TextView) convertView.findViewById(R.id.reply_item_content)).setText(comment.getContent());
        TextView article = (TextView) convertView.findViewById(R.id.reply_item_article);
        // Title and image show only on the header row. They are hidden again on reply rows, which
        // matters when a recycled header view is reused for a reply.
        article.setVisibility(isParent && title != null ? View.VISIBLE : View.GONE);
        article.setText(title);
        ImageView articleImage = (ImageView) convertView.findViewById(R.id.reply_item_article_image);
        articleImage.setVisibility(isParent && imageUrl != null && imageUrl.length() > 0 ? View.VISIBLE : View.GONE);
        // The article image is loaded only when it was made visible above, which means the header
        // row with a non-empty URL.
        if (articleImage.getVisibility() == View.VISIBLE) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.list_image_default).centerCrop().into(articleImage);
        }
        ImageView head = (ImageView) convertView.findViewById(R.id.reply_item_head);
        // The default head icon is shown while the avatar loads and stays if the load fails.
        Glide.with(context).load(comment.getUserIcon()).placeholder(R.drawable.comment_icon_head)
                .error(R.drawable.comment_icon_head).into(head);
        return convertView;
    }
}
