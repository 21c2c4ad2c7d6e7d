/*
 * Landscape variant of the video player. It reads the url from the video extra, resumes at the
 * position extra and hands the current position back as its result.
 */
package com.galvovex.product.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 列表视频的全屏播放：横屏，附加参数 video（地址）与 position（毫秒，从此处接着播）；
 * 关闭时在结果里带回当前播放位置 position。
 */
public class FullVideoActivity extends VideoViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        int position = getIntent().getIntExtra("position", 0);
        // Seeking happens after super.onCreate because videoView is only assigned and started
        // there; a position of 0 or less plays from the start.
        if (position > 0) videoView.seekTo(position);
    }

    @Override
    protected String getVideoUrl() {
        return getIntent().getStringExtra("video");
    }

    @Override
    public void finish() {
        // Overriding finish covers every exit, including the base class's completion and error
        // handlers, which replace their own result with this one.
        getIntent().putExtra("position", videoView.getCurrentPosition());
        setResult(RESULT_OK, getIntent());
        super.finish();
    }
}
