/*
 * Callback interface shared by several list presenters. Every method has an empty default, so each
 * view overrides only what its presenter calls. The list callbacks take a raw List, leaving the
 * implementor to cast elements to the type its presenter delivers.
 */
package com.galvovex.product.memberCenter.view;

import java.util.List;

/**
 * 会员中心列表界面（BaseListPresenter、CustomizedNewsPresenter、CustomizedEventPresenter 的回调）。
 * 实现者只覆写自己用到的回调。
 */
public interface MemberCenterView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showMessage(String message) {
    }

    default void showError(String message) {
    }

    default void onLoadFailed() {
    }

    /** 下一页数据 */
    default void appendData(List list) {
    }

    /** 第一页数据（替换原有数据） */
    default void replaceData(List list) {
    }

    default void showEmptyView() {
    }

    /** 某一级栏目的子栏目 */
    default void showColumns(List columns) {
    }
}
