/*
 * Opens the clock's main screen on any broadcast this receiver gets, as long as the settings bit
 * with value 2 is set. The intent's action is never checked. FLAG_ACTIVITY_NEW_TASK is added
 * because the start comes from a receiver rather than from an activity.
 */
package com.calmezo.jinku.deskclock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Receiver_CableConnection extends BroadcastReceiver {

    public Receiver_CableConnection()
    {
    }

    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent)
    {
        SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.configname), Context.MODE_PRIVATE);
        // With no stored settings this reads 0, so nothing is launched.
        int settings = prefs.getInt(context.getResources().getString(R.string.keySettings), 0);

        if((settings & 0x2) == 2)
                context.startActivity(new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
