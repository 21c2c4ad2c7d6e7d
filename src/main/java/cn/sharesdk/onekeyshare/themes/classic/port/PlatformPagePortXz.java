/*
 * Builds the portrait share page. The window gets a translucent background, and a vertical layout
 * fills it: on top is an empty text view that takes the remaining height and closes the page when
 * tapped, and below it is llPanel. llPanel holds a heading, a MobViewPager of platform cells and
 * an IndicatorView. newAdapter supplies PlatformPageAdapterPortXz, whose panel height and bottom
 * height size the pager and the indicator.
 */
package cn.sharesdk.onekeyshare.themes.classic.port;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import cn.sharesdk.onekeyshare.themes.classic.IndicatorView;
import cn.sharesdk.onekeyshare.themes.classic.PlatformPage;
import cn.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import com.mob.tools.gui.MobViewPager;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;

public class PlatformPagePortXz extends PlatformPage {
    private static final int DESIGN_SCREEN_WIDTH_P = 720;
    private Animation animHide;

    public PlatformPagePortXz(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> platformsAndCustomers) {
        return new PlatformPageAdapterPortXz(this, platformsAndCustomers);
    }

    @Override
    public void onCreate() {
        requestSensorPortraitOrientation();
        int width = ResHelper.getScreenWidth(getContext());

        // 0x4c000000 is black with alpha 0x4c, which is about 30 percent opacity.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0x4c000000));
        initAnims();

        LinearLayout llPage = new LinearLayout(activity);
        llPage.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(llPage);

        float density = (float)width / (float)(DESIGN_SCREEN_WIDTH_P);

        TextView tvBack = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
        // Weight 1 lets the tap area take whatever height llPanel leaves free.
        layoutParams.weight = 1;
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llPage.addView(tvBack, layoutParams);

        llPanel = new LinearLayout(activity);
        llPanel.setBackgroundColor(Color.WHITE);
        llPanel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paremsLL = new LinearLayout.LayoutParams(-1,-2);
        llPanel.setAnimation(animShow);
        llPage.addView(llPanel,paremsLL);

        LinearLayout.LayoutParams paremsLL1 = new LinearLayout.LayoutParams(-1, -2);
        // Insets the heading by 94 design pixels on the left and right and 24 on top, each scaled
        // by width / 720.
        paremsLL1.setMargins((int)(density * 94),(int)(density * 24),(int)(density * 94),0);
        LinearLayout lLayout = new LinearLayout(activity);
        lLayout.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams padding = new LinearLayout.LayoutParams(-1,-2);
        padding.setMargins(0,0,0,0);
        TextView textView = new TextView(activity);
        textView.setText("分享给朋友：");
        textView.setTextSize(14);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundColor(Color.WHITE);
        lLayout.addView(textView,padding);

        llPanel.addView(lLayout, paremsLL1);

        MobViewPager vpScreens = new MobViewPager(activity);
        ArrayList<Object> cells = collectCells();
        PlatformPageAdapter adapter = newAdapter(cells);
        // The pager's height is the adapter's panel height, so it fits the row count chosen for
        // the number of items.
        LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams(-1,
                adapter.getPanelHeight());
        llPanel.addView(vpScreens, vpParams);

        IndicatorView ivPoint = new IndicatorView(activity);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(-1,
                adapter.getBottomHeight());
        llPanel.addView(ivPoint, ivParams);
        // The indicator starts on the first page and is handed to the adapter before the pager
        // receives the adapter.
        ivPoint.setScreenCount(adapter.getCount());
        ivPoint.onScreenChange(0, 0);
        adapter.setIndicator(ivPoint);
        vpScreens.setAdapter(adapter);
    }
}
