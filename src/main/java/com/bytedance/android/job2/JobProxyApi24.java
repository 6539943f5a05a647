/*
 * Adapts the API 21 job proxy to API 24 and later. At this level JobScheduler can fetch one
 * pending job by id, take a flex window for periodic jobs, and offer a not-roaming network type.
 */
package com.bytedance.android.job2;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bytedance.android.job.JobProxyApi21;
import com.bytedance.android.jobcore.ScheduledJob;

@TargetApi(24)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class JobProxyApi24 extends JobProxyApi21 {

    public JobProxyApi24(Context context) {
        this(context, "JobProxy24");
    }

    public JobProxyApi24(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public boolean isPlatformJobScheduled(ScheduledJob request) {
        // Any exception is logged and reported as "not scheduled". That covers exceptions from
        // getPendingJob and from matchesRequest.
        try {
            JobInfo pendingJob = getJobScheduler().getPendingJob(request.getId());
            return matchesRequest(pendingJob, request);
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }

    @Override
    public void plantPeriodicFlexSupport(ScheduledJob request) {
        // Flex is handled natively through setPeriodic below, so reaching this path is logged as a
        // warning before the work is handed to the parent.
        logger.warn("plantPeriodicFlexSupport called although flex is supported");
        super.plantPeriodicFlexSupport(request);
    }

    @Override
    public JobInfo.Builder setPeriodic(JobInfo.Builder builder, long interval, long flex) {
        // Interval and flex pass unchanged to the platform's two-argument setPeriodic, which takes
        // milliseconds.
        return builder.setPeriodic(interval, flex);
    }

    @Override
    public int convertNetworkType(@NonNull ScheduledJob.NetworkType networkType) {
        switch (networkType) {
            // Only NOT_ROAMING gets its own mapping here; every other type uses the parent's
            // mapping.
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;
            default:
                return super.convertNetworkType(networkType);
        }
    }

}
