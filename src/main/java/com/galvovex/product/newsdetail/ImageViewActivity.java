/*
 * Full-screen swipeable image viewer with a title, an "n/N" position label and a comment button.
 * Images arrive in one of two ways: a sticky ImageEvent posted before launch, consumed the moment
 * the activity registers with EventBus, or, when no event filled the list and the intent carries
 * news_id, a CollectPresenter fetch whose result comes back through the CollectListener callbacks.
 * Both paths end in showImages, which rebuilds the url list, installs a fresh pager adapter and
 * refreshes the label. The inner adapter reads the shared urls list directly, so urls must only
 * change together with a new adapter.
 */
package com.galvovex.product.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.data.ImageEvent;
import com.galvovex.product.newsdetail.listener.CollectListener;
import com.galvovex.product.newsdetail.presenter.CollectPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 图集浏览：图片来自稿件详情页的 ImageEvent（粘性事件），或按 news_id / column_id 自行加载图片稿件。
 * hiddenButton 为 true 时不显示评论入口。
 */
public class ImageViewActivity extends AppCompatActivity implements CollectListener {
    private ViewPager pager;
    private TextView titleView;
    private TextView indexView;
    /**
     * Backing list for ImagePagerAdapter; cleared and refilled by showImages, never replaced.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    private String title = "";
    /**
     * Starts as the intent's news_id (0 when absent), then overwritten by an ImageEvent; both are
     * forwarded to CommentActivity.
     */
    private int newsId;
    /**
     * Only an ImageEvent sets this; after a presenter load it stays 0.
     */
    private int source;
    private CollectPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_view_activity);
        pager = (ViewPager) findViewById(R.id.image_view_pager);
        titleView = (TextView) findViewById(R.id.image_view_title);
        indexView = (TextView) findViewById(R.id.image_view_index);
        findViewById(R.id.image_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Falling back to an empty Bundle lets every lookup below return its default instead of
        // failing on a null extras object.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        View commentBtn = findViewById(R.id.image_view_comment);
        // hiddenButton only hides the button; the click listener is attached either way.
        commentBtn.setVisibility(extras.getBoolean("hiddenButton", false) ? View.GONE : View.VISIBLE);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageViewActivity.this, CommentActivity.class);
                intent.putExtra("newsid", newsId);
                intent.putExtra("source", source);
                intent.putExtra("type", 0);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Read before register() so that a sticky ImageEvent delivered during registration
        // overrides it.
        newsId = extras.getInt("news_id");
        // With a sticky MAIN-thread subscriber, registering here on the main thread delivers a
        // pending ImageEvent synchronously, filling urls before the check below.
        EventBus.getDefault().register(this);
        // Network load is used only as a fallback: it runs when no sticky event supplied images
        // and the intent names a news_id.
        if (urls.isEmpty() && extras.containsKey("news_id")) {
            presenter = new CollectPresenter(extras.getInt("column_id"), newsId, false, false);
            presenter.setListener(this);
            presenter.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onImageEvent(ImageEvent event) {
        // Removing the event stops it from being redelivered to the next ImageViewActivity that
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
        newsId = event.newsId;
        source = event.source;
        showImages(event.title, event.images, event.position);
    }

    /**
     * Rebuilds the pager from image beans. A null title becomes "", a null list yields an empty
     * pager, and an out-of-range position is ignored, leaving the new adapter on page 0.
     */
    private void showImages(String title, ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images, int position) {
        this.title = title == null ? "" : title;
        urls.clear();
        // The null check sits in the loop condition, so a null list just skips the loop.
        for (int i = 0; images != null && i < images.size(); i++) {
            urls.add(images.get(i).imageUrl);
        }
        titleView.setText(this.title);
        pager.setAdapter(new ImagePagerAdapter());
        if (position >= 0 && position < urls.size()) {
            pager.setCurrentItem(position);
        }
        // Label uses whatever page the pager actually shows: with 5 images and position 2 it reads
        // "3/5"; with position 9 it stays on page 0 and reads "1/5".
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Empty list clears the label rather than showing "1/0".
        indexView.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    @Override
    public void onDataLoaded(Object result) {
        NewsDetailResponse detail = (NewsDetailResponse) result;
        // Only the first image group's imagearray is shown; missing or empty groups pass null,
        // which showImages turns into an empty pager.
        showImages(detail.title, detail.images != null && detail.images.size() > 0 ? detail.images.get(0).imagearray : null, 0);
        setLoading(false);
    }

    @Override
    public void setLoading(boolean loading) {
        findViewById(R.id.image_view_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadError(boolean canRetry, Throwable e) {
        // Failure text appears in the index label only when a retry is possible; otherwise the
        // error is silent.
        if (canRetry) {
            indexView.setText(R.string.detail_load_failed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering balances the register() in onCreate.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Builds one ImageView per page on demand from urls; getCount reflects the list's current
     * size.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the ImageView itself, matching what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageViewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The same default drawable covers both loading and load failure.
            Glide.with(ImageViewActivity.this).load(urls.get(position)).placeholder(R.drawable.list_image_default)
                    .error(R.drawable.list_image_default).fitCenter().into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
