/*
 * Horizontal LinearLayout that scrolls a row of text items to the left without end. setData
 * creates one MarqueeText per string, or only replaces the text once four or more items exist, and
 * then scheduleLayout posts layoutItems so that it runs with the view's width. layoutItems spaces
 * the items with margins equal to that width, adds up the total row width, and gives each item a
 * repeating translationX animator over that distance. The listener must be set before layoutItems
 * runs, because it reads the mode and speed from the listener. A click reports the item and pauses
 * every animator; attaching to a window starts the animators and detaching cancels them.
 */
package com.galvovex.product.home.model;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.galvovex.product.home.bean.MarqueeBean;

import java.util.ArrayList;
import java.util.List;

public class MarqueeLayout extends LinearLayout {

    /**
     * Becomes true only in layoutItems. Until then startAnimations does nothing, so attaching to a
     * window before the first layout starts no animators.
     */
    private boolean started = false;
    /**
     * One entry per MarqueeText added by addItem, in the same order as the child views.
     */
    List<MarqueeBean> beans;
    MarqueeListener listener;

    public MarqueeLayout(Context context) {
        this(context, null);
    }

    /**
     * Sets the orientation and clipping and creates the bean list, which setData and the animation
     * methods depend on. The other constructors do the same.
     */
    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        setClipChildren(false);
        setClipToPadding(false);
        beans = new ArrayList<>();
    }

    public MarqueeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
        setClipChildren(false);
        setClipToPadding(false);
        beans = new ArrayList<>();
    }

    /**
     * width is this layout's width. The first item gets a start margin of width and every item
     * except the last gets an end margin of width, so the row starts off-screen on the right and
     * the items are one screen apart. Example: width 1080 and three items measured at 200, 300 and
     * 250 give totalWidth 1080+1080+200 + 1080+300 + 250 = 3990.
     */
    private void layoutItems(final int width) {
        int totalWidth = 0;
        for (int i = 0; i < beans.size(); i++) {
            MarqueeText item = beans.get(i).getTv();
            // The cast holds because addView in addItem gives each child LinearLayout params.
            LinearLayout.LayoutParams lp = (LayoutParams) item.getLayoutParams();
            if (i == 0) {// 第一个
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    lp.setMarginStart(width);
                }
                totalWidth += width;
            }
            if (i != beans.size() - 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    lp.setMarginEnd(width);
                }
                totalWidth += width;
            }
            // The item is measured to its text, at most 1000 px, and then pinned to that width.
            lp.width = 1000;
            item.setLayoutParams(lp);
            item.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            totalWidth += item.getMeasuredWidth();
            lp.width = item.getMeasuredWidth();
            item.setLayoutParams(lp);
            //重置宽度
        }
        // time is in seconds. In mode 1 a non-zero speed is the duration itself. In mode 0 speed
        // is in pixels per second, with 135 used when speed is 0; for example 3990 / 135 gives
        // about 29.56 s, so the duration is 29555 ms. Any other mode keeps 20 s. listener must not
        // be null here.
        double time = 20;
        if (listener.getMode() == 1) {
            if (listener.getSpeed() != 0) {
                time = listener.getSpeed();
            }
        } else if (listener.getMode() == 0) {
            if (listener.getSpeed() != 0) {
                time = totalWidth / (double) listener.getSpeed();
            } else {
                time = totalWidth / (double) 135;
            }
        }

        for (final MarqueeBean bean : beans) {
            ObjectAnimator objectAnimator = new ObjectAnimator();
            // Every item moves by the same distance, -totalWidth, so the spacing between items
            // stays fixed and the whole row loops as one unit.
            objectAnimator = ObjectAnimator.ofFloat(bean.getTv(), "translationX", 0, -totalWidth);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator.setDuration((long) (1000 * time));
            objectAnimator.setInterpolator(new LinearInterpolator());
            // A later setData lays the items out again; the earlier animator must stop, or both
            // move the item.
            if (bean.getOa() != null)
                bean.getOa().cancel();
            bean.setOa(objectAnimator);
            // Each layout replaces the click listener. A click reports the bean's stored index,
            // not its position among the children, and then pauses all animators.
            bean.getTv().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean.getTv(), bean.getIndex());
                        pauseAnimations();
                    }
                }
            });
        }
        // started has to be set before startAnimations, which does nothing while started is false.
        started = true;
        startAnimations();
        // addItem creates items as INVISIBLE. This loop shows them only when there are at least
        // four beans.
        if (beans.size() >= 4) {
            for (int i = 0; i < beans.size(); i++) {
                beans.get(i).getTv().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts every animator that exists. Beans that have not been laid out yet have no animator
     * and are skipped.
     */
    public void startAnimations() {
        if (started) {
            for (MarqueeBean bean : beans) {
                if (bean.getOa() != null)
                    bean.getOa().start();
            }
        }
    }

    /**
     * Animator.pause exists only from KITKAT onward, so on older devices this method does nothing.
     */
    public void pauseAnimations() {
        for (MarqueeBean bean : beans) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (bean.getOa() != null)
                    bean.getOa().pause();
            }
        }
    }

    /**
     * The animators repeat forever and hold the items, so they are cancelled while this view is
     * out of the window and started again when it comes back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the repeating animators while the view is not in a window.
        // onAttachedToWindow starts them again.
        super.onDetachedFromWindow();
        for (MarqueeBean bean : beans) {
            if (bean.getOa() != null)
                bean.getOa().cancel();
        }
    }

    /**
     * When four or more beans exist, only their text is replaced, so datas must not have more
     * entries than beans. Otherwise every string becomes a new item appended after any existing
     * ones, indexed from 0 for this call. Both paths then run a new layout.
     */
    public void setData(List<String> datas) {
        if (beans.size() >= 4) {
            for (int i = 0; i < datas.size(); i++) {
                beans.get(i).getTv().setContent(datas.get(i));
            }
        } else {
            for (int i = 0; i < datas.size(); i++) {
                addItem(datas.get(i), i);
            }
        }
        scheduleLayout();
    }

    @SuppressLint("ResourceAsColor")
    private void addItem(String data, int index) {
        MarqueeText marqueeText = new MarqueeText(getContext());
        MarqueeBean bean = new MarqueeBean();
        bean.setTv(marqueeText);
        bean.setIndex(index);
        marqueeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        marqueeText.setVisibility(INVISIBLE);
        beans.add(bean);
        addView(marqueeText);
        marqueeText.setContent(data);
    }

    /**
     * getWidth is read when the posted Runnable runs, not when this method is called, so the
     * layout's measured width is used and not the width at call time.
     */
    public void scheduleLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                layoutItems(getWidth());
            }
        });
    }

    public void setListener(MarqueeListener listener) {
        this.listener = listener;
    }

    /**
     * getMode selects how getSpeed is read in layoutItems: 1 means a duration in seconds, 0 means
     * pixels per second.
     */
    public interface MarqueeListener {
        void onItemClick(MarqueeText view, int position);

        int getMode();

        int getSpeed();
    }
}
