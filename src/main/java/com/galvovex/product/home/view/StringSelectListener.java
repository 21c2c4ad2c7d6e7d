/*
 * Single-method listener notified with the string value that was selected.
 */
package com.galvovex.product.home.view;

public interface StringSelectListener {
    public void onSelected(String value);
}
