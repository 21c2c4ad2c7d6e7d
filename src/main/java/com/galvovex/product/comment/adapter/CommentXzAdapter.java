/*
 * Fills each row of a comment list with the author name, text, time, avatar and praise count, a
 * short nested list of top replies and a grid of attached images. getView reuses a row's holder
 * through the view tag and rebinds every widget and listener to the comment at that position. Taps
 * open the reply list screen or the image gallery. Tapping the praise area posts an event request
 * and, on success, increments the count and records the comment in the local praise store. Tapping
 * reply hands the comment to the supplied ReplyListener.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.ui.CommentReplyListActivity;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.provider.CommentPraiseStore;
import com.galvovex.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CommentXzAdapter extends BaseAdapter {

	/**
	 * After construction this is the caller's own list object, so updateComments also changes the
	 * list the caller holds.
	 */
	private ArrayList<Comment> comments = new ArrayList<>();
	private Context context;
	private String commentLabel = "评论";

	private boolean flag = false;
	private boolean canReply = true;

	private String userId;
	private int visibleCount;
	private int initialCount;
	private int pageSize;
	private ReplyListener replyListener;
	private CommentPraiseStore praiseProvider;

	private String imageUrl;
	private Animation praiseAnimation;
	private String title;

	/**
	 * The list is stored by reference, not copied. The praise store and the praise animation are
	 * created once here and shared by every row.
	 */
	public CommentXzAdapter(Context context, ArrayList<Comment> comments, int initialCount, int pageSize, String userID, ReplyListener replyListener, String imageUrl, String title) {
		this.comments = comments;
		this.visibleCount = initialCount;
		this.initialCount = initialCount;
		this.pageSize = pageSize;
		this.context = context;

		praiseProvider = new CommentPraiseStore(context);
		userId = userID;
		this.replyListener = replyListener;
		praiseAnimation = AnimationUtils.loadAnimation(this.context, R.anim.dianzan);

		// visibleCount keeps initialCount only when the list already holds at least that many
		// comments. For example, initialCount 10 with 4 comments gives 0, and a null list also
		// gives 0.
		if (comments != null && comments.size() >= initialCount) {
			visibleCount = initialCount;
		} else {
			visibleCount = 0;
		}

		this.imageUrl = imageUrl;
		this.title = title;
	}

	/**
	 * Empties and refills the existing list in place instead of swapping the reference, so the
	 * argument must not be null. Passing the adapter's own list object would leave it empty.
	 */
	public void updateComments(ArrayList<Comment> comments) {
		this.comments.clear();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		final ViewHolder holder;
		// A row without a holder tag is treated as new and inflated. Otherwise its holder is
		// reused, which is why the code below explicitly resets each visibility and listener.
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(context).inflate(R.layout.xdkb_newcomment_list_item_xz, viewGroup, false);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final Comment comment = comments.get(i);

		ConfigResponse.Discuss discuss = null;
		// siteConfig can be null, in which case discuss stays null and the default name and icon
		// substitution below is skipped.
		if (ReaderApplication.getInstance().siteConfig != null) {
			discuss = ReaderApplication.getInstance().siteConfig.getDiscuss();
		}

		holder.flCommentHead.setVisibility(View.GONE);

		//根据comment对象设置姓名
		String displayName = comment.getUserName();
		// A user ID of "-100" is shown under the site's default name. A blank ID or a missing
		// discuss config keeps the comment's own name.
		if(!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discuss != null){
			displayName = discuss.getDefaultName();
		}
		holder.textNewcommentAuthor.setText(displayName);

		holder.textNewcommentContent.setText(comment.getContent());

		holder.moreReplyText.setVisibility(View.GONE);

		//回复评论列表显示
		if(comment.getTopDiscuss() == null){
			holder.replyLv.setVisibility(View.GONE);
		} else {
			holder.replyLv.setVisibility(View.VISIBLE);
			// A new nested adapter is built on every bind, so a recycled row shows this comment's
			// replies.
			ReplyCommentAdapter replyCommentAdapter = new ReplyCommentAdapter(context,comment.getTopDiscuss());
			holder.replyLv.setAdapter(replyCommentAdapter);
			Log.d("getTopDiscuss", "getTopDiscuss-size:"+ comment.getTopDiscuss().toString());
			// The more link appears at three or more top replies: 3 shows it, while 2 leaves it
			// hidden by the reset above.
			if(comment.getTopDiscuss().size() >= 3){
				holder.moreReplyText.setVisibility(View.VISIBLE);
				//点击查看更多，进入回复列表页面
				holder.moreReplyText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, CommentReplyListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("parentComment", comment);
						bundle.putInt("parentId", comment.getId());
						bundle.putString("theNewsID", comment.getArticleId());
						bundle.putInt("type",0);
						bundle.putString("imageUrl",imageUrl);
						bundle.putString("title",title);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}
		}
		// item点击，进入回复页面
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the same extras as the more-replies link: the whole comment as a
				// Serializable, its id, its article id, type 0 and the page image and title.
				Intent intent = new Intent(context, CommentReplyListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("parentComment", comment);
				bundle.putInt("parentId", comment.getId());
				bundle.putString("theNewsID", comment.getArticleId());
				bundle.putString("imageUrl",imageUrl);
				bundle.putString("title",title);
				bundle.putInt("type",0);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		int greatCount;
		int id = comment.getId();

		// A stored praise record for this id decides the icon, with the cancel image marking a
		// comment already praised. Either way, the number shown comes from the comment itself.
		if(praiseProvider.getPraise(id) != null) {
			holder.newcommentGreatImage.setVisibility(View.GONE);
			holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);

			greatCount = comment.getCountPraise();
		}
		else{
			holder.newcommentGreatImage.setVisibility(View.VISIBLE);
			holder.newcommentGreatCancleImage.setVisibility(View.GONE);

			greatCount = comment.getCountPraise();

		}
		holder.newcommentGreatCount.setText(String.valueOf(greatCount));

		holder.textNewcommentTime.setText(formatTime(comment.getCreated()));

		//评论显示头像
		if (ReaderApplication.getInstance().appInitializer.noImageMode) {
			if (ReaderApplication.getInstance().appInitializer.wifiConnected) {

				String iconUrl = comment.getUserIcon();
				if(!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discuss != null){
					iconUrl = discuss.getDefaultIcon();
				}
				Glide.with(context)
						.load(iconUrl)
						.asBitmap()
						.placeholder(R.drawable.comment_icon_head)
						.error(R.drawable.comment_icon_head)
						.centerCrop()
						.into(holder.newcommentUserPhoto);
			}else{
				holder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
			}
		} else {
			String iconUrl = comment.getUserIcon();
			if(!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discuss != null){
				iconUrl = discuss.getDefaultIcon();
			}
			Glide.with(context)
					.load(iconUrl)
					.asBitmap()
					.placeholder(R.drawable.comment_icon_head)
					.error(R.drawable.comment_icon_head)
					.centerCrop()
					.into(holder.newcommentUserPhoto);
		}

		// The animation object is shared by all rows, so binding any row cancels a running praise
		// animation and hides the floating label.
		if(praiseAnimation != null)
			praiseAnimation.cancel();
		holder.dianzanTv.setVisibility(View.GONE);

		holder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Disabling the praise area blocks repeated taps until the toast path or the
				// request callback re-enables it.
				holder.commentPriseFl.setEnabled(false);

				// 已经点过赞了
				if(holder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE)
				{
					Toast.makeText(context, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
					holder.commentPriseFl.setEnabled(true);
				}
				else{
					// 未点过赞
					Log.i("AAA", "prise--0:");

					// The visibility of the cancel icon stands in for praised state, so a comment
					// already praised is refused without a request. The request parameters come
					// from buildParams with the current user and comment id.
					HashMap map = buildParams(userId, comment.getId()+"");
					NetworkClient.getInstance().sendRequest(getEventUrl(), map, new ResultCallback<String>() {
						@Override
						public void onFail(String str) {
							Log.i("AAA", "prise-onFail-0:" + str);
							Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();
							holder.commentPriseFl.setEnabled(true);
						}

						@Override
						public void onSuccess(String str) {
							Log.i("AAA", "prise-onSuccess:" + str);

							// Only the literal body "true" counts as success; any other body shows
							// the failure toast. On success the count goes, say, from 7 to 8 on
							// the comment object itself, so a later rebind also shows 8.
							if(str.equals("true")){
								int count = comment.getCountPraise() + 1;
								comment.setCountPraise(count);

								// 点赞数
								if(holder.newcommentGreatCount != null) {
									holder.newcommentGreatImage.setVisibility(View.GONE);
									holder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);

									if(praiseAnimation != null)
										praiseAnimation.cancel();
									holder.dianzanTv.setVisibility(View.VISIBLE);
									holder.dianzanTv.startAnimation(praiseAnimation);
									holder.newcommentGreatCount.setText(count + "");
									// Hides the floating label 1000 ms after its animation starts.
									new Handler().postDelayed(new Runnable() {@Override public void run() {holder.dianzanTv.setVisibility(View.GONE);}}, 1000);
								}

								// 记录
								praiseProvider.addPraise(comment);
							}
							else {
								Toast.makeText(context, "操作失败！请稍后重试", Toast.LENGTH_SHORT).show();

							}

							// Re-enables the praise area after both accepted and rejected
							// responses; onFail re-enables it on its own path.
							holder.commentPriseFl.setEnabled(true);
						}

						@Override
						public void onStart() {
						}
					});
				}
			}
		});


		// 点回复时回调监听
		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (canReply)
					replyListener.onReply(comment);

			}
		});

		final ArrayList<Comment.Attachment> attachments=comment.getAttachments();
		final ArrayList<String> imageUrls=new ArrayList<>();
		//九宫格图片
		int num=attachments.size();
		if(num>=3){
			num=3;
		}
		float weight=1.0f;
		if(attachments.size()<3){
			weight=1.5f;
		}

		for(int j=0;j<attachments.size();j++){
			imageUrls.add(attachments.get(j).url);
		}
		if(attachments!=null && attachments.size()>0) {
			holder.imgGrid.setVisibility(View.VISIBLE);
		} else {
			holder.imgGrid.setVisibility(View.GONE);
		}
		holder.imgGrid.setNumColumns(num);
		holder.imgGrid.setAdapter(new CommentImageGridAdapter(context, imageUrls,weight));
		// The gallery gets every image URL of this comment plus the tapped position, so it opens
		// on that image.
		holder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(context, ImageGalleryActivity.class);
				intent.putStringArrayListExtra("urls",imageUrls);
				Log.d("test",""+imageUrls.size());
				intent.putExtra("position",position);
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 *  时间格式转换
	 */
	public static String formatTime(String time){

		// Parses "yyyy-MM-dd HH:m:s" and reformats it as month-day hour:minute. The single-letter
		// minute and second fields accept one or two digits when parsing. Any parse failure,
		// including null input, is caught and returns the empty string.
		String cTime = "";
		try{
			Date date=new SimpleDateFormat("yyyy-MM-dd HH:m:s").parse(time);
			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			cTime=formatter.format(date);
		}catch (Exception e){
			e.printStackTrace();
		}
		return cTime;
	}

	private String getEventUrl() {
		// The event endpoint is the app's global address string resource with "event" appended.
		String path = ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
		return  path;
	}

	private HashMap buildParams(String uid, String commentID) {
		// type and eventType are fixed at "1" for every praise request. userOtherId and siteId are
		// read from the application at call time.
		HashMap map = new HashMap();
		map.put("id", commentID);
		map.put("type", "1");
		map.put("eventType", "1");
		map.put("userID", uid);
		map.put("userOtherID", ReaderApplication.getInstance().userOtherId);
		map.put("siteID", String.valueOf(com.galvovex.product.ReaderApplication.siteId + ""));
		return map;
	}


	/**
	 * Holds the row's widgets; the constructor has ButterKnife fill these fields from the inflated
	 * row.
	 */
	static class ViewHolder {
		@Bind(R.id.comment_list_header)
		TextView commentListHeader;
		@Bind(R.id.fl_comment_head)
		FrameLayout flCommentHead;

		@Bind(R.id.newcomment_user_photo)
		NewUIRoundImageView newcommentUserPhoto;
		@Bind(R.id.text_newcomment_author)
		TextView textNewcommentAuthor;
		@Bind(R.id.text_newcomment_time)
		TextView textNewcommentTime;
		@Bind(R.id.newcomment_great_image)
		ImageView newcommentGreatImage;
		@Bind(R.id.newcomment_great_cancle_image)
		ImageView newcommentGreatCancleImage;
		@Bind(R.id.comment_prise_fl)
		FrameLayout commentPriseFl;
		@Bind(R.id.newcomment_great_count)
		TextView newcommentGreatCount;
		@Bind(R.id.dianzan_tv)
		TextView dianzanTv;

		@Bind(R.id.text_newcomment_content)
		TextView textNewcommentContent;
		@Bind(R.id.reply_lv)
		NonScrollListView replyLv;
		@Bind(R.id.more_reply_text)
		TextView moreReplyText;
		@Bind(R.id.comment_img_grid)
		NoScrollGridView imgGrid;
		@Bind(R.id.text_reply)
		TextView reply;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Receives the comment whose reply button was tapped, typed as Object.
	 */
	public interface ReplyListener {
		void onReply(Object comment);
	}

}
