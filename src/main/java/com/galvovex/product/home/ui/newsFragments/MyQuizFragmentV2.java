package com.galvovex.product.home.ui.newsFragments;

/**
 * 会员中心的"我的拍客 / 我的爆料"（参数 type 为 5001 / 5002），即 MyListFragment。
 */
public class MyQuizFragmentV2 extends MyListFragment {
}
