/*
 * View contract for the splash config load; on success the presenter calls showConfigLoading,
 * showSplashConfig and then onConfigFinished.
 */
package com.galvovex.product.welcome.view;

import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.view.base.BaseView;

/**
 * 闪屏页：配置文件加载的各个阶段。
 */
public interface SplashView extends BaseView {
    void showConfigLoading();

    void showSplashConfig(ConfigResponse response);

    void onConfigFinished();

    void showTip(String tip);
}
