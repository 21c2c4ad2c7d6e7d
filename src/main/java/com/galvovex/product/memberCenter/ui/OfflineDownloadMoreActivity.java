/*
 * Shows a full list of offline-download articles handed over by the launching screen. The base
 * class passes the launch extras to setExtras. initData then reads the title and the serialized
 * list from them and attaches an adapter, built in its "more" mode, to the list view.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.adapter.OfflineDownloadArticlesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineDownloadMoreActivity extends BaseActivity {

    @Bind(R.id.offline_more_list)
    ListView listView;
    private OfflineDownloadArticlesAdapter adapter;
    private Bundle extras;
    private ArrayList<HashMap<String, String>> offlineList;
    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;

    @Override
    protected void setExtras(Bundle extras) {
        // initData reads this field without a null check, so it has to be set before initData
        // runs.
        this.extras = extras;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.offline_download_more_acitivty;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // Returns null because the heading is written into tvHomeTitle by initData instead.
        return null;
    }

    @Override
    protected void initData() {
        // When the "columnName" extra is absent, the built-in default title is shown.
        String columnName = extras.getString("columnName", "离线下载");
        tvHomeTitle.setText(columnName);
        // Unchecked cast of the "list" extra. If the key is missing, offlineList is null and goes
        // to the adapter as it is.
        offlineList = (ArrayList<HashMap<String, String>>) extras.getSerializable("list");
        boolean isMore = true;
        adapter = new OfflineDownloadArticlesAdapter(activity, offlineList, isMore);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDataLoaded() {
    }

    @Override
    protected boolean isNightModeSupported() {
        return false;
    }

    @Override
    protected void initListeners() {
    }

}
