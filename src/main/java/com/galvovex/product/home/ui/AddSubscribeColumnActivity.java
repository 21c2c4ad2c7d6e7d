/*
 * Screen for subscribing to columns under a parent passed in the intent. onCreate wires the title
 * bar, a ColumnSubscribeListener that reports back to this activity, and a SearchColumnAdapter
 * over the shown list, then fetches the parent's children. Every search-box change re-filters the
 * fetched columns into shown in place. onColumnClick applies a successful subscribe or cancel to
 * app.columnList, sets app.subscribeChanged, redraws and shows a toast.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.controller.ColumnSubscribeListener;
import com.galvovex.product.home.ui.adapter.SearchColumnAdapter;
import com.galvovex.product.home.view.ColumnItemCallback;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 添加订阅：列出"我的关注"栏目（theParentColumnId）下可订阅的栏目，可按名称搜索，逐个订阅或取消。
 */
public class AddSubscribeColumnActivity extends AppCompatActivity implements ColumnItemCallback {
    private ReaderApplication app;
    private ArrayList<Column> allColumns = new ArrayList<>();
    /**
     * shown is the list object the adapter was given, so it is cleared and refilled in place,
     * never reassigned; allColumns holds the full fetched set.
     */
    private ArrayList<Column> shown = new ArrayList<>();
    private SearchColumnAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_add_subscribe_activity);
        app = ReaderApplication.getInstance();
        // Without extras the parent id is 0.
        int parentId = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getInt("theParentColumnId");
        ((TextView) findViewById(R.id.home_title_text)).setText("添加订阅");
        findViewById(R.id.home_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ColumnSubscribeListener listener = new ColumnSubscribeListener(this, app);
        // Subscribe and cancel results from the listener come back to this activity through
        // onColumnClick.
        listener.setSubscribeView(this);
        adapter = new SearchColumnAdapter(app, this, shown);
        adapter.setListener(listener);
        ((ListView) findViewById(R.id.add_subscribe_list)).setAdapter(adapter);
        ((EditText) findViewById(R.id.add_subscribe_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters with the trimmed text, so leading or trailing spaces don't
                // affect matching.
                filter(s.toString().trim());
            }
        });
        loadColumns(parentId);
    }

    private void loadColumns(int parentId) {
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", parentId + "", "0", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    ColumnsResponse model = GsonUtil.fromJson(response, ColumnsResponse.class);
                    // A response without columns or one that fails to parse leaves the list as it
                    // was.
                    if (model != null && model.columns != null) {
                        allColumns = model.columns;
                        filter("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 按栏目名过滤，空词显示全部 */
    private void filter(String word) {
        shown.clear();
        for (Column column : allColumns) {
            // Matching is a case-sensitive substring test on the name; a column with no name
            // appears only when the word is empty.
            if (word.length() == 0 || (column.getColumnName() != null && column.getColumnName().contains(word))) {
                shown.add(column);
            }
        }
        // The current word goes to the adapter along with the filtered rows.
        adapter.setSearchParams("0", word, "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onColumnClick(String action, Column column, HashMap<String, String> result) {
        // Success means "success" equals "true" in the parsed map; a null map from a failed
        // request or any other value shows the failure toast.
        if (result != null && "true".equals(result.get("success"))) {
            if ("Add".equals(action)) {
                app.columnList.add(column);
                ToastUtil.showToast(this, "订阅成功");
            } else {
                // Removal finds the entry in the shared list through Column.equals.
                app.columnList.remove(column);
                ToastUtil.showToast(this, "取消订阅成功");
            }
            // Set after every successful change, whether it was a subscribe or a cancel.
            app.subscribeChanged = true;
            adapter.notifyDataSetChanged();
        } else {
            ToastUtil.showToast(this, "Add".equals(action) ? "订阅失败，请重试" : "取消订阅失败，请重试");
        }
    }
}
