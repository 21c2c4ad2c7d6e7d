/*
 * ButterKnife view binder for NewsDetailService.NewsDetailActivity. bind first assigns 30 view
 * fields covering the audio and video players, the top bar, the bottom action bar (share, collect,
 * comment, praise), the audio control strip, the error layout and the progress bar, then attaches
 * debounced click listeners to 17 ids, all forwarding to the activity's single onClick. unbind
 * nulls the 30 fields. Any id missing from the layout makes bind fail with the quoted field or
 * method description.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * The generic bound lets bind assign the package-visible fields of NewsDetailActivity without
 * reflection.
 */
public class NewsDetailService$NewsDetailActivity$$ViewBinder<T extends NewsDetailService.NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Field assignments come before listener binding, so each field is already set when its view
   * gets a listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Audio area: container frame, start button and cancel button.
    view = finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'");
    target.frame_audio = finder.castView(view, R.id.content_view_audio, "field 'frame_audio'");
    view = finder.findRequiredView(source, R.id.view_btn_audio, "field 'audioBtn'");
    target.audioBtn = finder.castView(view, R.id.view_btn_audio, "field 'audioBtn'");
    // bar and mLayoutNewDetal are held as fields only and get no click listener here.
    view = finder.findRequiredView(source, R.id.newsdetail_bar, "field 'bar'");
    target.bar = finder.castView(view, R.id.newsdetail_bar, "field 'bar'");
    view = finder.findRequiredView(source, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn'");
    target.cancleAudioBtn = finder.castView(view, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn'");
    view = finder.findRequiredView(source, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    target.mLayoutNewDetal = finder.castView(view, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    // Video and audio player views are exposed for the activity to drive; no clicks are bound to
    // them.
    view = finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'");
    target.vVideoView = finder.castView(view, R.id.video_videoview, "field 'vVideoView'");
    view = finder.findRequiredView(source, R.id.video_audioview, "field 'vAudioView'");
    target.vAudioView = finder.castView(view, R.id.video_audioview, "field 'vAudioView'");
    // Bottom-bar actions come in pairs, such as collect versus collect-cancel, so the activity can
    // swap which one is visible.
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.img_btn_detail_share, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn'");
    target.collectBtn = finder.castView(view, R.id.img_btn_detail_collect, "field 'collectBtn'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
    target.collectCancleBtn = finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn'");
    target.commontBtn = finder.castView(view, R.id.img_btn_comment_publish, "field 'commontBtn'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'speakCommontBtn'");
    target.speakCommontBtn = finder.castView(view, R.id.img_btn_detail_speak, "field 'speakCommontBtn'");
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer'");
    target.imgBtnCommontViewer = finder.castView(view, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer'");
    // Praise and praise-cancel are a toggle pair, with the count text next to them.
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn'");
    target.praiseBtn = finder.castView(view, R.id.img_detail_praise, "field 'praiseBtn'");
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
    target.praiseCancleBtn = finder.castView(view, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
    view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    target.praiseNumTV = finder.castView(view, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    // Collect and comment-list containers are layout-only fields.
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
    target.collectLayout = finder.castView(view, R.id.collect_layout, "field 'collectLayout'");
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
    target.commentListLayout = finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
    view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    // Top bar back and more buttons.
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.lldetail_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.lldetail_more, "field 'rightMore'");
    target.rightMore = finder.castView(view, R.id.lldetail_more, "field 'rightMore'");
    // Audio control strip: title, cancel, pause, resume, the strip itself and its content title.
    view = finder.findRequiredView(source, R.id.news_detail_audio_title, "field 'autioTitle'");
    target.autioTitle = finder.castView(view, R.id.news_detail_audio_title, "field 'autioTitle'");
    view = finder.findRequiredView(source, R.id.news_detail_audio_cancel, "field 'audioCancel'");
    target.audioCancel = finder.castView(view, R.id.news_detail_audio_cancel, "field 'audioCancel'");
    view = finder.findRequiredView(source, R.id.news_detail_audio_pause, "field 'audioPause'");
    target.audioPause = finder.castView(view, R.id.news_detail_audio_pause, "field 'audioPause'");
    view = finder.findRequiredView(source, R.id.news_detail_audio_resume, "field 'audioResume'");
    target.audioResume = finder.castView(view, R.id.news_detail_audio_resume, "field 'audioResume'");
    view = finder.findRequiredView(source, R.id.ll_detail_audio, "field 'audioLayout'");
    target.audioLayout = finder.castView(view, R.id.ll_detail_audio, "field 'audioLayout'");
    view = finder.findRequiredView(source, R.id.news_detail_audio_content, "field 'audioContentTitle'");
    target.audioContentTitle = finder.castView(view, R.id.news_detail_audio_content, "field 'audioContentTitle'");
    // Bottom bar container, error layout and loading progress bar; layoutError is also bound for
    // clicks below.
    view = finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_detail_bottom, "field 'layoutBottom'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'nfProgressBar'");
    target.nfProgressBar = finder.castView(view, R.id.content_init_progressbar, "field 'nfProgressBar'");
    // Click bindings start here. Each looks its id up again and installs its own
    // DebouncingOnClickListener that forwards to onClick(View), so onClick must switch on the view
    // id.
    view = finder.findRequiredView(source, R.id.lldetail_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lldetail_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The comment-viewer button is both a field and a click target.
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Resume and pause are separate views, each with its own listener.
    view = finder.findRequiredView(source, R.id.news_detail_audio_resume, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_audio_pause, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Audio start and cancel buttons from the audio area share the same onClick dispatch.
    view = finder.findRequiredView(source, R.id.view_btn_audio, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_audio_cancle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel in the audio strip is distinct from the cancel in the audio area above.
    view = finder.findRequiredView(source, R.id.news_detail_audio_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // modifyfontsize is bound only as a click target; it has no field, so the activity reaches it
    // only through onClick's view argument.
    view = finder.findRequiredView(source, R.id.modifyfontsize, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Comment-publish and share buttons.
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both halves of the praise toggle forward clicks, so onClick decides by id whether to praise
    // or cancel.
    view = finder.findRequiredView(source, R.id.img_detail_praise, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both halves of the collect toggle forward clicks the same way.
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Speak-comment button.
    view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The error layout takes clicks, letting the whole error area be tapped, presumably to retry.
    view = finder.findRequiredView(source, R.id.layout_error, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the 30 field references; the 17 click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.frame_audio = null;
    target.audioBtn = null;
    target.bar = null;
    target.cancleAudioBtn = null;
    target.mLayoutNewDetal = null;
    target.vVideoView = null;
    target.vAudioView = null;
    target.shareBtn = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.commontBtn = null;
    target.speakCommontBtn = null;
    target.imgBtnCommontViewer = null;
    target.praiseBtn = null;
    target.praiseCancleBtn = null;
    target.praiseNumTV = null;
    target.collectLayout = null;
    target.commentListLayout = null;
    target.commentNumText = null;
    target.backBtn = null;
    target.rightMore = null;
    target.autioTitle = null;
    target.audioCancel = null;
    target.audioPause = null;
    target.audioResume = null;
    target.audioLayout = null;
    target.audioContentTitle = null;
    target.layoutBottom = null;
    target.layoutError = null;
    target.nfProgressBar = null;
  }
}
