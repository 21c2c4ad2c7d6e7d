package com.galvovex.product.base;

/**
 * 懒加载Fragment基类：首次对用户可见时才调用loadData（见BaseFragment）。
 */
public abstract class BaseLazyFragment extends BaseFragment {
}
