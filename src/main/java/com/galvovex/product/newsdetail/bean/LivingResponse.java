/*
 * Maps a live-detail reply onto nested read-only types. MainEntity carries the type, status, start
 * time, title, content and a Config; Config carries the banner url and the list of VideoEntity
 * streams. Fields have getters only, so values can be filled only by reflection-based parsing such
 * as the Gson call in DetailLivingFragment. Any part absent from the reply stays null, or zero for
 * the int fields.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播详情 {"main":{...}}
 */
public class LivingResponse implements Serializable {
    private MainEntity main;

    public MainEntity getMain() {
        return main;
    }

    public static class MainEntity implements Serializable {
        /** 0 图文，1 视频，2 预告 */
        private int type;
        /** 0 直播中，2 已结束 */
        private int status;
        private String startTime;
        private String title;
        private String content;
        private Config config;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public Config getConfig() {
            return config;
        }
    }

    public static class Config implements Serializable {
        private String appBannerUrl;
        /**
         * Null when the reply has no videos key; nothing here substitutes an empty list.
         */
        private List<VideoEntity> videos;

        public String getAppBannerUrl() {
            return appBannerUrl;
        }

        public List<VideoEntity> getVideos() {
            return videos;
        }
    }

    public static class VideoEntity implements Serializable {
        private String appLiveUrl;
        private String appPlaybackUrl;
        private int type;
        /** "1" 为直播中 */
        private String currentStatus;

        public String getAppLiveUrl() {
            return appLiveUrl;
        }

        public String getAppPlaybackUrl() {
            return appPlaybackUrl;
        }

        public int getType() {
            return type;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }
    }
}
