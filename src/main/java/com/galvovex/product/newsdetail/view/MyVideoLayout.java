/*
 * Wraps a VideoView with a cover image on top and tracks playback in currentState. The state moves
 * from idle to prepared on load, to playing on startPlay and to paused on pausePlay, and drops
 * back to idle on error or detach. A static reference remembers the layout most recently built or
 * used, so static calls can pause, resume or restyle it without holding the view. A touch release
 * is reported so the page can toggle its controls; readiness, playing and errors go to a
 * LivingStateListener.
 */
package com.galvovex.product.newsdetail.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

/**
 * 直播页的视频播放区（VideoView）。currentState：3 播放中，5 已暂停。静态方法作用于当前显示的播放区。
 */
public class MyVideoLayout extends FrameLayout {
    /**
     * States are compared only for equality; nothing relies on an order among these values.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 5;

    public interface LivingStateListener {
        void onPlaying();

        void onReady();

        void onPlayError();
    }

    public interface OnHideControlListener {
        void onToggleControl();
    }

    /**
     * Static, so it outlives any single layout; onDetachedFromWindow clears it only when it still
     * points to the detached instance.
     */
    private static MyVideoLayout current;

    public int currentState = STATE_IDLE;
    private VideoView videoView;
    private ImageView coverView;
    private LivingStateListener livingStateListener;
    private OnHideControlListener hideControlListener;
    private String videoUrl;
    private int startPosition;

    public MyVideoLayout(Context context) {
        this(context, null);
    }

    public MyVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // The video is added first and the cover second, so the cover draws above the video until
        // startPlay hides it.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only an idle layout becomes prepared, so a prepare that finishes after startPlay
                // does not pull the state back from playing.
                if (currentState == STATE_IDLE) {
                    currentState = STATE_PREPARED;
                }
                if (livingStateListener != null) {
                    livingStateListener.onReady();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Dropping to idle makes pausePlay and resumePlay ignore this layout; returning
                // true marks the error as handled, so VideoView shows no error dialog of its own.
                currentState = STATE_IDLE;
                if (livingStateListener != null) {
                    livingStateListener.onPlayError();
                }
                return true;
            }
        });
        // Each new layout becomes the target of the static controls at once.
        current = this;
    }

    /** 封面图的缩放方式：2 为铺满裁剪，其他为完整显示 */
    public static void setVideoImageDisplayType(int type) {
        if (current != null) {
            // type 2 crops the cover to fill the area; any other value, such as 0 or 1, fits the
            // whole image inside.
            current.coverView.setScaleType(type == 2 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        }
    }

    public void setVideoUrl(String url, String title, int position) {
        // Resets the state to idle and stores the start offset for the next startPlay; the URI is
        // set only for a non-empty URL, so an empty one leaves the earlier source in place.
        current = this;
        videoUrl = url;
        startPosition = position;
        currentState = STATE_IDLE;
        if (url != null && url.length() > 0) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    public void startPlay() {
        current = this;
        if (videoUrl == null || videoUrl.length() == 0) {
            return;
        }
        coverView.setVisibility(GONE);
        // The offset is applied once and then zeroed; a position of 15000 seeks 15 s in on the
        // first start only, so a resume after a pause continues from where it stopped.
        if (startPosition > 0) {
            videoView.seekTo(startPosition);
            startPosition = 0;
        }
        videoView.start();
        // The state becomes playing at once, even if the media is still preparing.
        currentState = STATE_PLAYING;
        if (livingStateListener != null) {
            livingStateListener.onPlaying();
        }
    }

    public void setLivingStateListener(LivingStateListener listener) {
        livingStateListener = listener;
    }

    public void setOnHideControlListener(OnHideControlListener listener) {
        hideControlListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && hideControlListener != null) {
            hideControlListener.onToggleControl();
        }
        // The touch is always consumed so the gesture stays with this view; only ACTION_UP toggles
        // the controls.
        return true;
    }

    public static void pausePlay() {
        // Acts only while playing, so a second call, or a call before start, does nothing.
        if (current != null && current.currentState == STATE_PLAYING) {
            current.videoView.pause();
            current.currentState = STATE_PAUSED;
        }
    }

    public static void resumePlay() {
        if (current != null && current.currentState == STATE_PAUSED) {
            // Resuming goes through startPlay, which hides the cover again and notifies onPlaying.
            current.startPlay();
        }
    }

    public static void onActivityPause() {
        pausePlay();
    }

    public void onActivityResume() {
        // Makes this layout the target again before resuming, because another layout may have
        // taken current in the meantime.
        current = this;
        resumePlay();
    }

    /** 返回键先交给播放区：它没有自己的浮层要关闭，返回 false 表示交还页面处理 */
    public static boolean onBackPress() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is stopped and the state reset to idle, so later static calls find nothing to
        // pause or resume here.
        videoView.stopPlayback();
        currentState = STATE_IDLE;
        if (current == this) {
            current = null;
        }
    }
}
