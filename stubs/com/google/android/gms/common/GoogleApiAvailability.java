// Stand-in for the Play-services availability check (com.google.android.gms.common, not served here): Play services
// are absent here, so makeGooglePlayServicesAvailable answers with a failed task and shows no dialog.
package com.google.android.gms.common;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /** Asks for Play services to be made available on the device. */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return Tasks.forException(new ApiException(1, "SERVICE_MISSING"));
    }
}
