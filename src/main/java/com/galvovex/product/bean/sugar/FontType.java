/*
 * Sugar ORM row for one downloadable font: name, size text, status code, download URL and saved
 * file name. The four-argument constructor leaves size null, and status is the only field with a
 * setter.
 */
package com.galvovex.product.bean.sugar;

import com.orm.SugarRecord;

/**
 * 可下载的字体（本地表）。status：0 未下载，1 已下载，2 使用中，3 下载中
 */
public class FontType extends SugarRecord {
    private String name;
    /** 文件大小文字，末两位为单位 */
    private String size;
    private int status;
    /** 下载地址与保存的文件名（FontTypeActivity） */
    private String url;
    private String fileName;

    /**
     * Sugar ORM needs a no-argument constructor to build rows it reads back from the table.
     */
    public FontType() {
    }

    public FontType(String name, String fileName, String url, int status) {
        this.name = name;
        this.fileName = fileName;
        this.url = url;
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }
}
