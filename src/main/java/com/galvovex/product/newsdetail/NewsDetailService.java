/*
 * Shows one news article in an activity nested inside an otherwise empty service. init2 reads the
 * launch extras, initData calls loadContent to start a presenter, and onDataLoaded loads a local
 * HTML template into a WebView that the activity then drives through javascript: calls. Taps
 * inside the template arrive as custom URLs in shouldOverrideUrlLoading, which sends them to the
 * praise, speech, follow, subscribe, image, video, share and related-article handlers. Collect,
 * praise, follow and subscribe requests run asynchronously, and their callbacks update both the
 * native buttons and the template. The activity starts the service in initView and stops it in
 * onDestroy; the service itself only logs start requests.
 */
package com.galvovex.product.newsdetail;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.utils.DigitalChecker;
import com.galvovex.product.helper.ArticleReadHelper;
import com.galvovex.product.common.PrefsHelper;
import com.galvovex.product.home.model.SubscribeNewsRepository;
import com.galvovex.product.home.model.SubscribeService;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.ColumnFragmentActivity3;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.bean.Topic;
import com.galvovex.product.newsdetail.model.CommentCountLoader;
import com.galvovex.product.newsdetail.data.ImageEvent;
import com.galvovex.product.newsdetail.data.PraiseStore;
import com.galvovex.product.newsdetail.focus.ColumnDetailPresenter;
import com.galvovex.product.newsdetail.focus.FocusPresenter;
import com.galvovex.product.newsdetail.presenter.CollectPresenter;
import com.galvovex.product.newsdetail.listener.CollectCallback;
import com.galvovex.product.newsdetail.listener.CollectListener;
import com.galvovex.product.newsdetail.view.CollectView;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.share.ShareManager;
import com.galvovex.product.util.ArticleClickStat;
import com.galvovex.product.util.EventTracker;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.BottomDialog;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.view.TextSizeItem;
import com.galvovex.product.view.TextSizeView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.MyAudioPlayerView;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Holds no state and refuses binding; NewsDetailActivity starts it while an article screen exists
 * and stops it when that screen is destroyed.
 */
public class NewsDetailService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // the next startService call from initView.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Returning null refuses binding; the activity uses only startService and stopService with
     * this class.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Article screen. init2 reads the extras; initView builds the WebView and its clients;
     * initData shows the spinner and calls loadContent. onDataLoaded picks and loads a template,
     * and the first page-complete progress event pushes share, praise, font and column state into
     * it. The class is also the presenter's listener and callback, which is why many overrides
     * below are driven from outside rather than from user actions.
     */
    public static class NewsDetailActivity extends CommentBaseActivity implements CollectCallback, CollectView, CollectListener {

        /**
         * Static, so every instance shares it; onDataLoaded overwrites it with the file URL of the
         * template chosen for the current article just before loading it.
         */
        private static String templateUrl = "";
        public static int defaultCount = 5;

        @Bind(R.id.content_view_audio)
        FrameLayout frame_audio;
        @Bind(R.id.view_btn_audio)
        ImageButton audioBtn;

        @Bind(R.id.newsdetail_bar)
        View bar;
        @Bind(R.id.view_btn_audio_cancle)
        ImageButton cancleAudioBtn;
        private WebView webView;

        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;

        @Bind(R.id.video_videoview)
        MyVideoPlayerView vVideoView;
        @Bind(R.id.video_audioview)
        MyAudioPlayerView vAudioView;

        private TextSizeView textSizeView;
        private Button cancelButton;
        private String tag = "NewsDetailActivity";
        private ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();

        private int columnId; // 栏目Id
        @Bind(R.id.img_btn_detail_share)
        public View shareBtn; // 分享按钮
        @Bind(R.id.img_btn_detail_collect)
        public View collectBtn; // 收藏
        @Bind(R.id.img_btn_detail_collect_cancle)
        public View collectCancleBtn; // 已收藏的按钮
        // 评论板框
        @Bind(R.id.img_btn_comment_publish)
        public View commontBtn;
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
        @Bind(R.id.collect_layout)
        View collectLayout;
        @Bind(R.id.comment_list_layout)
        LinearLayout commentListLayout;
        @Bind(R.id.tv_detailed_comment_num)
        TextView commentNumText;
        @Bind(R.id.lldetail_back)
        public LinearLayout backBtn;//back buttton
        @Bind(R.id.lldetail_more)
        LinearLayout rightMore;
        private boolean hasAudio = false;
        /**
         * Set from newsDetail.discussClosed in parseDetailFlags. It decides the comment button
         * visibility after page load and whether a left fling opens the comment list.
         */
        private boolean discussEnabled = true; // 跟帖或评论
        private boolean isPraised = false;
        /**
         * Article id from the ad article, the ask-gov bean or the news_id extra. It is the key for
         * praise storage, comment counts, collect requests, click statistics and share URLs.
         */
        private int newsId5;
        private String imageUrl;
        private boolean isPdf;
        /**
         * Count passed in with the countPraise extra; the display adds one once this device has
         * praised, without fetching a fresh count.
         */
        private int praiseCount = 0;
        /**
         * 0 for ordinary articles, 3 for PDF, 5 for ask-gov, or whatever an explicit source extra
         * says. Comment count requests and the comment and image screens receive it.
         */
        private int source = 0;
        private int pendingSource = 0;
        private String userId = "0"; // 用户信息
        /**
         * Created once in loadContent as a ColumnDetailPresenter or CollectPresenter and reused
         * when the error layout retries. Collect and collect-state requests go through it.
         */
        CollectPresenter detailPresenter;
        /**
         * Set before each collect request and cleared in onCollectResult. While set, a second tap
         * only shows a toast instead of sending an overlapping request.
         */
        private boolean collectBusy = false; //收藏正在处理
        private String title = ""; //标题
        private int collectState = 0; //1:收藏状态,0:非收藏状态
        /**
         * Kept in step with collectState. onCollectResult reads it to learn which way the toggle
         * went, and the share popup reads it to pick its icon.
         */
        private boolean isCollected = false;
        public String articleType;
        /**
         * Stays '0' unless init2 sets '3' for PDF or '5' for ask-gov; it is sent with collect and
         * collect-state requests.
         */
        private String articleTypeCode = "0"; //稿件类型
        /*关注*/
        private NewsDetailResponse newsDetail;
        private FocusData focusData = null; //作者关注数据
        /**
         * Whether the user follows the author. toggleAuthorSubscribe reads it to choose follow or
         * unfollow, and setFollowImg mirrors it into the template.
         */
        private boolean isSubAuthor = false;
        private String authorId;//作者id
        private FocusPresenter focusPresenter;
        private String authorName;//作者用户名
        /**
         * Cleared by onFollowStart and onUnfollowStart and set again by the result callbacks;
         * while false, toggleAuthorSubscribe sends no request.
         */
        private boolean focusEnabled = true;
        /*音频*/
        private SpeechSynthesizer speechSynthesizer;
        /**
         * Read by configureSpeech: with engineType2 'cloud' the cloud engine speaks with this
         * voice.
         */
        private String voiceName = "xiaoyan";
        private String engineType2 = "cloud";
        private int bufferProgress = 0;
        private int speakProgress = 0;
        /**
         * Article text split into pieces. speakIndex points at the piece being spoken, and the
         * listener's onCompleted moves on to the next one.
         */
        ArrayList<String> speechTexts;
        private boolean isSpeaking = false;
        private boolean hasAdContent;

        @Bind(R.id.news_detail_audio_title)
        TextView autioTitle;
        @Bind(R.id.news_detail_audio_cancel)
        ImageView audioCancel;
        @Bind(R.id.news_detail_audio_pause)
        ImageView audioPause;
        @Bind(R.id.news_detail_audio_resume)
        ImageView audioResume;
        @Bind(R.id.ll_detail_audio)
        RelativeLayout audioLayout;
        @Bind(R.id.news_detail_audio_content)
        TextView audioContentTitle;

        /**
         * When this is present in the extras, init2 takes the id and type from it and ignores the
         * ordinary keys.
         */
        private ConfigResponse.ArticleEntity adArticle;
        /**
         * The 'voice' preferences, from which configureSpeech reads speed, pitch, volume and
         * stream type.
         */
        private SharedPreferences voicePrefs;
        private boolean isOffline;
        private String fullNodeName;
        private PopupWindow popupWindow;
        private String auditType = "";
        private boolean showAnonymous = false;
        /**
         * Kept with windowParams so the share popup can dim the whole window to alpha 0.7 and
         * restore 1 when it is dismissed.
         */
        private Window window;
        private WindowManager.LayoutParams windowParams;
        private SharedPreferences readerPrefs;
        /**
         * Half-transparent black overlay (alpha 0x80) handed to application.enableNightMode when
         * night mode is already on at creation.
         */
        private View nightMaskView;
        private Account account;

        private boolean followBusy = false; //关注是否处理中

        private String userName;
        private Column detailColumn;

        @Bind(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;
        @Bind(R.id.layout_error)
        public LinearLayout layoutError;

        @Bind(R.id.content_init_progressbar)
        public MaterialProgressBar nfProgressBar;
        /**
         * From the scribeArticle extra. It forces articleType '102', and so wx.html, in
         * onDataLoaded, and is passed to the template through isWx.
         */
        private boolean isScribeArticle = false;
        private int speakIndex;
        /**
         * Created and acquired in every onResume, acquired again by the video branch if it is not
         * held, and released in onPause and onDestroy.
         */
        private PowerManager.WakeLock wakeLock;
        private FirebaseAnalytics firebaseAnalytics;
        /**
         * Guards the one-time setup in onProgressChanged. Nothing resets it, so later loads in the
         * same WebView (for example followed web links) do not repeat that setup.
         */
        private boolean pageLoaded = false;

        /**
         * After the base class handles a cancelled comment input, the comment list opens in browse
         * mode.
         */
        @Override
        public void onCancel() {
            super.onCancel();
            openCommentList(false);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Handles only the author page that openAuthorList starts with request code 10084, and
            // only when it returns result code 1005; its isSubAuthorInt extra carries the follow
            // state changed there.
            if (requestCode == 10084 && resultCode == 1005) {
                isSubAuthor = data.getExtras().getBoolean("isSubAuthorInt");
                // 关注结果已更改，刷新详情页的关注按钮状态
                focusData.setIsSubAuthor(isSubAuthor);
                setFollowImg(isSubAuthor);
            }
        }

        /**
         * Builds the WebView in code, wires the chrome client that runs one-time page setup and
         * the view client that dispatches every tapped link, and adds the view to mLayoutNewDetal.
         * It also prepares speech, reads the discussion config, window, account and night mode,
         * and registers with EventBus. The bottom bar starts hidden and onPageFinished shows it.
         */
        @Override
        protected void initView() {

            Log.d("loadtrace", "initView  == start " + System.currentTimeMillis());

            // Starts the companion service; onDestroy stops it with an intent built the same way.
            Intent intent = new Intent(this, NewsDetailService.class);
            startService(intent);

            // 初始化合成对象
            speechSynthesizer = SpeechSynthesizer.createSynthesizer(activity, initListener2);
            // configureSpeech reads its speed, pitch, volume and stream settings from this 'voice'
            // file.
            voicePrefs = this.getSharedPreferences("voice", MODE_PRIVATE);

            // The site's discussion config sets auditType and showAnonymous. With no config,
            // auditType stays empty (all comment buttons follow discussEnabled) and anonymous
            // commenting stays off.
            if (application.siteConfig != null) {
                ConfigResponse.Discuss discuss = application.siteConfig.getDiscuss();
                if (discuss != null) {
                    auditType = discuss.getAuditType();
                    showAnonymous = discuss.isShowAnonymous();
                }
            }

            window = getWindow();
            windowParams = window.getAttributes();
            readerPrefs = this.getSharedPreferences("readerMsg", 0);

            // Without an account or member, userId stays '0', and collect-state and follow-check
            // requests send that value.
            account = getAccount();
            if (account != null && account.getMember() != null) {
                userId = account.getMember().getUid();
                userName = account.getMember().getUsername();
            }


            nightMaskView = new View(this);
            nightMaskView.setId(R.id.view_nightmode_mask);
            nightMaskView.setBackgroundColor(0x80000000);
            // Night mode is applied here only if the application flag is already on; the share
            // popup's toggle handles later changes.
            if (application.isNightMode) {
                application.enableNightMode(this, nightMaskView);
            }
            // 注册此Activity接收Bus事件
            EventBus.getDefault().register(this);
            // Kept hidden until onPageFinished, so the bottom actions appear only once a page is
            // showing. The EventBus registration just above is undone in onDestroy.
            layoutBottom.setVisibility(View.GONE);
            webView = new WebView(this);
            // Maps screen density to a default zoom: low gives CLOSE, medium MEDIUM, high FAR; any
            // other density, such as xhdpi, keeps MEDIUM.
            int density = getResources().getDisplayMetrics().densityDpi;
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            switch (density) {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            // LOAD_NO_CACHE makes every template and resource load bypass the WebView cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDefaultZoom(zoomDensity);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            // Scripts in file URLs may not read other file URLs or other origins; these setters
            // need API 16.
            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote page debugging is turned on only when the application's FLAG_DEBUGGABLE
                // bit is set.
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            webView.setScrollbarFadingEnabled(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets an https page load http subresources; this mode needs Lollipop or later.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);

                    // Runs once, the first time any page reaches 100 percent. The javascript:
                    // calls need the template's script to be loaded. parseDetailFlags must run
                    // before the author, audio and comment checks below, because it sets authorId,
                    // hasAudio and discussEnabled.
                    if (newProgress == 100 && !pageLoaded) {
                        Log.d("loadtrace", " 页面加载完成" + System.currentTimeMillis());
                        setIsShare(isPdf);
                        setIsWx(isScribeArticle);
                        parseDetailFlags();
                        // 关注
                        if (authorId != null && !authorId.equals("")) {
                            HashMap<String, String> getMap = new HashMap<String, String>();
                            getMap.put("userID", userId);
                            getMap.put("authorID", authorId);
                            focusPresenter.checkFollow(application.globalAddress, getMap);
                        }

                        if (hasAudio) {
                            frame_audio.setVisibility(View.VISIBLE);
                        } else {
                            frame_audio.setVisibility(View.GONE);
                        }

                        // Audit type '2' hides all three comment buttons whatever discussEnabled
                        // says. Any other non-blank audit type, with discussion open, shows the
                        // viewer and publish buttons and hides the speak button; a blank audit
                        // type shows all three. Closed discussion hides all three in both
                        // branches. INVISIBLE keeps their layout space.
                        if (!StringUtils.isBlank(auditType)) {

                            if (auditType.equals("2")) {
                                imgBtnCommontViewer.setVisibility(View.INVISIBLE); // 不显示
                                commontBtn.setVisibility(View.INVISIBLE);
                                speakCommontBtn.setVisibility(View.INVISIBLE);
                            } else {
                                if (discussEnabled) {
                                    imgBtnCommontViewer.setVisibility(View.VISIBLE); // 显示
                                    commontBtn.setVisibility(View.VISIBLE);
                                    speakCommontBtn.setVisibility(View.GONE);
                                } else {
                                    imgBtnCommontViewer.setVisibility(View.INVISIBLE); // 不显示
                                    commontBtn.setVisibility(View.INVISIBLE);
                                    speakCommontBtn.setVisibility(View.INVISIBLE);
                                }
                            }
                        } else {
                            if (discussEnabled) {
                                imgBtnCommontViewer.setVisibility(View.VISIBLE); // 显示
                                commontBtn.setVisibility(View.VISIBLE);
                                speakCommontBtn.setVisibility(View.VISIBLE);
                            } else {
                                imgBtnCommontViewer.setVisibility(View.INVISIBLE); // 不显示
                                commontBtn.setVisibility(View.INVISIBLE);
                                speakCommontBtn.setVisibility(View.INVISIBLE);
                            }
                        }

                        Log.i(logTag, logTag + "-onProgressChanged-");
                        // Replays the stored font size, the praise state and the column list into
                        // the freshly loaded template.
                        loadFontSize();
                        refreshPraise(isPraised);
                        loadColumnList();
                        pageLoaded = true;
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.d(logTag, logTag + "-onReceivedError-" + System.currentTimeMillis());
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Every finished page, not only the first, shows the bottom bar and content
                    // and hides the spinner.
                    layoutBottom.setVisibility(View.VISIBLE);
                    setLoading(false);
                    setContentVisible(true);
                    Log.i(logTag, logTag + "-onPageFinished-" + System.currentTimeMillis());
                    // 判断是否为定制栏目
                    for (Column mColumn : ReaderApplication.getInstance().columnList) {
                        if (mColumn.getColumnId() == Integer.valueOf(newsDetail.columnID)) {
                            setSubscribeState(true);
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Firebase 事件上报
                    Bundle analysisClick = new Bundle();
                    // Logged for every tapped link, with an empty bundle, before any filtering.
                    FirebaseAnalytics.getInstance(activity).logEvent("Article_ID", analysisClick);

                    // Taps inside the fast-click window are swallowed; returning true keeps the
                    // WebView from navigating.
                    if (NewsNavigator.isFastClick()) {
                        return true;
                    }

                    if (StringUtils.isBlank(url)) {
                        return true;
                    }
                    // Web links are handled first, so none of the keyword checks below ever sees
                    // an http or https URL. Links containing 'googleads' open in
                    // LinkWebViewActivity with noshare set; others load inside this WebView, which
                    // does not redo the one-time page setup because pageLoaded is already true.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (url.contains("googleads")) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            //   加载指定URL
                            intent.putExtra("URL", url);
                            intent.putExtra("noshare", "1");
                            intent.setClass(activity, LinkWebViewActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else {
                            webView.loadUrl(url);
                        }
                        return true;
                    }

                    // Related-article links stop here whether or not a matching entry is found.
                    if (handleRelated(url)) {
                        return true;
                    }
                    if (url.contains("praiseclick://")) {
                        praise(true);
                        return true;
                    }

                    // 语音播放
                    if (url.contains("audio://")) {
                        // When idle, this link builds plain text from the title and body and
                        // starts speaking; when speech is running or paused, it hides the bar and
                        // stops.
                        if (!isSpeaking) {
                            if (speechSynthesizer != null) {
                                isSpeaking = true;
                                audioContentTitle.setText(newsDetail.title);
                                audioLayout.setVisibility(View.VISIBLE);
                                audioPause.setVisibility(View.VISIBLE);
                                audioResume.setVisibility(View.GONE);

                                FlowerCollector.onEvent(activity, "tts_play");
                                // Joins title and body, then strips tags, line separators, spaces
                                // and &nbsp; entities. For example, '<p>A b</p>' becomes 'Ab'.
                                String text = newsDetail.title + newsDetail.content;
                                //去除HTML标签
                                text = text.replaceAll("</?[^<]+>", "");
                                //去除换行符
                                text = text.replaceAll(System.getProperty("line.separator"), "");
                                //去除空格
                                text = text.replaceAll(" ", "");
                                text = text.replaceAll("&nbsp;", "");
                                // configureSpeech resets the synthesizer parameters before each
                                // reading. The text is then passed to StringUtils2.split with
                                // 1000, and the first piece starts; the listener's onCompleted
                                // chains through the rest.
                                configureSpeech();
                                speakIndex = 0;
                                speechTexts = (ArrayList<String>) StringUtils2.split(text, 1000);
                                speakItem(speakIndex);

                            } else {
                                isSpeaking = false;
                                ToastUtil.showToast(activity, "创建播报失败");
                            }

                        } else {
                            audioLayout.setVisibility(View.GONE);
                            isSpeaking = false;
                            speechSynthesizer.stopSpeaking();
                        }
                        return true;
                    }
                    // Opens the author page, and only when parseDetailFlags found an author id.
                    if (url.contains("showauthorlist")) {
                        //点击跳转，打开作者界面
                        openAuthorList();
                        return true;
                    }
                    // The subscribe/// keywords: list opens the article's column and
                    // eventEnterList opens its first topic. cancle and add need
                    // ReaderApplication.isUpgraded and otherwise open the login screen.
                    if (url.contains("subscribe///list")) {
                        openColumnList();
                        return true;
                    }
                    if (url.contains("subscribe///eventEnterList")) {
                        openTopicList();
                        return true;
                    }
                    if (url.contains("subscribe///cancle")) {
                        if (ReaderApplication.isUpgraded) {
                            unsubscribeTopic();
                        } else {
                            Intent loIntent = new Intent(activity, NewLoginActivity2.class);
                            startActivity(loIntent);
                        }
                        return true;

                    }
                    if (url.contains("detailhorse")) {
                        // The segment after the first '///' is parsed as a news id. For example,
                        // 'detailhorse///88' opens another detail screen for id 88; a non-numeric
                        // segment throws NumberFormatException.
                        String[] aa = url.split("///");
                        Intent intent = new Intent();
                        Bundle localbundle = new Bundle();
                        localbundle.putInt("news_id", Integer.valueOf(aa[1]));

                        intent.putExtras(localbundle);
                        intent.setClass(activity, NewsDetailActivity.class);
                        activity.startActivity(intent);

                        return true;
                    }
                    if (url.contains("subscribe///add")) {
                        if (ReaderApplication.isUpgraded) {
                            subscribeTopic();
                        } else {
                            Intent loIntent = new Intent(activity, NewLoginActivity2.class);
                            startActivity(loIntent);
                        }
                        return true;
                    }
                    // Follow toggle. followBusy refuses a second tap until a result callback
                    // clears it.
                    if (url.contains("relatedauthor")) {
                        if (followBusy) {
                            ToastUtil.showToast(activity, "正在操作，请稍后");
                        } else {
                            toggleAuthorSubscribe(isSubAuthor);
                        }
                        return true;
                    }
                    // The picture address is taken from the link: the text after the last 'http:'
                    // gets 'http:' put back in front. The image set, title and index are posted as
                    // a sticky ImageEvent just before ImageViewActivity starts.
                    if (url.contains("image")) {
                        Intent intent = new Intent();
                        Bundle localbundle = new Bundle();
                        String[] array = url.split("http:");
                        String httpURL = null;
                        if (array.length > 0) {
                            httpURL = "http:" + array[array.length - 1];
                        }
                        Log.i(logTag, logTag + "image--httpURL:" + httpURL);
                        // Columns of style TYPE_INTERACTION_PAIKE or TYPE_INTERACTION_BAOLIAO open
                        // the viewer with hiddenButton set.
                        if (detailColumn != null && (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_PAIKE || detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_BAOLIAO)) {
                            localbundle.putBoolean("hiddenButton", true);
                        }

                        // Only the first image group is sent. With no images, an empty list goes
                        // instead and findImagePosition returns 0.
                        EventBus.getDefault().postSticky(new ImageEvent(newsId5, true, newsDetail.title, findImagePosition(httpURL),
                                newsDetail.images != null && newsDetail.images.size() > 0 ? newsDetail.images.get(0).imagearray : new ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean>(), source, newsDetail, articleTypeCode));

                        intent.putExtras(localbundle);
                        intent.setClass(activity, ImageViewActivity.class);
                        activity.startActivity(intent);
                    } else if (url.contains("video")) {
                        // A second media link is refused while either the video or the audio
                        // player is on screen.
                        if (vVideoView.isShown() || vAudioView.isShown()) {
                            ToastUtil.showToast(activity, "正在播放");
                            return true;
                        }
                        if (url.indexOf("http") < 0) {
                            ToastUtil.showToast(activity, "音视频加载有误");
                            return true;
                        }

                        // Everything from the first 'http' onward is the media address. A link
                        // ending in '.mp3' goes to the audio player; anything else goes to the
                        // video player, which then holds the screen wake lock.
                        String videosrc = url.substring(url.indexOf("http"));

                        vVideoView.setScreenType(1);
                        vVideoView.getVideoPlayer().setAutoPlay(true);

                        if (url.endsWith(".mp3")) {
                            // audioview
                            playAudio(videosrc);
                        } else {

                            vVideoView.setMode(10);
                            vVideoView.reset();
                            vVideoView.setVideoURI(videosrc);

                            vVideoView.setVisibility(View.VISIBLE);
                            if (!wakeLock.isHeld()) {
                                wakeLock.acquire();
                            }

                        }
                    } else {
                        // 'wechatmoments' is tested before 'wechat' because the longer name
                        // contains the shorter and would otherwise match the chat branch. Share
                        // links naming no known platform are consumed without sharing.
                        if (url.contains("share://")) {
                            if (url.contains("wechatmoments")) {
                                commitComment(WechatMoments.NAME);
                            } else if (url.contains("wechat")) {
                                commitComment(Wechat.NAME);
                            } else if (url.contains("qzone")) {
                                commitComment(QZone.NAME);
                            } else if (url.contains("sinaweibo")) {
                                commitComment(SinaWeibo.NAME);
                            }
                            return true;

                        }
                        if (url.contains("articletag:///")) {

                            // The tag is the text after the first '///', URL-decoded as UTF-8 and
                            // passed to search as keyWordsStr; if decoding fails, the raw text is
                            // used.
                            String tag = url.split("\\/\\/\\/")[1];
                            try {
                                tag = URLDecoder.decode(tag, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            intent.setClass(activity, SearchNewsActivity.class);
                            Bundle fgBundle = new Bundle();
                            fgBundle.putString("keyWordsStr", tag);
                            intent.putExtras(fgBundle);
                            startActivity(intent);
                        } else if (url.contains("adv:///")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("URL", url.substring(7));
                            bundle.putBoolean("isHasShare", true);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(activity, LinkWebViewActivity.class);
                            startActivity(intent);

                        }

                    }
                    // Every other link is consumed too, so the WebView never navigates to a
                    // non-web scheme by itself.
                    return true;
                }
            });

            vVideoView.setActivity(this);

            webView.setOnTouchListener(new TouchListener());
            if (webView != null) {
                webView.loadUrl("javascript:funFromjs()");
            }

            mLayoutNewDetal.addView(webView);

            // Logs a share_image event with fixed parameter values every time the screen is built.
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            Bundle analysisClick = new Bundle();
            analysisClick.putString("image_name", "newsid");
            analysisClick.putString("full_text", "column");
            firebaseAnalytics.logEvent("share_image", analysisClick);

            Log.d("loadtrace", "initView  == end " + System.currentTimeMillis());
        }

        private void speakItem(int speechTextIndex) {
            // Speaks one piece. The shared speechListener's onCompleted calls back here with the
            // next index until the list is used up; a non-zero return code only shows a toast.
            int code = speechSynthesizer.startSpeaking(speechTexts.get(speechTextIndex), speechListener); // 开始语音合成
            if (code != 0) {
                ToastUtil.showToast(activity, "语音合成失败");
            }
        }

        @Override
        protected void initData() {

            Log.d("loadtrace", " 开始加载数据"  + System.currentTimeMillis());
            // Shows the spinner and hides the content until onPageFinished reverses both. The
            // locally stored praise flag adds one to the shown count; for example, countPraise 7
            // on a praised article shows 8.
            setLoading(true);
            setContentVisible(false);
            isPraised = PraiseStore.getInstance().isPraised("" + this.newsId5);
            praiseNumTV.setText(isPraised ? "" + (praiseCount + 1) : "" + praiseCount);

            // Marks the article through ArticleReadHelper when isReadable allows, then starts the
            // data load.
            showGuideIfNeeded();
            Log.d("loadtrace", "load  == start " + System.currentTimeMillis());
            loadContent();
        }

        // 处理上一个界面带过来的数据
        @Override
        protected void init2(Bundle bundleExtras) {
            // Three kinds of launch data are checked in order: an ad article object, an ask-gov
            // bean, then plain extras. Ad articles get columnId -1 and are never PDF or offline;
            // ask-gov articles get source 5 and type code '5'. For plain extras, isPdf chooses
            // source 3 and type code '3'; an explicit source extra then overrides, and a value of
            // 3 also turns isPdf on. With a null bundle every field keeps its default.
            if (bundleExtras != null) {
                hasAdContent = bundleExtras.getBoolean("isHasAdArticalContent", false);
                adArticle = (ConfigResponse.ArticleEntity) bundleExtras.getSerializable("adArticalContent");
                isScribeArticle = bundleExtras.getBoolean("scribeArticle", false);
                if (adArticle != null) { // 广告稿件
                    this.newsId5 = adArticle.getFileId();
                    this.articleType = adArticle.getArticleType() + "";
                    this.columnId = -1;
                    this.isPdf = false;
                    this.isOffline = false;
                } else {
                    AskGovBean mAskGovBean = (AskGovBean) bundleExtras.get("askGovBean");
                    if (null != mAskGovBean) { // 问政稿件
                        this.newsId5 = mAskGovBean.getFileId();
                        this.articleType = (String) bundleExtras.getString("articleType");
                        this.columnId = mAskGovBean.getGroupId();
                        this.imageUrl = mAskGovBean.getImageUrl();
                        this.title = mAskGovBean.getTitle();
                        this.detailColumn = (Column) bundleExtras.getSerializable("column");
                        this.articleTypeCode = "5";
                        this.source = 5;
                    } else {
                        this.fullNodeName = bundleExtras.getString("fullNodeName");
                        this.columnId = bundleExtras.getInt("column_id");
                        this.newsId5 = bundleExtras.getInt("news_id");
                        this.imageUrl = bundleExtras.getString("leftImageUrl");
                        this.praiseCount = (int) bundleExtras.getInt("countPraise");
                        this.isPdf = bundleExtras.getBoolean("isPdf");
                        this.title = bundleExtras.getString("theTitle");  //标题
                        this.detailColumn = (Column) bundleExtras.getSerializable("column");
                        this.articleType = bundleExtras.getString("articleType");//稿件类型
                        this.isOffline = bundleExtras.getBoolean("isOffline");//是否有离线稿件
                        if (isPdf) {
                            this.source = 3;
                            this.articleTypeCode = "3"; //稿件类型
                        } else {
                            this.source = 0;
                        }


                        if (bundleExtras.containsKey("source")) {
                            this.source = bundleExtras.getInt("source", 0);
                            if (source == 3) {
                                isPdf = true;
                            }
                        }
                    }
                }
            }
        }

        private void loadFontSize() {
            // Reads the offset stored under 'detailFontSize_siteID_' plus the site id, e.g.
            // 'detailFontSize_siteID_1'. Null, empty or the text 'null' mean 0, and a non-numeric
            // value throws NumberFormatException. The value goes to the template as it is, while
            // the size dialog sends differences.
            String detailFontSize = CacheManager.getInstance(this).getString("detailFontSize" + "_siteID_" + ReaderApplication.siteId);
            if (detailFontSize != null && !"".equalsIgnoreCase(detailFontSize) && !"null".equalsIgnoreCase(detailFontSize)) {
                fontSize = Integer.parseInt(detailFontSize);
            } else {
                fontSize = 0;
            }
            applyFontSize(fontSize);
        }

        private void loadColumnList() {
            // For a default column id of 12, this produces javascript:columnList('1','12').
            String columnListQuery = "javascript:columnList('1'" + ",'" + application.defaultColumnId + "')";
            if (webView != null) {
                webView.loadUrl(columnListQuery);
            }
        }


        @Override
        protected void applyFontSize(int fontSize) {
            // Sends the number as a quoted string; for example, 5 becomes
            // javascript:changeFontSize('5'). Callers pass either the stored offset or a change
            // relative to it.
            String fontSizeQuery = "javascript:changeFontSize('" + fontSize + "')";
            if (webView != null) {
                webView.loadUrl(fontSizeQuery);
            }
        }

        // 页面按钮事件
        @OnClick({R.id.lldetail_back, R.id.lldetail_more, R.id.img_btn_commont_viewer, R.id.news_detail_audio_resume,
                R.id.news_detail_audio_pause, R.id.view_btn_audio, R.id.view_btn_audio_cancle,
                R.id.news_detail_audio_cancel, R.id.modifyfontsize, R.id.img_btn_comment_publish, R.id.img_btn_detail_share,
                R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect,
                R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_speak, R.id.layout_error})
        public void onClick(View v) {
            // Bound through the @OnClick id list. Many of the actions return at once while
            // DigitalChecker.isBlocked() is true.
            switch (v.getId()) {
                case R.id.layout_error://点击重新加载
                    if (DigitalChecker.isBlocked()) return;
                    // Retry reuses the existing presenter; loadContent only builds one when none
                    // exists.
                    loadContent();
                    break;
                case R.id.lldetail_back://返回

                    if (DigitalChecker.isBlocked()) return;
                    finish();


                    break;
                case R.id.lldetail_more:

                    //点击更多  字体左分享等等
                    showSharePopup(webView);

                    break;
                case R.id.img_btn_commont_viewer: // 评论列表
                    if (DigitalChecker.isBlocked()) return;
                    if (NewsNavigator.isFastClick()) //快速点击
                        return;
                    openCommentList(false);
                    break;
                case R.id.img_btn_comment_publish: // 发布评论
                case R.id.img_btn_detail_speak: // 发布评论
                    if (DigitalChecker.isBlocked()) return;
                    // The account is read again on every tap. With anonymous commenting on, the
                    // input opens without one; otherwise a missing account sends the user to
                    // login.
                    account = getAccount();
                    if (showAnonymous) {
                        // 匿名评论
                        openCommentInput();
                        initBottomSheet(false);
                        commentBottomSheet.show();
                    } else {
                        if (account != null) {
                            openCommentInput();
                            initBottomSheet(false);
                            commentBottomSheet.show();
                        } else {
                            ToastUtil.showToast(activity, "请先登录");
                            startActivity(new Intent(activity, NewLoginActivity2.class));
                        }
                    }
                    break;
                case R.id.img_btn_detail_share: { // 分享
                    if (DigitalChecker.isBlocked()) return;
                    share();
                    break;
                }
                case R.id.img_detail_praise: // 点赞按钮
                    if (DigitalChecker.isBlocked()) return;
                    // The praise button sends only while isPraised is false; the cancel button
                    // only reports that praise was already given.
                    if (!isPraised) {
                        praise(true);
                    }
                    break;
                case R.id.img_detail_praise_cancle:
                    if (DigitalChecker.isBlocked()) return;
                    praise(false);
                    break;
                case R.id.img_btn_detail_collect: // 开始收藏
                case R.id.img_btn_detail_collect_cancle: // 取消收藏
                    // Both collect buttons share one path. collectState tells the presenter
                    // whether the article is currently collected (1) or not (0), and collectBusy
                    // blocks overlapping requests until onCollectResult. Without an upgraded
                    // session, the login screen opens instead.
                    if (ReaderApplication.isUpgraded) {
                        if (!collectBusy) {
                            if (account == null) {
                                account = getAccount();
                                userId = account.getMember().getUid();
                            }
                            collectBusy = true;
                            detailPresenter.collect(application.serverAddress, userId, ReaderApplication.siteId,
                                    articleTypeCode, newsId5, collectState, newsDetail.imageUrl);
                        } else {
                            ToastUtil.showToast(activity, "正在处理请稍后");
                        }
                    } else {
                        Intent loIntent = new Intent(activity, NewLoginActivity2.class);
                        startActivity(loIntent);
                    }
                    break;
                case R.id.modifyfontsize:
                    showTextSizeDialog();
                    break;
                case R.id.view_btn_audio: // 打开语音
                    setAudioButtonVisible(true);
                    break;
                case R.id.view_btn_audio_cancle: // 关闭语音
                    setAudioButtonVisible(false);
                    break;
                case R.id.news_detail_audio_cancel: // 停止并关闭语音
                    audioLayout.setVisibility(View.GONE);
                    isSpeaking = false;
                    speechSynthesizer.stopSpeaking();
                    break;
                case R.id.news_detail_audio_pause: // 暂停语音
                    isSpeaking = true;
                    audioPause.setVisibility(View.GONE);
                    audioResume.setVisibility(View.VISIBLE);
                    speechSynthesizer.pauseSpeaking();
                    break;
                case R.id.news_detail_audio_resume: // 恢复语音
                    isSpeaking = true;
                    audioPause.setVisibility(View.VISIBLE);
                    audioResume.setVisibility(View.GONE);
                    speechSynthesizer.resumeSpeaking();
                    break;
            }
        }

        // 打开评论输入评论界面
        private void openCommentInput() {
            // Fills the extras for the comment input through setExtras. source starts at 0 and
            // becomes 8, 9 or 5, with a matching sourceType, for TYPE_INTERACTION_PAIKE,
            // TYPE_INTERACTION_BAOLIAO and TYPE_COLUMN_ASKGOV columns. It reads newsDetail.title,
            // so the article data must already be loaded.
            Bundle fgBundle = new Bundle();
            fgBundle.putBoolean("isInput", true); // 是否输入
            fgBundle.putInt("newsid", newsId5); // news_id
            fgBundle.putInt("source", 0);
            fgBundle.putString("imageUrl", imageUrl); // 图片
            fgBundle.putString("title", newsDetail.title);

            if (detailColumn != null) {
                if (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_PAIKE) {
                    fgBundle.putInt("source", 8);
                    fgBundle.putString("sourceType", "8");
                } else if (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_BAOLIAO) {
                    fgBundle.putInt("source", 9);
                    fgBundle.putString("sourceType", "9");
                } else if (detailColumn.getColumnStyleIndex() == Column.TYPE_COLUMN_ASKGOV) {
                    fgBundle.putInt("source", 5);
                    fgBundle.putString("sourceType", "5");
                }
            }
            fgBundle.putInt("type", 0);
            fgBundle.putBoolean("isPdf", isPdf);
            fgBundle.putString("fullNodeName", fullNodeName);
            setExtras(fgBundle);
        }


        /**
         * 显示或关闭语音按钮
         *
         * @param buttonVisible
         */
        private void setAudioButtonVisible(boolean buttonVisible) {
            // true shows the cancel button in place of the audio button, false the reverse; the
            // two are never visible together.
            if (buttonVisible) {
                audioBtn.setVisibility(View.GONE);
                cancleAudioBtn.setVisibility(View.VISIBLE);
            } else {
                audioBtn.setVisibility(View.VISIBLE);
                cancleAudioBtn.setVisibility(View.GONE);
            }
        }

        public void loadContent() {
            // The presenter is built once. ColumnDetailPresenter serves the two interaction
            // styles, ask-gov and style 311; CollectPresenter serves the rest. This activity is
            // both its listener and its callback. start() runs on every call, while the comment
            // and focus presenters are recreated each time before the comment count and collect
            // state are requested.
            if (detailPresenter == null) {
                if (detailColumn != null && (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_PAIKE || detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_BAOLIAO || detailColumn.getColumnStyleIndex() == Column.TYPE_COLUMN_ASKGOV || detailColumn.getColumnStyleIndex() == 311)) {
                    detailPresenter = new ColumnDetailPresenter(this.detailColumn, this.newsId5);
                } else {
                    detailPresenter = new CollectPresenter(this.columnId, this.newsId5, this.isPdf, this.isOffline); //其他
                }
                detailPresenter.setListener(this);
                detailPresenter.setCallback(this);
            }
            detailPresenter.start();

            commentPresenter = new CommentSubmitPresenter(this, application);
            focusPresenter = new FocusPresenter();
            focusPresenter.attach(this);

            loadCommentCount();
            loadCollectState();

        }


        @Override
        protected void onResume() {
            // Refreshes the comment count and collect state on every return to the screen, since
            // either can change while another screen is on top.
            super.onResume();
            LogUtil.logInfo(logTag, "onResume");
            loadCommentCount();
            loadCollectState();

            FlowerCollector.onResume(this); // 开始统计
            FlowerCollector.onPageStart(tag);
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright. ON_AFTER_RELEASE restarts
            // the user-activity timer on release, so the screen does not switch off the moment the
            // lock is dropped.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);

            wakeLock.acquire();
        }


        @Override
        public void setLoading(boolean loading) {
            nfProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onLoadError(boolean loading, Throwable e) {
            // The presenter reports errors here; loading true shows the retry layout, whose tap
            // calls loadContent.
            layoutError.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setContentVisible(boolean visible) {
            mLayoutNewDetal.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onDataLoaded(Object result) {
            Log.d("loadtrace", "从后台加载完数据=" + System.currentTimeMillis());
            // Stores the presenter's result; everything that reads newsDetail (sharing, comments,
            // speech, subscribe) depends on this having run.
            this.newsDetail = (NewsDetailResponse) result;

            String baseUrl = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
            // Scribe articles always use type '102', and so wx.html, unless the column is one of
            // the interaction styles.
            if (isScribeArticle)
                articleType = "102";
            // Column style is checked first, so TYPE_INTERACTION_PAIKE and
            // TYPE_INTERACTION_BAOLIAO columns always get blog.html or bloke.html and lose the
            // collect and comment areas. Article types 65, 70, 100, 101 and 102 each pick their
            // own page, BAIGE_HOME columns get newsDetail.html, and everything else gets
            // content_template.html.
            if (detailColumn != null && detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_PAIKE) {
                templateUrl = baseUrl + "blog.html";
                hideCollectLayout();
                hideComment();
            } else if (detailColumn != null && detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_BAOLIAO) {
                templateUrl = baseUrl + "bloke.html";
                hideCollectLayout();
                hideComment();
            } else if (articleType != null && articleType.equals("65")) {
                templateUrl = baseUrl + "food_template.html";
            } else if (articleType != null && articleType.equals("70")) {
                templateUrl = baseUrl + "content_template_gift.html";
            } else if (articleType != null && articleType.equals("100")) {
                templateUrl = baseUrl + "charityPage.html";
            } else if (articleType != null && articleType.equals("101")) {
                templateUrl = baseUrl + "qaPage.html";
            } else if (articleType != null && articleType.equals("102")) {
                templateUrl = baseUrl + "wx.html";
            } else if (detailColumn != null && detailColumn.getColumnStyleIndex() == Column.BAIGE_HOME) {
                templateUrl = baseUrl + "newsDetail.html";
            } else {
                templateUrl = baseUrl + "content_template.html";
            }
            if (webView != null && null != templateUrl && !templateUrl.trim().equals("")) {
                webView.loadUrl(templateUrl);
            }
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void showLoading() {

        }

        private void hideComment() {
            commentListLayout.setVisibility(View.GONE);
        }

        private void hideCollectLayout() {
            collectLayout.setVisibility(View.GONE);
        }

        @Override
        public void showToast(String msg) {
            ToastUtil.showToast(activity, msg);
        }

        /**
         * 打开评论列表
         */
        public void openCommentList(boolean isInput) { //评论按钮
            // Unlike openCommentInput, this starts CommentActivity directly with the current
            // source. The title is added only when newsDetail exists, and the interaction and
            // ask-gov column styles override source and sourceType in the same way.
            Intent intent = new Intent(activity, CommentActivity.class);
            Bundle localbundle = new Bundle();
            localbundle.putBoolean("isInput", isInput); // 是否输入
            localbundle.putInt("newsid", newsId5);
            localbundle.putInt("source", source);
            localbundle.putString("imageUrl", imageUrl); // 图片
            if (newsDetail != null) {
                localbundle.putString("title", newsDetail.title);
            }

            if (detailColumn != null) {
                if (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_PAIKE) {
                    localbundle.putInt("source", 8);
                    localbundle.putString("sourceType", "8");
                } else if (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_BAOLIAO) {
                    localbundle.putInt("source", 9);
                    localbundle.putString("sourceType", "9");
                } else if (detailColumn.getColumnStyleIndex() == Column.TYPE_COLUMN_ASKGOV) {
                    localbundle.putInt("source", 5);
                    localbundle.putString("sourceType", "5");
                }
            }
            localbundle.putInt("type", 0);
            localbundle.putBoolean("isPdf", isPdf);
            localbundle.putString("fullNodeName", fullNodeName);
            intent.putExtras(localbundle);
            startActivity(intent);


        }

        /**
         * 查询新闻是否已收藏
         */
        private void loadCollectState() {
            // Asks the presenter for this user's collect state of the article; with nobody logged
            // in, userId '0' is sent.
            detailPresenter.loadState(application.serverAddress, userId, newsId5, ReaderApplication.siteId, articleTypeCode);
        }

        /**
         * 点赞
         */
        public void praise(boolean praiseVisible) { // 赞

            // With true, sends a praise for this article under the member uid, or '0' without an
            // account. Only a reply of exactly 'true' counts: it stores the praise in PraiseStore,
            // tells the template, and shows praiseCount plus one. Any other reply or a failure
            // shows the failure toast.
            if (praiseVisible) {
                Account mAccount = getAccount();
                Log.i(logTag, logTag + "-account-" + new Gson().toJson(mAccount));
                CommentCountLoader.getInstance().praise(mAccount != null ? mAccount.getMember().getUid() : "0", "" + newsId5, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(logTag, logTag + "-dealPrise-onSuccess:" + response);
                        if (response != null && response.equals("true")) {
                            isPraised = PraiseStore.getInstance().updatePraised("" + newsId5);
                            setPraised(true);
                            ToastUtil.showToast(activity, getResources().getString(R.string.prise_sucess));
                            praiseNumTV.setText("" + (praiseCount + 1));
                        } else {
                            ToastUtil.showToast(activity, getResources().getString(R.string.prise_failed));
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        Log.i(logTag, logTag + "-dealPrise-onFail:" + errMsg);
                        ToastUtil.showToast(activity, getResources().getString(R.string.prise_failed));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            } else {
                ToastUtil.showToast(activity, "您已经点过赞了");
            }
        }

        public void refreshPraise(boolean isPraise) {
            // Only pushes a praised state; false leaves the template as loaded.
            if (isPraise) {
                setPraised(true);
            }
        }


        @Override
        public void onCommentResult(String result) {

        }

        /**
         * 分享
         */
        public void share() {
            // A null platform goes to ShareManager through commitComment.
            commitComment(null);
        }

        public void commitComment(String share) {//点击分享
            // Records a read and a share for statistics, stores buildShareUrl in the application's
            // shareUrl, and hands title, image, buildShareUrlCompat and the platform name to
            // ShareManager. Before the article data loads, only the statistics are recorded.
            ArticleClickStat.getInstance(application).recordRead("" + newsId5, fullNodeName);
            EventTracker.getInstance(application).trackShare("" + newsId5, fullNodeName);
            if (newsDetail != null) {
                ReaderApplication.getInstance().shareUrl = buildShareUrl();
                String shareContentText = newsDetail.title;

                if (newsDetail.subtitle != null) {
                    try {
                        newsDetail.subtitle.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ShareManager.getInstance(this).share(newsDetail.title, newsDetail.title, "", newsDetail.imageUrl, buildShareUrlCompat(), share);
            }
        }

        private String buildShareUrl() {
            // Starts from newsDetail.shareUrl plus type, file and column parameters; shareUrl S
            // with file 12 and column 3 gives S?type=detail&fileId=12&colID=3. Article type '101'
            // switches to postShareUrl with siteID and fileId, and the two interaction column
            // styles to postShareUrl with type=1 or type=2. A PDF article gets the bare shareUrl.
            // Later rules win.
            String url = newsDetail.shareUrl;
            url = url + "?type=detail&fileId=" + newsDetail.getFiledId() + "&colID=" + newsDetail.columnID;
            if ("101".equals(articleType)) {
                url = application.postShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId5;
            }

            if (detailColumn != null) {
                if (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_PAIKE) {
                    url = application.postShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId5 + "&type=1";
                } else if (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_BAOLIAO) {
                    url = application.postShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId5 + "&type=2";
                }
            }
            if (isPdf) {
                url = newsDetail.shareUrl;
            }
            return url;
        }

        private String buildShareUrlCompat() {
            // Same rules as buildShareUrl, except the default form uses newsId5 and siteID; for
            // example, S?type=detail&fileId=12&siteID=1. This is the link passed to ShareManager,
            // while buildShareUrl feeds copy, system share and the application field.
            String url = newsDetail.shareUrl + "?type=detail&fileId=" + newsId5 + "&siteID=" + ReaderApplication.siteId;
            if ("101".equals(articleType)) {
                url = application.postShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId5;
            }

            if (detailColumn != null) {
                if (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_PAIKE) {
                    url = application.postShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId5 + "&type=1";
                } else if (detailColumn.getColumnStyleIndex() == Column.TYPE_INTERACTION_BAOLIAO) {
                    url = application.postShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId5 + "&type=2";
                }
            }
            if (isPdf) {
                url = newsDetail.shareUrl;
            }
            return url;
        }

        private void showGuideIfNeeded() {
            if (ArticleReadHelper.isReadable(activity)) {

                ArticleReadHelper.markRead(this,activity, newsId5);
            }
        }

        /**
         * 获取图集中被点击图片的position
         *
         * @param imgUrlStr
         * @return current_position
         */
        private int findImagePosition(String imgUrlStr) {
            // Searches only the first image group for an exact imageUrl match and returns the
            // first matching index. With no images, no match or a null argument the result is 0,
            // so the viewer opens at the first picture.
            ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageArray;
            if (newsDetail != null && newsDetail.images != null && newsDetail.images.size() > 0) {
                imageArray = newsDetail.images.get(0).imagearray;
            } else {
                return 0;
            }

            int current_postion = 0;
            String detail_imgUrl = null;
            for (int i = 0; i < imageArray.size(); i++) {
                detail_imgUrl = imageArray.get(i).imageUrl;
                if (detail_imgUrl != null && detail_imgUrl.equals(imgUrlStr)) {
                    current_postion = i;
                    Log.i(logTag, logTag + "-getDetailImagesPosition-current_position:" + current_postion);
                    break;
                }
            }
            return current_postion;
        }

        /**
         * 处理相关稿件
         *
         * @param url
         * @return
         */
        public boolean handleRelated(String url) {
            if (url.contains("relatedarticle")) {
                String relatedarticleID = url.substring("relatedarticle:///".length(), url.length() - 3);
                Log.i(logTag, logTag + "-relatedarticleID:" + relatedarticleID);
                if (relatedarticleID != null && !relatedarticleID.equals("")) {
                    int reId = Integer.valueOf(relatedarticleID);
                    // Ids below -1 skip the lookup but are still consumed. The first related entry
                    // with that relId decides the screen by article type: 4 opens its relUrl in
                    // LinkWebViewActivity, 1 the image viewer, 2 LinkWebViewBaigeActivity, 6 the
                    // live detail, anything else another detail screen.
                    if (reId >= -1) { // 识别相关稿件
                        NewsDetailResponse.RelatedEntity re = null;
                        for (int i = 0; i < newsDetail.getRelated().size(); i++) {
                            if (((NewsDetailResponse.RelatedEntity) newsDetail.getRelated().get(i)).getRelId() == reId) {
                                re = (NewsDetailResponse.RelatedEntity) newsDetail.getRelated().get(i);
                                break;
                            }
                        }
                        if (re != null) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            if (re.getArticleType() == 4) {
                                bundle.putString("URL", re.getRelUrl());
                                bundle.putString("title", re.getTitle()); //标题
                                bundle.putInt("theNewsID", re.getRelId());
                                bundle.putBoolean("isHasShare", true);
                                intent.setClass(activity, LinkWebViewActivity.class);
                            } else if (re.getArticleType() == 1) {//图片稿件
                                bundle.putInt("column_id", 0);
                                bundle.putInt("news_id", re.getRelId());
                                bundle.putInt("countPraise", 0);
                                intent.setClass(activity, ImageViewActivity.class);
                            } else if (re.getArticleType() == 2) {
                                bundle.putInt("news_id", re.getRelId());
                                bundle.putInt("column_id", 0);
                                bundle.putInt("countPraise", 0);
                                bundle.putInt("theNewsID", re.getRelId());
                                bundle.putString("URL", re.getRelUrl());
                                intent.setClass(activity, LinkWebViewBaigeActivity.class);
                            } else if (re.getArticleType() == 6) { //直播稿件
                                // Live articles build their own intent and bundle; the SeeLiving
                                // object carries relUrl as fileId and the related id as articleId.
                                SeeLiving localNewsDatail = new SeeLiving();
                                localNewsDatail.fileId = re.getRelUrl();
                                localNewsDatail.title = re.getTitle();
                                localNewsDatail.publishtime = re.getPublishtime();
                                localNewsDatail.articleId = re.getRelId() + "";
                                intent = new Intent(activity, LivingListItemDetailActivity.class);
                                bundle = new Bundle();
                                bundle.putSerializable("seeLiving", localNewsDatail);
                                bundle.putString("sourceType", "1");
                                bundle.putInt("newsid", re.getRelId()); // 稿件id
                                bundle.putString("fullNodeName", fullNodeName);
                                intent.putExtras(bundle);

                            } else {
                                bundle.putInt("column_id", 0);
                                bundle.putInt("news_id", re.getRelId());
                                bundle.putInt("countPraise", 0);
                                intent.setClass(activity, NewsDetailActivity.class);
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        return true;
                    }

                }
                return true;
            }
            return false;
        }

        @Override
        public void onSelected(String item) {

        }

        /**
         * 根据稿件数据处理音频、评论等相关逻辑
         */
        private void parseDetailFlags() {
            // Derives hasAudio, discussEnabled and the author data from the loaded article. A null
            // article turns audio and discussion off.
            if (newsDetail != null) {
                // 检测音频
                if (newsDetail.audios != null && newsDetail.audios.size() > 0) {
                    hasAudio = true;
                } else {
                    hasAudio = false;
                }
                // 跟帖
                if (newsDetail.discussClosed == 0) {
                    discussEnabled = true;
                } else if (newsDetail.discussClosed == 1) {
                    discussEnabled = false;
                } else {
                    discussEnabled = true;
                }

                // 添加关注
                if (newsDetail.author instanceof LinkedTreeMap) {
                    focusData = new FocusData();
                    double entityTmp = (Double) ((LinkedTreeMap) newsDetail.author).get("id");
                    focusData.setId((int) entityTmp);
                    focusData.setDuty((String) ((LinkedTreeMap) newsDetail.author).get("duty"));
                    focusData.setDescription((String) ((LinkedTreeMap) newsDetail.author).get("description"));
                    focusData.setName((String) ((LinkedTreeMap) newsDetail.author).get("name"));
                    focusData.setUrl((String) ((LinkedTreeMap) newsDetail.author).get("url"));
                    authorId = "" + focusData.getId();
                    authorName = focusData.getName();
                }
            } else {
                hasAudio = false;
                discussEnabled = false;
            }
        }

        @Override
        protected void onDestroy() {
            // Tears down in order. The WebView is detached from its parent before destroy(), and
            // the field is nulled so the javascript: helpers, which check for null, do nothing
            // afterwards. Then the video player with its wake lock, the audio player, speech
            // synthesis, the EventBus registration from initView, ShareManager and the companion
            // service are released.
            super.onDestroy();
            ArticleClickStat.getInstance(application).recordLeave("" + newsId5, fullNodeName);

            if (detailPresenter != null) {
                detailPresenter.release();
            }

            if (webView != null) {
                webView.removeAllViews();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.destroy();
                webView = null;
            }
            // 移除视频相关资源
            if (vVideoView != null) {
                vVideoView.release();
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            }


            // 移除音频相关资源
            if (vAudioView != null) {
                vAudioView.release();
            }
            // 结束语音合成
            if (speechSynthesizer != null) {
                speechSynthesizer.stopSpeaking();
                speechSynthesizer.destroy();
            }

            EventBus.getDefault().unregister(this);
            ShareManager.getInstance(this).release();
            Intent intent = new Intent(this, NewsDetailService.class);
            stopService(intent);
        }

        @Override
        protected void onPause() {
            // Pauses video and drops the screen wake lock taken in onResume or by the video
            // branch; statistics end before the superclass pause.
            if (vVideoView != null) {
                vVideoView.pause();
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
            }
            FlowerCollector.onPageEnd(tag);
            FlowerCollector.onPause(this);
            super.onPause();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            finish();
        }

        private void setIsShare(boolean isHas) {
            if (webView != null) {
                String imgStrbutton = null;
                // Called with isPdf, so a PDF article produces javascript:isShare(true).
                imgStrbutton = "javascript:isShare(" + isHas + ")";
                webView.loadUrl(imgStrbutton);
            }
        }

        private void setIsWx(boolean isHas) {
            if (webView != null) {
                String jWxStrbutton = null;
                // Called with isScribeArticle; for an ordinary article this produces
                // javascript:isWx(false).
                jWxStrbutton = "javascript:isWx(" + isHas + ")";
                webView.loadUrl(jWxStrbutton);
            }
        }

        /**
         * 显示弹出框
         *
         * @param parent
         */
        private void showSharePopup(final View parent) {
            // Builds a focusable bottom popup of share targets and reader options. The window is
            // dimmed to alpha 0.7 while it shows, and the dismiss listener restores 1. The collect
            // icon reflects isCollected at the moment the popup opens.
            View view = View.inflate(activity, R.layout.newsdetail_popwindow, null);
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            //设置背景透明
            windowParams.alpha = 0.7f;
            window.setAttributes(windowParams);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowParams.alpha = 1f;
                    window.setAttributes(windowParams);
                }
            });

            LinearLayout wechatmoments = (LinearLayout) view.findViewById(R.id.popwindow_wechatmoments);
            LinearLayout wechat = (LinearLayout) view.findViewById(R.id.popwindow_wechat);
            LinearLayout qq = (LinearLayout) view.findViewById(R.id.popwindow_qq);
            LinearLayout qzone = (LinearLayout) view.findViewById(R.id.popwindow_qzone);
            LinearLayout sinaweibo = (LinearLayout) view.findViewById(R.id.popwindow_sinaweibo);
            LinearLayout night = (LinearLayout) view.findViewById(R.id.popwindow_night);
            LinearLayout fontsize = (LinearLayout) view.findViewById(R.id.popwindow_fontsize);
            LinearLayout copy_url = (LinearLayout) view.findViewById(R.id.popwindow_copy_url);
            LinearLayout collect = (LinearLayout) view.findViewById(R.id.popwindow_collect);
            LinearLayout more_share = (LinearLayout) view.findViewById(R.id.popwindow_more_share);

            ImageView collect_img = (ImageView) view.findViewById(R.id.popwindow_collect_img);
            if (isCollected) {
                collect_img.setImageResource(R.drawable.share_collect_cancle);
            } else {
                collect_img.setImageResource(R.drawable.share_collect);
            }

            // Each platform entry passes its platform name to commitComment and then closes the
            // popup.
            wechatmoments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { //微信朋友圈
                    commitComment(WechatMoments.NAME);
                    popupWindow.dismiss();
                }
            });

            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { //微信分享
                    commitComment(Wechat.NAME);
                    popupWindow.dismiss();
                }
            });
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitComment(QQ.NAME);
                    popupWindow.dismiss();
                }
            });
            qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitComment(QZone.NAME);
                    popupWindow.dismiss();
                }
            });
            sinaweibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commitComment(SinaWeibo.NAME);
                    popupWindow.dismiss();
                }
            });
            more_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plain-text system share of the title and buildShareUrl; createChooser shows
                    // the picker every time rather than reusing a default app.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, newsDetail.title + "\n" + buildShareUrl());
                    shareIntent.setType("text/plain");

                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                }
            });
            night.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the application's current night mode through SettingActivity.
                    SettingActivity.setNightMode((BaseActivity) activity, !application.isNightMode);
                    popupWindow.dismiss();
                }
            });
            fontsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTextSizeDialog();
                    popupWindow.dismiss();
                }
            });
            copy_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies buildShareUrl, not the compat variant, to the clipboard, labelled
                    // with the app name string.
                    String url = buildShareUrl();
                    ClipboardManager systemService = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    systemService.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name_plus), url));
                    Toast.makeText(activity, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                    popupWindow.dismiss();
                }
            });
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same collect toggle as the bottom buttons, except an empty image URL is sent
                    // and the popup closes once the request is out.
                    if (ReaderApplication.isUpgraded) {
                        if (!collectBusy) {
                            if (account == null) {
                                account = getAccount();
                                userId = account.getMember().getUid();
                            }
                            collectBusy = true;
                            detailPresenter.collect(application.serverAddress, userId, ReaderApplication.siteId,
                                    articleTypeCode, newsId5, collectState, "");
                            popupWindow.dismiss();
                        } else {
                            ToastUtil.showToast(activity, "正在处理请稍后");
                        }
                    } else {
                        Intent loIntent = new Intent(activity, NewLoginActivity2.class);
                        startActivity(loIntent);
                    }
                }
            });
        }

        private void showTextSizeDialog() { //调节字体
            // Offers four sizes from small to extra large, and textSizeIndex marks the current
            // one. A tap maps positions 1 to 4 to offsets -5, 0, 5 and 10, saves the new offset,
            // and sends the template the difference from the current one. For example, moving from
            // 0 to 10 sends changeFontSize('10'), and a later move to 5 sends '-5'. Any other
            // position leaves selectedFontSize unchanged.
            final View dialogView = View.inflate(activity, R.layout.text_size_edit_view, null);
            final BottomDialog dialog = new BottomDialog(activity)
                    .init()
                    .setContentView(dialogView)
                    .setCancelable(true);
            dialog.show();

            textSizeView = (TextSizeView) dialogView.findViewById(R.id.custom_view);
            cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

            List<TextSizeItem> textItems = new ArrayList<>();
            textItems.add(new TextSizeItem("小", 12));
            textItems.add(new TextSizeItem("中", 14));
            textItems.add(new TextSizeItem("大", 15));
            textItems.add(new TextSizeItem("超大", 16));

            textSizeView.setItems(textItems);
            textSizeView.setScale(textSizeIndex());
            textSizeView.setPositionClick(new TextSizeView.OnPositionClickListener() {
                @Override
                public void onPositionClick(int position) {
                    switch (position) {
                        case 1:
                            selectedFontSize = -5;
                            break;
                        case 2:
                            selectedFontSize = 0;
                            break;
                        case 3:
                            selectedFontSize = 5;
                            break;
                        case 4:
                            selectedFontSize = 10;
                            break;
                        default:
                            break;
                    }
                    int changeSize = selectedFontSize - fontSize;
                    Log.i(tag, "AAA-selecterSize:" + selectedFontSize);
                    Log.i(tag, "AAA-changeSize:" + changeSize);
                    saveFontSize(selectedFontSize);

                    applyFontSize(changeSize);
                    fontSize = selectedFontSize;
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        // 获取字体大小选择的Index
        private int textSizeIndex() {
            // Offsets -5, 0, 5 and 10 map to indexes 0 to 3; any other value shows index 2.
            if (fontSize == -5) {
                return 0;
            } else if (fontSize == 0) {
                return 1;
            } else if (fontSize == 5) {
                return 2;
            } else if (fontSize == 10) {
                return 3;
            }
            return 2;
        }

        @Override
        protected void saveFontSize(int textSize) {
            // Writes the offset twice: as contentViewFontSize in the readerMsg preferences, and as
            // text under the per-site cache key that loadFontSize reads back.
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("contentViewFontSize", textSize);
            PrefsHelper.saveMap(readerPrefs, values);
            CacheManager.getInstance(this).putString("detailFontSize" + "_siteID_" + ReaderApplication.siteId, textSize + "");
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_newdetail;
        }

        @Override
        protected boolean hasTitleBar() {
            return false;
        }

        @Override
        protected boolean isSwipeEnabled() {
            return false;
        }

        @Override
        protected String getTitleText() {
            return null;
        }

        @Override
        protected void setupContent(Bundle bundle) {

        }

        @Override
        public void setCommentCount() {

        }

        @Override
        protected void onPostInit() {

        }

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void getData(ImageEvent event) {

        }

        public void onItemClick(View view) {

        }

        public void loadCommentCount() {
            // Shows the server's text as it is when it is non-empty and keeps the old count on an
            // empty reply; a failure shows 0. Runs from loadContent and every onResume.
            CommentCountLoader.getInstance().loadCount(application.globalAddress, newsId5, source, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    if (response != null && response.length() > 0) {
                        commentNumText.setText(response);
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    if (commentNumText != null) {
                        commentNumText.setText("0");
                    }
                }

                @Override
                public void onFinish() {
                }

            });
        }

        @Override
        public void onCollectStart() {
            // Both collect buttons ignore taps while a collect request runs; setCollected makes
            // them clickable again.
            collectBtn.setClickable(false);
            collectCancleBtn.setClickable(false);
        }

        @Override
        public void setCollected(boolean isCollected) {
            // Applies a known state: true shows the cancel button and sets collectState 1, false
            // does the reverse with 0.
            collectBtn.setClickable(true);
            collectCancleBtn.setClickable(true);
            if (isCollected) {
                this.isCollected = true;
                this.collectState = 1;
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
            } else {
                this.isCollected = false;
                this.collectState = 0;
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCollectResult(String result) {
            // A reply of 'true' means the toggle succeeded, so the state flips from what it was:
            // collected becomes uncollected with collectState 0, or the other way round with 1,
            // and a collect is recorded in the click statistics. Any other reply keeps the state
            // and shows an error toast. collectBusy is cleared in both cases.
            if (!StringUtils.isBlank(result) && "true".equals(result)) {
                ArticleClickStat.getInstance(application).recordCollect("" + newsId5, fullNodeName);
                if (isCollected) {
                    ToastUtil.showToast(activity, "已从我的收藏中移除");
                    collectBtn.setVisibility(View.VISIBLE);
                    collectCancleBtn.setVisibility(View.GONE);
                    isCollected = false;
                    this.collectState = 0;
                } else {
                    Toast.makeText(activity, R.string.favsucess, Toast.LENGTH_SHORT).show();
                    collectBtn.setVisibility(View.GONE);
                    collectCancleBtn.setVisibility(View.VISIBLE);
                    isCollected = true;
                    this.collectState = 1;
                }
            } else {
                ToastUtil.showToast(activity, "收藏接口异常");
            }
            collectBusy = false;
        }

        /**
         * 加载js 是否已点赞
         *
         * @param praised
         */
        private void setPraised(boolean praised) {
            String imgStrbutton = null;
            // Produces javascript:isPraised(true) or javascript:isPraised(false).
            imgStrbutton = "javascript:isPraised(" + String.valueOf(praised) + ")";
            if (this.webView != null) {
                this.webView.loadUrl(imgStrbutton);
            }
        }

        private void toggleAuthorSubscribe(boolean b) {
            // The argument is the current follow state: false sends a follow carrying user and
            // author names, true sends an unfollow. Each needs a non-empty author id and user id
            // and focusEnabled. Without an upgraded session, it clears followBusy and opens login
            // instead.
            if (ReaderApplication.isUpgraded) {
                followBusy = true;
                if (!b) {
                    if (authorId != null && !authorId.equals("") && userId != null && !userId.equals("") && focusEnabled) {
                        HashMap<String, String> getMap = new HashMap<String, String>();
                        getMap.put("siteID", ReaderApplication.siteId + "");
                        getMap.put("userID", userId);
                        getMap.put("userName", userName);
                        getMap.put("authorID", authorId);
                        getMap.put("authorName", authorName);
                        focusPresenter.follow(application.globalAddress, getMap);
                    }
                } else {
                    if (authorId != null && !authorId.equals("") && userId != null && !userId.equals("") && focusEnabled) {
                        HashMap<String, String> getMap = new HashMap<String, String>();
                        getMap.put("siteID", ReaderApplication.siteId + "");
                        getMap.put("userID", userId);
                        getMap.put("authorID", authorId);
                        focusPresenter.unfollow(application.globalAddress, getMap);
                    }
                }
            } else {
                followBusy = false;
                ToastUtil.showToast(activity, "请先登录");
                Intent intent = new Intent();
                intent.setClass(activity, NewLoginActivity2.class);
                startActivity(intent);
            }
        }

        /**
         * 打开作者页面
         */
        private void openAuthorList() {
            // Opens the author page with focusData under request code 10084, which
            // onActivityResult matches to read the changed follow state. Does nothing without an
            // author id.
            if (authorId != null && !authorId.equals("")) {
                Intent intent = new Intent();
                intent.setClass(activity, MyFocusDetaileActivity.class);
                Bundle localbundle = new Bundle();
                localbundle.putSerializable("current_focus_data", focusData);
                intent.putExtras(localbundle);
                startActivityForResult(intent, 10084);
            }
        }

        /**
         * 打开定制栏目列表页面
         */
        private void  openColumnList() {

            // Builds a Column from the article's column id, name and style and passes the launch
            // column id as thisAttID.
            Intent openIntent = new Intent();
            Bundle localbundle = new Bundle();
            localbundle.putInt("thisAttID", columnId);
            localbundle.putString("columnName", "");
            Column column = new Column();
            column.setColumnId(newsDetail.columnID);
            column.setColumnName(newsDetail.columnName);
            column.setColumnStyle(newsDetail.columnStyle);
            localbundle.putSerializable("column",column);
            openIntent.putExtras(localbundle);
            openIntent.setClass(activity, ColumnFragmentActivity.class);
            activity.startActivity(openIntent);
        }

        /**
         * 打开稿件所属专题栏目
         */
        private void openTopicList() {

            Intent openIntent = new Intent();
            Bundle localbundle = new Bundle();

            openIntent.putExtras(localbundle);

            // Only the first topic is used: its id becomes both the column id and the
            // application's API key before ColumnFragmentActivity3 starts. A non-numeric topic id
            // throws NumberFormatException; with no topics, nothing opens.
            List<Topic> topics = newsDetail.getTopics();
            if(topics!=null && topics.size()>0){
                //封装column

                Column column = new Column();
                column.setColumnName(topics.get(0).getTopicName());
                column.setColumnId(Integer.valueOf(topics.get(0).getTopicID()));
                ReaderApplication.getInstance().setApiKey(topics.get(0).getTopicID());
                ColumnFragmentActivity3.start(activity,column);
            }
        }

        /**
         * 设置加载js关注图标
         *
         * @param isSubAuthor
         */
        private void setFollowImg(boolean isSubAuthor) {

            boolean isfollow = isSubAuthor;
            String guanzhu = null;
            if (this.webView != null) {
                // Followed gives javascript:changeFollowImg(1), not followed gives
                // changeFollowImg(0).
                if (isfollow == true) {
                    guanzhu = "javascript:changeFollowImg(1)";
                } else {
                    guanzhu = "javascript:changeFollowImg(0)";
                }
                this.webView.loadUrl(guanzhu);
            }
        }

        /**
         * 设置加载js订阅图标
         *
         * @param isSubAuthor
         */
        private void setSubscribeState(boolean isSubAuthor) {

            // Callers pass the column subscription state, producing javascript:changeSub(true) or
            // javascript:changeSub(false).
            String issub = isSubAuthor ? "true" : "false";
            String subscribe = null;
            if (this.webView != null) {
                subscribe = "javascript:changeSub(" + issub + ")";
                this.webView.loadUrl(subscribe);
            }
        }


        /**
         * @param updateNews 存储关注刷新新闻list标志
         */
        private void saveHelpFlag(Boolean updateNews) {
            // Writes isRefresh into the helpMsg preferences with commit(), which writes
            // synchronously. The value is false after a successful follow or a failed unfollow,
            // and true after a failed follow or a successful unfollow.
            SharedPreferences prefs = getSharedPreferences("helpMsg", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isRefresh", updateNews);
            editor.commit();
        }


        @Override
        public void onFollowStart() {
            focusEnabled = false;
        }

        @Override
        public void onFollowResult(HashMap<String, String> resultMap) {
            // Re-enables following and clears followBusy, then sets isSubAuthor from the success
            // value, where 'true' means followed. A map without a success key leaves the state as
            // it was, but focusData is still updated with it.
            focusEnabled = true;
            followBusy = false;
            if (resultMap.containsKey("success")) {
                if (resultMap.get("success").equals("true")) {
                    isSubAuthor = true;
                    setFollowImg(isSubAuthor);
                    saveHelpFlag(false);
                    ToastUtil.showToastNumber(activity, R.string.guanzhusuccess);
                } else {
                    isSubAuthor = false;
                    setFollowImg(isSubAuthor);
                    saveHelpFlag(true);
                    ToastUtil.showToast(activity, "添加关注失败,请稍后再试");
                }
            }
            focusData.setIsSubAuthor(isSubAuthor);
        }

        @Override
        public void onUnfollowStart() {
            focusEnabled = false;
        }

        @Override
        public void onUnfollowResult(HashMap<String, String> resultMap) {
            // Mirror of onFollowResult: success 'true' means the author is no longer followed, and
            // any other success value keeps the author followed.
            focusEnabled = true;
            followBusy = false;
            if (resultMap.containsKey("success")) {
                if (resultMap.get("success").equals("true")) {
                    isSubAuthor = false;
                    setFollowImg(isSubAuthor);
                    saveHelpFlag(true);
                    ToastUtil.showToast(activity, "取消成功");

                } else {
                    isSubAuthor = true;
                    setFollowImg(isSubAuthor);
                    saveHelpFlag(false);
                    ToastUtil.showToast(activity, "取消失败,请稍后再试");

                }
            }
            focusData.setIsSubAuthor(isSubAuthor);
        }

        @Override
        public void resetSubAuthor() {
            isSubAuthor = false;
        }


        @Override
        public void setSubAuthorState(Boolean isSubAuthor) {//关注
            // Applies a follow state reported from outside to the flag and the template, and to
            // focusData when parseDetailFlags has created one.
            this.isSubAuthor = isSubAuthor;
            setFollowImg(isSubAuthor);
            if (focusData != null) {
                focusData.setIsSubAuthor(this.isSubAuthor);
            }
        }

        @Override
        public boolean onFlingToLeft(float distanceX, float distanceY) {
            // A left fling opens the comment list only when discussion is enabled; returning true
            // marks the gesture as handled.
            if (discussEnabled) {
                openCommentList(false);
                return true;
            }
            return false;
        }

        // 语音合成初始化监听
        private InitListener initListener2 = new InitListener() {

            @Override
            public void onInit(int code) {

                Log.i(tag, "InitListener init() code = " + code);
                // A non-zero code means the synthesizer failed to initialise, and the code is
                // shown to the user.
                if (code != 0) {
                    ToastUtil.showToast(activity, "初始化失败,错误码：" + code);
                }
            }
        };

        /**
         * Shared by every speakItem call. Its onCompleted is what walks speechTexts, so the pieces
         * play strictly one after another.
         */
        private SynthesizerListener speechListener = new SynthesizerListener() {

            @Override
            public void onSpeakBegin() {
                // Only the first piece announces the start; later pieces begin silently.
                if (speakIndex == 0) {
                    ToastUtil.showToast(activity, "开始播放");
                }
            }

            @Override
            public void onSpeakPaused() {
                ToastUtil.showToast(activity, "暂停播放");
            }

            @Override
            public void onSpeakResumed() {
                ToastUtil.showToast(activity, "继续播放");
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                // 合成进度
                bufferProgress = percent;

            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                // 播放进度
                speakProgress = percent;
            }

            @Override
            public void onCompleted(SpeechError error) {
                // With no error, the next piece starts. With three pieces, indexes 0, 1 and 2
                // play; after the third completion index 3 is past the end, so the bar hides and
                // isSpeaking resets. An error ends the chain and shows the engine's description.
                if (error == null) {
                    speakIndex++;
                    if (speakIndex < speechTexts.size()) {
                        speakItem(speakIndex);
                    } else {
                        ToastUtil.showToast(activity, "播放完成");
                        audioLayout.setVisibility(View.GONE);
                        isSpeaking = false;
                    }
                } else if (error != null) {
                    ToastUtil.showToast(activity, error.getPlainDescription(true));
                }
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle obj) {
            }
        };

        /**
         * Clears all parameters first so nothing from an earlier reading carries over. The cloud
         * branch then sets voiceName and speed, pitch and volume from the voice preferences, each
         * defaulting to '50'. The stream type defaults to '3', and audio focus is requested for
         * playback.
         */
        private void configureSpeech() {
            // 清空参数
            speechSynthesizer.setParameter("params", null);

            if (engineType2.equals("cloud")) {
                speechSynthesizer.setParameter("engine_type", "cloud");
                //设置发音人
                speechSynthesizer.setParameter("voice_name", voiceName);
                //设置语速
                speechSynthesizer.setParameter("speed", voicePrefs.getString("speed_preference", "50"));
                //设置语调
                speechSynthesizer.setParameter("pitch", voicePrefs.getString("pitch_preference", "50"));
                //设置音量
                speechSynthesizer.setParameter("volume", voicePrefs.getString("volume_preference", "50"));
            } else {
                speechSynthesizer.setParameter("engine_type", "local");
                speechSynthesizer.setParameter("voice_name", "");

            }
            //设置播放器音频流类型
            speechSynthesizer.setParameter("stream_type", voicePrefs.getString("stream_preference", "3"));
            speechSynthesizer.setParameter("request_audio_focus", "true");
        }

        private void playAudio(String videoURL) {
            // Shows the audio player with the link and the article title. The background is the
            // first picture of the first image group; a missing picture is caught and leaves the
            // background unset.
            try {
                Log.i("audio", "vVideoView=VISIBLE");
                vAudioView.setVisibility(View.VISIBLE);

                vAudioView.player.setSource(videoURL);

                vAudioView.setTitle(newsDetail.title);

                String imgurl = null;
                try {
                    imgurl = newsDetail.images.get(0).imagearray.get(0).imageUrl;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (!StringUtils.isBlank(imgurl)) {
                    vAudioView.setBgImageUrl(imgurl);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void onConfigurationChanged(Configuration paramConfiguration) {
            Log.d(tag, "onConfigurationChanged");
            super.onConfigurationChanged(paramConfiguration);


            // Landscape puts the video player into full screen, hides the top bar and sets
            // FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; portrait undoes each step.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.d(tag, "切换为横屏");
                vVideoView.enterFullScreen();

                bar.setVisibility(View.GONE);
                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(tag, "切换为竖屏");
                vVideoView.exitFullScreen();

                bar.setVisibility(View.VISIBLE);

                vVideoView.exitFullScreen();

                final WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

        private void subscribeTopic() {
            // Sends a subscription for the article's column to globalAddress plus 'topicSub' with
            // site, app, device and user data. The member uid and nickname fall back to '0' and
            // empty, and the local userId shadows the field, which stays unchanged.
            ReaderApplication application = ReaderApplication.getInstance();

            Account mAccount = application.getAccount();
            String nickName = "";
            String userId = "0";
            if (mAccount != null) {
                Account.MemberEntity mMemberEntity = mAccount.getMember();
                if (mMemberEntity != null) {
                    userId = mMemberEntity.getUid();
                    nickName = mMemberEntity.getNickname();
                }
            }

            HashMap<String, String> localParams = new HashMap<String, String>();
            final HashMap<String, String> result = new HashMap<String, String>();
            String cancelUrl = application.globalAddress + "topicSub";

            localParams = SubscribeService.buildSubscribeParams(
                    ReaderApplication.siteId + "",
                    Integer.valueOf(newsDetail.columnID),
                    String.valueOf(application.appId),
                    String.valueOf(application.appKey),
                    application.deviceId,
                    userId,
                    nickName,
                    application.userOtherId
            );

            SubscribeNewsRepository.getInstance().loadUrlWithParams(cancelUrl, localParams, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        String param = response;

                        // 'true' adds the column to the application's columnList, which
                        // onPageFinished reads, and switches the template to subscribed. 'false'
                        // or a JSON object is copied into the local result map and reported as a
                        // failure, and a parse error shows the same failure toast.
                        if (param.equals("true")) {
                            Column column = new Column();
                            column.setColumnId(Integer.valueOf(newsDetail.columnID));
                            column.setColumnName(newsDetail.columnName);
                            ReaderApplication.getInstance().columnList.add(column);
                            //保存订阅设置
                            result.put("success", "true");
                            setSubscribeState(true);
                            Toast.makeText(activity, R.string.guanzhusuccess, Toast.LENGTH_SHORT).show();
                        } else {
                            if (param.equals("false")) {
                                result.put("success", "false");
                            } else {
                                JSONObject jsonObject = new JSONObject(param);
                                Iterator iterable = jsonObject.keys();
                                while (iterable.hasNext()) {
                                    String key = iterable.next().toString();
                                    String value = jsonObject.get(key).toString();
                                    result.put(key, value);
                                }
                            }
                            Toast.makeText(activity, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(activity, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    Toast.makeText(activity, "订阅失败，稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                }
            });
        }

        public void unsubscribeTopic(){
            // Cancels through 'topicSubCancel' with the base parameters only, built from the same
            // uid fallback as subscribeTopic.
            ReaderApplication application = ReaderApplication.getInstance();
            HashMap<String, String> localParams = new HashMap<String, String>();
            final HashMap<String, String> result = new HashMap<String, String>();

            Account mAccount = application.getAccount();
            String nickName = "";
            String userId = "0";
            if (mAccount != null) {
                Account.MemberEntity mMemberEntity = mAccount.getMember();
                if (mMemberEntity != null) {
                    userId = mMemberEntity.getUid();
                    nickName = mMemberEntity.getNickname();
                }
            }
            String cancelUrl = application.globalAddress + "topicSubCancel";
            localParams = SubscribeService.buildSubscribeBaseParams(
                    ReaderApplication.siteId + "",
                    Integer.valueOf(newsDetail.columnID),
                    userId,
                    application.userOtherId
            );

            SubscribeNewsRepository.getInstance().loadUrlWithParams(cancelUrl, localParams, new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        String param = response;
                        String key;
                        String value;


                        // On 'true', every column with the article's id is removed through the
                        // iterator's own remove, which lets the list shrink while it is walked,
                        // and the template is switched to unsubscribed. Other replies are only
                        // copied into the local map with no toast, and parse errors are only
                        // printed.
                        if (param.equals("true")) {
                            Iterator<Column> col = ReaderApplication.getInstance().columnList.iterator();
                            while (col.hasNext()) {
                                if (col.next().getColumnId() == Integer.valueOf(newsDetail.columnID)) {
                                    col.remove();
                                    setSubscribeState(false);
                                }
                            }
                            result.put("success", "true");
                            Toast.makeText(activity, "您已成功取消定制此栏目！！", Toast.LENGTH_SHORT).show();
                        } else {
                            if (param.equals("false")) {
                                result.put("success", "false");
                            } else {
                                JSONObject jsonObject = new JSONObject(param);

                                Iterator iterable = jsonObject.keys();
                                while (iterable.hasNext()) {
                                    key = iterable.next().toString();
                                    value = jsonObject.get(key).toString();
                                    result.put(key, value);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    Toast.makeText(activity, "取消订阅失败，稍后再试", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFinish() {
                }
            });
        }
    }
}
