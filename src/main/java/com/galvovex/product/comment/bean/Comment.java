/*
 * Holds one comment read from a JSON object, with its image attachments and, in info, the quoted
 * original comment. The JSON constructor fills every field except the top replies list, which
 * stays null until setTopDiscuss is called. The class and its nested types are Serializable, so a
 * whole comment can be stored with Java serialization, as in CacheManager's object put.
 */
package com.galvovex.product.comment.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论。评论列表接口的一条，字段名即 JSON 键；置顶回复 topDiscuss.list 由调用方另行解析后设置
 */
public class Comment implements Serializable {

    /**
     * This field is public and also read through getId; both give the same value.
     */
    public int id;
    private String userID;
    private String userName;
    private String userIcon;
    private String content;
    private String created;
    private String articleId;
    private int countPraise;
    private ArrayList<Attachment> attachments;
    /** 所回复的原评论 */
    public Info info;
    private ArrayList<Comment> topDiscussList;

    public Comment() {
    }

    /**
     * Missing keys become empty strings for text fields and 0 for number fields. The attachments
     * list is always created here, possibly empty.
     */
    public Comment(JSONObject json) {
        id = json.optInt("id");
        userID = json.optString("userID");
        userName = json.optString("userName");
        userIcon = json.optString("userIcon");
        content = json.optString("content");
        created = json.optString("created");
        articleId = json.optString("articleId");
        countPraise = json.optInt("countPraise");
        attachments = new ArrayList<Attachment>();
        JSONArray atts = json.optJSONArray("attachments");
        // The null check on atts sits in the loop condition, so a missing array skips the loop.
        // Entries that are not objects are skipped.
        for (int i = 0; atts != null && i < atts.length(); i++) {
            JSONObject att = atts.optJSONObject(i);
            if (att != null) {
                Attachment attachment = new Attachment();
                attachment.url = att.optString("url");
                attachments.add(attachment);
            }
        }
        JSONObject infoJson = json.optJSONObject("info");
        // info stays null when the JSON has no info object, so readers must check it before use.
        if (infoJson != null) {
            info = new Info();
            info.parentContent = infoJson.optString("parentContent");
            info.parentUser = infoJson.optString("parentUser");
            info.parentTime = infoJson.optString("parentTime");
            info.parentAtts = new ArrayList<ParentAtts>();
            JSONArray parentAtts = infoJson.optJSONArray("parentAtts");
            for (int i = 0; parentAtts != null && i < parentAtts.length(); i++) {
                JSONObject att = parentAtts.optJSONObject(i);
                if (att != null) {
                    ParentAtts parentAtt = new ParentAtts();
                    parentAtt.url = att.optString("url");
                    info.parentAtts.add(parentAtt);
                }
            }
        }
    }

    public int getId() {
        return id;
    }

    /** "-100" 为站点默认用户 */
    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getArticleId() {
        return articleId;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    /**
     * A Comment built with the no-argument constructor has no list yet. An empty one is created on
     * first access so callers can iterate without a null check.
     */
    public ArrayList<Attachment> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<Attachment>();
        }
        return attachments;
    }

    /**
     * Returns null unless setTopDiscuss was called, because neither constructor fills this list.
     */
    public ArrayList<Comment> getTopDiscuss() {
        return topDiscussList;
    }

    public void setTopDiscuss(ArrayList<Comment> topDiscuss) {
        this.topDiscussList = topDiscuss;
    }

    public static class Attachment implements Serializable {
        public String url;
    }

    public static class ParentAtts implements Serializable {
        public String url;
    }

    public static class Info implements Serializable {
        public String parentContent;
        public String parentUser;
        public String parentTime;
        public ArrayList<ParentAtts> parentAtts;
    }
}
