/*
 * Finds each view of one reading-history row by resource id and stores it in the matching field of
 * the row holder; unbind sets those fields back to null. Every lookup goes through
 * findRequiredView, so bind fails if any of the five ids is not found. The four typed fields are
 * cast to their field types, while titleSpace is kept as a plain View.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class MyReadRecordListFragment$ReadRecordAdapter$ViewHolder$$ViewBinder<T extends MyReadRecordListFragment.ReadRecordAdapter.ViewHolder> implements  ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

            target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.news_item_title,"field 'titleView'"), R.id.news_item_title,"field 'titleView'");
            target.timeView = finder.castView((View) finder.findRequiredView(source, R.id.publish_time,"field 'timeView'"), R.id.publish_time,"field 'timeView'");
            target.source = finder.castView((View) finder.findRequiredView(source, R.id.source,"field 'source'"), R.id.source,"field 'source'");
            target.image = finder.castView((View) finder.findRequiredView(source, R.id.news_item_image,"field 'image'"), R.id.news_item_image,"field 'image'");
            target.titleSpace =  finder.findRequiredView(source, R.id.news_item_image_title_spacea,"field 'titleSpace'");

    }


    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.timeView = null;
        target.source = null;
        target.image = null;
        target.titleSpace = null;

    }
}
