/*
 * Scan page that opens the camera on a preview SurfaceView, waiting on each resume for the surface
 * if needed before starting the preview. hasSurface tracks whether the surface exists, so
 * initCamera runs from onResume or from surfaceCreated but not both. onPause stops the preview and
 * closes the driver. Camera failures and decode results are shown in resultView, except http and
 * https results, which open LinkWebViewActivity and close this page.
 */
package com.galvovex.product.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.zxing.camera.CameraManager;

import java.io.IOException;

/**
 * 扫一扫：相机预览上画取景框，识别出二维码后处理结果——网址用内置浏览器打开，其他文字直接显示。
 */
public class MipcaActivityCapture extends AppCompatActivity implements SurfaceHolder.Callback {
    private CameraManager cameraManager;
    private TextView resultView;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_capture);
        ((TextView) findViewById(R.id.misc_detail_title)).setText("扫一扫");
        findViewById(R.id.misc_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultView = (TextView) findViewById(R.id.misc_capture_result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manager is created on each resume; onPause closed the previous one.
        cameraManager = new CameraManager();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.misc_capture_preview)).getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            // The surface does not exist yet, so surfaceCreated opens the camera once it does.
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
        } catch (IOException | RuntimeException e) {
            resultView.setText("无法打开相机，请检查相机权限");
            resultView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理扫码结果：http(s) 地址用 LinkWebViewActivity 打开并关闭本页，其他内容显示在页面上。
     */
    public void handleDecode(String result) {
        if (result == null || result.trim().length() == 0) {
            resultView.setText("扫描失败");
        } else if (result.startsWith("http://") || result.startsWith("https://")) {
            Intent intent = new Intent(this, LinkWebViewActivity.class);
            intent.putExtra("URL", result.trim());
            startActivity(intent);
            finish();
            // Returns so that the finishing page does not reveal resultView.
            return;
        } else {
            resultView.setText(result);
        }
        resultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
