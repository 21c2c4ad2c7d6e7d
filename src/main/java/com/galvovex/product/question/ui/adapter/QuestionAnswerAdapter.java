/*
 * Binds a list of question-and-answer beans into RecyclerView rows, each showing the question with
 * its author photo, the answer with its answerer photo, a praise count and a comment count. Praise
 * state comes from a local CommentPraiseStore looked up by the bean's filed id: a stored bean
 * shows the cancel button in place of the praise button. Tapping praise sends an event request
 * through NetworkClient, and pendingPraise holds the ids whose request is still out so repeated
 * taps send nothing more. A "true" reply raises the bean's count, updates the row if it still
 * shows that bean, and stores the bean. The comment button opens CommentActivity with the bean's
 * id and question in a Bundle.
 */
package com.galvovex.product.question.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.provider.CommentPraiseStore;
import com.galvovex.product.question.bean.QuestionAnwserBean;
import com.galvovex.product.util.StringUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionAnswerAdapter extends RecyclerView.Adapter<QuestionAnswerAdapter.QuestionViewHolder> {

    private String tag = "QuestionAnwserAdapter";
    private Context context;
    private List<QuestionAnwserBean> questions;
    /**
     * Local record of praised beans; its findById decides which praise button a row shows, and a
     * successful praise inserts into it.
     */
    private final CommentPraiseStore favoriteStore;
    /**
     * Filed ids whose praise request has not answered yet; Set.add returns false for an id already
     * present, which blocks a second request until onSuccess or onFail removes it.
     */
    private final Set<Integer> pendingPraise = new HashSet<Integer>();
    /**
     * Sent as userID with each praise request.
     */
    private String userId;

    public QuestionAnswerAdapter(Context context, List<QuestionAnwserBean> questions, String userId) {
        this.context = context;
        this.questions = questions;
        this.userId = userId;
        this.favoriteStore = new CommentPraiseStore(context);
    }

    /**
     * Looks up the row's views once per inflated item so each bind only writes to them; the fields
     * are public so onBindViewHolder and its click listeners set them directly.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        // 问题
        public TextView questionTitle;
        public TextView questionName;
        public TextView questionTime;

        public ImageView questionPhoto;
        // 回答
        public TextView answerTitle;
        public TextView answerName;
        public TextView answerTime;

        public ImageView answerPhoto;
        public TextView praiseCount;
        public ImageView praiseButton;
        public ImageView praiseCancelButton;
        // 跟贴数量
        public TextView commentCount;
        // 评论入口
        public ImageView commentButton;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            // 问题
            questionTitle = (TextView) itemView.findViewById(R.id.q_user_title);
            questionName = (TextView) itemView.findViewById(R.id.q_user_name);
            questionTime = (TextView) itemView.findViewById(R.id.q_user_time);
            questionPhoto = (ImageView) itemView.findViewById(R.id.q_user_photo);
            // 回答
            answerTitle = (TextView) itemView.findViewById(R.id.a_user_title);
            answerName = (TextView) itemView.findViewById(R.id.a_user_name);
            answerTime = (TextView) itemView.findViewById(R.id.a_user_time);
            answerPhoto = (ImageView) itemView.findViewById(R.id.a_user_photo);
            // 点赞
            praiseCount = (TextView) itemView.findViewById(R.id.a_prise_count);
            praiseButton = (ImageView) itemView.findViewById(R.id.a_prise_btn);
            praiseCancelButton = (ImageView) itemView.findViewById(R.id.a_prise_cancle_btn);
            // 跟帖
            commentCount = (TextView) itemView.findViewById(R.id.q_comment_count);
            commentButton = (ImageView) itemView.findViewById(R.id.q_comment_btn);
        }
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i(tag, "onCreateViewHolder:position " + viewType);
        // Inflated with attachToRoot false because RecyclerView attaches the row itself, while
        // passing parent still lets the layout's parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_answer_list_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, int position) {
        Log.i(tag, "onBindViewHolder:position " + position);
        // Final so the click listeners and the network callback below act on this exact bean even
        // after the holder is rebound to another position.
        final QuestionAnwserBean bean = questions.get(position);
        // set qustion
        holder.questionTime.setText(bean.getDisplayTime());
        holder.questionTitle.setText(bean.getQuestion());
        holder.questionName.setText(bean.getAuthor());
        // The question photo depends on the author name being non-blank; in no-image mode the icon
        // is fetched only on wifi, otherwise the placeholder is shown.
        if (!StringUtils2.isBlank(bean.getAuthor())) {
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                if (ReaderApplication.getInstance().appInitializer
                        .wifiConnected) {
                    Glide.with(context).load(bean.getAuthorIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.userphoto).into(holder.questionPhoto);
                } else {
                    holder.questionPhoto
                            .setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(context).load(bean.getAuthorIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.userphoto).into(holder.questionPhoto);
            }
        } else {
            // Clearing cancels any Glide request still pending from this holder's previous bean,
            // so a late load can't replace the placeholder in a recycled row.
            Glide.clear(holder.questionPhoto);
            holder.questionPhoto.setImageResource(R.drawable.userphoto);
        }

        // 点赞
        int pariseCount;
        // A stored record for this filed id means the user already praised it, so the cancel
        // button replaces the praise button; both branches take the count from the bean.
        if (favoriteStore.findById(bean.getFiledId()) != null) {
            holder.praiseButton.setVisibility(View.GONE);
            holder.praiseCancelButton.setVisibility(View.VISIBLE);
            pariseCount = bean.getPariseCount();
        } else {
            holder.praiseButton.setVisibility(View.VISIBLE);
            holder.praiseCancelButton.setVisibility(View.GONE);
            pariseCount = bean.getPariseCount();
        }

        // 回答内容
        holder.answerTime.setText(bean.getAnswerTime());
        holder.answerTitle.setText(bean.getAnswer());
        holder.answerName.setText(bean.getAnswerer());
        // The answerer photo follows the same no-image and wifi rules, keyed on the answerer icon
        // itself being non-blank.
        if (!StringUtils2.isBlank(bean.getAnswererIcon())) {
            if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                if (ReaderApplication.getInstance().appInitializer
                        .wifiConnected) {
                    Glide.with(context).load(bean.getAnswererIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.userphoto).into(holder.answerPhoto);
                } else {
                    holder.answerPhoto
                            .setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(context).load(bean.getAnswererIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.userphoto).into(holder.answerPhoto);
            }
        }

        // Appending an empty string turns the int into its decimal text, e.g. 12 becomes "12";
        // setText with a bare int would be read as a string resource id.
        holder.praiseCount.setText(pariseCount + "");
        holder.commentCount.setText(bean.getDiscussCount() + "");

        // Listeners are set again on every bind so they capture the current bean rather than the
        // one this recycled holder last showed.
        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openComments(false, bean);
            }
        });
        holder.praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A visible cancel button means this row is already praised, so only a toast is
                // shown and no request goes out.
                if (holder.praiseCancelButton.getVisibility() == View.VISIBLE) {
                    Toast.makeText(QuestionAnswerAdapter.this.context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                } else if (pendingPraise.add(bean.getFiledId())) { // 点赞
                    Log.i("AAA", "prise--0:");
                    NetworkClient.getInstance().request(getPriseUrl(), buildPriseParams(userId, "" + bean.getFiledId()), new ResultCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            Log.i("AAA", "prise-onSuccess:" + s);
                            // Removed before the reply is checked so that a reply other than
                            // "true" lets the user tap again.
                            pendingPraise.remove(bean.getFiledId());
                            if (s.equals("true")) {
                                int count = bean.getPariseCount() + 1;
                                bean.setPariseCount(count);
                                // The holder may have been recycled for another row while the
                                // request ran; the position check and the identity comparison
                                // confirm the row still shows this bean before its views change.
                                int pos = holder.getAdapterPosition();
                                if (pos != RecyclerView.NO_POSITION && questions.get(pos) == bean) {
                                    holder.praiseCount.setText(count + "");
                                    if (holder.praiseCount != null) {
                                        holder.praiseButton.setVisibility(View.GONE);
                                        holder.praiseCancelButton.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Stored even when the row has scrolled away, so the next bind
                                // finds it in favoriteStore and shows the cancel button.
                                favoriteStore.insert(bean);

                            } else {
                                Toast.makeText(QuestionAnswerAdapter.this.context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(String s) {
                            Log.i("AAA", "prise-onFail-0:" + s);
                            // Freed on failure as well, otherwise the id would stay blocked for as
                            // long as this adapter lives.
                            pendingPraise.remove(bean.getFiledId());
                            Toast.makeText(QuestionAnswerAdapter.this.context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        int count = questions == null ? 0 : questions.size();
        Log.i(tag, "getItemCount:position " + count);
        return count;
    }

    /**
     * Starts CommentActivity for one question, passing its filed id as the post id and the
     * question as title; the list's comment button calls it with isInput false.
     */
    public void openComments(boolean isInput, QuestionAnwserBean bean) {
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        //是否输入
        bundle.putBoolean("isInput", isInput);
        //用文章id作为帖子id
        bundle.putInt("newsid", bean.getFiledId());
        bundle.putString("sourceType", "4");
        bundle.putInt("source", 4);
        bundle.putInt("type", 0);
        //文章缩略图
        bundle.putString("imageUrl", bean.getAnswererIcon());
        //文章标题
        bundle.putString("title", bean.getQuestion());
        bundle.putBoolean("isPdf", false);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 点赞url
     */
    private String getPriseUrl() {
        // The praise endpoint is the global address string resource with "event" appended.
        String priseUrl = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
        Log.d(tag, "priseUrl==" + priseUrl);
        return priseUrl;
    }

    /**
     * 点赞参数
     */
    private HashMap buildPriseParams(String userId, String questionId) {
        // All values go in as strings: the question's filed id, fixed type "8", eventType "1" for
        // a praise, the user id, the application's userOtherId and the site id.
        HashMap map = new HashMap();
        // id
        map.put("id", questionId);
        // type
        map.put("type", "8");
        // eventType，点赞为1
        map.put("eventType", "1");
        // userID，用户的唯一标识
        map.put("userID", userId);
        // userOtherID
        map.put("userOtherID", ReaderApplication.getInstance().userOtherId);
        // siteID，站点id
        String siteID = ReaderApplication.siteId + "";
        map.put("siteID", String.valueOf(siteID));

        Log.d(tag, "priseMap==" + map);
        return map;
    }
}
