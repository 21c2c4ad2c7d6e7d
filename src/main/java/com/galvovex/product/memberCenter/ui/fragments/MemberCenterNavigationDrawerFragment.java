/*
 * Drives the side drawer: the member's avatar and nickname, cached weather, and a list of columns.
 * onAttach requires the host activity to implement NavigationDrawerCallbacks. onCreate then reads
 * the learned-drawer flag, any saved position and the weather preferences, which
 * initViewsAndEvents later uses to fill the weather row. initViewsAndEvents also wires the column
 * list to the inherited columns list. saveColumns refills that same list. The EventBus subscribers
 * redraw the list, reapply the typeface and rebind the account when events arrive.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.api.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.api.UserSession;
import com.galvovex.product.memberCenter.adapter.MemberColumnAdapter;
import com.galvovex.product.memberCenter.adapter.MemberColumnLeftAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity2;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.util.CommonUtil;
import com.galvovex.product.util.LayoutUtils;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterNavigationDrawerFragment extends MemberCenterBaseFragment{

    /**
     * Default shared-preferences key read in onCreate into drawerLearned, with false when it has
     * never been written.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * Bundle key under which onSaveInstanceState stores selectedPosition and onCreate reads it
     * back.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";


    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks navigationCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    private boolean drawerLearned;
    /**
     * Set true only when onCreate receives a non-null saved-state bundle.
     */
    private boolean hasSavedState;

    /**
     * Starts at 0 and is replaced from the saved bundle, where getInt also yields 0 if the key is
     * absent.
     */
    private int selectedPosition = 0;

    /**
     * The application's private "weatherSp" preferences, holding city, temperature, weather, isDay
     * and icon for the weather row.
     */
    private SharedPreferences weatherPrefs;

    HomeActivity homeActivity;

    MemberColumnAdapter drawerAdapter;

    @Bind(R.id.draw_top)
    LinearLayout draw_top;

    @Bind(R.id.drawer_weather)
    LinearLayout draw_weather;

    @Bind(R.id.login_head_left)
    NewUIRoundImageView loginHeadLeft;

    @Bind(R.id.title_nickname_left)
    TextView titleNicknameLeft;

    @Bind(R.id.left_weather_icon)
    ImageView weatherIcon;
    @Bind(R.id.left_weather_city)
    TextView weatherCity;
    @Bind(R.id.left_weather_text)
    TextView weatherText;

    @Bind(R.id.list_left_drawer)
    ListView listLeftDrawer;
    @Bind(R.id.pg_left_drawer)
    View mProgressBar;

    Context drawerContext;

    @Override
    protected int getLayoutId() {
        return R.layout.drawer_home;
    }


    /**
     * Avatar and nickname share one branch: an upgraded session opens PersonalInfoActivity,
     * otherwise NewLoginActivity2, started from homeActivity.
     */
    @OnClick({R.id.login_head_left, R.id.title_nickname_left})
    public void onClick(View view) {

        Intent i = new Intent();

        switch (view.getId()) {
            case R.id.login_head_left:
            case R.id.title_nickname_left:


                if (ReaderApplication.isUpgraded) {

                    i.setClass(homeActivity, PersonalInfoActivity.class);
                } else {
                    i.setClass(homeActivity, NewLoginActivity2.class);
                }
                homeActivity.startActivity(i);

                break;


        }
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // The account is bound the first time the drawer becomes visible to the user, and is
        // rebound later by refreshLoginInfo.
        bindAccount(getCurrentAccount());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawerLearned = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            hasSavedState = true;
        }

        // Uses getActivity(), so this must run while the fragment is attached; the application
        // context is used for the preferences.
        weatherPrefs = getActivity().getApplicationContext().getSharedPreferences("weatherSp", Context.MODE_PRIVATE);



    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the interface instead of a bare cast error.
            navigationCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment no longer holds it.
        navigationCallbacks = null;
    }

    @Override
    protected void initViewsAndEvents() {

        // The adapter keeps this exact list, so later updates must change its contents in place
        // rather than assign a new list.
        columns = new ArrayList<>();
        drawerAdapter = new MemberColumnLeftAdapter(context, columns);
        listLeftDrawer.setAdapter(drawerAdapter);

        listLeftDrawer.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookup goes through columns by position; any exception, such as a stale
                // index, is logged rather than crashing the drawer.
                try {
                    Column column = columns.get(position);
                    openColumn(column);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });


        // With no cached city, the app's city name is shown with an unknown-weather text.
        // Otherwise the text is built from the cache, e.g. temperature "25" and weather "Cloudy"
        // give "25℃ Cloudy".
        if (StringUtils.isBlank(weatherPrefs.getString("city", ""))) {
            weatherCity.setText(ReaderApplication.cityName);
            weatherText.setText("  未知天气");

        } else {
            weatherCity.setText(weatherPrefs.getString("city", "") );
            weatherText.setText( weatherPrefs.getString("temperature", "") + "℃ " +
                    weatherPrefs.getString("weather", ""));

            // isDay defaults to true. Glide is only called for a non-empty URL, otherwise the icon
            // keeps its layout image.
            String url = CommonUtil.getIconPath(getContext(), weatherPrefs.getBoolean("isDay", true), weatherPrefs.getString("icon", ""));
            if (url != null && !url.equals("")) {
                Glide.with(getContext()).load(url).asBitmap().fitCenter().into(weatherIcon);
            }
            weatherCity.setText(weatherPrefs.getString("city", ""));



        }



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        if (drawerToggle != null) {
            // Forwarded only when a toggle exists, since nothing in this class creates one.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fields stop pointing into the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }


    @Override
    public void saveColumns(ArrayList<Column> newColumns) {
        super.saveColumns(newColumns);
        // Skipped while columns is null. Otherwise the shared list is cleared and refilled, and
        // the adapter is told to redraw from it.
        if (columns!=null)
        {
            columns.clear();
            columns.addAll(newColumns);
            drawerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindAccount(Account account) {

        // Needs both an account and its member. Without them the else branch shows the login
        // prompt and the default head image.
        if (null != account && account.getMember() != null) {

            titleNicknameLeft.setText(account.getMember().getNickname());
            // In no-image mode the avatar is fetched only over Wi-Fi; otherwise the default head
            // is set without a network load.
            if (readerApp.appInitializer.noImageMode) {
                if (readerApp.appInitializer.wifiConnected) {
                    Glide.with(homeActivity).load(account.getMember().getHead()).asBitmap()
                            .placeholder(R.drawable.me_icon_head).into(loginHeadLeft);

                } else {
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);

                }

            } else {

                String head = account.getMember().getHead();

                // A blank head URL falls back to the default head, while a real one loads with
                // that image as placeholder.
                if (!StringUtils.isBlank(head)) {

                    Glide.with(homeActivity).load(head).asBitmap()
                            .placeholder(R.drawable.me_icon_head).into(loginHeadLeft);

                } else {
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }

            }

        } else {

            titleNicknameLeft.setText("立即登录");
            loginHeadLeft.setImageResource(R.drawable.me_icon_head);
        }
    }

    @Override
    public void showLoading(){

        // The progress bar and the list swap visibility, so only one of them shows at a time.
        mProgressBar.setVisibility(View.VISIBLE);
        listLeftDrawer.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

            mProgressBar.setVisibility(View.GONE);
        listLeftDrawer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowError(String error) {

    }

    @Override
    public void onShowMessage(String message) {

    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
    }


    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe
    public void refreshRedDoc(UserSession.LoginEvent event) {

        // Has no threadMode, so EventBus delivers it on the posting thread; only the list is
        // redrawn on login.
        drawerAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event) {
        // Only events of type 2 do anything. They redraw the list and reapply the app typeface to
        // the top and weather sections, each after a null check on the view.
        if (event.type == 2) {

            //刷新Column
            if (drawerAdapter != null) {

                drawerAdapter.notifyDataSetChanged();
            }

            if (draw_top != null) {

                LayoutUtils.applyTypeface(drawerContext, draw_top,
                        readerApp.getTypeface());

            }

            if (draw_weather != null) {

                LayoutUtils.applyTypeface(drawerContext, draw_weather,
                        readerApp.getTypeface());

            }



        }
    }

    /**
     * 订阅刷新登录状态的方法
     * sticky参数，是把刚注册sticky=true的放入到内存里，到了注册结束状态再发送，可以接收到
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(UserSession.AccountEvent event) {

        // Being sticky, this also receives the last AccountEvent posted before registration. An
        // event with no account leaves the current display unchanged.
        if (event != null && event.account != null) {
            this.bindAccount(event.account);
        }
    }
}
