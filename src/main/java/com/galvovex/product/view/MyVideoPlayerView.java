/*
 * Hosts one VideoPlayer with a system MediaController filling this frame, and passes playback
 * calls on to it. enterFullScreen saves the current height, stretches this view to its parent and
 * sets the fullscreen flag on the window of the activity given to setActivity. exitFullScreen
 * restores the saved height and clears that flag. screenType and mode are only stored for callers
 * to read back.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * 正文里的视频播放框：内含一个 VideoView 与系统控制条；横屏时 enterFullScreen 铺满屏幕，
 * 竖屏时 exitFullScreen 恢复原高度。
 */
public class MyVideoPlayerView extends FrameLayout {

    /** 播放器本体；autoPlay 为 true 时准备好就开始播放。 */
    public static class VideoPlayer extends android.widget.VideoView {
        private boolean autoPlay;

        public VideoPlayer(Context context) {
            super(context);
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // autoPlay is read when preparation finishes, so a value set before then
                    // decides whether playback starts by itself.
                    if (autoPlay) start();
                }
            });
        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }
    }

    private final VideoPlayer videoPlayer;
    /**
     * Needed only for the window fullscreen flag; when it is unset, the resize still happens but
     * the flag is not changed.
     */
    private Activity activity;
    private int screenType;
    private int mode;
    /**
     * Height to restore on exit; it stays WRAP_CONTENT until enterFullScreen records a height that
     * is not full screen.
     */
    private int normalHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public MyVideoPlayerView(Context context) {
        this(context, null);
    }

    public MyVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoPlayer = new VideoPlayer(context);
        videoPlayer.setMediaController(new MediaController(context));
        addView(videoPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** 1 = 竖屏小窗（正文内）。 */
    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getScreenType() {
        return screenType;
    }

    /** 播放模式（10 = 网络地址点播）。 */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void reset() {
        videoPlayer.stopPlayback();
    }

    public void setVideoURI(String url) {
        videoPlayer.setVideoURI(Uri.parse(url));
    }

    public void pause() {
        // Pauses only while the video is playing.
        if (videoPlayer.isPlaying()) videoPlayer.pause();
    }

    public void release() {
        videoPlayer.stopPlayback();
    }

    public void enterFullScreen() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Does nothing while the view has no layout params.
        if (lp == null) return;
        // Keeps the saved height when the view is already full screen, so a second call cannot
        // overwrite it; for example, 600 px is saved and later restored.
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) normalHeight = lp.height;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void exitFullScreen() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        // The height is restored only while the view is still full screen, but the flag is cleared
        // in every case.
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = normalHeight;
            setLayoutParams(lp);
        }
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
