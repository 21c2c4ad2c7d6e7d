// Stand-in for MobSDK (com.mob, not served here): no Mob service is reached, so init has nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
