/*
 * Checks that JobProxyApi24 schedules a periodic job with flex through the platform JobScheduler
 * and then finds it pending by the job id. NOT_ROAMING maps to the platform's matching network
 * type. setPeriodic is also checked alone: it sets both the interval and the flex on a builder.
 */
package com.bytedance.android.job2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;

import com.bytedance.android.jobcore.ScheduledJob;
import com.evernote.android.job.v21.PlatformJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobProxyApi24Test {

    @Test
    public void plantsJobAndFindsItPending() {
        Context context = RuntimeEnvironment.getApplication();
        JobProxyApi24 proxy = new JobProxyApi24(context);
        ScheduledJob request = new ScheduledJob(3, null, 3_600_000, 600_000, ScheduledJob.NetworkType.NOT_ROAMING);

        // Nothing is scheduled under id 3 before planting.
        assertFalse(proxy.isPlatformJobScheduled(request));
        proxy.plantPeriodicFlexSupport(request);
        assertTrue(proxy.isPlatformJobScheduled(request));
        // The pending job is looked up by the ScheduledJob's id, 3.
        JobInfo planted = proxy.getJobScheduler().getPendingJob(3);
        assertEquals(JobInfo.NETWORK_TYPE_NOT_ROAMING, planted.getNetworkType());

        JobInfo periodic = proxy.setPeriodic(new JobInfo.Builder(4, new ComponentName(context, PlatformJobService.class)), 3_600_000, 600_000).build();
        // An interval of one hour and a flex of ten minutes come back unchanged.
        assertEquals(3_600_000, periodic.getIntervalMillis());
        assertEquals(600_000, periodic.getFlexMillis());
    }
}
