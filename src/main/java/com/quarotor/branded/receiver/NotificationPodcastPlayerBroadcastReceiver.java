/*
 * Forwards the notification's Stop and Play broadcasts to PodcastService as stop and play actions,
 * and logs each twice: once as a generic podcast event and once as a podcast player event from the
 * lock screen. Both branches act only when the application holds a selected podcast. A broadcast
 * that arrives with nothing selected is dropped without starting the service or logging anything.
 * A null context or intent is ignored the same way.
 */
package com.quarotor.branded.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.quarotor.branded.BrandedApplication;
import com.quarotor.branded.helper.Analytics;
import com.quarotor.branded.service.PodcastService;

public class NotificationPodcastPlayerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if((context != null) && (intent != null)){
            if (intent.getAction().equals("com.quarotor.diffuser.BROADCAST_PLAYER_STOP")) {

                // The selected podcast is read again from the application for each use below, so
                // each analytics call reports whatever is selected at the moment it runs.
                if(BrandedApplication.getContext().getSelectedPodcast() != null) {
                    Intent serviceIntent = new Intent(context, PodcastService.class);
                    serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_STOP");
                    ContextCompat.startForegroundService(context, serviceIntent);
                    Analytics.getInstance(context).trackFirebasePodcastEvent("pause",
                            BrandedApplication.getContext().getSelectedPodcast(),
                            null, context);
                    // The second record of the same pause uses the AUDIO_PAUSE type with the lock
                    // screen source. It is sent after the generic pause event.
                    Analytics.getInstance(context).trackFirebasePodcastPlayerEvent(Analytics.PodcastPlayerEvent.AUDIO_PAUSE,
                            "lock screen",
                            BrandedApplication.getContext().getSelectedPodcast(), context);
                }

            } else if (intent.getAction().equals("com.quarotor.diffuser.BROADCAST_PLAYER_PLAY")) {

                if(BrandedApplication.getContext().getSelectedPodcast()!= null) {
                    Intent serviceIntent = new Intent(context, PodcastService.class);
                    serviceIntent.setAction("com.quarotor.diffuser.ACTION_PLAYER_PLAY");
                    ContextCompat.startForegroundService(context, serviceIntent);
                    Analytics.getInstance(context).trackFirebasePodcastEvent("play",
                            BrandedApplication.getContext().getSelectedPodcast(),
                            null, context);
                    // This is the play counterpart of the pause pair above, typed AUDIO_PLAYBACK
                    // and sent after the generic play event.
                    Analytics.getInstance(context).trackFirebasePodcastPlayerEvent(Analytics.PodcastPlayerEvent.AUDIO_PLAYBACK,
                            "lock screen",
                            BrandedApplication.getContext().getSelectedPodcast(), context);
                }
            }
        }
    }

}
