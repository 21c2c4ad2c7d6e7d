// Stand-in for OnekeyShare's OnekeyShareThemeImpl (cn.sharesdk.onekeyshare, not served here): what is shared, the
// extra cells and the listener; a tapped platform shares through it (and reports its error, see Platform).
package cn.sharesdk.onekeyshare;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShareThemeImpl {
    protected HashMap<String, Object> shareParamsMap = new HashMap<>();
    protected ArrayList<CustomerLogo> customerLogos = new ArrayList<>();
    protected PlatformActionListener callback;

    public ArrayList<CustomerLogo> getCustomerLogos() {
        return customerLogos;
    }

    public void shareSilently(Platform platform) {
        platform.setPlatformActionListener(callback);
        platform.share(new Platform.ShareParams(shareParamsMap));
    }
}
