/*
 * Gson model of the getConfig response: top-level splash-page fields plus nested article,
 * siteConfig and discuss objects, exposed only through getters. objectFromData parses a JSON
 * string into it. Fields missing from the JSON keep Java defaults of 0, false or null, so
 * getArticle, getSiteConfig and getDiscuss may return null. Every class here is Serializable, so a
 * parsed response can be put into an Intent or Bundle.
 */
package com.galvovex.product.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 站点配置接口 getConfig 的返回：闪屏页（类型、图片、网页、停留秒数）、广告文章和站点设置
 */
public class ConfigResponse implements Serializable {

    /** 0 图片，1 网页 */
    private int pageType;
    /**
     * Splash display time in seconds per the class comment; 0 when the key is absent.
     */
    private int pageTime;
    private String pageUrl;
    private String picUrlBig;
    private String picUrlMiddle;
    private String picSmall;
    private ArticleEntity article;
    private SiteConfig siteConfig;

    /**
     * Gson throws JsonSyntaxException on malformed input and returns null for empty input, so
     * callers must handle both outcomes.
     */
    public static ConfigResponse objectFromData(String str) {
        return new Gson().fromJson(str, ConfigResponse.class);
    }

    public int getPageType() {
        return pageType;
    }

    public int getPageTime() {
        return pageTime;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getPicUrlBig() {
        return picUrlBig;
    }

    public String getPicUrlMiddle() {
        return picUrlMiddle;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public ArticleEntity getArticle() {
        return article;
    }

    public SiteConfig getSiteConfig() {
        return siteConfig;
    }

    @Override
    public String toString() {
        // Includes only the three splash-page fields, not the image URLs or the nested objects.
        return "ConfigResponse{pageType=" + pageType + ", pageTime=" + pageTime + ", pageUrl=" + pageUrl + "}";
    }

    public static class ArticleEntity implements Serializable {
        /**
         * fileId and articleType default to 0 when the article object lacks them.
         */
        private int fileId;
        private int articleType;
        private String title;
        private String contentUrl;

        public int getFileId() {
            return fileId;
        }

        public int getArticleType() {
            return articleType;
        }

        public String getTitle() {
            return title;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }

    public static class SiteConfig implements Serializable {
        /**
         * Only the discuss settings are mapped; Gson skips any other siteConfig keys in the JSON.
         */
        private Discuss discuss;

        public Discuss getDiscuss() {
            return discuss;
        }
    }

    /**
     * 评论设置：auditType 为 "2" 时关闭评论
     */
    public static class Discuss implements Serializable {
        private String auditType;
        private boolean showAnonymous;
        private boolean showPic;
        private String defaultName;
        private String defaultIcon;

        public String getAuditType() {
            return auditType;
        }

        public boolean isShowAnonymous() {
            return showAnonymous;
        }

        public boolean isShowPic() {
            return showPic;
        }

        public String getDefaultName() {
            return defaultName;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }
    }
}
