/*
 * One user-submitted interaction entry, keyed by fileId, with its title, text, author name,
 * publish time and pictures.
 */
package com.galvovex.product.home.bean;

import java.io.Serializable;

/**
 * 互动（拍客 / 爆料）列表的一条：用户提交的标题、内容和图片。
 */
public class InteractionBean implements Serializable {
    public int fileId;
    public int type;
    public String title;
    public String content;
    public String userName;
    public String publishtime;
    /** 图片地址，多张以逗号分隔 */
    public String pics;
}
