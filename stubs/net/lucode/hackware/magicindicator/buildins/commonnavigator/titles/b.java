// Stand-in for MagicIndicator's colour-changing title view (titles.b, the name the callers use; not served here):
// the simple title view's colours.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class b extends c {
    public b(Context context) {
        super(context);
    }
}
