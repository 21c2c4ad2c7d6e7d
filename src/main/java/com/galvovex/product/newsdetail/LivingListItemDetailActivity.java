/*
 * Runs the detail screen for one live event, which is one of three kinds: a picture-and-text live,
 * a video live with up to four selectable stream lines, or a preview that waits for the start
 * time. setupContent and initView read the passed item and build the two-tab pager. The live data
 * then arrives once through the EventBus handler setData, which stores the response and the video
 * list, picks the layout with showLayoutState, and may call refreshLive to choose between live
 * stream, replay and a status text. A screen wake lock is held while video plays, and a background
 * timer turns a preview into a live once its start time passes.
 */
package com.galvovex.product.newsdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.contract.DetailCollectView;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.newsdetail.presenter.CollectPresenter;
import com.galvovex.product.newsdetail.view.MyVideoLayout;
import com.galvovex.product.share.ShareManager;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick can dispatch by view id for both the
 * annotated buttons and the player controls wired later. It is also attached to CollectPresenter
 * as its DetailCollectView, and implements the detail fragment's listener. Most behavior runs
 * through shared fields (videos, lineIndex, liveUrl, currentStatus, playing) that setData, the
 * click handlers and the status methods all read and overwrite.
 */
public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, DetailCollectView, DetailLivingFragment.LivingFragmentListener {
    /**
     * Created in onCreate but not held until playback starts. Android wake locks are reference
     * counted by default, so every acquire here is guarded by !isHeld and every release by isHeld.
     * This keeps at most one acquire outstanding, so repeated start or stop calls do not stack.
     */
    private PowerManager.WakeLock wakeLock;
    @Bind(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;
    @Bind(R.id.see_list_item_detail_btn_discussing)
    Button seeListItemDetailBtnDiscussing;
    @Bind(R.id.see_list_item_detail_btn_living)
    Button seeListItemDetailBtnLiving;
    @Bind(R.id.see_list_item_detail_comment)
    RelativeLayout seeListItemDetailComment;
    @Bind(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    @Bind(R.id.player_icon_close_bottom)
    ImageView closeBtn;
    /**
     * favoriteState (0 or 1) and favorited always change together in setCollected and
     * onCollectResult. favoriteState is the value sent with the collect request.
     */
    private int favoriteState = 0;
    private boolean favorited = false;
    /**
     * True while a collect request is in flight; a second tap in that time only shows a wait
     * message. onCollectResult clears it on both success and error strings.
     */
    private boolean collecting = false;
    /**
     * Sent as the user id when no account has been loaded.
     */
    private String userId = "0";
    CollectPresenter presenter;
    @Bind(R.id.switch_mode_btn)
    ImageView switchBtn;
    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;
    @Bind(R.id.img_btn_detail_collect_cancle)
    public View collectCancleBtn;


    private PowerManager powerManager;

    /**
     * The URL the player was last given. Line taps, applyLiveStatus and applyLineCount all
     * overwrite it, and the reopen button replays whatever value it holds.
     */
    private String liveUrl;
    /**
     * Stream status of the selected line as last stored. applyLiveStatus and resumePlayback treat
     * "1" as streaming, and isStatusChanged compares the line's fresh status against this value.
     */
    private String currentStatus = "0";
    public TextView liveAbstract;
    @Bind(R.id.live_title)
    TextView liveTitle;
    @Bind(R.id.PLVideoView)
    com.galvovex.product.newsdetail.view.MyVideoLayout mVideoView;

    /**
     * 0 is the normal 16:9 player with line buttons and 1 is the short video-only strip. Only
     * applyScreenMode assigns it, and it starts at 0.
     */
    private int screenMode;

    private MyVideoLayout.LivingStateListener livingStateListener;

    private MyVideoLayout.OnHideControlListener hideControlListener;

    @Bind(R.id.btn_is_play)
    TextView goOnPlay;
    @Bind(R.id.is_play_layout)
    LinearLayout isContinuePlayLayout;

    /**
     * Copied from the app initializer in initData. While it is false, resumePlayback shows the
     * continue-play prompt instead of starting, and the prompt's button sets it to true.
     */
    private boolean continuePlay;

    @Bind(R.id.line_two)
    TextView lineTwo;
    @Bind(R.id.line_three)
    TextView lineThree;

    @Bind(R.id.live_pic_layout)
    RelativeLayout picAbsLayout;

    @Bind(R.id.live_notic_layout)
    LinearLayout noticeLayout;
    @Bind(R.id.live_notic_time)
    TextView noticeTime;
    @Bind(R.id.video_layout)
    FrameLayout videoLayout;

    public ImageView headerImage;
    TextView headerTitle;
    @Bind(R.id.playback_tag)
    View playback_tag;


    private LivingListItemDetailActivity.PlayerClickListener playerClickListener;

    /**
     * Starts true so that the first setData can auto-play. Every pause path sets it to false and
     * every start path sets it to true.
     */
    private boolean playing = true;

    /**
     * Set only by onLiveStart; the preview timer loop exits once it is true.
     */
    boolean liveStarted = false;//直播是否已开始
    /**
     * Created on the main thread inside showLayoutState for previews, so its messages run
     * onLiveStart on that thread, where views may be changed. It stays null for the other layouts.
     */
    Handler handler = null;
    private List<Fragment> fragments;
    private LivingListItemDetailActivity.LivingPagerAdapter pagerAdapter;

    private DetailLivingFragment detailFragment;
    private LiveCommentListFragment commentFragment;
    /**
     * Preview start time. The timer thread reads it every two seconds, so it must be set before
     * that thread starts.
     */
    private Date startTime = null;
    private String auditType = "";// 评论控制-审核类型：2-关闭评论


    /**
     * The same Bundle that was passed to setupContent. initPagers writes the comment options into
     * it and hands it to the comment fragment, so every launch key also reaches that fragment.
     */
    private Bundle args;
    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.question_viewPager)
    ViewPager mViewPager;

    /**
     * The order must match the fragments list: index 0 is the detail fragment and index 1 is the
     * comment list.
     */
    private String[] tabTitles = {"即时滚动", "聊天室"};


    @Bind(R.id.start_layout_xz)
    ImageView start_layout_xz;

    @Bind(R.id.live_take_num)
    TextView liveTakeNum;//直播观看人数
    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar progressBar;

    @Bind(R.id.live_staus)
    TextView liveStatus;
    /**
     * Captured in showLayoutState and restored by exitFullScreen. applyScreenMode changes the
     * height on this same object, so leaving full screen returns to the height of the last applied
     * mode.
     */
    private ViewGroup.LayoutParams videoLayoutParams;


    private SeeLiving seeLiving;
    private LivingResponse livingResponse;
    /**
     * Starts from the launch arguments and is replaced by the response type in setData. Values 0,
     * 1 and 2 match the cases in showLayoutState. With 0, the status label is hidden and the
     * player is not paused before the login screen opens.
     */
    private int liveType = -1;//直播类型
    private boolean showAnonymous = false;
    private String attachmentUrl;// 附件地址
    private String shareLink;// 分享出去的链接地址
    private String shareContent;// 分享的内容
    private String fullNodeName;
    private String titleImageUrl;

    @Bind({R.id.player_button_play})
    ImageView playBtn;
    @Bind({R.id.player_button_fullScreen})
    ImageView fullScreenBtn;
    @Bind({R.id.player_bottombar})
    LinearLayout playCtrlLayout;
    @Bind({R.id.player_seekbar_process})
    SeekBar playSeekBar;
    private boolean fullScreen;
    @Bind({R.id.palyer_switchmode_button})
    TextView switchmodeBtn;

    //线路
    @Bind(R.id.line_Layout)
    LinearLayout lineLayout;
    @Bind(R.id.line_one)
    TextView lineOne;
    @Bind(R.id.line_four)
    TextView lineFour;
    /**
     * 1-based index of the selected line; methods use lineIndex - 1 as the position in videos.
     * Example: tapping line three sets 3, so getCurrentLiveUrl reads videos.get(2).
     */
    private int lineIndex = 1;
    /**
     * Type of the selected video. When it is 1, applyLiveStatus plays the line without checking
     * the line's stream status.
     */
    private int lineType = -1;

    /**
     * Status from the response's main entry. In applyLiveStatus, 1 goes straight to the live
     * branch, while 2 leads to replay and 0 to the preview layout, those two only while the start
     * time is still ahead.
     */
    private int mainStatus = -1;
    /**
     * -1 until the first LiveDetailMessage, then 0, so setData ignores every later message.
     */
    private int dataState = -1;

    /**
     * Only prepares the wake lock here; it is acquired later, when playback starts.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启屏幕常亮
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held.
        // ON_AFTER_RELEASE restarts the screen timeout on release, so the screen does not go dark
        // at once.
        wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "LivingListItemActivity");

    }

    /**
     * 读取传入的参数
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // seeLiving must be present, because initView and initPagers use it without a check. A
        // missing newsid reads as 0, and a missing liveType reads as -1 until setData replaces it.
        args = savedInstanceState;
        seeLiving = (SeeLiving) savedInstanceState.getSerializable("seeLiving");
        fullNodeName = savedInstanceState.getString("fullNodeName", "");
        liveType = savedInstanceState.getInt("liveType", -1);
        newsId4 = savedInstanceState.getInt("newsid");
        titleImageUrl = savedInstanceState.getString("titleImageUrl");
    }

    private int newsId4;

    /**
     * Needs setupContent to have run first, since it reads seeLiving and args. showLayoutState(0)
     * runs before any response arrives, so livingResponse is still null and the header image is
     * requested with whatever bannerUrl holds at that point.
     */
    @Override
    protected void initView() {
        commentPresenter = new CommentSubmitPresenter(this, readerApp);
        liveTitle.setText(seeLiving.title);
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerImage = (ImageView) findViewById(R.id.header_image);

        liveAbstract = (TextView) findViewById(R.id.live_pic_abstract);

        headerTitle.setText(seeLiving.title);

        initPagers();

        // Comment availability comes from the site config. auditType "2" hides the comment entry
        // but keeps its space (INVISIBLE), any other non-blank value shows it, and a blank or
        // missing type leaves the layout's own visibility.
        if (readerApp.siteConfig != null) {
            ConfigResponse.Discuss discuss = readerApp.siteConfig.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }
        if (!StringUtils.isBlank(auditType)) {
            if (auditType.equals("2")) {
                seeListItemDetailComment.setVisibility(View.INVISIBLE);
            } else {
                seeListItemDetailComment.setVisibility(View.VISIBLE);
            }
        }

        showLayoutState(0);
        // The presenter is bound to this item's fileId and attached here. loadCounts and the
        // collect click both use it, so they depend on initView having finished.
        presenter = new CollectPresenter(-1, Integer.valueOf(seeLiving.fileId), false, false);
        presenter.attachView(this);
    }

    /**
     * The common part runs for every type: it saves the video area's layout params, hides the
     * normal header and shows the video area. Type 1 then sets up the player, 0 shows the banner
     * picture, and 2 shows the start-time notice and starts the countdown; any other value stops
     * after the common part. It is called again from setData, applyLiveStatus and applyLineCount,
     * so each call re-applies visibilities rather than toggling them.
     */
    @SuppressLint("HandlerLeak")
    private void showLayoutState(final int type) {
        videoLayoutParams = videoLayout.getLayoutParams();
        findViewById(R.id.normal_live_header).setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        switch (type) {

            //视频直播
            case 1:
                initPlayer();
                // The line buttons are only forced visible when there is more than one video; with
                // one or none they keep the visibility they already had.
                if (videos.size() > 1) {
                    lineOne.setVisibility(View.VISIBLE);
                    lineTwo.setVisibility(View.VISIBLE);
                    lineThree.setVisibility(View.VISIBLE);
                    lineFour.setVisibility(View.VISIBLE);
                    liveTitle.setVisibility(View.VISIBLE);
                }
                break;
            //图文直播
            case 0:
                if (livingResponse != null) {
                    // Without a response, the banner URL keeps its previous value.
                    bannerUrl = livingResponse.getMain().getConfig().getAppBannerUrl();
                }
                hideLiveViews();
                picAbsLayout.setVisibility(View.VISIBLE);
                liveTitle.setVisibility(View.VISIBLE);
                Glide.with(this).load(bannerUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(headerImage);
                break;
            //直播预告
            case 2:
                hideLiveViews();
                picAbsLayout.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
                liveTitle.setVisibility(View.VISIBLE);

                // The highlighted span starts after the six-character prefix and ends two
                // characters before the end, so it covers exactly the formatted time. With a
                // 19-character time the text is 27 characters long and the span is [6, 25).
                String str = "本次直播将于" + DateUtils.formatDate(livingResponse.getMain().getStartTime(), "yyyy-MM-dd HH:mm:ss") + "开始";
                SpannableString span2 = new SpannableString(str);
                span2.setSpan(new TextAppearanceSpan(this, R.style.live_notice_time_text), 6, str.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeTime.setText(span2, TextView.BufferType.SPANNABLE);
                // Formatting and then parsing with the same pattern yields a Date at one-second
                // precision; the timer thread compares against this field.
                startTime = DateUtils.parseDate(DateUtils.formatDate(livingResponse.getMain().getStartTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                // If the start time has already passed, the preview switches to live at once.
                // Otherwise a main-thread handler and a polling thread are set up; each call that
                // reaches this else branch replaces handler and starts another thread.
                if (startTime.before(new Date()) && !liveStarted) {
                    onLiveStart();
                } else {
                    // A Handler built without a Looper argument uses the current thread's Looper.
                    // This code runs on the main thread, so onLiveStart is executed there.
                    handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                onLiveStart();
                            }
                        }
                    };
                    Thread timerThread = new Thread(new LivingTimerTask());
                    timerThread.start();
                }

                break;
        }

    }


    private String bannerUrl;

    /**
     * Polling loop for the upcoming-live notice. Every 2 seconds it compares startTime with the
     * clock and posts what=1 while liveStarted is false. It ends once the live has started or the
     * screen is closing. Exceptions are logged and the loop keeps going.
     */
    class LivingTimerTask implements Runnable {

        @Override
        public void run() {
            // isFinishing is checked on each pass, so the thread ends within about one two-second
            // sleep after the activity starts finishing.
            while (!liveStarted && !isFinishing()) {
                try {
                    Thread.sleep(2000L); // 休眠2s
                    // 如果开始时间小于当前时间,说明直播开始
                    if (startTime.before(new Date()) && !liveStarted) {
                        Message message = new Message();
                        message.what = 1;
                        // The message is only a signal; handleMessage looks at what == 1 and
                        // nothing else.
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("thread error...");

                }
            }
        }
    }


    /**
     * 直播开始
     */
    private void onLiveStart() {
        // Marks the start so the timer loop stops, hides the preview picture and notice, then
        // hands over to applyLiveStatus. That call recomputes currentStatus from the selected
        // line, so the "1" set here only lasts until then. livingResponse must be non-null, and
        // the preview path reads it before reaching this point.
        liveStarted = true;
        currentStatus = "1";
        picAbsLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        if (videos.size() > 1) {
            lineOne.setVisibility(View.VISIBLE);
            lineTwo.setVisibility(View.VISIBLE);
            lineThree.setVisibility(View.VISIBLE);
            lineFour.setVisibility(View.VISIBLE);
            liveTitle.setVisibility(View.VISIBLE);
        }
        applyLiveStatus(livingResponse);

    }

    /**
     * Counts are only requested when ReaderApplication.isUpgraded is set, and the item is
     * identified by its article id, not its file id.
     */
    private void loadCounts() {
        if (ReaderApplication.isUpgraded) {
            if (null != account) {
                account = loadAccount();
                userId = account.getMember().getUid();
            }
            presenter.getCounts(this.readerApp.serverAddress, userId, Integer.valueOf(seeLiving.articleId), ReaderApplication.siteId, "0");

        }
    }

    /**
     * Hides every player control, the line bar and the player itself, for the picture and preview
     * layouts.
     */
    private void hideLiveViews() {
        playCtrlLayout.setVisibility(View.GONE);
        start_layout_xz.setVisibility(View.GONE);
        lineLayout.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        switchBtn.setVisibility(View.GONE);
        switchmodeBtn.setVisibility(View.GONE);
        liveStatus.setVisibility(View.GONE);
    }

    /**
     * The EventBus registration made here is matched by the unregister in onDestroy; setData
     * receives no response before this call.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        continuePlay = readerApp.appInitializer.continueFlag;
    }


    /**
     * The detail fragment gets a fresh bundle holding the item and newsId4, while the comment
     * fragment reuses args. Example: the launch newsid in args is overwritten with
     * seeLiving.fileId, so the comment fragment reads the file id under "newsid" while the detail
     * fragment reads newsId4.
     */
    private void initPagers() {
        fragments = new ArrayList<>();
        detailFragment = new DetailLivingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putInt("newsid", newsId4);
        detailFragment.setArguments(bundle);

        commentFragment = new LiveCommentListFragment();
        args.putBoolean("showSubmitFrame", true);// 是否显示输入框
        args.putBoolean("canReply", false);// 是否可以回复
        args.putInt("newsid", Integer.valueOf(seeLiving.fileId));
        args.putInt("source", 1);
        args.putString("sourceType", "1");
        args.putInt("type", 0);
        commentFragment.setArguments(args);


        fragments.add(detailFragment);
        fragments.add(commentFragment);

        // The adapter reads from fragments, so the list must be filled before setAdapter is
        // called.
        pagerAdapter = new LivingPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        initTabIndicator();
    }

    /**
     * Builds the tab bar from tabTitles. Each title tap moves the pager, and the indicator is a
     * fixed-width line. TypedValue converts dp using the display density, so at a density of 3.0
     * the line is 105 by 6 pixels.
     */
    private void initTabIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {

                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(getResources().getColor(R.color.text_color_333));
                titleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                titleView.setText(tabTitles[position]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(LivingListItemDetailActivity.this, R.color._cd2026));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()));
                indicator.setLineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind passes the pager's scroll and selection events to the indicator, so
        // the two stay in step when the user swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    /**
     * Records which comment is being replied to and opens the input sheet in reply mode. It passes
     * true to initBottomSheet, where the comment button passes false for a new comment.
     */
    @Override
    public void onReplyComment(int replyParentId) {
        this.replyParentId = replyParentId;
        isReply = true;
        initBottomSheet(true);
        commentBottomSheet.showSheet();
    }


    /**
     * A single dispatcher keyed on view id, for the annotated ids plus goOnPlay and the player
     * views that bindPlayerListeners registers. The play, start, close, reopen and line branches
     * keep the playBtn and start_layout_xz icons, the playing flag and the wake lock in step.
     */
    @Override
    @OnClick({R.id.see_list_item_detail_btn_living, R.id.see_list_item_detail_btn_discussing,
            R.id.see_list_item_detail_share, R.id.see_list_item_detail_back,
            R.id.see_list_item_detail_comment, R.id.img_btn_detail_collect,
            R.id.img_btn_detail_collect_cancle, R.id.switch_mode_btn,
            R.id.player_button_play, R.id.start_layout_xz, R.id.player_icon_close_bottom, R.id.palyer_switchmode_button,
            R.id.player_button_fullScreen, R.id.is_play_layout, R.id.video_layout, R.id.line_one, R.id.line_two, R.id.line_three, R.id.line_four})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.PLVideoView:
                if (liveType == 1) {
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.see_list_item_detail_back:
                finish();
                break;
            case R.id.see_list_item_detail_share:

                share();

                break;
            // If the site allows anonymous comments, the sheet opens without a login check.
            // Otherwise a loaded account is required, and without one the user is sent to the
            // login screen instead.
            case R.id.see_list_item_detail_comment:

                account = loadAccount();
                if (showAnonymous) {
                    initBottomSheet(false);
                    commentBottomSheet.showSheet();
                } else {
                    if (account != null) {
                        initBottomSheet(false);
                        commentBottomSheet.showSheet();
                    } else {
                        ToastUtil.showToast(activity, "请先登录");
                        startActivity(new Intent(activity,  NewLoginActivity2.class));
                        break;
                    }
                }
                break;
            case R.id.img_btn_detail_collect:
            case R.id.img_btn_detail_collect_cancle:
                // Collect only runs when ReaderApplication.isUpgraded is set. Otherwise the player
                // is paused (except for picture lives) and the login screen opens. The request
                // carries favoriteState, and the item is identified by its article id.
                if (ReaderApplication.isUpgraded) {
                    if (!collecting) {
                        if (null != account) {
                            account = loadAccount();
                            userId = account.getMember().getUid();
                        }
                        collecting = true;
                        // The image sent with the favorite is titleImageUrl when it is set, else
                        // the empty string.
                        String imgUrl = "";
                        try {
                            if (StringUtils.isBlank(titleImageUrl)) {
                                livingResponse.getMain().getConfig();
                            } else {
                                imgUrl = titleImageUrl;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        presenter.collect(this.readerApp.serverAddress, userId, ReaderApplication.siteId, "0", Integer.valueOf(seeLiving.articleId), this.favoriteState, imgUrl);
                    } else {
                        ToastUtil.showToast(activity, "正在处理请稍后");
                    }
                } else {
                    try {
                        if (liveType != 0) {
                            MyVideoLayout.pausePlay();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(activity, NewLoginActivity2.class));
                }
                break;
            case R.id.switch_mode_btn:
                toggleScreenMode();
                break;
            // A currentState of 3 is the only state that pauses; any other state resumes. This
            // button also sets paused, which onResume checks before resuming the player; the
            // start-overlay branch below does not set it.
            case R.id.player_button_play:
                if (mVideoView.currentState == 3) {
                    playBtn.setImageResource(R.drawable.ic_media_play);
                    start_layout_xz.setImageResource(R.drawable.ic_media_play);
                    MyVideoLayout.pausePlay();
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    paused = true;
                    playing = false;

                } else {

                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    start_layout_xz.setImageResource(R.drawable.ic_media_pause);
                    MyVideoLayout.resumePlay();
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    start_layout_xz.setVisibility(View.GONE);
                    paused = false;
                    playing = true;
                }
                break;
            case R.id.start_layout_xz:
                if (mVideoView.currentState == 3) {
                    playBtn.setImageResource(R.drawable.ic_media_play);
                    start_layout_xz.setImageResource(R.drawable.ic_media_play);
                    MyVideoLayout.pausePlay();
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    playing = false;
                } else {
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    start_layout_xz.setImageResource(R.drawable.ic_media_pause);
                    MyVideoLayout.resumePlay();
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    start_layout_xz.setVisibility(View.GONE);
                    playing = true;
                }
                break;
            // Stops playback, leaves full screen, hides the player and shows the reopen button.
            // The stream URL stays in liveUrl for the reopen branch.
            case R.id.player_icon_close_bottom:
                MyVideoLayout.pausePlay();
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                if (fullScreen) {
                    exitFullScreen();
                }
                switchmodeBtn.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                playCtrlLayout.setVisibility(View.GONE);
                break;
            // Reopening first restores the normal height if the video-only strip was active, then
            // reloads liveUrl from scratch instead of resuming.
            case R.id.palyer_switchmode_button:
                if (screenMode == 1) {
                    applyScreenMode(0);
                }
                switchmodeBtn.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playCtrlLayout.setVisibility(View.VISIBLE);
                playBtn.setImageResource(R.drawable.ic_media_pause);
                start_layout_xz.setImageResource(R.drawable.ic_media_pause);

                mVideoView.setVideoUrl(liveUrl, "", 0);
                mVideoView.startPlay();
                playing = true;

                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                break;

            case R.id.player_button_fullScreen:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            // Does nothing when currentState is 3. Otherwise it records that the user chose to
            // keep playing and re-runs the full status, line and info refresh.
            case R.id.btn_is_play:
                if (mVideoView.currentState == 3) {
                    return;
                }
                continuePlay = true;
                refreshLive();
                break;
            // A line tap needs a video at that index and a visible button. liveUrl and lineType
            // are assigned before the blank-URL check, while lineIndex, the refresh and the
            // highlight change only for a non-blank URL. Example: with two videos, a tap on line
            // three does nothing.
            case R.id.line_one:
                if (videos.size() >= 1 && lineOne.getVisibility() == View.VISIBLE) {
                    liveUrl = videos.get(0).getAppLiveUrl();
                    lineType = videos.get(0).getType();
                    if (mVideoView != null && !StringUtils.isBlank(liveUrl)) {
                        lineIndex = 1;
                        refreshLive();
                        lineOne.setTextColor(getResources().getColor(R.color.theme_color));
                        lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                        lineTwo.setTextColor(getResources().getColor(R.color.white));
                        lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineThree.setTextColor(getResources().getColor(R.color.white));
                        lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineFour.setTextColor(getResources().getColor(R.color.white));
                        lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                    }
                }
                break;
            case R.id.line_two:

                if (videos.size() >= 2 && lineTwo.getVisibility() == View.VISIBLE) {
                    liveUrl = videos.get(1).getAppLiveUrl();
                    lineType = videos.get(1).getType();
                    if (mVideoView != null && !StringUtils.isBlank(liveUrl)) {
                        lineIndex = 2;
                        refreshLive();
                        lineTwo.setTextColor(getResources().getColor(R.color.theme_color));
                        lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                        lineOne.setTextColor(getResources().getColor(R.color.white));
                        lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineThree.setTextColor(getResources().getColor(R.color.white));
                        lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineFour.setTextColor(getResources().getColor(R.color.white));
                        lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                    }
                }
                break;
            case R.id.line_three:
                if (videos.size() >= 3 && lineThree.getVisibility() == View.VISIBLE) {
                    liveUrl = videos.get(2).getAppLiveUrl();
                    lineType = videos.get(2).getType();
                    if (mVideoView != null && !StringUtils.isBlank(liveUrl)) {
                        lineIndex = 3;
                        refreshLive();
                        lineThree.setTextColor(getResources().getColor(R.color.theme_color));
                        lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                        lineOne.setTextColor(getResources().getColor(R.color.white));
                        lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineTwo.setTextColor(getResources().getColor(R.color.white));
                        lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineFour.setTextColor(getResources().getColor(R.color.white));
                        lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                    }
                }
                break;
            case R.id.line_four:
                if (videos.size() >= 4 && lineFour.getVisibility() == View.VISIBLE) {
                    liveUrl = videos.get(3).getAppLiveUrl();
                    lineType = videos.get(3).getType();
                    if (mVideoView != null && !StringUtils.isBlank(liveUrl)) {
                        lineIndex = 4;
                        refreshLive();
                        lineFour.setTextColor(getResources().getColor(R.color.theme_color));
                        lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);
                        lineOne.setTextColor(getResources().getColor(R.color.white));
                        lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineTwo.setTextColor(getResources().getColor(R.color.white));
                        lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                        lineThree.setTextColor(getResources().getColor(R.color.white));
                        lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                    }
                }
                break;
        }
    }

    /**
     * Switching mode always stops playback and hides the player, leaving the reopen button, so the
     * user must tap it to play again at the new height.
     */
    private void toggleScreenMode() {
        // 停止播放视频
        MyVideoLayout.pausePlay();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (fullScreen) {
            exitFullScreen();
        }
        switchmodeBtn.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        playCtrlLayout.setVisibility(View.GONE);

        if (screenMode == 0) {
            applyScreenMode(1);
        } else {
            applyScreenMode(0);
        }
    }

    /**
     * The height follows the screen width in pixels. Example: on a 1080-pixel-wide screen, mode 0
     * gives 1080 * 9 / 16 = 607 after truncation and mode 1 gives 1080 * 0.2625 = 283. Any other
     * mode leaves ratio at 0, collapsing the area to height 0 without changing this.screenMode.
     */
    private void applyScreenMode(int screenMode) {
        double ratio = 0;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽度
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth(); // 屏幕宽度（像素）
        switch (screenMode) {
            case 0://正常模式 有线路选择
                this.screenMode = 0;
                ratio = 9 / 16.0;
                lineLayout.setVisibility(View.VISIBLE);
                liveTakeNum.setVisibility(View.VISIBLE);
                updateSwitchIcon(false);
                break;
            case 1://仅视频模式 无线路选择
                this.screenMode = 1;
                ratio = 0.2625;
                lineLayout.setVisibility(View.GONE);
                updateSwitchIcon(true);
                break;
        }
        videoLayoutParams.height = (int) (screenWidth * ratio);
        videoLayout.setLayoutParams(videoLayoutParams);
    }

    /**
     * 切换模式图标
     */
    private void updateSwitchIcon(boolean changeScreen) {
        // true shows the down icon for the video-only strip; false shows the up icon for normal
        // mode.
        if (changeScreen) {
            switchBtn.setImageResource(R.drawable.down_btn);
        } else {
            switchBtn.setImageResource(R.drawable.up_btn);
        }
    }

    /**
     * Sharing goes through commitComment with null content.
     */
    public void share() {
        commitComment(null);
    }

    /**
     * Records the share in both statistics trackers, then builds the share payload from seeLiving.
     * attachmentUrl, shareContent and shareLink are fields, so if seeLiving has no attachments or
     * no shareUrl, the values from an earlier share are sent again.
     */
    public void commitComment(String content) {
        ArticleClickStat.getInstance(readerApp).recordShare(seeLiving.fileId + "", fullNodeName);
        EventTracker.getInstance(readerApp).trackShare(seeLiving.articleId + "", fullNodeName);

        if (seeLiving != null) {
            if (seeLiving != null && seeLiving.attachments != null && seeLiving.attachments.size() > 0) {
                attachmentUrl = seeLiving.attachments.get(0).url;
            }

            if ((seeLiving != null && seeLiving.shareUrl != null)) {
                shareContent = seeLiving.content;
                if (!StringUtils.isBlank(seeLiving.shareUrl)) {
                    // The app-wide share URL gets the query type=detailLive, with fileId set to
                    // the article id, colID to the column id and linkID to the file id. A blank
                    // shareUrl leaves the previous app-wide value in place.
                    ReaderApplication.getInstance().shareUrl = seeLiving.shareUrl + "?type=detailLive&fileId=" + seeLiving.articleId + "&colID=" + seeLiving.columnId + "&linkID=" + seeLiving.fileId;
                }
                shareLink = readerApp.baigeUrl + "/" + newsId4 + "/" + seeLiving.fileId + "?site" + ReaderApplication.siteId;
            }
            ShareManager.getInstance(activity).share(seeLiving.title, shareContent, "", attachmentUrl, shareLink, content);
        }
    }

    /**
     * 当前线路的直播状态
     */
    public String getCurrentStatus2() {
        // Falls back to "0" when lineIndex points past the list. Example: before any response
        // videos is empty, position 0 is not below size 0, so "0" is returned.
        String currentStatus = "0";
        int position = lineIndex - 1;
        if (videos.size() >= 0 && position < videos.size()) {
            currentStatus = videos.get(position).getCurrentStatus();
        }
        return currentStatus;
    }

    /**
     * 获取当前线路播放地址
     */
    public String getCurrentLiveUrl() {
        // Uses the same bounds rule as getCurrentStatus2, but returns null when there is no video
        // at the selected index.
        String url = null;
        int position = lineIndex - 1;
        if (videos.size() >= 0 && position < videos.size()) {
            url = videos.get(position).getAppLiveUrl();
        }
        return url;
    }

    /**
     * On a left fling, closes the screen only in portrait and on the first tab, returning true to
     * consume the gesture. On the comment tab or in landscape it returns false.
     */
    @Override
    public boolean onFlingToLeft(float flingVelocity, float screenWitdh) {
        Log.d("flingToLeft", "= " + mViewPager.getCurrentItem());
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && mViewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the normal height, attaches the player and click listeners, then lets resumePlayback
     * decide whether to start. It runs on every showLayoutState(1) call.
     */
    private void initPlayer() {
        setDefaultScreen();
        bindPlayerListeners();
        resumePlayback();
    }

    private void setDefaultScreen() {
        applyScreenMode(0);
    }

    /**
     * setOnClickListener(this) replaces the debounced listeners installed when the views were
     * bound, so these controls still reach onClick but without debouncing. Each call builds new
     * listener objects that replace the earlier ones.
     */
    private void bindPlayerListeners() {
        playerClickListener = new LivingListItemDetailActivity.PlayerClickListener();

        livingStateListener = new MyVideoLayout.LivingStateListener() {
            @Override
            public void onPlaying() {
                playBtn.setImageResource(R.drawable.ic_media_pause);
                start_layout_xz.setImageResource(R.drawable.ic_media_pause);
            }

            @Override
            public void onReady() {
                // Once the player reports it is ready, playback starts at once and the wake lock
                // is taken.
                mVideoView.startPlay();
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            }

            // An error only shows a toast; the state flags and the wake lock are left as they are.
            @Override
            public void onPlayError() {
                ToastUtil.updateToast(activity, "视频暂时无法播放");
            }
        };
        mVideoView.setLivingStateListener(livingStateListener);
        MyVideoLayout.setVideoImageDisplayType(2);
        hideControlListener = new MyVideoLayout.OnHideControlListener() {
            @Override
            public void onToggleControl() {
                // Toggles the control bar, then sets the start button to match the bar's new
                // visibility, so the two appear and disappear together.
                playCtrlLayout.setVisibility(playCtrlLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                start_layout_xz.setVisibility(playCtrlLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        };
        mVideoView.setOnHideControlListener(hideControlListener);
        playBtn.setOnClickListener(this);
        start_layout_xz.setOnClickListener(this);
        fullScreenBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        switchmodeBtn.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        goOnPlay.setOnClickListener(this);
    }


    /**
     * Without continuePlay, only the prompt is shown. With it, the player starts only when
     * currentStatus is "1". When setData reaches here before refreshLive, that value is still the
     * one stored earlier, and showStatusText may start the player afterwards.
     */
    private void resumePlayback() {
        Log.e("LivingListItemActivity", "isWifi: liveUrl = " + liveUrl);
        if (continuePlay) {
            isContinuePlayLayout.setVisibility(View.GONE);
            if (mVideoView != null && "1".equals(currentStatus)) {
                mVideoView.startPlay();
                playing = true;
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                if (playBtn != null) {
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    start_layout_xz.setImageResource(R.drawable.ic_media_pause);
                }
            }
        } else {
            isContinuePlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full screen pairs these with the layout change: landscape on enter, portrait on exit.
     */
    private void setPortraitOrientation() {
        ((Activity) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setLandscapeOrientation() {
        ((Activity) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Makes the video area fill its parent and forces landscape; the normal params stay saved in
     * videoLayoutParams for exitFullScreen.
     */
    public void enterFullScreen() {
        videoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLandscapeOrientation();
        fullScreen = true;
    }

    /**
     * Restores the saved params and forces portrait, whatever the orientation was before full
     * screen.
     */
    public void exitFullScreen() {
        videoLayout.setLayoutParams(videoLayoutParams);
        setPortraitOrientation();
        fullScreen = false;
    }

    /**
     * The player is always told about the back press. In full screen, back only leaves full
     * screen; otherwise the screen closes normally.
     */
    @Override
    public void onBackPressed() {
        if (mVideoView != null) {
            MyVideoLayout.onBackPress();
        }
        if (fullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases a wake lock that is still held and drops the EventBus registration made in
     * initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null && wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        EventBus.getDefault().unregister(this);

    }

    /**
     * Set only by the play button's branch in onClick; while it is true, onResume does not resume
     * the player.
     */
    private boolean paused = false;

    /**
     * Records that onPause dropped the wake lock, so that onResume takes it again only in that
     * case. Example: while playing, pause releases it and sets true, and resume acquires it and
     * resets false. If nothing was held at pause, resume takes nothing.
     */
    private boolean wakeLockReleasedOnPause = false;

    /**
     * Pausing the screen releases the wake lock, shows the play icons and lets the player pause
     * itself; the playing flag is left unchanged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLockReleasedOnPause = true;
        }
        if (mVideoView != null) {
            if (playBtn != null) {
                playBtn.setImageResource(R.drawable.ic_media_play);
                start_layout_xz.setImageResource(R.drawable.ic_media_play);
            }
            MyVideoLayout.onActivityPause();
        }

    }

    /**
     * On return, always leaves full screen first, then resumes the player unless the user paused
     * it with the play button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            if (fullScreen) {
                exitFullScreen();
            }
            if (!paused) {
                mVideoView.onActivityResume();
            }
        }
        if (wakeLockReleasedOnPause) {
            wakeLockReleasedOnPause = false;
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }
    }


    /**
     * Accepts only the first live response; dataState blocks every later one. The video list is
     * read through getMain().getConfig(), so the response must contain both. The layout is picked
     * from main's type, and auto-play happens only while playing is true and shouldAutoPlay
     * agrees.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(LiveDetailMessage event) {
        if (dataState == 0) {
            return;
        }
        dataState = 0;
        if (event != null) {
            livingResponse = event.livingResponse;
            videos = livingResponse.getMain().getConfig().getVideos();
            if (videos != null && videos.size() > 0) {
                // The first video's type becomes the default line type, matching lineIndex 1.
                lineType = videos.get(0).getType();
            }

            if (event.livingResponse != null) {
                if (event.livingResponse.getMain() != null) {
                    LivingResponse.MainEntity main = event.livingResponse.getMain();
                    if (null != main) {
                        liveType = main.getType();
                        showLayoutState(liveType);
                        mainStatus = main.getStatus();
                    }
                }
            }
            if (playing && shouldAutoPlay()) {
                refreshLive();
            }
        }
    }


    /**
     * Starts empty so that size checks in the click handlers and status getters work before any
     * response; setData replaces it with the response's list.
     */
    private List<LivingResponse.VideoEntity> videos = new ArrayList<>();


    /**
     * The order matters. applyLiveStatus sets currentStatus, liveUrl and the player state;
     * applyLineCount then re-applies the layout for the number of lines; applyLiveInfo fills the
     * texts and requests counts. All three read livingResponse, which must be set.
     */
    private void refreshLive() {
        applyLiveStatus(livingResponse);
        applyLineCount(livingResponse);
        applyLiveInfo(livingResponse);
    }

    /**
     * 播放机制，导播中或者直播信息发生变化时
     */
    private boolean shouldAutoPlay() {
        // True when the event is on air by status or by start time, or when the selected line's
        // stream status differs from the stored currentStatus.
        return isLiveOnAir() || isStatusChanged();
    }

    private boolean isLiveOnAir() {
        int liveStatus = livingResponse.getMain().getStatus();
        Log.i("LivingListItemActivity", "稿件状态：" + liveStatus);
        // A main status of 0 and a passed start time both count as on air.
        return liveStatus == 0 || isStartTimeReached();
    }

    /**
     * Uses a strict after, so a start time equal to now does not count as reached; a start time
     * that fails to parse gives false.
     */
    private boolean isStartTimeReached() {
        boolean reached = false;
        try {
            String liveStartTime = livingResponse.getMain().getStartTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startTime = sdf.parse(liveStartTime);
            Date currentTime = new Date();
            reached = currentTime.after(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reached;
    }

    /**
     * Example: a stored "0" with the line now reporting "1" gives true. Any exception while
     * reading gives false.
     */
    private boolean isStatusChanged() {
        boolean changed = false;
        try {
            String currentStatus = getCurrentStatus2();
            Log.i("LivingListItemActivity", "当前流状态：" + currentStatus);
            changed = !this.currentStatus.equals(currentStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changed;
    }

    /**
     * 根据直播状态更新播放
     */
    private void applyLiveStatus(LivingResponse livingResponse) {
        // Stores the main status plus the selected line's status and URL, and loads that URL into
        // the player. The first branch covers events not marked 1 whose start time is still ahead:
        // status 2 leads to replay or the ended text, and status 0 to the preview layout. In every
        // other case (status 1, or a passed start time) the line plays when its type is 1 or its
        // stream status is "1"; otherwise the temporarily-away text is shown.
        mainStatus = livingResponse.getMain().getStatus();
        currentStatus = getCurrentStatus2();

        liveUrl = getCurrentLiveUrl();
        mVideoView.setVideoUrl(liveUrl, "", 0);
        if (mainStatus != 1 && !DateUtils.parseDate(livingResponse.getMain().getStartTime(), "yyyy-MM-dd HH:mm:ss").before(new Date())) {
            if (mainStatus == 2) {

                // Needs a video at lineIndex - 1. An empty replay URL shows the ended message;
                // otherwise the replay URL replaces liveUrl.
                if (TextUtils.isEmpty(videos.get(lineIndex - 1).getAppPlaybackUrl())) {
                    showStatusText(15);
                } else {
                    liveUrl = videos.get(lineIndex - 1).getAppPlaybackUrl();
                    // Replay only starts when continuePlay is set; without it, nothing further is
                    // shown.
                    if (continuePlay) {

                        mVideoView.setVideoUrl(liveUrl, "", 0);
                        if (wakeLock != null && !wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                        showStatusText(16);
                    }
                }
            } else if (mainStatus == 0) {

                showLayoutState(2);
            }
        } else {
            if (lineType == 1) {
                showStatusText(12);
            } else {
                if (!TextUtils.isEmpty(currentStatus) && currentStatus.equals("1")) {
                    showStatusText(12);
                } else {
                    showStatusText(13);
                }
            }
        }
    }


    /**
     * 多线路设置
     */
    private void applyLineCount(LivingResponse livingResponse) {
        // Resets liveUrl to the selected line's live URL, so after refreshLive a replay URL stored
        // by applyLiveStatus is replaced here, although the player already received it. The layout
        // is then re-applied by line count. Example: three lines enter at case 3 and run into case
        // 4, so showLayoutState(1) runs twice. Five or more lines match no case and leave the
        // layout as it was.
        if (null != livingResponse) {
            if (videos != null && videos.size() > 0) {
                liveUrl = videos.get(lineIndex - 1).getAppLiveUrl();
            }
            // 2、3 条线路时没有 break，依次贯穿执行
            switch (videos.size()) {
                case 0:
                    showLayoutState(0);
                    break;
                case 1:
                    showLayoutState(1);
                    break;
                case 2:
                    showLayoutState(1);
                case 3:
                    showLayoutState(1);
                case 4:
                    showLayoutState(1);
                    break;
            }
        }
    }


    /**
     * 显示直播信息
     */
    private void applyLiveInfo(LivingResponse livingResponse) {
        // A blank content hides the abstract text. The title is replaced with the response's
        // title, and counts are requested.
        if (StringUtils.isBlank(livingResponse.getMain().getContent())) {
            liveAbstract.setVisibility(View.GONE);
        } else {
            liveAbstract.setVisibility(View.VISIBLE);
            liveAbstract.setText(livingResponse.getMain().getContent());
        }

        liveTitle.setText(livingResponse.getMain().getTitle());
        loadCounts();
    }


    /**
     * Shows the status label, then acts by code. 11 sets a start-time text. 12 and 16 hide the
     * label and start the player unless currentState is already 3, and 16 also shows the replay
     * tag. 13 to 15 pause, release the wake lock and hide the player with a message. Codes 12 and
     * 16 leave text null, which TextView shows as empty. For picture lives (liveType 0) the label
     * is hidden at the end whatever the code.
     */
    private void showStatusText(int statusCode) {
        liveStatus.setVisibility(View.VISIBLE);

        String text = null;
        switch (statusCode) {
            case 11:

                text = "直播将于" + livingResponse.getMain().getStartTime() + "开始";
                break;
            case 12:
                progressBar.setVisibility(View.GONE);
                liveStatus.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                if (mVideoView.currentState == 3) {
                    break;
                }
                mVideoView.setVideoUrl(liveUrl, "", 0);
                mVideoView.startPlay();
                playing = true;
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                playBtn.setImageResource(R.drawable.ic_media_pause);
                start_layout_xz.setImageResource(R.drawable.ic_media_pause);
                break;
            case 13:
                progressBar.setVisibility(View.GONE);
                MyVideoLayout.pausePlay();
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                mVideoView.setVisibility(View.GONE);
                text = "直播员暂时离开";
                break;
            case 14:
                MyVideoLayout.pausePlay();
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }

                mVideoView.setVisibility(View.GONE);
                text = "建议切换到线路继续观看直播";
                break;
            case 15:
                progressBar.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                text = "直播已结束，稍后回来看精彩回放";
                MyVideoLayout.pausePlay();
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }

                break;
            //回放
            case 16:
                liveStatus.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playback_tag.setVisibility(View.VISIBLE);
                if (mVideoView.currentState == 3) {
                    break;
                }

                mVideoView.setVideoUrl(liveUrl, "", 0);
                mVideoView.startPlay();
                playing = true;
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                playBtn.setImageResource(R.drawable.ic_media_pause);
                start_layout_xz.setImageResource(R.drawable.ic_media_pause);

                break;
        }

        liveStatus.setText(text);
        if (liveType == 0) {
            liveStatus.setVisibility(View.GONE);
        }

    }


    /**
     * 注册EventBus 处理传递过去的数据,目前无用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(EventMessage.CountsMessage countsMessage) {
        if (null != countsMessage) {
            CountsBean bean = countsMessage.countsBean;
        }
    }

    /**
     * Both buttons stop taking clicks while a request runs; setCollected turns them back on.
     */
    @Override
    public void onCollectStart() {
        this.collectBtn.setClickable(false);
        this.collectCancleBtn.setClickable(false);
    }

    /**
     * Sets the favorite state from the presenter's answer, showing the cancel button when the item
     * is favorited and the collect button otherwise.
     */
    @Override
    public void setCollected(boolean entity) {
        this.collectBtn.setClickable(true);
        this.collectCancleBtn.setClickable(true);
        if (entity) {
            this.favorited = true;
            this.favoriteState = 1;
            this.collectBtn.setVisibility(View.GONE);
            this.collectCancleBtn.setVisibility(View.VISIBLE);
        } else {
            this.favorited = false;
            this.favoriteState = 0;
            this.collectBtn.setVisibility(View.VISIBLE);
            this.collectCancleBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact string "true" counts as success. On success the state flips from its previous
     * value, so a favorited item is removed and an unfavorited one is added. collecting is cleared
     * on every outcome.
     */
    @Override
    public void onCollectResult(String entity) {
        if (StringUtils.isBlank(entity) || !"true".equals(entity)) {
            ToastUtil.showToast(activity, "收藏接口异常");
        } else {
            ArticleClickStat.getInstance(readerApp).recordCollect(seeLiving.fileId + "", fullNodeName);
            // 收藏成功
            if (this.favorited) {
                ToastUtil.showToast(activity, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                this.favorited = false;
                this.favoriteState = 0;
            } else {
                Toast.makeText(activity, R.string.favsucess, Toast.LENGTH_SHORT).show();
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                this.favorited = true;
                this.favoriteState = 1;
            }
        }
        collecting = false;
    }

    @Override
    public void onShareResult(String entity) {

    }

    @Override
    public void onCommentResult(String entity) {

    }


    /**
     * These listener callbacks are empty, so their events have no effect on this screen.
     */
    @Override
    public void onPageVisible() {

    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onEnterBackground() {

    }

    /**
     * getLayoutId must name the layout that holds every id the view binder requires, or binding
     * fails.
     */
    @Override
    protected String getTitleText() {
        return "直播";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_list_item_detail;
    }

    @Override
    protected void onDataRefresh() {

    }


    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isTransparentStatus() {
        return false;
    }


    /**
     * Handles the same player ids as onClick, with its own rules. Play and start act only when
     * currentState is 3, which leads to a pause, or 5, which leads to a resume, and ignore every
     * other state. Reopening sets the URL and the wake lock but does not call startPlay itself.
     */
    private class PlayerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.player_icon_close_bottom:
                    MyVideoLayout.pausePlay();
                    playing = false;
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }

                    if (fullScreen) {
                        exitFullScreen();
                    }
                    switchmodeBtn.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    playCtrlLayout.setVisibility(View.GONE);
                    break;

                case R.id.palyer_switchmode_button:
                    switchmodeBtn.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    playCtrlLayout.setVisibility(View.VISIBLE);
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    start_layout_xz.setImageResource(R.drawable.ic_media_pause);


                    mVideoView.setVideoUrl(liveUrl, "", 0);
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    playing = true;
                    break;
                case R.id.player_button_play:
                    Log.e("LivingListItemActivity", "onClick: play click");
                    if (mVideoView.currentState == 3) {
                        playBtn.setImageResource(R.drawable.ic_media_play);
                        start_layout_xz.setImageResource(R.drawable.ic_media_play);
                        MyVideoLayout.pausePlay();
                        if (wakeLock != null && wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        playing = false;
                    } else if (mVideoView.currentState == 5) {
                        MyVideoLayout.resumePlay();
                        playBtn.setImageResource(R.drawable.ic_media_pause);
                        start_layout_xz.setImageResource(R.drawable.ic_media_pause);
                        if (wakeLock != null && !wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                        playing = true;
                    }
                    break;
                case R.id.player_button_fullScreen:
                    if (fullScreen) {
                        exitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                    break;
                case R.id.start_layout_xz:
                    Log.e("LivingListItemActivity", "onClick: play click");
                    if (mVideoView.currentState == 3) {
                        playBtn.setImageResource(R.drawable.ic_media_play);
                        start_layout_xz.setImageResource(R.drawable.ic_media_play);
                        MyVideoLayout.pausePlay();
                        if (wakeLock != null && wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        playing = false;
                    } else if (mVideoView.currentState == 5) {
                        MyVideoLayout.resumePlay();
                        playBtn.setImageResource(R.drawable.ic_media_pause);
                        start_layout_xz.setImageResource(R.drawable.ic_media_pause);
                        if (wakeLock != null && !wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                        playing = true;
                    }
                    break;
                // Toggles the control bar between VISIBLE and GONE; a bar that is INVISIBLE is
                // left unchanged.
                case R.id.video_layout:
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Serves the prebuilt fragments. getCount is fixed at 2, so fragments must hold at least those
     * two entries, and the page titles repeat tabTitles.
     */
    private class LivingPagerAdapter extends FragmentPagerAdapter {

        public LivingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return 2;
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "即时滚动" : "聊天室";
        }
    }
}
