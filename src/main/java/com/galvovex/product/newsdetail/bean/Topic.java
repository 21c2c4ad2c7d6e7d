/*
 * Serializable topic reference with a string id and a name, filled by parsing and exposed through
 * getters only.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 稿件所属话题
 */
public class Topic implements Serializable {
    private String topicID;
    private String topicName;

    public String getTopicID() {
        return topicID;
    }

    public String getTopicName() {
        return topicName;
    }
}
