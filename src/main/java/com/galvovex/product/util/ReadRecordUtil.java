/*
 * Keeps a reading history in the Sugar ReadRecord table. saveRecord first deletes earlier rows for
 * the same article, then inserts a new row, so reopening an article replaces its entry. An article
 * is matched by fileId, or by its whole JSON when fileId is blank. clearRecords empties the table.
 */
package com.galvovex.product.util;

import com.galvovex.product.bean.sugar.ReadRecord;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.util.HashMap;

/**
 * 阅读历史（Sugar表ReadRecord）：打开稿件时保存，同一稿件只保留最新一条
 */
public class ReadRecordUtil {

    /** 稿件类数据 */
    public static final int DATA_TYPE_ARTICLE = 100;

    public static void saveRecord(HashMap<String, String> article) {
        if (article == null) {
            return;
        }
        String json = new Gson().toJson(article);
        String fileId = article.get("fileId");
        // Without a fileId the serialized map is the only key, so only an earlier save with
        // exactly the same JSON text is removed.
        if (StringUtils2.isBlank(fileId)) {
            SugarRecord.deleteAll(ReadRecord.class, "json = ?", json);
        } else {
            SugarRecord.deleteAll(ReadRecord.class, "fileid = ?", fileId);
        }
        ReadRecord record = new ReadRecord();
        record.fileid = fileId;
        record.title = article.get("title");
        record.publishtime = article.get("publishtime");
        // Takes the first non-blank picture field in this order, or "" when all of them are blank.
        record.imageurl = firstNonBlank(article.get("picSmall"), article.get("picMiddle"), article.get("picBig"),
                article.get("pic0"));
        try {
            // A missing or non-numeric articleType makes parseInt throw, for example on null or
            // "abc", and falls back to 0.
            record.articletype = Integer.parseInt(article.get("articleType"));
        } catch (Exception e) {
            record.articletype = 0;
        }
        record.datatype = DATA_TYPE_ARTICLE;
        record.json = json;
        record.save();
    }

    public static void clearRecords() {
        SugarRecord.deleteAll(ReadRecord.class);
    }

    private static String firstNonBlank(String... values) {
        for (String v : values) {
            if (!StringUtils2.isBlank(v)) {
                return v;
            }
        }
        return "";
    }
}
