package com.galvovex.product.politicalSituation.fragment;

import com.galvovex.product.discovery.ui.NewsDiscoveryFragment;

/**
 * 时政栏目（样式 108）：该栏目的文章列表，与"发现"列表相同。
 */
public class PoliticalSituationFragment extends NewsDiscoveryFragment {
}
