// Stand-in for the job library's exact-alarm service: its intent carries a job's id and extras;
// with no job runner here, a start only ends the service.
package com.evernote.android.job.v14;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class PlatformAlarmServiceExact extends Service {
    public static final String EXTRA_JOB_ID = "EXTRA_JOB_ID";
    public static final String EXTRA_TRANSIENT_EXTRAS = "EXTRA_TRANSIENT_EXTRAS";

    public static Intent createIntent(Context context, int jobId, Bundle extras) {
        Intent intent = new Intent(context, PlatformAlarmServiceExact.class).putExtra(EXTRA_JOB_ID, jobId);
        if (extras != null) {
            intent.putExtra(EXTRA_TRANSIENT_EXTRAS, extras);
        }
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
