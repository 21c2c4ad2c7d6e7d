/*
 * Serializable topic entry holding an ID, a title and a publish time as strings, exposed through
 * getters only.
 */
package com.galvovex.product.bean;

import java.io.Serializable;

/**
 * 话题（getTopics 接口 list[].topics[]）
 */
public class TopicBean implements Serializable {
    private String topicID;
    private String title;
    private String publishtime;

    public String getTopicID() {
        return topicID;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishtime() {
        return publishtime;
    }
}
