/*
 * Shows the services under one column as a four-column grid, opens the tapped service, and offers
 * a long-press edit mode for removing entries. onCreateView reads the column from the arguments,
 * builds the grid over the services list and starts loadServices. The load callback refills that
 * list and calls showServices, which refreshes the grid and the empty label. In edit mode only the
 * remove control acts; otherwise a service with a link opens in HomeServiceWebViewActivity and any
 * other service goes to NewsNavigator.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.ui.adapter.ServiceGridAdapter;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import java.util.ArrayList;

/**
 * 服务频道（样式 103）：服务栏目的格子，点击打开服务（外链用 HomeServiceWebViewActivity）；
 * 长按进入编辑，点减号移除，再次长按退出编辑。
 */
public class HomeServiceFragment extends Fragment implements ServiceGridAdapter.ItemActionListener {
    /**
     * This list is filled in place rather than replaced, so the list object handed to the adapter
     * stays the one that is refilled.
     */
    private ArrayList<Column> services = new ArrayList<>();
    private ServiceGridAdapter adapter;
    /**
     * True while edit mode is on; each long press flips it and copies the new value to the
     * adapter's select mode.
     */
    private boolean editing = false;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_service_fragment, container, false);
        // With no arguments or no "column" entry, the title falls back to "服务" and services load
        // for column id 0.
        Column column = getArguments() == null ? null : (Column) getArguments().getSerializable("column");
        ((TextView) view.findViewById(R.id.home_service_title)).setText(column == null ? "服务" : column.getColumnName());
        emptyView = (TextView) view.findViewById(R.id.home_service_empty);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.home_service_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ServiceGridAdapter(getActivity(), services, false);
        adapter.setItemActionListener(this);
        grid.setAdapter(adapter);
        // Loading starts only after the adapter is set, so the callback always has an adapter to
        // notify.
        loadServices(column == null ? 0 : column.getColumnId());
        return view;
    }

    private void loadServices(int columnId) {
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", columnId + "", "0", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // If parsing throws, the old list is kept; if parsing yields null or no
                    // columns, the list is left empty. showServices runs in every case, so the
                    // empty label matches the result.
                    ColumnsResponse model = GsonUtil.fromJson(response, ColumnsResponse.class);
                    services.clear();
                    if (model != null && model.columns != null) {
                        services.addAll(model.columns);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showServices();
            }

            @Override
            public void onFail(String error) {
                // On failure the list keeps whatever it held, so a failed first load shows the
                // empty label.
                showServices();
            }
        });
    }

    private void showServices() {
        // The reply can arrive after the fragment has left its activity; in that case no UI is
        // updated.
        if (!isAdded()) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(services.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rejects any position outside the current list, which a click can carry if the list
        // changed after the cell was bound.
        if (position < 0 || position >= services.size()) {
            return;
        }
        if (editing) {
            // In edit mode, taps elsewhere on a cell do nothing; only the select control removes
            // the entry.
            if (view.getId() == R.id.home_service_griditem_select) {
                adapter.removeColumn(position);
            }
            return;
        }
        Column service = services.get(position);
        // A non-blank linkUrl sends the service to the web page, with the column name as the page
        // title.
        if (!StringUtils.isBlank(service.getLinkUrl())) {
            Intent intent = new Intent(getActivity(), HomeServiceWebViewActivity.class);
            intent.putExtra("url", service.getLinkUrl());
            intent.putExtra("title", service.getColumnName());
            startActivity(intent);
        } else {
            NewsNavigator.openColumn(getActivity(), service, ReaderApplication.getInstance());
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // The position is ignored: a long press on any cell toggles the mode, so a second long
        // press leaves it.
        editing = !editing;
        adapter.setSelectMode(editing);
        adapter.notifyDataSetChanged();
        return true;
    }
}
