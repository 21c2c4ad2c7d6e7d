/*
 * Holds a named group of TopicBean entries under a string id; no method checks or copies these
 * values, so topics stays null until it is set.
 */
package com.galvovex.product.bean;

import java.util.List;

public class TopicGroupBean {

    private String topicGroupID;
    private String topicGroupName;
    private List<TopicBean> topics;

    public String getTopicGroupID() {
        return topicGroupID;
    }

    public void setTopicGroupID(String topicGroupID) {
        this.topicGroupID = topicGroupID;
    }

    public String getTopicGroupName() {
        return topicGroupName;
    }

    public void setTopicGroupName(String topicGroupName) {
        this.topicGroupName = topicGroupName;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicBean> topics) {
        this.topics = topics;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * TopicGroupBean; it wraps a list of groups.
     */
    public class Response {
        public List<TopicGroupBean> list;
    }


}
