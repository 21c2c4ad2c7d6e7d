// Stand-in for MobTools' MobUIShell (com.mob.tools, not served here): the activity that hosts a FakeActivity page.
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

public class MobUIShell extends Activity {
    static final String EXTRA_PAGE = "mob_page";
    private static final HashMap<Integer, FakeActivity> pages = new HashMap<>();
    private static int next;

    static synchronized int hold(FakeActivity page) {
        pages.put(++next, page);
        return next;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FakeActivity page;
        synchronized (MobUIShell.class) {
            page = pages.remove(getIntent().getIntExtra(EXTRA_PAGE, 0));
        }
        if (page == null) {
            finish();
            return;
        }
        page.setActivity(this);
        page.onCreate();
    }
}
