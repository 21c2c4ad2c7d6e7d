/*
 * Serializable activity entry from the activity list reply, with ActivityResponse wrapping that
 * reply's list. getStatusIndex works out a 0/1/2 status from the start and end times and falls
 * back to the status text when the times cannot be parsed.
 */
package com.galvovex.product.campaign.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 活动（活动列表接口 {"list":[...]} 的一条）
 */
public class ActivityBean implements Serializable {

    private int fileId;
    private String title;
    public String imageUrl;
    private String shareUrl;
    private String theContentUrl;
    private String startTime;
    private String endTime;
    /** 活动状态文字：活动未开始 / 活动进行中 / 活动已结束 */
    private String activityStatus;
    private int countDiscuss;
    private int entryType;

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTheContentUrl() {
        return theContentUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public int getEntryType() {
        return entryType;
    }

    /**
     * 0 未开始，1 进行中，2 已结束：按开始、结束时间判断，时间无法解析时按状态文字
     */
    public int getStatusIndex() {
        // A new formatter is created on each call, so no SimpleDateFormat state is shared between
        // callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long now = System.currentTimeMillis();
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            // Example: if now is one second before start, the result is 0. Between start and end,
            // the result is 1. At exactly end the result is still 1, because the test is strictly
            // greater. One second after end, the result is 2.
            if (now < start.getTime()) {
                return 0;
            }
            return now > end.getTime() ? 2 : 1;
        } catch (Exception e) {
            // Reached on a null or unparsable time. Only the exact texts "活动未开始" and "活动已结束" map
            // to 0 and 2; any other text, or null, gives 1.
            if ("活动未开始".equals(activityStatus)) {
                return 0;
            }
            return "活动已结束".equals(activityStatus) ? 2 : 1;
        }
    }

    /**
     * Gson target for the whole list reply {"list":[...]}.
     */
    public static class ActivityResponse implements Serializable {
        public List<ActivityBean> list;
    }
}
