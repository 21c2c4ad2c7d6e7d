/*
 * Submits a comment for a CommentPostView, optionally uploading one image first. submitWithImage
 * uploads the local file, writes the returned URL into the caller's params as imgUrl and then
 * calls submitComment, which posts the params to the discuss endpoint. Every failure path reports
 * onSubmitResult(false) and hides progress. A successful post also records a COMMETN task through
 * the application's task submitter. buildCommentParams assembles the form fields, including
 * location from the application's locationUtil.
 */
package com.galvovex.product.comment.presenter;

import android.util.Log;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.view.CommentPostView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentSubmitPresenter implements BasePresenter {
    private CommentPostView view;
    private static final String tag = "b";
    private ReaderApplication app;

    public CommentSubmitPresenter(CommentPostView view,ReaderApplication app) {
        this.view = view;
        this.app =app;
    }

    @Override
    public void start() {
    }

    public void submitWithImage(final HashMap params,String localImgPath){
        // Wraps the single path in a list because the upload call takes a list of paths.
        ArrayList<String> localImgPaths = new ArrayList<>();
        localImgPaths.add(localImgPath);
        if (localImgPaths.size() > 0) {
            // The upload address uses userOtherId as uniqid, the same value sent as userOtherID in
            // the comment params.
            NetworkClient.getInstance().upload(buildUploadUrl(app.userOtherId,"picture"), localImgPaths, new ResultCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(response);
                        // The upload counts only when "success" is true and fileList has an entry,
                        // and only the first file's url is used; a missing key throws and is
                        // handled as a failure in the catch.
                        if (jobj.getBoolean("success")) {
                            JSONArray jsonArray = jobj.getJSONArray("fileList");
                            StringBuffer photoUrlBuffer = new StringBuffer();
                            if (jsonArray != null && jsonArray.length() > 0) {
                                JSONObject jSurl = (JSONObject) jsonArray.get(0);
                                String photoUrl = jSurl.getString("url");
                                // This writes into the map the caller passed in, so that map holds
                                // imgUrl afterwards.
                                params.put("imgUrl", photoUrl);
                                submitComment(params);
                            } else {
                                view.onSubmitResult(false);
                                view.hideProgress();
                            }
                        } else {
                            view.onSubmitResult(false);
                            view.hideProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        view.onSubmitResult(false);
                        view.hideProgress();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    view.onSubmitResult(false);
                    view.hideProgress();
                }
            });
        } else {
            submitComment(params);
        }
    }



    public void submitComment(HashMap params){
        NetworkClient.getInstance().post(getCommentUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                // With an image, showLoading runs only here, after the upload, because the
                // upload's onStart shows nothing.
                view.showLoading();
            }

            @Override
            public void onSuccess(String response) {
                // Only a body exactly equal to "true" counts as success; e.g. "True", " true" or a
                // JSON object are treated as failures.
                if (response !=null && response.equals("true")) {
                    view.onSubmitResult(true);
                    // The task is recorded only after a successful post.
                    app.taskSubmitter.submitTask(app, TaskSubmitUtil.TaskType.COMMETN);
                } else {
                    view.onSubmitResult(false);
                }
                view.hideProgress();
                Log.i(tag, tag + "-commintComment-onSuccess-" + response);
            }

            @Override
            public void onFail(String errorMsg) {
                Log.i(tag, tag + "-commintComment-onFail-" + errorMsg);
                view.onSubmitResult(false);
                view.hideProgress();
            }
        });
    }

    public String getCommentUrl() {
        String url = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discuss";
        return url;
    }

    public HashMap buildCommentParams(int parentId, String rootId, String content, String sourceType, String type, String userId, String userName) {

        // Raw map of String values; the site key is "siteID", unlike the siteId query parameter
        // used in the URLs.
        HashMap params = new HashMap();
        params.put("siteID", ReaderApplication.siteId + "");
        // A negative parentId, e.g. -1, leaves parentID out of the request entirely.
        if (parentId >= 0)
            params.put("parentID", String.valueOf(parentId));
        params.put("rootID", rootId);
        params.put("content", content);
        params.put("longitude", ReaderApplication.getInstance().locationUtil.getLongitude() + "");
        params.put("latitude", ReaderApplication.getInstance().locationUtil.getLatitude() + "");
        params.put("location", ReaderApplication.getInstance().locationUtil.getAddress());
        params.put("sourceType", sourceType);
        params.put("type", type);
        params.put("userID", userId);
        params.put("userName", userName);
        params.put("userOtherID", ReaderApplication.getInstance().userOtherId);
        return params;
    }

    /**
     * e.g. uniqid "abc" and fileType "picture" add "upload?uniqid=abc&siteId=" plus the site id
     * and "&fileType=picture" to globalAddress.
     */
    private String buildUploadUrl(String uniqid, String fileType) {
        // The base address here is globalAddress, which holds the app_global_address resource that
        // getCommentUrl reads.
        return ReaderApplication.getInstance().globalAddress
                + "upload" +
                "?uniqid=" + uniqid +
                "&siteId=" + ReaderApplication.siteId +
                "&fileType=" + fileType;
    }
}
