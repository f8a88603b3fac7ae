/*
 * Restores the clock's behaviour after a broadcast, using one stored settings integer as a bit
 * field. The value 1 launches the main activity, 16 rebuilds the voice notifier from saved
 * settings and re-arms its alarm, and 2 (on API 26 and above) schedules the charging job that
 * chargingSensor runs. When nothing is stored, the settings read as 0, so no action runs.
 */
package com.calmezo.jinku.deskclock;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.clock.ui.VoiceNotifier;

public class Receiver_Boot extends BroadcastReceiver {

    public Receiver_Boot()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.configname), Context.MODE_PRIVATE);
        int settings = prefs.getInt(context.getResources().getString(R.string.keySettings), 0);

        // Bit 1 of the stored settings brings the clock up at boot. FLAG_ACTIVITY_NEW_TASK is
        // needed to start an activity from a receiver context.
        if ((settings & 1) != 0) {
            context.startActivity(new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // Same loading steps as the alarm receiver, but without a wake lock or a speech engine,
        // because this path only re-arms the alarm.
        if ((settings & 16) != 0) {
            VoiceNotifier voiceNotifier = new VoiceNotifier(context);
            voiceNotifier.loadSettings(prefs.getString(context.getString(R.string.keyVoiceNoti), null));
            voiceNotifier.scheduleAlarm() ;
        }

        // The test uses the value 2, the same "launch on charging" bit that the cable receiver
        // checks.
        if(Build.VERSION.SDK_INT >= 26 && (settings & 0x2) == 2){
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if(jobScheduler.getPendingJob(9746735) == null)
                jobScheduler.cancel(9746735);

            // Job id 9746735 is shared with chargingSensor, so scheduling it replaces any job with
            // that id. The 2000 ms override deadline lets the job run within about two seconds
            // even if the charging constraint is not yet met.
            jobScheduler.schedule(new JobInfo.Builder(9746735, new ComponentName(context, chargingSensor.class))
                .setRequiresCharging(true)
                .setOverrideDeadline(2000)
                .build());
        }
    }
}
