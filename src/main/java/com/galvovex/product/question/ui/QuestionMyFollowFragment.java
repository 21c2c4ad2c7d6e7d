/*
 * Reuses QuestionColumnListFragment, differing only by returning true from isMyFollow.
 */
package com.galvovex.product.question.ui;

/**
 * 我的关注（栏目 2000001）：我订阅的问答主题。
 */
public class QuestionMyFollowFragment extends QuestionColumnListFragment {
    @Override
    protected boolean isMyFollow() {
        return true;
    }
}
