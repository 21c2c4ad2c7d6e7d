/*
 * Turns a list of Comment objects into rows of a live comment feed, inflating
 * comment_living_list_item once per new row and caching its child views in a ViewHolder stored as
 * the view's tag. getView fills each row from one Comment. It splits the created string into a
 * date part and a time part, and hides either one when it matches the row above. It lays the
 * attachment images out in a GridView of up to three columns. When the comment carries a quoted
 * parent, it shows that parent with its own image grid, whose taps open ImageGalleryActivity.
 * Tapping a whole row hands its Comment to the CommentClickListener given at construction.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.provider.CommentPraiseStore;
import com.galvovex.product.util.StringUtils2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveCommentAdapter extends BaseAdapter {
    HashMap<Integer, SoftReference<ImageGridAdapter>> adapterCache = new HashMap<>();
    Context context;
    /**
     * Held by reference, not copied; getCount and getView read it on each call, so changes to the
     * caller's list appear once the list is redrawn.
     */
    List<Comment> comments;
    private Animation praiseAnimation;
    private CommentClickListener listener;
    private CommentPraiseStore praiseStore;

    public LiveCommentAdapter(Context context, List<Comment> comments, CommentClickListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        praiseStore = new CommentPraiseStore(context);
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter rather than an exception.
        if (comments == null) {
            return 0;
        }
        return comments.size();
    }

    protected int getLayoutResId() {
        return R.layout.comment_living_list_item;
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? 0 : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int previousPosition = lastPosition;
        // convertView may be a recycled row still showing an earlier comment, so the visibility of
        // the time, date, quoted block and image grid is set again on each call.
        final Comment comment = comments.get(position);
        ViewHolder viewHolder = null;
        String time = null;
        String date = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutResId(), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String created = comment.getCreated();
        // The first 11 characters are taken as the date and characters 11 to 15 as a
        // five-character time; a string shorter than 16 characters throws and is caught. Example:
        // with a 12-character string, date is set, the time substring throws, time stays null and
        // the date is shown without comparing it to the previous row. A null created string leaves
        // both null, so both views are hidden.
        try {
            date = created.substring(0, 11);
            time = created.substring(11, 16);
            // Compares against the comment at position - 1 in the list, so a run of comments
            // sharing a date shows the date only on its first row; if the previous comment's
            // string is too short, the exception leaves date and time set and both are shown.
            int prePosition = position - 1;
            if (prePosition >= 0) {
                Comment preComment = comments.get(prePosition);
                String preDate = preComment.getCreated().substring(0, 11);
                String preTime = preComment.getCreated().substring(11, 16);
                if (date.equals(preDate)) {
                    date = null;
                }
                if (time.equals(preTime)) {
                    time = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The time view is hidden when time is not set (unparsed or a repeat of the row above).
        if (time != null) {
            viewHolder.timeView.setText(time);
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc);
        } else {
            viewHolder.timeView.setVisibility(View.GONE);
        }
        if (date != null) {
            viewHolder.dateView.setText(date);
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc_half);
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }
        viewHolder.originalLayout.setVisibility(View.GONE);
        try {
            created = created.substring(0, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(comment.getUserIcon())) {
            Glide.with(context).load(comment.getUserIcon()).dontAnimate().placeholder(R.drawable.head).into(viewHolder.header);
        }
        viewHolder.name.setText(comment.getUserName());
        viewHolder.content.setText(comment.getContent());
        ArrayList<Comment.Attachment> attachments = comment.getAttachments();
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Columns are the attachment count capped at 3: 5 images give 3 columns, 2 give 2, and 0
        // hides the grid. getAttachments must not return null, because size() is called outside
        // any try.
        int colNum = 3;
        if (attachments.size() < 3) {
            colNum = attachments.size();
        }
        int rowNum = attachments.size();
        for (int i = 0; i < attachments.size(); i++) {
            imageUrls.add(attachments.get(i).url);
        }
        if (colNum > 0) {
            viewHolder.imgGrid.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgGrid.setVisibility(View.GONE);
        }
        // A new ImageGridAdapter is built on each bind; colNum 0 falls into the last branch, so an
        // empty, hidden grid still gets one column.
        ImageGridAdapter imageAdapter = new ImageGridAdapter(context, imageUrls);
        if (colNum >= 3) {
            viewHolder.imgGrid.setNumColumns(3);
            imageAdapter.setColumnCount(3);
        } else if (colNum == 2) {
            viewHolder.imgGrid.setNumColumns(2);
            imageAdapter.setColumnCount(2);
        } else {
            viewHolder.imgGrid.setNumColumns(1);
            imageAdapter.setColumnCount(1);
        }
        viewHolder.imgGrid.setAdapter(imageAdapter);
        viewHolder.imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            }
        });

        // A null info, or one with empty parentContent, hides the quoted block; otherwise the
        // parent's user, time, text and images are filled in.
        if (comment.info != null) {
            if (StringUtils2.isEmpty(comment.info.parentContent)) {
                viewHolder.originalLayout.setVisibility(View.GONE);
            } else {
                viewHolder.originalLayout.setVisibility(View.VISIBLE);
                viewHolder.originalName.setText(comment.info.parentUser);
                created = comment.info.parentTime;
                try {
                    created = created.substring(0, 16);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // INVISIBLE keeps the time's layout space while hiding it; its text is still set,
                // to the first 16 characters of parentTime, or to the whole string if it is
                // shorter.
                viewHolder.originalTime.setVisibility(View.INVISIBLE);
                viewHolder.originalTime.setText(created);

                viewHolder.originalContent.setText(comment.info.parentContent);

                ArrayList<Comment.ParentAtts> parentAtts = comment.info.parentAtts;
                final ArrayList<String> parentUrls = new ArrayList<String>();
                // Parent grid columns are the image count capped at 3, and fewer than 3 images are
                // drawn at 1.5 times size; parentAtts must not be null.
                int parentColNum = 3;
                if (parentAtts.size() < 3) {
                    parentColNum = parentAtts.size();
                }
                float imageSizeScale = 1;
                if (parentAtts.size() < 3) {
                    imageSizeScale = 1.5f;
                }
                for (int i = 0; i < parentAtts.size(); i++) {
                    parentUrls.add(parentAtts.get(i).url);
                }
                viewHolder.originalImgGrid.setNumColumns(parentColNum);
                viewHolder.originalImgGrid.setAdapter(new ImageGridAdapter(context, parentUrls, imageSizeScale));

                // 图片组的点击监听器
                viewHolder.originalImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                        // The gallery receives the whole parent URL list under "urls" and the
                        // tapped grid index under "position".
                        Intent intent = new Intent(context, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("urls", parentUrls);
                        Log.d("test", "" + parentUrls.size());
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            viewHolder.originalLayout.setVisibility(View.GONE);
        }
        // Runs after the date and time branches, so the icon background finally shown depends only
        // on whether this is the first row.
        if (position == 0) {
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc_half);
        } else {
            viewHolder.timeIcon.setBackgroundResource(R.drawable.live_doc);
        }
        // A new listener on each bind captures this row's comment, so a recycled view reports the
        // comment it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCommentClick(comment);
            }
        });
        praiseStore.getPraisedComment(comment.getId());
        return convertView;
    }

    /**
     * Caches the row's child views, found once by ButterKnife when the row is inflated, so later
     * binds reuse them through the view's tag.
     */
    static class ViewHolder {
        @Bind(R.id.comment_list_item_head) ImageView header;
        @Bind(R.id.comment_list_item_comment_time) TextView timeView;
        @Bind(R.id.comment_list_item_comment_date) TextView dateView;
        @Bind(R.id.comment_list_item_time_icon) ImageView timeIcon;
        @Bind(R.id.comment_list_item_name) TextView name;
        @Bind(R.id.comment_list_item_content) TextView content;
        @Bind(R.id.comment_list_item_original_layout) View originalLayout;
        @Bind(R.id.comment_list_item_original_head) ImageView originalHeader;
        @Bind(R.id.comment_list_item_original_name) TextView originalName;
        @Bind(R.id.comment_list_item_original_time) TextView originalTime;
        @Bind(R.id.comment_list_item_original_content) TextView originalContent;
        @Bind(R.id.comment_img_grid) GridView imgGrid;
        @Bind(R.id.comment_original_img_grid) GridView originalImgGrid;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the tapped row's Comment, typed as Object.
     */
    public interface CommentClickListener {
        public void onCommentClick(Object comment);
    }

}
