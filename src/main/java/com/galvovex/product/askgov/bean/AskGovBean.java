/*
 * Serializable data holder for one question item from the list JSON, which lets it travel in
 * intent extras; the nested response class wraps the list array.
 */
package com.galvovex.product.askgov.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问政稿件（问政列表接口 {"list":[...]}）
 */
public class AskGovBean implements Serializable {
    /**
     * Also serves as the paging cursor: the list fragment sends the last item's fileId when it
     * fetches the next page.
     */
    private int fileId;
    private int groupId;
    private String title;
    private String imageUrl;
    private String publishtime;
    /** 审核状态：待审批 / 审批通过 / 审批不通过 */
    private String status;
    /** 已回答 / 未回答 */
    private String isAnswered;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * publishtime, status and isAnswered have no setters, so only reflection, such as Gson
     * parsing, fills them.
     */
    public String getPublishtime() {
        return publishtime;
    }

    public String getStatus() {
        return status;
    }

    public String getIsAnswered() {
        return isAnswered;
    }

    /**
     * Mirrors the {"list":[...]} reply; when the key is missing, list stays null, which the
     * fragment treats as an empty page.
     */
    public static class AskGovResponse implements Serializable {
        public ArrayList<AskGovBean> list;
    }
}
