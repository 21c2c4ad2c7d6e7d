/*
 * Shows the app name and the version with an up button that closes the screen.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;

/**
 * 关于我们：应用名称与版本
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于我们");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        // versionName may be null; in that case the label reads just "V".
        String version = ReaderApplication.versionName;
        ((TextView) findViewById(R.id.about_version)).setText("V" + (version == null ? "" : version));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow simply finishes this activity; every other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
