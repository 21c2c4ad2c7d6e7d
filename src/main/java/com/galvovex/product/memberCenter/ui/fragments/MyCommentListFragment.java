/*
 * Lists the current user's comments and lets each one be deleted or used to open the content it
 * was posted on. CommentPresenter loads the data, and onResume starts a load through a new
 * presenter each time the fragment resumes. CommentAdapter2 renders the shared items list and
 * takes the author name and avatar for every row from the public myComment field. Deletion goes
 * from a confirm dialog to a deleteComment request and then to onDeleteResult. The pendingId field
 * carries the comment ID from the dialog to the result.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.memberCenter.presenter.CommentPresenter;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.model.CommentCountLoader;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.List;

/**
 * 我的留言
 */
public class MyCommentListFragment extends BaseListFragment {
    /** 评论者（当前用户）的昵称和头像，由 CommentPresenter 在每页加载后设置 */
    public MyComment myComment;

    /**
     * The presenter gets this fragment as its view, so loaded pages and the empty state come back
     * through the fragment.
     */
    @Override
    protected BaseListPresenter createPresenter() {
        return new CommentPresenter(activity, this, application);
    }

    @Override
    public void onResume() {
        super.onResume();
        createPresenter().loadData();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter gets the fragment's items list object itself, so its removals change the
        // rows the base fragment holds.
        return new CommentAdapter2(activity, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment2;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "暂时无留言内容";
    }


    /**
     * Renders comment rows and handles two actions per row: opening the related content and
     * deleting the comment.
     */
    class CommentAdapter2 extends BaseAdapter {
        private List<MyComment.ListEntity> comments;
        /**
         * Keeps the last confirm dialog shown, so its button handlers can dismiss it.
         */
        AlertDialog dialog;

        /**
         * The context argument is not stored. The adapter uses the fragment's activity instead.
         */
        public CommentAdapter2(Context ctx, List<MyComment.ListEntity> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows.
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled. A reused convertView brings its holder back through the tag, and only
         * a new row is inflated and searched for views.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            if (convertView != null) {
                holder = (CommentViewHolder) convertView.getTag();
            } else {
                holder = new CommentViewHolder();
                convertView = View.inflate(activity, R.layout.mycomment_listview_item, null);
                holder.authorView = (TextView) convertView.findViewById(R.id.mycomment_author);
                holder.timeView = (TextView) convertView.findViewById(R.id.mycomment_time);
                holder.contentView = (TextView) convertView.findViewById(R.id.mycomment_content);
                holder.dividerView = convertView.findViewById(R.id.mycomment_divider);
                holder.greatView = (TextView) convertView.findViewById(R.id.mycomment_great_text);
                holder.photoView = (NewUIRoundImageView) convertView.findViewById(R.id.mycomment_user_photo);
                holder.relateView = (TextView) convertView.findViewById(R.id.mycomment_relate_article);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_mycomment_delete);
                convertView.setTag(holder);

            }
            // Every row shows the same author and avatar, taken from the user's profile. Nothing
            // is set until the presenter has filled myComment and its member, so a recycled row
            // keeps its old values until then.
            if (myComment != null && myComment.getMember() != null) {

                holder.authorView.setText(myComment.getMember().getNickname());
                // In no-image mode the avatar is fetched only on Wi-Fi. Otherwise the default user
                // photo is shown.
                if (application.appInitializer.noImageMode) {
                    if (application.appInitializer.wifiConnected) {
                        Glide.with(context).load(myComment.getMember().getHead()).asBitmap()
                                .placeholder(R.drawable.userphoto)
                                .into(holder.photoView);
                    } else {
                        holder.photoView.setImageResource(R.drawable.userphoto);
                    }
                } else {
                    Glide.with(context).load(myComment.getMember().getHead()).asBitmap()
                            .placeholder(R.drawable.userphoto)
                            .into(holder.photoView);
                }
            }
            final MyComment.ListEntity entity = comments.get(position);
            if (entity != null) {
                //填充UI
                String timeStr = DateUtils.formatTime(entity.getCreated());
                holder.timeView.setText(timeStr);
                holder.contentView.setText(entity.getContent());
                String topic = entity.getTopic();
                // A missing topic becomes an empty string, so the label reads the original-article
                // prefix followed by nothing, never the text null.
                topic = TextUtils.isEmpty(topic) ? "" : topic;
                holder.relateView.setText("[原文]  " + topic);
            }


            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click handlers capture this row's entity. When the row is recycled, new
                    // handlers replace them with the new entity's.
                    showDeleteDialog(entity.getId());
                }
            });
            //留言项点击事件
            holder.relateView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The route to the content is chosen from the comment's article type. Live
                    // content (type 6) opens nothing, and any unlisted type falls back to the
                    // regular news detail.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The fragment's shared column is created on first use, so the routes that
                    // pass it always carry a Column object.
                    if (column == null) {
                        column = new Column();
                    }
                    switch (entity.getArticleType()) {
                        case 1: //图片新闻
                            bundle.putInt("column_id", -1);
                            bundle.putInt("theParentColumnId", -1);
                            bundle.putInt("news_id", entity.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(activity, ImageViewActivity.class);
                            activity.startActivity(intent);
                            break;
                        case 6: //直播
                            break;
                        case 101:  // 问政
                            // 政务效果的时候，数据展示政务效果
                            column.setColumnStyle(222);
                            AskGovBean askGovBean = new AskGovBean();
                            askGovBean.setFileId(entity.getArticleID());
                            askGovBean.setGroupId(-1);
                            askGovBean.setTitle(entity.getTopic());

                            bundle.putSerializable("askGovBean", askGovBean);
                            bundle.putSerializable("column", column);
                            bundle.putString("articleType", "101");

                            intent.putExtras(bundle);
                            intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                            activity.startActivity(intent);
                            break;
                        case 102://活动
                            ActivityBean activityBean = new ActivityBean();
                            activityBean.setTitle(entity.getTopic());
                            activityBean.setFileId(entity.getArticleID());

                            bundle.putSerializable("data", activityBean);
                            bundle.putInt("theNewsID", entity.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(activity, NewsActivityDetailActivity.class);
                            activity.startActivity(intent);

                            break;
                        case 103:  //问答
                            // The question screen is started through its own static start method
                            // with a bean holding only the title and file ID.
                            QuestionListBean questionListBean = new QuestionListBean();
                            questionListBean.setTitle(entity.getTopic());
                            questionListBean.setFileId(entity.getArticleID());

                            QuestionDetailActivity.start(activity, questionListBean);
                            break;
                        default://普通新闻
                            // The fallback opens the regular news detail with the topic as its
                            // title and isPdf false.
                            bundle.putInt("column_id", -1);
                            bundle.putInt("news_id", entity.getArticleID());
                            bundle.putString("theTitle", entity.getTopic());
                            bundle.putBoolean("isPdf", false);

                            bundle.putSerializable("column", column);
                            intent.putExtras(bundle);
                            intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
                            activity.startActivity(intent);
                            break;
                    }
                }
            });
            return convertView;
        }

        /**
         * ID of the comment whose delete request was sent last, or 0 once it has been removed from
         * the list.
         */
        private int pendingId;

        /**
         * Builds and shows a new confirm dialog each time and keeps it in the dialog field, which
         * both buttons dismiss.
         */
        private void showDeleteDialog(int id) {

            final int commentId = id;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View contentView = View.inflate(activity, R.layout.xz_dialog_delete_comment, null);
            contentView.findViewById(R.id.tv_delete_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent as soon as the user confirms. The dialog is dismissed
                    // right after the call returns, without waiting for the server's answer.
                    pendingId = commentId;
                    String uid = "0";
                    // If any step of the account lookup throws, the request still goes out, with
                    // the user ID "0".
                    try {
                        ReaderApplication.getInstance().getAccount();
                        uid = ReaderApplication.getInstance().getAccount().getMember().getUid();
                    } catch (Exception e) {
                    }
                    // Success with a non-blank body and failure both end in onDeleteResult. A
                    // blank success body skips it.
                    CommentCountLoader.getInstance().deleteComment(application.serverAddress, uid, commentId, application.siteId, new ResultCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            Log.i("Collect", "result:" + s);
                            if (!StringUtils.isBlank(s)) {
                                // Re-setting the ID here makes the removal hit this request's
                                // comment, even if another delete has overwritten the field since.
                                pendingId = commentId;
                                onDeleteResult(s);
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            // Null never equals "true", so on failure the comment stays in the
                            // list and no toast appears.
                            onDeleteResult(null);
                        }
                    });
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // The view with the tv_delete_submit id only dismisses the dialog and sends nothing.
            contentView.findViewById(R.id.tv_delete_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            builder.setView(contentView).create();
            // The field keeps the dialog returned by show(), and that is the one both buttons
            // dismiss.
            dialog = builder.show();

            Display d = ((Activity) activity).getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // The dialog is sized to 70% of the screen width. On a screen 1080 pixels wide that
            // gives 756 pixels.
            p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
            dialog.getWindow().setAttributes(p);     //设置生效
        }

        /**
         * On a "true" result, shows the success toast and removes the first comment whose ID
         * matches the pending one. Then it clears the pending ID.
         */
        private void onDeleteResult(String result) {
            // Only the exact body "true" counts as success. Any other text changes nothing on
            // screen.
            if ("true".equals(result)) {
                ToastUtil.showToast(activity, "删除成功！");
                if (pendingId > 0) {
                    // Breaking right after remove is required, because continuing a for-each loop
                    // over a changed list would throw a ConcurrentModificationException.
                    for (MyComment.ListEntity item : comments) {
                        if (item.getId() == pendingId) {
                            comments.remove(item);
                            pendingId = 0;
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }


    }

    /**
     * Holds the views found once per inflated row. It is stored as the row's tag so that recycled
     * rows can skip the lookups.
     */
    class CommentViewHolder {
        TextView authorView;
        TextView timeView;
        TextView contentView;
        View dividerView;
        TextView greatView;
        NewUIRoundImageView photoView;
        TextView relateView;
        ImageView deleteIcon;
    }
}
