/*
 * Lets the user pick a city from the child columns of the column given as "theParentColumnId".
 * onCreate shows the current city name and a list bound to names, then loadCities fetches the
 * child columns and fills cities and names together. chooseCity stores the picked position in the
 * "readerMsg" preferences, posts the city column as a sticky ColumnEvent on the default EventBus,
 * and closes the screen.
 */
package com.galvovex.product.home.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.api.ColumnApi;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 切换城市：列出本地栏目（theParentColumnId）下的城市栏目，选中后记住位置，
 * 并通知首页用它替换定位栏目。
 */
public class SwitchLocationActivity extends AppCompatActivity {
    /**
     * Kept in the same order as names, so one list position indexes both.
     */
    private ArrayList<Column> cities = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_switch_location_activity);
        // With no extras the parent id is 0.
        int parentId = getIntent().getExtras() == null ? 0 : getIntent().getExtras().getInt("theParentColumnId");
        ((TextView) findViewById(R.id.home_title_text)).setText("切换城市");
        findViewById(R.id.home_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView current = (TextView) findViewById(R.id.location_current);
        // A null cityName shows the label with no name after it.
        current.setText("当前城市：" + (ReaderApplication.cityName == null ? "" : ReaderApplication.cityName));
        ListView list = (ListView) findViewById(R.id.location_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseCity(position);
            }
        });
        loadCities(parentId);
    }

    private void loadCities(int parentId) {
        // Only a success callback is given, so after a failed request the list stays as it was.
        ColumnApi.getInstance().loadColumns(ReaderApplication.siteId + "", parentId + "", "0", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    ColumnsResponse model = GsonUtil.fromJson(response, ColumnsResponse.class);
                    // The lists are replaced only when the reply has columns, so a reply without
                    // them leaves the earlier entries; a parse exception is printed and ignored.
                    if (model != null && model.columns != null) {
                        cities.clear();
                        names.clear();
                        for (Column column : model.columns) {
                            cities.add(column);
                            names.add(column.getColumnName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void chooseCity(int position) {
        Column city = cities.get(position);
        SharedPreferences prefs = getSharedPreferences("readerMsg", MODE_PRIVATE);
        // The saved value is an index into this fetched list, not a column id.
        prefs.edit().putInt("citySelectedPos", position).apply();
        // The event is posted sticky, so a subscriber that registers after this screen closes
        // still receives the latest city.
        EventBus.getDefault().postSticky(new UserSession.ColumnEvent(city));
        finish();
    }
}
