/*
 * Holds one marquee item for MarqueeLayout: its index in the list passed to setData, the text view
 * that shows it, and the animator that scrolls it. It has only getters and setters.
 */
package com.galvovex.product.home.bean;

import android.animation.ObjectAnimator;

import com.galvovex.product.home.model.MarqueeText;

public class MarqueeBean {
    int index;
    MarqueeText tv;
    ObjectAnimator oa;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MarqueeText getTv() {
        return tv;
    }

    public void setTv(MarqueeText tv) {
        this.tv = tv;
    }

    public ObjectAnimator getOa() {
        return oa;
    }

    public void setOa(ObjectAnimator oa) {
        this.oa = oa;
    }
}
