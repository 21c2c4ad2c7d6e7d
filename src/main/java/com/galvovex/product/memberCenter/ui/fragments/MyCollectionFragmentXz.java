/*
 * Shows the user's collected items as a swipeable list and lets each one be opened or removed. The
 * base list fragment loads data through the MyCollectionPresenter returned here, and
 * CollectionAdapter renders the fragment's items list. A tap on a row opens a detail screen chosen
 * from the item's type and article type. The row's delete button sends a cancel request through
 * CommentCountLoader. The fragment field pendingCollectionId ties that request to its callback,
 * which removes the matching item from the same list and refreshes the adapter.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.memberCenter.presenter.MyCollectionPresenter;
import com.galvovex.product.memberCenter.beans.MyCollection;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.model.CommentCountLoader;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.SelfadaptionImageView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * List fragment for collected items. The subclass supplies the presenter, adapter, layout and
 * empty-state look, and the base fragment uses them to drive the list.
 */
public class MyCollectionFragmentXz extends BaseListFragment {
    /**
     * Article ID of the item whose cancel request was sent last, or 0 once that item has been
     * removed. There is one field for the whole fragment, so each new delete overwrites it.
     */
    private int pendingCollectionId;

    @Override
    protected BaseListPresenter createPresenter() {
        // The presenter gets this fragment as its view, so loaded pages and the empty state come
        // back through the fragment's callbacks.
        return new MyCollectionPresenter(activity, this, application);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter gets the fragment's own items list object, not a copy. The clear in
        // showEmptyView and the removals in onCancelResult therefore act on the rows the adapter
        // draws.
        return new CollectionAdapter(activity, items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment2_xz;
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_collect;
    }

    @Override
    public String getEmptyText() {
        return "暂时无收藏内容";
    }

    @Override
    public void showEmptyView() {
        // Turns off further paging, because an empty result means there is nothing more to load.
        setHasMore(false);
        text.setVisibility(View.VISIBLE);
        text.setText(getEmptyText());
        // The icon is drawn on top of the text, so the empty message and its picture appear
        // together in one view.
        Drawable drawable = getResources().getDrawable(getEmptyIconRes());
        // At a density of 2.0 the bounds come out to 390 by 320 pixels.
        drawable.setBounds(0, 0, dpToPx(activity,195), dpToPx(activity,160));//必须设置图片大小，否则不显示
        text.setCompoundDrawables(null, drawable, null, null);
        // Clearing the shared list and notifying drops any rows left from an earlier load, so the
        // empty text is not shown over stale items.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts density-independent pixels to whole pixels, rounding to the nearest value. For
     * example, 195 dp at a density of 1.5 gives 292.5 + 0.5 = 293.0, which becomes 293.
     */
    private int dpToPx(Context context,float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

    /**
     * Draws one row per MyCollection and wires two actions on each row: opening the item and
     * cancelling the collection.
     */
    public class CollectionAdapter extends BaseAdapter {
        protected Context context;
        protected List<MyCollection> items;

        public CollectionAdapter(Context context, List<MyCollection> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows instead of throwing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID, so IDs follow list order and shift after a
            // removal.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder and row are built on every call and convertView is ignored. Because
            // of that, a hidden icon or a visible tag set for one item never carries over to
            // another.
            CollectionViewHolder holder = new CollectionViewHolder();
            // Passing the parent with attach set to false gives the row its layout params without
            // adding it to the list yet.
            convertView = LayoutInflater.from(MyCollectionFragmentXz.this.activity).inflate(R.layout.adapter_my_collection_item_xz,parent,false);
            holder.titleView = (TextView) convertView.findViewById(R.id.my_collect_item_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.my_collect_item_time);
            holder.fromView = (TextView) convertView.findViewById(R.id.my_collect_item_from);
            holder.iconView = (SelfadaptionImageView) convertView.findViewById(R.id.my_collect_item_icon);
            holder.tagView = (LinearLayout) convertView.findViewById(R.id.collectionTag);

            convertView.setTag(holder);
            final MyCollection collection = items.get(position);
            holder.titleView.setText(collection.getTitle());
            // A blank time leaves the layout's default text in place instead of formatting an
            // empty value.
            if(!StringUtils.isBlank(collection.getTime())) {
                holder.timeView.setText(DateUtils.formatTime(collection.getTime()));
            }
            String imgUrl=collection.getImgUrl();
            Log.i("ActivityAdapter","imageUrl2===="+imgUrl);
            // A URL that is blank, or that is the word null wrapped in double quotes, counts as
            // having no image, and the icon is hidden.
            if (!StringUtils.isBlank(imgUrl)&&!imgUrl.equals("\"null\"")){
                // In no-image mode the picture is fetched only on Wi-Fi. Otherwise the default
                // image is shown, so no image data is downloaded over other networks.
                if (application.appInitializer.noImageMode){
                    if (application.appInitializer.wifiConnected){
                        Glide.with(MyCollectionFragmentXz.this.activity).load(imgUrl).centerCrop()
                                .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.list_image_default_big)
                                .into(holder.iconView);
                    }else {
                        holder.iconView.setImageResource(R.drawable.list_image_default_big);
                    }
                }else {
                    Glide.with(MyCollectionFragmentXz.this.activity).load(imgUrl).centerCrop()
                            .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(holder.iconView);
                }
            }else {
                // Hiding the icon lets the title take the space. This is safe because each row is
                // freshly inflated.
                holder.iconView.setVisibility(View.GONE);
            }
            // Only article types 1 and 6 show the tag, with a gallery or live label. Every other
            // type leaves the tag as the layout inflates it.
            switch (collection.getArticleType()) {
                case 1:
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.fromView.setText("图辑");
                    break;
                case 6:
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.fromView.setText("直播");
                    break;
                default:
                    break;
            }

            // The click is bound to the inner content view, not the whole row. This keeps taps on
            // the swipe-revealed delete button apart from opening the item.
            RelativeLayout childView = (RelativeLayout) convertView.findViewById(R.id.context_view);
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = collection.getType();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The fragment's shared column is created on first use, so the routes that
                    // pass it always carry a Column object.
                    if (column==null){
                        column=new Column();
                    }
                    // The route depends first on the item's type. Type 0 then branches on article
                    // type. Any type or article type without a case does nothing on click.
                    switch (type) {
                        case 0: //普通新闻
                            // Article type 0 opens the regular news detail with isPdf false and
                            // column ID -1.
                            if (collection.getArticleType() == 0) {
                                bundle.putString("fullNodeName", collection.getColumn());
                                bundle.putInt("column_id", -1);
                                bundle.putInt("news_id", collection.getArticleID());
                                bundle.putString("leftImageUrl", collection.getUrl());
                                bundle.putString("theTitle", collection.getTitle());
                                bundle.putBoolean("isPdf", false);
                                bundle.putSerializable("column", column);
                                intent.putExtras(bundle);
                                intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                                context.startActivity(intent);
                            } else if (collection.getArticleType() == 1) {
                                //图文
                                bundle.putInt("column_id", -1);
                                bundle.putInt("theParentColumnId", -1);
                                bundle.putInt("news_id", collection.getArticleID());
                                bundle.putString("fullNodeName", collection.getColumn());
                                intent.putExtras(bundle);
                                intent.setClass(context, ImageViewActivity.class);
                                context.startActivity(intent);
                            }else if (collection.getArticleType() == 6){
                                //直播
                                bundle.putString("fullNodeName", collection.getColumn());
                                bundle.putInt("column_id", -1);
                                bundle.putInt("news_id", collection.getArticleID());
                                bundle.putString("leftImageUrl", collection.getUrl());
                                bundle.putString("theTitle", collection.getTitle());
                                bundle.putBoolean("isPdf", true);
                                bundle.putSerializable("column", column);

                                // For a live item stored as type 0, the stream's file ID is taken
                                // from the link ID, not from the article ID.
                                String linkId=collection.getLinkID();
                                SeeLiving seeLiving = new SeeLiving();
                                seeLiving.fileId = linkId;
                                seeLiving.title = collection.getTitle();
                                seeLiving.publishtime = collection.getTime();
                                seeLiving.content = collection.getTitle();
                                seeLiving.url = collection.getUrl();

                                bundle.putSerializable("seeLiving", seeLiving);//封装SeeLiving
                                intent.putExtras(bundle);
                                intent.setClass(context, LivingListItemDetailActivity.class);
                                context.startActivity(intent);
                            }
                            break;
                        // Type 1 is also live content. Here the file ID is the article ID
                        // converted to a string.
                        case 1: // 直播
                            bundle.putString("fullNodeName", collection.getColumn());
                            bundle.putInt("column_id", -1);
                            bundle.putInt("news_id", collection.getArticleID());
                            bundle.putString("leftImageUrl", collection.getUrl());
                            bundle.putString("theTitle", collection.getTitle());
                            bundle.putBoolean("isPdf", true);
                            bundle.putSerializable("column", column);

                            SeeLiving seeLiving = new SeeLiving();
                            seeLiving.fileId = String.valueOf(collection.getArticleID());
                            seeLiving.title = collection.getTitle();
                            seeLiving.publishtime = collection.getTime();
                            seeLiving.content = collection.getTitle();
                            seeLiving.url = collection.getUrl();

                            bundle.putSerializable("seeLiving", seeLiving);//封装SeeLiving
                            intent.putExtras(bundle);
                            intent.setClass(context, LivingListItemDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        // Type 3 opens the same news detail screen as type 0 but with isPdf true.
                        case 3:
                            bundle.putString("fullNodeName", collection.getColumn());
                            bundle.putInt("column_id", -1);
                            bundle.putInt("news_id", collection.getArticleID());
                            bundle.putString("leftImageUrl", collection.getUrl());
                            bundle.putString("theTitle", collection.getTitle());
                            bundle.putBoolean("isPdf", true);
                            bundle.putSerializable("column", column);
                            intent.putExtras(bundle);
                            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        case 5: //政务问答
                            // 政务效果的时候，数据展示政务效果
                            Column askGovColumn = new Column();
                            // A new local Column is used, not the shared one, so style 222 does
                            // not leak into other routes that pass the shared column.
                            askGovColumn.setColumnStyle(222);
                            AskGovBean askGovBean = new AskGovBean();
                            askGovBean.setFileId(collection.getArticleID());
                            askGovBean.setGroupId(-1);
                            askGovBean.setTitle(collection.getTitle());
                            askGovBean.setImageUrl(collection.getUrl());

                            bundle.putSerializable("askGovBean", askGovBean);
                            bundle.putSerializable("column", askGovColumn);
                            // The article type is passed as the string "101", which is the same
                            // code the comment list uses for this kind of content.
                            bundle.putString("articleType", "101");

                            intent.putExtras(bundle);
                            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        case 6: // 活动
                            // Only the title and file ID are filled in the activity bean. The
                            // article ID is also passed separately as theNewsID.
                            ActivityBean activityBean = new ActivityBean();
                            activityBean.setTitle(collection.getTitle());
                            activityBean.setFileId(collection.getArticleID());

                            bundle.putSerializable("data", activityBean);
                            bundle.putInt("theNewsID", collection.getArticleID());
                            bundle.putSerializable("fullNodeName", collection.getColumn());
                            intent.putExtras(bundle);
                            intent.setClass(context, NewsActivityDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        // Unknown types are ignored, so the click starts nothing.
                        default:
                            break;
                    }
                }
            });

            // The delete button is found in the same freshly inflated row, so it always acts on
            // this row's collection.
            Button btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's type is sent as a string file type together with the article ID.
                    // After that, the parent SwipeMenuLayout is closed right away, without waiting
                    // for the server's answer.
                    deleteCollection(collection.getArticleID(), String.valueOf(collection.getType()));
                    ((SwipeMenuLayout) (v.getParent())).quickClose();
                }
            });

            return convertView;
        }

        /**
         * Records the article ID, looks up the user ID and asks the server to cancel the
         * collection. The result arrives later in the callback.
         */
        private void deleteCollection(final int articleID, String fileType) {
            pendingCollectionId = articleID;
            // If any step of the account lookup throws, the request is still sent, with the user
            // ID "0".
            String uid = "0";
            try {
                uid = ReaderApplication.getInstance().getAccount().getMember().getUid();
            } catch (Exception e) {
            }

            // Success with a non-blank body and failure both end in onCancelResult. A blank
            // success body skips it, so the list stays as it is.
            CommentCountLoader.getInstance().cancelCollect(application.serverAddress, uid, application.siteId, fileType, articleID, 1, "", new ResultCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String s) {
                    Log.i("Collect", "result:" + s);
                    if (!StringUtils.isBlank(s)) {
                        // Re-setting the ID here makes the removal hit this request's item, even
                        // if a later delete has overwritten the field in the meantime.
                        pendingCollectionId = articleID;
                        onCancelResult(s);
                    }
                }

                @Override
                public void onFail(String s) {
                    // Passing null makes onCancelResult do nothing, so on failure no toast appears
                    // and the item stays in the list.
                    onCancelResult(null);
                }
            });
        }

        /**
         * Any non-null result counts as success: a toast is shown and the first item with the
         * pending article ID is removed. IDs of 0 or below never remove anything.
         */
        private void onCancelResult(String result) {
            if (result != null) {
                ToastUtil.showToast(MyCollectionFragmentXz.this.activity, "取消收藏成功！");
                if (pendingCollectionId > 0) {
                    // Breaking right after remove is required. Continuing a for-each loop over a
                    // list it has just changed would throw a ConcurrentModificationException.
                    for (MyCollection item : items) {
                        if (item.getArticleID() == pendingCollectionId) {
                            items.remove(item);
                            pendingCollectionId = 0;
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Holds the views found in one inflated row so they can be filled without repeated
         * lookups.
         */
        private class CollectionViewHolder {
            TextView titleView;
            TextView timeView;
            TextView fromView;
            LinearLayout tagView;
            SelfadaptionImageView iconView;
        }
    }
}
