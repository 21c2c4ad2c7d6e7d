// Stand-in for MobSDK's MobApplication (com.mob, not served here): the Application base class; nothing to set up.
package com.mob;

import android.app.Application;

public class MobApplication extends Application {
}
