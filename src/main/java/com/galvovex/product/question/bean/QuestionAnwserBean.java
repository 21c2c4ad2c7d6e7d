/*
 * Data for one question and its answer, filled from JSON by field name; the nested response type
 * wraps the list. After parsing, only the praise count can be changed, for example to show a new
 * praise.
 */
package com.galvovex.product.question.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 问答的一条：提问与回答（问答接口 {"list":[...]}）
 */
public class QuestionAnwserBean implements Serializable {
    private int fileId;
    private String question;
    private String author;
    private String authorIcon;
    private String displayTime;
    private String answer;
    private String answerer;
    private String answererIcon;
    private String answerTime;
    /**
     * Field names must match the JSON keys as spelled, pariseCount included, or Gson leaves them
     * at zero or null.
     */
    private int pariseCount;
    private int discussCount;

    /**
     * Returns fileId despite the getter's spelling; CommentPraiseStore uses it as the storage key.
     */
    public int getFiledId() {
        return fileId;
    }

    public String getQuestion() {
        return question;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerer() {
        return answerer;
    }

    public String getAnswererIcon() {
        return answererIcon;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public int getPariseCount() {
        return pariseCount;
    }

    public void setPariseCount(int pariseCount) {
        this.pariseCount = pariseCount;
    }

    public int getDiscussCount() {
        return discussCount;
    }

    public static class QuestionAnwserResponse implements Serializable {
        public List<QuestionAnwserBean> list;
    }
}
