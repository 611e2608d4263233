/*
 * Checks which splash clip plays and which quality level reaches the main menu, under Robolectric
 * on a 1280x720dp screen unless a test overrides the qualifiers. Each test builds the splash
 * through the shared helpers, reads the clip from the VideoView's shadow, then drives the outcome
 * by completing the clip or by calling the activity's own error listener. Level values are read by
 * reflection, from a static field of the main menu or a field of the splash. Preferences must be
 * written before the splash is built.
 */
package com.melvevik.modernrockfusion;

import static com.melvevik.modernrockfusion.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: the quality check at the start, on a screen wide enough for the 720 clip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class SplashTest {

    /**
     * Only the tail of the recorded URI is compared: "/" followed by the raw resource id.
     */
    private static String clip(SplashActivity splash) {
        return shadowOf((VideoView) splash.findViewById(R.id.surfaceView1)).getVideoURIString();
    }

    /**
     * Calls the error listener the activity registered, with what 1 and extra -1004; the new
     * MediaPlayer is there only because the callback takes one.
     */
    private static void playbackError(SplashActivity splash) {
        VideoView video = splash.findViewById(R.id.surfaceView1);
        shadowOf(video).getOnErrorListener().onError(new android.media.MediaPlayer(), 1, -1004);
    }

    @Test
    public void completedClipOpensTheMainMenuWithItsLevel() {
        SplashActivity splash = splash();
        assertTrue(clip(splash).endsWith("/" + R.raw.takeone_low_720));
        // Completing the clip with 1280 leads to level 2 here; the forcesd test passes 854 and
        // gets level 3.
        completeClip(splash, 1280);
        follow(splash, MainMenuActivity2.class);
        assertEquals(2, (int) ReflectionHelpers.getStaticField(MainMenuActivity2.class, "highq"));
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aSmallScreenStartsAtThe320Clip() {
        assertTrue(clip(splash()).endsWith("/" + R.raw.takeone_low_320));
    }

    @Test
    public void errorsStepDownAndAfterLevelFourShowTheMessage() {
        SplashActivity splash = splash();
        // Completing with 0 does not open the menu but steps down to the 480 clip.
        completeClip(splash, 0);
        assertTrue(clip(splash).endsWith("/" + R.raw.takeone_low_480));
        playbackError(splash);
        assertTrue(clip(splash).endsWith("/" + R.raw.takeone_low_320));
        assertEquals(View.GONE, splash.findViewById(R.id.textViewmsg).getVisibility());
        // The second error, at the lowest clip, hides the video, shows the message, leaves the
        // level at 0 and starts no activity.
        playbackError(splash);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.textViewmsg).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.surfaceView1).getVisibility());
        assertEquals(0, (int) ReflectionHelpers.getField(splash, "highq"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forcesdStartsAtThe480Clip() {
        // Committed before the splash is built, so the preference is in place when the activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("forcesd", true).commit();
        SplashActivity splash = splash();
        assertTrue(clip(splash).endsWith("/" + R.raw.takeone_low_480));
        completeClip(splash, 854);
        follow(splash, MainMenuActivity2.class);
        assertEquals(3, (int) ReflectionHelpers.getStaticField(MainMenuActivity2.class, "highq"));
    }
}
