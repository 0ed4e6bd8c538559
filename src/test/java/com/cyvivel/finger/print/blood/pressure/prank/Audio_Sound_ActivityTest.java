/*
 * Checks that the shared sound helper plays a raw clip on a shadow media player, advances it as
 * the main looper's clock moves, and releases it on stop. The test uses the helper's static player
 * directly, so it needs no activity.
 */
package com.cyvivel.finger.print.blood.pressure.prank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Audio_Sound_ActivityTest {

    @Test
    public void clipPlaysUntilStopped() {
        // Gives every data source a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and start the clip at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Audio_Sound_Activity.playAudio(RuntimeEnvironment.getApplication(), R.raw.scan);
        assertTrue(Audio_Sound_Activity.IsAudioPlaying());
        assertTrue(Audio_Sound_Activity.mediaPlayer.isPlaying());

        // Moving the main looper 300 ms forward also moves the shadow player's clock, so the
        // position should have reached 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Audio_Sound_Activity.CurrentPosition() >= 300);

        Audio_Sound_Activity.stopAudio();
        assertFalse(Audio_Sound_Activity.IsAudioPlaying());
        // Stopping clears the static field, so a later play call must build a new player.
        assertNull(Audio_Sound_Activity.mediaPlayer);
    }
}
