/*
 * Inline list video: a TextureView for the picture with a VideoMediaController docked at the
 * bottom, driving a MediaPlayer passed in by the caller. play resets that player, loads the URL,
 * attaches the surface if one exists and prepares asynchronously. The prepared callback seeks,
 * starts playback unless paused, and launches a once-a-second progress task. The surface listener
 * attaches a surface that appears later, and the control bar's actions come back through the
 * MediaControl methods. stop halts the player and clears the reference, which ends the progress
 * task and turns later control taps into no-ops.
 */
package com.galvovex.product.widget.listvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * 列表里的内嵌视频：TextureView 画面 + 底部控制条，用 VideoPlayerManager 的共享 MediaPlayer 播放。
 * 播完、出错或停止时回调 VideoPlayCallback，点全屏按钮回调 onFullScreen。
 */
public class VideoSuperPlayer extends FrameLayout implements VideoMediaController.MediaControl {
    public interface VideoPlayCallback {
        void onComplete();

        void onFullScreen();

        void onStop();
    }

    /**
     * Null until the texture is available, and null again after it is destroyed.
     */
    public Surface surface;
    public VideoMediaController mediaController;
    private MediaPlayer mediaPlayer;
    private VideoPlayCallback callback;
    private int startPosition;
    /**
     * Reschedules itself each second while mediaPlayer is set; stop, or an IllegalStateException
     * from the player, ends the chain.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                try {
                    mediaController.setProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                } catch (IllegalStateException ignored) {
                    return;
                }
                postDelayed(this, 1000);
            }
        }
    };

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                // A texture that appears after play has started is attached to the current player
                // here.
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setSurface(surface);
                    } catch (IllegalStateException ignored) {
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (surface != null) surface.release();
                surface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaController = new VideoMediaController(context);
        mediaController.setMediaControl(this);
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setVideoPlayCallback(VideoPlayCallback callback) {
        this.callback = callback;
    }

    /**
     * 用 player 播放 url，从 positionMs 开始；isPause 为 true 时准备好后停在该处不自动播放。
     */
    public void play(MediaPlayer player, String url, int positionMs, final boolean isPause) {
        this.mediaPlayer = player;
        // Kept in a field because onPrepared reads it after prepareAsync returns.
        this.startPosition = positionMs;
        try {
            // reset returns the player to idle from any earlier state, which setDataSource
            // requires when the player is reused.
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            if (surface != null) player.setSurface(surface);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Seeking happens before start, so playback begins at positionMs; a value of
                    // zero or less starts from the beginning.
                    if (startPosition > 0) mp.seekTo(startPosition);
                    if (!isPause) {
                        mp.start();
                        mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
                    } else {
                        mediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
                    }
                    // Posted in both cases, so a paused video still shows its position and
                    // duration.
                    post(progressTask);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (callback != null) callback.onComplete();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (callback != null) callback.onStop();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure is reported the same way as a playback error.
            if (callback != null) callback.onStop();
        }
    }

    public int getCurrentPosition() {
        try {
            // Returns 0 when there is no player or when the player is in a state that rejects
            // getCurrentPosition.
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void stop() {
        removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        // The player is stopped but not released; it stays with whoever passed it to play.
        mediaPlayer = null;
    }

    @Override
    public void onPlayTurn() {
        if (mediaPlayer == null) return;
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
            } else {
                mediaPlayer.start();
                mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onProgressTurn(int progress) {
        if (mediaPlayer != null) {
            try {
                // progress is in milliseconds, since setProgress sets the seek bar's max to the
                // duration.
                mediaPlayer.seekTo(progress);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void onPageTurn() {
        if (callback != null) callback.onFullScreen();
    }
}
