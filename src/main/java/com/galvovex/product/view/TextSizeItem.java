/*
 * Plain holder pairing a label with the sp size it is drawn at.
 */
package com.galvovex.product.view;

/**
 * 字号选择条上的一档：显示文字与该档的字号（sp）。
 */
public class TextSizeItem {
    public String label;
    public int size;

    public TextSizeItem(String label, int size) {
        this.label = label;
        this.size = size;
    }
}
