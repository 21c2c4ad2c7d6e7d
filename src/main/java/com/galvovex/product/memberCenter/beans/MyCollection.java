/*
 * A record of one saved article: int ids and types, plus string title, time, column, url, image
 * url and link id. The class has getters and no setters, so its values come only from the data an
 * instance is built from.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏的一条（myFav 接口 {"list":[...]}）
 */
public class MyCollection implements Serializable {
    private int articleID;
    private int articleType;
    private int type;
    private String title;
    private String time;
    private String column;
    private String url;
    private String imgUrl;
    private String linkID;

    public int getArticleID() {
        return articleID;
    }

    public int getArticleType() {
        return articleType;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getColumn() {
        return column;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkID() {
        return linkID;
    }

    /**
     * Matches a reply whose list key holds the items. The list is public and is null when the key
     * is absent.
     */
    public static class CollectionResponse implements Serializable {
        public List<MyCollection> list;
    }
}
