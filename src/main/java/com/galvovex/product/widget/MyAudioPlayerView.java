/*
 * Audio bar view that stacks a half-transparent cover image under a row holding a play/pause
 * button and a one-line title. The public player field holds at most one MediaPlayer at a time.
 * setSource frees any earlier player, prepares the new URL asynchronously and starts playback once
 * prepared, and the button click toggles play and pause. Each player state change ends in
 * updateButton, which reads isPlaying to pick the pause or play icon. release frees the
 * MediaPlayer when the host is done.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 正文里的音频播放条：背景图、标题、播放/暂停按钮；player.setSource 后开始播放。
 */
public class MyAudioPlayerView extends FrameLayout {

    /** 播放音频地址的 MediaPlayer 包装。 */
    public class Player {
        /**
         * Null before the first setSource and after release or a failed setup; each Player method
         * checks for that.
         */
        private MediaPlayer mediaPlayer;

        public void setSource(String url) {
            // Releasing first means a second setSource frees the previous MediaPlayer instead of
            // leaving two players alive.
            release();
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback begins only here, after prepareAsync finishes, and the icon
                        // switches to pause at the same moment.
                        mp.start();
                        updateButton();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the end of the track isPlaying turns false, so this refresh puts the
                        // play icon back.
                        updateButton();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // A bad URL or a state error during setup drops the half-built player, leaving
                // mediaPlayer null and the play icon shown.
                release();
            }
        }

        void toggle() {
            if (mediaPlayer == null) return;
            try {
                // isPlaying can throw IllegalStateException while the player is still preparing;
                // that case is swallowed and only the icon is refreshed.
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                else mediaPlayer.start();
            } catch (IllegalStateException ignored) {
            }
            updateButton();
        }

        boolean isPlaying() {
            try {
                // Reports false when there is no player or when it is in a state where isPlaying
                // throws, so the icon falls back to play.
                return mediaPlayer != null && mediaPlayer.isPlaying();
            } catch (IllegalStateException e) {
                return false;
            }
        }

        void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            updateButton();
        }
    }

    public final Player player = new Player();
    private final ImageView bgImage;
    private final TextView titleText;
    private final ImageView playButton;

    public MyAudioPlayerView(Context context) {
        this(context, null);
    }

    public MyAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF333333);
        bgImage = new ImageView(context);
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setAlpha(0.5f);
        addView(bgImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 48 density-independent pixels converted to pixels, e.g. 144 at density 3; used for both
        // button sides and the bar height.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        playButton = new ImageView(context);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.toggle();
            }
        });
        bar.addView(playButton, new LinearLayout.LayoutParams(size, size));
        titleText = new TextView(context);
        titleText.setTextColor(0xFFFFFFFF);
        titleText.setSingleLine(true);
        // Zero width with weight 1 lets the title take whatever width the button leaves.
        bar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.CENTER_VERTICAL));
        updateButton();
    }

    private void updateButton() {
        // Skips the icon while playButton is not yet assigned.
        if (playButton != null) {
            playButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBgImageUrl(String url) {
        Glide.with(getContext()).load(url).into(bgImage);
    }

    public void release() {
        player.release();
    }
}
