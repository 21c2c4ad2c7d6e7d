/*
 * Parsed activity detail: texts, image URL, time range and enrolment counts. subtitle is typed as
 * Object so Gson accepts any JSON value there.
 */
package com.galvovex.product.campaign.bean;

import java.io.Serializable;

/**
 * 活动详情（detailActivity 接口）
 */
public class ActivityDetailResponse implements Serializable {
    public String title;
    public Object subtitle;
    public String content;
    public String imageUrl;
    public String startTime;
    public String endTime;
    /** 报名人数上限 */
    public String targetNum;
    /** 已报名人数 */
    public int participatorNum;
}
