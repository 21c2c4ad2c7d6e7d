/*
 * Frame that wraps a ViewPager, sets its height from its width, and moves to the next page on a
 * main-thread timer. The next runnable reschedules itself every INTERVAL milliseconds.
 * onDataChanged, touch handling, attach and detach add or remove it, so the timer starts only once
 * the view is attached and stops while a finger is down or after detaching.
 */
package com.galvovex.product.widget.RollViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 自动轮播的图片翻页器：内含一个 ViewPager，高度 = 宽度 / ratio（默认 1.78），
 * 多于一页时每 4 秒翻到下一页，手指按住时暂停。
 */
public class RollPagerView extends FrameLayout {
    private static final long INTERVAL = 4000;
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private double ratio = 1.78;
    private LoopPagerAdapter adapter;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps to page 0 after the last page, e.g. page 2999 of 3000 goes to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts even with one page, so the timer keeps ticking and picks up pages added
            // later.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        onDataChanged();
    }

    /** 数据变化后重新开始计时。 */
    void onDataChanged() {
        handler.removeCallbacks(next);
        // Without a window token the view is detached; onAttachedToWindow calls this again to
        // start the timer.
        if (getWindowToken() != null) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width divided by ratio, truncated: width 1080 with ratio 1.78 gives 606.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(next);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removing before posting keeps only one tick pending.
            handler.removeCallbacks(next);
            handler.postDelayed(next, INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onDataChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
