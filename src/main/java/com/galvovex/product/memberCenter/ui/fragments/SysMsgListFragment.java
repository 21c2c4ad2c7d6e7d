/*
 * Shows system notifications as a paged list built on BaseListFragment. loadPage requests pages
 * without a user id, and MessageAdapter fills the shared text row layout with each message's
 * title, content and publish time.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberCenterService;
import com.galvovex.product.memberCenter.beans.SysMsgResponse;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;

import java.util.List;

/**
 * 消息中心-通知：系统消息（message），每条显示标题、内容和时间
 */
public class SysMsgListFragment extends BaseListFragment {

    @Override
    protected BaseListPresenter createPresenter() {
        return new BaseListPresenter(context, this, readerApp) {
            @Override
            protected void loadPage(int page, ResultCallback callback) {
                // Unlike the focus and reply lists, no uid is sent with this request.
                MemberCenterService.getInstance().loadMessages(page, callback);
            }
        };
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MessageAdapter(items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "暂时没有通知";
    }

    class MessageAdapter extends BaseAdapter {
        private List<SysMsgResponse.Message> messages;

        MessageAdapter(List<SysMsgResponse.Message> messages) {
            this.messages = messages;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return messages == null ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. All three texts are set again on every call, so no stale
            // message remains.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_member_text, null);
            }
            // publishtime is shown exactly as stored, with none of the DateUtils formatting that
            // the reply list applies.
            SysMsgResponse.Message message = messages.get(position);
            ((TextView) convertView.findViewById(R.id.member_item_title)).setText(message.title);
            ((TextView) convertView.findViewById(R.id.member_item_summary)).setText(message.content);
            ((TextView) convertView.findViewById(R.id.member_item_time)).setText(message.publishtime);
            return convertView;
        }
    }
}
