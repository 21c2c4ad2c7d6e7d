/*
 * Callback pair that reports whether a column load succeeded or failed.
 */
package com.galvovex.product.home.ui.newsFragments;

public interface ColumnLoadListener {
    public void onLoadSuccess();

    public void onLoadError();
}
