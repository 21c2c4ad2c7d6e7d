/*
 * One political-news list item (id, title and publish time), serializable.
 */
package com.galvovex.product.politicalSituation.bean;

import java.io.Serializable;

/**
 * 政情列表的一条
 */
public class PoliticalBean implements Serializable {
    public int fileId;
    public String title;
    public String publishtime;
}
