/*
 * Shows the member center: a header with the account's nickname, points and head image, above four
 * column groups filled from one fetched list. The fragment is LoginPresenter's view.
 * initViewsAndEvents builds the adapters over shared lists and calls loadData, and results come
 * back through saveColumns, showAccount, showScore and onLoginResult. Account changes also arrive
 * as sticky EventBus AccountEvents, which reset the head image retry counter before the header is
 * redrawn. Third-party sign-in runs through the PlatformActionListener callbacks, which post
 * UserSession status events and pass the platform's user map to the presenter as ordered login
 * parameters.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.MapValueUtils;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.adapter.MemberColumnAdapter;
import com.galvovex.product.memberCenter.adapter.MemberColumnGridAdapter;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.presenter.LoginPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.LoadingView;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.NewsNavigator;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NewUIRoundImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterFragment extends MemberCenterBaseFragment implements PlatformActionListener, LoadingView {
    /**
     * Log tag used by onComplete and thirdPartyLogin.
     */
    private final String tag = "MemberCenterFragment";
    @Bind(R.id.membercenter_login)
    NewUIRoundImageView loginHeader;
    @Bind(R.id.membercenter_name)
    TextView name;
    @Bind(R.id.membercenter_title)
    TextView membercenter_title;
    @Bind(R.id.membercenter_member)
    RelativeLayout member;
    @Bind(R.id.layout_member)
    LinearLayout rootView;

    @Bind(R.id.membercenter_group1)
    GridView vMember_group1;
    @Bind(R.id.membercenter_group2)
    ListView vMember_group2;
    @Bind(R.id.membercenter_group3)
    ListView vMember_group3;
    @Bind(R.id.membercenter_group4)
    ListView vMember_group4;

    /**
     * Created once in initViewsAndEvents and given to the adapters. saveColumns clears and refills
     * these same objects instead of assigning new ones, then notifies each adapter. The item click
     * listeners read from them by position.
     */
    List<Column> group1Columns;
    List<Column> group2Columns;
    List<Column> group3Columns;
    List<Column> group4Columns;

    /**
     * eventCode2, 3, 4 and 5 are the codes that onComplete, onCancel and onError pass to
     * UserSession.
     */
    private final int eventCode1 = 1;
    private final int eventCode2 = 2;
    private final int eventCode3 = 3;
    private final int eventCode4 = 4;
    private final int eventCode5 = 5;
    private final int eventCode6 = 6;
    private final int eventCode7 = 7;
    private final int eventCode8 = 8;
    private final int eventCode9 = 9;
    private final int eventCode10 = 10;
    private final int eventCode11 = 11;
    private final int eventCode13 = 13;
    private final int eventCode14 = 14;
    private final int eventCode15 = 15;
    private final int eventCode16 = 16;
    /**
     * group1Adapter holds a MemberColumnGridAdapter; the other three are plain MemberColumnAdapter
     * instances built with false.
     */
    MemberColumnAdapter group1Adapter;
    MemberColumnAdapter group2Adapter;
    MemberColumnAdapter group3Adapter;
    MemberColumnAdapter group4Adapter;

    private LoginPresenter loginPresenter;

    /**
     * onLoginResult closes both dialogs after every login result when they are set: loginDialog is
     * dismissed, alertDialog is only hidden.
     */
    private MaterialDialog loginDialog;

    /**
     * Set in onComplete from platform.toString(). It is a field, so when no name matches it keeps
     * the value from an earlier sign-in, or "" on the first.
     */
    private String platformName = "";
    AlertDialog alertDialog;

    private final String serverErrorMsg = "服务器连接失败";
    private final String networkErrorMsg = "网络连接失败";
    private final String phoneHint = "请输入您的手机号";
    private final String passwordHint = "请输入密码";
    private final String phoneFormatError = "手机号码格式错误";
    private final String agreementNotice = "请勾选用户服务协议，再登录";
    private final String wrongPasswordMsg = "登录失败，密码不正确";

    /**
     * Reset to an empty string at the start of each thirdPartyLogin call, then filled from the
     * platform's user map for QZone, SinaWeibo and Wechat.
     */
    private String userPhoto;
    private boolean flag1 = false;
    private boolean flag2 = false;
    private boolean flag3 = false;

    /**
     * Incremented by every loadHeadImage call, the first one included, and reset to 0 by
     * refreshLoginInfo. From 0, the first load makes it 1 and each failed load queues a retry. The
     * retry that raises it from 9 to 10 is the last one, because 10 < 10 fails. That gives ten
     * loads in all.
     */
    int retryCount=0;

    // Retries loading the head image while logged in, at most 10 times
    private Handler headReloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is acted on, the value sent by the Glide failure listener in
            // loadHeadImage. The try/catch keeps an exception from the reload out of the message
            // loop.
            if (msg.what == 1) {
                if (ReaderApplication.isUpgraded) {

                    try {
                        if(retryCount<10) {
                            loadHeadImage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @OnClick({2131297185, 2131297189, 2131297186, 2131297190, 2131296992})
    public void onClick(View v) {
        // isFastClick drops rapid repeat taps before any activity is started.
        if (NewsNavigator.isFastClick()) {
            return;
        } else {
            Intent intent;
            Bundle bundle = new Bundle();
            intent = new Intent();
            switch (v.getId()) {
                case R.id.invite:
                    // The invite page needs a logged-in account. Its URL carries the member's user
                    // id and the app's userOtherId as deviceID.
                    if (ReaderApplication.isUpgraded) {
                        // Refreshes the inherited account field from the application before the
                        // user id is read for the URL.
                        account = application.getAccount();
                        intent.setClass(activity, LinkWebViewActivity.class);
                        intent.putExtra("URL", ReaderApplication.getInstance().globalAddress + "invite/inviteIndex.html?uid=" + account.getMember().getUserid() + "&deviceID=" + application.userOtherId);
                    } else {
                        intent.setClass(activity, NewLoginActivity2.class);
                    }
                    activity.startActivity(intent);
                    break;
                case R.id.membercenter_login:
                // Tapping the head image or the name goes to the same place: personal info when
                // ReaderApplication.isUpgraded is set, the login screen otherwise.
                case R.id.membercenter_name:

                    if (ReaderApplication.isUpgraded) {
                        intent.setClass(activity, PersonalInfoActivity.class);
                        activity.startActivity(intent);
                    } else {
                        intent.setClass(activity, NewLoginActivity2.class);
                        activity.startActivity(intent);
                    }
                    break;
                case R.id.membercenter_setting:
                    intent.setClass(activity, SettingActivity.class);
                    // The bundle attached here is the empty one created above.
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
            }
        }
    }



    @Override
    protected void onFirstUserVisible() {
        // On the first visible show, the header is drawn from getAccount(). A null account gives
        // the logged-out texts and the default head image.
        super.onFirstUserVisible();
        updateLoginInfo(getAccount());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.membercenter;
    }

    /**
     * The lists and adapters are built before loadData is called, because saveColumns and the
     * EventBus handlers use the adapters and lists. Taps in groups 1 and 2 are throttled with
     * isFastClick; taps in groups 3 and 4 are not.
     */
    @Override
    protected void initViewsAndEvents() {

        AdapterView.OnItemClickListener group1Listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NewsNavigator.isFastClick()) {
                    return;
                }
                // The position indexes the list the adapter was built over, so it maps straight to
                // the tapped column.
                Column column = group1Columns.get(position);
                openColumn(column);
            }
        };
        AdapterView.OnItemClickListener group2Listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NewsNavigator.isFastClick()) {
                    return;
                }
                Column column = group2Columns.get(position);
                openColumn(column);
            }
        };
        AdapterView.OnItemClickListener group3Listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group3Columns.get(position);
                openColumn(column);
            }
        };
        AdapterView.OnItemClickListener group4Listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group4Columns.get(position);
                openColumn(column);
            }
        };
        group1Columns = new ArrayList<Column>();
        group1Adapter = new MemberColumnGridAdapter(context, group1Columns);
        vMember_group1.setAdapter(group1Adapter);
        // Four columns match the four items saveColumns puts into group 1, so that group fills one
        // row.
        vMember_group1.setNumColumns(4);
        vMember_group1.setOnItemClickListener(group1Listener);

        group2Columns = new ArrayList<Column>();
        group2Adapter = new MemberColumnAdapter(context, group2Columns, false);
        vMember_group2.setAdapter(group2Adapter);
        vMember_group2.setOnItemClickListener(group2Listener);
        group3Columns = new ArrayList<Column>();
        group3Adapter = new MemberColumnAdapter(context, group3Columns, false);
        vMember_group3.setAdapter(group3Adapter);
        vMember_group3.setOnItemClickListener(group3Listener);
        group4Columns = new ArrayList<Column>();
        group4Adapter = new MemberColumnAdapter(context, group4Columns, false);
        vMember_group4.setAdapter(group4Adapter);
        vMember_group4.setOnItemClickListener(group4Listener);


        // The presenter gets this fragment as its view. Data from loadData comes back through
        // saveColumns and the other view callbacks.
        loginPresenter = new LoginPresenter(this);
        loginPresenter.loadData();

    }


    /**
     * 更新登录信息
     */
    private void updateLoginInfo(Account account){
        // In noImageMode the head image loads only on wifi, through loadHeadImage with its retry
        // listener; without wifi the default drawable is shown. Outside noImageMode Glide loads
        // the member's head URL directly, with a placeholder and no retry.
        if (account != null) {
            name.setText(account.getMember().getNickname());
            membercenter_title.setText(account.getMember().getScore() + "积分");
            if (application.appInitializer.noImageMode) {
                if (application.appInitializer.wifiConnected) {
                    loadHeadImage();
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            } else {
                Glide
                        .with(activity)
                        .load(account.getMember().getHead())
                        .asBitmap()
                        .placeholder(R.drawable.membercenter_head)
                        .into(loginHeader);
            }
            // reloadData runs only when an account is present; the logged-out branch does not call
            // it.
            reloadData();

        } else {
            membercenter_title.setText("登录后更加精彩");
            name.setText("点击登录");
            loginHeader.setImageResource(R.drawable.membercenter_head);
        }
    }


    /**
     * 加载头像
     */
    private void loadHeadImage(){
        // The counter goes up before either branch runs, so loads of newHeadUrl also count against
        // the limit checked by headReloadHandler.
        retryCount++;

        // A non-empty newHeadUrl takes priority over the member's own head URL. That load is delayed
        // 3000 ms and never schedules a retry.
        if (application.newHeadUrl != null && !application.newHeadUrl.equals("")) {


            // Copied into a final local, so the delayed Runnable loads the URL as it was at call
            // time even if newHeadUrl changes during the 3000 ms wait.
            final String url = application.newHeadUrl;
            Handler handler = new Handler();


            Log.d("headurl=============1", "wwww");
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Glide
                            .with(activity)
                            .load(url)
                            .asBitmap()
                            .placeholder(R.drawable.membercenter_head)
                            .into(loginHeader);
                }
            }, 3000);
        } else {

            // Reads the inherited account field, not the account passed to updateLoginInfo, so
            // that field must hold the member whose head is wanted. With a null head URL nothing
            // is loaded and the view keeps its current image.
            if (account.getMember().getHead() != null) {
                final String head = account.getMember().getHead();
                Log.d("headurl=============2", head);
                Glide
                        .with(context)
                        .load(head)
                        .asBitmap()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                e.printStackTrace();
                                new Thread() {
                                    public void run() {
                                        headReloadHandler.sendEmptyMessageDelayed(1, 1000);
                                    }
                                }.start();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets Glide put the bitmap into loginHeader as
                                // usual.
                                return false;
                            }
                        })
                        .placeholder(R.drawable.membercenter_head)
                        .into(loginHeader);
            }
        }
    }

    @Override
    public void saveColumns(ArrayList<Column> columnses) {
        super.saveColumns(columnses);
        // A null list leaves all four groups as they were; a non-null list, even an empty one,
        // replaces their contents.
        if (columnses != null) {
            group1Columns.clear();
            group2Columns.clear();
            group3Columns.clear();
            group4Columns.clear();
            // The fetched columns are split by position. Indices 0–3 go to the four-column grid,
            // one full row, 4–7 to the second list, 8–12 to the third and 13 onward to the fourth.
            // For example, 20 columns give 4, 4, 5 and 7 items.
            for (int i = 0; i < columnses.size(); i++) {
                if (i < 4) {
                    group1Columns.add(columnses.get(i));
                } else if (i < 8) {
                    group2Columns.add(columnses.get(i));
                } else if (i < 13) {
                    group3Columns.add(columnses.get(i));
                } else {
                    group4Columns.add(columnses.get(i));
                }
            }
            // All four adapters are notified, including any whose group became empty, so no list
            // keeps showing old rows.
            group1Adapter.notifyDataSetChanged();
            group2Adapter.notifyDataSetChanged();
            group3Adapter.notifyDataSetChanged();
            group4Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAccount(Account account) {
        // Same header logic as updateLoginInfo, except that in noImageMode on wifi the head is
        // loaded directly through Glide, with no retry listener and no use of retryCount or
        // newHeadUrl.
        if (account != null) {
            name.setText(account.getMember().getNickname());
            if (application.appInitializer.noImageMode) {
                if (application.appInitializer.wifiConnected) {
                    Glide
                            .with(activity)
                            .load(account.getMember().getHead())
                            .asBitmap()
                            .placeholder(R.drawable.membercenter_head)
                            .into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            } else {
                Glide
                        .with(activity)
                        .load(account.getMember().getHead())
                        .asBitmap()
                        .placeholder(R.drawable.membercenter_head)
                        .into(loginHeader);
            }
            membercenter_title.setText(account.getMember().getScore() + "积分");
            reloadData();
        } else {
            membercenter_title.setText("登录后更加精彩");
            name.setText("点击登录");
            loginHeader.setImageResource(R.drawable.membercenter_head);
        }
    }

    /**
     * showLoading, onRequestEnd, hideLoading, showError and onMessage do nothing in this view.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void onRequestEnd() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showScore(String userScore) {
        // The view check skips the update when membercenter_title is not bound. A null score is
        // shown as zero points.
        if (membercenter_title != null) {
            if (userScore == null) {
                membercenter_title.setText("0积分");
            } else {
                membercenter_title.setText(userScore + "积分");
            }
        }
    }

    /**
     * Redraws all four groups on a LoginEvent. With no thread mode given, EventBus calls this on
     * the posting thread. The adapters are used without null checks, so the event must not arrive
     * before initViewsAndEvents.
     */
    @Subscribe
    public void refreshRedDoc(UserSession.LoginEvent loginEvent) {
        group1Adapter.notifyDataSetChanged();
        group2Adapter.notifyDataSetChanged();
        group3Adapter.notifyDataSetChanged();
        group4Adapter.notifyDataSetChanged();
    }


    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The typeface is reapplied to the whole layout tree on every resume, so a font change
        // elsewhere shows up when the user returns.
        if (rootView != null)
            LayoutUtils.applyTypeface(context, rootView, application.getTypeface());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent adapterEvent) {
        // Only events of type 2 cause a redraw. Each adapter is null-checked because the event may
        // come before initViewsAndEvents has built them.
        if (adapterEvent.type == 2) {
            if (group1Adapter != null)
                group1Adapter.notifyDataSetChanged();
            if (group2Adapter != null)
                group2Adapter.notifyDataSetChanged();
            if (group3Adapter != null)
                group3Adapter.notifyDataSetChanged();
            if (group4Adapter != null)
                group4Adapter.notifyDataSetChanged();
        }
    }
    private boolean flag4 = false;

    /**
     * As a sticky subscriber, this receives the last posted AccountEvent when it registers, as
     * well as later ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(UserSession.AccountEvent accountEvent) {
        // An event without an account (logout) shows the logged-out header.
        if (accountEvent != null) {
            // Resetting the counter gives each new account a fresh set of head image retries.
            retryCount=0;
            updateLoginInfo(accountEvent.account);
        }
    }

    @Override
    public void onLoginResult(Account account, boolean flag) {
        // ReaderApplication.isUpgraded is set to true and the flag is stored as isSubscribed
        // whatever the outcome.
        this.account = account;
        application.isSubscribed = flag;
        ReaderApplication.isUpgraded = true;
        if (!flag) {
            // When flag is false, only an account with code "1" is cached and announced with
            // UserSession code 12 before the AccountEvent. Any other result, a null account
            // included, only posts an AccountEvent carrying that account.
            if (account != null && account.getCode().equals("1")) {
                // The cache key includes the site, so siteId 3 stores the account JSON under
                // "login_siteID_3".
                dataCache.put("login_siteID_" + ReaderApplication.siteId,
                        new Gson().toJson(account));
                UserSession session = new UserSession(12, "登录成功");
                EventBus.getDefault().post(session);
                EventBus.getDefault().post(new UserSession.AccountEvent(account));
            } else {
                EventBus.getDefault().post(new UserSession.AccountEvent(account));
            }

        } else {
            // When flag is true, a non-null account is cached and posted, and the header is also
            // redrawn here directly before the toast. A null account does nothing in this branch.
            if (account != null) {
                dataCache.put("login_siteID_" + ReaderApplication.siteId,
                        new Gson().toJson(account));
                EventBus.getDefault().post(new UserSession.AccountEvent(account));
                updateLoginInfo(account);
                ToastUtil.showToast(context, "登录成功");
            }

        }
        // Both dialogs are closed after every result, whichever branch ran.
        if (loginDialog != null)
            loginDialog.dismiss();
        if (alertDialog != null)
            alertDialog.hide();
    }


    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // The status events are posted only for action 8. The nested conditional maps the
        // platform's NAME to a display label and falls back to platform.getName() for any other
        // platform.
        if (action == 8) {
            UserSession session = new UserSession(eventCode5, getResources()
                    .getString(R.string.auth_complete));
            EventBus.getDefault().post(session);
            String name = QZone.NAME.equals(platform.getName()) ? "QQ" : (SinaWeibo.NAME
                    .equals(platform.getName()) ? "新浪微博" : (Wechat.NAME.equals(platform
                    .getName()) ? "微信" : (Facebook.NAME.equals(platform.getName()) ? "Facebook"
                    : (GooglePlus.NAME.equals(platform.getName()) ? "Googleplus" : platform
                    .getName()))));

            session = new UserSession(eventCode2, getResources().getString(
                    R.string.logining, name));
            EventBus.getDefault().post(session);
        }
        Log.i(tag, "res===" + res);
        Log.i(tag, "User Name===" + platform.getDb().getUserName());
        Log.i(tag, "User ID===" + platform.getDb().getUserId());

        // Matches on substrings of platform.toString() rather than on the NAME constants used
        // above. thirdPartyLogin is then called for every action, not only for action 8.
        if (platform.toString().contains("SinaWeibo")) {
            platformName = "SinaWeibo";
        } else if (platform.toString().contains("QZone")) {
            platformName = "QZone";
        } else if (platform.toString().contains("Wechat")) {
            platformName = "Wechat";
        } else if (platform.toString().contains("Google")) {
            platformName = "Gooleplus";
        }
        thirdPartyLogin(platformName, res, platform.getDb().getUserId());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // An error event is posted only for action 8; the stack trace is printed for every action.
        if (action == 8) {
            UserSession session = new UserSession(eventCode4, getResources()
                    .getString(R.string.auth_error));
            EventBus.getDefault().post(session);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancel event is posted only for action 8; other actions are ignored.
        if (action == 8) {
            UserSession session = new UserSession(eventCode3, getResources()
                    .getString(R.string.auth_cancel));
            EventBus.getDefault().post(session);
        }
    }

    private void thirdPartyLogin(String platformName,
                                 HashMap<String, Object> res, String userID) {
        // Both static flags are set before the map is checked, so they stay set even when nothing
        // is sent.
        ReaderApplication.isUpgraded = true;
        ReaderApplication.isInitialized = true;
        String provider = "";
        String NICKNAME = "";
        userPhoto = "";
        // A null or empty map sends no login request. Only QZone, SinaWeibo and Wechat have
        // branches; any other platformName sends provider, nickname and photo as empty strings.
        if (res != null && res.size() > 0) {
            if (platformName.equals("QZone")) {
                provider = "tencent_QQ";
                NICKNAME = MapValueUtils.getString(res, "nickname");
                userPhoto = MapValueUtils.getString(res, "figureurl_qq_2");
            } else if (platformName.equals("SinaWeibo")) {
                provider = "sina_weibo";
                NICKNAME = MapValueUtils.getString(res, "name");
                userPhoto = MapValueUtils.getString(res, "avatar_large");
            } else if (platformName.equals("Wechat")) {
                provider = "tencent_wechat";
                NICKNAME = MapValueUtils.getString(res, "nickname");
                userPhoto = MapValueUtils.getString(res, "headimgurl");
            }

            Log.i(tag, "NICKNAME===" + NICKNAME + ",userPhoto===" + userPhoto
                    + ",userId===" + userID);

            // The ordered parameters are sent together with the app's versionName to the
            // presenter's third-party login.
            loginPresenter.loginByThirdParty(this.buildLoginParams(provider, NICKNAME, userPhoto, userID), ReaderApplication.versionName);
        }
    }

    /**
     * A LinkedHashMap keeps the keys in insertion order: provider, oid, nickname, head, devid. The
     * devid value is the app's userOtherId.
     */
    private LinkedHashMap buildLoginParams(String provider, String nickName, String head, String oid) {
        LinkedHashMap result = new LinkedHashMap();
        result.put("provider", provider);
        result.put("oid", oid);
        result.put("nickname", nickName);
        result.put("head", head);
        result.put("devid", application.userOtherId);

        return result;
    }

}
