// Stand-in for the job library's JobScheduler service: with no job runner here, a started job
// ends at once.
package com.evernote.android.job.v21;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class PlatformJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
