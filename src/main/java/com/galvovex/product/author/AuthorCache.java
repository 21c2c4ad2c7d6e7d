/*
 * Keeps author article lists keyed by a list index, either in memory in the application's shared
 * columnArticles map or as JSON files on storage, and stores the current index on the application
 * object.
 */
package com.galvovex.product.author;

import android.app.Activity;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.FileSizeUtil;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.util.GsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 作者缓存
 *
 */
public class AuthorCache {

    public static void cacheAuthorList(Activity activity, ArrayList<HashMap<String, String>> articleList, int currentIndex) {
        ReaderApplication readerApplication = ReaderApplication.getInstance();
        // Replaces any list already stored under the same index; index 2 is kept under the key
        // "2".
        readerApplication.columnArticles.put(String.valueOf(currentIndex), articleList);
    }

    public static ArrayList<HashMap<String, String>> getAuthorList(Activity activity, int currentIndex) {
        ReaderApplication readerApplication = ReaderApplication.getInstance();
        // Looks up the same string key that cacheAuthorList writes, through MapValueUtils.
        return MapValueUtils.getList(readerApplication.columnArticles, String.valueOf(currentIndex));
    }

    public static int getCurrentIndex(Activity activity) {
        // The current index lives on the application object, so every activity sees the same
        // value.
        ReaderApplication readerApplication = (ReaderApplication) activity.getApplication();
        return readerApplication.currentIndex;
    }

    public static void setCurrentIndex(Activity activity, int currentIndex) {
        ReaderApplication readerApplication = (ReaderApplication) activity.getApplication();
        readerApplication.currentIndex = currentIndex;
    }

    /**
     * 保存作者数据到文件缓存中
     */
    public static void saveAuthorListToFile(Activity activity, ArrayList<HashMap<String, String>> list, String currentIndex) {
        ReaderApplication application = ReaderApplication.getInstance();
        // For index "3", the JSON goes to the file authorDataDttId_3 inside the directory
        // SampleApp/AuthorListFile/3, at FileSizeUtil's default location.
        String key = buildAuthorKey(currentIndex);
        String dirName = "SampleApp" + File.separator + "AuthorListFile" + File.separator + currentIndex;
        FileSizeUtil.writeFile(application, dirName, key, GsonUtil.hashMapListToJson(list).getBytes(), FileSizeUtil.getDefaultLocation());
    }

    private static String buildAuthorKey(String authorId) {
        return new StringBuffer().append("authorDataDttId_").append(authorId).toString();
    }
}
