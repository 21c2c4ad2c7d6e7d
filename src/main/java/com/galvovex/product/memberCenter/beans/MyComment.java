/*
 * Parses a comment list reply with Gson into the member profile and a list of ListEntity rows.
 * Each row has int ids and type, the topic and content text, a created time, and the commenter's
 * name and icon. The class has no setters, so the parse is the only way to fill it.
 */
package com.galvovex.product.memberCenter.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论 / 回复我的（myDiscuss 等接口 {"list":[...]}）
 */
public class MyComment implements Serializable {
    /** 评论者（当前用户）的资料 */
    private Account.MemberEntity member;
    /**
     * Null when the reply has no list key.
     */
    private List<ListEntity> list;

    /**
     * Unlike Account.objectFromData, this does not catch parse errors: bad JSON throws, and the
     * caller has to handle it, as CommentPresenter does.
     */
    public static MyComment objectFromData(String str) {
        return new Gson().fromJson(str, MyComment.class);
    }

    public Account.MemberEntity getMember() {
        return member;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity implements Serializable {
        private int id;
        private int articleID;
        private int articleType;
        /** 评论所属稿件的标题 */
        private String topic;
        private String content;
        private String created;
        /** 评论者的昵称和头像（评论我的：回复者） */
        private String userName;
        private String userIcon;

        public int getId() {
            return id;
        }

        public int getArticleID() {
            return articleID;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTopic() {
            return topic;
        }

        public String getContent() {
            return content;
        }

        public String getCreated() {
            return created;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }
}
