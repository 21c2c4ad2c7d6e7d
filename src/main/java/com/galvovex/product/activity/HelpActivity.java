/*
 * First-run help pages. A ViewPager shows one full-screen text page per entry of the
 * misc_help_pages string array, with background colors taken from a fixed cycle. A single button
 * reads "skip" until the last page, where it reads "try now". Either way it calls gotoHome, which
 * passes any extras from the launching screen on to HomeActivity and closes the help screen.
 */
package com.galvovex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;

/**
 * 首次启动的使用帮助：左右滑动的几页说明，最后一页的按钮（或"跳过"）进入首页，
 * 并把启动页传来的附加参数原样交给首页。
 */
public class HelpActivity extends AppCompatActivity {
    /**
     * Background colors repeat by page index.
     */
    private static final int[] PAGE_COLORS = {0xFFD32F2F, 0xFF1976D2, 0xFF388E3C};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_help);
        final String[] texts = getResources().getStringArray(R.array.misc_help_pages);
        ViewPager pager = (ViewPager) findViewById(R.id.misc_help_pager);
        final TextView enterButton = (TextView) findViewById(R.id.misc_help_enter);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return texts.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the TextView itself, so the view and the key object are the same
                // instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(HelpActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextColor(0xFFFFFFFF);
                page.setTextSize(22);
                page.setText(texts[position]);
                // The modulo keeps the index in range when there are more pages than colors; for
                // example, the fourth page (index 3) uses color 0.
                page.setBackgroundColor(PAGE_COLORS[position % PAGE_COLORS.length]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem; otherwise pages the pager drops would
                // stay attached to the container.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                enterButton.setText(position == texts.length - 1 ? "立即体验" : "跳过");
            }
        });
        // The initial label is set here because onPageSelected does not fire for the first page;
        // with zero or one page, the first page is already the last.
        enterButton.setText(texts.length <= 1 ? "立即体验" : "跳过");
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHome();
            }
        });
    }

    private void gotoHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // A launch without extras opens the home screen with none.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing takes the help screen off the back stack, so pressing back on the home screen
        // does not return here.
        finish();
    }
}
