/*
 * Drives the video screen, VideoPlayActivity, opened from carousel item 1 after setting the lick
 * and a speed of 2. With no real decoding, the tests read the shadow video view's path and state
 * and call the prepared, completion and error listeners the activity registered. The speed and
 * camera wheels are driven with a drag of whole item heights. It covers the controls' show and
 * hide timing, pause and loop, lick paging with the end toasts, zoom widths and the error that
 * resets them, and the routes to the tab view.
 */
package com.melvevik.modernrockfusion;

import static com.melvevik.modernrockfusion.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Job 12: the video view. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    /**
     * The lick and speed are set before the tap so the video opens on them.
     */
    static VideoPlayActivity openVideo(int lick) {
        MainMenuActivity2 menu = mainMenu();
        MainMenuActivity2.SetCurrentLick(lick);
        VideoPlayActivity.SetSpeed(2);
        tapCarousel(menu, 1);
        return follow(menu, VideoPlayActivity.class);
    }

    private static ShadowVideoView video(VideoPlayActivity activity) {
        return shadowOf((ZoomableVideoView) activity.findViewById(R.id.videoView1));
    }

    private static String title(VideoPlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.textLick)).getText().toString();
    }

    /**
     * The drag covers items times one item's height (a third of the wheel), plus one pixel in the
     * drag's direction so the wheel's truncating step count reaches the full number of items. With
     * a wheel 90 high, 1 item drags 31 pixels for one step, and -3 items drag -91 for three steps
     * up.
     */
    private static void dragWheel(View wheel, float items) {
        float height = wheel.getHeight() / 3f * items + Math.signum(items);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 36, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 36 + height, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 36 + height, 0));
    }

    @Test
    public void localClipPlaysAndTheControlsShowAndHide() throws Exception {
        // A clip placed locally is played from its file path.
        File clip = downloaded("lick3_fast.m4v", 200);
        VideoPlayActivity activity = openVideo(3);
        assertEquals("Lick 3", title(activity));
        assertEquals(clip.getPath(), video(activity).getVideoPath());
        // Preparing starts the video and leaves the play button hidden.
        video(activity).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        ImageView button = activity.findViewById(R.id.imagePlayButton);
        assertEquals(View.GONE, button.getVisibility());

        View videoView = activity.findViewById(R.id.videoView1);
        long t = SystemClock.uptimeMillis();
        // A touch shows the play button and the top bar; 3.6 s later the button is hidden again.
        videoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TopLayout).getVisibility());
        idle(3600);
        assertEquals(View.GONE, button.getVisibility());

        // Tapping the button pauses, shows the play icon and keeps the button in view.
        button.performClick();
        assertEquals(ShadowVideoView.PAUSE, video(activity).getCurrentVideoState());
        assertEquals(R.drawable.playbutton, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, button.getVisibility());

        ((android.widget.CheckBox) activity.findViewById(R.id.loopcheckbox)).setChecked(true);
        // With loop checked, completion reloads the same clip and the button stays hidden;
        // unchecked, completion shows the button.
        video(activity).getOnPreparedListener().onPrepared(new MediaPlayer());
        video(activity).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(clip.getPath(), video(activity).getVideoPath());
        assertEquals(View.GONE, button.getVisibility());
        ((android.widget.CheckBox) activity.findViewById(R.id.loopcheckbox)).setChecked(false);
        video(activity).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void nextAndPreviousStepThroughLicksWithTheEndToasts() {
        // From lick 29, ">" reaches 30; the next ">" only shows the last-lick toast.
        VideoPlayActivity activity = openVideo(29);
        tap(activity, ">");
        idle(200);
        assertEquals("Lick 30", title(activity));
        tap(activity, ">");
        idle(200);
        assertEquals(activity.getString(R.string.lastlick), ShadowToast.getTextOfLatestToast());
        assertEquals("Lick 30", title(activity));

        activity = openVideo(1);
        tap(activity, "<");
        idle(200);
        assertEquals(activity.getString(R.string.firstlick), ShadowToast.getTextOfLatestToast());
        assertEquals("Lick 1", title(activity));
        tap(activity, "Back");
        idle(200);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wheelsLoadTheSpeedsClipAndMoveTheCamera() throws Exception {
        File slow = downloaded("lick6_slow.m4v", 300);
        VideoPlayActivity activity = openVideo(6);
        // One step down on the speed wheel switches to the slow clip.
        dragWheel(activity.findViewById(R.id.speeds), 1);
        idle(100);
        assertEquals(slow.getPath(), video(activity).getVideoPath());

        ZoomableVideoView videoView = activity.findViewById(R.id.videoView1);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Three steps up on the camera wheel widen the video to 1.27 screen widths and shift it
        // left by 0.27; on a 1000-pixel screen that is 1270 and -270.
        dragWheel(activity.findViewById(R.id.cameraviews), -3);
        assertEquals((int) (1.27f * width), (int) ReflectionHelpers.getField(videoView, "_overrideWidth"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        assertEquals((int) (-0.27f * width), lp.leftMargin);

        // This error shows the no-zoom toast and puts the width back to the screen width.
        video(activity).getOnErrorListener().onError(new MediaPlayer(), 1, -18);
        assertEquals(activity.getString(R.string.NoVideoZooming), ShadowToast.getTextOfLatestToast());
        assertEquals(width, (int) ReflectionHelpers.getField(videoView, "_overrideWidth"));

        idle(100);
        // A fixed video size sets the measured width; idling first lets pending layout finish.
        videoView.setFixedVideoSize(width / 2, width / 2);
        idle(100);
        assertEquals(width / 2, videoView.getMeasuredWidth());
    }

    @Test
    public void infoShowsTheNotesAndTabAndFullSongOpenTheTabView() {
        VideoPlayActivity activity = openVideo(8);
        // Speed 0 is set before Info and Tab, so the tab view opens at that speed.
        VideoPlayActivity.SetSpeed(0);
        tap(activity, "Info");
        idle(500);
        assertNotNull(find(activity.getWindow().getDecorView(), "Lick 8: first note"));

        tap(activity, "Tab");
        idle(200);
        LickNotesActivity tab = follow(activity, LickNotesActivity.class);
        assertEquals("Lick 8", ((TextView) tab.findViewById(R.id.textLick)).getText().toString());
        assertEquals(0, (int) ReflectionHelpers.getStaticField(LickNotesActivity.class, "speed"));

        // The full item in this drawer opens the song page, 3000 pixels wide.
        activity = openVideo(8);
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.ribbon_full, 0);
        LickNotesActivity song = follow(activity, LickNotesActivity.class);
        Bitmap page = ReflectionHelpers.getField(song.findViewById(R.id.TabView_lick), "mBitmap");
        assertEquals(3000, page.getWidth());
    }
}
