/*
 * Stores each praised comment or question as JSON in one private preferences file, keyed by a type
 * prefix and the id, so a later lookup by id finds it. Reads turn a missing or unparsable entry
 * into null.
 */
package com.galvovex.product.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.google.gson.Gson;

/**
 * 本地记录已点赞的评论和问答，按 id 保存点赞时的对象；未点赞时查询返回 null
 */
public class CommentPraiseStore {

    private static final String PREFS = "commentPraise";
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public CommentPraiseStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Class<T> type) {
        // Comment 42 is stored under "comment_42" and question 42 under "question_42", so equal
        // ids of the two kinds do not collide.
        String json = prefs.getString(key, null);
        if (json == null) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private void write(String key, Object value) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    public Comment getPraise(int commentId) {
        return read("comment_" + commentId, Comment.class);
    }

    public Comment getPraisedComment(int commentId) {
        return getPraise(commentId);
    }

    public void addPraise(Comment comment) {
        // Saving again under the same id replaces the earlier entry.
        write("comment_" + comment.getId(), comment);
    }

    public void savePraisedComment(Comment comment) {
        addPraise(comment);
    }

    public QuestionAnwserBean findById(int fileId) {
        return read("question_" + fileId, QuestionAnwserBean.class);
    }

    public void insert(QuestionAnwserBean bean) {
        write("question_" + bean.getFiledId(), bean);
    }
}
