/*
 * Hosts an EpaperFragment in the shared misc container. It titles the screen with the column's
 * name and passes the chosen column to the fragment as its column argument. Back presses go to the
 * fragment first, which steps back through its web history. The activity closes only when there is
 * no page left to go back to.
 */
package com.galvovex.product.digital.epaper.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.NewsNavigator;

/**
 * 电子报页面：取附加参数 column，没有时从已加载的栏目中找样式 102 的电子报栏目，交给 EpaperFragment 显示。
 */
public class EpapaerActivity extends AppCompatActivity {
    private EpaperFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_fragment_screen);
        // The column can still be null after the fallback lookup. The title then uses a fixed
        // label, and the fragment shows its empty notice.
        Column column = (Column) getIntent().getSerializableExtra("column");
        if (column == null) {
            column = NewsNavigator.findColumnByStyle(ReaderApplication.getInstance().columnList, 102);
        }
        ((TextView) findViewById(R.id.misc_detail_title)).setText(column != null ? column.getColumnName() : "电子报");
        findViewById(R.id.misc_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // replace runs on every onCreate, so after the activity is recreated a new fragment takes
        // the place of the restored one.
        fragment = new EpaperFragment();
        Bundle args = new Bundle();
        args.putSerializable("column", column);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.misc_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // fragment is null only until onCreate sets it.
        if (fragment == null || !fragment.goBack()) super.onBackPressed();
    }
}
