/*
 * Adjusts the title bar of the authorization page: it sets the bar height to 40 dp, shrinks the
 * back button to 20 dp and centers it, hides the bar's last child and its right button, and shows
 * a centered fixed title.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAuthPageAdapter extends AuthorizeAdapter {
    /**
     * 配置自定义的授权页面内容
     */
    @Override
    public void onCreate() {
        TitleLayout titleLayout = getTitleLayout();
        titleLayout.getLayoutParams().height = dip2px(getActivity(), 40);


        ImageView btnBack = titleLayout.getBtnBack();
        LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(dip2px(getActivity(), 20), dip2px(getActivity(), 20));
        lp.gravity = Gravity.CENTER;
        btnBack.setLayoutParams(lp);


        // Hides whichever view is last in the title bar at this point.
        titleLayout.getChildAt(titleLayout.getChildCount() - 1).setVisibility(View.GONE);
        lp = new  LinearLayout.LayoutParams(-2, -2);
        lp.gravity = Gravity.CENTER;
        titleLayout.getTvTitle().setText("授权");
        titleLayout.getTvTitle().setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnLp = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        btnLp.gravity = Gravity.CENTER_HORIZONTAL;
        titleLayout.getTvTitle().setLayoutParams(btnLp);

        titleLayout.getBtnRight().setVisibility(View.GONE);
    }

    /**
     * Adds 0.5 before truncating so positive results round to the nearest pixel. Example: 40 dp at
     * density 1.33 gives 53.2, plus 0.5 is 53.7, truncated to 53.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
