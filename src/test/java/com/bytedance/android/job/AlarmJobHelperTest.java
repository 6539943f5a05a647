/*
 * Checks AlarmJobHelper parking a job in an exact alarm and running it directly. A one-off job
 * gets an alarm far in the future with an immutable PendingIntent. runTransientJob starts
 * PlatformAlarmServiceExact with the job id and extras, then removes the alarm, so a second run
 * returns false. A repeating job keeps its alarm after running until cancelAlarm removes it.
 */
package com.bytedance.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.android.jobcore.ScheduledJob;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobHelperTest {

    @Test
    public void parksTransientJobInFarAlarmAndRunsItOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("key", "value");
        // The two zeros mark a job that does not repeat, unlike the 60000 and 10000 in the next
        // test.
        ScheduledJob job = new ScheduledJob(7, extras, 0, 0, ScheduledJob.NetworkType.ANY);

        AlarmJobHelper.scheduleExact(app, job);
        assertTrue(AlarmJobHelper.hasAlarm(app, 7));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm sits more than 999 days out, so it holds the job rather than triggering it
        // soon; runTransientJob is what runs it.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(999));
        // Targeting API 31+, the platform refuses a PendingIntent that states no mutability.
        assertTrue(shadowOf(alarm.operation).isImmutable());

        assertTrue(AlarmJobHelper.runTransientJob(app, job));
        // The job runs as a started service, and the test reads the first start recorded.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlatformAlarmServiceExact.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra(PlatformAlarmServiceExact.EXTRA_JOB_ID, -1));
        // The extras bundle travels under EXTRA_TRANSIENT_EXTRAS, so the service sees key mapped
        // to value.
        assertEquals("value", started.getBundleExtra(PlatformAlarmServiceExact.EXTRA_TRANSIENT_EXTRAS).getString("key"));
        // A one-off job is dropped after its run, so there is nothing left to run.
        assertFalse(AlarmJobHelper.hasAlarm(app, 7));
        assertFalse(AlarmJobHelper.runTransientJob(app, job));
    }

    @Test
    public void repeatingJobKeepsItsAlarmUntilCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        ScheduledJob job = new ScheduledJob(8, null, 60_000, 10_000, ScheduledJob.NetworkType.ANY);

        AlarmJobHelper.scheduleExact(app, job);
        assertTrue(AlarmJobHelper.runTransientJob(app, job));
        // Running a repeating job leaves its alarm in place.
        assertTrue(AlarmJobHelper.hasAlarm(app, 8));

        AlarmJobHelper.cancelAlarm(app, 8, null);
        assertFalse(AlarmJobHelper.hasAlarm(app, 8));
        // Cancelling what is not there does nothing.
        AlarmJobHelper.cancelAlarm(app, 8, null);
    }
}
