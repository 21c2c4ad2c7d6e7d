/*
 * Connects the activity's annotated view fields and its single click handler to the views of an
 * inflated layout, and later clears those fields. bind walks the ids in a fixed order. Each view
 * is looked up in source, cast to its field's type and stored on the target, and the clickable
 * ones get a listener that forwards to target.onClick. unbind sets back to null each field that
 * bind filled, so it belongs after bind for the same target.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * T is the activity or a subclass, and this class writes its fields directly. Every field it
 * touches must therefore stay non-private and keep the name used here, or this class stops
 * compiling.
 */
public class LivingListItemDetailActivity$$ViewBinder<T extends LivingListItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where the views are searched and must already hold the inflated layout. If one id is
   * missing, the whole bind aborts: fields assigned earlier in the method stay set and later ones
   * stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the most recently found view across the lookup, the cast and the listener setup, and
    // is reused for every clickable id.
    View view;
    // findRequiredView throws when the id is absent from source. The description string only feeds
    // that error message, naming the field and the method so the missing view can be traced.
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving' and method 'onClick'");
    target.seeListItemDetailBtnLiving = finder.castView(view, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click has
    // finished being dispatched, so a double tap reaches target.onClick once. Every clickable id
    // below uses this same forwarding, and the activity tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing' and method 'onClick'");
    target.seeListItemDetailBtnDiscussing = finder.castView(view, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one expression. A view of the wrong type
    // at this id makes castView fail with an error naming the field, rather than a bare cast
    // failure.
    target.magicIndicator = finder.castView(finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'"), R.id.magic_indicator, "field 'magicIndicator'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.question_viewPager, "field 'mViewPager'"), R.id.question_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack' and method 'onClick'");
    target.seeListItemDetailBack = finder.castView(view, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment' and method 'onClick'");
    target.seeListItemDetailComment = finder.castView(view, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare' and method 'onClick'");
    target.seeListItemDetailShare = finder.castView(view, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // switchBtn sends its clicks to the same onClick as the header buttons, where this id toggles
    // between the normal and the video-only player height.
    view = finder.findRequiredView(source, R.id.switch_mode_btn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = finder.castView(view, R.id.switch_mode_btn, "field 'switchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // playback_tag is declared as plain View, so no cast is needed and the found view is stored
    // directly.
    target.playback_tag = finder.findRequiredView(source, R.id.playback_tag, "field 'playback_tag'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
    // collectBtn and collectCancleBtn are also typed View. Both ids lead to the same collect
    // branch in onClick, which decides add or remove from the activity's favorite state, not from
    // which button was tapped.
    target.collectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
    target.collectCancleBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.picAbsLayout = finder.castView(finder.findRequiredView(source, R.id.live_pic_layout, "field 'picAbsLayout'"), R.id.live_pic_layout, "field 'picAbsLayout'");
    target.noticeLayout = finder.castView(finder.findRequiredView(source, R.id.live_notic_layout, "field 'noticeLayout'"), R.id.live_notic_layout, "field 'noticeLayout'");
    target.noticeTime = finder.castView(finder.findRequiredView(source, R.id.live_notic_time, "field 'noticeTime'"), R.id.live_notic_time, "field 'noticeTime'");
    view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mVideoView is cast to the player layout class. The activity calls player methods and reads
    // player state through it, so the view at this id must be of that class.
    target.mVideoView = finder.castView(finder.findRequiredView(source, R.id.PLVideoView, "field 'mVideoView'"), R.id.PLVideoView, "field 'mVideoView'");
    target.playCtrlLayout = finder.castView(finder.findRequiredView(source, R.id.player_bottombar, "field 'playCtrlLayout'"), R.id.player_bottombar, "field 'playCtrlLayout'");
    // These player controls get the debounced listener here. The activity's bindPlayerListeners
    // later calls setOnClickListener on playBtn, start_layout_xz, fullScreenBtn, closeBtn,
    // switchmodeBtn and videoLayout, which replaces this listener with the activity itself.
    view = finder.findRequiredView(source, R.id.player_button_play, "field 'playBtn' and method 'onClick'");
    target.playBtn = finder.castView(view, R.id.player_button_play, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.player_button_fullScreen, "field 'fullScreenBtn' and method 'onClick'");
    target.fullScreenBtn = finder.castView(view, R.id.player_button_fullScreen, "field 'fullScreenBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.player_icon_close_bottom, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = finder.castView(view, R.id.player_icon_close_bottom, "field 'closeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.playSeekBar = finder.castView(finder.findRequiredView(source, R.id.player_seekbar_process, "field 'playSeekBar'"), R.id.player_seekbar_process, "field 'playSeekBar'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.md_pro_living_progressbar, "field 'progressBar'"), R.id.md_pro_living_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.palyer_switchmode_button, "field 'switchmodeBtn' and method 'onClick'");
    target.switchmodeBtn = finder.castView(view, R.id.palyer_switchmode_button, "field 'switchmodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.liveTitle = finder.castView(finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'"), R.id.live_title, "field 'liveTitle'");
    target.liveTakeNum = finder.castView(finder.findRequiredView(source, R.id.live_take_num, "field 'liveTakeNum'"), R.id.live_take_num, "field 'liveTakeNum'");
    target.lineLayout = finder.castView(finder.findRequiredView(source, R.id.line_Layout, "field 'lineLayout'"), R.id.line_Layout, "field 'lineLayout'");
    // The four line buttons share one handler. onClick maps each id to an index in the video list
    // and ignores a tap when that index is out of range or the button is hidden.
    view = finder.findRequiredView(source, R.id.line_one, "field 'lineOne' and method 'onClick'");
    target.lineOne = finder.castView(view, R.id.line_one, "field 'lineOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.line_two, "field 'lineTwo' and method 'onClick'");
    target.lineTwo = finder.castView(view, R.id.line_two, "field 'lineTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.line_three, "field 'lineThree' and method 'onClick'");
    target.lineThree = finder.castView(view, R.id.line_three, "field 'lineThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.line_four, "field 'lineFour' and method 'onClick'");
    target.lineFour = finder.castView(view, R.id.line_four, "field 'lineFour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.is_play_layout, "field 'isContinuePlayLayout' and method 'onClick'");
    target.isContinuePlayLayout = finder.castView(view, R.id.is_play_layout, "field 'isContinuePlayLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // goOnPlay gets no listener here. The activity attaches one in bindPlayerListeners, and that
    // is the only route by which a click with this id reaches onClick.
    target.goOnPlay = finder.castView(finder.findRequiredView(source, R.id.btn_is_play, "field 'goOnPlay'"), R.id.btn_is_play, "field 'goOnPlay'");
    target.liveStatus = finder.castView(finder.findRequiredView(source, R.id.live_staus, "field 'liveStatus'"), R.id.live_staus, "field 'liveStatus'");
    view = finder.findRequiredView(source, R.id.start_layout_xz, "field 'start_layout_xz' and method 'onClick'");
    target.start_layout_xz = finder.castView(view, R.id.start_layout_xz, "field 'start_layout_xz'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Sets to null each field that bind assigned, so the activity no longer refers to the old views.
   * Only fields are touched; the listeners stay on the views. After this call, any activity code
   * that reads these fields would see null.
   */
  @Override public void unbind(T target) {
    target.seeListItemDetailBtnLiving = null;
    target.seeListItemDetailBtnDiscussing = null;
    target.magicIndicator = null;
    target.mViewPager = null;
    target.seeListItemDetailBack = null;
    target.seeListItemDetailComment = null;
    target.seeListItemDetailShare = null;
    target.switchBtn = null;
    target.playback_tag = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.picAbsLayout = null;
    target.noticeLayout = null;
    target.noticeTime = null;
    target.videoLayout = null;
    target.mVideoView = null;
    target.playCtrlLayout = null;
    target.playBtn = null;
    target.fullScreenBtn = null;
    target.closeBtn = null;
    target.playSeekBar = null;
    target.progressBar = null;
    target.switchmodeBtn = null;
    target.liveTitle = null;
    target.liveTakeNum = null;
    target.lineLayout = null;
    target.lineOne = null;
    target.lineTwo = null;
    target.lineThree = null;
    target.lineFour = null;
    target.isContinuePlayLayout = null;
    target.goOnPlay = null;
    target.liveStatus = null;
    target.start_layout_xz = null;
  }
}
