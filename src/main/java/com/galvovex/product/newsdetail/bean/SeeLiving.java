/*
 * Serializable carrier for a live article passed when the live detail page opens. fileId is a
 * string here, and DetailLivingFragment falls back to its int newsid argument when fileId is null.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 打开直播详情页时传递的直播稿件
 */
public class SeeLiving implements Serializable {
    public String fileId;
    public String articleId;
    public int columnId;
    public int countPraise;
    public String title;
    public String publishtime;
    public String content;
    public String url;
    public String multimediaLink;
    public String shareUrl;
    public List<Attachment> attachments;

    public static class Attachment implements Serializable {
        public String url;
    }
}
