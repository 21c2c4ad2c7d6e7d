/*
 * One entry of the relatedVideos list, which NewsDetailPresenter parses with Gson.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 视频详情页的相关推荐
 */
public class VideoRecommendBean implements Serializable {
    public int relId;
    public String title;
    public String source;
    public String publishtime;
    public String picS;
}
