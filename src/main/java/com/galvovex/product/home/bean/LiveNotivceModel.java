/*
 * One upcoming live broadcast (id, title, start time); the nested response class wraps the list
 * the endpoint returns.
 */
package com.galvovex.product.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播预告（liveComing 接口 {"list":[...]}）
 */
public class LiveNotivceModel implements Serializable {
    public int fileId;
    public String title;
    public String startTime;

    public static class LiveNotivceResponse implements Serializable {
        public List<LiveNotivceModel> list;
    }
}
