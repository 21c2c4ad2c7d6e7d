/*
 * A plain bean for one item with a string id, a name and a time, each read and written through a
 * getter and setter; it is Serializable so lists of it can be passed whole.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;

/**
 * 定制活动列表的子项（话题）
 */
public class ChildEventBean implements Serializable {
    private String id;
    private String name;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
