/*
 * Runs the login screen: email-and-password login through LoginPresenter, and third-party login
 * through ShareSDK platforms. Results come back two ways. The presenter calls the LoadingView
 * methods (onLoginResult, onLoginFailed, onNetworkError, onServerError). Validation and
 * authorization status travel as UserSession events on EventBus to registLoginToast on the main
 * thread. The shared state is a single loading dialog, the loginInProgress flag that blocks the
 * back key and dialog dismissal, and one authorizing flag per platform that blocks a second
 * authorization. The EventBus registration made in initView is undone in onDestroy.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.presenter.LoginPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.LoadingView;
import com.galvovex.product.util.Md5Util;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As the PlatformActionListener, the activity receives ShareSDK's onComplete, onError and
 * onCancel. As the LoadingView, it receives the presenter's callbacks.
 */
public class NewLoginActivity2 extends BaseActivity implements PlatformActionListener, LoadingView {
    private final String logTag = "NewLoginActivity";
    @Bind(R.id.edt_login_phone)
    EditText edtLoginPhone;
    @Bind(R.id.edt_login_password)
    EditText edtLoginPassword;
    @Bind(R.id.newlogin_forget_password)
    View newloginForgetPassword;
    @Bind(R.id.txtlogin)
    TextView txtLogin;
    @Bind(R.id.img_checkbox)
    ImageView imgCheckbox;
    @Bind(R.id.closeBtn)
    FrameLayout closeBtn;
    @Bind(R.id.btn_regist2)
    TextView btnRegist;
    @Bind(R.id.btn_login)
    TypefaceButton btnLogin;
    @Bind(R.id.ll_thirdlogin)
    LinearLayout thirdLoginLayout;
    @Bind(R.id.ll_newlogin_qq)
    LinearLayout llNewloginQq;
    @Bind(R.id.ll_newlogin_wx)
    LinearLayout llNewloginWx;
    @Bind(R.id.ll_newlogin_wb)
    LinearLayout llNewloginWb;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.tv_home_title)
    TextView title;
    private EventHandler smsEventHandler;
    private MaterialDialog loadingDialog;
    private LoginPresenter loginPresenter;
    /**
     * Starts true, so the agreement box counts as ticked. It is flipped by the checkbox image, and
     * doLogin refuses to proceed while it is false.
     */
    private boolean agreeChecked = true;
    /**
     * These codes travel in the userId field of a UserSession event and select the branch in
     * registLoginToast. Code 12 is matched there as a literal. CODE_AUTH_COMPLETE has no branch,
     * so posting it shows nothing.
     */
    private final int CODE_OTHER_1 = 1;
    private final int CODE_LOGINING = 2;
    private final int CODE_AUTH_CANCEL = 3;
    private final int CODE_AUTH_ERROR = 4;
    private final int CODE_AUTH_COMPLETE = 5;
    private final int CODE_SERVER_ERROR = 6;
    private final int CODE_NETWORK_ERROR = 7;
    private final int CODE_EMAIL_EMPTY = 8;
    private final int CODE_EMAIL_INVALID = 9;
    private final int CODE_PASSWORD_EMPTY = 10;
    private final int CODE_AGREEMENT_UNCHECKED = 11;
    private final int CODE_SHOW_TOAST = 13;
    private final int CODE_OTHER_14 = 14;
    private final int CODE_OTHER_15 = 15;
    private final int CODE_OTHER_16 = 16;
    private final String loginMessageServer = "服务器连接失败";
    private final String loginMessageNetwork = "网络连接失败";
    private final String loginMessageEmailEmpty = "请输入您的邮箱";
    private final String loginMessagePasswordEmpty = "请输入密码";
    private final String loginMessageEmailInvalid = "邮箱格式错误";
    private final String loginMessageAgreement = "请勾选用户服务协议，再登录";
    private final String loginMessageWrongPassword = "登录失败，密码不正确";
    /**
     * Holds the short platform key that the second chain in onComplete chooses, and that key is
     * passed to loginWithPlatform. The display name built earlier in onComplete is a separate
     * local. If no key matches, the field keeps its earlier value, which starts as "".
     */
    private String platformName = "";
    private String userPhoto;
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Set true only by doLogin, and set false by each presenter callback. While it is true,
     * dismissLoadingDialog does nothing and onKeyDown swallows keys.
     */
    private boolean loginInProgress = false;
    /**
     * Set by authorizePlatform, and all six are cleared together by resetAuthorizeFlags. While a
     * platform's flag is set, a second tap on that platform shows a wait toast instead of
     * authorizing again.
     */
    private boolean qqAuthorizing = false;
    private boolean sinaAuthorizing = false;
    private boolean wechatAuthorizing = false;
    private boolean facebookAuthorizing = false;
    private boolean twitterAuthorizing = false;
    private boolean googleAuthorizing = false;
    private Account pendingAccount = null;
    /**
     * Records the account from the last onLoginResult. It is re-sent as a sticky event when a code
     * 12 event arrives, and is null before any result.
     */
    private Account loginAccount = null;
    private boolean resumeOnResult = false;
    private boolean fromRegister = false;
    /**
     * Opened in initView. onLoginResult writes the password hash into it.
     */
    private SharedPreferences userInfoPrefs = null;
    /**
     * The MD5 of the typed password, computed in buildLoginParams. It is stored to preferences
     * only when a non-subscribed login returns code "1".
     */
    private String encryptedPassword = null;

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.newlogin3;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onLayoutReady() {

    }

    @Override
    protected void initPresenter() {
        // The presenter receives this activity as its LoadingView. It has to exist before doLogin
        // or loginWithPlatform call it.
        loginPresenter = new LoginPresenter(this);
        loginPresenter.start();
    }

    @Override
    protected String getTitleText() {
        return "登录你的账号";
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @OnClick({R.id.btn_login, R.id.view_btn_left, R.id.closeBtn, R.id.img_checkbox,
            R.id.newlogin_forget_password, R.id.txtlogin, R.id.btn_regist2,
            R.id.ll_newlogin_wb, R.id.ll_newlogin_wx, R.id.ll_newlogin_qq,
            R.id.ll_newlogin_facebook, R.id.loginActivity, R
            .id.ll_newlogin_googleplus})
    public void onClick(View v) {
        // All bound clicks arrive here and are told apart by view id.
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            // Each tap flips the agreement flag and swaps the drawable: checkbox_press means
            // agreed, checkbox_normal means not agreed.
            case R.id.img_checkbox:
                if (!agreeChecked) {
                    agreeChecked = true;
                    imgCheckbox.setImageResource(R.drawable.checkbox_press);
                } else {
                    agreeChecked = false;
                    imgCheckbox.setImageResource(R.drawable.checkbox_normal);
                }
                break;
            // The close frame and the title-bar back button both just finish the screen.
            case R.id.closeBtn:
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.newlogin_forget_password:
                openForgetPassword();
                break;
            // Opens registration with request code 100, like openRegister, but leaves fromRegister
            // and resumeOnResult untouched. onActivityResult handles both paths the same way.
            case R.id.txtlogin:
                startActivityForResult(new Intent(context, NewRegisterActivity2.class), 100);
                break;
            case R.id.btn_regist2:
                openRegister();
                break;
            case R.id.ll_newlogin_wb:
                // The dialog is requested before the in-progress check. Since showLoadingDialog
                // only builds a dialog when none exists, a repeated tap leaves the existing one in
                // place.
                showLoadingDialog("授权中...");
                if (!sinaAuthorizing)
                    authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
                else
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_newlogin_wx:
                showLoadingDialog("授权中...");
                if (!wechatAuthorizing)
                    authorizePlatform(new Wechat(), "isAuthorizeWechat");
                else
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_newlogin_qq:
                showLoadingDialog("授权中...");
                if (!qqAuthorizing)

                    authorizePlatform(new QZone(), "isAuthorizeQQ");
                else
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_newlogin_facebook:
                showLoadingDialog("授权中...");
                if (!facebookAuthorizing)
                    authorizePlatform(new Facebook(), "isAuthorizeFacebook");
                else
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_newlogin_twitterlogin:
                showLoadingDialog("授权中...");
                if (!twitterAuthorizing)
                    authorizePlatform(new Twitter(), "isAuthorizeTwitter");
                else
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_newlogin_googleplus:
                showLoadingDialog("授权中...");
                // Google+ is obtained from ShareSDK's registry by name rather than constructed
                // directly like the other platforms.
                if (!googleAuthorizing)
                    authorizePlatform(ShareSDK.getPlatform(GooglePlus.NAME), "isAuthorizeGoogle");
                else
                    Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void initView() {
        // Registration lets registLoginToast receive UserSession events. onDestroy unregisters.
        EventBus.getDefault().register(NewLoginActivity2.this);
        userInfoPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // Html.fromHtml renders the <u> tags, so the register labels appear underlined.
        btnRegist.setText(Html.fromHtml("<u>注册</u>"));
        txtLogin.setText(Html.fromHtml("没有账号？点击这里<u>注册</u>"));
        // Each link of the chain is checked for null, and buttons are added only when the
        // configured type array has at least one entry.
        if (app != null && app.appInitializer != null && app.appInitializer.thirdLoginTypes != null && app
                .appInitializer.thirdLoginTypes.length > 0) {
            addThirdLoginButtons(app.appInitializer.thirdLoginTypes);
        }
    }

    /**
     * Builds one vertical button, with an icon above a label, for each non-blank entry, in array
     * order. Only the exact, case-sensitive strings "QQ", "Wechat" and "Sina" get an icon, a label
     * and a click action. Any other non-blank entry still adds an empty button with no listener.
     * For example, ["QQ", "", "qq"] yields two buttons: a working QQ button and an empty one. Each
     * button has weight 1.0, while the icon and label have weight 0.
     */
    private void addThirdLoginButtons(String[] thirdLoginTypes) {
        int count = thirdLoginTypes.length;
        for (int i = 0; i < count; i++) {
            if (StringUtils.isBlank(thirdLoginTypes[i])) {
                continue;
            }
            LinearLayout thirdLoginBtn = new LinearLayout(context);
            LinearLayout.LayoutParams thirdLoginBtnParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            thirdLoginBtn.setLayoutParams(thirdLoginBtnParam);
            thirdLoginBtn.setOrientation(LinearLayout.VERTICAL);
            thirdLoginBtn.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView thirdLoginBtnIcon = new ImageView(context);
            LinearLayout.LayoutParams thirdLoginBtnIconParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
            // Adds a 10 dp gap between the icon and its label, converted to pixels for the current
            // screen density.
            thirdLoginBtnIconParam.setMargins(0, 0, 0, CommonUtil.dpToPx(context, 10.0f));
            thirdLoginBtnIcon.setLayoutParams(thirdLoginBtnIconParam);
            TextView thirdLoginBtnText = new TypefaceTextView(context);
            LinearLayout.LayoutParams thirdLoginBtnTextParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f);
            thirdLoginBtnText.setLayoutParams(thirdLoginBtnTextParam);
            thirdLoginBtnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
            thirdLoginBtnText.setTextColor(getResources().getColor(R.color.text_color_333));

            if (thirdLoginTypes[i].equals("QQ")) {
                thirdLoginBtnIcon.setImageResource(R.drawable.third_login_qq);
                thirdLoginBtnText.setText("QQ");

                // This does the same as the ll_newlogin_qq case in onClick, but for the
                // dynamically created button.
                thirdLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadingDialog("授权中...");
                        if (!qqAuthorizing)
                            authorizePlatform(new QZone(), "isAuthorizeQQ");
                        else
                            Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (thirdLoginTypes[i].equals("Wechat")) {
                thirdLoginBtnIcon.setImageResource(R.drawable.third_login_wx);
                thirdLoginBtnText.setText("微信");

                thirdLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadingDialog("授权中...");
                        if (!wechatAuthorizing)
                            authorizePlatform(new Wechat(), "isAuthorizeWechat");
                        else
                            Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (thirdLoginTypes[i].equals("Sina")) {
                thirdLoginBtnIcon.setImageResource(R.drawable.third_login_wb);
                thirdLoginBtnText.setText("微博");

                thirdLoginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadingDialog("授权中...");
                        if (!sinaAuthorizing)
                            authorizePlatform(new SinaWeibo(), "isAuthorizeSina");
                        else
                            Toast.makeText(context, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            thirdLoginBtn.addView(thirdLoginBtnIcon);
            thirdLoginBtn.addView(thirdLoginBtnText);

            // Each button is appended to the third-party container as soon as it is built.
            thirdLoginLayout.addView(thirdLoginBtn);
        }
    }

    /**
     * loginInProgress is cleared before dismissLoadingDialog, because that method refuses to
     * dismiss while a login is marked in progress.
     */
    @Override
    public void onNetworkError() {
        app.isUpgraded = false;
        app.isInitialized = false;
        loginInProgress = false;
        resetAuthorizeFlags();
        dismissLoadingDialog();
        ToastUtil.showToast(context, "网络错误,请稍后重试");
    }

    /**
     * Follows the same reset order as onNetworkError, but shows the server's own message.
     */
    @Override
    public void onServerError(String msg) {
        app.isUpgraded = false;
        loginInProgress = false;
        app.isInitialized = false;
        resetAuthorizeFlags();
        dismissLoadingDialog();
        ToastUtil.showToast(context, msg);
    }

    @Override
    public void onDataLoaded() {
        // nothing to do here; results arrive through onLoginFailed and onLoginResult
    }

    /**
     * Follows the same reset order as the error callbacks, so the dialog can close and the user
     * can try again.
     */
    @Override
    public void onLoginFailed(String msg) {
        app.isUpgraded = false;
        app.isInitialized = false;
        loginInProgress = false;
        resetAuthorizeFlags();

        dismissLoadingDialog();

        ToastUtil.showToast(context, msg);
    }

    /**
     * Marks the app upgraded and stores the subscription state, then branches on isSubscribed. In
     * both branches the screen finishes afterwards, and the dialog is then closed by onDestroy.
     */
    @Override
    public void onLoginResult(Account account, boolean isSubscribed) {
        loginAccount = account;
        app.isSubscribed = isSubscribed;
        app.isUpgraded = true;

        // When not subscribed, the account is saved and the password hash is stored only when the
        // account's code is "1". An AccountEvent is posted in either case, even for a null
        // account, since the else branch does not check it.
        if (isSubscribed == false) {
            if (account != null && account.getCode().equals("1")) {
                // The storage key includes the site id. For site id 3 the key is "login_siteID_3",
                // and the value is the account as Gson JSON.
                OfflineDownloadStore.save("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));

                EventBus.getDefault().post(new UserSession.AccountEvent(account));
                userInfoPrefs.edit().putString("password", encryptedPassword).apply();
            } else {
                EventBus.getDefault().post(new UserSession.AccountEvent(account));
            }
        } else {
            // When subscribed and the account is null, nothing is saved or posted and no toast
            // appears, but the screen still finishes.
            if (account != null) {
                OfflineDownloadStore.save("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));

                EventBus.getDefault().post(new UserSession.AccountEvent(account));
                ToastUtil.showToast(context, "登录成功");
            }
        }

        loginInProgress = false;

        finish();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN makes the soft keyboard pan the window rather than resize the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Builds the dialog only when none exists, so the first message wins. For example, "登录中"
     * requested while an authorization dialog is up leaves the earlier text showing.
     * cancelable(false) stops back presses and outside taps from closing it, and progress(true, 0)
     * shows an indeterminate spinner.
     */
    private void showLoadingDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(message)
                    .cancelable(false)
                    .progress(true, 0).show();
        }

    }

    private void dismissLoadingDialog() {
        // The dialog is nulled after dismissal so the next showLoadingDialog builds a fresh one
        // with its own message.
        if (loadingDialog != null && loadingDialog.isShowing() && !loginInProgress) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void resetAuthorizeFlags() {
        qqAuthorizing = false;
        sinaAuthorizing = false;
        wechatAuthorizing = false;
        facebookAuthorizing = false;
        googleAuthorizing = false;
        twitterAuthorizing = false;
    }

    private void doLogin() {
        if (edtLoginPhone.getText().toString().equals("")) {
            EventBus.getDefault().post(new UserSession(CODE_EMAIL_EMPTY, loginMessageEmailEmpty));
        } else if (!isValidEmail(edtLoginPhone.getText().toString())) {
            EventBus.getDefault().post(new UserSession(CODE_EMAIL_INVALID, loginMessageEmailInvalid));
        } else if (edtLoginPassword.getText().toString().equals("")) {
            // The event carries an empty text, because registLoginToast shows
            // loginMessagePasswordEmpty for this code instead of the event's text.
            EventBus.getDefault().post(new UserSession(CODE_PASSWORD_EMPTY, ""));
        } else if (!agreeChecked) {
            EventBus.getDefault().post(new UserSession(CODE_AGREEMENT_UNCHECKED, loginMessageAgreement));
        } else {
            // The flag is set before the dialog and request, so the back key is blocked and the
            // dialog stays up until a presenter callback clears it.
            loginInProgress = true;
            showLoadingDialog("登录中");
            loginPresenter.login(buildLoginParams(), ReaderApplication.versionName);
        }
    }

    private void openRegister() {
        fromRegister = true;
        resumeOnResult = false;
        startActivityForResult(new Intent(context, NewRegisterActivity2.class), 100);
    }

    private void openForgetPassword() {
        fromRegister = false;
        resumeOnResult = false;
        startActivity(new Intent(context, DealForgetPWActivity.class));
    }

    /**
     * ThreadMode.MAIN delivers events on the UI thread, so ShareSDK callbacks can post from any
     * thread before toasts or the dialog are touched. The event's token field carries the message
     * text for the branches that use it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(UserSession userSession) {
        switch (userSession.userId) {
            case CODE_LOGINING:
                showToast(userSession.token);
                break;
            case CODE_AUTH_ERROR:
                showToast(getResources().getString(R.string.auth_error));
                dismissLoadingDialog();
                break;
            // A cancelled authorization also closes the login screen.
            case CODE_AUTH_CANCEL:
                showToast(getResources().getString(R.string.auth_cancel));
                dismissLoadingDialog();
                finish();
                break;
            case CODE_SERVER_ERROR:
                showToast(loginMessageServer);
                break;
            case CODE_NETWORK_ERROR:
                showToast(loginMessageNetwork);
                break;
            case CODE_EMAIL_EMPTY:
                showToast(loginMessageEmailEmpty);
                break;
            case CODE_EMAIL_INVALID:
                showToast(loginMessageEmailInvalid);
                break;
            case CODE_PASSWORD_EMPTY:
                showToast(loginMessagePasswordEmpty);
                break;
            case CODE_AGREEMENT_UNCHECKED:
                showToast(loginMessageAgreement);
                break;
            // Re-posts the last account as a sticky event, which stays available to subscribers
            // that register later. That account is null if no login result has arrived yet.
            case 12:
                EventBus.getDefault().postSticky(new UserSession.AccountEvent(loginAccount));
                ToastUtil.showToast(context, userSession.token);
                dismissLoadingDialog();
                finish();
                break;
            case CODE_SHOW_TOAST:
                ToastUtil.showToast(context, userSession.token);
                break;
        }
    }


    /**
     * 授权操作
     *
     * @param plat         平台对象
     * @param authorizeFlag 标示
     */
    private void authorizePlatform(Platform plat, String authorizeFlag) {
        Log.i(logTag, "authorize执行了");
        Log.i(logTag, "plat==" + plat.toString() + "-authorize-" + authorizeFlag);
        if ((authorizeFlag != null) && authorizeFlag.equals("isAuthorizeQQ")) {
            qqAuthorizing = true;
        } else if ((authorizeFlag != null) && authorizeFlag.equals("isAuthorizeSina")) {
            sinaAuthorizing = true;
        } else if ((authorizeFlag != null) && authorizeFlag.equals("isAuthorizeWechat")) {
            wechatAuthorizing = true;
        } else if ((authorizeFlag != null) && authorizeFlag.equals("isAuthorizeFacebook")) {
            facebookAuthorizing = true;
        } else if ((authorizeFlag != null) && authorizeFlag.equals("isAuthorizeGoogle")) {
            googleAuthorizing = true;
        } else if ((authorizeFlag != null) && authorizeFlag.equals("isAuthorizeTwitter")) {
            twitterAuthorizing = true;
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Status events are posted only for the user-info action, but loginWithPlatform runs for every
     * completed action. The platform's short key is picked by substring match on
     * platform.toString(), and the user id comes from the platform's stored data.
     */
    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> res) {
        if (arg1 == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new UserSession(CODE_AUTH_COMPLETE,
                    getResources().getString(R.string.auth_complete)));

            // This local name exists only for the status message and hides the field of the same
            // name inside this block.
            String platformName = platform.getName();
            if (QZone.NAME.equals(platform.getName())) {
                platformName = "QQ";
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                platformName = "新浪微博";
            } else if (Wechat.NAME.equals(platform.getName())) {
                platformName = "微信";
            } else if (Facebook.NAME.equals(platform.getName())) {
                platformName = "Facebook";
            } else if (GooglePlus.NAME.equals(platform.getName())) {
                platformName = "Googleplus";
            } else if (Twitter.NAME.equals(platform.getName())) {
                platformName = "Twitter";
            } else {
                platformName = platform.getName();
            }
            EventBus.getDefault().post(new UserSession(CODE_LOGINING,
                    getResources().getString(R.string.logining, platformName)));
        }

        Log.i(logTag, "res===" + res);
        Log.i(logTag, "User Name===" + platform.getDb().getUserName());
        Log.i(logTag, "User ID===" + platform.getDb().getUserId());
        // The matches are tested in order and the first one wins. Any Google platform name maps to
        // "Google", which loginWithPlatform expects.
        if (platform.toString().contains("SinaWeibo")) {
            platformName = "SinaWeibo";
        } else if (platform.toString().contains("QZone")) {
            platformName = "QZone";
        } else if (platform.toString().contains("Wechat")) {
            platformName = "Wechat";
        } else if (platform.toString().contains("Facebook")) {
            platformName = "Facebook";
        } else if (platform.toString().contains("Google")) {
            platformName = "Google";
        } else if (platform.toString().contains("Twitter")) {
            platformName = "Twitter";
        }
        loginWithPlatform(platformName, res, platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int arg1, Throwable throwable) {
        // Every platform's flag is cleared, not only the failing one's, so any platform can be
        // tried again.
        resetAuthorizeFlags();
        if (arg1 == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new UserSession(CODE_AUTH_ERROR,
                    getResources().getString(R.string.auth_error)));
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int arg1) {
        // No flags are reset here, because the cancel event makes registLoginToast finish the
        // screen.
        if (arg1 == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new UserSession(CODE_AUTH_CANCEL,
                    getResources().getString(R.string.auth_cancel)));
        }
    }

    /**
     * Maps the SDK's user-info map to a provider tag, a nickname and a photo URL, using keys that
     * differ per platform. It sends the request only when the map has entries; otherwise it only
     * sets the app flags. A key not handled below leaves provider and nickname as "".
     */
    private void loginWithPlatform(String pf, HashMap<String, Object> res, String uid) {
        app.isUpgraded = true;
        app.isInitialized = true;
        String nickname = "";
        String provider = "";
        userPhoto = "";
        if (res != null && res.size() > 0) {
            if (pf.equals("QZone")) {
                provider = "tencent_QQ";
                nickname = MapValueUtils.getString(res, "nickname");
                userPhoto = MapValueUtils.getString(res, "figureurl_qq_2");
            } else if (pf.equals("SinaWeibo")) {
                provider = "sina_weibo";
                nickname = MapValueUtils.getString(res, "name");
                userPhoto = MapValueUtils.getString(res, "avatar_large");
            } else if (pf.equals("Wechat")) {
                provider = "tencent_wechat";
                nickname = MapValueUtils.getString(res, "nickname");
                userPhoto = MapValueUtils.getString(res, "headimgurl");
            } else if (pf.equals("Facebook")) {
                provider = "facebook";
                nickname = MapValueUtils.getString(res, "name");
                // The Facebook photo sits at picture → data → url. Any missing level or wrong type
                // throws, which is caught, and the photo then stays "".
                try {
                    HashMap data = (HashMap) res.get("picture");
                    HashMap hash = (HashMap) data.get("data");
                    userPhoto = hash.get("url").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pf.equals("Google")) {
                provider = "google";
                // Tries "DisplayName", then "displayName", then falls back to "APP USER", so a
                // Google login never sends a blank nickname.
                nickname = MapValueUtils.getString(res, "DisplayName");
                if (res.get("image") != null) {
                    userPhoto = res.get("image").toString();
                }
                if (StringUtils.isBlank(nickname)) {
                    nickname = MapValueUtils.getString(res, "displayName");
                }
                if (StringUtils.isBlank(nickname)) {
                    nickname = "APP USER";
                }
            }
            Log.i(logTag, "NICKNAME===" + nickname + "," + "userPhoto===" + userPhoto + "," + "userId===" + uid);
            loginPresenter.loginByPlatform(buildThirdLoginParams(provider, nickname, userPhoto, uid),
                    ReaderApplication.versionName);
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the request fields go out as provider, oid,
     * nickname, head and devid.
     */
    private LinkedHashMap buildThirdLoginParams(String provider, String nickname, String userPhoto, String uid) {
        LinkedHashMap val = new LinkedHashMap();
        val.put("provider", provider);
        val.put("oid", uid);
        val.put("nickname", nickname);
        val.put("head", userPhoto);
        val.put("devid", app.userOtherId);
        return val;
    }

    private void showToast(String str) {
        ToastUtil.showToast(context, str);
    }

    /**
     * As a side effect, it stores the MD5 hash in encryptedPassword, which onLoginResult later
     * saves. It must therefore run before the result arrives. The email is passed through
     * StringUtils.StringToString before it is sent.
     */
    private LinkedHashMap<String, String> buildLoginParams() {
        encryptedPassword = Md5Util.encrypt(edtLoginPassword.getText().toString());
        LinkedHashMap<String, String> vals = new LinkedHashMap<String, String>();
        vals.put("email", StringUtils.StringToString(edtLoginPhone.getText().toString()));
        vals.put("password", encryptedPassword);
        vals.put("devid", app.userOtherId);
        return vals;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a login is in progress every key, including back, is reported as not handled, and
        // the default handling is skipped, so back does not close the screen.
        if (loginInProgress) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registration sends back result 100 under request 100, and the login screen then closes
        // too. Separately, the screen also closes whenever app.isAdShown is set, whatever the
        // request.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
        if (app.isAdShown) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here unconditionally, bypassing the loginInProgress guard in
        // dismissLoadingDialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        EventBus.getDefault().unregister(NewLoginActivity2.this);
        if (smsEventHandler != null)
            SMSSDK.unregisterEventHandler(smsEventHandler);
        // A sticky ClearEvent is also delivered to subscribers that register after this screen is
        // gone.
        EventBus.getDefault().postSticky(new UserSession.ClearEvent());
        super.onDestroy();
    }

    public static boolean isValidEmail(String email) {
        boolean isValid = false;

        String expression = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
