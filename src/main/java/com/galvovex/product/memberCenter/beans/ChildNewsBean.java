/*
 * The second level of a column tree. Each instance holds an int id, a name, a follow flag, an
 * im_lines flag and a list of third-level ChildSonNewsBean items. hasSubColunm is a public field
 * with no accessor, unlike the private fields below it.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 定制新闻的第二级栏目
 */
public class ChildNewsBean implements Serializable {
    /** 是否有下级栏目 */
    public boolean hasSubColunm;
    /**
     * An int here, while the third and fourth levels keep their ids as strings.
     */
    private int id;
    private String name;
    private boolean follow;
    private boolean im_lines;
    /**
     * Null when the data has no children; nothing in this class creates an empty list.
     */
    private List<ChildSonNewsBean> list;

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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isIm_lines() {
        return im_lines;
    }

    public void setIm_lines(boolean im_lines) {
        this.im_lines = im_lines;
    }

    public List<ChildSonNewsBean> getList() {
        return list;
    }

    public void setList(List<ChildSonNewsBean> list) {
        this.list = list;
    }
}
