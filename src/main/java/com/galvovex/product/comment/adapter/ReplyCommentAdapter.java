/*
 * Backs a compact list under a comment in which each reply becomes one line of styled text: the
 * user's display name in a colored span, a full-width colon, then the content. The constructor's
 * list is used directly, so changes to it appear once the adapter is notified.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.util.CommonUtil;

import java.util.ArrayList;

/**
 * 评论下方内嵌的回复：每行“名字：内容”。
 */
public class ReplyCommentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Comment> replies;

    public ReplyCommentAdapter(Context context, ArrayList<Comment> replies) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never see null.
        this.replies = replies != null ? replies : new ArrayList<Comment>();
    }

    @Override
    public int getCount() {
        return replies.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.reply_comment_item, parent, false);
        }
        Comment reply = replies.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.reply_comment_text);
        // Name and content are HTML-escaped before they go into the markup, so a < or & in them
        // shows as text and is not parsed as a tag. The empty-string prefix turns a null into the
        // text null instead of failing.
        text.setText(Html.fromHtml("<font color='#3f6fb5'>" + TextUtils.htmlEncode("" + CommonUtil.identity(reply.getUserName()))
                + "</font>：" + TextUtils.htmlEncode("" + reply.getContent())));
        return convertView;
    }
}
