// Stand-in for OnekeyShare's classic PlatformPage (cn.sharesdk.onekeyshare.themes.classic, not served here): the
// share page; its cells are the platforms the app shares to (WeChat, Moments, Weibo, QQ, QZone) then the customer
// logos, and a tapped platform shares and closes it.
package cn.sharesdk.onekeyshare.themes.classic;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.FakeActivity;

public abstract class PlatformPage extends FakeActivity {
    private static final String[] SHARE_PLATFORMS = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME, QZone.NAME};
    protected final OnekeyShareThemeImpl impl;
    protected LinearLayout llPanel;
    protected Animation animShow;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> platformsAndCustomers);

    protected void requestSensorPortraitOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    protected void initAnims() {
        animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animShow.setDuration(300);
    }

    protected ArrayList<Object> collectCells() {
        ArrayList<Object> cells = new ArrayList<>();
        for (String name : SHARE_PLATFORMS) {
            cells.add(ShareSDK.getPlatform(name));
        }
        if (impl.getCustomerLogos() != null) cells.addAll(impl.getCustomerLogos());
        return cells;
    }

    /** A cell was tapped; item is the cell's Platform or CustomerLogo. */
    public void performClick(View v, Object item) {
        if (item instanceof Platform) {
            finish();
            impl.shareSilently((Platform) item);
        } else if (item instanceof CustomerLogo) {
            finish();
            CustomerLogo logo = (CustomerLogo) item;
            if (logo.listener != null) logo.listener.onClick(v);
        }
    }
}
