/*
 * Runs the startup splash screen. Once the window's decor view is posted, a presenter loads the
 * remote configuration and calls back through the SplashView methods. showSplashConfig turns the
 * response into message 206 for the handler, which shows an image, nothing, a video or an
 * interstitial ad, and starts a navigation timer plus a countdown thread for the skip button.
 * Every timed or user-driven exit posts message 207, whose guard on the static splashDone and
 * exiting flags and the navigated field lets the first one through, to HelpActivity on a first run
 * or to HomeActivity otherwise. A load error swaps in an error layout that retries when tapped.
 */
package com.galvovex.product.welcome.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.activity.HelpActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.view.VideoView;
import com.galvovex.product.welcome.view.SplashView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.presenter.SplashPresenter;
import com.galvovex.product.welcome.presenter.SplashPresenterImpl;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动界面
 */
public class SplashActivity extends BaseActivity implements SplashView {
    /**
     * Static, so its value outlives this instance within the process. Timers, the skip button, an
     * image tap, video completion and ad close set it true, and message 207 only navigates while
     * it is true, clearing it first.
     */
    private static boolean splashDone = false;
    /**
     * Set on back press so that any 207 message still queued does not start another screen while
     * the process is exiting.
     */
    private static boolean exiting = false;
    @Bind(R.id.layout_splash) FrameLayout layout;
    @Bind(R.id.btnSplashSkip) Button btnSplashSkip;
    @Bind(R.id.ivSpash) ImageView ivSpash;
    @Bind(R.id.layout_content) FrameLayout layoutContent;
    @Bind(R.id.layout_error) LinearLayout layoutError;
    @Bind(R.id.flSplashWebview) FrameLayout flSplashWebview;
    private ConfigResponse configResponse;
    @Bind(R.id.vdoViSpash) VideoView vdoViSpash;
    private WebView webView;
    /**
     * The four type codes travel in Message.arg2 and serve as switch case labels in
     * handleSplashMessage, which works only because they are final with constant initializers.
     */
    private final int imageType = 5;
    private final int noneType = 6;
    private final int videoType = 7;
    private final int webType = 8;
    private Bundle extras;
    private boolean skipped;
    protected SharedPreferences readerPrefs;
    /**
     * -1 means no saved position. onPause stores the playback position, and onResume seeks and
     * restarts only when it is above zero.
     */
    private int videoPosition = -1;
    private boolean hasAdArticle = false;
    private boolean showHelp = false;//使用帮助
    /**
     * Set once navigation begins, so a second 207 from another source (timer, skip, tap) cannot
     * open a second activity.
     */
    private boolean navigated = false;
    private String imageUrl = null;
    private SharedPreferences helpPrefs = null;
    private SplashPresenter presenter = null;
    private boolean adShown;
    private SharedPreferences checkStatePrefs;

    /**
     * Built during field initialization on the thread that creates the activity, so messages are
     * handled on that thread's looper.
     */
    private SplashHandler handler = new SplashHandler(this);
    private String tag = "SplashActivity";
    /**
     * The weak reference only decides whether a message is processed. The cases themselves reach
     * the enclosing activity's fields directly.
     */
    private class SplashHandler extends Handler
    {
        // WeakReference to the outer class's instance.
        WeakReference<Activity> activityRef = null;

        SplashHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                //显示闪屏
                case 206:
                    handleSplashMessage(msg);
                    break;
                    case 207:
                        // The single navigation gate. splashDone is cleared before gotoNextPage,
                        // so it must be set again before another 207 can do anything.
                        if(splashDone && !exiting && !navigated)
                        {
                            splashDone = false;
                            gotoNextPage();
                        }
                        break;
                    case 208:
                        // Sent once a second by CountdownRunnable. It shows the current count and
                        // then decrements it, so a page time of 3 reads 3 at the first tick and
                        // leaves 2 for the next.
                        btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() + (displaySeconds--));
                        break;
                    case 209:
                        // INVISIBLE hides the image but keeps its place in the layout.
                        ivSpash.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }
    /**
     * Created at field initialization with the activity as its context. Both the ad branch and
     * CountdownRunnable use this one instance.
     */
    PublisherInterstitialAd adView = new PublisherInterstitialAd(this);
    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void readExtras(Bundle extras) {
        Log.i(logTag, logTag + "SplashActivity getBundleExtras-extras " + extras);
        // Kept so gotoNextPage can add the ad article to it and forward it to the next screen.
        this.extras = extras;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "Splash";
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    protected void initViews() {
        // Only the app configuration is set up here. The splash views are filled later, when
        // message 206 is handled.
        appConfig.initConfig();
    }

    @Override
    protected void initData() {
        readerPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);

        helpPrefs = getSharedPreferences("helpMsg", MODE_PRIVATE);
        checkStatePrefs = this.getSharedPreferences("checkStateMsg", MODE_PRIVATE);
        // pushState defaults to true when it was never stored, and here it is only logged.
        boolean pushState = checkStatePrefs.getBoolean("pushState", true);
        Log.i(logTag, logTag + "-initData-pushState-" + pushState);
        // 先等Decorview加载完毕，再发消息
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(loadConfigTask);//开始加载配置文件
            }
        });
        applyNightMode();
    }

    /**
     * Reads nightState (false when absent) and stores the matching card background colour in the
     * shared app settings for later screens.
     */
    public void applyNightMode() {
        SharedPreferences nightModePrefs = getSharedPreferences("NightModeMsg", MODE_PRIVATE);
        boolean nightMode = nightModePrefs.getBoolean("nightState", false);
        if (nightMode) {
            appConfig.appSettings.setCardBgColor(getResources()
                    .getColor(R.color.card_bg_night));
        } else {
            appConfig.appSettings.setCardBgColor(getResources()
                    .getColor(R.color.card_bg_day));
        }

    }

    @Override
    protected void setListeners() {
    }

    @OnClick({R.id.ivSpash, R.id.btnSplashSkip, R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSpash:
                // A tap on the image counts only when the config carries an article. hasAdArticle
                // makes gotoNextPage pass that article on in the extras.
                if (configResponse != null && configResponse.getArticle() != null) {
                    btnSplashSkip.setVisibility(View.GONE);
                    splashDone = true;
                    hasAdArticle = true;
                    handler.obtainMessage(207).sendToTarget();
                }
                break;
            case R.id.btnSplashSkip:
                btnSplashSkip.setVisibility(View.GONE);
                // skipped ends the CountdownRunnable loop, so the label stops updating after the
                // skip.
                skipped = true;
                splashDone = true;
                handler.obtainMessage(207).sendToTarget();
                break;
            case R.id.layout_error:
                // Retries exactly as initData does, first hiding the error layout inside
                // loadConfigTask.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(loadConfigTask);//开始加载配置文件
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set before finish so that handler messages already queued are ignored during
        // shutdown.
        exiting = true;
        finish();
        System.exit(0);
    }

    @Override
    public void showTip(String tip) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks Google Play services to prompt the user when they are missing or out of date.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        // Resumes the splash video where onPause left it. A position of 0 or -1 does not restart
        // playback.
        if (videoPosition > 0) {
            vdoViSpash.seekTo(videoPosition);
            vdoViSpash.start();
        }
        if (layout != null) {
            // Reapplies the layout configuration on every resume, not just on the first show.
            LayoutUtils.applyLayout(this, layout, appConfig.getLayoutConfig());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vdoViSpash.pause();
        // Read after pause so the stored position matches the frame left on screen.
        videoPosition = vdoViSpash.getCurrentPosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vdoViSpash.destroyDrawingCache();
        if (flSplashWebview != null) {
            flSplashWebview.removeAllViews();
        }
        if (webView != null) {
            webView.removeAllViews();
            // The WebView is detached from its parent before destroy.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null)
                parent.removeView(webView);
            webView.destroy();
        }
        System.gc();
    }

    //加载配置文件
    private Runnable loadConfigTask = new Runnable() {

        @Override
        public void run() {
            layoutContent.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);
            // Created lazily on the first run, so retries from the error layout reuse the same
            // presenter. Results come back through showSplashConfig, showError or showNetError.
            if (presenter == null)
                presenter = new SplashPresenterImpl(appContext, SplashActivity.this);
            presenter.loadConfig();
        }
    };

    @Override
    public void showConfigLoading() {
        Log.i(logTag, logTag + "开始加载配置文件");
    }

    @Override
    public void showError(String msg) {
        Log.i(logTag, logTag + "-showError-" + msg);
        // Hides the splash content and shows the tappable error layout that retries the load.
        layoutContent.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetError() {
        Log.i(logTag, logTag + "-showNetError-");
        // The empty message appears only in the log, and the screen change is the same as
        // showError.
        showError("");
    }

    @Override
    public void onConfigFinished() {
        Log.i(logTag, logTag + "配置文件加载完成");
    }

    /**
     * Seconds left on the splash. Written on the main thread, read by the countdown thread and
     * decremented by message 208.
     */
    private int displaySeconds = 0;//多少秒跳转

    // 显示闪屏
    @Override
    public void showSplashConfig(ConfigResponse response) {
        // A null response sends no 206 message, so no timer starts and the screen waits for a tap.
        if (response != null) {
            configResponse = response;
            Message m = handler.obtainMessage(206);
            Log.i(logTag, logTag + "-splashPage-time-" + response.toString());
            displaySeconds = response.getPageTime();
            // arg2 is always webType here, so handleSplashMessage takes the interstitial ad
            // branch.
            m.arg2 = webType;
            m.arg1 = displaySeconds;
            m.sendToTarget();
        }
    }

    private void gotoNextPage() {//跳转
        navigated = true;
        // Help opens only when this is a first run and the app settings enable the help page;
        // otherwise the app goes straight home.
        showHelp = CommonUtil.checkFirstRun(appContext, true);
        Log.i(logTag, logTag + "-isShowHelp-:" + showHelp);

        if (hasAdArticle) {
            // Writes into the bundle kept by readExtras, and the intent below then carries these
            // entries.
            extras.putBoolean("isHasAdArticalContent", hasAdArticle);
            extras.putSerializable("AdArticalContent", configResponse.getArticle());
        }
        if (showHelp && appConfig.appSettings.showHelpPage) {// 显示用户帮助界面
            Intent intent = new Intent();
            intent.setClass(this.getApplication().getApplicationContext(),
                    HelpActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            finish();
        } else {
            gotoHome();
        }
    }

    private void gotoHome() {
        Intent intent = new Intent();
        intent.setClass(this.getApplication().getApplicationContext(),
                HomeActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // finish removes the splash from the back stack, so Back on the home screen does not
        // return here.
        finish();
    }

    private void handleSplashMessage(Message msg) {
        boolean hasNetWork = InfoHelper.checkNetWork(appContext);
        // With no network the splash is skipped: the flag is set and 207 navigates at once.
        if (hasNetWork) {
            if (btnSplashSkip.getVisibility() != View.VISIBLE) {
                btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() + displaySeconds);
                btnSplashSkip.setVisibility(View.VISIBLE);
            }
            //单位：毫秒
            long delayTime = 0;

            // For image and none types the timer delay comes from arg1, so a page time of 3 gives
            // 3000 ms. That same delay sets the zoom length. Timer tasks run on the Timer's own
            // thread, so they only set the flag and post 207 back to the handler.
            if(msg.arg2 == imageType ||msg.arg2 == noneType) {
                // 启动计时器
                delayTime = msg.arg1 * 1000L;

                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {
                        splashDone = true;
                        handler.obtainMessage(207).sendToTarget();
                    }
                }, delayTime);
                new Thread(new CountdownRunnable()).start();
            }
            switch (msg.arg2) {
                case imageType: {
                    vdoViSpash.setVisibility(View.GONE);
                    ivSpash.setVisibility(View.VISIBLE);
                    // Shows the bundled splash drawable while imageUrl loads, fading in over 300
                    // ms and caching both source and resized images on disk.
                    Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .crossFade(300)
                            .placeholder(R.drawable.splash)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivSpash);
                    // Zoom runs only for animation type 0, over the same delay as the navigation
                    // timer.
                    if(appConfig.appSettings.splashAnimType == 0){
                        startZoomAnimation(delayTime);
                    }
                }
                break;
                case noneType: {
                    ivSpash.setVisibility(View.GONE);
                    vdoViSpash.setVisibility(View.GONE);
                }
                break;
                case videoType: {
                    ivSpash.setVisibility(View.GONE);
                    vdoViSpash.setVisibility(View.VISIBLE);
                    vdoViSpash.setLayoutParams(new FrameLayout.LayoutParams(appConfig.screenWidth,
                            appConfig.screenHeight));
                    vdoViSpash.destroyDrawingCache();
                    // The video path comes from msg.obj through toString, so this branch needs obj
                    // to be set.
                    File file = new File(msg.obj.toString());
                    vdoViSpash.setVideoPath(file.getAbsolutePath());
                    Log.i(logTag, "videoView.setVideoPath(filePath):--->");
                    vdoViSpash.start();
                    Log.i(logTag, "videoView.start():--->");
                    vdoViSpash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Completion only sets the flag, so navigation happens at the next 207
                            // message.
                            splashDone = true;
                        }
                    });
                }
                break;
                case webType: {
                    ivSpash.setVisibility(View.GONE);
                    flSplashWebview.setVisibility(View.VISIBLE);
                    // The interstitial shows once loaded through onAdLoaded, and
                    // CountdownRunnable's loop also shows it on any tick where it is loaded.
                    adShown = true;
                    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    adView.loadAd(new PublisherAdRequest.Builder().build());
                    adView.setAdListener(new AdListener(){

                        @Override
                        public void onAdClosed() {
                            // Closing the ad only sets the flag, and the 207 from the timer below
                            // or the skip button then navigates.
                            splashDone = true;
                        }

                        @Override
                        public void onAdLoaded() {
                            adView.show();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            System.out.println();
                        }
                    });
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    // delayTime stays 0 in this branch, so the timer uses displaySeconds directly.
                    // The 1000L factor makes the product a long, so large values cannot overflow
                    // an int.
                    new Timer().schedule(new TimerTask() {

                        @Override
                        public void run() {
                            splashDone = true;
                            handler.obtainMessage(207).sendToTarget();
                        }
                    }, displaySeconds * 1000L); // pageTime is in seconds, as in the image branch
                    new Thread(new CountdownRunnable()).start();
                }
                break;
            }
        } else {
            splashDone = true;
            handler.obtainMessage(207).sendToTarget();
        }
    }

    private void startZoomAnimation(long duration) {
        // Skips the zoom when the image is missing or hidden, for example in the video or none
        // branches.
        if (ivSpash == null || ivSpash.getVisibility() != View.VISIBLE) {
            return;
        }

        // 缩放动画
        int cx = ivSpash.getWidth() / 2;
        // The pivot is the centre in pixels from the current size, so a 1080×1920 view scales from
        // 1.0 to 1.2 around (540, 960). Before layout both sizes are 0, and the pivot then falls
        // at the top-left corner.
        int cy = ivSpash.getHeight() / 2;
        float fromScale = 1f;
        float toScale = 1.2f;

        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, cx, cy);
        animation.setDuration(duration);
        // fillAfter keeps the image at 1.2× after the animation ends rather than snapping back.
        animation.setFillAfter(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivSpash.startAnimation(animation);
    }
    /**
     * Runs on its own thread. It sleeps a second, posts 208 to the main thread and repeats until
     * displaySeconds reaches zero or skip is pressed. Any exception, an interrupt included, is
     * swallowed and the loop continues.
     */
    public class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            while (displaySeconds > 0 && !skipped) {
                try {
                    Log.i(tag, "run: displayTime:" + displaySeconds);
                    Thread.sleep(1000);
                    Message msg = handler.obtainMessage(208);
                    handler.sendMessage(msg);
                    if (adView.isLoaded()) {
                        adView.show();
                    }
                } catch (Exception ignored) {
                }
            }

        }
    }
}
