/*
 * Shows the posts of one live article as a paged list. onCreateView reads the arguments, wires the
 * adapter and a scroll listener, and requests page 0. Each loadPage reply replaces the list on
 * page 0 or appends to it, then updates hasMore, page and the empty view. The loading flag, set
 * before a request and cleared in both callbacks, keeps the scroll listener from starting a second
 * request while one is pending.
 */
package com.galvovex.product.newsdetail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.newsdetail.adapter.LiveCommentAdapter;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 直播的“即时滚动”页：GET globalAddress + "getLiving?siteID=&fileId=&page="，回复
 * {"main":{直播信息},"list":[直播帖子],"hasMore":true|false}。第一页的直播信息以 LiveDetailMessage 发给
 * 直播页；帖子按时间线列出，滚到底部加载下一页，点一条帖子回复它（LivingFragmentListener）。
 */
public class DetailLivingFragment extends Fragment implements LiveCommentAdapter.CommentClickListener {

    /**
     * The hosting activity implements this to receive the id of a tapped post; if it does not,
     * taps are ignored.
     */
    public interface LivingFragmentListener {
        void onReplyComment(int replyParentId);
    }

    private SeeLiving seeLiving;
    private int newsId;
    private ListView listView;
    private TextView emptyView;
    private View progressView;
    private LiveCommentAdapter adapter;
    private ArrayList<Comment> posts = new ArrayList<Comment>();
    /**
     * Index of the last page that loaded; a failed load leaves it unchanged, so the next scroll
     * asks for the same page again.
     */
    private int page = 0;
    private boolean hasMore = false;
    private boolean loading = false;
    private Call call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detail_living_fragment, container, false);
        // Missing arguments fall back to an empty Bundle, so seeLiving becomes null and newsId 0
        // instead of throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        seeLiving = (SeeLiving) args.getSerializable("seeLiving");
        newsId = args.getInt("newsid");
        listView = (ListView) view.findViewById(R.id.detail_living_list);
        emptyView = (TextView) view.findViewById(R.id.detail_living_empty);
        progressView = view.findViewById(R.id.detail_living_progress);
        adapter = new LiveCommentAdapter(getActivity(), posts, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                // Fires only when scrolling stops with the last row visible. For example, with 20
                // rows the last visible position 19 equals 20 - 1, and if hasMore is set and no
                // load is running, page + 1 is requested.
                if (scrollState == SCROLL_STATE_IDLE && v.getLastVisiblePosition() == v.getCount() - 1 && hasMore && !loading) {
                    loadPage(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadPage(0);
        return view;
    }

    private String fileId() {
        // Prefers the serialized fileId; with no seeLiving and a newsid of 123, the request uses
        // "123".
        return seeLiving != null && seeLiving.fileId != null ? seeLiving.fileId : "" + newsId;
    }

    private void loadPage(final int pageIndex) {
        loading = true;
        progressView.setVisibility(View.VISIBLE);
        String url = ReaderApplication.getInstance().globalAddress + "getLiving?siteID=" + ReaderApplication.siteId
                + "&fileId=" + fileId() + "&page=" + pageIndex;
        call = NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Cleared before the getView check, so a reply arriving after the view is gone
                // still releases the flag.
                loading = false;
                if (getView() == null) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                ArrayList<Comment> pagePosts = new ArrayList<Comment>();
                try {
                    JSONObject object = new JSONObject(response);
                    // Read before the list, so hasMore reflects this reply even if a later post
                    // fails to parse; a missing key means no further pages.
                    hasMore = object.optBoolean("hasMore", false);
                    JSONArray list = object.optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        pagePosts.add(new Comment(list.getJSONObject(i)));
                    }
                    // Only the first page announces the live details. The whole reply goes to
                    // Gson, which fills main and skips list and hasMore because LivingResponse
                    // declares no such fields.
                    if (pageIndex == 0 && object.has("main")) {
                        LiveDetailMessage message = new LiveDetailMessage();
                        message.livingResponse = new Gson().fromJson(response, LivingResponse.class);
                        EventBus.getDefault().post(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, keeping whatever posts were parsed before the
                // exception.
                page = pageIndex;
                if (pageIndex == 0) {
                    // Page 0 is a full reload, so earlier posts are dropped; later pages append.
                    posts.clear();
                }
                posts.addAll(pagePosts);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String error) {
                loading = false;
                if (getView() != null) {
                    progressView.setVisibility(View.GONE);
                    emptyView.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onCommentClick(Object comment) {
        // The clicked item is cast to Comment, matching the type of the posts list the adapter was
        // given.
        if (getActivity() instanceof LivingFragmentListener) {
            ((LivingFragmentListener) getActivity()).onReplyComment(((Comment) comment).getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a pending reply from reaching views that no longer exist; the callbacks
        // also check getView for replies already on their way.
        if (call != null) {
            call.cancel();
        }
    }
}
