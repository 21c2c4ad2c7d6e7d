/*
 * Binds the three views with the ids video_detail_abstract, video_detail_info and
 * video_detail_abstract_bg into a VideoListAdapter.RecommendHeaderInfo, and nulls all three in
 * unbind. Each id is required, so a header layout missing one of them makes bind throw instead of
 * leaving that field empty.
 */
package com.galvovex.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class VideoListAdapter$RecommendHeaderInfo$$ViewBinder<T extends VideoListAdapter.RecommendHeaderInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_detail_abstract, "field 'abstractTextView'");
    target.abstractTextView = finder.castView(view, R.id.video_detail_abstract, "field 'abstractTextView'");
    view = finder.findRequiredView(source, R.id.video_detail_info, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.video_detail_info, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
    target.abstractTextBg = finder.castView(view, R.id.video_detail_abstract_bg, "field 'abstractTextBg'");
  }

  @Override public void unbind(T target) {
    target.abstractTextView = null;
    target.infoTextView = null;
    target.abstractTextBg = null;
  }
}
