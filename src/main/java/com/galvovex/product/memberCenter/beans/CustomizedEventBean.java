/*
 * Groups ChildEventBean items under a name with an im_lines flag. getList returns the stored list
 * itself, so changes made through it show up in the bean.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 定制活动列表的分组
 */
public class CustomizedEventBean implements Serializable {
    private String name;
    private boolean im_lines;
    private List<ChildEventBean> list;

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

    public List<ChildEventBean> getList() {
        return list;
    }

    public void setList(List<ChildEventBean> list) {
        this.list = list;
    }
}
