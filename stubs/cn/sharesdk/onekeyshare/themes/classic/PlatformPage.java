// Stand-in for OnekeyShare's classic PlatformPage (cn.sharesdk.onekeyshare.themes.classic, not served here): the
// share page; its cells are every platform then the customer logos, and a tapped platform shares and closes it.
package cn.sharesdk.onekeyshare.themes.classic;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;

import com.mob.tools.FakeActivity;

public abstract class PlatformPage extends FakeActivity {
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
        Collections.addAll(cells, ShareSDK.getPlatformList());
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
