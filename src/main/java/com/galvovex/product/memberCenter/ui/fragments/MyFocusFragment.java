/*
 * Shows the current user's followed authors as a paged list built on BaseListFragment. The
 * presenter's loadPage fetches a page of focus data for Account.currentUid(), and FocusAdapter
 * draws the inherited items list with each author's name, description and duty. Tapping a row
 * opens MyFocusDetaileActivity with that author passed as an intent extra.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.newsdetail.MyFocusDetaileActivity;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.List;

/**
 * 我的关注：关注的作者（myAuthorView），点击打开作者页
 */
public class MyFocusFragment extends BaseListFragment {

    @Override
    protected BaseListPresenter createPresenter() {
        // The anonymous presenter overrides only loadPage; the base presenter supplies the page
        // number, and the callback goes straight to the service.
        return new BaseListPresenter(context, this, readerApp) {
            @Override
            protected void loadPage(int page, ResultCallback callback) {
                MemberCenterService.getInstance().loadFocus(page, Account.currentUid(), callback);
            }
        };
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter holds the same list object as items, so rows follow whatever is placed in
        // that list once the adapter is notified.
        return new FocusAdapter(items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_collect;
    }

    @Override
    public String getEmptyText() {
        return "暂时没有关注的作者";
    }

    class FocusAdapter extends BaseAdapter {
        private List<FocusData> authors;

        FocusAdapter(List<FocusData> authors) {
            this.authors = authors;
        }

        @Override
        public int getCount() {
            // A null list reads as zero rows.
            return authors == null ? 0 : authors.size();
        }

        @Override
        public Object getItem(int position) {
            return authors.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when convertView is given. All three texts and the click listener
            // are set again on every call, so a recycled row never keeps the previous author.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_member_text, null);
            }
            final FocusData author = authors.get(position);
            ((TextView) convertView.findViewById(R.id.member_item_title)).setText(author.getName());
            ((TextView) convertView.findViewById(R.id.member_item_summary)).setText(author.getDescription());
            ((TextView) convertView.findViewById(R.id.member_item_time)).setText(author.getDuty());
            // Each bind installs a new listener that captures this row's author. putExtra accepts
            // it only because FocusData matches one of Intent's extra types, such as Serializable
            // or Parcelable.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyFocusDetaileActivity.class);
                    intent.putExtra("current_focus_data", author);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
