/*
 * Turns the Stop and Play broadcasts from the player notification into commands for StreamService
 * and logs each one as a streaming player event from the lock screen. The command is a
 * foreground-service start of StreamService with the matching player action. A null context or
 * intent, or an action that matches neither string, does nothing.
 */
package com.quarotor.branded.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.quarotor.branded.helper.Analytics;
import com.quarotor.branded.service.StreamService;

public class NotificationPlayerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if((context != null) && (intent != null)){
            if (intent.getAction().equals("com.quarotor.diffuser.BROADCAST_PLAYER_STOP")) {

                Intent serviceIntent = new Intent(context, StreamService.class);
                serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_STOP");
                // startForegroundService lets the service be started while the app is in the
                // background on newer Android, in exchange for the service having to call
                // startForeground soon after.
                ContextCompat.startForegroundService(context, serviceIntent);

                Analytics.getInstance(context).trackFirebaseStreamingPlayerEvent("pause", "lock screen", context);

            } else if (intent.getAction().equals("com.quarotor.diffuser.BROADCAST_PLAYER_PLAY")) {

                Intent serviceIntent = new Intent(context, StreamService.class);
                serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_PLAY");
                ContextCompat.startForegroundService(context, serviceIntent);

                Analytics.getInstance(context).trackFirebaseStreamingPlayerEvent("play","lock screen", context);

            }
        }
    }

}
