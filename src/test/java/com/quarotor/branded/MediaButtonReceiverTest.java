/*
 * Checks which ordered media-button broadcasts get past the app's receivers, using a test receiver
 * of lower priority. The broadcast that carries a play key event must be aborted before it reaches
 * the test receiver; one without extras must get through.
 */
package com.quarotor.branded;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {

    @Test
    public void mediaButtonReceiverAbortsOrderedMediaButtonBroadcasts() {
        AutoHost host = new AutoHost();
        List<Intent> passed = new ArrayList<>();
        IntentFilter after = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // Priority -1 places it after receivers at the default priority 0, so it sees only the
        // broadcasts they let through.
        after.setPriority(-1);
        host.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passed.add(intent);
            }
        }, after, Context.RECEIVER_EXPORTED);
        Intent withKey = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        // Sent as an ordered broadcast so that a receiver can abort it; the idle step delivers it.
        host.app.sendOrderedBroadcast(withKey, null);
        AutoHost.idle();
        host.app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON), null);
        AutoHost.idle();
        // Exactly one broadcast got through, and it is the one without a key event, whose extras
        // are null.
        assertEquals(1, passed.size());
        assertEquals(null, passed.get(0).getExtras());
    }
}
