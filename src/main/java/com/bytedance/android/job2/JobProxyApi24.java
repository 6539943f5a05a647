package com.bytedance.android.job2;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.bytedance.android.job.a_2;
import com.bytedance.android.jobcore.ScheduledJob;

@TargetApi(24)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class JobProxyApi24 extends a_2 {

    public JobProxyApi24(Context context) {
        this(context, "JobProxy24");
    }

    public JobProxyApi24(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public boolean b(ScheduledJob request) {
        try {
            // Any lookup failure is logged and reported as false rather than thrown.
            JobInfo pendingJob = j().getPendingJob(request.getId());
            return k(pendingJob, request);
        } catch (Exception e) {
            b_3.error(e);
            return false;
        }
    }

    @Override
    public void d(ScheduledJob request) {
        // Warns, then still falls back to the parent's handling.
        b_3.warn("plantPeriodicFlexSupport called although flex is supported");
        super.d(request);
    }

    @Override
    public JobInfo.Builder i(JobInfo.Builder builder, long interval, long flex) {
        // From API 24 the periodic job takes a flex window directly.
        return builder.setPeriodic(interval, flex);
    }

    @Override
    public int f(@NonNull ScheduledJob.NetworkType networkType) {
        switch (networkType) {
            case NOT_ROAMING:
                // NETWORK_TYPE_NOT_ROAMING exists from API 24; other types use the parent mapping.
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;
            default:
                return super.f(networkType);
        }
    }

}
