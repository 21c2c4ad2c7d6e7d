/*
 * Horizontal control bar on a half-transparent black background, holding a play/pause button, a
 * stretching seek bar, a time label and a full-screen button. User actions go out only through the
 * MediaControl set by the owner, and the owner pushes state back with setPlayState and
 * setProgress. Taps made before a MediaControl is set do nothing.
 */
package com.galvovex.product.widget.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 列表视频的控制条：播放/暂停、进度条与时间、全屏按钮。操作经 MediaControl 交给 VideoSuperPlayer。
 */
public class VideoMediaController extends LinearLayout {
    public enum PlayState {PLAY, PAUSE}

    /**
     * Package-private, so only classes in this package, such as VideoSuperPlayer, can receive the
     * bar's actions.
     */
    interface MediaControl {
        void onPlayTurn();

        void onProgressTurn(int progress);

        void onPageTurn();
    }

    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private MediaControl control;

    public VideoMediaController(Context context) {
        this(context, null);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x80000000);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (control != null) control.onPlayTurn();
            }
        });
        addView(playButton, new LayoutParams(size, size));
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek; progress set from setProgress also fires this
                // callback, but with fromUser false, and is ignored.
                if (fromUser && control != null) control.onProgressTurn(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(0xFFFFFFFF);
        addView(timeText);
        ImageView fullButton = new ImageView(context);
        fullButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (control != null) control.onPageTurn();
            }
        });
        addView(fullButton, new LayoutParams(size, size));
    }

    void setMediaControl(MediaControl control) {
        this.control = control;
    }

    public void setPlayState(PlayState state) {
        // The icon shows the next action: PLAY shows the pause icon and PAUSE shows the play icon.
        playButton.setImageResource(state == PlayState.PLAY ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void setProgress(int positionMs, int durationMs) {
        // A duration below zero becomes a max of 0, so the bar never gets a negative range.
        seekBar.setMax(Math.max(durationMs, 0));
        seekBar.setProgress(positionMs);
        timeText.setText(format(positionMs) + "/" + format(durationMs));
    }

    private static String format(int ms) {
        // Negative times show as 00:00; 125000 ms gives 125 s and prints 02:05, and minutes past
        // 99 print with three digits.
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
