/*
 * The leaf of the column tree: a string id, a name and a follow flag with no child list, so the
 * nesting that starts at CustomizedNewsBean stops here.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;

/**
 * 定制新闻的第四级栏目
 */
public class ChildSonChildNewsBean implements Serializable {
    private String id;
    private String name;
    private boolean follow;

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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
