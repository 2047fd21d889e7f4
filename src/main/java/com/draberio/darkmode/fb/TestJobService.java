package com.draberio.darkmode.fb;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * The test version's time limit. GlobalDarkModeMain schedules it when dark mode goes on after an
 * ad. When it runs it starts that screen with "disable", which turns night mode off and stops
 * ForegroundService.
 */
public class TestJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(getApplicationContext(), GlobalDarkModeMain.class);
        intent.putExtra("disable", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
