/*
 * Checks the rules the screens rely on. They cover the trace's position between tab points at a
 * given tempo and speed, seeking into the full song at superslow speed and the seek workaround,
 * and the residence codes and file names each speed uses. They also cover the clamping of the
 * current lick and how the network checks tell mobile data, Wi-Fi and no connection apart. Private
 * fields and methods are reached through ReflectionHelpers, and local audio is faked with
 * AppRun.downloaded plus ShadowMediaPlayer media info.
 */
package com.melvevik.modernrockfusion;

import static com.melvevik.modernrockfusion.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

/** The rules that the jobs rest on: the trace, file residence and names, lick limits, network checks. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * TracePosX is the tab view's field for the trace's x position.
     */
    private static int tracePos(LickNotesActivity tab) {
        return ReflectionHelpers.getField(tab.findViewById(R.id.TabView_lick), "TracePosX");
    }

    /**
     * A 100-byte file saved under the hidden name, with media info that gives the player the
     * wanted duration.
     */
    private static void localAudio(String name, int durationMs) throws Exception {
        File audio = downloaded(name, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    @Test
    public void traceInterpolatesBetweenPointsAtTheTempoAndSpeed() throws Exception {
        LickNotesActivity tab = TabViewTest.openTab(1);
        ((android.widget.SeekBar) tab.findViewById(R.id.seekBar1)).setProgress(120);
        tap(tab, "Metronome");
        // With integer division the expected position is 65 + 140060 / 2250 = 65 + 62 = 127.
        idle(1010);
        // 120 bpm runs in real time, 60 ms late: 940 ms between (65, 0) and (214, 2250)
        assertEquals(65 + 940 * 149 / 2250, tracePos(tab));
        tap(tab, "Metronome");

        localAudio("lick1_superslow.mp3", 20000);
        LickNotesActivity.SetSpeed(0);
        tab = TabViewTest.openTab(1);
        // The speed is set again after the tab opens, and recreate rebuilds the screen with speed
        // 0 in effect.
        LickNotesActivity.SetSpeed(0);
        tab.recreate();
        idle(100);
        tap(tab, "Play");
        // With integer division the expected position is 65 + 50809 / 2250 = 65 + 22 = 87.
        idle(1010);
        // superslow plays the lick's time line at 0.34125: 341 ms of it after a second
        assertEquals(65 + 341 * 149 / 2250, tracePos(tab));
    }

    @Test
    public void fullSongSeeksToTheLickAndDetectsItAtSuperslow() throws Exception {
        localAudio("lick0_superslow.mp3", 400000);
        MainMenuActivity2 menu = mainMenu();
        LickNotesActivity.SetSpeed(0);
        tapCarousel(menu, 0);
        LickNotesActivity song = follow(menu, LickNotesActivity.class);
        ((NavigationView) song.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.ribbon_lick10, 0);
        tap(song, "Play");
        idle(10);
        MediaPlayer player = ReflectionHelpers.getField(song, "mp");
        // 32000 / 0.34125 is about 93773 ms into the superslow song, within 50 ms.
        assertEquals(32000 / 0.34125, player.getCurrentPosition(), 50);
        // Lets the song play long enough for the screen to find the lick, its page and the trace.
        idle(7000);
        assertEquals(song.getString(R.string.songmode) + "\nLick 10", ((TextView) song.findViewById(R.id.textLick)).getText().toString());
        assertEquals(4, (int) ReflectionHelpers.getField(song, "lastpage"));
        assertTrue(tracePos(song) > 0);

        // a seek that the player reports elsewhere turns the workaround on and seeks again
        shadowOf(player).setCurrentPosition(0);
        // The player now reports position 0 after the seek, not the place that was sought.
        shadowOf(player).invokeSeekCompleteListener();
        assertTrue(android.preference.PreferenceManager.getDefaultSharedPreferences(context()).getBoolean("audioseekworkaround", false));
        idle(10);
        assertEquals(32000 / 0.34125, player.getCurrentPosition(), 50);
    }

    @Test
    public void fileResidenceAndNamesForEachSpeed() throws Exception {
        LickNotesActivity tab = TabViewTest.openTab(3);
        // Residence codes expected here: 0 for a bundled file such as the tab image, -1 for none,
        // -2 for a file smaller than its recorded size (50 of 80 bytes), 1 for a complete one.
        assertEquals(0, residence(tab, "lick3_tab.png"));
        assertEquals(-1, residence(tab, "lick3_slow.mp3"));
        File partial = downloaded("lick3_slow.mp3", 50);
        context().getSharedPreferences("FILESIZES", 0).edit().putLong("lick3_slow.mp3", 80).commit();
        assertEquals(-2, residence(tab, "lick3_slow.mp3"));
        // Rewrites the same hidden file at 80 bytes, which makes it complete.
        downloaded("lick3_slow.mp3", 80);
        assertEquals(1, residence(tab, "lick3_slow.mp3"));
        assertTrue(partial.exists());

        localAudio("lick3_superslow_bt.mp3", 5000);
        LickNotesActivity.SetSpeed(0);
        tab.recreate();
        tap(tab, tab.getString(R.string.notesplaybtbutton));
        MediaPlayer player = ReflectionHelpers.getField(tab, "mp");
        // downloaded is called again only for the path it returns; it rewrites the file at 100
        // bytes.
        assertEquals(DataSource.toDataSource(downloaded("lick3_superslow_bt.mp3", 100).getPath()), shadowOf(player).getDataSource());

        VideoPlayActivity video = VideoViewTest.openVideo(3);
        assertEquals(0, residence(video, "takeone_low_720.mp4"));
        assertEquals(-1, residence(video, "lick3_slow.m4v"));
        downloaded("lick3_slow.m4v", 10);
        assertEquals(1, residence(video, "lick3_slow.m4v"));
        // Speeds 0, 1 and 2 map to the superslow, slow and fast clips.
        String[] names = {"lick3_superslow.m4v", "lick3_slow.m4v", "lick3_fast.m4v"};
        for (int speed = 0; speed < 3; speed++) {
            VideoPlayActivity.SetSpeed(speed);
            assertEquals(names[speed], ReflectionHelpers.callInstanceMethod(video, "getFileName"));
        }
        // Lick 0 is the full song, whose file name has no speed.
        ReflectionHelpers.setStaticField(VideoPlayActivity.class, "currentlick", 0);
        assertEquals("fullsong.mp4", ReflectionHelpers.callInstanceMethod(video, "getFileName"));
    }

    /**
     * getFileResidence is private, so it is called through reflection.
     */
    private static int residence(Object activity, String name) {
        return ReflectionHelpers.callInstanceMethod(activity, "getFileResidence", ClassParameter.from(String.class, name));
    }

    @Test
    public void setCurrentLickKeepsTheLickInRange() {
        Context context = context();
        // The tab screen is expected to clamp the lick to 0..30: 40 becomes 30 and -2 becomes 0.
        LickNotesActivity.SetCurrentLick(context, 40);
        assertEquals(30, (int) ReflectionHelpers.getStaticField(LickNotesActivity.class, "currentlick"));
        LickNotesActivity.SetCurrentLick(context, -2);
        assertEquals(0, (int) ReflectionHelpers.getStaticField(LickNotesActivity.class, "currentlick"));
        // The video screen's lowest lick is 1, so 0 becomes 1, and 31 becomes 30.
        VideoPlayActivity.SetCurrentLick(context, 0);
        assertEquals(1, (int) ReflectionHelpers.getStaticField(VideoPlayActivity.class, "currentlick"));
        VideoPlayActivity.SetCurrentLick(context, 31);
        assertEquals(30, (int) ReflectionHelpers.getStaticField(VideoPlayActivity.class, "currentlick"));
    }

    @Test
    public void networkChecksTellMobileWifiAndNone() {
        Context context = context();
        ExternalLinks links = new ExternalLinks(context);
        // isWANConnected is true only on mobile data, while isNetworkAvailable is true on any
        // connected network.
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(links.isWANConnected(context));
        assertTrue(ExternalLinks.isNetworkAvailable(context));
        network(ConnectivityManager.TYPE_WIFI);
        assertFalse(links.isWANConnected(context));
        assertTrue(ExternalLinks.isNetworkAvailable(context));
        network(-1);
        assertFalse(links.isWANConnected(context));
        assertFalse(ExternalLinks.isNetworkAvailable(context));
    }
}
