/*
 * Holds an article detail reply that Gson parses straight into public fields named as in the JSON.
 * Images nest two levels: images lists ImagesBean entries, each with an imagearray of
 * ImagearrayBean objects carrying one imageUrl. That inner type is what ImageEvent passes to the
 * image viewer. Related articles and topics are read through getters, and every list stays null
 * when its key is missing.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 稿件详情（Gson 按字段名解析）
 */
public class NewsDetailResponse implements Serializable {

    public int fileId;
    public String title;
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives (a string, a map or null), and
     * readers must check the type before using it.
     */
    public Object subtitle;
    public String content;
    public String imageUrl;
    public String shareUrl;
    public int columnID;
    public String columnName;
    public String columnStyle;
    public String publishtime;
    public String countClick;
    public String attAbstract;
    /** 0 可评论，1 关闭评论 */
    public int discussClosed;
    public List<Object> audios;
    /** 作者信息 {id, duty, description, name, url}，Gson 解析为 LinkedTreeMap */
    public Object author;
    public ArrayList<ImagesBean> images;
    public List<RelatedEntity> related;
    public List<Topic> topics;

    /**
     * Named getFiledId but returns fileId.
     */
    public int getFiledId() {
        return fileId;
    }

    public List<RelatedEntity> getRelated() {
        return related;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public static class ImagesBean implements Serializable {
        public ArrayList<ImagearrayBean> imagearray;

        public static class ImagearrayBean implements Serializable {
            public String imageUrl;
        }
    }

    /**
     * 相关稿件
     */
    public static class RelatedEntity implements Serializable {
        private int relId;
        private int articleType;
        private String relUrl;
        private String title;
        private String publishtime;

        public int getRelId() {
            return relId;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getRelUrl() {
            return relUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishtime() {
            return publishtime;
        }
    }
}
