/*
 * Wraps the system JobScheduler for ScheduledJob requests. Pending jobs are found by id, a
 * repeating job with a flex window is planted as a one-off job, and network needs are mapped to
 * JobInfo constants. Subclasses may replace any public method.
 */
package com.bytedance.android.job;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.android.jobcore.ScheduledJob;
import com.bytedance.android.logging.JobLogger;
import com.evernote.android.job.v21.PlatformJobService;

/**
 * Hands jobs to the platform JobScheduler as API 21 has it. Proxies for later API levels override
 * the parts that the platform grew.
 */
@TargetApi(21)
public class JobProxyApi21 {
    public final Context context;
    public final JobLogger logger;

    /**
     * The logger gets its own tag, and the context is kept as given.
     */
    public JobProxyApi21(Context context, String tag) {
        this.context = context;
        this.logger = new JobLogger(tag);
    }

    // Whether the platform holds a pending job for the request.
    public boolean isPlatformJobScheduled(ScheduledJob request) {
        // Scans all pending jobs of the app. Any job with the request's id counts, whatever its
        // other settings.
        for (JobInfo info : getJobScheduler().getAllPendingJobs()) {
            if (matchesRequest(info, request)) {
                return true;
            }
        }
        return false;
    }

    // A periodic job takes no flex window before API 24, so the run is planted as a one-off job
    // inside the window that ends with the interval.
    public void plantPeriodicFlexSupport(ScheduledJob request) {
        // With an interval of 900000 ms and a flex of 300000 ms, the job may start 600000 ms after
        // scheduling and must run by 900000 ms. It runs PlatformJobService under the request's id.
        JobInfo.Builder builder = new JobInfo.Builder(request.getId(), new ComponentName(context, PlatformJobService.class))
                .setMinimumLatency(request.getIntervalMs() - request.getFlexMs())
                .setOverrideDeadline(request.getIntervalMs())
                .setRequiredNetworkType(convertNetworkType(request.getNetworkType()));
        // schedule replaces any pending job that has the same id.
        getJobScheduler().schedule(builder.build());
    }

    public JobInfo.Builder setPeriodic(JobInfo.Builder builder, long interval, long flex) {
        // Only the interval reaches the builder; this form of setPeriodic takes no flex.
        return builder.setPeriodic(interval);
    }

    /**
     * A null networkType throws NullPointerException at the switch. ANY falls to the default case
     * and so asks for no network.
     */
    public int convertNetworkType(@NonNull ScheduledJob.NetworkType networkType) {
        switch (networkType) {
            case CONNECTED:
                return JobInfo.NETWORK_TYPE_ANY;
            case UNMETERED:
            case NOT_ROAMING:
                // API 21 has no not-roaming type; an unmetered network is the nearest that holds it.
                return JobInfo.NETWORK_TYPE_UNMETERED;
            default:
                return JobInfo.NETWORK_TYPE_NONE;
        }
    }

    public JobScheduler getJobScheduler() {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    // A pending job belongs to the request that has its id.
    public boolean matchesRequest(JobInfo info, ScheduledJob request) {
        // A null entry never matches.
        return info != null && info.getId() == request.getId();
    }
}
