// Stand-in for Firebase JobDispatcher's JobService (com.firebase.jobdispatcher, not served here): no dispatcher
// schedules jobs here; a started intent runs onStartJob once with its "tag" extra;
// a job that reports no more work stops the service.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String tag = intent == null ? null : intent.getStringExtra("tag");
        boolean more = onStartJob(new JobParameters() {
            @Override
            public String getTag() {
                return tag;
            }
        });
        if (!more) stopSelf(startId);
        return START_NOT_STICKY;
    }
}
