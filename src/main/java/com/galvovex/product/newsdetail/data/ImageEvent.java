/*
 * Bundles what the image viewer needs when an image in an article detail is tapped: the article id
 * and detail object, the title, the tapped position, the image list, a source code and an article
 * type code. The constructor stores every argument as given, so images and newsDetail remain the
 * caller's own objects, and later changes to them show in the event.
 */
package com.galvovex.product.newsdetail.data;

import com.galvovex.product.newsdetail.bean.NewsDetailResponse;

import java.util.ArrayList;

/**
 * 稿件详情页点开图片时交给 ImageViewActivity 的数据（粘性事件）。
 */
public class ImageEvent {
    public int newsId;
    public boolean fromDetail;
    public String title;
    public int position;
    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images;
    public int source;
    public NewsDetailResponse newsDetail;
    public String articleTypeCode;

    public ImageEvent(int newsId, boolean fromDetail, String title, int position,
                      ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images, int source,
                      NewsDetailResponse newsDetail, String articleTypeCode) {
        this.newsId = newsId;
        this.fromDetail = fromDetail;
        this.title = title;
        this.position = position;
        this.images = images;
        this.source = source;
        this.newsDetail = newsDetail;
        this.articleTypeCode = articleTypeCode;
    }
}
