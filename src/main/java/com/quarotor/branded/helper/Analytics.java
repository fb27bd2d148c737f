/*
 * Turns player and podcast actions into Firebase Analytics events. Each method fills a Bundle with
 * string parameters and logs one named event ("streaming_player", "podcast" or "podcast_player")
 * through the FirebaseAnalytics instance for the given context. The shared instance holds no
 * state, so the calls need no particular order.
 */
package com.quarotor.branded.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quarotor.branded.model.Podcast;

/** Logs the players' events to Firebase Analytics, one event a call. */
public class Analytics {

    public enum PodcastPlayerEvent { AUDIO_PLAYBACK, AUDIO_PAUSE }

    /**
     * One instance serves every caller, and getInstance returns it whatever context is passed.
     */
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance(Context context) {
        return INSTANCE;
    }

    /** A stream player action ("play", "pause") and where it came from ("lock screen", "android auto"). */
    public void trackFirebaseStreamingPlayerEvent(String action, String source, Context context) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("source", source);
        FirebaseAnalytics.getInstance(context).logEvent("streaming_player", params);
    }

    /**
     * Logs a "podcast" event with the action, the podcast's title and the label. The label may be
     * null, which the tests' expected "label=null" shows. The podcast must not be null, since its
     * title is read.
     */
    public void trackFirebasePodcastEvent(String action, Podcast podcast, String label, Context context) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("podcast", podcast.getTitle());
        params.putString("label", label);
        FirebaseAnalytics.getInstance(context).logEvent("podcast", params);
    }

    public void trackFirebasePodcastPlayerEvent(PodcastPlayerEvent event, String source, Podcast podcast, Context context) {
        Bundle params = new Bundle();
        // The parameter value is the enum name lowercased, so AUDIO_PAUSE is logged as
        // "audio_pause".
        params.putString("event", event.name().toLowerCase());
        params.putString("source", source);
        params.putString("podcast", podcast.getTitle());
        FirebaseAnalytics.getInstance(context).logEvent("podcast_player", params);
    }
}
