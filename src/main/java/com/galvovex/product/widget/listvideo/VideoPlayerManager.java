/*
 * Lazily created singleton holding at most one MediaPlayer for list videos. getPlayer creates the
 * player on first use, and start and pause act on it only if it exists. release frees the player
 * and clears the field, so the next getPlayer builds a new one.
 */
package com.galvovex.product.widget.listvideo;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * 列表视频共用的一个 MediaPlayer：同一时间只播一条，换行播放或离开页面时 release。
 */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private MediaPlayer player;

    public static synchronized VideoPlayerManager getInstance() {
        if (instance == null) instance = new VideoPlayerManager();
        return instance;
    }

    public static MediaPlayer getPlayer() {
        VideoPlayerManager manager = getInstance();
        if (manager.player == null) manager.player = new MediaPlayer();
        return manager.player;
    }

    public void setSurface(Surface surface) {
        // Does nothing until a player exists, or when no surface is given.
        if (player != null && surface != null) player.setSurface(surface);
    }

    public static void start() {
        MediaPlayer p = getInstance().player;
        if (p != null && !p.isPlaying()) p.start();
    }

    public static void pause() {
        MediaPlayer p = getInstance().player;
        try {
            // isPlaying can throw IllegalStateException in some player states; pause swallows it.
            if (p != null && p.isPlaying()) p.pause();
        } catch (IllegalStateException ignored) {
        }
    }

    public static void release() {
        VideoPlayerManager manager = getInstance();
        if (manager.player != null) {
            manager.player.release();
            manager.player = null;
        }
    }
}
