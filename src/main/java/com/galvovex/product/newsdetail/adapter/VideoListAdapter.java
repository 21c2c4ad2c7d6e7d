/*
 * Feeds a single ListView that mixes up to five row kinds: an optional header with abstract and
 * info text, a head row above the recommendations, one row per recommended video, a header above
 * the comments, and one row per comment. getCount, getItemViewType and getItem share the same
 * position arithmetic, built on recommendCount and on whether both header texts are blank, so all
 * three must change together. Recommendation taps go to the VideoClickListener. Praise taps on a
 * comment post an event request and, on success, record the comment in CommentPraiseStore, which
 * later binds read to show it as praised.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.adapter.CommentAdapter;
import com.galvovex.product.comment.adapter.ReplyCommentAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.view.VideoClickListener;
import com.galvovex.product.provider.CommentPraiseStore;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private String abstractText, infoText;
    private Context context;
    private List<VideoRecommendBean> recommends;
    /**
     * Cached size of recommends, used by the position arithmetic. It must stay equal to
     * recommends.size(), which getCount reads directly, or row counts and item types fall out of
     * step; the constructor and setRecommends both refresh it.
     */
    private int recommendCount = 0;
    private List<Comment> comments;
    private ReaderApplication app;
    private CommentPraiseStore praiseStore;
    private Animation praiseAnimation;
    private VideoClickListener clickListener;
    private LayoutInflater inflater;

    public VideoListAdapter(Context context, List<VideoRecommendBean> recommends, List<Comment> comments, VideoClickListener clickListener, String abstractText, String infoText) {
        this.context = context;
        this.comments = comments;
        this.recommends = recommends;
        if (this.recommends != null) {
            recommendCount = recommends.size();
        }
        this.abstractText = abstractText;
        this.infoText = infoText;
        app = (ReaderApplication) context.getApplicationContext();
        praiseStore = new CommentPraiseStore(context);
        praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; neither setter here calls notifyDataSetChanged, so the list shows
     * the change once that runs or the ListView otherwise rebinds.
     */
    public void setComments(List comments) {
        this.comments = comments;
    }

    /**
     * recommendCount is refreshed from the new list and is 0 when the list is null.
     */
    public void setRecommends(List recommends) {
        this.recommends = recommends;
        if (this.recommends != null) {
            recommendCount = recommends.size();
        } else {
            recommendCount = 0;
        }
    }

    public void setHeaderTexts(String abstractText, String infoText) {
        this.abstractText = abstractText;
        this.infoText = infoText;
    }

    @Override
    public int getCount() {
        // Example: 3 recommendations, 4 comments and blank texts give 3 + 4 + 2 = 9 rows; with
        // either text non-blank, the header row makes 10. The 2 fixed rows are the recommendation
        // head and the comment header, which are present even when both lists are empty or null.
        int count = 0;
        if (recommends != null) {
            count += recommends.size();
        }
        if (comments != null) {
            count += comments.size();
        }
        if (!StringUtils.isBlank(abstractText) || !StringUtils.isBlank(infoText)) {
            count += 1;
        }
        count += 2;
        return count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns types 0 to 4. ListView recycles a view only into a row of the
        // same type, so each type's convertView always carries that type's layout and holder.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // With both texts blank, position 0 is the recommendation head, 1 to recommendCount are
        // recommendations, recommendCount + 1 is the comment header, and the rest are comments.
        // Otherwise every index shifts by one behind the type 4 header at 0. Example:
        // recommendCount 3 with a header gives types 4, 0, 1, 1, 1, 2, then 3 from position 6
        // onward.
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) {
            if (position == 0) {
                return 0;
            } else if ((position - 1) < recommendCount) {
                return 1;
            } else if ((position - recommendCount - 1) == 0) {
                return 2;
            } else {
                return 3;
            }
        } else {
            if (position == 0) {
                return 4;
            } else if (position == 1) {
                return 0;
            } else if ((position - 2) < recommendCount) {
                return 1;
            } else if ((position - recommendCount - 2) == 0) {
                return 2;
            } else {
                return 3;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Head and header rows have no item and return null. Comment indices subtract
        // recommendCount plus the rows before the comments: with recommendCount 3, position 5 maps
        // to comments.get(0) without a header, and position 6 does with one.
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) {
            if (position == 0) {
                return null;
            } else if ((position - 1) < recommendCount) {
                return recommends.get(position - 1);
            } else if ((position - recommendCount - 1) == 0) {
                return null;
            } else {
                return comments.get(position - recommendCount - 2);
            }
        } else {
            if (position == 0) {
                return null;
            } else if (position == 1) {
                return null;
            } else if ((position - 2) < recommendCount) {
                return recommends.get(position - 2);
            } else if ((position - recommendCount - 2) == 0) {
                return null;
            } else {
                return comments.get(position - recommendCount - 3);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 0 and 1 share one layout and RecommendViewHolder. Type 2 has no holder and is
        // shown as inflated, so the recycled-view switch below leaves it untouched.
        int type = getItemViewType(position);
        RecommendViewHolder viewHolder = null;
        CommentViewHolder commentViewHolder = null;
        RecommendHeaderInfo headerInfo = null;
        if (convertView == null) {
            switch (type) {
            case 3:
                convertView = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item, parent, false);
                commentViewHolder = new CommentViewHolder(convertView);
                convertView.setTag(commentViewHolder);
                break;
            case 1:
            case 0:
                convertView = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_item, parent, false);
                viewHolder = new RecommendViewHolder(convertView);
                convertView.setTag(viewHolder);
                break;
            case 4:
                convertView = LayoutInflater.from(context).inflate(R.layout.video_list_recommend_header_info, parent, false);
                headerInfo = new RecommendHeaderInfo(convertView);
                convertView.setTag(headerInfo);
                break;
            case 2:
                convertView = LayoutInflater.from(context).inflate(R.layout.xdkb_comment_list_header, parent, false);
                break;
            }
        } else {
            switch (type) {
            case 3:
                commentViewHolder = (CommentViewHolder) convertView.getTag();
                break;
            case 1:
            case 0:
                viewHolder = (RecommendViewHolder) convertView.getTag();
                break;
            case 4:
                headerInfo = (RecommendHeaderInfo) convertView.getTag();
                break;
            }
        }

        // Type 0 reuses the recommendation layout, showing only its head and hiding the content.
        // Type 0 views are recycled only as type 0, so type 1 rows never inherit that hidden
        // content.
        switch (type) {
        case 0:
            viewHolder.flCommentHead.setVisibility(View.VISIBLE);
            viewHolder.content.setVisibility(View.GONE);
            break;
        case 1:
            final VideoRecommendBean recommend = (VideoRecommendBean) getItem(position);

            viewHolder.title.setText(recommend.title);
            String source = recommend.source;
            // A blank source falls back to the app name.
            if (StringUtils.isBlank(source)) {
                source = context.getResources().getString(R.string.app_name);
            }
            viewHolder.detail0.setText(source);
            viewHolder.detail0.setVisibility(View.VISIBLE);
            viewHolder.detail1.setText(DateUtils.formatTime(recommend.publishtime));
            viewHolder.detail1.setVisibility(View.VISIBLE);
            viewHolder.flCommentHead.setVisibility(View.GONE);
            // Images load unless no-image mode is on while Wi-Fi is off; in that case the default
            // picture is set, so a recycled row does not keep the previous image.
            if (!app.appInitializer.noImageMode || app.appInitializer.wifiConnected) {
                Glide.with(context).load(recommend.picS).asBitmap().placeholder(R.drawable.list_image_default).error(R.drawable.list_image_default).centerCrop().into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.list_image_default);
            }
            // The click reloads news with this recommendation's relId and picS; the listener is
            // replaced on each bind, so a recycled row reports its current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.reloadNews(recommend.relId, recommend.picS);
                }
            });
            break;
        case 3:
            final Comment comment = (Comment) getItem(position);

            // Final copy of the holder for the callbacks below, which run after this bind and may
            // find the row recycled for another comment.
            final CommentViewHolder clickHolder = commentViewHolder;
            if (position == recommendCount) {
                commentViewHolder.flCommentHead.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.flCommentHead.setVisibility(View.GONE);
            }
            // The reply-count and "more" views are hidden on each bind. Replies show in replyLv
            // only when getTopDiscuss is non-null, and each bind builds a new ReplyCommentAdapter
            // for them.
            commentViewHolder.moreReplyText.setVisibility(View.GONE);
            commentViewHolder.textReply.setVisibility(View.GONE);
            commentViewHolder.textNewcommentAuthor.setText(CommonUtil.identity(comment.getUserName()));
            commentViewHolder.textNewcommentContent.setText(comment.getContent());

            // 回复
            if (comment.getTopDiscuss() == null) {
                commentViewHolder.replyLv.setVisibility(View.GONE);
            } else {
                commentViewHolder.replyLv.setVisibility(View.VISIBLE);
                ReplyCommentAdapter replyCommentAdapter = new ReplyCommentAdapter(context, comment.getTopDiscuss());
                commentViewHolder.replyLv.setAdapter(replyCommentAdapter);

                Log.d("getTopDiscuss", "getTopDiscuss-size:" + comment.getTopDiscuss().toString());
                int replyCount = comment.getTopDiscuss().size();
            }

            // 点赞部分
            int countPriseNew = 0;
            // A comment found in the praise store is shown as praised, with the stored count,
            // which includes the praise saved by the success callback below; otherwise the count
            // carried by the comment itself is shown.
            Comment comment1 = praiseStore.getPraisedComment(comment.getId());
            if (comment1 != null) {
                // 已点赞
                commentViewHolder.newcommentGreatImage.setVisibility(View.GONE);
                commentViewHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                countPriseNew = comment1.getCountPraise();
            } else {
                // 未点赞
                commentViewHolder.newcommentGreatImage.setVisibility(View.VISIBLE);
                commentViewHolder.newcommentGreatCancleImage.setVisibility(View.GONE);
                countPriseNew = comment.getCountPraise();
            }
            commentViewHolder.newcommentGreatCount.setText(String.valueOf(countPriseNew));
            commentViewHolder.textNewcommentTime.setText(CommentAdapter.formatCommentTime(comment.getCreated()));
            // Same rule as the recommendation image, written as nested checks: the avatar loads
            // unless no-image mode is on without Wi-Fi.
            if (app.appInitializer.noImageMode) {
                if (app.appInitializer.wifiConnected) {
                    Glide.with(context).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop().into(commentViewHolder.newcommentUserPhoto);
                } else {
                    commentViewHolder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
                }
            } else {
                Glide.with(context).load(comment.getUserIcon()).asBitmap().placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop().into(commentViewHolder.newcommentUserPhoto);
            }

            // Cancels any running praise animation and hides its label, since a recycled row may
            // still be showing it from a previous comment.
            if (praiseAnimation != null) {
                praiseAnimation.cancel();
            }
            commentViewHolder.dianzanTv.setVisibility(View.GONE);

            // The tag marks which comment this row holds; the network callback compares it to
            // decide whether the row still shows the praised comment.
            commentViewHolder.commentPriseFl.setTag(comment);
            commentViewHolder.commentPriseFl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // View.VISIBLE is 0, so "0" means the praised image is showing, and a second
                    // praise is refused locally without sending a request.
                    String alreadyPraiseNum = clickHolder.newcommentGreatCancleImage.getVisibility() + "";
                    if (alreadyPraiseNum.equals("0")) {
                        Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Log.i("AAA", "prise--0:");
                    // Sends "0" as the user id unless ReaderApplication.isUpgraded is set and the
                    // account lookup succeeds; if the lookup throws, the error is logged and the
                    // request still goes out with "0".
                    String userId = "0";
                    if (ReaderApplication.isUpgraded) {
                        try {
                            userId = app.getAccount().getMember().getUid();
                        } catch (Exception e) {
                            Log.e("TAG", e.getMessage());
                        }
                    }
                    NetworkClient.getInstance().request(getEventUrl(), buildPraiseParams(userId, comment.getId() + ""), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            Log.i("AAA", "prise-onSuccess:" + response);
                            // Only the exact body "true" counts as success. The comment's count
                            // rises by one whether or not the row still shows it, and the comment
                            // is saved to the praise store, so later binds show it as praised with
                            // the new count.
                            if (response.equals("true")) {
                                int countPraise = comment.getCountPraise();
                                countPraise++;
                                comment.setCountPraise(countPraise);
                                // Views change only if the holder's tag is still this comment;
                                // otherwise the row has been rebound to another comment and must
                                // not be altered.
                                if (clickHolder.newcommentGreatCount != null && clickHolder.commentPriseFl.getTag() == comment) {
                                    clickHolder.newcommentGreatImage.setVisibility(View.GONE);
                                    clickHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                    if (praiseAnimation != null) {
                                        praiseAnimation.cancel();
                                    }
                                    clickHolder.dianzanTv.setVisibility(View.VISIBLE);
                                    clickHolder.dianzanTv.startAnimation(praiseAnimation);
                                    clickHolder.newcommentGreatCount.setText("" + countPraise);
                                    // Hides the praise label 1000 ms after its animation starts.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            clickHolder.dianzanTv.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                }
                                praiseStore.savePraisedComment(comment);
                            } else {
                                Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            Log.i("AAA", "prise-onFail-0:" + error);
                            Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                        }
                    });

                }
            });
            break;
        case 4:
            // Each text is written, so a blank one clears its view.
            if (headerInfo.abstractTextView != null) {
                headerInfo.abstractTextView.setText(abstractText);
            }
            if (headerInfo.infoTextView != null) {
                headerInfo.infoTextView.setText(infoText);
            }
            break;
        }
        return convertView;
    }

    private String getEventUrl() { // 点赞
        // The endpoint is the app_global_address string resource with "event" appended.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
    }

    private HashMap buildPraiseParams(String userId, String articleId) {
        // The comment id goes under "id", and "type" and "eventType" are fixed at "1"; userOtherID
        // and siteID come from ReaderApplication.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", articleId + "");
        map.put("type", "1");
        map.put("eventType", "1");
        map.put("userID", userId);
        map.put("userOtherID", ReaderApplication.getInstance().userOtherId);
        map.put("siteID", String.valueOf(ReaderApplication.siteId + ""));
        return map;
    }

    /**
     * Shared by the type 0 head row and the type 1 recommendation rows, which inflate the same
     * layout.
     */
    class RecommendViewHolder {
        @Bind(R.id.recommend_video_item_image) ImageView imageView;
        @Bind(R.id.recommend_video_item_title) TextView title;
        @Bind(R.id.detail0) TextView detail0;
        @Bind(R.id.detail1) TextView detail1;
        @Bind(R.id.detail2) TextView detail2;
        @Bind(R.id.detail3) TextView detail3;
        @Bind(R.id.fl_comment_head) View flCommentHead;
        @Bind(R.id.video_list_recommend_content) View content;

        RecommendViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //视频播放界面的评论列表
    class CommentViewHolder {
        /**
         * Bound once per inflated comment row by ButterKnife. The two praise images are toggled as
         * a pair, and the cancel image's visibility doubles as the praised flag that the click
         * handler reads.
         */
        @Bind(R.id.fl_comment_head) View flCommentHead;
        @Bind(R.id.comment_list_header) TextView commentListHeader;
        @Bind(R.id.newcomment_user_photo) NewUIRoundImageView newcommentUserPhoto;
        @Bind(R.id.text_newcomment_author) TypefaceTextView textNewcommentAuthor;
        @Bind(R.id.newcomment_great_image) ImageView newcommentGreatImage;
        @Bind(R.id.newcomment_great_cancle_image) ImageView newcommentGreatCancleImage;
        @Bind(R.id.comment_prise_fl) FrameLayout commentPriseFl;
        @Bind(R.id.newcomment_great_count) TypefaceTextView newcommentGreatCount;
        @Bind(R.id.text_newcomment_time) TypefaceTextView textNewcommentTime;
        @Bind(R.id.text_newcomment_content) TypefaceTextView textNewcommentContent;
        @Bind(R.id.text_reply) TypefaceTextView textReply;
        @Bind(R.id.reply_lv) NonScrollListView replyLv;
        @Bind(R.id.more_reply_text) TypefaceTextView moreReplyText;
        @Bind(R.id.dianzan_tv) TypefaceTextView dianzanTv;

        CommentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the type 4 header's views; getView writes only the two text views.
     */
    class RecommendHeaderInfo {
        @Bind(R.id.video_detail_abstract) TextView abstractTextView;
        @Bind(R.id.video_detail_info) TextView infoTextView;
        @Bind(R.id.video_detail_abstract_bg) LinearLayout abstractTextBg;

        RecommendHeaderInfo(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
