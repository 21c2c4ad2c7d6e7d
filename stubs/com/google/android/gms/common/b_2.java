// Stand-in for the Play-services availability check (com.google.android.gms.common.b_2, the name the caller uses;
// not served here): Play services are absent here, so a() answers with a failed task and shows no dialog.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    /** Asks for Play services to be made available on the device. */
    public Task<Void> a(Activity activity) {
        return Tasks.forException(new ApiException(1, "SERVICE_MISSING"));
    }
}
