/*
 * Loads and parses comment lists for a CommentView and builds the query URLs for the comment
 * endpoints. loadComments fetches a list and always reports that no further page exists.
 * loadMoreComments and refreshComments read a paged response with a hasMore flag, and all three
 * pass the last comment's id on as the cursor. The network callbacks check view before using it,
 * so once detach clears view and cancels the stored calls, late responses don't reach the screen.
 * Top-level comments are parsed with org.json and nested topDiscuss lists with Gson, and parse
 * errors are swallowed, returning whatever was built.
 */
package com.galvovex.product.comment.presenter;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.view.CommentView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class CommentPresenter implements BasePresenter {
    /**
     * Holds the latest loadComments request so detach can cancel it; a second call replaces the
     * reference.
     */
    private Call listCall;
    /**
     * Shared by loadMoreComments and refreshComments; whichever ran last is the request detach
     * cancels.
     */
    private Call detailCall;
    private String tag = CommentPresenter.class.getSimpleName();
    private CommentView view;

    public CommentPresenter(CommentView view) {
        this.view = view;
    }


    @Override
    public void start() {
    }

    public void loadComments(String url) {
        listCall = NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (view != null) {

                    // hasMore is always passed as false here; the cursor is the last comment's id,
                    // e.g. ids 10, 7, 3 give "3", and an empty list gives an empty string.
                    ArrayList<Comment> comments = parseComments(response);
                    view.showComments(comments);
                    view.hideProgress();
                    if (comments.size() > 0) {
                        view.setLoadMoreStatus(false, comments.get(comments.size() - 1).id+"");
                    } else {
                        view.setLoadMoreStatus(false, "");
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (view != null) {
                    view.onError(errorMsg);
                    view.hideProgress();
                }
            }
        });

    }

    public void loadMoreComments(String url) {
        detailCall = NetworkClient.getInstance().get(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    // parseCommentPage leaves out the "comments" key when the page is empty or
                    // fails to parse, so comments can be null here and is passed to appendComments
                    // as is.
                    HashMap<String, Object> result = parseCommentPage(response);
                    ArrayList<Comment> comments = (ArrayList<Comment>) result.get("comments");
                    view.appendComments(comments);
                    // Boolean.TRUE.equals turns a missing hasMore entry into false instead of
                    // throwing.
                    boolean isHasMore = Boolean.TRUE.equals(result.get("hasMore"));
                    // Unlike loadComments, an empty page gives cursor "0", not an empty string;
                    // this path leaves the progress indicator as it is.
                    int lastIds = (comments == null || comments.size() <= 0) ? 0 : comments.get(comments.size() - 1).getId();
                    view.setLoadMoreStatus(isHasMore,"" + lastIds);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (view != null) {
                    view.onError(errorMsg);
                    view.hideProgress();
                }
            }
        });
    }

    public void refreshComments(String url){
        detailCall = NetworkClient.getInstance().get(url,
                new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        if (view!= null) {
                            HashMap<String, Object> result = parseCommentPage(response);
                            ArrayList<Comment> comments = (ArrayList<Comment>) result.get("comments");
                            // Same parsing as loadMoreComments, but the view replaces its items
                            // instead of appending, and the progress indicator is then hidden.
                            view.showRefreshedComments(comments);
                            boolean isHasMore = Boolean.TRUE.equals(result.get("hasMore"));
                            int lastId = (comments == null || comments.size() <= 0) ? 0 : comments.get(comments.size() - 1).getId();
                            view.setLoadMoreStatus(isHasMore,"" + lastId);
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        if (view!= null) {
                            view.onError(errorMsg);
                            view.hideProgress();
                        }
                    }
                });
    }

    /**
     * Static, unlike the other URL builders, and pages by start and count instead of a page
     * number; e.g. start 20 and count 10 ask for the items after the first 20.
     */
    public static String buildHotUrl(int id, int type, String userId, int start, int count, int source) {
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discussHot" +
                "?siteId=" + ReaderApplication.siteId +
                "&id=" + id +
                "&type=" + type +
                "&userID=" + userId +
                "&start=" + start +
                "&count=" + count +
                "&source=" + source ;
        return url;
    }

    /**
     * e.g. id 5, type 1, source 0 and page 2 append "discussView?siteId=" plus
     * ReaderApplication.siteId, then "&id=5&type=1&source=0&page=2".
     */
    public String buildViewUrl(int id, int type, int source, int page) {
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discussView" +
                "?siteId=" + ReaderApplication.siteId +
                "&id=" + id +
                "&type=" + type +
                "&source=" + source +
                "&page=" + page;
        return url;
    }

    /**
     * Same query string as buildViewUrl, sent to the discussViewFlat endpoint.
     */
    public String buildFlatViewUrl(int id, int type, int source, int page) {
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discussViewFlat" +
                "?siteId=" + ReaderApplication.siteId +
                "&id=" + id +
                "&type=" + type +
                "&source=" + source +
                "&page=" + page;
        return url;
    }

    /**
     * Takes no type; e.g. id 5, page 2 and source 1 end the URL with "&id=5&page=2&source=1".
     */
    public String buildReplyUrl(int id, int page, int source) {
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discussReply" +
                "?siteId=" + ReaderApplication.siteId +
                "&id=" + id +
                "&page=" + page +
                "&source=" + source;
        return url;
    }

    public static ArrayList<Comment> parseComments(String jsonString) {

        // A null input, a missing or non-array "list", an empty list and any parse error all
        // return this list; an error partway through the loop returns the comments built before
        // it.
        ArrayList<Comment> comments = new ArrayList<>();
        try {
            JSONArray list = new JSONArray();
            if (jsonString != null) {
                JSONObject jsonObject = new JSONObject(jsonString);
                list = (JSONArray) jsonObject.get("list");
            }
            int count = 0;
            if (list != null) {
                count = list.length();
            }
            if (count == 0) {
                return comments;
            }

            for (int i = 0; i < count; i++) {
                JSONObject comment = (JSONObject) list.get(i);
                Comment comment1 = new Comment(comment);

                // Comments with a topDiscuss object get its nested list from parseTopDiscuss; a
                // malformed one gives an empty list rather than failing the comment.
                if (comment.has("topDiscuss")) {
                    comment1.setTopDiscuss(parseTopDiscuss(comment.toString()));
                }
                comments.add(comment1);
            }
        } catch (Exception e) {
        }

        return comments;

    }

    private HashMap<String, Object> parseCommentPage(String json) {
        // Keys are "totalCount" as a String, "hasMore" as a Boolean and "comments" only when the
        // list has items. They are put in that order, so a failure keeps the ones set before it;
        // e.g. a missing hasMore leaves only totalCount. A null json gives an empty map.
        HashMap<String, Object> result = new HashMap<String, Object>();
        JSONArray list = new JSONArray();
        try {
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                result.put("totalCount", jsonObject.get("totalCount").toString());
                result.put("hasMore", Boolean.valueOf(jsonObject.get("hasMore").toString()));
                list = (JSONArray) jsonObject.get("list");
            }
            int count = 0;
            if (list != null) {
                count = list.length();
            }
            if (count == 0) {
                return result;
            }

            // The comments go into result only after the whole loop succeeds, so one bad element
            // drops the entire page, unlike parseComments, which keeps a partial list.
            ArrayList<Comment> comments = new ArrayList<Comment>();
            for (int i = 0; i < count; i++) {
                JSONObject comment = (JSONObject) list.get(i);
                Comment comment1 = new Comment(comment);
                if (comment.has("topDiscuss")) {
                    comment1.setTopDiscuss(parseTopDiscuss(comment.toString()));
                }
                comments.add(comment1);
            }
            result.put("comments", comments);
        } catch (Exception e) {
        }
        return result;
    }

    private static ArrayList<Comment> parseTopDiscuss(String json) {
        ArrayList<Comment> list = new ArrayList<Comment>();

        try {
            // The comment is parsed again from its string form to read topDiscuss.list; any
            // missing level throws and the empty list is returned.
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONObject("topDiscuss").getJSONArray("list");

            // TypeToken carries the generic ArrayList<Comment> type to Gson, which can't get the
            // element type from the erased class.
            Type type = new TypeToken<ArrayList<Comment>>() {
            }.getType();
            Gson gson = new Gson();
            list = (ArrayList<Comment>) gson.fromJson(jsonArray.toString(), type);
        } catch (Exception e){

        }

        return list;
    }


    /**
     * Clearing view makes pending success and failure callbacks skip their work; cancelling stops
     * the two stored requests.
     */
    public void detach(){
        if (view!=null)
            view = null;
        if (listCall != null){
            listCall.cancel();
        }
        if (detailCall != null){
            detailCall.cancel();
        }
    }

}
