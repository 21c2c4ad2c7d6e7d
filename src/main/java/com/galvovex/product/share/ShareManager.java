/*
 * Shares a title, text, links and an image through ShareSDK. share either goes straight to a named
 * platform or lists every registered platform in a dialog. Both paths end in shareTo, which fills
 * ShareParams, attaches a listener that toasts the outcome and starts the share. The held context
 * is the only state; release clears it, after which shareTo and toast do nothing.
 */
package com.galvovex.product.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享（ShareSDK）：指定平台时直接分享，否则先让用户选择平台
 */
public class ShareManager {

    private Context context;

    private ShareManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call, so each caller owns its own context and should release
     * it.
     */
    public static ShareManager getInstance(Context context) {
        return new ShareManager(context);
    }

    /**
     * @param platform ShareSDK平台名（如 Wechat.NAME），为null时弹出平台选择
     */
    public void share(final String title, final String text, final String titleUrl, final String imageUrl,
                      final String url, String platform) {
        if (platform != null) {
            shareTo(platform, title, text, titleUrl, imageUrl, url);
            return;
        }
        final Platform[] platforms = ShareSDK.getPlatformList();
        // The names are built in the same order as platforms, so the dialog index which picks the
        // matching platform.
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getName();
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareTo(platforms[which].getName(), title, text, titleUrl, imageUrl, url);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void shareTo(String name, String title, String text, String titleUrl, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(name);
        // An unknown platform name or a released manager ends the share silently, with no toast.
        if (platform == null || context == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setTitleUrl(titleUrl);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                toast("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                toast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toast("取消分享");
            }
        });
        platform.share(params);
    }

    private void toast(String msg) {
        if (context != null) {
            // The application context is used so the toast does not depend on the page that
            // started the share.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** 页面销毁时释放 */
    public void release() {
        context = null;
    }
}
