/*
 * Registers two clips with Robolectric's media player shadow: one lasting 1000 ms, and one lasting
 * 5000 ms that raises an error at 300 ms. It plays both through AudioPlayer and moves the main
 * looper's clock forward to see when each completion callback fires. The callbacks add different
 * amounts to one counter, so the total shows which of them fired and how often.
 */
package com.galvovex.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** A clip plays to its end; a clip that breaks off still ends, and the next one plays. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private static final String CLIP = "http://127.0.0.1:18080/amuc/files/a1.mp3";
    private static final String BROKEN = "http://127.0.0.1:18080/amuc/files/a2.mp3";

    @Test
    public void clipsPlayToTheEndAndABrokenOneEnds() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(5000, 0);
        // Error at 300 ms with what 1 and extra -1004. The completion listener is still expected
        // to run once within the next second.
        broken.scheduleErrorAtOffset(300, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BROKEN), broken);
        final int[] ended = {0};

        AudioPlayer.play(BROKEN, mp -> ended[0]++);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ended[0]);

        AudioPlayer.play(CLIP, mp -> ended[0] += 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // At 500 ms the 1000 ms clip is still playing, so the counter holds only the broken clip's
        // 1.
        assertTrue(ended[0] == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 1 + 10 = 11: the clip's callback fired once after its end, and the broken clip's
        // callback did not fire again.
        assertEquals(11, ended[0]);
    }
}
