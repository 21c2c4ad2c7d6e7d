/*
 * The top level of the column tree. It has a string column id, a name, an im_lines flag and the
 * second-level ChildNewsBean list, and all four are exposed through plain getters and setters.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 定制新闻的一级栏目分组
 */
public class CustomizedNewsBean implements Serializable {
    /**
     * A string here, although the second-level ChildNewsBean keeps its id as an int.
     */
    private String columnId;
    private String name;
    private boolean im_lines;
    private List<ChildNewsBean> list;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIm_lines() {
        return im_lines;
    }

    public void setIm_lines(boolean im_lines) {
        this.im_lines = im_lines;
    }

    public List<ChildNewsBean> getList() {
        return list;
    }

    public void setList(List<ChildNewsBean> list) {
        this.list = list;
    }
}
