package com.galvovex.product.comment.adapter;

/**
 * 评论时间的显示格式（"yyyy-MM-dd HH:mm:ss" 转为 "MM-dd HH:mm"），与 CommentXzAdapter 相同。
 */
public class CommentAdapter {
    public static String formatCommentTime(String time) {
        return CommentXzAdapter.formatTime(time);
    }
}
