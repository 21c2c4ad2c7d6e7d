package com.galvovex.product.welcome.presenter;

/**
 * MVP 中 presenter 的公共接口：start() 开始加载数据，onDestroy() 在页面销毁时调用。
 * 两者都可选，实现类只覆写需要的。
 */
public interface BasePresenter {
    default void start() {
    }

    default void onDestroy() {
    }
}
