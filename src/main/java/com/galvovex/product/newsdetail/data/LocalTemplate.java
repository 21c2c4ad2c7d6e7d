/*
 * Prepares the local HTML template directory and writes one article into it. writeArticle first
 * copies every asset that is not already on disk. It then creates each PLAIN_PAGES name from
 * newsDetail.html if that name is still missing, so an asset shipped under one of those names wins
 * over the copy. Existing template files are never refreshed, while article.js is rewritten on
 * every call.
 */
package com.galvovex.product.newsdetail.data;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地稿件模板：assets/localClientTemplate 下的页面复制到 filesDir/FounderReader/localClientTemplate/，
 * 加载到的稿件 JSON 写成同目录的 article.js（var article = {...}），模板页面从中读取标题、来源、时间和正文。
 */
public class LocalTemplate {
    public static final String ASSET_DIR = "localClientTemplate";
    /** 这些栏目模板与 newsDetail.html 相同，由它复制而来 */
    private static final String[] PLAIN_PAGES = {"blog.html", "bloke.html", "charityPage.html",
            "content_template_gift.html", "food_template.html", "qaPage.html", "wx.html"};

    public static File getDir(Context context) {
        return new File(context.getFilesDir(), "FounderReader/" + ASSET_DIR);
    }

    /** 复制模板页面（已有的不再复制），再写入稿件数据 */
    public static synchronized void writeArticle(Context context, String json) {
        // The method is synchronized on the class, so two calls cannot interleave their writes to
        // article.js. Any IO failure is printed and swallowed, leaving whatever was written up to
        // that point.
        File dir = getDir(context);
        dir.mkdirs();
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            for (int i = 0; names != null && i < names.length; i++) {
                File target = new File(dir, names[i]);
                if (!target.exists()) {
                    copy(context.getAssets().open(ASSET_DIR + "/" + names[i]), new FileOutputStream(target));
                }
            }
            for (String page : PLAIN_PAGES) {
                File target = new File(dir, page);
                if (!target.exists()) {
                    copy(context.getAssets().open(ASSET_DIR + "/newsDetail.html"), new FileOutputStream(target));
                }
            }
            OutputStream out = new FileOutputStream(new File(dir, "article.js"));
            // json is inserted as is, so it must already be a valid JavaScript expression for the
            // page to read it.
            out.write(("var article = " + json + ";").getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at end of stream; the loop also stops on 0, which a blocking InputStream
        // returns only for a zero-length buffer.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
