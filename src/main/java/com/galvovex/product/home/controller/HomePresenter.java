/*
 * Checks for a newer app version when the home screen starts. It requests getVersion for this site
 * and platform, compares the returned version with ReaderApplication.versionName using a numeric
 * segment comparison, and shows an update dialog only if the remote is strictly newer. The confirm
 * button opens the download address with an ACTION_VIEW intent; the other two buttons only
 * dismiss.
 */
package com.galvovex.product.home.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.view.UpdateVersionDialog;

import org.json.JSONObject;

/**
 * 首页启动时检查新版本：服务器版本高于本机时弹出升级对话框，确定后用浏览器打开下载地址。
 */
public class HomePresenter {
    private HomeActivity activity;

    public HomePresenter(HomeActivity activity) {
        this.activity = activity;
    }

    public void start() {
        String url = ReaderApplication.getInstance().globalAddress + "getVersion?siteId=" + ReaderApplication.siteId + "&type=android";
        // Only the success callback is implemented; a body that isn't a JSON object is caught and
        // no dialog appears.
        SubscribeNewsRepository.getInstance().loadUrl(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String version = obj.optString("version");
                    if (isNewer(version, ReaderApplication.versionName)) {
                        showUpdateDialog(version, obj.optString("content"), obj.optString("url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 按点分的数字逐段比较，如 "1.10" 比 "1.9" 新 */
    static boolean isNewer(String remote, String local) {
        if (StringUtils.isBlank(remote)) {
            return false;
        }
        // Examples: "2.0" vs "1.9.9" is newer because 2 > 1; "1.2" vs "1.2.0" is not, since
        // missing segments count as 0; "1.x" equals "1.0", because a non-numeric segment counts as
        // 0.
        String[] r = remote.split("\\.");
        String[] l = StringUtils.isBlank(local) ? new String[0] : local.split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? toInt(r[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            // The first differing segment decides; equal versions fall through to false.
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void showUpdateDialog(String version, String content, final String downloadUrl) {
        // A dialog shown on a finishing activity can fail for lack of a valid window, so the check
        // returns first.
        if (activity.isFinishing()) {
            return;
        }
        new UpdateVersionDialog.Builder(activity)
                .setTitle("发现新版本 " + version)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With a blank download address, confirming just closes the dialog.
                        if (!StringUtils.isBlank(downloadUrl)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                        }
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCloseListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
