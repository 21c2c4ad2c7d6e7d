// Stand-in for ShareSDK's AuthorizeAdapter (cn.sharesdk.framework.authorize, not served here): the hook for
// customising the authorisation page. No platform is reachable here, so that page never opens.
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
    private Activity activity;
    private TitleLayout titleLayout;

    public void onCreate() {
    }

    public Activity getActivity() {
        return activity;
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }
}
