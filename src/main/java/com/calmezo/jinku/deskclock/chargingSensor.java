/*
 * Polls the charging state from a self-rescheduling job and opens the clock when charging begins.
 * Each run reads the current battery status, compares it with the state remembered in static
 * fields from the previous run, and either launches the main activity or schedules itself again
 * about two seconds later. The static state lives only as long as the process.
 */
package com.calmezo.jinku.deskclock;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class chargingSensor extends JobService {

    /**
     * Stays true until the first run, which seeds wasCharging.
     */
    public static boolean firstCheck = true;
    public static boolean wasCharging;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        Context ctx = getApplicationContext();
        // With a null receiver, this returns the current sticky battery intent without registering
        // anything.
        Intent intent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // A missing extra gives -1 and an unplugged device gives 0, so both count as not charging.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC
            || plugged == BatteryManager.BATTERY_PLUGGED_USB
            || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

        // Seeding from the current state means a device that is already charging on the first run
        // does not launch the clock. It waits for a fresh plug-in.
        if(firstCheck){
            wasCharging = isCharging;
            firstCheck = false;
        }

        // Launch the clock when charging starts; otherwise check again later.
        if(!wasCharging && isCharging) {
            wasCharging = true;
            JobScheduler jobScheduler = (JobScheduler)ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if(jobScheduler.getPendingJob(9746735) != null)
                jobScheduler.cancel(9746735);

            ctx.startActivity(new Intent(ctx, MainActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        else {
            wasCharging = isCharging;
            JobScheduler jobScheduler = (JobScheduler)ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            if(jobScheduler.getPendingJob(9746735) != null)
                jobScheduler.cancel(9746735);

            // The latency and deadline are both 2000 ms, so the next check runs about two seconds
            // later.
            jobScheduler.schedule(new JobInfo.Builder(9746735, new ComponentName(this, chargingSensor.class))
                .setRequiresCharging(true)
                .setOverrideDeadline(2000)
                .setMinimumLatency(2000)
                .build());
        }
        jobFinished(jobParameters, false);
        // Returning false reports that the work finished on this thread.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to retry a job it stopped.
        return false;
    }
}
