/*
 * Splash presenter contract: the optional lifecycle methods of BasePresenter plus one loadConfig
 * call.
 */
package com.galvovex.product.welcome.presenter;

/**
 * 闪屏页 presenter：加载配置文件。
 */
public interface SplashPresenter extends BasePresenter {
    void loadConfig();
}
