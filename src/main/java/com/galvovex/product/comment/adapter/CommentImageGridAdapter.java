/*
 * Shows a comment's attached images in a grid by handing the context, image URLs and scale
 * unchanged to ImageGridAdapter.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;

import com.galvovex.product.newsdetail.adapter.ImageGridAdapter;

import java.util.ArrayList;

/**
 * 评论里的九宫格图片，即 ImageGridAdapter。
 */
public class CommentImageGridAdapter extends ImageGridAdapter {
    public CommentImageGridAdapter(Context context, ArrayList<String> urls, float scale) {
        super(context, urls, scale);
    }
}
