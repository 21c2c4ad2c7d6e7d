/*
 * One question topic (id and title), plus a response type that wraps the list;
 * QuestionColumnListFragment parses replies into it.
 */
package com.galvovex.product.question.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问答主题（主题列表接口 {"list":[...]}）
 */
public class QuestionListBean implements Serializable {
    private int fileId;
    private String title;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class QuestionResponse implements Serializable {
        /**
         * Stays null when the reply has no list key.
         */
        public List<QuestionListBean> list;
    }
}
