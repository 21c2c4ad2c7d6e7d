package com.galvovex.product.home.bean;

import java.io.Serializable;

/**
 * 插入新闻列表的模块（列表接口 modules[]），内容由 moduleView 接口另取
 */
public class InsertModuleBean implements Serializable {
    public int moduleID;
    /** 0 栏目，1 专题，2 问答，3 活动，4 问政 */
    public int type;
    public String name;
    public String mark;
    /** 插入列表的位置 */
    public int position;
    /** 逗号分隔的 id */
    public String subIDs;
    private boolean showMore;
    public TargetColumn targetColumn;
    public ModuleData data;

    public boolean showMore() {
        return showMore;
    }

    public static class TargetColumn implements Serializable {
        public int id;
        public int style;
        public String icon;
    }

    /**
     * moduleView 接口的内容，list 为 JSON 数组文本
     */
    public static class ModuleData implements Serializable {
        public int type;
        public String list;

        public ModuleData() {
        }
    }
}
