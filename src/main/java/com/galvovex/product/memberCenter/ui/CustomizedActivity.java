/*
 * A two-page screen that holds CustomizedNewsFragmentXz and CustomizedEventFragmentXz in a
 * ViewPager, with a row of link views that open external pages through an Intent. initData builds
 * the fragment list and adapter and opens on page 1. Swipes and taps on the two tab labels both
 * end in switchTab, which recolours the labels, toggles the two underline views and shows
 * guanzhuwomenLayout only on page 0. initListeners wires up the tab labels, the six link views and
 * the page listener. readIntent stores an int from the extras.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.adapter.CustomizedAdapter;
import com.galvovex.product.memberCenter.ui.fragments.CustomizedEventFragmentXz;
import com.galvovex.product.memberCenter.ui.fragments.CustomizedNewsFragmentXz;
import com.galvovex.product.widget.TypefaceTextViewInCircle;

import java.util.ArrayList;
import java.util.List;

public class CustomizedActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_home_title)
    TypefaceTextViewInCircle tv_home_title;

    @Bind(R.id.customized_vp)
    ViewPager customized_vp;
    @Bind(R.id.tv_customized_news)
    TextView tv_customized_news;
    @Bind(R.id.tv_customized_event)
    TextView tv_customized_event;

    @Bind(R.id.tv_customized_news_heng)
    TextView tv_customized_news_heng;
    @Bind(R.id.tv_customized_event_heng)
    TextView tv_customized_event_heng;

    @Bind(R.id.view_btn_left)
    LinearLayout view_btn_left;

    @Bind(R.id.guanzhuwomen)
    LinearLayout guanzhuwomenLayout;

    private CustomizedNewsFragmentXz newsFragment;
    private CustomizedEventFragmentXz eventFragment;
    /**
     * The list order is the page order: index 0 is the news fragment and index 1 is the event
     * fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private CustomizedAdapter pagerAdapter;
    /**
     * Set by readIntent from the "comefrom" extra. Bundle.getInt gives 0 when that key is absent.
     */
    private int comeFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customized;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.txt_all_category);
    }

    @Override
    protected void addWebView() {


        // No WebView is created in this hook. It colours the title and makes the left button area
        // finish the activity.
        tv_home_title.setTextColor(getResources().getColor(R.color.bg_category_txt));

        view_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomizedActivity.this.finish();
            }
        });

    }

    @Override
    protected void initData() {
        // The list is rebuilt on each call, so the adapter always gets exactly these two
        // fragments.
        fragments = new ArrayList<>();
        newsFragment = new CustomizedNewsFragmentXz();
        fragments.add(newsFragment);
        eventFragment = new CustomizedEventFragmentXz();
        fragments.add(eventFragment);
        FragmentManager fm = getSupportFragmentManager();

        pagerAdapter = new CustomizedAdapter(fm, fragments);
        customized_vp.setAdapter(pagerAdapter);
        // The screen opens on the event page. switchTab(1) is applied directly so the label
        // styling matches without relying on the page listener, which initListeners attaches
        // separately.
        customized_vp.setCurrentItem(1);
        switchTab(1);

    }

    @Override
    protected void initListeners() {
        tv_customized_news.setOnClickListener(this);
        tv_customized_event.setOnClickListener(this);
        // Each of these six ids must exist in the inflated layout, because the result of
        // findViewById is used without a null check. All of them share the onClick below.
        for (int id : new int[]{R.id.facebookUrl, R.id.instagramUrl, R.id.youtubeUrl, R.id.twitterUrl, R.id.weiboUrl, R.id.wechatUrl}) {
            findViewById(id).setOnClickListener(this);
        }
        customized_vp.setOnPageChangeListener(new CustomizedOnPageListener());

    }

    @Override
    protected void readIntent(Bundle bundle) {
        Bundle data = bundle;
        // The bundle must be non-null here, since getInt is called on it directly.
        comeFrom = data.getInt("comefrom");
    }

    @Override
    public boolean canSwipeBack(float dx, float dy) {
        // Swipe-back is allowed for any drag, whatever its direction or size.
        return true;
    }

    public class CustomizedOnPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Both swipes and the setCurrentItem calls made by tab taps reach switchTab through
            // this method.
            switchTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is created for every click, and the two tab cases leave it unused. A link
        // case sets the VIEW action with its URI, so the system picks an app that can handle that
        // address.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_customized_news:
                // A tap only changes the page, and the styling follows through onPageSelected.
                // Tapping the tab that is already showing fires no page change, and its styling is
                // already correct.
                customized_vp.setCurrentItem(0);
                break;
            case R.id.tv_customized_event:
                customized_vp.setCurrentItem(1);
                break;

            case R.id.facebookUrl:
                intent.setData(Uri.parse("https://www.facebook.com/examplenews/"));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
                break;

            case R.id.instagramUrl:
                intent.setData(Uri.parse("https://www.instagram.com/examplenews/"));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
                break;

            case R.id.youtubeUrl:

                intent.setData(Uri.parse("https://www.youtube.com/channel/examplenews"));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);

                break;

            case R.id.twitterUrl:
                intent.setData(Uri.parse("https://twitter.com/examplenews"));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
                break;
            case R.id.weiboUrl:
                intent.setData(Uri.parse("https://www.weibo.com/examplenews?refer_flag=1005055013"));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
                break;

            case R.id.wechatUrl:

                intent.setData(Uri.parse("http://news.example/wechat"));
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
                break;

        }
    }

    /**
     * 设置标题栏的样式
     */
    private void switchTab(int position) {

        // Position 0 highlights the news label and shows guanzhuwomenLayout, and position 1
        // highlights the event label and hides it. Any other position changes nothing, which the
        // two-page adapter never produces.
        if (position == 0) {
            tv_customized_news.setTextColor(getResources().getColor(R.color.bg_category_txt));
            tv_customized_event.setTextColor(getResources().getColor(R.color.black));
            tv_customized_news_heng.setVisibility(View.VISIBLE);
            tv_customized_event_heng.setVisibility(View.GONE);
            guanzhuwomenLayout.setVisibility(View.VISIBLE);
        } else if (position ==1) {
            tv_customized_news.setTextColor(getResources().getColor(R.color.black));
            tv_customized_event.setTextColor(getResources().getColor(R.color.bg_category_txt));
            tv_customized_news_heng.setVisibility(View.GONE);
            tv_customized_event_heng.setVisibility(View.VISIBLE);
            guanzhuwomenLayout.setVisibility(View.GONE);
        }
    }


}
