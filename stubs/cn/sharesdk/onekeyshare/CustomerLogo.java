// Stand-in for OnekeyShare's CustomerLogo (cn.sharesdk.onekeyshare, not served here): an extra cell on the share page.
package cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
    public Bitmap logo;
    public String label;
    public View.OnClickListener listener;
}
