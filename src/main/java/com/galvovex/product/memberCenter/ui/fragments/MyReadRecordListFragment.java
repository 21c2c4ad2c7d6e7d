/*
 * Shows the user's reading history as a list and opens the chosen article when a row is tapped.
 * The base list fragment supplies context, application, activity, the shared items list and the
 * adapter. The presenter fills that list and ReadRecordAdapter draws each ReadRecord. A tap parses
 * the record's stored json into a string map and, by articletype, hands it to one of the open
 * methods. Most open methods first log the click and submit a browse task, then build a Bundle of
 * extras from the map and start the matching screen. showEmptyView, which reload calls, clears the
 * shared list and shows an icon and message instead.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.bean.sugar.ReadRecord;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.adapter.NewsAdapter;
import com.galvovex.product.memberCenter.presenter.BaseListPresenter;
import com.galvovex.product.memberCenter.presenter.ReadRecordPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.TaskSubmitUtil;

import java.util.HashMap;
import java.util.List;

public class MyReadRecordListFragment extends BaseListFragment {

    /**
     * The presenter gets this fragment as its view, together with the context and application from
     * the base class.
     */
    @Override
    protected BaseListPresenter createPresenter() {
        return new ReadRecordPresenter(context, this, application);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter holds the same items list the fragment owns, so clearing or filling items
        // shows up after notifyDataSetChanged.
        return new ReadRecordAdapter(context,items);
    }

    @Override
    public void showEmptyView() {
        setHasMore(false);
        text.setVisibility(View.VISIBLE);
        text.setText(getEmptyText());
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is sized here to
        // 60 by 48 dp and placed in the top slot above the message.
        Drawable emptyIcon = getResources().getDrawable(getEmptyIconRes());
        emptyIcon.setBounds(0,0, dpToPx(context,60), dpToPx(context,48));

        text.setCompoundDrawables(null,emptyIcon, null,null);

        // With items emptied, getCount returns 0 and the list draws no rows under the empty
        // message.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 48 dp gives
     * 72.5 and then 72; at density 2.0, 60 dp gives 120.5 and then 120.
     */
    private int dpToPx(Context context, float dp){
            final float scale = context.getResources().getDisplayMetrics().density;
            int px = (int) (dp * scale + 0.5f);
            return px;
    }

    public void reload(){

        // Reloading does not fetch again; it only resets the fragment to its empty state.
        showEmptyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment2;
    }

    public class ReadRecordAdapter  extends BaseAdapter {

        protected Context context;
        protected List<ReadRecord> records;
        public ReadRecordAdapter(Context context, List<ReadRecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view never calls getView on it.
            return null == records? 0 : records.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            ReadRecord record= records.get(position);
            ViewHolder holder ;
            // A recycled view is reused only if it already carries a holder in its tag; otherwise
            // a new row is inflated and its holder is stored in the tag for later reuse.
            if ( null != convertView && null != convertView.getTag()) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.read_record_item, null);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.titleView.setText(record.title);
            holder.timeView.setText(record.publishtime);

            // A blank image URL hides both the image and the spacer beside the title, so text-only
            // rows take the full width.
            if(StringUtils.isBlank(record.imageurl)){
                holder.image.setVisibility(View.GONE);
                holder.titleSpace.setVisibility(View.GONE);
            }else{
                holder.titleSpace.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                // In no-image mode the picture loads only while on wifi, and the nflogo drawable
                // is shown otherwise; outside that mode it always loads. Glide caches all versions
                // on disk.
                if (ReaderApplication.getInstance().appInitializer.noImageMode) {
                    if(ReaderApplication.getInstance().appInitializer.wifiConnected)
                        Glide.with(context).load(record.imageurl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
                    else holder.image.setImageResource(R.drawable.nflogo);
                } else
                    Glide.with(context).load(record.imageurl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
            }
            // The label is set on every bind, and hidden for other types, because a recycled row
            // may still show the label from its last record.
            if(record.articletype == 6){ //直播
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("直播");
            }else if(record.articletype == 1){
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText("图辑");
            }else {
                holder.source.setVisibility(View.GONE);
            }

            // Each bind sets a new listener that holds this row's position, so a reused view opens
            // its current record and not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRecord(position);
                }
            });
            return convertView;
        }
        /**
         * Only records with datatype 100 do anything; for other data types a tap has no effect.
         * The json is parsed again on each tap, so every open method gets a fresh map.
         */
        private void openRecord(int position) {
            ReadRecord record = records.get(position);
            if(record.datatype == 100) {
                HashMap<String, String> map = MapValueUtils.parseMap(record.json);
                switch(record.articletype){
                    case 2:
                        openArticle(null,null,map,"");
                        break;
                    case 6://直播
                        openLivingDetail(map);
                        break;
                    case 3://专题链接
                        openSpecial(map);
                        break;
                    case 1://图辑
                        openImagePage(map);
                        break;
                    case 4:
                    case 8:
                    case 12://网页链接
                        openWebLink(map);
                        break;
                    default://其他
                        openNewsDetail(map,record.imageurl);
                        break;
                }
            }
        }
        /**
         * The fields are package-private so the ViewBinder can assign them; ButterKnife.bind fills
         * them from the inflated row.
         */
        public class ViewHolder {
            @Bind(R.id.news_item_title)
            TextView titleView;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.source)
            TextView source;
            @Bind(R.id.news_item_image)
            ImageView image;
            @Bind(R.id.news_item_image_title_spacea)
            View titleSpace;
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
    @Override
    public String getEmptyText(){
        // This message, and the icon below, are what showEmptyView displays.
        return "暂无阅读历史";
    }
    @Override
    protected int getEmptyIconRes(){
        return R.drawable.icon_nopic_90x70;
    }

    /**
     * Logs the click for the fileId, submits a browse task, then starts the news detail screen.
     * colID is passed both as an int and as a string: colID 12 gives columnId "12",
     * thisParentColumnId 12 and column_id 12. fileId is sent as both theNewsID and news_id.
     */
    private void openNewsDetail(HashMap<String, String> map, String imageurl) {
        int columnId = MapValueUtils.getInt(map, "colID");
        ArticleClickStat.getInstance(application).recordClick(MapValueUtils.getString(map, "fileId"), "", false);
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(map,"fileId"), "");
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl2", imageurl);
        bundle.putString("columnId", "" + columnId);
        MapValueUtils.getString(map, "extproperty");
        bundle.putBoolean("isScore",false);
        bundle.putInt("totalCounter",0);
        bundle.putInt("theNewsID", MapValueUtils.getInt(map,"fileId"));
        bundle.putInt("thisParentColumnId", columnId);
        bundle.putInt("countPraise",MapValueUtils.getInt(map,"countPraise"));
        bundle.putString("thisParentColumnName", "" + columnId);
        bundle.putString("fullNodeName",  "");
        bundle.putInt("news_id", MapValueUtils.getInt(map,"fileId"));
        bundle.putInt("column_id", columnId);
        bundle.putString("leftImageUrl",imageurl);
        bundle.putString("theTitle",MapValueUtils.getString(map,"title"));
        intent.putExtras(bundle);
        // The intent targets the detail activity class and is started from the host activity, not
        // from the adapter's context.
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    };
    /**
     * Unlike the other detail screens, a special topic is not recorded through ArticleClickStat.
     * The topic is named by linkID, passed as specialnodeid, while fileId goes to newsid.
     */
    protected void openSpecial(HashMap<String, String> map) {
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(map,"fileId"), "");
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        String linkId =  MapValueUtils.getString(map,"linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid",linkId);
        bundle.putString("title", MapValueUtils.getString(map,"title"));
        bundle.putString("imageUrl2", NewsAdapter.getSmallImageUrl(map));
        bundle.putString("fullNodeName",  "");
        bundle.putInt("newsid", MapValueUtils.getInt(map,"fileId"));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    private void openLivingDetail(HashMap<String, String> map) {
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(map,"fileId"), "");
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        //图文直播
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.countPraise = MapValueUtils.getInt(map,"countPraise");
        seeLiving.fileId = MapValueUtils.getString(map,"linkID");
        seeLiving.title =  MapValueUtils.getString(map,"title");
        seeLiving.publishtime = MapValueUtils.getString(map,"publishtime");
        seeLiving.content = MapValueUtils.getString(map,"attAbstract");
        seeLiving.url = MapValueUtils.getString(map, "url");
        seeLiving.multimediaLink = MapValueUtils.getString(map,"multimediaLink");
        seeLiving.articleId = MapValueUtils.getString(map,"fileId");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        // Integer.valueOf throws NumberFormatException if the fileId text is not a decimal
        // integer.
        bundle.putInt("newsid", Integer.valueOf(MapValueUtils.getString(map,"fileId")));
        bundle.putString("fullNodeName",  "");
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * Opens a link in the in-app web view without logging a click or submitting a task.
     */
    private void openWebLink(HashMap<String, String> map){
        String contentUrl = MapValueUtils.getString(map,"contentUrl");
        if (contentUrl.startsWith("HTTP://")) {
            contentUrl = "http" + contentUrl.substring(4);
        } else if (contentUrl.startsWith("HTTPS://")) {
            contentUrl = "https" + contentUrl.substring(5);
        }
        Intent intent = new Intent(activity, LinkWebViewActivity.class);
        intent.putExtra("URL", contentUrl);
        Bundle bundle = new Bundle();
        // A vote page with vType=0 needs a known user. When isUpgraded is false the user gets a
        // toast and the login screen, and the page is not opened. When it is true, the member's
        // user id goes along as uid if an account and member exist; without them the page opens
        // with no uid.
        if (contentUrl.contains("vote.html?")) {//投票
            String vtype = Uri.parse(contentUrl).getQueryParameter("vType");//vtype=0表示实名制的投票，否则为匿名投票
            if (vtype != null && vtype.equals("0")) {//实名制投票
                if (ReaderApplication.isUpgraded) {
                    Account account = ReaderApplication.getInstance().getAccount();
                    if (account != null && account.getMember() != null) {
                        bundle.putString("uid", account.getMember().getUserid());//实名制投票需要将用户id作为参数传回后台
                    }
                } else {
                    Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, NewLoginActivity2.class));
                    return;
                }
            }
        }
        // The share link is read from the map again, so it keeps the original scheme casing rather
        // than the lowered URL used for loading.
        bundle.putString("shareUrl", MapValueUtils.getString(map,"contentUrl"));
        bundle.putInt("theNewsID", MapValueUtils.getInt(map,"fileId"));
        bundle.putString("title", MapValueUtils.getString(map,"title"));
        bundle.putString("imageUrl2", MapValueUtils.getString(map,"picSmall"));
        bundle.putString("title", MapValueUtils.getString(map,"title"));
        bundle.putString("fullNodeName",  "");
        bundle.putString("isHasShare", "true");
        intent.putExtras(bundle);
        // If no activity can handle the intent, the exception is caught and the tap has no visible
        // effect.
        try {
            activity.startActivity(intent);
        }catch(ActivityNotFoundException e){

        }
    }

    /**
     * Opens the photo gallery screen after the same click logging and browse task as a news
     * detail. colID goes out as the string columnId and as the ints theParentColumnId and
     * column_id. fileId goes out as a string and as the int news_id.
     */
    private void openImagePage(HashMap<String, String> map) {
        int theParentColumnID = MapValueUtils.getInt(map, "colID");
        ArticleClickStat.getInstance(application).recordClick(MapValueUtils.getString(map, "fileId"), "", false);
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(map,"fileId"), "");
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("shareUrl", MapValueUtils.getString(map,"shareUrl"));
        bundle.putString("theContentUrl", MapValueUtils.getString(map, "contentUrl"));
        bundle.putBoolean("isCollect",false);//文章是否是收藏
        bundle.putString("fileId",  MapValueUtils.getString(map,"fileId"));
        bundle.putString("columnId", "" + theParentColumnID);
        bundle.putInt("theParentColumnId", theParentColumnID);
        bundle.putInt("countPraise",MapValueUtils.getInt(map,"countPraise"));
        bundle.putString("version",MapValueUtils.getString(map,"version"));
        bundle.putString("title", MapValueUtils.getString(map,"title"));
        bundle.putString("articleType",MapValueUtils.getString(map,"articleType"));
        bundle.putInt("news_id", MapValueUtils.getInt(map,"fileId"));
        bundle.putInt("column_id", theParentColumnID);
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Logs the click and submits the browse task, then passes the navigation on to NewsNavigator
     * with the record's map.
     */
    protected void openArticle(TextView numTv, TextView titleTv, HashMap<String, String> map, String imageurl) {

        ArticleClickStat.getInstance(application).recordClick(MapValueUtils.getString(map, "fileId"), "", false);
        EventTracker.getInstance(application).trackClick(MapValueUtils.getString(map,"fileId"), "");
        application.taskSubmitter.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        // The baige flag is written into the map, which is parsed fresh on each tap, so the change
        // never carries over to another record.
        map.put("baige", "1");
        NewsNavigator.openArticle(activity, application, map, null, "", 0, "");

    };
}
