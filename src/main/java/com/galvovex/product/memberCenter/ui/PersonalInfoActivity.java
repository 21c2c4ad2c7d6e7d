/*
 * Runs the member profile screen. It shows the logged-in account, lets the user edit nickname,
 * sex, birthday and avatar, manages third-party account bindings, and logs out. initData registers
 * the screen with EventBus, creates a BindPresenter and fills the views from the application's
 * account. Each sticky UserSession.AccountEvent repaints them through refreshUserInfo. Every edit
 * is sent at once through submitProfile, and the presenter calls back into the LoadingView and
 * ProfileView methods here. The avatar change runs as a chain: popup, then gallery or camera, then
 * SelectPictureActivity cropping, then showHeadImage, then uploadHeadImage. Cached JSON kept in
 * OfflineDownloadStore under siteId-scoped keys is the state these steps share.
 */
package com.galvovex.product.memberCenter.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.activity.AvatarPopup;
import com.galvovex.product.activity.SelectPictureActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.common.FileSizeUtil;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.api.MemberApi;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.presenter.BindPresenter;
import com.galvovex.product.memberCenter.presenter.LoginPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.LoadingView;
import com.galvovex.product.memberCenter.view.ProfileView;
import com.galvovex.product.util.PermissionUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.image.ImageLoader;
import com.galvovex.product.view.CircleImageView;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.Gson;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * BindPresenter is built with this activity, so presenter results reach the LoadingView and
 * ProfileView callbacks below on this instance.
 */
public class PersonalInfoActivity extends BaseActivity implements LoadingView, ProfileView {
    /**
     * 头像的地址
     */
    private String headUrl;
    /**
     * nickname, birthday, sex and uid are first copied from the account by loadAccountFields. The
     * nickname dialog, date picker and sex picker then overwrite nickname, birthday and sex before
     * submitProfile sends them.
     */
    private String nickname;
    private String phone;
    private String birthday;
    private String sex;
    private String uid;
    private String email;
    /**
     * account is replaced in several places: by refreshUserInfo from the application, by
     * onOtherAccountsLoaded from the cached login JSON when it is null, and by getAccount after a
     * successful avatar upload.
     */
    private Account account = null;
    private BindPresenter bindPresenter = null;
    private LoginPresenter userPresenter = null;
    private SharedPreferences userPrefs = null;

    /**
     * year, month and day hold the date picker's state. showBirthdayPicker sets month from
     * Calendar, so it is zero-based at that point.
     */
    private int year;
    private int month;
    private int day;
    /**
     * sexIndex uses 0 for male, 1 for female and -1 for unset. submitProfile maps these to the
     * codes "1", "2" and "0".
     */
    private int sexIndex;
    /**
     * activity is set in initView and used for permission checks inside listeners, where this
     * would refer to the listener object.
     */
    private Activity activity;

    /**
     * imgRightSubmit is set to GONE in initView. Because of that, the img_right_submit branch of
     * onClick does nothing unless something shows the view again.
     */
    @Bind(R.id.img_right_submit)
    View imgRightSubmit;
    //个人头像
    @Bind(R.id.personal_info_head)
    CircleImageView personalInfoHead;
    //编辑头像按钮
    @Bind(R.id.personal_info_change_head)
    RelativeLayout personalInfoChangeHead;
    //用户名
    @Bind(R.id.personal_info_et_username)
    TypefaceEditText personalInfoEtUserName;
    //昵称
    @Bind(R.id.personal_info_et_nickname)
    TypefaceTextView personalInfoEtNickname;
    //邮箱
    @Bind(R.id.personal_info_et_email)
    TypefaceEditText personalInfoEtEmail;
    //绑定QQ按钮
    @Bind(R.id.personal_info_btn_bind_qq)
    View personalInfoBtnBindQQ;
    //绑定微信按钮
    @Bind(R.id.personal_info_btn_bind_wechat)
    View personalInfoBtnBindWechat;
    //绑定微博按钮
    @Bind(R.id.personal_info_btn_bind_weibo)
    View personalInfoBtnBindWeibo;
    //手机号
    @Bind(R.id.et_mobilephone)
    TypefaceEditText personalInfoEtMoilephone;
    //绑定已有的主账号
    @Bind(R.id.personal_info_btn_bind_third_account)
    View personal_info_btn_bind_third_account;
    //选择绑定QQ
    @Bind(R.id.personal_info_btn_bind_qq_img)
    ImageView img_qq;
    //选择微信按钮
    @Bind(R.id.personal_info_btn_bind_wechat_img)
    ImageView img_wechat;
    //选择微博按钮
    @Bind(R.id.personal_info_btn_bind_weibo_img)
    ImageView img_weibo;
    //注销按钮
    @Bind(R.id.personal_info_btn_logout)
    Button personalInfoLogout;

    @Bind(R.id.personal_info_et_sex)
    TypefaceEditText personalSex;
    @Bind(R.id.personal_info_et_birthday)
    TypefaceEditText personalBirthday;


    @Bind(R.id.wechant_switch)
    ShSwitchView wechatSwitch;
    @Bind(R.id.qq_switch)
    ShSwitchView qqSwitch;
    @Bind(R.id.sina_switch)
    ShSwitchView SinaSwitch;

    @Bind(R.id.sns_layout)
    LinearLayout snsLayout;

    //修改头像的弹出菜单
    private AvatarPopup avatarPopup;
    private ProgressDialog progressDialog;
    private BitmapFactory.Options decodeOptions;
    /**
     * These flags are filled from the cached other-accounts JSON in onOtherAccountsLoaded and
     * start as false. The switches and the bind image buttons pass them to switchThirdPartyBinding
     * as the current binding state.
     */
    private boolean qqBound = false;
    private boolean wechatBound = false;
    private boolean weiboBound = false;
    /**
     * cameraImageUri is the MediaStore row created just before the camera opens, and
     * onActivityResult reads it back. It is a static field, so every instance of this activity
     * shares it.
     */
    private static Uri cameraImageUri;
    private String cameraPicturePath;
    private String galleryPicturePath;
    protected String clipImagePath;
    /**
     * 打开系统相机的requestCode
     */
    protected int cameraRequestCode = 1000;
    /**
     * 打开图库的requestCode
     */
    protected int pickRequestCode = 1001;
    /**
     * 启动裁剪的requestCode
     */
    protected int cropRequestCode = 1002;
    /**
     * nicknameDialog is kept in a field so the OK and Cancel listeners built in showNicknameDialog
     * can check and dismiss the same dialog.
     */
    private MaterialDialog nicknameDialog;
    private String cameraFileName;

    /**
     * Handles taps in the avatar popup. It closes the popup before acting, so the popup is gone
     * whether the action starts or fails.
     */
    private View.OnClickListener avatarOptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            avatarPopup.dismiss();

            switch (view.getId()) {

                case R.id.modify_userinfo_pick_photo:
                    //暂时只提供两种方式。系统自带的媒体目录的获取，照相机是调用系统的
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When read permission is missing, the only step taken is the permission
                        // request. The picker does not open, so the user has to choose this option
                        // again after granting.
                        PermissionUtils.requestPermissions(activity);
                    } else {
                        // The picked image comes back to onActivityResult under pickRequestCode as
                        // a content Uri in data.getData().
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, pickRequestCode);
                    }

                    break;
                case R.id.modify_userinfo_take_photo:
                    try {
                        //使用ContentProvider 的Uri 来作为系统相机的存储路径
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                        // insert creates an image row for the camera to write into through
                        // EXTRA_OUTPUT. Any exception from the insert or from the launch is
                        // printed and no camera starts.
                        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        startCamera(PersonalInfoActivity.this, cameraRequestCode, cameraImageUri);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    //设置三个switchview的按钮状态及监听。setOn()设置按钮的状态为打开还是关闭
    private void setupSwitchListeners() {
        // The initial state is set before the listener is attached, so setting it here cannot send
        // a binding request. setupSwitchListeners runs once from initData, while the flags may
        // still hold their false defaults.
        qqSwitch.setOn(qqBound);
        qqSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // The presenter receives the cached qqBound flag, not isOn, together with the oid
                // read from the cached other-accounts JSON. That oid is null when no QQ entry is
                // cached.
                bindPresenter.switchThirdPartyBinding("tencent_QQ", account, qqBound, getThirdPartyOid("tencent_QQ"), application.versionName);
            }
        });

        wechatSwitch.setOn(wechatBound);
        wechatSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                bindPresenter.switchThirdPartyBinding("tencent_wechat", account, wechatBound, getThirdPartyOid("tencent_wechat"), application.versionName);
            }
        });

        SinaSwitch.setOn(weiboBound);
        SinaSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                bindPresenter.switchThirdPartyBinding("sina_weibo", account, weiboBound, getThirdPartyOid("sina_weibo"), application.versionName);
            }
        });
    }
    //根据读取到的参数值来改变那三个按钮的状态（状态指按钮alpha 值的变化）
    public void setBindButtonsAlpha(final boolean qq, final boolean weibo, final boolean wechat) {
        if (qq) {
            personalInfoBtnBindQQ.setAlpha(1.0f);
        } else {
            personalInfoBtnBindQQ.setAlpha(0.3f);
        }
        if (weibo) {
            personalInfoBtnBindWeibo.setAlpha(1.0f);
        } else {
            personalInfoBtnBindWeibo.setAlpha(0.3f);
        }
        if (wechat) {
            personalInfoBtnBindWechat.setAlpha(1.0f);
        } else {
            personalInfoBtnBindWechat.setAlpha(0.3f);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.setting_personal_info;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "个人资料";
    }

    @Override
    public void onRefresh() {

    }

    @Override
    protected boolean isSlidingEnabled() {
        return false;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initView() {
        // This must run before any avatar or permission action, because those read activity.
        activity = this;
        //初始化右上角的按钮，这里提交按钮是隐藏的
        imgRightSubmit.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // The subscriber is sticky, so registering delivers any existing AccountEvent at once on
        // the main thread. That call reaches refreshUserInfo while bindPresenter is still null,
        // which is why refreshUserInfo checks for null before loading other accounts.
        EventBus.getDefault().register(this);
        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);

        bindPresenter = new BindPresenter(this);
        bindPresenter.init();

        //根据本地存储的信息给UI控件赋值
        refreshUserInfo();
        //初始化那三个switch的按钮状态
        setupSwitchListeners();

    }

    /**
     * Rebuilds the screen from application.getAccount(). It copies the fields, loads the avatar,
     * fills the text views and then asks the presenter for linked accounts. It is called from
     * initData and again on every sticky AccountEvent.
     */
    private void refreshUserInfo() {
        account = application.getAccount();
        loadAccountFields(account);

        if (headUrl != null && !headUrl.equals("")) {
            // In no-image mode the remote avatar is loaded only on Wi-Fi. Otherwise the default
            // head drawable is shown and no request is made.
            if (application.appInitializer.noImageMode) {

                if (application.appInitializer.wifiConnected) {
                    Glide.with(context).load(headUrl).asBitmap().placeholder(R.drawable.me_icon_head).into(personalInfoHead);
                } else {
                    personalInfoHead.setImageResource(R.drawable.me_icon_head);
                }
            } else {
                Glide.with(context).load(headUrl).asBitmap().placeholder(R.drawable.me_icon_head).into(personalInfoHead);
            }

        } else {
            // With no head URL, the default drawable is set as the background rather than as the
            // image source.
            personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
        }
        //根据account给UI控件赋值
        showUserInfo();

        // bindPresenter is null when the sticky event arrives during register in initData, and in
        // that case the other-accounts request is skipped.
        if (bindPresenter != null) {
            bindPresenter.loadOtherAccounts(account, application.versionName);
        }
    }
    //第三方账号相关
    @Override
    public void onOtherAccountsLoaded(String otherAccounts) {
        // When no account is loaded yet, the cached login JSON for this site is parsed instead. If
        // that also gives null, the whole callback does nothing.
        if(account == null){
            String result = OfflineDownloadStore.getAsString("login_siteID_" + application.siteId);
            account = Account.objectFromData(result);
        }

        if (account != null) {
            if (account.getIsThirdPartyLogin()) {
                // For third-party logins the method stops here. The flags and button alpha stay as
                // they are and hideLoading is not called.
                snsLayout.setVisibility(View.GONE);
            } else {
                //默认隐藏绑定布局
                snsLayout.setVisibility(View.GONE);
                try {
                    // A null result falls back to the cached JSON, and a non-null one replaces the
                    // cache. getThirdPartyOid later reads the oid from this same cache key.
                    if (otherAccounts == null) {
                        otherAccounts = OfflineDownloadStore.getAsString("other_accounts_siteID_" + application.siteId);
                    } else {
                        OfflineDownloadStore.save("other_accounts_siteID_" + application.siteId, otherAccounts);
                    }

                    if (!StringUtils.isBlank(otherAccounts)) {
                        JSONObject jsonObject = new JSONObject(otherAccounts);
                        // The JSON is expected to look like {"value": {...}}, and a service counts
                        // as bound when its key is present. For example, {"value": {"tencent_QQ":
                        // {...}}} gives qqBound true and the other two false. A missing "value"
                        // object throws JSONException, which is caught, and the flags keep their
                        // previous values.
                        jsonObject = jsonObject.getJSONObject("value");

                        //是否绑定微博
                        if (jsonObject.has("sina_weibo")) {
                            weiboBound = true;
                        } else {
                            weiboBound = false;
                        }
                        //是否绑定微信
                        if (jsonObject.has("tencent_wechat")) {
                            wechatBound = true;
                        } else {
                            wechatBound = false;
                        }
                        //是否绑定QQ
                        if (jsonObject.has("tencent_QQ")) {
                            qqBound = true;
                        } else {
                            qqBound = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //根据绑定状态设置三个按钮的透明度
                setBindButtonsAlpha(qqBound, weiboBound, wechatBound);
                //隐藏loading
                hideLoading();
            }
        }
    }


    //实现接口中ShowLoading方法
    @Override
    public void showLoading() {
        Log.e("TAG","showLoading~~~~~~~~~~~<><><><<><><><~~~~~~~~~~~~");
        // A new dialog is created on each call. hideLoading dismisses whichever instance this
        // field holds at the time and then clears the field.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...请稍后");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    //实现接口中hideLoading方法
    @Override
    public void hideLoading() {
        Log.e("TAG","hideLoading~~~~~~~~~~~~~~~~~~~~~~~");
        // Clearing the field turns later calls into no-ops. onDestroy depends on this when it
        // calls hideLoading after a callback has already dismissed the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    //实现了接口中的showMessage方法 参数是一个字符串
    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    //在presenter层，只是调用mView的方法，在前端实现了接口中的方法，根据返回的接口进行前端操作
    @Override
    public void onAccountSaved(Account accout, boolean shouldPromptForPhoneBinding) {
        // The sticky post lets subscribers pick up the saved account, including ones registered
        // later. The screen then closes.
        EventBus.getDefault().postSticky(new UserSession.AccountEvent(accout));
        hideLoading();
        finish();
    }

    @Override
    public void onLoadFailed(String error) {

    }

    //修改资料的结果回调
    @Override
    public void onUpdateProfileResult(String msg) {
        // Any non-blank message is shown. The profile is treated as updated only when msg equals
        // the exact success text, so a different server wording skips the local update.
        if (!StringUtils.isBlank(msg)) {
            ToastUtil.showToast(this.context, msg);
        }
        //如果是修改资料成功
        if ("修改资料成功！".equals(msg)) {
            // The values just submitted (nickname, birthday, sex) are written into the account
            // from getAccount and saved to the site's login cache. The sticky event that follows
            // also triggers refreshLoginInfo on this screen.
            Account mAccount = getAccount();
            mAccount.getMember().setNickname(nickname);
            mAccount.getMember().setBirthday(birthday);
            mAccount.getMember().setSex(sex);
            //先删除之前的
            OfflineDownloadStore.remove("login_siteID_" + application.siteId);
            //再存放修改后的
            OfflineDownloadStore.save("login_siteID_" + application.siteId, new Gson().toJson(mAccount));
            personalInfoEtNickname.setText(nickname);
            EventBus.getDefault().postSticky(new UserSession.AccountEvent(mAccount));

            if (!StringUtils.isBlank(birthday)) {
                personalBirthday.setText(birthday);
            }
            // sex "1" shows male and "2" shows female. The unset code "0" leaves the sex text as
            // it was.
            if (!TextUtils.isEmpty(sex)) {

                if (sex.equals("1")) {
                    personalSex.setText("男");

                } else if (sex.equals("2")) {
                    personalSex.setText("女");
                }
            }
        }
    }

    /**
     * 上传图片
     * @param filePath  图片的路径
     */
    public void uploadHeadImage(final String filePath) {

        // The upload URL is built from the member's userid, and the file at filePath, the cropped
        // image, is uploaded. Both the success and the failure path delete that file.
        NetworkClient.getInstance().uploadFile(MemberApi.getInstance().getUploadPortraitUrl(account.getMember().getUserid()), filePath, new ResultCallback<String>() {

            @Override
            public void onStart() {
                // onStart stores its dialog in progressDialog, the same field showLoading uses, so
                // hideLoading and onFail can dismiss it.
                progressDialog = new ProgressDialog(PersonalInfoActivity.this);
                progressDialog.setMessage("正在提交...请稍后");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onSuccess(String responseJson) {
                Log.i(logTag, logTag + "-uploadImage-" + responseJson);
                // Account.objectFromData parses the raw response. Only a non-null result whose
                // code is "1" goes down the success path.
                final Account thisAccount = Account.objectFromData(responseJson);

                // Only code "1" counts as success; other codes or an unparsable response are
                // handled as a failed upload.
                if (thisAccount != null && !TextUtils.isEmpty(thisAccount.getCode())) {
                    if (thisAccount.getCode().equals("1")) {
                        account = getAccount();
                        String iconUrl = thisAccount.getHeadImg();
                        if (StringUtils.isBlank(iconUrl)) {
                            // When headImg is blank, the msg field is used as the new avatar URL.
                            iconUrl = thisAccount.getMsg();
                        }
                        account.getMember().setHead(iconUrl);
                        // The JSON is taken before setHeadImg runs, so the saved copy holds the
                        // new URL on the member's head field only.
                        String accountJson = new Gson().toJson(account);
                        saveAccountInfo(accountJson);
                        account.setHeadImg(iconUrl);

                        // Removes the cropped image and, if that empties it, its parent directory.
                        deleteImageFile(filePath);
                        if (iconUrl != null)
                            Log.d("headurl=============------1" , iconUrl);
                        else
                            Log.d("headurl=============------1" , "resultIcon is null");

                        // Publishes the new URL on the application object.
                        application.newHeadUrl = iconUrl;

                        EventBus.getDefault().postSticky(new UserSession.AccountEvent(account));
                        ToastUtil.showToast(PersonalInfoActivity.this, "更新头像成功");
                        hideLoading();
                        finish();
                        return;
                    }
                }
                // Any response that is null, has a blank code or has a code other than "1" goes to
                // onFail with the raw response as the error message.
                onFail(responseJson);
            }

            @Override
            public void onFail(String errorMsg) {

                // Puts back the previous avatar from headUrl, replacing the local bitmap that
                // showHeadImage displayed before uploading.
                if (headUrl != null && !headUrl.equals("")) {
                    Glide.with(context).load(headUrl).asBitmap().placeholder(R.drawable.me_icon_head).into(personalInfoHead);
                } else {
                    personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
                }
                Log.e("uploadUserHeadImage", "upload user head image failed : " + errorMsg);
                ToastUtil.showToast(PersonalInfoActivity.this, "更新头像失败，请稍后再试");
                // This dismisses progressDialog directly, without going through hideLoading, so
                // the field keeps the dismissed dialog.
                progressDialog.dismiss();
                deleteImageFile(filePath);
            }
        });
    }

    //删除图片及其所在目录
    private void deleteImageFile(String clipImagePath) {
        // File.delete on a directory only succeeds when the directory is empty. The parent is
        // therefore removed only when the deleted image was its last entry.
        File file = new File(clipImagePath);

        if (file.exists()) {
            file.delete();
            if (file.getParentFile().exists()) {
                file.getParentFile().delete();
            }
        }
    }

    //显示用户信息
    private void showUserInfo() {
        // Username and email are shown but disabled, so they cannot be edited. Only nickname, sex,
        // birthday, avatar and phone have edit paths.
        personalInfoEtUserName.setText(account.getMember().getUsername());
        personalInfoEtUserName.setEnabled(false);
        personalInfoEtNickname.setText(account.getMember().getNickname());
        personalInfoEtEmail.setText(account.getMember().getEmail());
        personalInfoEtEmail.setEnabled(false);
        if (StringUtils.isBlank(account.getMember().getBirthday())) {
            personalBirthday.setText("请输入");
        } else {

            personalBirthday.setText(account.getMember().getBirthday());
        }
        //隐藏中间四位
        String phone = account.getMember().getPhone();
        if (!TextUtils.isEmpty(phone)) {//把中间四位数字隐藏  分组匹配
            // Replaces the middle four digits of the first 11-digit run. For example,
            // "12345678901" becomes "123****8901". Shorter numbers are shown unchanged.
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        personalInfoEtMoilephone.setText(phone);
        String userSex = account.getMember().getSex();//1为男，2为女，其他为未选择
        // When sex is empty, both sexIndex and the sex text keep their previous values.
        if (!TextUtils.isEmpty(userSex)) {

            if (userSex.equals("1")) {
                personalSex.setText("男");
                sexIndex = 0;

            } else if (userSex.equals("2")) {
                sexIndex = 1;
                personalSex.setText("女");
            } else {
                sexIndex = -1;
                personalSex.setText("请选择性别");
            }
        }

    }
    //获取已绑定的第三方账号的oid
    private String getThirdPartyOid(String serviceId) {
        // Returns null when there is no cache, the JSON has no value object or no entry for
        // serviceId, or the entry lacks "oid". Each of these throws inside the try, and the
        // exception is caught.
        String oid = null;
        String jsonStr = OfflineDownloadStore.getAsString("other_accounts_siteID_" + application.siteId);

        if (!StringUtils.isBlank(jsonStr)) {
            try {
                JSONObject siteObj = new JSONObject(jsonStr);
                JSONObject jsonObject = siteObj.getJSONObject("value");
                JSONObject jsonSubObject = jsonObject.getJSONObject(serviceId);
                oid = jsonSubObject.getString("oid");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return oid;
    }

    private void logout() {
        // The outcome arrives in onLogoutSuccess, which clears the cached login.
        bindPresenter.logout(account, application.userOtherId, application.versionName);

    }

    @Override
    public void onLogoutSuccess() {

        //删除本地储存的用户信息
        OfflineDownloadStore.remove("login_siteID_" + application.siteId);

        // Posting a sticky null AccountEvent tells subscribers there is no logged-in account.
        // refreshLoginInfo here will also run for it.
        application.isUpgraded = false;
        EventBus.getDefault().postSticky(new UserSession.AccountEvent(null));
        hideLoading();

        finish();
    }


    private void submitProfile() {
        // Maps the picker index to the server's sex code: 1 gives "2", -1 gives "0", and anything
        // else, including 0, gives "1".
        if (sexIndex == 1) {
            sex = "2";
        } else if (sexIndex == -1) {
            sex = "0";
        } else {
            sex = "1";
        }
        // Email is reread from the account on every submit instead of coming from the disabled
        // email field.
        email = account.getMember().getEmail();
        //携带参数
        LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
        postParams.put("uid", uid);
        postParams.put("nickname", nickname);
        postParams.put("sex", "" + sex);
        postParams.put("birthday", birthday);
        postParams.put("email", email);
        // The server's reply comes back through onUpdateProfileResult, which updates the local
        // account only on the success message.
        bindPresenter.updateProfile(postParams, application.versionName);
    }

    /**
     * 跳到系统相机
     * @param activity
     * @param requestCode
     * @param uri
     */
    public static void startCamera(Activity activity, int requestCode, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The read and write grant flags let the camera app use the content Uri that this app
        // created.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (uri != null) {
            // Without a Uri no output location is given. In that case onActivityResult still reads
            // cameraImageUri, which is null.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result: reads the DATA column of the picked Uri. A missing row, column or value
        // shows a toast and stops the flow before cropping.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();

            /* 从手机中的图库选取图片 */
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            boolean hasRow = c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String picturePath = hasRow && columnIndex >= 0 ? c.getString(columnIndex) : null;
            c.close();
            Log.i("test", "从图库中的图片路径===" + picturePath);
            if (TextUtils.isEmpty(picturePath)) {
                Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
                return;
            }
            galleryPicturePath = FileSizeUtil.compressImage(getRealPathFromUri(selectedImage)); // 把URL转换成绝对路径

            //获取文件名
            String filename = picturePath.substring(picturePath.lastIndexOf("/") + 1);
            //跳转到裁剪页面
            Intent intent = new Intent(this, SelectPictureActivity.class);
            Bundle extras = new Bundle();
            extras.putString("picturePath", picturePath);
            intent.putExtras(extras);
            // The cropper gets the original picked path. Its result comes back under
            // cropRequestCode.
            startActivityForResult(intent, cropRequestCode);

        } else if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {
            // If external storage is not mounted, the camera result is dropped without any
            // message.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            Log.e("AAA","AAA-camera-time-0:"+System.currentTimeMillis());
            // The file name comes from the current time in milliseconds, so each capture gets a
            // new name.
            cameraFileName = String.valueOf(System.currentTimeMillis())+".jpg";
            //裁剪前图片的存放路径
            cameraPicturePath = FileSizeUtil.saveImage(ImageLoader.loadImage(this, cameraImageUri, 400, 400), cameraFileName);
            Log.i("test", "从照相机中图片的路径===" + clipImagePath);
            //跳转到裁剪页面
            Intent intent = new Intent(this, SelectPictureActivity.class);
            Bundle extras = new Bundle();
            extras.putString("picturePath", cameraPicturePath);
            intent.putExtras(extras);
            startActivityForResult(intent, cropRequestCode);
        } else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The cropped path is stored under the "JPG" key, which showHeadImage decodes from a
            // file path.
            HashMap<String, Object> resultsMap = new HashMap<>();
            Bundle extras = data.getExtras();
            clipImagePath = extras.getString("clip_img");
            resultsMap.put("JPG", clipImagePath);
            showHeadImage(resultsMap);
        }
    }

    /**
     * Decodes the image at reduced size, corrects its EXIF rotation, shows it in the avatar view
     * and starts the upload. inSampleSize 4 keeps a quarter of the width and height, so a
     * 1600x1200 image decodes to 400x300. ARGB_4444 uses half the memory per pixel of ARGB_8888.
     */
    private void showHeadImage(HashMap<String, Object> resultsMap) {
        if (resultsMap != null && resultsMap.size() > 0) {
            String picturePath = null;
            Bitmap bitmap = null;
            decodeOptions = new BitmapFactory.Options();     //此处的decodeOptions是BitmapFactory中内嵌类Options的实例
            decodeOptions.inSampleSize = 4;               //压缩比
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
            decodeOptions.inPurgeable = true;
            decodeOptions.inInputShareable = true;

            Iterator iterator = resultsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                //entry键值对映射项类 相当于 key=value
                Map.Entry entry = (Map.Entry) iterator.next();
                System.out.println((String) entry.getKey() + ":" + entry.getValue() + ":" + entry.hashCode()); //返回此映射项的hash码 键值对的hash
                String fileType = (String) entry.getKey();
                Object pathObj = entry.getValue();
                // onActivityResult only ever puts a "JPG" entry. The "Camera" and "Video" branches
                // are for maps that carry a Bitmap or need a placeholder.
                if (fileType.equals("JPG")) {
                    picturePath = (String) pathObj;
                    Log.i("test", "picturePath===" + picturePath);
                    bitmap = BitmapFactory.decodeFile(picturePath, decodeOptions);

                } else if (fileType.equals("Camera")) {
                    //返回的是图片对象
                    bitmap = (Bitmap) pathObj;
                } else if (fileType.equals("Video")) {
                    bitmap = BitmapFactory.decodeResource(getResources(), com.galvovex.product.R.drawable.movie_player);
                }

                // An image that cannot be decoded shows a toast and ends the method without
                // uploading.
                if (bitmap == null) {
                    Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                ExifInterface exifInterface = null;
                int orientation = 0;
                try {
                    // If the EXIF reader cannot be created, the exception is caught and
                    // orientation stays 0.
                    exifInterface = new ExifInterface(picturePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (exifInterface != null) {
                    int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            0);
                    // Only the three plain rotations are handled. Flipped, transposed and
                    // undefined orientations leave the image as decoded.
                    switch (exifOrientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            orientation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            orientation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            orientation = 270;
                            break;
                    }
                }

                //旋转图片
                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);
                    // createBitmap with the matrix returns a rotated copy, and the true argument
                    // turns on filtering. For example, rotating a 400x300 bitmap by 90 degrees
                    // gives 300x400.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                }
                if (personalInfoHead != null) {
                    personalInfoHead.setImageBitmap(bitmap);
                    personalInfoHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The upload sends the file at picturePath. The rotation above only changes
                    // the bitmap shown on screen.
                    uploadHeadImage(picturePath);
                }


            }
        }

    }

    /**
     * Copies member fields into the screen's own fields. Any exception, such as a null account or
     * member, is caught, and the fields keep the values they already had.
     */
    private void loadAccountFields(Account account) {
        try {
            uid = account.getMember().getUid();
            headUrl = account.getMember().getHead();
            nickname = account.getMember().getNickname();
            email = account.getMember().getEmail();
            phone = account.getMember().getPhone();
            birthday = account.getMember().getBirthday();
            sex = account.getMember().getSex();
            if (account.getIsThirdPartyLogin()) {
                snsLayout.setVisibility(View.GONE);
            } else {
                //默认隐藏绑定布局
                snsLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.img_right_submit, R.id.personal_info_change_head, R.id.personal_info_et_nickname,
            R.id.et_mobilephone, R.id.personal_info_btn_bind_qq_img, R.id.personal_info_btn_bind_wechat_img,
            R.id.personal_info_btn_bind_weibo_img, R.id.personal_info_btn_logout, R.id.personal_info_et_sex,
            R.id.personal_info_et_birthday, R.id.personal_info_btn_edit_password,
            R.id.personal_info_btn_bind_main_account, R.id.view_btn_left, R.id.right_img1, R.id.right_img2,
            R.id.right_img3})
    public void onClick(View view) {
        // Dispatches every click bound by the view binder. Edit actions first check
        // getAccount().getIsThirdPartyLogin() and show a toast instead of editing for third-party
        // logins.
        switch (view.getId()) {
            case R.id.right_img1:
                // right_img1, right_img2 and right_img3 open the same editors as the nickname, sex
                // and birthday rows.
                if (getAccount().getIsThirdPartyLogin()) {
                    ToastUtil.showToast(this, "三方登录无法修改");
                } else {
                    //如果不是第三方登录
                    showNicknameDialog();
                }
                break;
            case R.id.right_img2:
                if (getAccount().getIsThirdPartyLogin()) {
                    ToastUtil.showToast(this, "三方登录无法修改");
                } else {
                    //如果不是第三方登录
                    showSexPicker();
                }
                break;
            case R.id.right_img3:
                if (getAccount().getIsThirdPartyLogin()) {
                    ToastUtil.showToast(this, "三方登录无法修改");
                } else {
                    //如果不是第三方登录
                    showBirthdayPicker();
                }
                break;
            case R.id.img_right_submit:
                // The submit icon only acts while visible. It hides the keyboard first, then sends
                // the current field values.
                if (imgRightSubmit.getVisibility() == View.VISIBLE) {
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    submitProfile();
                }
                break;
            case R.id.view_btn_left:
                finish();
                break;
            case R.id.personal_info_change_head:
                // The permission request is made on every tap, before the third-party check, so it
                // happens even when editing is then refused.
                PermissionUtils.requestPermissions(activity);
                getAccount();

                //判断第三方
                if (getAccount().getIsThirdPartyLogin()) {
                    ToastUtil.showToast(this, "三方登录无法修改");
                } else {
                    //如果不是第三方登录
                    if (getWindow().peekDecorView() != null) {
                        // Hides the keyboard before the popup appears over the bottom of the
                        // screen.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    avatarPopup = new AvatarPopup(this, avatarOptionListener);
                    // The popup is anchored to the change-head view at bottom center. Its choices
                    // are handled by avatarOptionListener.
                    avatarPopup.showAtLocation((View) findViewById(R.id.personal_info_change_head), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                break;

            case R.id.personal_info_et_nickname:
                if (getAccount().getIsThirdPartyLogin()) {
                    ToastUtil.showToast(this, "三方登录无法修改");
                } else {
                    //如果不是第三方登录
                    showNicknameDialog();
                }
                break;


            case R.id.personal_info_et_sex:
                if (getAccount().getIsThirdPartyLogin()) {
                    ToastUtil.showToast(this, "三方登录无法修改");
                } else {
                    //如果不是第三方登录
                    showSexPicker();
                }

                break;
            case R.id.personal_info_et_birthday:
                if (getAccount().getIsThirdPartyLogin()) {
                    ToastUtil.showToast(this, "三方登录无法修改");
                } else {
                    //如果不是第三方登录
                    showBirthdayPicker();
                }


                break;
            case R.id.personal_info_btn_logout:
                logout();
                break;
            case R.id.et_mobilephone:
                // The phone row uses the account field rather than getAccount(). Third-party
                // logins go to BindMainAccountActivity and others go to BindPhoneActivity.
                if (account.getIsThirdPartyLogin()) {
                    Intent intent = new Intent(PersonalInfoActivity.this, BindMainAccountActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BindPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.personal_info_btn_bind_qq_img:
                // Same call as the QQ switch listener, using the cached bound flag and the cached
                // oid.
                bindPresenter.switchThirdPartyBinding("tencent_QQ", account, qqBound, getThirdPartyOid("tencent_QQ"), application.versionName);
                break;
            case R.id.personal_info_btn_bind_wechat_img:
                bindPresenter.switchThirdPartyBinding("tencent_wechat", account, wechatBound, getThirdPartyOid("tencent_wechat"), application.versionName);

                break;
            case R.id.personal_info_btn_bind_weibo_img:
                bindPresenter.switchThirdPartyBinding("sina_weibo", account, weiboBound, getThirdPartyOid("sina_weibo"), application.versionName);

                break;
            case R.id.personal_info_btn_edit_password:
                //修改密码
                if (getAccount().getIsThirdPartyLogin()) {
                    ToastUtil.showToast(this, "三方登录无法修改");
                } else {
                    //如果不是第三方登录
                    Intent intent = new Intent(this, EditPasswoedActivity.class);
                    startActivity(intent);
                }

                break;

        }
    }

    private void showBirthdayPicker() {
        // The picker opens at today's date, and setMaxDate stops future dates from being chosen.
        Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog=new DatePickerDialog(this,dateSetListener, year, month, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
    private DatePickerDialog.OnDateSetListener dateSetListener  = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int myMonth, int myDay) {
            // The isShown check only accepts callbacks while the picker view is on screen.
            if (view.isShown()) {
                year = myyear;
                String monthStr;
                String dayStr;
                // Converts the zero-based month to 1–12 and pads to two digits: myMonth 8 gives
                // "09" and myMonth 9 gives "10". Days below 10 are padded the same way, so day 5
                // gives "05".
                if (myMonth < 9) {
                    //月份从0开始，所以month都加了1
                    month = myMonth + 1;
                    monthStr = "0" + month;
                } else {
                    month = myMonth + 1;
                    monthStr = String.valueOf(month);
                }
                if (myDay < 10) {
                    day = myDay;
                    dayStr = "0" + day;
                } else {
                    day = myDay;
                    dayStr = String.valueOf(day);
                }
                // The month field ends up holding the zero-based value again, while the string
                // already has the 1–12 form.
                month = myMonth;
                birthday = year + "-" + monthStr + "-" + dayStr;
                // The new birthday is submitted as soon as a date is set. There is no separate
                // confirm step.
                submitProfile();

            }
        }
    };

    //修改性别 弹出对话框
    private void showSexPicker() {
        // The preselection comes from the displayed text: "女" gives index 1, and anything else,
        // including the unset prompt, gives 0, shown as male.
        if (TextUtils.isEmpty(personalSex.getText())) {
            sexIndex = 0;
        } else {
            if ("女".equals(personalSex.getText().toString())) {
                sexIndex = 1;
            } else {
                sexIndex = 0;
            }
        }

        new MaterialDialog.Builder(this)
                .title("修改性别")
                .items(R.array.sex_values)
                .itemsCallbackSingleChoice(sexIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Choosing an item updates the text and submits immediately. Returning
                        // true lets the dialog accept the choice.
                        sexIndex = which;
                        if (sexIndex == 1) {
                            personalSex.setText("女");
                        } else {
                            personalSex.setText("男");
                        }
                        submitProfile();
                        return true;
                    }
                }).positiveText("确定").negativeText("取消").show();

    }

    //对话框修改昵称
    private void showNicknameDialog() {
        // The dialog starts with the current nickname and puts the cursor at the end of it.
        nicknameDialog = new MaterialDialog.Builder(PersonalInfoActivity.this).
                customView(R.layout.view_personal_change_nick, false).show();
        final View view = nicknameDialog.getCustomView();
        final TypefaceEditText etNick = (TypefaceEditText) view.findViewById(R.id.et_nick);
        etNick.setText(this.personalInfoEtNickname.getText());
        etNick.setSelection(this.personalInfoEtNickname.getText().length());
        TypefaceTextView tvCancel = (TypefaceTextView) view.findViewById(R.id.tv_cancel);
        TypefaceTextView tvOk = (TypefaceTextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A nickname that is blank after trimming, or longer than 10 characters after
                // trimming, is refused with a toast and the dialog stays open. For example, an
                // 11-character name is rejected.
                if (etNick.getText().toString().trim().length() <= 0) {
                    ToastUtil.showLongToast(PersonalInfoActivity.this.context, "请输入昵称");
                    return;
                } else if (!TextUtils.isEmpty(etNick.getText())) {

                    nickname = etNick.getText().toString().trim();
                    if (nickname.length() > 10) {
                        ToastUtil.showLongToast(PersonalInfoActivity.this.context, "昵称不能超过10个字符");
                        return;
                    }

                }
                // A valid nickname is sent first, then the dialog is dismissed. The displayed
                // nickname changes only when onUpdateProfileResult reports success.
                submitProfile();
                if (nicknameDialog.isShowing()) {
                    nicknameDialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nicknameDialog.isShowing()) {
                    nicknameDialog.dismiss();
                }
            }
        });


    }

    /**
     * Returns "" when the query gives no cursor or no rows. getColumnIndexOrThrow throws
     * IllegalArgumentException if the provider has no DATA column.
     */
    protected String getRealPathFromUri(Uri contentUri) {

        String resultPath = "";
        String[] fieldValueArr = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, fieldValueArr, null, null, null);

        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                resultPath = cursor.getString(columnIndex);

            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return resultPath;
    }

    // 注册EventBus订阅账号刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(UserSession.AccountEvent accountEvent) {
        // Runs on the main thread for each AccountEvent, including a sticky one delivered during
        // register, and rebuilds the whole screen from the application's account.
        refreshUserInfo();
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no sticky event refreshes views during teardown, then dismisses any
        // open progress dialog.
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }
}
