/*
 * Keeps and runs transient jobs through PendingIntents aimed at PlatformAlarmServiceExact, one per
 * job id. scheduleExact stores a job's extras in such an intent and registers it with
 * AlarmManager. runTransientJob finds the intent and sends it, and cancelAlarm and hasAlarm find
 * it by id too. Every lookup passes FLAG_NO_CREATE, so it only finds an intent made earlier and
 * never creates one.
 */
package com.bytedance.android.job;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.bytedance.android.jobcore.ScheduledJob;
import com.bytedance.android.logging.JobLogger;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;

import java.util.concurrent.TimeUnit;

@TargetApi(21)
@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class AlarmJobHelper {
    public static final JobLogger logger = new JobLogger("TransientBundleCompat");

    // The alarm is set far in the future; it only holds the job's extras until the job is started directly.
    public static void scheduleExact(@NonNull Context context, @NonNull ScheduledJob job) {
        // The job id is the request code, so each id has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent for that id with this
        // job's extras.
        PendingIntent service = PendingIntent.getService(context, job.getId(), PlatformAlarmServiceExact.createIntent(context, job.getId(), job.getExtras()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1000), service);
    }

    public static boolean runTransientJob(@NonNull Context context, @NonNull ScheduledJob job) {
        // Extras are not part of a PendingIntent's identity, so looking up with null extras still
        // finds the intent that scheduleExact stored with the job's extras.
        PendingIntent service = PendingIntent.getService(context, job.getId(), PlatformAlarmServiceExact.createIntent(context, job.getId(), null), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (service == null) {
            return false;
        }
        try {
            logger.info("Delegating transient job %s to API 14", job);
            // Sending starts the service with the extras that scheduleExact stored.
            service.send();
        } catch (PendingIntent.CanceledException e) {
            logger.error(e);
            return false;
        }
        // Repeating jobs keep their alarm and intent so they can be sent again.
        if (!job.isRepeating()) {
            cancelAlarm(context, job.getId(), service);
        }
        return true;
    }

    // Passing a null pendingIntent makes this method look it up by id, and it returns quietly when
    // none exists.
    public static void cancelAlarm(@NonNull Context context, int jobId, @Nullable PendingIntent pendingIntent) {
        try {
            if (pendingIntent == null) {
                pendingIntent = PendingIntent.getService(context, jobId, PlatformAlarmServiceExact.createIntent(context, jobId, null), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                if (pendingIntent == null) {
                    return;
                }
            }
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent.cancel();
        } catch (Exception e) {
            // A failure is logged and not rethrown.
            logger.error(e);
        }
    }

    public static boolean hasAlarm(Context context, int jobId) {
        // True only while a PendingIntent for this job id still exists.
        return PendingIntent.getService(context, jobId, PlatformAlarmServiceExact.createIntent(context, jobId, null), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }
}
