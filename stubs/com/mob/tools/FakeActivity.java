// Stand-in for MobTools' FakeActivity (com.mob.tools, not served here): a page object shown inside MobUIShell.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FakeActivity {
    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Opens a MobUIShell that shows this page. */
    public void show(Context context, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        i.setClass(context, MobUIShell.class);
        i.putExtra(MobUIShell.EXTRA_PAGE, MobUIShell.hold(this));
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void onCreate() {
    }

    public Context getContext() {
        return activity;
    }

    public void finish() {
        if (activity != null) activity.finish();
    }
}
