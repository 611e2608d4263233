/*
 * Drives the tab screen, LickNotesActivity, from the main menu carousel: lick view, paging, pan
 * and pinch, playback with the moving trace, the speed wheel, the metronome, full-song mode and
 * the drawer. Every test first sets the static lick and speed, taps a carousel item and follows
 * the started intent. Audio files are placed locally and given a duration in ShadowMediaPlayer, so
 * playback ends as virtual time passes under idle(). Internal state such as the trace position,
 * the tab bitmap, the player, the metronome track and the current page is read by reflection.
 */
package com.melvevik.modernrockfusion;

import static com.melvevik.modernrockfusion.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Jobs 6, 7, 9, 10 and 11: the tab view, playing a lick, the metronome, full-song mode, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TabViewTest {

    /**
     * The lick and a speed of 2 are set before the tap, so the opened tab starts on that lick at
     * that speed; carousel item 2 opens the tab view.
     */
    static LickNotesActivity openTab(int lick) {
        MainMenuActivity2 menu = mainMenu();
        MainMenuActivity2.SetCurrentLick(lick);
        LickNotesActivity.SetSpeed(2);
        tapCarousel(menu, 2);
        return follow(menu, LickNotesActivity.class);
    }

    /**
     * Carousel item 0 opens the full-song routine; the full-song test shows a 3000-pixel-wide page
     * instead of the 2400 of a single lick.
     */
    static LickNotesActivity openRoutine() {
        MainMenuActivity2 menu = mainMenu();
        LickNotesActivity.SetSpeed(2);
        tapCarousel(menu, 0);
        return follow(menu, LickNotesActivity.class);
    }

    /**
     * Robolectric's media player needs media info for a data source; the duration given here
     * decides when playback completes in virtual time.
     */
    private static File localAudio(String name, int durationMs) throws Exception {
        File audio = downloaded(name, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return audio;
    }

    /**
     * Horizontal position of the play trace in the tab view; 0 means the trace is back at the
     * start.
     */
    private static int tracePos(LickNotesActivity tab) {
        return ReflectionHelpers.getField(tab.findViewById(R.id.TabView_lick), "TracePosX");
    }

    private static String title(LickNotesActivity tab) {
        return ((TextView) tab.findViewById(R.id.textLick)).getText().toString();
    }

    private static MediaPlayer player(LickNotesActivity tab) {
        return ReflectionHelpers.getField(tab, "mp");
    }

    /**
     * Runs the navigation item as if it were tapped, then idles 100 ms so the work the item posts
     * has run.
     */
    private static void drawer(LickNotesActivity tab, int item) {
        ((NavigationView) tab.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        idle(100);
    }

    /**
     * Resource id the background drawable was loaded from, which tells the two metronome icons
     * apart.
     */
    private static int createdFrom(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void showsTheLickAndStepsThroughLicks() {
        LickNotesActivity tab = openTab(5);
        assertEquals("Lick 5", title(tab));
        assertEquals("Lick 5: first note", ((TextView) tab.findViewById(R.id.textView_note1)).getText().toString());
        Bitmap image = ReflectionHelpers.getField(tab.findViewById(R.id.TabView_lick), "mBitmap");
        // A single lick's tab bitmap is 2400 pixels wide.
        assertEquals(2400, image.getWidth());
        assertEquals(R.drawable.lick_fretboard_5b,
                shadowOf(((ImageView) tab.findViewById(R.id.fretView2)).getDrawable()).getCreatedFromResId());

        tap(tab, ">");
        idle(100);
        assertEquals("Lick 6", title(tab));
        assertEquals(R.drawable.lick_fretboard_6c,
                shadowOf(((ImageView) tab.findViewById(R.id.fretView3)).getDrawable()).getCreatedFromResId());

        // At lick 1 "<" only shows the first-lick toast, and at lick 30 ">" only shows the
        // last-lick toast; the title stays.
        tab = openTab(1);
        tap(tab, "<");
        idle(100);
        assertEquals(tab.getString(R.string.firstlick), ShadowToast.getTextOfLatestToast());
        assertEquals("Lick 1", title(tab));
        tab = openTab(30);
        tap(tab, ">");
        idle(100);
        assertEquals(tab.getString(R.string.lastlick), ShadowToast.getTextOfLatestToast());
        assertEquals("Lick 30", title(tab));

        tap(tab, "Back");
        idle(200);
        assertTrue(tab.isFinishing());
    }

    @Test
    public void dragPansThePinchZoomsTheTab() {
        LickNotesActivity tab = openTab(3);
        TabZoomView view = tab.findViewById(R.id.TabView_lick);
        ZoomState state = ReflectionHelpers.getField(view, "mState");
        float panX = state.getPanX();
        long t = SystemClock.uptimeMillis();
        // Dragging from x 200 to x 100 moves the finger left, which must raise panX.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
        assertTrue(state.getPanX() > panX);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));

        float zoom = state.getZoom();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // The first finger goes down again before the second pointer joins at index 1.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(pinch(t + 210, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fingers, 40));
        view.dispatchTouchEvent(pinch(t + 250, MotionEvent.ACTION_MOVE, fingers, 80));
        // The fingers' spread goes from 40 to 80 pixels, twice the distance, so the zoom must
        // double.
        assertEquals(zoom * 2f, state.getZoom(), 0.01f);
    }

    /**
     * Places two fingers about x 150 at y 50, spread apart; a spread of 40 puts them at x 130 and
     * 170. The down time is set 250 ms before the event.
     */
    private static MotionEvent pinch(long time, int action, MotionEvent.PointerProperties[] fingers, float spread) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 150 - spread / 2;
        at[1].x = 150 + spread / 2;
        at[0].y = at[1].y = 50;
        return MotionEvent.obtain(time - 250, time, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void playMovesTheTraceStopsAtTheEndLoopsAndStops() throws Exception {
        // 4000 ms of audio: playing after 1 s, trace further on at 2.5 s, and after 4.5 s finished
        // with the trace and shown position back at 0.
        localAudio("lick2_fast.mp3", 4000);
        LickNotesActivity tab = openTab(2);
        tap(tab, "Play");
        idle(1000);
        MediaPlayer player = player(tab);
        assertTrue(player.isPlaying());
        int early = tracePos(tab);
        idle(1500);
        assertTrue(tracePos(tab) > early);
        idle(2000);
        assertFalse(player(tab).isPlaying());
        assertEquals(0, tracePos(tab));
        assertEquals(0, ((TabZoomView) tab.findViewById(R.id.TabView_lick)).getShowPosition());

        ((CheckBox) tab.findViewById(R.id.loopcheckbox)).setChecked(true);
        // With loop checked, playback is still going 4.5 s later, past the 4 s length.
        tap(tab, "Play");
        idle(4500);
        assertTrue(player(tab).isPlaying());
        assertTrue(tracePos(tab) > 0);
        tap(tab, "Stop");
        assertFalse(shadowOf(player(tab)).getState() == ShadowMediaPlayer.State.STARTED);
        // After Stop the trace must stay where it stopped.
        int stopped = tracePos(tab);
        idle(1000);
        assertEquals(stopped, tracePos(tab));
    }

    @Test
    public void speedWheelChoosesTheAudioAndTheMetronomePreset() throws Exception {
        File slow = localAudio("lick4_slow.mp3", 8000);
        LickNotesActivity tab = openTab(4);
        View wheel = tab.findViewById(R.id.speeds);
        // One item's height, taking three items in view; dragging down one item plus a pixel moves
        // the wheel one step to the previous item, which sets 63 bpm and picks the slow file.
        float item = wheel.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 5 + item + 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 5 + item + 1, 0));
        assertEquals(63, ((SeekBar) tab.findViewById(R.id.seekBar1)).getProgress());
        tap(tab, "Play");
        assertEquals(DataSource.toDataSource(slow.getPath()), shadowOf(player(tab)).getDataSource());
    }

    @Test
    public void metronomeClicksAtTheBpmAndSwapsItsIcon() {
        LickNotesActivity tab = openTab(1);
        View button = tab.findViewById(R.id.metronomebutton);
        SeekBar bpm = tab.findViewById(R.id.seekBar1);
        // Lick 1 opens at 126 bpm.
        assertEquals(126, bpm.getProgress());
        tap(tab, "Metronome");
        // The metronome's AudioTrack is a static field of the activity, read before and after a
        // change to tell the tracks apart.
        AudioTrack track = ReflectionHelpers.getStaticField(LickNotesActivity.class, "track");
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertEquals(R.drawable.metronome_icon2, createdFrom(button));
        idle(1000);
        assertTrue(tracePos(tab) > 0);

        // From 31, two "−" taps give 30, so 30 is the lowest; "+" goes back to 31.
        bpm.setProgress(31);
        tap(tab, "−");
        tap(tab, "−");
        assertEquals(30, bpm.getProgress());
        assertEquals("30 bpm", ((TextView) tab.findViewById(R.id.BPMtext)).getText().toString());
        tap(tab, "+");
        assertEquals(31, bpm.getProgress());
        // Changing the tempo while the metronome runs replaces the track with a new one that is
        // playing.
        AudioTrack restarted = ReflectionHelpers.getStaticField(LickNotesActivity.class, "track");
        assertNotSame(track, restarted);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, restarted.getPlayState());

        // A second tap stops the track and restores the first icon.
        tap(tab, "Metronome");
        assertEquals(R.drawable.metronome_icon, createdFrom(button));
        assertNotEquals(AudioTrack.PLAYSTATE_PLAYING, restarted.getPlayState());
    }

    @Test
    public void fullSongMovesToLicksFollowsThePlayAndTogglesBack() throws Exception {
        localAudio("lick0_fast.mp3", 120000);
        LickNotesActivity song = openRoutine();
        Bitmap page = ReflectionHelpers.getField(song.findViewById(R.id.TabView_lick), "mBitmap");
        // The full-song page is 3000 pixels wide.
        assertEquals(3000, page.getWidth());

        // Choosing lick 5 from the drawer shows it under the song-mode title, turns to page 2 and
        // places the trace.
        drawer(song, R.id.ribbon_lick5);
        assertEquals(song.getString(R.string.songmode) + "\nLick 5", title(song));
        assertEquals(2, (int) ReflectionHelpers.getField(song, "lastpage"));
        assertTrue(tracePos(song) > 0);

        tap(song, "Play");
        idle(100);
        MediaPlayer player = player(song);
        assertTrue(player.isPlaying());
        // Play starts near 17000 / 1.05 ms (about 16190 ms) into the song, within 800 ms.
        assertEquals(17000 / 1.05, player.getCurrentPosition(), 800);
        idle(3000);
        assertEquals(song.getString(R.string.songmode) + "\nLick 5", title(song));
        // About 8 s on, the title has moved to lick 7 and the page to 3.
        idle(5000);
        assertEquals(song.getString(R.string.songmode) + "\nLick 7", title(song));
        assertEquals(3, (int) ReflectionHelpers.getField(song, "lastpage"));

        // The full item toggles back to the single-lick title, keeping lick 7.
        drawer(song, R.id.ribbon_full);
        assertEquals("Lick 7", title(song));
    }

    @Test
    public void drawerShowVideoOpensTheVideoViewOnTheLickAndSpeed() {
        LickNotesActivity tab = openTab(9);
        // The menu key opens the drawer; a second of frames lets it open fully before it is
        // checked.
        tab.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
        frames(tab, 1000);
        assertTrue(((android.support.v4.widget.DrawerLayout) tab.findViewById(R.id.myDrawerLayout)).isDrawerOpen(android.view.Gravity.START));
        // Speed 1 is set before showing the video, and the video view must carry it on.
        LickNotesActivity.SetSpeed(1);
        drawer(tab, R.id.showvideomenu);
        VideoPlayActivity video = follow(tab, VideoPlayActivity.class);
        assertEquals("Lick 9", ((TextView) video.findViewById(R.id.textLick)).getText().toString());
        assertEquals(1, (int) ReflectionHelpers.getStaticField(VideoPlayActivity.class, "speed"));
    }
}
