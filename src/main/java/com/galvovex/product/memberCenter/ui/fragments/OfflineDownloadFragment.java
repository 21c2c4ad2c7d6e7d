/*
 * Lets the user cache their subscribed columns for offline reading. The view lists the column
 * names from ReaderApplication.subscribedColumns, and the start button creates an
 * OfflineDownloader, handing it the progress and text views to update and a callback for the
 * outcome. Cancelling, from the button or from onDestroyView, only sets the downloader's cancelled
 * flag. finishDownload, reached from that callback, drops the downloader and restores the buttons.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.OfflineDownloader;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线下载：把已订阅栏目的稿件列表和正文缓存到本地，显示进度，可取消
 */
public class OfflineDownloadFragment extends Fragment {
    private NumberProgressBar progressBar;
    private TextView percentText;
    private TextView countText;
    private TextView statusText;
    private Button startBtn;
    private Button cancelBtn;
    private OfflineDownloader downloader;
    /**
     * Filled from the subscribed columns when the view is created, so changes to subscriptions
     * made later are not seen until the view is built again.
     */
    private List<Column> columns = new ArrayList<Column>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_offline_download, container, false);
        progressBar = (NumberProgressBar) root.findViewById(R.id.offline_progress);
        percentText = (TextView) root.findViewById(R.id.offline_percent);
        countText = (TextView) root.findViewById(R.id.offline_count);
        statusText = (TextView) root.findViewById(R.id.offline_status);
        startBtn = (Button) root.findViewById(R.id.offline_start);
        cancelBtn = (Button) root.findViewById(R.id.offline_cancel);

        // Cleared first because the fragment object, and this list with it, can outlive a view
        // that is recreated; without this the columns would be listed twice.
        columns.clear();
        if (ReaderApplication.subscribedColumns != null) {
            columns.addAll(ReaderApplication.subscribedColumns);
        }
        List<String> names = new ArrayList<String>();
        for (Column column : columns) {
            names.add(column.getColumnName());
        }
        ((ListView) root.findViewById(R.id.offline_column_list)).setAdapter(
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        // Starts as the number of columns; the downloader also receives this view and may change
        // it during a run.
        countText.setText(String.valueOf(columns.size()));

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no download is running.
                if (downloader != null) {
                    // Cancelling only sets the flag, and the status reads as cancelling until
                    // finishDownload writes a final status.
                    downloader.cancelled = true;
                    statusText.setText("正在取消...");
                }
            }
        });
        return root;
    }

    private void startDownload() {
        // With no columns nothing starts, and both buttons keep their current state.
        if (columns.isEmpty()) {
            ToastUtil.showToast(getActivity(), "没有可离线下载的栏目");
            return;
        }
        // Disabling start keeps a second downloader from being created while one is running.
        startBtn.setEnabled(false);
        cancelBtn.setEnabled(true);
        statusText.setText("正在下载");
        percentText.setText("0%");
        downloader = new OfflineDownloader(getActivity(), progressBar, percentText, countText, statusText, columns,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        finishDownload("离线下载完成");
                    }

                    @Override
                    public void onFailure(String error) {
                        // A null error message falls back to a generic failure text.
                        finishDownload(error == null ? "离线下载失败" : error);
                    }
                });
        // Nothing is fetched until downloadNext is called on the new downloader.
        downloader.downloadNext();
    }

    private void finishDownload(String status) {
        // The reference is cleared before the activity check, so even a callback that arrives
        // after detaching drops the downloader.
        downloader = null;
        // getActivity() is null once the fragment is detached, and the view updates and the toast
        // are then skipped.
        if (getActivity() == null) {
            return;
        }
        statusText.setText(status);
        startBtn.setEnabled(true);
        cancelBtn.setEnabled(false);
        ToastUtil.showToast(getActivity(), status);
    }

    @Override
    public void onDestroyView() {
        // Leaving the screen asks a running download to stop, because the downloader holds views
        // from the layout being destroyed.
        if (downloader != null) {
            downloader.cancelled = true;
        }
        super.onDestroyView();
    }
}
