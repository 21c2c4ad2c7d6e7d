/*
 * Full-screen video player. onCreate keeps the screen on, attaches a system media controller and
 * starts the url from getVideoUrl, which subclasses override to read a different extra. Completion
 * and playback errors both finish with RESULT_OK and the launching intent as data. Playback pauses
 * whenever the activity pauses.
 */
package com.galvovex.product.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.galvovex.product.R;

/**
 * 全屏播放附加参数 url 指向的视频，带系统控制条；播完或出错后关闭并返回 RESULT_OK。
 */
public class VideoViewActivity extends AppCompatActivity {
    /**
     * Protected so that subclasses such as FullVideoActivity can seek and read the position after
     * super.onCreate.
     */
    protected VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.misc_video);
        videoView = (VideoView) findViewById(R.id.misc_video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Returns the original intent, so the caller gets its own extras back.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(VideoViewActivity.this, "视频无法播放", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK, getIntent());
                finish();
                // Returning true marks the error as handled, so VideoView skips its default error
                // handling.
                return true;
            }
        });
        String url = getVideoUrl();
        // A null url leaves an empty player that stays open until the user leaves.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    protected String getVideoUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onPause() {
        videoView.pause();
        super.onPause();
    }
}
