package com.galvovex.product.home.ui;

import com.galvovex.product.home.ui.newsFragments.InteractionListFragment;

/**
 * 爆料频道（5003）：爆料列表，右下角按钮提交爆料（需登录）。
 */
public class HomeBaoliaoFragment extends InteractionListFragment {
}
