/*
 * Holds one catalog column, such as a channel or menu entry, together with the integer codes used
 * to tell column types, member-centre entries, channels, topic kinds and banner positions apart.
 * The column type and style are stored as strings, and getColumnTypeIndex and getColumnStyleIndex
 * turn them into ints, falling back to 0 on bad input. A column's identity is its columnId alone:
 * equals and hashCode use only that field, so two instances with the same id count as one in sets
 * and maps even when their other fields differ. A column can hold child columns in subColumnList
 * and a "->"-joined path of node names in fullNodeName.
 */
package com.galvovex.product.bean;

import com.galvovex.mobile.common.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述： 目录数据实体
 */
public class Column implements Serializable {
    /**
    * 网格
    */
    public static final int TYPE_COLUMN_WANGGE= 10000;
    /**
     * 关注列表
     */
    public static final int TYPE_DATA_NOMAL = 0;
    /**
     * 最热排行
     */
    public static final int TYPE_HOT_LIST = 30000;
    /**
     * 新闻
     */
    public static final int TYPE_COLUMN_NEWS = 201;
    /**
     * 视频
     */
    public static final int TYPE_COLUMN_VIDEO = 203;
    /**
     * 地方
     */
    public static final int TYPE_COLUMN_LOCAL = 205;
    /**
     * 网页
     */
    public static final int TYPE_COLUMN_WEB = 206;

    /**
     * 最热
     */
    public static final int TYPE_COLUMN_HOT = 207;
    /**
     * 论坛
     */
    public static final int TYPE_COLUMN_FORUM = 208;
    /**
     * 问政（地方版首页）
     */
    public static final int TYPE_COLUMN_MY_ASKGOV = 311;
    /**
     * 扶贫
     */
    public static final int TYPE_COLUMN_FUPIN = 220;
    /**
     * 攻略
     */
    public static final int TYPE_COLUMN_DATA = 212;
    /**
     * 专题
     */
    public static final int TYPE_COLUMN_SPECIAL = 211;
    /**
     * 问政（新闻首页的发现）
     */
    public static final int TYPE_COLUMN_ASKGOV = 222;
    /**
     * 推荐
     */
    public static final int TYPE_COLUMN_RECOMMEND = 214;
    /**
     * 订阅
     */
    public static final int TYPE_COLUMN_SUBSCRIBE = 215;
    /**
     * 自媒体
     */
    public static final int TYPE_COLUMN_SELFMEDIA = 216;

    /**
     * Has the same value (216) as TYPE_COLUMN_SELFMEDIA, so a check against either constant
     * matches the same columns, and the two cannot be separate case labels in one switch.
     */
    public static final int TYPE_COLUMN_WEMEDIA = 216;
    /**
     * 活动
     */
    public static final int TYPE_COLUMN_ACTIVITY = 221;
    /**
     * 直播
     */
    public static final int TYPE_COLUMN_LIVE = 225;
    /**
     * 福利
     */
    public static final int TYPE_COLUMN_WELFARE = 224;
    /**
     * 第三方转码投稿
     */
    public static final int TYPE_COLUMN_THIRD_2= 227;

    /**
     * 会员目录中tablayout初始栏目ID
     */
    public static final int TYPE_COLUMN_MEMBER_TABLAYOUT = 1000001;

    /**
     * 系统消息
     */
    public static final int TYPE_COLUMN_MEMBER_SYSMESSAGE= 1000002;

    /**
     *最新评论
     */
    public static final int TYPE_COLUMN_MEMBER_NEWCOMMENT= 1000003;
    /**
     * 阅读记录
     */
    public static final int TYPE_COLUMN_MEMBER_MY_READRECORD =1000004;

    public static final int TYPE_COLUMN_TXT =390;

    public static final int NEWS_HOME = 236;
    public static final int BAIGE_HOME = 237;

    //发现-我的-我的消息
    public static final int TYPE_COLUMN_MEMBER_MESSAGE_MAIN = 301;

    //发现-我的-我的消息-我的文政
    public static final int TYPE_COLUMN_MEMBER_MY_WENZHENG = 311;

    //发现-我的-我的消息-收藏
    public static final int TYPE_COLUMN_MEMBER_COLLECT = 302;

    //发现-我的-我的消息-评论
    public static final int TYPE_COLUMN_MEMBER_COMMENT = 303;

    //发现-我的-我的消息-浏览历史
    public static final int TYPE_COLUMN_MEMBER_READHISTORY = 304;

    //发现-我的-我的消息-订阅号
    public static final int TYPE_COLUMN_MEMBER_QRCODE = 305;

    //发现-我的-我的消息-设置
    public static final int TYPE_COLUMN_MEMBER_SETTING = 306;

    //发现-我的-我的消息-意见反馈
    public static final int TYPE_COLUMN_MEMBER_FEEDBACK = 307;

    //发现-我的-我的消息-离线下载
    public static final int TYPE_COLUMN_MEMBER_OFFLINEDOWNLOAD = 308;

    //发现-我的-我的消息-关注记者
    public static final int TYPE_COLUMN_MEMBER_FOLLOW_REPORTER = 309;

    //发现-我的-我的消息-我的问吧
    public static final int TYPE_COLUMN_MEMBER_MY_WENBA_TAB = 310;

    //发现-我的-我的消息-我的问吧-关注提问
    public static final int TYPE_COLUMN_MEMBER_MY_WENBA_ASK = 2000002;

    //发现-我的-我的消息-我的问吧-我的关注
    public static final int TYPE_COLUMN_MEMBER_MY_WENBA_FOLLOW = 2000001;

    //发现-我的-我的消息-我的活动
    public static final int TYPE_COLUMN_MEMBER_MY_ACTIVITY = 314;

    //发现-我的-我的收藏
    public static final int TYPE_COLUMN_MEMBER_MY_HEART= 312;

    //发现-我的-我的搜索
    public static final int TYPE_COLUMN_MEMBER_MY_SEARCH = 313;

    //发现-我的-关于我们
    public static final int TYPE_COLUMN_MEMBER_ABOUTUS = 316;

    //发现-我的-日间-夜间-切换
    public static final int TYPE_COLUMN_MEMBER_NIGHT_MODE = 315;

    //问吧
    public static final int TYPE_CHANNEL_WENBA = 107;


    //本地服务
    public static final int TYPE_CHANNEL_LOCAL_SERVICE = 103;

    //数字报
    public static final int TYPE_CHANNEL_DIGITAL_NEWSPAPER = 102;

    //新闻频道
    public static final int TYPE_CHANNEL_NEWS_PAGE = 101;

    public static final int TYPE_CHANNEL_DIGITAL_GUANZUZHU = 601;

    // 积分商城
    public static final int TYPE_CHANNEL_POINT_STORE = 105;

    //网页
    public static final int TYPE_CHANNEL_WEB = 106;

    public static final int TYPE_CHANNEL_PS = 108;

    //百 ≧ 潮
    public static final int TYPE_CHANNEL_BAIGE = 110;

    //爆料、派客目录
    public static final int TYPE_INTERACTION_PAIKE = 5001;
    public static final int TYPE_INTERACTION_BAOLIAO = 5002;

    //底部-我
    public static final int TYPE_CHANNEL_MY = 111;
    //底部-我的
    public static final int TYPE_COLUMN_BOTTOM_MY = 5003;
    //底部-发现
    public static final int TYPE_CHANNEL_DISCOVERY = 204;
    /**
     会员中心-会员信息
     */
    public static final int TYPE_CHANNEL_MEMBER = 218;
    /**
    政府信息公开
     */
    public static final int TYPE_CHANNEL_DISCOLSE = 5003;

    // 以下为数据需求 start
    /**
     * 最新数据
     */
    public static final int TYPE_DATA_NEWEST = 501;
    /**
     * 推荐数据
     */
    public static final int TYPE_DATA_RECOMMEND = 502;
    //End

    // 以下为专题栏目的二级专题 start
    /**
     * 视频专题
     */
    public static final int TOPIC_VIDEO_DETAIL = 40001;
    /**
     * 图集专题
     */
    public static final int TOPIC_TUJI_DETAIL = 40002;
    /**
     * 普通专题
     */
    public static final int TOPIC_DETAIL = 30001;
    //End

    /**
     * banner位置在 频道左侧
     */
    public static final int POS_TYPE_CHANNEL_LEFT = 4002;
    /**
     * banner位置在 频道左上
     */
    public static final int POS_TYPE_CHANNEL_LEFT_TOP = 4004;
    /**
     * banner位置在 频道右上
     */
    public static final int POS_TYPE_CHANNEL_RIGHT_TOP = 4005;

    /**
     * banner位置在 频道下面
     */
    public static final int POS_TYPE_CHANNEL_BOTTOM = 4003;
    /**
     * banner位置在 容易圈上面
     */
    public static final int POS_TYPE_RMQ = 4001;
    /**
     * banner位置在 积分商城下面
     */
    public static final int POS_TYPE_YZT = 4000;

    /**
     * A fixed id, so serialized instances stay readable by the class as long as this value is
     * unchanged.
     */
    private static final long serialVersionUID = -3563794809210853295L;
    /**
     * 栏目名称
     */
    private String columnName;
    /**
     * Kept as text; getColumnTypeIndex parses it to an int and gives 0 when it is null or not a
     * number.
     */
    public String columnType;//栏目类型
    /**
     * Kept as text; setColumnStyle(int) fills it with decimal digits, and getColumnStyleIndex
     * reads it back as an int.
     */
    public String columnStyle;//栏目样式类型
    /**
     * 栏目Id
     */
    public int columnId;
    /**
     * 栏目版本
     */
    private long columnVersion = 0;
    /**
     * 栏目图像
     */
    public String phoneIcon;
    /**
     * Used by getColumnImage as the fallback image when phoneIcon is blank.
     */
    public String padIcon;
    /**
     * 是否锁定
     */
    public boolean isForbidden;
    /**
     * 栏目在文章列表中的位置
     */
    public int topCount;
    private boolean showcolumn;
    /**
     * 栏目的默认文章
     */
    private List<HashMap<String, String>> articals;
    private boolean isClicked;
    /**
     * Set on its own; nothing in this class keeps this flag in step with whether subColumnList is
     * empty.
     */
    public boolean hasSubColunm;
    private String columnValue;
    public boolean isCollection;

    /**
     * Starts as an empty list, so callers can iterate over it without a null check until
     * setSubColumnList replaces it, possibly with null.
     */
    private List<Column> subColumnList = new ArrayList<>();

    public boolean isBaigeSubColumn = false;
    /**
     * Path of node names joined by "->"; getFullNodeName converts it before returning it.
     */
    private String fullNodeName;

    public int getAppFixed() {
        return appFixed;
    }

    public void setAppFixed(int appFixed) {
        this.appFixed = appFixed;
    }

    public int getAppShow() {
        return appShow;
    }

    public void setAppShow(int appShow) {
        this.appShow = appShow;
    }

    public int getArtCount() {
        return artCount;
    }

    public void setArtCount(int artCount) {
        this.artCount = artCount;
    }

    public int getRssCount() {
        return rssCount;
    }

    public void setRssCount(int rssCount) {
        this.rssCount = rssCount;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows; all of them
     * default to 0 until set.
     */
    private int appFixed,appShow,artCount;//预留栏目,首页显示栏目、最新文章条数
    private int rssCount;//订阅号订阅总数

    public void setPhoneIcon(String phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public void setPadIcon(String padIcon) {
        this.padIcon = padIcon;
    }

    public String getPadIcon() {
        return padIcon;
    }

    public boolean isForbidden() {
        return isForbidden;
    }

    public void setForbidden(boolean isForbidden) {
        this.isForbidden = isForbidden;
    }

    public boolean isShowcolumn() {
        return showcolumn;
    }

    public void setShowcolumn(boolean showcolumn) {
        this.showcolumn = showcolumn;
    }

    /**
     * 排序使用，这个属性，是你选择的所有页面的频道
     */
    private boolean isChosenColumn;

    /**
     * Gives the same result as isChosenColumn, since both read isChosenColumn; only the letter
     * case of the method name differs.
     */
    public boolean isChosencolumn() {
        return isChosenColumn;
    }

    public void setChosenColumn(boolean isChosenColumn) {
        this.isChosenColumn = isChosenColumn;
    }

    /**
     * Returns the stored list itself, or null until setArticals is called.
     */
    public List<HashMap<String, String>> getArticals() {
        return articals;
    }

    public void setArticals(List<HashMap<String, String>> articals) {
        this.articals = articals;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    /**
     * 栏目拼音首字母
     */
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getCityCode() {
        return CityCode;
    }     //城市code

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    private String CityCode;
    public String publishtime;//发布时间

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }

    /**
     * Alias for getTopCount; setColumnTopNum and setTopCount both write the same topCount field.
     */
    public int getColumnTopNum() {
        return topCount;
    }

    public void setColumnTopNum(int columnTopNum) {
        this.topCount = columnTopNum;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public long getColumnVersion() {
        return columnVersion;
    }

    public void setColumnVersion(long columnVersion) {
        this.columnVersion = columnVersion;
    }

    /**
     * 手机显示的图标，为空时用pad图标
     */
    public String getColumnImage() {
        // If StringUtils.isBlank reports phoneIcon blank, padIcon is returned without any check of
        // its own, so the result can still be null or empty when both icons are missing.
        String image = phoneIcon;
        if (StringUtils.isBlank(image))
            image = padIcon;
        return image;
    }

    /**
     * Writes phoneIcon, so it also changes what getPhoneIcon and getColumnImage return.
     */
    public void setColumnImgUrl(String columnImgUrl) {
        this.phoneIcon = columnImgUrl;
    }

    // column的内容
    @Override
    public String toString() {
        // Leaves out description, keyword, orderId, publishtime and subColumnList; the topCount
        // value is labelled columnTopNum.
        return "Column [columnId=" + columnId + ", columnName=" + columnName + ", columnVersion=" + columnVersion +
                ", phoneIcon=" + phoneIcon + ", padIcon=" + padIcon +
                ", columnTopNum=" + topCount + ", columnType=" + columnType +
                ",columnStyle=" + columnStyle + ", columnValue=" + columnValue +
                ",linkUrl= " + linkUrl + ", showcolumn=" + showcolumn+
                ", rssCount=" + rssCount+ ", artCount=" + artCount+"]";
    }

    public String getFullNodeName() {
        // Example: a fullNodeName of "News->Local" gives "News,Local"; when fullNodeName is null
        // the plain columnName is returned instead, which may itself be null.
        return fullNodeName==null?columnName:fullNodeName.replaceAll("->", ",");

    }

    public void setFullNodeName(String fullNodeName) {
        this.fullNodeName = fullNodeName;
    }

    /**
     * Returns this same instance rather than a copy, so changes made through the result change
     * this column.
     */
    public Column getColumn()
    {
        return this;
    }
    @Override
    public boolean equals(Object o) {
        // Two columns are equal exactly when their columnId values match; name, type, icons and
        // children are ignored.
        if (o instanceof Column) {
            Column targetColumn = (Column) o;
            return columnId == targetColumn.columnId;
        } else {
            // Object.equals compares identity, and because o is not a Column it cannot be this
            // object, so this branch returns false, null included.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so columns that are equal under equals always produce the same
        // hash.
        return columnId;
    }

    public String description;

    public String linkUrl;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getColumnType() {
        return columnType;
    }

    public int getColumnTypeIndex() {
        int index = 0;
        try {
            // Integer.valueOf throws NumberFormatException for null or text such as "abc"; the
            // empty catch leaves index at 0, so "201" gives 201 and bad input gives 0.
            index = Integer.valueOf(columnType);
        } catch (Exception ex) {

        }
        return index;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnStyle() {
        return columnStyle;
    }

    public int getColumnStyleIndex() {
        int index = 0;
        try {
            // Blank text is skipped before parsing, so only non-blank, non-numeric text such as
            // "x" reaches the catch, which prints the stack trace and still returns 0.
            if(!StringUtils.isBlank(columnStyle)) {
                index = Integer.valueOf(columnStyle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public void setColumnStyle(String columnStyle) {
        this.columnStyle = columnStyle;
    }
    public void setColumnStyle(int columnStyle) {
     // Stores the number as decimal text, so setColumnStyle(5) followed by getColumnStyleIndex()
     // returns 5.
     this.columnStyle=columnStyle+"";
    }

    public boolean isChosenColumn() {
        return isChosenColumn;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String keyword;//栏目关键字标签

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<Column> getSubColumnList() {
        return subColumnList;
    }

    /**
     * Stores the given list reference unchanged; passing null makes getSubColumnList return null.
     */
    public void setSubColumnList(List<Column> subColumnList) {
        this.subColumnList = subColumnList;
    }

    public void setHasSubColunm(boolean hasSubColunm) {
        this.hasSubColunm = hasSubColunm;
    }


    /**
     * Returns the flag exactly as last set, whatever subColumnList currently contains.
     */
    public boolean getHasSubColunm() {
        return this.hasSubColunm;
    }
}
