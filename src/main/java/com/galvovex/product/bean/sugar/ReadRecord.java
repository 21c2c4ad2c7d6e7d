/*
 * Sugar ORM table of read articles: public fields used for list display plus the article's JSON.
 */
package com.galvovex.product.bean.sugar;

import com.orm.SugarRecord;

/**
 * 阅读记录（本地表）。datatype 100 为列表稿件，json 为稿件数据
 */
public class ReadRecord extends SugarRecord {
    public String fileid;
    public String title;
    public String publishtime;
    public String imageurl;
    public int articletype;
    public int datatype;
    public String json;
}
