/*
 * Video news detail screen built on CommentBaseActivity. It shows a title, publish time, play
 * count and text above a list of recommended videos and comments, and offers share, collect and
 * comment actions. init2 restores the column and news ids from saved state. initData builds the
 * presenters from those ids and reads the member and comment settings, and loadData starts the
 * detail load, the comment count and the collect status check. Results come back through the
 * overridden view and CollectCallback methods, which feed one shared VideoListAdapter and the
 * collect buttons. reloadNews repeats initData and loadData for another item, and a screen wake
 * lock is held from onResume until onPause.
 */
package com.galvovex.product.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.share.ShareManager;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.utils.DigitalChecker;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.model.CommentCountLoader;
import com.galvovex.product.newsdetail.adapter.VideoListAdapter;
import com.galvovex.product.newsdetail.presenter.CollectPresenter;
import com.galvovex.product.newsdetail.presenter.VideoPresenter;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.impl.NewsDetailPresenter;
import com.galvovex.product.newsdetail.listener.CollectCallback;
import com.galvovex.product.newsdetail.view.VideoClickListener;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.List;

public class DetailVideoActivity extends CommentBaseActivity implements CollectCallback, VideoClickListener {
    /**
     * These fields are filled by the generated DetailVideoActivity$$ViewBinder from the views with
     * the given ids.
     */
    @Bind(R.id.video_progress)
    View mProgressView;
    @Bind(R.id.video_list)
    ListViewOfNews mListView;

    //稿件详情分享,收藏、评论按钮
    @Bind(R.id.img_btn_detail_share)
    public View shareBtn;
    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;
    @Bind(R.id.img_btn_detail_collect_cancle)
    public View collectCancleBtn;
    @Bind(R.id.img_btn_comment_publish)
    public View commontBtn;

    //语音输入框和发布按钮
    @Bind(R.id.img_btn_detail_speak)
    public View speakCommontBtn;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.img_detail_praise)
    public View praiseBtn;
    @Bind(R.id.img_detail_praise_cancle)
    public View praiseCancleBtn;

    @Bind(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;
    @Bind(R.id.layout_detail_bottom)//评论layout
            public RelativeLayout layoutBottom;
    @Bind(R.id.content_view_audio)
    FrameLayout frame_audio;
    @Bind(R.id.tv_detailed_comment_num)
    TypefaceTextView commentNumText;
    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;

    @Bind(R.id.video_detail_time)
    TextView time;
    @Bind(R.id.video_detail_title)
    TextView title;
    @Bind(R.id.video_detail_read)
    TextView readCount;
    private VideoPresenter videoPresenter;
    private CollectPresenter collectPresenter;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * columnId and newsId3 identify the current item and are read when the presenters are built in
     * initData, so they must be set before that runs.
     */
    private int columnId;
    private int newsId3;
    private String fullNodeName;
    private String leftImageUrl;
    private boolean resumePending;
    private String username; // 当前用户昵称
    /**
     * Stays "0" when no logged-in member is loaded, and that value is then sent with the collect
     * and status requests.
     */
    private String memberUid = "0";
    /**
     * 文章收藏状态，0未收藏
     */
    private int collectState = 0;
    /***
     * 文章是否已收藏
     */
    private boolean collected = false;
    private NewsDetailResponse newsDetail;
    /**
     * Sent unchanged as the page number with every collect and status request.
     */
    private String pageNumber = "0";

    private VideoListAdapter listAdapter;
    /**
     * Set when a collect request starts and cleared in onCollectResult; while it is true, further
     * collect taps only show a wait toast.
     */
    private boolean collectBusy=false;
    /**
     * One-shot flag: the first recommendation list shown after opening from a list scrolls to a
     * fixed position, then the flag is cleared.
     */
    private boolean fromList=false;
    /**
     * Filled from the site's discuss settings; the value "2" hides the comment controls, and a
     * blank value leaves them as the layout defines them.
     */
    private String auditType = "";
    private boolean showAnonymous = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailvideo;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The presenters capture newsId3 and columnId at construction, so reloadNews calls this
        // again to rebuild them for the new item.
        videoPresenter = new NewsDetailPresenter(this, newsId3, app, columnId);
        collectPresenter = new CollectPresenter(columnId, newsId3, false, false);
        commentPresenter = new CommentSubmitPresenter(this, app);
        collectPresenter.setCallback(this);
        mListView.setDivider(null);

        // memberUid and username are only overwritten when an account with a member is loaded;
        // otherwise they keep their previous values.
        account = loadAccount();
        if (account != null && account.getMember() != null) {
            memberUid = account.getMember().getUid();
            username = account.getMember().getUsername();
        }
        if (app.siteConfig != null) {
            ConfigResponse.Discuss discuss = app.siteConfig.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();//是否显示匿名
            }
        }
        // INVISIBLE rather than GONE keeps the space of the three comment controls in the bottom
        // bar when comments are closed.
        if (!StringUtils.isBlank(auditType)) {
            if (!auditType.equals("2")) {//评论 2为关评论
                commontBtn.setVisibility(View.VISIBLE);
                speakCommontBtn.setVisibility(View.VISIBLE);
                imgBtnCommontViewer.setVisibility(View.VISIBLE);
            } else {
                commontBtn.setVisibility(View.INVISIBLE);
                speakCommontBtn.setVisibility(View.INVISIBLE);
                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    protected void loadData() {
        // The three requests run independently, and each result arrives later through its own
        // callback.
        videoPresenter.load();
        loadCommentCount();
        checkCollectStatus();

    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {

    }

    @Override
    protected void init2(Bundle savedInstanceState) {
        // With no saved state, the ids stay 0, the strings stay null and fromList stays false.
        if (savedInstanceState != null) {
            columnId = savedInstanceState.getInt("column_id");
            newsId3 = savedInstanceState.getInt("news_id");
            fullNodeName = savedInstanceState.getString("fullNodeName");
            leftImageUrl = savedInstanceState.getString("leftImageUrl");
            fromList=savedInstanceState.getBoolean("isFromList",false);
        }

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void showLoading() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressView.setVisibility(View.GONE);
    }


    @Override
    public void commitComment(String pubMessage) {

    }

    @Override
    public void showRecommendList(List<VideoRecommendBean> list) {
       // Whichever of the three display callbacks arrives first creates the adapter with only its
       // own data. Later callbacks set their part on that same adapter, so the arrival order does
       // not matter.
       if (listAdapter==null){
           listAdapter=new VideoListAdapter(this,list,null,this,"","");
           mListView.setAdapter(listAdapter);
       }else {
           listAdapter.setRecommends(list);
           listAdapter.notifyDataSetChanged();
       }
       // For a list of 5 recommendations the selection moves to position 7; the flag is cleared
       // first, so later updates do not scroll again.
       if(mListView!=null&&fromList){
           fromList=false;
           if (list!=null){
           mListView.setSelection(list.size()+2);}

       }



    }

    @Override
    public void showComments(List<Comment> list) {
        if (listAdapter==null){
            listAdapter=new VideoListAdapter(this,null,list,this,"","");
            mListView.setAdapter(listAdapter);
        }else {
            listAdapter.setComments(list);
            listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showNewsDetail(NewsDetailResponse newsDetail) {
        this.newsDetail = newsDetail;
        title.setText(newsDetail.title);
        String showtime = DateUtils.formatDate(newsDetail.publishtime);
        time.setText(showtime);
        // The play count is shown with a fixed suffix, so a countClick of 120 is shown as
        // "120次播放".
        readCount.setText(newsDetail.countClick + "次播放");
        // The body is converted to plain text before the adapter gets it as header text, together
        // with the abstract.
        String content = StringUtils2.toPlainText(newsDetail.content);
        if (listAdapter==null){
            listAdapter=new VideoListAdapter(this,null,null,this,
                    ""+newsDetail.attAbstract,content);
            mListView.setAdapter(listAdapter);
        }else {
            listAdapter.setHeaderTexts(""+newsDetail.attAbstract,content);
            listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCommentCountError(String message) {

    }

    @Override
    public void reloadNews(int newsId, String leftImage) {
        // newsDetail and listAdapter are cleared so that the next callbacks build a fresh adapter
        // for the new item instead of updating the old one; columnId is kept.
        this.newsId3 = newsId;
        this.leftImageUrl = leftImage;
        newsDetail = null;
        listAdapter=null;
        initData();
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("DetailVideoActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Landscape sets full screen and layout without limits, and portrait clears both flags;
        // any other orientation value leaves the window flags as they are.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为横屏
            Log.d("DetailVideoActivity", "切换为横屏");
            //隐藏电池时间等信息栏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为竖屏
            Log.d("DetailVideoActivity", "切换为竖屏");
            //取消隐藏电池时间等信息栏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @OnClick({R.id.lldetail_back, R.id.img_btn_detail_share, R.id.img_btn_detail_collect,
            R.id.img_btn_detail_collect_cancle, R.id.img_btn_comment_publish, R.id.img_btn_detail_speak, R.id.img_btn_commont_viewer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lldetail_back:
                finish();
                break;
            case R.id.img_btn_detail_share:
                // When DigitalChecker.isBlocked reports true, the tap does nothing.
                if (DigitalChecker.isBlocked()) {
                    return;
                }
                share();
                break;
            case R.id.img_btn_detail_collect:
            // Both collect buttons share one branch because the direction comes from collectState
            // and not from which button was tapped.
            case R.id.img_btn_detail_collect_cancle:
                if (!collectBusy) {
                    collectBusy=true;
                    collectPresenter.collect(app.serverAddress, memberUid, ReaderApplication.siteId, pageNumber, newsId3, collectState, "");

                } else {
                    ToastUtil.showToast(context, "正在处理请稍后");
                }
                break;
            case R.id.img_btn_comment_publish:
            case R.id.img_btn_detail_speak:
                if (DigitalChecker.isBlocked()) {
                    return;
                }
                account = loadAccount();
                // If anonymous comments are shown, the input sheet opens without a login check;
                // otherwise a loaded account is needed, and without one the login screen is
                // started.
                if (showAnonymous) {
                    // The extras bundle is set before the bottom sheet is initialised and shown.
                    openCommentInput();
                    initBottomSheet(false);
                    commentBottomSheet.show();
                } else {
                    if (account != null) {//已登录
                        openCommentInput();
                        initBottomSheet(false);
                        commentBottomSheet.show();
                    } else {
                        ToastUtil.showToast(context, "请先登录");
                        //跳转到登录
                        Intent intent = new Intent(context, NewLoginActivity2.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.img_btn_commont_viewer:
                if (DigitalChecker.isBlocked()) {
                    return;
                }
                openCommentActivity(false);
                break;
        }
    }

    /**
     * Builds the same bundle keys that openCommentActivity uses, with isInput set to true, but
     * hands them to setExtras instead of starting an activity; the title is added only once the
     * detail has loaded.
     */
    private void openCommentInput() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", newsId3);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", leftImageUrl);
        if (newsDetail != null) {
            bundle.putString("title", newsDetail.title);
        }
        bundle.putString("fullNodeName", fullNodeName);
        setExtras(bundle);
    }

    public void share() {
        showToast(null);
    }

    /**
     * Click and share statistics are recorded even when newsDetail is still null, in which case
     * nothing is shared. For news 123 on site 1, the shared link ends in "/123?site1".
     */
    public void showToast(String type) {
        // 记录点击量
        ArticleClickStat.getInstance(app).recordClick(newsId3 + "", fullNodeName);
        // 记录分享量
        EventTracker.getInstance(app).trackShare(newsId3 + "", fullNodeName);
        if (newsDetail != null) {
            ShareManager.getInstance(this).share(newsDetail.title, newsDetail.subtitle.toString(), "", leftImageUrl, app.baigeUrl + "/" + newsId3 + "?site" + ReaderApplication.siteId,type);
        }

    }
    /**
     * The viewer button passes false, so CommentActivity opens on the comment list with the same
     * item keys as the input sheet.
     */
    public void openCommentActivity(boolean isInput) {
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId3);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", leftImageUrl);
        if (newsDetail != null) {
            bundle.putString("title", newsDetail.title);
        }
        bundle.putString("fullNodeName", fullNodeName);
        intent.putExtras(bundle);
       startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onResume creates and acquires a new wake lock and each onPause releases it, so the
        // screen is held bright only while the page is in the foreground.
        paused = true;
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE resets the user activity timer when the lock is released, so the screen
        // stays on a little longer after leaving the page.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DetailVideoActivity");
        wakeLock.acquire();
        if (resumePending) {
            resumePending = false;
        }
    }

    //查看文章收藏状态
    private void checkCollectStatus() {
        // The result is reported through the CollectCallback methods, since initData registers
        // this activity as the callback.
        collectPresenter.checkStatus(app.serverAddress, memberUid, newsId3, ReaderApplication.siteId, pageNumber);
    }

    /**
     * 加载评论数
     */

    public void loadCommentCount() {
        CommentCountLoader.getInstance().load(app.globalAddress, newsId3, 0, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A null or empty count leaves the shown text as it is, while an error sets it to
                // "0".
                if (data != null && data.length() > 0) {
                    commentNumText.setText(data);
                }
            }

            @Override
            public void onError(String message) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        // In portrait a fling closes the page with a slide-right animation and returns true to
        // consume it; in landscape it returns false and the fling is left unhandled here.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏界面 关闭页面
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    @Override
    public void lockCollectButtons() {
        // Both buttons are made unclickable together; updateCollectButtons makes them clickable
        // again and shows exactly one of the pair.
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);

    }

    @Override
    public void updateCollectButtons(boolean collected) {
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);

        if (collected) {
            this.collected = true;
            collectState = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
        } else {
            this.collected = false;
            collectState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectResult(String response) {
        // Only the exact response "true" counts as success. It toggles the state opposite to
        // collected and swaps which button is visible, and any other response only shows an error
        // toast. collectBusy is cleared in both cases, so the next tap is accepted.
        if (!StringUtils.isBlank(response) && "true".equals(response)) {
            // 记录收藏量
            ArticleClickStat.getInstance(app).recordCollect(newsId3 + "", fullNodeName);
            if (collected) {
                ToastUtil.showToast(context, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                collected = false;
                collectState = 0;
            } else {
                ToastUtil.showToast(context, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                collected = true;
                collectState = 1;
            }
        } else
            ToastUtil.showToast(context, "收藏接口异常");
        collectBusy=false;
    }

    @Override
    public void onSubmitted(String result) {

    }
}
