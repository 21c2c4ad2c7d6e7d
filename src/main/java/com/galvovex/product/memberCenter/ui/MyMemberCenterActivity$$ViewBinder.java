/*
 * Generated binder that connects four views of MyMemberCenterActivity's layout to its fields: bind
 * looks up each id in the source through the finder, casts the view to the field's declared type
 * and stores it, and unbind clears the same fields. Each description string names the target field
 * for error reporting.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class MyMemberCenterActivity$$ViewBinder<T extends MyMemberCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'bactT'");
    target.bactT = finder.castView(view, R.id.view_btn_left, "field 'bactT'");
    view = finder.findRequiredView(source, R.id.collectionHint, "field 'collectionHint'");
    target.collectionHint = finder.castView(view, R.id.collectionHint, "field 'collectionHint'");
    view = finder.findRequiredView(source, R.id.clearBtn, "field 'clearBtn'");
    target.clearBtn = finder.castView(view, R.id.clearBtn, "field 'clearBtn'");
  }

  @Override
  public void unbind(T target) {
    target.tvHomeTitle = null;
    target.bactT = null;
    target.collectionHint = null;
    target.clearBtn = null;
  }
}
