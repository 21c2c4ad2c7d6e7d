/*
 * Lists fonts with one status each and lets the user switch to a usable font or download a missing
 * one. loadFonts rebuilds the whole list from the preferences, the FontType table, the storage
 * folder and the static downloading set. It runs again after every switch and every finished
 * download. A download first gives the font status 3, saves it and records its file name, so any
 * reload while the file is still arriving keeps that status. Both download outcomes clear the name
 * and save the final status.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.common.FileSizeUtil;
import com.galvovex.product.memberCenter.adapter.FontTypeAdapter;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.util.ToastUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orm.SugarRecord;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 字体：第一项为内置的默认字体，其余为本地表中的可下载字体；下载后可使用
 */
public class FontTypeActivity extends AppCompatActivity implements FontTypeAdapter.OnItemClickListener {
    /**
     * Used both as the preference default and as the built-in entry's file name, so when no font
     * has been chosen yet the built-in entry shows as in use.
     */
    private static final String DEFAULT_FONT_FILE = "FZLTXHK-GBK_YS.ttf";
    private static final String DEFAULT_FONT_NAME = "系统默认";
    /**
     * After loadFonts, index 0 holds the built-in entry and the table rows follow.
     */
    private List<FontType> fontTypes = new ArrayList<FontType>();
    /** 本进程内正在下载的字体文件名 */
    private static final Set<String> downloading = new HashSet<String>();
    private FontTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_type);
        setTitle("字体");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadFonts();
        RecyclerView list = (RecyclerView) findViewById(R.id.font_type_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FontTypeAdapter(this, fontTypes);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    /** 按当前使用的字体和已下载的文件更新每项状态 */
    private void loadFonts() {
        // Read on every load so the in-use mark follows the stored preference; when nothing is
        // saved it falls back to the built-in file.
        String current = getSharedPreferences("changeFontMsg", MODE_PRIVATE).getString("changeFont", DEFAULT_FONT_FILE);
        fontTypes.clear();
        fontTypes.add(new FontType(DEFAULT_FONT_NAME, DEFAULT_FONT_FILE, null, FontTypeAdapter.statusUse));
        fontTypes.addAll(SugarRecord.listAll(FontType.class));
        for (int i = 0; i < fontTypes.size(); i++) {
            FontType font = fontTypes.get(i);
            if (current.equals(font.getFileName())) {
                font.setStatus(FontTypeAdapter.statusInUse);
            } else if (i == 0 || new File(FileSizeUtil.getStoragePath() + font.getFileName()).exists()) {
                font.setStatus(FontTypeAdapter.statusUse);
            } else if (font.getStatus() != 3 || !downloading.contains(font.getFileName())) {
                font.setStatus(FontTypeAdapter.statusDownload);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        FontType font = fontTypes.get(position);
        // Only usable and downloadable rows react; the in-use row and a row with status 3 ignore
        // taps.
        if (font.getStatus() == FontTypeAdapter.statusUse) {
            useFont(font);
        } else if (font.getStatus() == FontTypeAdapter.statusDownload) {
            download(font);
        }
    }

    private void useFont(FontType font) {
        try {
            // If setFont throws, nothing is posted and the list stays as it was.
            ReaderApplication.getInstance().setFont(font.getFileName(), font.getName());
        } catch (Exception e) {
            ToastUtil.showToast(this, "字体文件无法使用");
            return;
        }
        EventBus.getDefault().post(new AdapterRefreshEvent(2, font.getName()));
        // Reloads so the statuses follow the font preference that loadFonts reads, then redraws.
        loadFonts();
        adapter.notifyDataSetChanged();
    }

    private void download(final FontType font) {
        if (StringUtils.isBlank(font.getUrl())) {
            ToastUtil.showToast(this, "该字体暂无下载地址");
            return;
        }
        font.setStatus(3);
        // Saved at once because loadFonts reloads rows from the table; together with the
        // downloading entry this keeps the row at status 3 across reloads.
        font.save();
        downloading.add(font.getFileName());
        adapter.notifyDataSetChanged();
        // The file is written to the storage path under the font's file name, the same path
        // loadFonts checks for existence.
        FileDownloader.getImpl().create(font.getUrl())
                .setPath(FileSizeUtil.getStoragePath() + font.getFileName())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The listener updates the FontType object captured at click time. Its
                        // status is saved before loadFonts reloads the rows, and because the file
                        // now exists the reloaded row becomes usable.
                        downloading.remove(font.getFileName());
                        font.setStatus(FontTypeAdapter.statusUse);
                        font.save();
                        loadFonts();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The name is removed so a later reload shows the row as downloadable
                        // again, matching the status saved here.
                        downloading.remove(font.getFileName());
                        font.setStatus(FontTypeAdapter.statusDownload);
                        font.save();
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(FontTypeActivity.this, "字体下载失败");
                    }
                }).start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
