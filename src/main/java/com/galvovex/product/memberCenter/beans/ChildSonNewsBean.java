/*
 * The third level of the column tree. It keeps a string id, a name and a follow flag, and nests
 * the fourth-level ChildSonChildNewsBean items in its list.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 定制新闻的第三级栏目
 */
public class ChildSonNewsBean implements Serializable {
    private String id;
    private String name;
    private boolean follow;
    /**
     * Returned and replaced as the same list object; it is null until it is set or parsed.
     */
    private List<ChildSonChildNewsBean> list;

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

    public List<ChildSonChildNewsBean> getList() {
        return list;
    }

    public void setList(List<ChildSonChildNewsBean> list) {
        this.list = list;
    }
}
