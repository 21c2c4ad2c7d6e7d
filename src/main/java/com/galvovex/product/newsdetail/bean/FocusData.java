/*
 * Serializable holder for a followed author: a numeric id, name, duty, description, url and a
 * sub-author flag, set and read through plain accessors.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 关注的作者
 */
public class FocusData implements Serializable {
    private int id;
    private String name;
    private String duty;
    private String description;
    private String url;
    /**
     * The setter is named setIsSubAuthor, so bean tools that derive property names from setters
     * see a property isSubAuthor rather than subAuthor.
     */
    private boolean isSubAuthor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIsSubAuthor(boolean isSubAuthor) {
        this.isSubAuthor = isSubAuthor;
    }
}
