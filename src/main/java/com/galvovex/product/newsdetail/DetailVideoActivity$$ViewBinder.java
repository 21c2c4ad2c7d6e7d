/*
 * Butter Knife view binder for DetailVideoActivity. bind looks up each required view by resource
 * id in the given source and stores it in the matching field of the target. For the action buttons
 * and the back control it also installs a debouncing listener that forwards to the target's single
 * onClick. unbind sets the same fields back to null so the activity no longer holds view
 * references. The text passed with each lookup names the field or method and is only used in the
 * error message when a view is missing or has the wrong type.
 */
package com.galvovex.product.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextView;

/**
 * The fields are assigned directly from this class, so in the activity they must stay reachable
 * from this package and must not be private.
 */
public class DetailVideoActivity$$ViewBinder<T extends DetailVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null, so once bind returns, every field
        // assigned here holds a view.
        view = finder.findRequiredView(source, R.id.video_progress, "field 'mProgressView'");
        target.mProgressView = (View) view;
        view = finder.findRequiredView(source, R.id.video_list, "field 'mListView'");
        // castView checks the found view against the field's declared type; mProgressView above
        // skips this step because its field is a plain View.
        target.mListView = (ListViewOfNews) finder.castView(view, R.id.video_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = (View) view;
        // DebouncingOnClickListener uses one enabled flag shared by all of its instances, reset by
        // a post to the main thread. A second tap on this or any other debounced view before that
        // reset is ignored, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
        target.collectCancleBtn = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
        target.commontBtn = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'speakCommontBtn' and method 'onClick'");
        target.speakCommontBtn = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = (View) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two praise views get fields but no listener here, so their taps are not routed
        // through onClick.
        view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn'");
        target.praiseBtn = (View) view;
        view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
        target.praiseCancleBtn = (View) view;
        view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        target.praiseNumTV = (TypefaceTextView) finder.castView(view, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        view = finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'");
        target.layoutBottom = (RelativeLayout) finder.castView(view, R.id.layout_detail_bottom, "field 'layoutBottom'");
        view = finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'");
        target.frame_audio = (FrameLayout) finder.castView(view, R.id.content_view_audio, "field 'frame_audio'");
        view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
        target.commentNumText = (TypefaceTextView) finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
        view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
        target.commentListLayout = (LinearLayout) finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
        view = finder.findRequiredView(source, R.id.video_detail_time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.video_detail_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.video_detail_title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.video_detail_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.video_detail_read, "field 'readCount'");
        target.readCount = (TextView) finder.castView(view, R.id.video_detail_read, "field 'readCount'");
        // The back control is bound only for its click and no field receives it, which is why
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.lldetail_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mProgressView = null;
        target.mListView = null;
        target.shareBtn = null;
        target.collectBtn = null;
        target.collectCancleBtn = null;
        target.commontBtn = null;
        target.speakCommontBtn = null;
        target.imgBtnCommontViewer = null;
        target.praiseBtn = null;
        target.praiseCancleBtn = null;
        target.praiseNumTV = null;
        target.layoutBottom = null;
        target.frame_audio = null;
        target.commentNumText = null;
        target.commentListLayout = null;
        target.time = null;
        target.title = null;
        target.readCount = null;
    }
}
