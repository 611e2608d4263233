/*
 * Shows the tab or score image for one of thirty guitar licks, or for the whole song when
 * currentlick is 0, plays the matching MP3 at one of three speeds, and moves a trace marker across
 * the image in time with the sound or with a click track. onCreate fills the timing tables in
 * FillTracePoints before ChangeTab loads the first image, because ChangeTab reads those tables.
 * playLick and playBackingTrack go through PlayMusic, which opens a packaged asset, opens a
 * downloaded copy or shows the download dialog. MediaPlayer callbacks then call StartTracing,
 * which posts mTracePosRunnable on mHandler every 25 ms until playback ends or StopMusic removes
 * it. The runnable turns elapsed time, FirstTime and speedmultipliers into a score time and
 * interpolates an x position between trace points. Current lick, speed, quality, the click track
 * and the root view are static, so other screens can set them through the static setters before
 * this one opens.
 */
package com.melvevik.modernrockfusion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LickNotesActivity extends AppCompatActivity {
    /**
     * Handler created with the activity, so it runs on the main thread. mTracePosRunnable is
     * posted and removed on it, and StopMusic, PlayMusic and PlayMetronome stop the trace loop by
     * calling removeCallbacks on this handler.
     */
    private final Handler mHandler = new Handler();
    private Button metronomebutton;
    private CheckBox loopcheckbox;
    /**
     * Zoomable view that draws mBitmap and the trace marker. ChangeTab looks it up again on every
     * call and wires it to mZoomControl and mZoomListener, so it stays null until ChangeTab has
     * run once.
     */
    private TabZoomView mZoomView;
    private DynamicZoomControl mZoomControl;
    /**
     * Touch listener that drives mZoomControl. It receives the control in onCreate and is attached
     * to the view in ChangeTab.
     */
    private TabListener mZoomListener;
    /**
     * Only onWindowFocusChanged reads this flag. Nothing in this class sets it to true, so the
     * zoom is reset on every focus change.
     */
    private boolean oneshotzoom = false;
    /**
     * Shared timing values in milliseconds. pos is the score time the trace uses and audiopos is
     * the MediaPlayer position. lastpos and lastaudiopos hold the previous tick's raw values so
     * the runnable can align its clock with the player once; StartTracing sets both to zero before
     * each run.
     */
    private static long pos, lastpos, audiopos, lastaudiopos;
    /**
     * Static so that the static SetCurrentLick can anchor its Snackbar here. onDestroy clears it
     * only while it still points at this screen's own root.
     */
    private static RelativeLayout licknotesroot;
    /**
     * PlayMusic creates a new player each time. StopMusic, PlayMetronome and the completion
     * listener release it without setting it to null, which is why calls on it sit inside try
     * blocks.
     */
    private MediaPlayer mp = null;
    /**
     * Static click track built by PlayMetronome and stopped by StopMetronome. isAudioPlaying also
     * checks it, which keeps the song-mode trace loop running while only the click plays.
     */
    private static AudioTrack track;
    /**
     * Current page or lick image. It is recycled before each new decode, and its width limits how
     * far the marker may run before the view is reset.
     */
    private Bitmap mBitmap;
    /**
     * elapsedRealtime value that counts as score time zero. calcFirstTime can set it earlier in
     * song mode, and the runnable may shift it once to match the player.
     */
    private long FirstTime = 0L;
    private TextView textLick;
    /**
     * currentlick 0 means song mode; 1 to MaxLick means a single lick. MaxLick sizes every
     * per-lick table as MaxLick + 2 rows, and MaxLick_free is the highest lick allowed when
     * ExternalLinks.isLiteVersion() is true. highq is only passed on to VideoPlayActivity.
     */
    private static int highq = 0, currentlick = 1, MaxLick = 30, MaxLick_free = 7;
    private static boolean firstappstart = true;
    /**
     * Public and static so that the download dialog's task outlives a single call. DownloadDialog
     * cancels any earlier task before it creates a new one.
     */
    public static MyAsyncTask ftptask = null;
    private AbstractWheel speeds;
    /**
     * Index 0, 1 or 2. It selects the speed wheel row, the speedmultipliers column, the seekbar
     * preset and the file suffix superslow, slow or fast.
     */
    private static int speed = 2;
    /**
     * While this is true, onResume replaces the saved alwaysdownload with false whenever
     * ExternalLinks reports a WAN connection. It becomes false for the rest of the process once
     * the user toggles the dialog checkbox.
     */
    private static boolean checkwan = true;

    /**
     * Per-lick tables indexed 0 to MaxLick + 1 and filled in FillTracePoints. lick_start_time
     * holds where each lick begins in the full song, in milliseconds; lick_page holds the score
     * page that shows it.
     */
    int[] lick_start_time = new int[MaxLick + 2];
    int[] lick_repetition = new int[MaxLick + 2];
    int[] lick_page = new int[MaxLick + 2];

    /**
     * lastlick is the lick shown in song mode and stays -1 until one is chosen or detected.
     * lastrepetition is reset together with it. lastpage is the score page loaded last and is used
     * to notice page turns.
     */
    int lastlick = -1, lastrepetition = -1, lastpage = -1;
    /**
     * Seek target in the audio file, in milliseconds. It is set in onPrepared or calcFirstTime and
     * compared with the player position in onSeekComplete.
     */
    long starttime = 0;

    /**
     * Read from and saved to the "audioseekworkaround" preference. When it is true, onPrepared
     * starts the player before seeking instead of after the seek.
     */
    private boolean audioSeekWorkAround = false;
    /**
     * The same folder as the path written out in full in getFileResidence and PlayMusic.
     */
    private final String melvevik_dir = "/Android/data/com.melvevik.modernrockfusion/files/";
    /**
     * When true, DownloadDialog starts the transfer as soon as the dialog opens instead of waiting
     * for the download button.
     */
    public boolean alwaysdownload = false;
    private Ads ads;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * Full-song points (x, time, page) in rising time order; 637 of the 700 slots are filled. The
     * remaining slots stay null, so a search that runs past the last point throws, and its caller
     * falls back to index 0.
     */
    private TracePoint[] fullsong_tracepoint;
    /**
     * Per-lick points (x, time), with 100 slots per lick. Each filled row starts with (65, 0) and
     * ends with a far-off sentinel, so any time up to 350000 ms falls inside some segment.
     */
    private TracePoint[][] tracepoints;
    private SeekBar seekbar;
    /**
     * Tempo label beside the seekbar. The seekbar listener, IncBPM and DecBPM keep it equal to the
     * seekbar value.
     */
    private TextView BPMtext;

    /**
     * Factor that converts audio milliseconds to score milliseconds. The defaults 0.34125, 0.525
     * and 1.05 match the seekbar presets divided by 120 (63 / 120 = 0.525, 126 / 120 = 1.05, 41 /
     * 120 is about 0.342). A speed therefore moves the marker at nearly the same rate with audio
     * as with the metronome.
     */
    private double[][] speedmultipliers;
/*
    Array are setup as follows
    [Lick]
        [Speed]
 */

    private int playingkind = 0;
    /**
     * Once this is true, the runnable stops trying to align its clock with the player.
     * StartTracing sets it back to false.
     */
    private boolean audiofix = false;
    /**
     * Metronome buffer. At the 30 bpm floor one beat is 60 * 11025 / 30 = 22050 bytes, which fits
     * in 30000. onDestroy drops the reference.
     */
    private byte[] samples = new byte[30000];
    /**
     * True while the click track should run. The runnable then takes pos from the seekbar tempo
     * instead of from the player.
     */
    private boolean MetronomeOn = false;

    // Moves the trace marker along the tab while audio (or the metronome) is playing
    private final Runnable mTracePosRunnable = new Runnable() {
        // Each tick computes the score time pos, finds the pair of trace points that encloses it
        // and interpolates an x on the image. It then either posts itself again 25 ms later or
        // resets the view and stops.
        @Override
        public void run() {
            // Local copy of the lick index. In song mode it starts at 0, so the speed factor comes
            // from row 0. It is then replaced by the lick detected from pos, for the label and the
            // fretboard images.
            int lick = currentlick;
            if (!MetronomeOn) {
                // Raw time elapsed since FirstTime, before any speed scaling.
                pos = SystemClock.elapsedRealtime() - FirstTime;
                // The player position is read only while something plays; otherwise audiopos keeps
                // its last value.
                if (isAudioPlaying()) {
                    audiopos = mp.getCurrentPosition();
                }
                // Detect whether the elapsed time needs syncing with the player position
                if (!audiofix && lastaudiopos == 0L && lastpos == 0L) {
                    // On the very first tick, if the player is already ahead of the clock, or 200
                    // ms have passed and the player still reports 0, audiofix is set so the
                    // alignment step below never runs.
                    if (pos < audiopos) {
                        audiofix = true;
                    }
                    if (pos > 200L && audiopos == 0L) {
                        audiofix = true;
                    }
                }
                // On the first tick where the player has moved past an earlier nonzero reading,
                // pos is rebased on the player and FirstTime is shifted so later ticks agree.
                // Example: lastpos 300, lastaudiopos 250 and raw pos 325 give pos = 325 - 300 +
                // 250 = 275, and FirstTime grows by 50, so every later raw reading is also 50 ms
                // lower.
                if (!audiofix && lastaudiopos > 0L && audiopos - lastaudiopos > 0L) {
                    pos = pos - lastpos + lastaudiopos;
                    if (pos < 0L) {
                        pos = 0L;
                    }
                    FirstTime = FirstTime - (lastaudiopos - lastpos);
                    audiofix = true;
                }
                // This tick's raw values are kept for the comparison on the next tick.
                lastaudiopos = audiopos;
                lastpos = pos;
                // Converts audio time to score time. Example at slow speed, factor 0.525: 4000 ms
                // into the file is 2100 ms on the score.
                pos = (long) (pos * speedmultipliers[lick][speed]);
            } else {
                // With the metronome, score time runs at bpm / 120 of real time, minus 60 ms. At
                // 120 bpm it follows the clock; at 63 bpm, 1000 ms of real time gives (1000 - 60)
                // * 63 / 120 = 493 ms.
                pos = (long) ((SystemClock.elapsedRealtime() - FirstTime - 60L) * 1.0f * seekbar.getProgress() / 120.0f);
                if (pos < 0L) {
                    pos = 0L;
                }
            }

            // The song-mode lick search below starts at lick 1; the lick-mode branch resets i to
            // 0.
            int i = 1;
            int tracePosX;
            if (currentlick == 0) {
                // Song mode: find which lick is being played
                while (pos <= lick_start_time[i] + 2000 || pos > lick_start_time[i + 1] + 2000) {
                    i++;
                    if (i > MaxLick) {
                        break;
                    }
                }
                // No window matched, because pos is at or before 2000 ms or after the last window,
                // so lick 1 is shown.
                if (i > MaxLick) {
                    i = 1;
                }
                if (i <= MaxLick) {
                    if (pos < 0L) {
                        pos = 0L;
                    }
                    lick = i;
                    if (lick == 0) {
                        lick = 1;
                    }
                    // The label and fretboard images change only when the detected lick changes,
                    // not on every tick.
                    if (lick != lastlick) {
                        lastlick = lick;
                        textLick.setText(getResources().getString(R.string.songmode) + "\nLick " + lick);
                        LinearLayout noteslayout = (LinearLayout) findViewById(R.id.notesLayout);
                        ImageView fretView1 = (ImageView) noteslayout.findViewById(R.id.fretView1);
                        ImageView fretView2 = (ImageView) noteslayout.findViewById(R.id.fretView2);
                        ImageView fretView3 = (ImageView) noteslayout.findViewById(R.id.fretView3);
                        try {
                            // Each lick has three fretboard drawables, named by its number plus
                            // nothing, "b" or "c". Failures are ignored and the previous images
                            // stay.
                            int fretId = getResources().getIdentifier("lick_fretboard_" + lick, "drawable", getPackageName());
                            fretView1.setImageResource(fretId);
                            fretId = getResources().getIdentifier("lick_fretboard_" + lick + "b", "drawable", getPackageName());
                            fretView2.setImageResource(fretId);
                            fretId = getResources().getIdentifier("lick_fretboard_" + lick + "c", "drawable", getPackageName());
                            fretView3.setImageResource(fretId);
                        } catch (Exception e) {
                        }
                    }
                }
                // Linear scan of the full-song points for the i where t[i] <= pos < t[i+1], capped
                // at 698. Past the sentinel at index 636 the next slot is null, the access throws,
                // and i falls back to 0.
                i = 0;
                try {
                    while ((pos < fullsong_tracepoint[i].GetT() || pos >= fullsong_tracepoint[i + 1].GetT()) && ++i < 698) {
                    }
                } catch (Exception e) {
                    Log.d("rockfusion", "lick " + lick + ", i=" + i + ",pos=" + pos);
                    i = 0;
                }
                // The page of the point ahead decides which page is shown. A new page from 1 to 11
                // is loaded and the view reset. Example: pos 13900 lies between point 53 (page 1)
                // and point 54 (page 2), so page 2 loads just before its first point.
                int nextpage = fullsong_tracepoint[i + 1].GetPage();
                if (lastpage != nextpage && nextpage > 0 && nextpage <= 11) {
                    Log.d("rockfusion", "lick: " + lick + ", page " + nextpage);
                    changeBitmap_song(nextpage);
                    mZoomView.setTracePos(0);
                    resetZoomState();
                    mZoomControl.startFling(0f, 0f);
                    mZoomView.setShowPosition(0);
                }
                // Show position 1 is used for the lead-in segment from index 0 and 2 once pos is
                // past the first point. TabZoomView interprets the value.
                if (i == 0) {
                    mZoomView.setShowPosition(1);
                } else {
                    mZoomView.setShowPosition(2);
                }
                try {
                    // Linear interpolation: x = x[i] + (pos - t[i]) * slope. Example between
                    // points 1 (190, 2250) and 2 (221, 2375): slope 31 / 125 = 0.248, so pos 2300
                    // gives 190 + 50 * 0.248 = 202.
                    double m = fullsong_tracepoint[i + 1].GetX() - fullsong_tracepoint[i].GetX();
                    m /= (double) (fullsong_tracepoint[i + 1].GetT() - fullsong_tracepoint[i].GetT());
                    // A slope of 0 or less marks the jump back to the left margin at a page turn,
                    // for example from x 2967 at point 53 to x 107 at point 54. The marker then
                    // goes straight to the next point's x.
                    if (m > 0.0) {
                        tracePosX = (int) (fullsong_tracepoint[i].GetX() + (pos - fullsong_tracepoint[i].GetT()) * m);
                    } else {
                        tracePosX = fullsong_tracepoint[i + 1].GetX();
                    }
                } catch (Exception e) {
                    // Any lookup failure puts the marker at 0.
                    tracePosX = 0;
                    Log.d("rockfusion", "*i: " + i);
                }
            } else {
                // Lick mode runs the same scan in tracepoints[lick], capped at 97 of the 100
                // slots. Example for lick 4 at pos 1300: the segment runs from (332, 1250) to
                // (377, 1375), the slope is 45 / 125 = 0.36, and x = 332 + 50 * 0.36 = 350.
                i = 0;
                if (lick <= MaxLick) {
                    try {
                        while ((pos < tracepoints[lick][i].GetT() || pos >= tracepoints[lick][i + 1].GetT()) && ++i < 97) {
                        }
                    } catch (Exception e) {
                        Log.d("rockfusion", "lick " + lick + ", i=" + i + ",pos=" + pos);
                        i = 0;
                    }
                }
                if (i == 0) {
                    mZoomView.setShowPosition(1);
                } else {
                    mZoomView.setShowPosition(2);
                }
                tracePosX = 0;
                try {
                    double m = tracepoints[lick][i + 1].GetX() - tracepoints[lick][i].GetX();
                    m /= (double) (tracepoints[lick][i + 1].GetT() - tracepoints[lick][i].GetT());
                    if (m > 0.0) {
                        tracePosX = (int) (tracepoints[lick][i].GetX() + (pos - tracepoints[lick][i].GetT()) * m);
                    } else {
                        // In this branch a slope of 0 or less keeps the current point's x, whereas
                        // song mode uses the next point's x.
                        tracePosX = tracepoints[lick][i].GetX();
                    }
                } catch (Exception e) {
                }
            }

            // Song mode keeps polling only while the player or the click is playing. When the
            // marker comes within 20 px of the image's right edge, the view is reset but polling
            // goes on, and the page change above moves to the next image. Once nothing plays, no
            // new post is made and the loop ends.
            if (currentlick == 0) {
                if (isAudioPlaying()) {
                    if (mBitmap != null) {
                        if (tracePosX > mBitmap.getWidth() - 20) {
                            mZoomView.setTracePos(0);
                            resetZoomState();
                            mZoomControl.startFling(0f, 0f);
                            mZoomView.setShowPosition(0);
                        } else {
                            mZoomView.setTracePos(tracePosX);
                        }
                    }
                    mHandler.postDelayed(this, 25L);
                }
            } else if (mBitmap != null && tracePosX < mBitmap.getWidth() - 20) {
                mHandler.postDelayed(this, 25L);
                mZoomView.setTracePos(tracePosX);
            } else {
                mZoomView.setTracePos(0);
                resetZoomState();
                mZoomControl.startFling(0f, 0f);
                mZoomView.setShowPosition(0);
                // removeCallbacks also drops any other pending post of this runnable.
                mHandler.removeCallbacks(this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Gingerbread this screen is fixed to landscape; later versions are not forced here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.licknotes);

        // The zoom control and its touch listener are paired here; ChangeTab later binds the view
        // to the same control.
        mZoomControl = new DynamicZoomControl();
        mZoomListener = new TabListener(getApplicationContext());
        mZoomListener.setZoomControl(mZoomControl);

        loopcheckbox = (CheckBox) findViewById(R.id.loopcheckbox);

        // Speed wheel with three visible rows, starting on row 2 (normal), which matches the
        // static default speed.
        speeds = (AbstractWheel) findViewById(R.id.speeds);
        speeds.setVisibleItems(3);
        speeds.setViewAdapter(new SpeedsAdapter(LickNotesActivity.this));
        speeds.setCurrentItem(2);

        drawerLayout = (DrawerLayout) findViewById(R.id.myDrawerLayout);

        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setItemIconTintList(null);

        speeds.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            // Acts once a scroll settles. Errors from the player, such as calling isPlaying on a
            // null or released mp, are swallowed.
            public void onScrollingFinished(AbstractWheel wheel) {
                try {
                    if (mp.isPlaying()) {
                        StopMusic(null);
                        switch (playingkind) {
                            case 1:
                                playLick(null);
                                break;
                            case 2:
                                playBackingTrack(null);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        speeds.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Every change stops playback first. When isLiteVersion() is true, only row 2 is
                // accepted: other rows show a Snackbar, leave speed unchanged and snap the wheel
                // back after 2 s.
                StopMusic(null);

                if (ExternalLinks.isLiteVersion()) {
                    if (newValue != 2)
                        ExternalLinks.showSnackBarMessage(wheel.getContext(), licknotesroot, R.string.free_getfullbutton, R.string.free_noslowaudios, 8000, Snackbar.LENGTH_LONG); //Warning if trying fullPro features in Lite version
                    else
                        speed = newValue;
                } else
                    speed = newValue;

                // Preset tempo for each speed: 41, 63 or 126 bpm. ChangeTab applies the same
                // presets.
                switch (speed) {
                    case 0:
                        seekbar.setProgress(41);
                        break;
                    case 1:
                        seekbar.setProgress(63);
                        break;
                    case 2:
                        seekbar.setProgress(126);
                        break;
                }
                if (ExternalLinks.isLiteVersion())
                    speeds.postDelayed(new Runnable() { //put back to normal after getting the message
                        @Override
                        public void run() {
                            speeds.setCurrentItem(2);
                        }
                    }, 2000);

                if (MetronomeOn)
                    PlayMetronome(null);//restart
            }
        });

        // Drawer items close the drawer and go through RibbonMenuItemClick.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                drawerLayout.closeDrawers();
                RibbonMenuItemClick(menuItem.getItemId());
                return true;
            }
        });

        // FillTracePoints must run before ChangeTab, which reads lick_page in song mode and loads
        // the first image.
        FillTracePoints();
        ChangeTab();

        // Saved download choice; onResume reads it again and may override it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        alwaysdownload = prefs.getBoolean("alwaysdownload", false);

        // Static root for Snackbars shown by SetCurrentLick, nextTab, playBackingTrack and the
        // speed wheel.
        licknotesroot = (RelativeLayout) findViewById(R.id.licknotesroot);
        // Flag saved by onSeekComplete after a seek misses its target by more than 700 ms.
        audioSeekWorkAround = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("audioseekworkaround", false);

        // The Ads object is always created, but it is configured and loaded only when
        // isLiteVersion() is true; onResume, onPause and onDestroy use the same check.
        ads = new Ads(this);
        if (ExternalLinks.isLiteVersion()) {
            ads.configGoogleAds(findViewById(android.R.id.content));
            ads.loadAmazonAds(findViewById(android.R.id.content));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key toggles the navigation drawer instead of the default options menu;
        // other keys go to the superclass.
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                showMenu(null);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A static flag, so it keeps its value across instances of this screen.
        firstappstart = false;
    }

    @Override
    public void onResume() {
        // alwaysdownload is read again on each resume. If checkwan is still true and a WAN
        // connection is reported, it is turned off for this session without being saved, so a
        // download waits for the button. Errors from the check are ignored.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        alwaysdownload = prefs.getBoolean("alwaysdownload", false);
        try {
            if (checkwan) {
                ExternalLinks elink = new ExternalLinks(this);
                if (elink.isWANConnected(this)) {
                    alwaysdownload = false;
                }
            }
        } catch (Exception e) {
        }

        super.onResume();
        // Sets the wheel from the static speed, which another screen may have changed through
        // SetSpeed.
        speeds.setCurrentItem(speed);

        if (ExternalLinks.isLiteVersion())
            ads.resumeAds();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on focus gain and on focus loss alike, so the view is fitted again each time.
        if (!oneshotzoom) {
            resetZoomState();
        }
    }

    @Override
    public void onPause() {
        // Playback and the click stop on pause, so nothing keeps sounding behind another screen.
        super.onPause();
        if (ExternalLinks.isLiteVersion())
            ads.pauseAds();
        StopMusic(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Frees the image's pixels now; the exception when no image is loaded is ignored.
            mBitmap.recycle();
        } catch (Exception e) {
        }

        try {
            samples = null;
        } catch (Exception e) {
        }

        if (ExternalLinks.isLiteVersion())
            ads.destroyAds();
        // The static root must not keep this destroyed screen; a newer screen's root stays.
        if (licknotesroot == findViewById(R.id.licknotesroot)) licknotesroot = null;
    }

    /**
     * Centers the view at zoom 1 and then fits the image height. It is used after page changes,
     * after stops and at the end of a trace run.
     */
    private void resetZoomState() {
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().setZoom(1f);
        MaximizeHeightZoom();
    }

    /**
     * Zooms by the view's aspect quotient around the top-left corner, centers vertically again and
     * notifies the state's observers so the view redraws.
     */
    private void MaximizeHeightZoom() {
        mZoomControl.zoom(mZoomView.getAspectQuotient().get(), 0f, 0f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().notifyObservers();
    }

    /**
     * Static setters let other screens choose quality and speed before starting this one. SetSpeed
     * expects 0 to 2, and onResume copies that value into the wheel.
     */
    public static void SetHighQ(int value) {
        highq = value;
    }

    public static void SetSpeed(int value) {
        speed = value;
    }

    public static void SetCurrentLick(Context context, int value) {
        // A lick refused by ExternalLinks.isLickAllowed gets a Snackbar on the static root and
        // leaves currentlick unchanged. An allowed lick is clamped to 0 (song mode) through
        // MaxLick, and the value as passed in, not the clamped one, goes to MainMenuActivity2.
        // Example: if 35 is allowed, currentlick becomes 30 while 35 is passed on.
        if (!ExternalLinks.isLickAllowed(value, false, MaxLick_free))
        {
            ExternalLinks.showSnackBarMessage(context, licknotesroot, R.string.free_getfullbutton, R.string.free_only8licks, 8000, Snackbar.LENGTH_LONG);
        } else {
            currentlick = value;
            if (currentlick < 0) currentlick = 0;//Zero means song mode
            if (currentlick > MaxLick) {
                currentlick = MaxLick;
            }
            MainMenuActivity2.SetCurrentLick(value);
        }
    }

    public void backButton(View v) {
        // Flashes the button in the accent colour for 100 ms and closes the screen only after the
        // flash.
        v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        final View fv = v;
        fv.postDelayed(new Runnable() {
            @Override
            public void run() {
                fv.setBackgroundColor(Color.TRANSPARENT);
                LickNotesActivity.this.finish();
            }
        }, 100);
    }

    public void openVideoView(View v) {
        // Playback stops first because this screen finishes right after the launch; the transition
        // runs without animation on both sides.
        StopMusic(null);

        Intent myIntent = new Intent();
        myIntent.setClassName(this, VideoPlayActivity.class.getName());
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivity(myIntent);
        finish();
        overridePendingTransition(0, 0);

        // These static setters run after startActivity has returned, while this method still holds
        // the main thread.
        VideoPlayActivity.SetHighQ(highq);
        // Before any lick has been chosen or detected, lastlick is -1, and that value is what gets
        // passed in song mode.
        VideoPlayActivity.SetCurrentLick(LickNotesActivity.this, (currentlick == 0) ? lastlick : currentlick); //In song mode, passes the last shown lick
        VideoPlayActivity.SetSpeed(speed);
    }

    /**
     * Either the player or the click track counts as playing. A null or released object makes its
     * check throw, and that counts as not playing.
     */
    private boolean isAudioPlaying() {
        try {
            if (mp.isPlaying())
                return true;
        } catch (Exception e) {
        }

        try {
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
                return true;
        } catch (Exception e) {
        }

        return false;
    }

    public void previousTab(View v) {
        // The flash lasts 50 ms. The delayed block redraws lick mode after currentlick has been
        // changed below.
        v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        final View fv = v;
        fv.postDelayed(new Runnable() {
            @Override
            public void run() {
                fv.setBackgroundColor(Color.TRANSPARENT);
                if (currentlick != 0)
                    ChangeTab();
            }
        }, 50);

        // Lick mode steps currentlick down, stopping at 1 with a toast; ChangeTab then runs in the
        // delayed block above.
        if (currentlick != 0) {
            currentlick--;
            if (currentlick < 1) {
                currentlick = 1;
                Toast.makeText(this, getString(R.string.firstlick), Toast.LENGTH_SHORT).show();
            }
            SetCurrentLick(LickNotesActivity.this, currentlick);
        } else {
            // Song mode stops playback, steps lastlick back (from -1 it is raised to 1) and jumps
            // within the song through changeRoutineLick.
            StopMusic(null);

            lastlick--;
            if (lastlick < 1) {
                lastlick = 1;
                Toast.makeText(this, getString(R.string.firstlick), Toast.LENGTH_SHORT).show();
            }
            changeRoutineLick(lastlick);
        }
    }

    /*
    ******************************************
    * Functions for the song playing tab view
    ******************************************
     */

    private void changeRoutineLick(int lick){
        // In song mode this loads the lick's page and places a still marker where the lick starts,
        // without playing anything. Outside song mode it switches to the lick's own tab.
        if (currentlick==0){
            StopMusic(null);
            lastlick=lick;
            changeBitmap_song(lick_page[lastlick]);

            int i=0;
            long pos;

            // The target time is the lick's start + 2000 ms, the same offset the runnable uses for
            // its lick windows. Example lick 3: 10000 + 2000 = 12000, which is point 38 at x 2404
            // on page 1.
            pos=lick_start_time[lastlick] + 2000;

            try{
                // Finds the segment that holds pos. A null slot past the sentinel throws, and i
                // falls back to 0.
                for (i=0; i<698; i++){
                    if (  (pos>=fullsong_tracepoint[i].GetT() &&
                            pos<fullsong_tracepoint[i+1].GetT()) ) {
                        break;
                    }
                }
            }
            catch(Exception e){
                Log.d("rockfusion", "lick "+lick+", i="+i+",pos="+pos);
                i=0;
            }
            int posX=0;
            // The point's x is used only when that point is on the page just loaded; otherwise the
            // marker stays at 0. Example lick 23: 68250 + 2000 = 70250 falls in the segment
            // starting at point 467, which is on page 8, while lick_page[23] is 9, so posX stays
            // 0.
            if (lick_page[lastlick]==fullsong_tracepoint[i].GetPage() && i<698){
                posX = fullsong_tracepoint[i].GetX();
            }
            Log.d("rockfusion", "lick "+lick+", i="+i+",pos="+posX);

            // Show position 3 is set only here, for a marker placed while nothing plays.
            mZoomView.setShowPosition(3);
            mZoomView.setTracePos(posX);

            textLick.setText(getResources().getString(R.string.songmode) + "\n" + "Lick " + lick);

            // Fretboard images for the lick being played
            LinearLayout noteslayout = (LinearLayout) findViewById(R.id.notesLayout);

            // Song mode sets the fretboard images both here and in the runnable, each time for the
            // lick concerned.
            ImageView fretView1 = (ImageView) noteslayout.findViewById(R.id.fretView1);
            ImageView fretView2 = (ImageView) noteslayout.findViewById(R.id.fretView2);
            ImageView fretView3 = (ImageView) noteslayout.findViewById(R.id.fretView3);

            try{
                int fileid = getResources().getIdentifier("lick_fretboard_" + lick, "drawable", this.getPackageName());
                fretView1.setImageResource(fileid);

                fileid = getResources().getIdentifier("lick_fretboard_" + lick + "b", "drawable", this.getPackageName());
                fretView2.setImageResource(fileid);

                fileid = getResources().getIdentifier("lick_fretboard_" + lick + "c", "drawable", this.getPackageName());
                fretView3.setImageResource(fileid);
            }
            catch(Exception e){

            }
        }
        else{
            // If SetCurrentLick refuses the lick, currentlick keeps its old value and ChangeTab
            // simply redraws it.
            SetCurrentLick(this, lick);
            ChangeTab();
        }
    }

    public void nextTab(View v){

        /**
         * Flash the button in the accent colour to indicate it was pushed
         */
        v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        final View fv = v;
        fv.postDelayed(new Runnable() {
            @Override
            public void run() {
                fv.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 50);

        // Lick mode steps up. Past MaxLick, or past MaxLick_free when isLiteVersion() is true, it
        // clamps and only then calls SetCurrentLick: to MaxLick_free with a Snackbar in the lite
        // case, otherwise to MaxLick with a toast. A plain step sets currentlick directly. Example
        // in the lite case: lick 7 steps to 8, which exceeds 7, so it goes back to 7.
        if (currentlick!=0){
            currentlick++;
            if (currentlick>MaxLick || (ExternalLinks.isLiteVersion() && currentlick>MaxLick_free)){
                currentlick=MaxLick;
                if (ExternalLinks.isLiteVersion()){

                    ExternalLinks.showSnackBarMessage(this, licknotesroot, R.string.free_getfullbutton, R.string.free_only8licks, 8000, Snackbar.LENGTH_LONG );
                    currentlick=MaxLick_free;

                }
                else{
                    Toast.makeText(this, getString(R.string.lastlick),
                            Toast.LENGTH_SHORT).show();
                }
                SetCurrentLick(this, currentlick);
            }

        }
        else{
            // Song mode raises lastlick by one (from -1 it becomes 0 and is then raised to 1),
            // stopping at MaxLick with a toast.
            StopMusic(null);
            lastlick++;
            if (lastlick<1) lastlick=1;
            if (lastlick>MaxLick){
                lastlick=MaxLick;
                Toast.makeText(this, getString(R.string.lastlick),
                        Toast.LENGTH_SHORT).show();
            }
            changeRoutineLick(lastlick);
        }
        // Lick mode redraws at once, whereas previousTab redraws in its delayed block.
        if (currentlick!=0) ChangeTab();
    }

    private void changeBitmap_song(int page){


        // Loads the asset "fullsong<page>.png". The old image is recycled first, so two full pages
        // are never held at once. lastpage changes only when the decode succeeds, and a failure
        // leaves the view with no image.
        if (mBitmap!=null){ mBitmap.recycle(); mBitmap=null; }
        try{
            InputStream iS;
            iS = getResources().getAssets().open("fullsong" + page + ".png");
            mBitmap = BitmapFactory.decodeStream(iS);
            iS.close();
            lastpage = page;
        }
        catch(Exception e){
            mBitmap=null;
            e.printStackTrace();
        }
        try{
            mZoomView.setTracePos(0);
            mZoomView.setImage(mBitmap);
        }
        catch(Exception e){

        }
    }

    private void changeBitmap(int lick){


        // Works like changeBitmap_song for the asset "lick<n>_tab.png", but it does not change
        // lastpage.
        if (mBitmap!=null){ mBitmap.recycle(); mBitmap=null; }
        try{
            InputStream iS;
            iS = getResources().getAssets().open("lick" + lick + "_tab.png");
            mBitmap = BitmapFactory.decodeStream(iS);
            iS.close();
        }
        catch(Exception e){
            mBitmap=null;
            e.printStackTrace();
        }
        try{
            mZoomView.setTracePos(0);
            mZoomView.setImage(mBitmap);
        }
        catch(Exception e){

        }
    }

    private void unbindDrawables(View view) {
        // Recursively clears background drawable callbacks. Each ViewGroup handles its children
        // before it removes all of them.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


    private void ChangeTab(){

        // Rebuilds the screen for currentlick: stops sound, finds the views again, fills the
        // texts, loads the image, resets the zoom, sets the fretboard images and binds the
        // listeners again. It runs after every change of lick or mode.
        StopMusic(null);

        Log.d("rockfusion", "RAM: "+ExternalLinks.getUsedMemorySize()+", "+ExternalLinks.getAvailableRAM(this)+"M");

        LinearLayout noteslayout = (LinearLayout) findViewById(R.id.notesLayout);

        // Render the tab view with a software layer
        mZoomView = (TabZoomView)noteslayout.findViewById(R.id.TabView_lick);
        // Only from Honeycomb on, where setLayerType exists.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) mZoomView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        seekbar = (SeekBar) noteslayout.findViewById(R.id.seekBar1);
        BPMtext = (TextView) noteslayout.findViewById(R.id.BPMtext);
        metronomebutton = (Button) noteslayout.findViewById(R.id.metronomebutton);
        Button btbutton = (Button) noteslayout.findViewById(R.id.btbutton);
        TextView textView_title = (TextView) noteslayout.findViewById(R.id.textView_title);
        TextView textView_title2 = (TextView) noteslayout.findViewById(R.id.textView_title2);
        TextView textView_note1 = (TextView) noteslayout.findViewById(R.id.textView_note1);
        TextView textView_note2 = (TextView) noteslayout.findViewById(R.id.textView_note2);
        // textLick lies outside noteslayout, so it is looked up from the activity itself.
        textLick = (TextView) (findViewById(R.id.textLick));
        ImageView fretView1 = (ImageView) noteslayout.findViewById(R.id.fretView1);
        ImageView fretView2 = (ImageView) noteslayout.findViewById(R.id.fretView2);
        ImageView fretView3 = (ImageView) noteslayout.findViewById(R.id.fretView3);

        // Tapping the lick label toggles the drawer.
        textLick.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                showMenu(null);
            }
        });
        try{
            // The texts come from string resources named by lick number; in song mode the names
            // begin "lick0". getIdentifier returns 0 for a missing name and setText(0) throws, so
            // the catch falls back to "Lick n" with empty notes and replaces anything set before
            // the failure.
            String res_string= "lick"+currentlick+"note_title";
            int id = getResources().getIdentifier(res_string, "string", this.getPackageName());
            textLick.setText(id);
            textView_title.setText(id);

            res_string= "lick"+currentlick+"note_title2";
            id = getResources().getIdentifier(res_string, "string", this.getPackageName());
            textView_title2.setText(id);

            id = getResources().getIdentifier("lick"+currentlick+"note_1", "string", this.getPackageName());
            textView_note1.setText(id);

            id = getResources().getIdentifier("lick"+currentlick+"note_2", "string", this.getPackageName());
            textView_note2.setText(id);
        }
        catch(Exception e)
        {
            textLick.setText("Lick "+currentlick);
            textView_title.setText("Lick "+currentlick);
            textView_title2.setText("");
            textView_note1.setText("");
            textView_note2.setText("");
        }


        //We need to determine the bitmap to display (i.e. sheet music or tab notation); either a song or a lick description
        if(currentlick==0)
            changeBitmap_song(lick_page[1]);
        else
            changeBitmap(currentlick);

        // The backing-track button has different text in song mode and in lick mode.
        if (currentlick==0)
            btbutton.setText(R.string.notes_btbutton);

        else
            btbutton.setText(R.string.notesplaybtbutton);

        try{
            // Zoom and marker are reset only when an image was loaded.
            if (mBitmap != null){
                mZoomView.setTracePos(0);

                resetZoomState();
                mZoomControl.startFling(0f,  0f);
                mZoomView.setShowPosition(0);
            }
        }
        catch(Exception e){

        }

        //Fretboard images for the current lick

        if (currentlick!=0){
            // Song mode sets its fretboard images later, from the detected or chosen lick.
            try{
            int fileid = getResources().getIdentifier("lick_fretboard_" + currentlick, "drawable", this.getPackageName());
            fretView1.setImageResource(fileid);

            fileid = getResources().getIdentifier("lick_fretboard_" + currentlick + "b", "drawable", this.getPackageName());
            fretView2.setImageResource(fileid);

            fileid = getResources().getIdentifier("lick_fretboard_" + currentlick + "c", "drawable", this.getPackageName());
            fretView3.setImageResource(fileid);
            }
            catch(Exception e){

            }

        }

        // The view reads the shared zoom state and passes touches to mZoomListener. The control
        // keeps the view's aspect quotient for later height fits.
        mZoomView.setAccentColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        mZoomView.setZoomState(mZoomControl.getZoomState());
        mZoomView.setOnTouchListener(mZoomListener);
        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());

        //Wherever this scrollview is, it needs to work such that the tabzoomview does not interfere
        ScrollView myScroll = (ScrollView) noteslayout.findViewById(R.id.scrollView1);
        myScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Each touch on the scroll view allows the tab view's parent to intercept touch
                // events again, and returning false lets the scroll view still handle the touch.
                mZoomView.getParent().requestDisallowInterceptTouchEvent(false);

                return false;

            }
        });

        // Dragging stops all sound. On release PlayMetronome releases the players and starts a
        // click at the new tempo only if MetronomeOn is set.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PlayMetronome(null);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                StopMusic(null);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Tempo floor of 30 bpm: lower values are pushed back to 30 before the label
                // updates.
                if (progress<30){ seekbar.setProgress(30); progress=30; }
                BPMtext.setText(Integer.toString(progress) +" bpm");
            }
        });
        // The same presets as the speed wheel listener, so the tempo follows the current speed.
        switch (speed){
            case 0:
                seekbar.setProgress(41);
                break;
            case 1:
                seekbar.setProgress(63);
                break;
            case 2:
                seekbar.setProgress(126);
                break;

        }


        if (ExternalLinks.isLiteVersion()){
            try{
                ads.loadAmazonAds(findViewById(android.R.id.content));
            }
            catch(Exception e){
                //Ads not loaded properly
            }
        }

    }

    /*
    *****************************
    Functions for audio playback
    ******************************
     */

    //Return values:
    //  -1 file does not exist
    //  -2 file exists externally but was not downloaded completely
    //  1 file exists externally with correct length;
    //  0 file exists in assets directory

    private int getFileResidence(String filename) {

        AssetManager mg = getResources().getAssets();
        int result = -1;

        // Opening and closing the asset tests whether it exists; an IOException means it is not
        // packaged with the app.
        try {
            mg.open(filename).close();
            result = 0;
        }
        catch (IOException e) {
            result = -1;
        }
        if (result == -1) {
            // Downloads are stored as a hidden file named "." + filename.hashCode() + ".mp3" in
            // the app data folder under the base directory from ExternalLinks. String.hashCode can
            // be negative, which puts a minus sign in the name.
            File filesd = new File(ExternalLinks.getBaseDir(this.getBaseContext())
                    + "/Android/data/com.melvevik.modernrockfusion/files/"
                    , ("."+Integer.toString(filename.hashCode())+".mp3"));
            if (filesd.exists()) {

                // A file counts as complete only when its length equals the size saved under the
                // filename in the "FILESIZES" preferences. With no saved size the expected length
                // is 0, so only an empty file would match.
                SharedPreferences settings = getSharedPreferences("FILESIZES", Context.MODE_PRIVATE);
                long length = settings.getLong(filename, 0);
                if (filesd.length() == length) {
                    result = 1;
                }
                else {
                    result = -2;		//not downloaded completely
                }
            }
        }

        return result;
    }

    public void playLick(View v) {
        // Stops any zoom motion before playback.
        mZoomControl.stopFling();
        String filename;
        // The file name comes from the lick and the speed: lick 5 at speed 1 gives
        // "lick5_slow.mp3", and song mode gives names beginning "lick0_".
        filename= "lick"+currentlick+"_"+(speed==0?"superslow":"")+(speed==1?"slow":"")+
                (speed==2?"fast":"")+".mp3";
            playingkind=1; //lick without backing track
        PlayMusic(filename);
    }
    public void playBackingTrack(View v){
        // In song mode with isLiteVersion() true, the backing track is refused with a Snackbar.
        // Otherwise it works like playLick, with "_bt" before ".mp3", e.g. "lick0_fast_bt.mp3".
        if (currentlick==0 && ExternalLinks.isLiteVersion()){
            ExternalLinks.showSnackBarMessage(this.getBaseContext(), licknotesroot, R.string.free_getfullbutton, R.string.free_nopracticemode, 8000, Snackbar.LENGTH_LONG );
        }
        else{
            mZoomControl.stopFling();
            String filename;
            filename= "lick"+currentlick+"_"+(speed==0?"superslow":"")+(speed==1?"slow":"")+
                     (speed==2?"fast":"")+"_bt.mp3";
            playingkind=2; //lick with backing track
            PlayMusic(filename);
        }
    }

    public void StopMusic(View v){
        try{
            // Removes the trace loop, releases mp, resets the view if a marker was showing, stops
            // any fling and then stops the click. StopMetronome sits outside the guarded block, so
            // a failure in the player steps still stops the click.
            mHandler.removeCallbacks(mTracePosRunnable);
        }
        catch(Exception e){}
        try{
            playingkind=0;
            if (mp!=null){
                // mp is released but not cleared, so later isPlaying calls throw and are caught by
                // their callers.
                mp.release();
            }
            if (mZoomView.getShowPosition()>0){
                mZoomView.setShowPosition(0);
                resetZoomState();
            }
            mZoomControl.startFling(0f, 0f);

        }
        catch(Exception e){}
        StopMetronome();
    }


    private void DownloadFiles(String filename){
        // Passes {"audio", filename} to the current task. Errors are ignored, such as the
        // IllegalStateException an AsyncTask throws when executed a second time, so a repeated
        // start does nothing.
        String [] files={"audio",filename};
        try{
            ftptask.execute(files);
        }
        catch(Exception e){}
    }

    private void DownloadDialog(final String filename){
        // Builds the download dialog for one file. ftptask is replaced before the dialog shows,
        // and its onPostExecute plays the file when the result is 0.
        final AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setContentView(R.layout.downloaddialog);
        dialog.setTitle(getResources().getString(R.string.Download));
        dialog.setCancelable(true);

        final ProgressBar progressbar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
        final Button downloadbutton = (Button) dialog.findViewById(R.id.downloadbutton);
        final Button cancelButton = (Button) dialog.findViewById(R.id.btbutton);
        final CheckBox alwaysdownloadcheck = (CheckBox) dialog.findViewById(R.id.alwaysdownloadcheck);
        alwaysdownloadcheck.setChecked(alwaysdownload);
        TextView text = (TextView) dialog.findViewById(R.id.warningText);
        ExternalLinks elink = new ExternalLinks(this);
        // The warning text is shown only while a WAN connection is reported.
        if (elink.isWANConnected(this)){
            text.setVisibility(View.VISIBLE);
        }
        else{
            text.setVisibility(View.GONE);
        }

        progressbar.setVisibility(View.INVISIBLE);

        // The download button hides itself and shows the progress bar, so it cannot be pressed
        // again during the transfer.
        downloadbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                progressbar.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                DownloadFiles(filename);
            }
        });

        // With a task present, Cancel calls the task's cancelDownload and AsyncTask.cancel(false).
        // The dialog is cancelled directly only when no task exists.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ftptask!=null)
                {
                    ftptask.cancelDownload();
                    ftptask.cancel(false);
                }
                else
                    dialog.cancel();
            }
        });

        // Toggling saves the choice and clears checkwan, so onResume no longer overrides it.
        // Checking the box also starts the transfer at once.
        alwaysdownloadcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alwaysdownload=isChecked;
                checkwan = false;
                PreferenceManager.getDefaultSharedPreferences(LickNotesActivity.this)
                        .edit().putBoolean("alwaysdownload",alwaysdownload).commit();
                if (isChecked) {
                    progressbar.setProgress(1);
                    progressbar.setVisibility(View.VISIBLE);
                    DownloadFiles(filename);
                }
            }
        });

        // Any earlier task is cancelled with interruption before its replacement is created.
        if (ftptask!=null) ftptask.cancel(true);
        ftptask = new MyAsyncTask()
        {
            protected void onPostExecute(Integer result)
            {
                super.onPostExecute(result);
                // A result of 0 ends in PlayMusic, which checks the file's residence again and
                // plays it if the file is now complete.
                if (result==0){
                    PlayMusic (filename);
                }
            }
        };

        // The task receives the progress bar and the dialog so it can update them while it runs.
        ftptask.setProgressBar(progressbar);
        ftptask.setDialog(dialog);
        dialog.show();
        // With alwaysdownload set, the transfer starts without a button press.
        if (alwaysdownload) {

            progressbar.setVisibility(View.VISIBLE);
            DownloadFiles(filename);
        }


    }

    private void PlayMusic(String filename){
        // Stops the click and any earlier player and trace loop, then either opens the download
        // dialog or plays the file.
        StopMetronome();
        MetronomeOn=false;
        try{
            if (mp!=null){
                mp.release();
            }
            mHandler.removeCallbacks(mTracePosRunnable);
            mZoomView.setShowPosition(0);
        }
        catch(Exception e){}

        int FileResident = getFileResidence(filename);
        // A missing or incomplete file (a negative residence) opens the download dialog instead of
        // playing.
        if (FileResident<0){
            DownloadDialog(filename);
        }
        else{
            try{
                mp = new MediaPlayer();
                // Packaged assets are opened through a file descriptor with offset and length,
                // which requires the asset to be stored uncompressed in the package.
                if (FileResident==0){
                    AssetFileDescriptor afd = getAssets().openFd(filename);
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                }
                else{
                    if (FileResident!=1) return;
                    mp.setDataSource(ExternalLinks.getBaseDir(getBaseContext())
                            + "/Android/data/com.melvevik.modernrockfusion/files/."
                            + Integer.toString(filename.hashCode()) + ".mp3");
                }
                // prepare() runs synchronously; playback itself starts in onPrepared or
                // onSeekComplete.
                mp.prepare();
                // The screen stays on while playing; completion without looping, or the metronome
                // code, clears the flag.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // With looping on, song mode sets the chosen lick back to -1 and seeks to
                        // 0, so onSeekComplete restarts from the top with FirstTime set to now.
                        // Lick mode restarts the player and the trace clock. Without looping, the
                        // screen may sleep again, the player is released and the view reset.
                        if (loopcheckbox.isChecked()){
                            if (currentlick==0){
                                // Song mode restarts from the beginning
                                lastlick=-1;
                                lastrepetition=-1;
                                starttime=0;
                                player.seekTo(0);
                            }
                            else{
                                player.start();
                                StartTracing(true, true);
                            }
                        }
                        else{
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            player.release();
                            if (mZoomView.getShowPosition()>0){
                                mZoomView.setShowPosition(0);
                                mHandler.removeCallbacks(mTracePosRunnable);
                                resetZoomState();
                            }
                        }
                    }
                });

                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        // Song mode with a chosen lick seeks to that lick's start, scaled to the
                        // file's speed. Example: lick 3 at slow speed gives 10000 / 0.525 = 19047
                        // ms into the slow file. With the workaround on, the player starts before
                        // the seek. In every other case the file plays from the start and tracing
                        // begins at once.
                        if (currentlick==0 && lastlick>=1 && lastlick<=MaxLick){
                            // Seek to the start of the selected lick, scaled to the playback speed
                            starttime = lick_start_time[lastlick];
                            if (starttime<0) starttime=0;
                            starttime = (long) (starttime / speedmultipliers[lastlick][speed]);
                            if (audioSeekWorkAround) mp.start();
                            mp.seekTo((int) starttime);
                        }
                        else{
                            mp.start();
                            StartTracing(true, true);
                        }
                    }
                });

                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        // Only song mode acts here. A seek more than 700 ms off turns on the saved
                        // workaround and seeks again. A close seek starts playback, sets FirstTime
                        // earlier and starts the trace loop 500 ms later without changing
                        // FirstTime again.
                        if (currentlick==0){
                            Log.d("rockfusion", "starttime = "+starttime+", currentpos="+mp.getCurrentPosition());
                            if (Math.abs(mp.getCurrentPosition()-starttime)>700){
                                // Seek missed its target: remember to use the workaround and retry
                                if (!audioSeekWorkAround){
                                    audioSeekWorkAround=true;
                                    PreferenceManager.getDefaultSharedPreferences(LickNotesActivity.this)
                                            .edit().putBoolean("audioseekworkaround",audioSeekWorkAround).commit();
                                    Log.d("rockfusion", "Turning ON audio seek workaround");
                                }
                                mp.seekTo((int) starttime);
                            }
                            else{
                                mp.start();
                                FirstTime = calcFirstTime();
                                textLick.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        StartTracing(true, false);
                                    }
                                }, 500);
                            }
                        }
                    }
                });

                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extras) {
                        // Returning false makes MediaPlayer call the completion listener, which
                        // then loops or releases as above.
                        return false;
                    }
                });
            }
            catch(IOException e){
                // An IOException, such as an unreadable file, gets the "file not found" toast;
                // other failures get a generic one.
                Toast.makeText(this, getString(R.string.filenotfound), Toast.LENGTH_LONG).show();
            }
            catch(Exception e){
                Toast.makeText(this, "ERROR!", Toast.LENGTH_LONG).show();
            }
        }
    }


    private void FillTracePoints() {
		// Fills every timing table with fixed data: defaults for all rows, the start times and
		// pages of the licks in the song, the full-song points and each lick's own points. All
		// times are score milliseconds, the same scale as pos in the runnable.
		int l, p;

	    // 700 slots, of which 637 are filled below.
	    fullsong_tracepoint = new TracePoint[700];

		tracepoints = new TracePoint[MaxLick+2][100];
		speedmultipliers = new double[MaxLick+2][3];
		// The defaults also cover row 0 (song mode) and row MaxLick + 1: a two-point row from (0,
		// 0) to (2000, 100000), the three speed factors, start time 2000 and page 1. The explicit
		// data below overwrites rows 1 to 30.
		for (l=0; l<=MaxLick+1; l++) {
			tracepoints[l][0] = new TracePoint(0,0);
			tracepoints[l][1] = new TracePoint(2000,100000);
			// defaults 
			speedmultipliers[l][0] = 0.34125;
			speedmultipliers[l][1] = 0.525;
			speedmultipliers[l][2] = 1.05;
			lick_repetition[l] = 1;
			lick_start_time[l] = 2000;
			lick_page[l] = 1;
		}
		
		// Start of each lick in the song, in ms, rising from lick to lick. Entry 31 closes lick
		// 30's window in the runnable, which runs from 89750 + 2000 = 91750 to 94000 + 2000 =
		// 96000.
		lick_start_time[0] = 0;
		lick_start_time[1] = 0;
		lick_start_time[2] = 4000;
		lick_start_time[3] = 10000;
		lick_start_time[4] = 13000;
		lick_start_time[5] = 17000;
		lick_start_time[6] = 20750;
		lick_start_time[7] = 23000;
		lick_start_time[8] = 26000;
		lick_start_time[9] = 28750;
		lick_start_time[10] = 32000;
		lick_start_time[11] = 39000;
		lick_start_time[12] = 42000;
		lick_start_time[13] = 45000;
		lick_start_time[14] = 48750;
		lick_start_time[15] = 52000;
			lick_start_time[16] = 53916;
		lick_start_time[17] = 56000;
			lick_start_time[18] = 58250;
		lick_start_time[19] = 59500;
			lick_start_time[20] = 62000;
			lick_start_time[21] = 63916;
		lick_start_time[22] = 65875;
			lick_start_time[23] = 68250;
		lick_start_time[24] = 70000;
			lick_start_time[25] = 72000;
			lick_start_time[26] = 74000;
		lick_start_time[27] = 77000;
			lick_start_time[28] = 80000;
		lick_start_time[29] = 85750;
		lick_start_time[30] = 89750;
			lick_start_time[31] = 94000;
		
		// Score page of each lick, from 1 to 11, used to load the right page when jumping to a
		// lick.
		lick_page[1] = 1;
			lick_page[2] = 1;
		lick_page[3] = 1;
			lick_page[4] = 2;
		lick_page[5] = 2;
			lick_page[6] = 2;
		lick_page[7] = 3;
			lick_page[8] = 3;
		lick_page[9] = 3;
			lick_page[10] = 4;
		lick_page[11] = 4;		
			lick_page[12] = 5;
		lick_page[13] = 5;
			lick_page[14] = 6;
		lick_page[15] = 6;
			lick_page[16] = 6;
		lick_page[17] = 7;
			lick_page[18] = 7;
		lick_page[19] = 7;
			lick_page[20] = 8;
		lick_page[21] = 8;
			lick_page[22] = 8;
		lick_page[23] = 9;
			lick_page[24] = 9;
		lick_page[25] = 9;
			lick_page[26] = 9;
		lick_page[27] = 10;
			lick_page[28] = 10;
		lick_page[29] = 11;
			lick_page[30] = 11;
	
		// full song trace points; the third value is the page they belong to
		fullsong_tracepoint[0] = new TracePoint(65,0,0);		

		// Page 1 points. x rises across each page image and time rises through the whole table;
		// both scans depend on that order.
		fullsong_tracepoint[1] = new TracePoint(190,2250,1);		
		fullsong_tracepoint[2] = new TracePoint(221,2375,1);		
		fullsong_tracepoint[3] = new TracePoint(282,2625,1);		
		fullsong_tracepoint[4] = new TracePoint(352,2875,1);		
		fullsong_tracepoint[5] = new TracePoint(383,3000,1);		
		fullsong_tracepoint[6] = new TracePoint(432,3250,1);		
		fullsong_tracepoint[7] = new TracePoint(511,3500,1);		
		fullsong_tracepoint[8] = new TracePoint(571,3875,1);		
		fullsong_tracepoint[9] = new TracePoint(623,4000,1);		
		fullsong_tracepoint[10] = new TracePoint(697,4125,1);		
		fullsong_tracepoint[11] = new TracePoint(776,4500,1);		
		fullsong_tracepoint[12] = new TracePoint(993,6500,1);		
		fullsong_tracepoint[13] = new TracePoint(1042,6750,1);		
		fullsong_tracepoint[14] = new TracePoint(1132,7125,1);		
		fullsong_tracepoint[15] = new TracePoint(1194,7375,1);		
		fullsong_tracepoint[16] = new TracePoint(1256,7625,1);		
		fullsong_tracepoint[17] = new TracePoint(1287,7750,1);		
		fullsong_tracepoint[18] = new TracePoint(1318,7875,1);		
		fullsong_tracepoint[19] = new TracePoint(1404,8125,1);		
		fullsong_tracepoint[20] = new TracePoint(1439,8250,1);		
		fullsong_tracepoint[21] = new TracePoint(1480,8375,1);		
		fullsong_tracepoint[22] = new TracePoint(1549,8625,1);		
		fullsong_tracepoint[23] = new TracePoint(1584,8750,1);		
		fullsong_tracepoint[24] = new TracePoint(1618,8875,1);		
		fullsong_tracepoint[25] = new TracePoint(1687,9125,1);		
		fullsong_tracepoint[26] = new TracePoint(1731,9250,1);		
		fullsong_tracepoint[27] = new TracePoint(1766,9375,1);		
		fullsong_tracepoint[28] = new TracePoint(1834,9625,1);		
		fullsong_tracepoint[29] = new TracePoint(1869,9750,1);		
		fullsong_tracepoint[30] = new TracePoint(1903,9875,1);		
		fullsong_tracepoint[31] = new TracePoint(1957,10000,1);		
		fullsong_tracepoint[32] = new TracePoint(2028,10375,1);		
		fullsong_tracepoint[33] = new TracePoint(2064,10500,1);		
		fullsong_tracepoint[34] = new TracePoint(2138,10750,1);		
		fullsong_tracepoint[35] = new TracePoint(2196,11000,1);		
		fullsong_tracepoint[36] = new TracePoint(2267,11375,1);		
		fullsong_tracepoint[37] = new TracePoint(2306,11500,1);		
		fullsong_tracepoint[38] = new TracePoint(2404,12000,1);		
		fullsong_tracepoint[39] = new TracePoint(2439,12125,1);		
		fullsong_tracepoint[40] = new TracePoint(2475,12250,1);		
		fullsong_tracepoint[41] = new TracePoint(2511,12375,1);		
		fullsong_tracepoint[42] = new TracePoint(2547,12500,1);		
		fullsong_tracepoint[43] = new TracePoint(2583,12625,1);		
		fullsong_tracepoint[44] = new TracePoint(2629,12750,1);		
		fullsong_tracepoint[45] = new TracePoint(2665,12875,1);		
		fullsong_tracepoint[46] = new TracePoint(2701,13000,1);		
		fullsong_tracepoint[47] = new TracePoint(2736,13125,1);		
		fullsong_tracepoint[48] = new TracePoint(2780,13250,1);		
		fullsong_tracepoint[49] = new TracePoint(2816,13375,1);		
		fullsong_tracepoint[50] = new TracePoint(2859,13500,1);		
		fullsong_tracepoint[51] = new TracePoint(2895,13625,1);		
		fullsong_tracepoint[52] = new TracePoint(2931,13750,1);		
		fullsong_tracepoint[53] = new TracePoint(2967,13875,1);		

		// Page 2 starts at 14000 ms and x starts again near the left edge. Lick 4's target, 13000
		// + 2000 = 15000, is point 57 at x 276, on page 2 as lick_page[4] says.
		fullsong_tracepoint[54] = new TracePoint(107,14000,2);		
		fullsong_tracepoint[55] = new TracePoint(142,14125,2);		
		fullsong_tracepoint[56] = new TracePoint(186,14250,2);		
		fullsong_tracepoint[57] = new TracePoint(276,15000,2);		
		fullsong_tracepoint[58] = new TracePoint(360,15250,2);		
		fullsong_tracepoint[59] = new TracePoint(395,15375,2);		
		fullsong_tracepoint[60] = new TracePoint(430,15500,2);		
		fullsong_tracepoint[61] = new TracePoint(472,15625,2);		
		fullsong_tracepoint[62] = new TracePoint(508,15750,2);		
		fullsong_tracepoint[63] = new TracePoint(543,15875,2);		
		fullsong_tracepoint[64] = new TracePoint(597,16000,2);		
		fullsong_tracepoint[65] = new TracePoint(643,16125,2);		
		fullsong_tracepoint[66] = new TracePoint(682,16250,2);		
		fullsong_tracepoint[67] = new TracePoint(722,16375,2);		
		fullsong_tracepoint[68] = new TracePoint(762,16500,2);		
		fullsong_tracepoint[69] = new TracePoint(808,16625,2);		
		fullsong_tracepoint[70] = new TracePoint(848,16750,2);		
		fullsong_tracepoint[71] = new TracePoint(887,16875,2);		
		fullsong_tracepoint[72] = new TracePoint(927,17000,2);		
		fullsong_tracepoint[73] = new TracePoint(973,17125,2);		
		fullsong_tracepoint[74] = new TracePoint(1014,17250,2);		
		fullsong_tracepoint[75] = new TracePoint(1054,17375,2);		
		fullsong_tracepoint[76] = new TracePoint(1094,17500,2);		
		fullsong_tracepoint[77] = new TracePoint(1158,17750,2);		
		fullsong_tracepoint[78] = new TracePoint(1197,17875,2);		
		fullsong_tracepoint[79] = new TracePoint(1267,18000,2);		
		fullsong_tracepoint[80] = new TracePoint(1426,19125,2);		
		fullsong_tracepoint[81] = new TracePoint(1468,19250,2);
		fullsong_tracepoint[82] = new TracePoint(1506,19375,2);		
		fullsong_tracepoint[83] = new TracePoint(1550,19500,2);		
		fullsong_tracepoint[84] = new TracePoint(1588,19625,2);		
		fullsong_tracepoint[85] = new TracePoint(1627,19750,2);		
		fullsong_tracepoint[86] = new TracePoint(1665,19875,2);		
		fullsong_tracepoint[87] = new TracePoint(1761,20000,2);		
		fullsong_tracepoint[88] = new TracePoint(1798,20125,2);		
		fullsong_tracepoint[89] = new TracePoint(1836,20250,2);		
		fullsong_tracepoint[90] = new TracePoint(1910,20375,2);		
		fullsong_tracepoint[91] = new TracePoint(1948,20500,2);		
		fullsong_tracepoint[92] = new TracePoint(1985,20625,2);		
		fullsong_tracepoint[93] = new TracePoint(2088,20750,2);		
		fullsong_tracepoint[94] = new TracePoint(2125,20875,2);		
		fullsong_tracepoint[95] = new TracePoint(2167,21000,2);		
		fullsong_tracepoint[96] = new TracePoint(2205,21125,2);		
		fullsong_tracepoint[97] = new TracePoint(2242,21250,2);		
		fullsong_tracepoint[98] = new TracePoint(2302,21500,2);		
		fullsong_tracepoint[99] = new TracePoint(2376,21875,2);		
		fullsong_tracepoint[100] = new TracePoint(2443,22000,2);		
		fullsong_tracepoint[101] = new TracePoint(2512,22375,2);		
		fullsong_tracepoint[102] = new TracePoint(2605,22750,2);		
		fullsong_tracepoint[103] = new TracePoint(2688,23000,2);		
		fullsong_tracepoint[104] = new TracePoint(2724,23125,2);		
		fullsong_tracepoint[105] = new TracePoint(2759,23250,2);		
		fullsong_tracepoint[106] = new TracePoint(2805,23375,2);		
		fullsong_tracepoint[107] = new TracePoint(2850,23500,2);		
		fullsong_tracepoint[108] = new TracePoint(2885,23625,2);		
		fullsong_tracepoint[109] = new TracePoint(2921,23750,2);		
		fullsong_tracepoint[110] = new TracePoint(2967,23875,2);		

		// Page 3 starts at 24000 ms. Lick 7's target, 25000, is point 116 at x 461.
		fullsong_tracepoint[111] = new TracePoint(107,24000,3);		
		fullsong_tracepoint[112] = new TracePoint(154,24125,3);		
		fullsong_tracepoint[113] = new TracePoint(232,24250,3);		
		fullsong_tracepoint[114] = new TracePoint(308,24500,3);		
		fullsong_tracepoint[115] = new TracePoint(400,24875,3);		
		fullsong_tracepoint[116] = new TracePoint(461,25000,3);		
		fullsong_tracepoint[117] = new TracePoint(525,25125,3);		
		fullsong_tracepoint[118] = new TracePoint(573,25250,3);		
		fullsong_tracepoint[119] = new TracePoint(620,25375,3);		
		fullsong_tracepoint[120] = new TracePoint(667,25500,3);		
		fullsong_tracepoint[121] = new TracePoint(714,25625,3);		
		fullsong_tracepoint[122] = new TracePoint(761,25750,3);		
		fullsong_tracepoint[123] = new TracePoint(808,25875,3);		
		fullsong_tracepoint[124] = new TracePoint(874,26000,3);		
		fullsong_tracepoint[125] = new TracePoint(917,26125,3);		
		fullsong_tracepoint[126] = new TracePoint(963,26250,3);		
		fullsong_tracepoint[127] = new TracePoint(1006,26375,3);		
		fullsong_tracepoint[128] = new TracePoint(1049,26500,3);		
		fullsong_tracepoint[129] = new TracePoint(1095,26625,3);		
		fullsong_tracepoint[130] = new TracePoint(1138,26750,3);		
		fullsong_tracepoint[131] = new TracePoint(1181,26875,3);		
		fullsong_tracepoint[132] = new TracePoint(1229,27000,3);		
		fullsong_tracepoint[133] = new TracePoint(1272,27125,3);		
		fullsong_tracepoint[134] = new TracePoint(1315,27250,3);		
		fullsong_tracepoint[135] = new TracePoint(1358,27375,3);		
		fullsong_tracepoint[136] = new TracePoint(1401,27500,3);		
		fullsong_tracepoint[137] = new TracePoint(1444,27625,3);		
		fullsong_tracepoint[138] = new TracePoint(1488,27750,3);		
		fullsong_tracepoint[139] = new TracePoint(1531,27875,3);		
		fullsong_tracepoint[140] = new TracePoint(1594,28000,3);		
		fullsong_tracepoint[141] = new TracePoint(1639,28125,3);		
		fullsong_tracepoint[142] = new TracePoint(1684,28250,3);		
		fullsong_tracepoint[143] = new TracePoint(1729,28375,3);		
		fullsong_tracepoint[144] = new TracePoint(1774,28500,3);		
		fullsong_tracepoint[145] = new TracePoint(1819,28625,3);		
		fullsong_tracepoint[146] = new TracePoint(1864,28750,3);		
		fullsong_tracepoint[147] = new TracePoint(1909,28875,3);		
		fullsong_tracepoint[148] = new TracePoint(1955,29000,3);		
		fullsong_tracepoint[149] = new TracePoint(2000,29125,3);		
		fullsong_tracepoint[150] = new TracePoint(2045,29250,3);		
		fullsong_tracepoint[151] = new TracePoint(2090,29375,3);		
		fullsong_tracepoint[152] = new TracePoint(2135,29500,3);		
		fullsong_tracepoint[153] = new TracePoint(2180,29625,3);		
		fullsong_tracepoint[154] = new TracePoint(2225,29750,3);		
		fullsong_tracepoint[155] = new TracePoint(2270,29875,3);		
		fullsong_tracepoint[156] = new TracePoint(2335,30000,3);		
		fullsong_tracepoint[157] = new TracePoint(2376,30125,3);		
		fullsong_tracepoint[158] = new TracePoint(2418,30250,3);		
		fullsong_tracepoint[159] = new TracePoint(2459,30375,3);		
		fullsong_tracepoint[160] = new TracePoint(2500,30500,3);		
		fullsong_tracepoint[161] = new TracePoint(2562,30750,3);		
		fullsong_tracepoint[162] = new TracePoint(2603,30875,3);		
		fullsong_tracepoint[163] = new TracePoint(2645,31000,3);		
		fullsong_tracepoint[164] = new TracePoint(2679,31100,3);		
		fullsong_tracepoint[165] = new TracePoint(2714,31200,3);		
		fullsong_tracepoint[166] = new TracePoint(2748,31300,3);		
		fullsong_tracepoint[167] = new TracePoint(2783,31400,3);		
		fullsong_tracepoint[168] = new TracePoint(2821,31500,3);		
		fullsong_tracepoint[169] = new TracePoint(2856,31600,3);		
		fullsong_tracepoint[170] = new TracePoint(2898,31700,3);		
		fullsong_tracepoint[171] = new TracePoint(2934,31800,3);		
		fullsong_tracepoint[172] = new TracePoint(2968,31900,3);		

		// Page 4 starts at 32000 ms. Lick 10's target, 34000, is point 186 at x 710.
		fullsong_tracepoint[173] = new TracePoint(107,32000,4);		
		fullsong_tracepoint[174] = new TracePoint(140,32100,4);		
		fullsong_tracepoint[175] = new TracePoint(173,32200,4);		
		fullsong_tracepoint[176] = new TracePoint(212,32300,4);		
		fullsong_tracepoint[177] = new TracePoint(245,32400,4);		
		fullsong_tracepoint[178] = new TracePoint(278,32500,4);		
		fullsong_tracepoint[179] = new TracePoint(322,32600,4);		
		fullsong_tracepoint[180] = new TracePoint(355,32700,4);		
		fullsong_tracepoint[181] = new TracePoint(388,32800,4);		
		fullsong_tracepoint[182] = new TracePoint(421,32900,4);		
		fullsong_tracepoint[183] = new TracePoint(454,33000,4);		
		fullsong_tracepoint[184] = new TracePoint(525,33375,4);		
		fullsong_tracepoint[185] = new TracePoint(636,33875,4);		
		fullsong_tracepoint[186] = new TracePoint(710,34000,4);		
		fullsong_tracepoint[187] = new TracePoint(744,34125,4);		
		fullsong_tracepoint[188] = new TracePoint(779,34250,4);		
		fullsong_tracepoint[189] = new TracePoint(814,34375,4);		
		fullsong_tracepoint[190] = new TracePoint(855,34500,4);		
		fullsong_tracepoint[191] = new TracePoint(890,34625,4);		
		fullsong_tracepoint[192] = new TracePoint(925,34750,4);		
		fullsong_tracepoint[193] = new TracePoint(959,34875,4);		
		fullsong_tracepoint[194] = new TracePoint(994,35000,4);		
		fullsong_tracepoint[195] = new TracePoint(1029,35125,4);		
		fullsong_tracepoint[196] = new TracePoint(1063,35250,4);		
		fullsong_tracepoint[197] = new TracePoint(1098,35375,4);		
		fullsong_tracepoint[198] = new TracePoint(1133,35500,4);		
		fullsong_tracepoint[199] = new TracePoint(1167,35625,4);		
		fullsong_tracepoint[200] = new TracePoint(1202,35750,4);		
		fullsong_tracepoint[201] = new TracePoint(1237,35875,4);		
		fullsong_tracepoint[202] = new TracePoint(1291,36000,4);		
		fullsong_tracepoint[203] = new TracePoint(1328,36125,4);		
		fullsong_tracepoint[204] = new TracePoint(1365,36250,4);		
		fullsong_tracepoint[205] = new TracePoint(1403,36375,4);		
		fullsong_tracepoint[206] = new TracePoint(1440,36500,4);		
		fullsong_tracepoint[207] = new TracePoint(1478,36625,4);		
		fullsong_tracepoint[208] = new TracePoint(1515,36750,4);		
		fullsong_tracepoint[209] = new TracePoint(1552,36875,4);		
		fullsong_tracepoint[210] = new TracePoint(1590,37000,4);		
		fullsong_tracepoint[211] = new TracePoint(1627,37125,4);		
		fullsong_tracepoint[212] = new TracePoint(1665,37250,4);		
		fullsong_tracepoint[213] = new TracePoint(1702,37375,4);		
		fullsong_tracepoint[214] = new TracePoint(1740,37500,4);		
		fullsong_tracepoint[215] = new TracePoint(1777,37625,4);		
		fullsong_tracepoint[216] = new TracePoint(1814,37750,4);		
		fullsong_tracepoint[217] = new TracePoint(1852,37875,4);		
		fullsong_tracepoint[218] = new TracePoint(1908,38000,4);		
		fullsong_tracepoint[219] = new TracePoint(1948,38125,4);		
		fullsong_tracepoint[220] = new TracePoint(1988,38250,4);		
		fullsong_tracepoint[221] = new TracePoint(2030,38375,4);		
		fullsong_tracepoint[222] = new TracePoint(2070,38500,4);		
		fullsong_tracepoint[223] = new TracePoint(2110,38625,4);		
		fullsong_tracepoint[224] = new TracePoint(2151,38750,4);		
		fullsong_tracepoint[225] = new TracePoint(2195,38875,4);		
		fullsong_tracepoint[226] = new TracePoint(2235,39000,4);		
		fullsong_tracepoint[227] = new TracePoint(2276,39125,4);		
		fullsong_tracepoint[228] = new TracePoint(2316,39250,4);		
		fullsong_tracepoint[229] = new TracePoint(2356,39375,4);		
		fullsong_tracepoint[230] = new TracePoint(2396,39500,4);		
		fullsong_tracepoint[231] = new TracePoint(2437,39625,4);		
		fullsong_tracepoint[232] = new TracePoint(2477,39750,4);		
		fullsong_tracepoint[233] = new TracePoint(2517,39875,4);		
		fullsong_tracepoint[234] = new TracePoint(2584,40000,4);		
		fullsong_tracepoint[235] = new TracePoint(2730,41125,4);
		fullsong_tracepoint[236] = new TracePoint(2768,41250,4);		
		fullsong_tracepoint[237] = new TracePoint(2806,41375,4);		
		fullsong_tracepoint[238] = new TracePoint(2844,41500,4);		
		fullsong_tracepoint[239] = new TracePoint(2888,41625,4);		
		fullsong_tracepoint[240] = new TracePoint(2926,41750,4);		
		fullsong_tracepoint[241] = new TracePoint(2964,41875,4);		

		// Page 5 starts at 42000 ms. Lick 12's target, 44000, is point 259 at x 910.
		fullsong_tracepoint[242] = new TracePoint(107,42000,5);		
		fullsong_tracepoint[243] = new TracePoint(155,42125,5);		
		fullsong_tracepoint[244] = new TracePoint(186,42187,5);		
		fullsong_tracepoint[245] = new TracePoint(218,42250,5);		
		fullsong_tracepoint[246] = new TracePoint(266,42375,5);		
		fullsong_tracepoint[247] = new TracePoint(314,42500,5);		
		fullsong_tracepoint[248] = new TracePoint(362,42625,5);		
		fullsong_tracepoint[249] = new TracePoint(410,42750,5);		
		fullsong_tracepoint[250] = new TracePoint(459,42875,5);		
		fullsong_tracepoint[251] = new TracePoint(507,43000,5);		
		fullsong_tracepoint[252] = new TracePoint(555,43125,5);		
		fullsong_tracepoint[253] = new TracePoint(603,43250,5);		
		fullsong_tracepoint[254] = new TracePoint(651,43375,5);		
		fullsong_tracepoint[255] = new TracePoint(699,43500,5);		
		fullsong_tracepoint[256] = new TracePoint(747,43625,5);		
		fullsong_tracepoint[257] = new TracePoint(795,43750,5);		
		fullsong_tracepoint[258] = new TracePoint(843,43875,5);		
		fullsong_tracepoint[259] = new TracePoint(910,44000,5);		
		fullsong_tracepoint[260] = new TracePoint(949,44125,5);		
		fullsong_tracepoint[261] = new TracePoint(989,44250,5);		
		fullsong_tracepoint[262] = new TracePoint(1028,44375,5);		
		fullsong_tracepoint[263] = new TracePoint(1068,44500,5);		
		fullsong_tracepoint[264] = new TracePoint(1107,44625,5);		
		fullsong_tracepoint[265] = new TracePoint(1147,44750,5);		
		fullsong_tracepoint[266] = new TracePoint(1186,44875,5);		
		fullsong_tracepoint[267] = new TracePoint(1226,45000,5);		
		fullsong_tracepoint[268] = new TracePoint(1265,45125,5);		
		fullsong_tracepoint[269] = new TracePoint(1305,45250,5);		
		fullsong_tracepoint[270] = new TracePoint(1344,45375,5);		
		fullsong_tracepoint[271] = new TracePoint(1384,45500,5);		
		fullsong_tracepoint[272] = new TracePoint(1424,45625,5);		
		fullsong_tracepoint[273] = new TracePoint(1463,45750,5);		
		fullsong_tracepoint[274] = new TracePoint(1503,45875,5);		
		fullsong_tracepoint[275] = new TracePoint(1561,46000,5);		
		fullsong_tracepoint[276] = new TracePoint(1636,46375,5);
		fullsong_tracepoint[277] = new TracePoint(1764,47000,5);		
		fullsong_tracepoint[278] = new TracePoint(1808,47125,5);
		fullsong_tracepoint[279] = new TracePoint(1853,47250,5);		
		fullsong_tracepoint[280] = new TracePoint(1899,47375,5);
		fullsong_tracepoint[281] = new TracePoint(1943,47500,5);		
		fullsong_tracepoint[282] = new TracePoint(1976,47583,5);		
		fullsong_tracepoint[283] = new TracePoint(2009,47666,5);		
		fullsong_tracepoint[284] = new TracePoint(2041,47750,5);		
		fullsong_tracepoint[285] = new TracePoint(2074,47833,5);		
		fullsong_tracepoint[286] = new TracePoint(2107,47916,5);		
		fullsong_tracepoint[287] = new TracePoint(2161,48000,5);		
		fullsong_tracepoint[288] = new TracePoint(2197,48083,5);		
		fullsong_tracepoint[289] = new TracePoint(2234,48166,5);		
		fullsong_tracepoint[290] = new TracePoint(2270,48250,5);		
		fullsong_tracepoint[291] = new TracePoint(2312,48333,5);		
		fullsong_tracepoint[292] = new TracePoint(2348,48416,5);		
		fullsong_tracepoint[293] = new TracePoint(2384,48500,5);		
		fullsong_tracepoint[294] = new TracePoint(2420,48583,5);		
		fullsong_tracepoint[295] = new TracePoint(2456,48666,5);		
		fullsong_tracepoint[296] = new TracePoint(2493,48750,5);		
		fullsong_tracepoint[297] = new TracePoint(2529,48833,5);		
		fullsong_tracepoint[298] = new TracePoint(2565,48916,5);		
		fullsong_tracepoint[299] = new TracePoint(2611,49000,5);		
		fullsong_tracepoint[300] = new TracePoint(2660,49125,5);		
		fullsong_tracepoint[301] = new TracePoint(2709,49250,5);		
		fullsong_tracepoint[302] = new TracePoint(2758,49375,5);		
		fullsong_tracepoint[303] = new TracePoint(2807,49500,5);		
		fullsong_tracepoint[304] = new TracePoint(2856,49625,5);		
		fullsong_tracepoint[305] = new TracePoint(2905,49750,5);		
		fullsong_tracepoint[306] = new TracePoint(2954,49875,5);		

		// Page 6 starts at 50000 ms. Lick 14's target, 48750 + 2000 = 50750, is point 308 at x
		// 346.
		fullsong_tracepoint[307] = new TracePoint(157,50000,6);		
		fullsong_tracepoint[308] = new TracePoint(346,50750,6);
		fullsong_tracepoint[309] = new TracePoint(396,50875,6);		
		fullsong_tracepoint[310] = new TracePoint(495,51125,6);
		fullsong_tracepoint[311] = new TracePoint(594,51375,6);		
		fullsong_tracepoint[312] = new TracePoint(644,51500,6);
		fullsong_tracepoint[313] = new TracePoint(693,51625,6);		
		fullsong_tracepoint[314] = new TracePoint(792,51875,6);
		fullsong_tracepoint[315] = new TracePoint(917,52125,6);		
		fullsong_tracepoint[316] = new TracePoint(972,52250,6);		
		fullsong_tracepoint[317] = new TracePoint(1036,52375,6);		
		fullsong_tracepoint[318] = new TracePoint(1147,52625,6);		
		fullsong_tracepoint[319] = new TracePoint(1202,52750,6);		
		fullsong_tracepoint[320] = new TracePoint(1257,52875,6);		
		fullsong_tracepoint[321] = new TracePoint(1367,53125,6);		
		fullsong_tracepoint[322] = new TracePoint(1422,53250,6);		
		fullsong_tracepoint[323] = new TracePoint(1477,53375,6);		
		fullsong_tracepoint[324] = new TracePoint(1565,53625,6);		
		fullsong_tracepoint[325] = new TracePoint(1676,53875,6);
		fullsong_tracepoint[326] = new TracePoint(1750,54000,6);		
		fullsong_tracepoint[327] = new TracePoint(1802,54083,6);		
		fullsong_tracepoint[328] = new TracePoint(1854,54166,6);		
		fullsong_tracepoint[329] = new TracePoint(1906,54250,6);		
		fullsong_tracepoint[330] = new TracePoint(1958,54333,6);		
		fullsong_tracepoint[331] = new TracePoint(2014,54416,6);		
		fullsong_tracepoint[332] = new TracePoint(2066,54500,6);		
		fullsong_tracepoint[333] = new TracePoint(2118,54583,6);		
		fullsong_tracepoint[334] = new TracePoint(2170,54666,6);		
		fullsong_tracepoint[335] = new TracePoint(2222,54750,6);		
		fullsong_tracepoint[336] = new TracePoint(2274,54833,6);		
		fullsong_tracepoint[337] = new TracePoint(2326,54916,6);		
		fullsong_tracepoint[338] = new TracePoint(2378,55000,6);		
		fullsong_tracepoint[339] = new TracePoint(2430,55083,6);		
		fullsong_tracepoint[340] = new TracePoint(2482,55166,6);		
		fullsong_tracepoint[341] = new TracePoint(2534,55250,6);		
		fullsong_tracepoint[342] = new TracePoint(2586,55333,6);		
		fullsong_tracepoint[343] = new TracePoint(2638,55416,6);		
		fullsong_tracepoint[344] = new TracePoint(2690,55500,6);		
		fullsong_tracepoint[345] = new TracePoint(2742,55583,6);		
		fullsong_tracepoint[346] = new TracePoint(2794,55666,6);		
		fullsong_tracepoint[347] = new TracePoint(2846,55750,6);		
		fullsong_tracepoint[348] = new TracePoint(2899,55833,6);		
		fullsong_tracepoint[349] = new TracePoint(2951,55916,6);		

		// Page 7 starts at 56000 ms. Lick 17's target, 58000, is point 374 at x 1219.
		fullsong_tracepoint[350] = new TracePoint(107,56000,7);		
		fullsong_tracepoint[351] = new TracePoint(152,56083,7);		
		fullsong_tracepoint[352] = new TracePoint(198,56166,7);		
		fullsong_tracepoint[353] = new TracePoint(243,56250,7);		
		fullsong_tracepoint[354] = new TracePoint(289,56333,7);		
		fullsong_tracepoint[355] = new TracePoint(334,56416,7);		
		fullsong_tracepoint[356] = new TracePoint(380,56500,7);		
		fullsong_tracepoint[357] = new TracePoint(425,56583,7);		
		fullsong_tracepoint[358] = new TracePoint(471,56666,7);		
		fullsong_tracepoint[359] = new TracePoint(517,56750,7);		
		fullsong_tracepoint[360] = new TracePoint(562,56833,7);		
		fullsong_tracepoint[361] = new TracePoint(608,56916,7);		
		fullsong_tracepoint[362] = new TracePoint(653,57000,7);		
		fullsong_tracepoint[363] = new TracePoint(699,57083,7);		
		fullsong_tracepoint[364] = new TracePoint(744,57166,7);		
		fullsong_tracepoint[365] = new TracePoint(790,57250,7);		
		fullsong_tracepoint[366] = new TracePoint(835,57333,7);		
		fullsong_tracepoint[367] = new TracePoint(881,57416,7);		
		fullsong_tracepoint[368] = new TracePoint(926,57500,7);		
		fullsong_tracepoint[369] = new TracePoint(972,57583,7);		
		fullsong_tracepoint[370] = new TracePoint(1018,57666,7);		
		fullsong_tracepoint[371] = new TracePoint(1063,57750,7);		
		fullsong_tracepoint[372] = new TracePoint(1109,57833,7);		
		fullsong_tracepoint[373] = new TracePoint(1154,57916,7);		
		fullsong_tracepoint[374] = new TracePoint(1219,58000,7);		
		fullsong_tracepoint[375] = new TracePoint(1257,58083,7);		
		fullsong_tracepoint[376] = new TracePoint(1295,58166,7);		
		fullsong_tracepoint[377] = new TracePoint(1333,58250,7);		
		fullsong_tracepoint[378] = new TracePoint(1371,58333,7);		
		fullsong_tracepoint[379] = new TracePoint(1409,58416,7);		
		fullsong_tracepoint[380] = new TracePoint(1451,58500,7);		
		fullsong_tracepoint[381] = new TracePoint(1493,58583,7);		
		fullsong_tracepoint[382] = new TracePoint(1530,58666,7);		
		fullsong_tracepoint[383] = new TracePoint(1568,58750,7);		
		fullsong_tracepoint[384] = new TracePoint(1606,58833,7);		
		fullsong_tracepoint[385] = new TracePoint(1644,58916,7);		
		fullsong_tracepoint[386] = new TracePoint(1682,59000,7);		
		fullsong_tracepoint[387] = new TracePoint(1720,59083,7);		
		fullsong_tracepoint[388] = new TracePoint(1781,59250,7);		
		fullsong_tracepoint[389] = new TracePoint(1855,59500,7);		
		fullsong_tracepoint[390] = new TracePoint(1906,59625,7);		
		fullsong_tracepoint[391] = new TracePoint(2008,59875,7);		
		fullsong_tracepoint[392] = new TracePoint(2134,60125,7);		
		fullsong_tracepoint[393] = new TracePoint(2229,60333,7);		
		fullsong_tracepoint[394] = new TracePoint(2270,60416,7);		
		fullsong_tracepoint[395] = new TracePoint(2311,60500,7);		
		fullsong_tracepoint[396] = new TracePoint(2351,60583,7);		
		fullsong_tracepoint[397] = new TracePoint(2392,60666,7);		
		fullsong_tracepoint[398] = new TracePoint(2433,60750,7);		
		fullsong_tracepoint[399] = new TracePoint(2475,60833,7);		
		fullsong_tracepoint[400] = new TracePoint(2515,60916,7);		
		fullsong_tracepoint[401] = new TracePoint(2556,61000,7);		
		fullsong_tracepoint[402] = new TracePoint(2597,61083,7);		
		fullsong_tracepoint[403] = new TracePoint(2637,61166,7);		
		fullsong_tracepoint[404] = new TracePoint(2678,61250,7);		
		fullsong_tracepoint[405] = new TracePoint(2757,61500,7);		
		fullsong_tracepoint[406] = new TracePoint(2798,61583,7);		
		fullsong_tracepoint[407] = new TracePoint(2840,61666,7);		
		fullsong_tracepoint[408] = new TracePoint(2880,61750,7);		
		fullsong_tracepoint[409] = new TracePoint(2921,61833,7);		
		fullsong_tracepoint[410] = new TracePoint(2962,61916,7);		

		// Page 8 starts at 62000 ms. Lick 20's target, 64000, is point 422 at x 803.
		fullsong_tracepoint[411] = new TracePoint(107,62000,8);		
		fullsong_tracepoint[412] = new TracePoint(152,62125,8);		
		fullsong_tracepoint[413] = new TracePoint(197,62250,8);		
		fullsong_tracepoint[414] = new TracePoint(272,62437,8);		
		fullsong_tracepoint[415] = new TracePoint(363,62687,8);		
		fullsong_tracepoint[416] = new TracePoint(408,62812,8);		
		fullsong_tracepoint[417] = new TracePoint(471,63062,8);		
		fullsong_tracepoint[418] = new TracePoint(499,63125,8);		
		fullsong_tracepoint[419] = new TracePoint(528,63187,8);		
		fullsong_tracepoint[420] = new TracePoint(556,63250,8);		
		fullsong_tracepoint[421] = new TracePoint(738,63875,8);		
		fullsong_tracepoint[422] = new TracePoint(803,64000,8);		
		fullsong_tracepoint[423] = new TracePoint(841,64100,8);		
		fullsong_tracepoint[424] = new TracePoint(878,64200,8);		
		fullsong_tracepoint[425] = new TracePoint(916,64300,8);		
		fullsong_tracepoint[426] = new TracePoint(954,64400,8);		
		fullsong_tracepoint[427] = new TracePoint(992,64500,8);		
		fullsong_tracepoint[428] = new TracePoint(1029,64600,8);		
		fullsong_tracepoint[429] = new TracePoint(1067,64700,8);		
		fullsong_tracepoint[430] = new TracePoint(1105,64800,8);		
		fullsong_tracepoint[431] = new TracePoint(1143,64900,8);		
		fullsong_tracepoint[432] = new TracePoint(1181,65000,8);		
		fullsong_tracepoint[433] = new TracePoint(1219,65100,8);		
		fullsong_tracepoint[434] = new TracePoint(1257,65200,8);		
		fullsong_tracepoint[435] = new TracePoint(1295,65300,8);		
		fullsong_tracepoint[436] = new TracePoint(1333,65400,8);		
		fullsong_tracepoint[437] = new TracePoint(1370,65500,8);		
		fullsong_tracepoint[438] = new TracePoint(1408,65600,8);		
		fullsong_tracepoint[439] = new TracePoint(1446,65700,8);		
		fullsong_tracepoint[440] = new TracePoint(1484,65800,8);		
		fullsong_tracepoint[441] = new TracePoint(1521,65900,8);		
		fullsong_tracepoint[442] = new TracePoint(1579,66000,8);		
		fullsong_tracepoint[443] = new TracePoint(1623,66100,8);		
		fullsong_tracepoint[444] = new TracePoint(1668,66200,8);		
		fullsong_tracepoint[445] = new TracePoint(1712,66300,8);		
		fullsong_tracepoint[446] = new TracePoint(1757,66400,8);		
		fullsong_tracepoint[447] = new TracePoint(1801,66500,8);		
		fullsong_tracepoint[448] = new TracePoint(1846,66600,8);		
		fullsong_tracepoint[449] = new TracePoint(1890,66700,8);		
		fullsong_tracepoint[450] = new TracePoint(1935,66800,8);		
		fullsong_tracepoint[451] = new TracePoint(1979,66900,8);		
		fullsong_tracepoint[452] = new TracePoint(2024,67000,8);		
		fullsong_tracepoint[453] = new TracePoint(2146,67750,8);		
		fullsong_tracepoint[454] = new TracePoint(2199,67875,8);		
		fullsong_tracepoint[455] = new TracePoint(2271,68000,8);		
		fullsong_tracepoint[456] = new TracePoint(2321,68125,8);		
		fullsong_tracepoint[457] = new TracePoint(2372,68250,8);		
		fullsong_tracepoint[458] = new TracePoint(2422,68375,8);		
		fullsong_tracepoint[459] = new TracePoint(2473,68500,8);		
		fullsong_tracepoint[460] = new TracePoint(2524,68625,8);		
		fullsong_tracepoint[461] = new TracePoint(2588,68750,8);		
		fullsong_tracepoint[462] = new TracePoint(2639,68875,8);		
		fullsong_tracepoint[463] = new TracePoint(2689,69000,8);		
		fullsong_tracepoint[464] = new TracePoint(2740,69125,8);		
		fullsong_tracepoint[465] = new TracePoint(2790,69250,8);		
		fullsong_tracepoint[466] = new TracePoint(2841,69375,8);		
		fullsong_tracepoint[467] = new TracePoint(2892,69500,8);		

		// Page 9 starts at 70375 ms. Lick 24's target, 72000, is point 481 at x 871.
		fullsong_tracepoint[468] = new TracePoint(203,70375,9);		
		fullsong_tracepoint[469] = new TracePoint(252,70500,9);		
		fullsong_tracepoint[470] = new TracePoint(301,70625,9);		
		fullsong_tracepoint[471] = new TracePoint(351,70750,9);		
		fullsong_tracepoint[472] = new TracePoint(400,70875,9);		
		fullsong_tracepoint[473] = new TracePoint(449,71000,9);		
		fullsong_tracepoint[474] = new TracePoint(498,71125,9);		
		fullsong_tracepoint[475] = new TracePoint(548,71250,9);		
		fullsong_tracepoint[476] = new TracePoint(597,71375,9);		
		fullsong_tracepoint[477] = new TracePoint(646,71500,9);		
		fullsong_tracepoint[478] = new TracePoint(696,71625,9);		
		fullsong_tracepoint[479] = new TracePoint(754,71750,9);		
		fullsong_tracepoint[480] = new TracePoint(804,71875,9);		
		fullsong_tracepoint[481] = new TracePoint(871,72000,9);		
		fullsong_tracepoint[482] = new TracePoint(919,72125,9);		
		fullsong_tracepoint[483] = new TracePoint(966,72250,9);		
		fullsong_tracepoint[484] = new TracePoint(1014,72375,9);		
		fullsong_tracepoint[485] = new TracePoint(1061,72500,9);		
		fullsong_tracepoint[486] = new TracePoint(1137,72750,9);		
		fullsong_tracepoint[487] = new TracePoint(1184,72875,9);		
		fullsong_tracepoint[488] = new TracePoint(1231,73000,9);		
		fullsong_tracepoint[489] = new TracePoint(1279,73125,9);		
		fullsong_tracepoint[490] = new TracePoint(1326,73250,9);		
		fullsong_tracepoint[491] = new TracePoint(1373,73375,9);		
		fullsong_tracepoint[492] = new TracePoint(1421,73500,9);		
		fullsong_tracepoint[493] = new TracePoint(1468,73625,9);		
		fullsong_tracepoint[494] = new TracePoint(1515,73750,9);		
		fullsong_tracepoint[495] = new TracePoint(1563,73875,9);		
		fullsong_tracepoint[496] = new TracePoint(1628,74000,9);		
		fullsong_tracepoint[497] = new TracePoint(1668,74125,9);		
		fullsong_tracepoint[498] = new TracePoint(1707,74250,9);		
		fullsong_tracepoint[499] = new TracePoint(1747,74375,9);		
		fullsong_tracepoint[500] = new TracePoint(1786,74500,9);		
		fullsong_tracepoint[501] = new TracePoint(1826,74625,9);		
		fullsong_tracepoint[502] = new TracePoint(1869,74750,9);		
		fullsong_tracepoint[503] = new TracePoint(1909,74875,9);		
		fullsong_tracepoint[504] = new TracePoint(1948,75000,9);		
		fullsong_tracepoint[505] = new TracePoint(1987,75125,9);		
		fullsong_tracepoint[506] = new TracePoint(2097,75375,9);		
		fullsong_tracepoint[507] = new TracePoint(2137,75500,9);		
		fullsong_tracepoint[508] = new TracePoint(2239,75875,9);		
		fullsong_tracepoint[509] = new TracePoint(2297,76000,9);		
		fullsong_tracepoint[510] = new TracePoint(2341,76125,9);		
		fullsong_tracepoint[511] = new TracePoint(2385,76250,9);		
		fullsong_tracepoint[512] = new TracePoint(2430,76375,9);		
		fullsong_tracepoint[513] = new TracePoint(2474,76500,9);		
		fullsong_tracepoint[514] = new TracePoint(2518,76625,9);		
		fullsong_tracepoint[515] = new TracePoint(2562,76750,9);		
		fullsong_tracepoint[516] = new TracePoint(2606,76875,9);		
		fullsong_tracepoint[517] = new TracePoint(2650,77000,9);		
		fullsong_tracepoint[518] = new TracePoint(2694,77125,9);		
		fullsong_tracepoint[519] = new TracePoint(2738,77250,9);		
		fullsong_tracepoint[520] = new TracePoint(2782,77375,9);		
		fullsong_tracepoint[521] = new TracePoint(2826,77500,9);		
		fullsong_tracepoint[522] = new TracePoint(2870,77625,9);		
		fullsong_tracepoint[523] = new TracePoint(2914,77750,9);		
		fullsong_tracepoint[524] = new TracePoint(2959,77875,9);		

		// Page 10 starts at 78000 ms. Lick 27's target, 79000, is point 530 at x 404.
		fullsong_tracepoint[525] = new TracePoint(107,78000,10);		
		fullsong_tracepoint[526] = new TracePoint(149,78125,10);		
		fullsong_tracepoint[527] = new TracePoint(192,78250,10);		
		fullsong_tracepoint[528] = new TracePoint(235,78375,10);		
		fullsong_tracepoint[529] = new TracePoint(361,78875,10);		
		fullsong_tracepoint[530] = new TracePoint(404,79000,10);		
		fullsong_tracepoint[531] = new TracePoint(449,79125,10);		
		fullsong_tracepoint[532] = new TracePoint(491,79250,10);		
		fullsong_tracepoint[533] = new TracePoint(534,79375,10);		
		fullsong_tracepoint[534] = new TracePoint(577,79500,10);		
		fullsong_tracepoint[535] = new TracePoint(620,79625,10);		
		fullsong_tracepoint[536] = new TracePoint(663,79750,10);		
		fullsong_tracepoint[537] = new TracePoint(705,79875,10);		
		fullsong_tracepoint[538] = new TracePoint(766,80000,10);		
		fullsong_tracepoint[539] = new TracePoint(810,80125,10);		
		fullsong_tracepoint[540] = new TracePoint(854,80250,10);		
		fullsong_tracepoint[541] = new TracePoint(898,80375,10);		
		fullsong_tracepoint[542] = new TracePoint(942,80500,10);		
		fullsong_tracepoint[543] = new TracePoint(986,80625,10);		
		fullsong_tracepoint[544] = new TracePoint(1029,80750,10);		
		fullsong_tracepoint[545] = new TracePoint(1073,80875,10);		
		fullsong_tracepoint[546] = new TracePoint(1117,81000,10);		
		fullsong_tracepoint[547] = new TracePoint(1161,81125,10);		
		fullsong_tracepoint[548] = new TracePoint(1207,81250,10);		
		fullsong_tracepoint[549] = new TracePoint(1363,81875,10);		
		fullsong_tracepoint[550] = new TracePoint(1433,82000,10);
		fullsong_tracepoint[551] = new TracePoint(1481,82125,10);		
		fullsong_tracepoint[552] = new TracePoint(1529,82250,10);		
		fullsong_tracepoint[553] = new TracePoint(1577,82375,10);		
		fullsong_tracepoint[554] = new TracePoint(1625,82500,10);		
		fullsong_tracepoint[555] = new TracePoint(1673,82625,10);		
		fullsong_tracepoint[556] = new TracePoint(1721,82750,10);		
		fullsong_tracepoint[557] = new TracePoint(1769,82875,10);		
		fullsong_tracepoint[558] = new TracePoint(1817,83000,10);		
		fullsong_tracepoint[559] = new TracePoint(1865,83125,10);		
		fullsong_tracepoint[560] = new TracePoint(1913,83250,10);		
		fullsong_tracepoint[561] = new TracePoint(1960,83375,10);		
		fullsong_tracepoint[562] = new TracePoint(2008,83500,10);		
		fullsong_tracepoint[563] = new TracePoint(2056,83625,10);		
		fullsong_tracepoint[564] = new TracePoint(2104,83750,10);		
		fullsong_tracepoint[565] = new TracePoint(2152,83875,10);		
		fullsong_tracepoint[566] = new TracePoint(2218,84000,10);
		fullsong_tracepoint[567] = new TracePoint(2267,84125,10);		
		fullsong_tracepoint[568] = new TracePoint(2317,84250,10);		
		fullsong_tracepoint[569] = new TracePoint(2366,84375,10);		
		fullsong_tracepoint[570] = new TracePoint(2415,84500,10);		
		fullsong_tracepoint[571] = new TracePoint(2464,84625,10);		
		fullsong_tracepoint[572] = new TracePoint(2513,84750,10);		
		fullsong_tracepoint[573] = new TracePoint(2562,84875,10);		
		fullsong_tracepoint[574] = new TracePoint(2611,85000,10);		
		fullsong_tracepoint[575] = new TracePoint(2660,85125,10);		
		fullsong_tracepoint[576] = new TracePoint(2709,85250,10);		
		fullsong_tracepoint[577] = new TracePoint(2758,85375,10);		
		fullsong_tracepoint[578] = new TracePoint(2807,85500,10);		
		fullsong_tracepoint[579] = new TracePoint(2856,85625,10);		
		fullsong_tracepoint[580] = new TracePoint(2905,85750,10);		
		fullsong_tracepoint[581] = new TracePoint(2954,85875,10);		

		// Page 11 starts at 86000 ms. Lick 29's target, 85750 + 2000 = 87750, is point 596 at x
		// 783.
		fullsong_tracepoint[582] = new TracePoint(107,86000,11);		
		fullsong_tracepoint[583] = new TracePoint(154,86125,11);		
		fullsong_tracepoint[584] = new TracePoint(201,86250,11);		
		fullsong_tracepoint[585] = new TracePoint(248,86375,11);		
		fullsong_tracepoint[586] = new TracePoint(304,86500,11);		
		fullsong_tracepoint[587] = new TracePoint(351,86625,11);		
		fullsong_tracepoint[588] = new TracePoint(398,86750,11);		
		fullsong_tracepoint[589] = new TracePoint(445,86875,11);		
		fullsong_tracepoint[590] = new TracePoint(492,87000,11);		
		fullsong_tracepoint[591] = new TracePoint(548,87125,11);		
		fullsong_tracepoint[592] = new TracePoint(595,87250,11);		
		fullsong_tracepoint[593] = new TracePoint(642,87375,11);		
		fullsong_tracepoint[594] = new TracePoint(689,87500,11);		
		fullsong_tracepoint[595] = new TracePoint(736,87625,11);		
		fullsong_tracepoint[596] = new TracePoint(783,87750,11);		
		fullsong_tracepoint[597] = new TracePoint(830,87875,11);		
		fullsong_tracepoint[598] = new TracePoint(895,88000,11);		
		fullsong_tracepoint[599] = new TracePoint(940,88125,11);		
		fullsong_tracepoint[600] = new TracePoint(984,88250,11);		
		fullsong_tracepoint[601] = new TracePoint(1029,88375,11);		
		fullsong_tracepoint[602] = new TracePoint(1073,88500,11);		
		fullsong_tracepoint[603] = new TracePoint(1118,88625,11);		
		fullsong_tracepoint[604] = new TracePoint(1207,88875,11);		
		fullsong_tracepoint[605] = new TracePoint(1251,89000,11);		
		fullsong_tracepoint[606] = new TracePoint(1296,89125,11);		
		fullsong_tracepoint[607] = new TracePoint(1340,89250,11);		
		fullsong_tracepoint[608] = new TracePoint(1397,89375,11);		
		fullsong_tracepoint[609] = new TracePoint(1441,89500,11);		
		fullsong_tracepoint[610] = new TracePoint(1486,89625,11);		
		fullsong_tracepoint[611] = new TracePoint(1530,89750,11);		
		fullsong_tracepoint[612] = new TracePoint(1575,89875,11);		
		fullsong_tracepoint[613] = new TracePoint(1638,90000,11);		
		fullsong_tracepoint[614] = new TracePoint(1738,90750,11);		
		fullsong_tracepoint[615] = new TracePoint(1903,91500,11);		
		fullsong_tracepoint[616] = new TracePoint(1946,91625,11);		
		fullsong_tracepoint[617] = new TracePoint(1986,91750,11);		
		fullsong_tracepoint[618] = new TracePoint(2025,91875,11);		
		fullsong_tracepoint[619] = new TracePoint(2083,92000,11);		
		fullsong_tracepoint[620] = new TracePoint(2124,92125,11);		
		fullsong_tracepoint[621] = new TracePoint(2164,92250,11);		
		fullsong_tracepoint[622] = new TracePoint(2206,92375,11);		
		fullsong_tracepoint[623] = new TracePoint(2246,92500,11);		
		fullsong_tracepoint[624] = new TracePoint(2287,92625,11);		
		fullsong_tracepoint[625] = new TracePoint(2327,92750,11);		
		fullsong_tracepoint[626] = new TracePoint(2367,92875,11);		
		fullsong_tracepoint[627] = new TracePoint(2408,93000,11);		
		fullsong_tracepoint[628] = new TracePoint(2448,93125,11);		
		fullsong_tracepoint[629] = new TracePoint(2489,93250,11);		
		fullsong_tracepoint[630] = new TracePoint(2529,93375,11);		
		fullsong_tracepoint[631] = new TracePoint(2569,93500,11);		
		fullsong_tracepoint[632] = new TracePoint(2610,93625,11);		
		fullsong_tracepoint[633] = new TracePoint(2651,93750,11);		
		fullsong_tracepoint[634] = new TracePoint(2692,93875,11);		
		fullsong_tracepoint[635] = new TracePoint(2751,94000,11);		
		// Sentinel that closes the last segment at 350000 ms; a scan that reads past it reaches
		// null slots.
		fullsong_tracepoint[636] = new TracePoint(20000,350000,11);		
		
		
		
		// Each lick row starts at (65, 0), the lead-in before the first note. p counts up as
		// points are added and is set back to 0 for the next row.
		l = 1; 
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=1
		tracepoints[l][p++] = new TracePoint(214,2250);				
		tracepoints[l][p++] = new TracePoint(266,2375);				
		tracepoints[l][p++] = new TracePoint(369,2625);				
		tracepoints[l][p++] = new TracePoint(472,2875);				
		tracepoints[l][p++] = new TracePoint(524,3000);				
		tracepoints[l][p++] = new TracePoint(606,3250);				
		tracepoints[l][p++] = new TracePoint(689,3500);				
		tracepoints[l][p++] = new TracePoint(790,3875);				
		tracepoints[l][p++] = new TracePoint(862,4000);				
		tracepoints[l][p++] = new TracePoint(948,4125);				
		tracepoints[l][p++] = new TracePoint(1115,4500);				
		// Every lick row ends with the sentinel (20000, 350000). After lick 1's last note the
		// marker moves right at (20000 - 1115) / (350000 - 4500), about 0.055 px per ms, until the
		// runnable's width check ends the run.
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 2 has a lead-in up to 2500 ms, and its last timed point is at 8000 ms.
		l = 2;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=2
		tracepoints[l][p++] = new TracePoint(210,2500);				
		tracepoints[l][p++] = new TracePoint(272,2750);				
		tracepoints[l][p++] = new TracePoint(373,3125);				
		tracepoints[l][p++] = new TracePoint(451,3375);				
		tracepoints[l][p++] = new TracePoint(528,3625);				
		tracepoints[l][p++] = new TracePoint(567,3750);				
		tracepoints[l][p++] = new TracePoint(606,3875);				
		tracepoints[l][p++] = new TracePoint(706,4125);				
		tracepoints[l][p++] = new TracePoint(747,4250);				
		tracepoints[l][p++] = new TracePoint(789,4375);				
		tracepoints[l][p++] = new TracePoint(873,4625);				
		tracepoints[l][p++] = new TracePoint(915,4750);				
		tracepoints[l][p++] = new TracePoint(957,4875);				
		tracepoints[l][p++] = new TracePoint(1041,5125);				
		tracepoints[l][p++] = new TracePoint(1084,5250);				
		tracepoints[l][p++] = new TracePoint(1126,5375);				
		tracepoints[l][p++] = new TracePoint(1210,5625);				
		tracepoints[l][p++] = new TracePoint(1252,5750);				
		tracepoints[l][p++] = new TracePoint(1294,5875);			
		tracepoints[l][p++] = new TracePoint(1354,6000);			
		tracepoints[l][p++] = new TracePoint(1446,6375);				
		tracepoints[l][p++] = new TracePoint(1493,6500);				
		tracepoints[l][p++] = new TracePoint(1569,6750);				
		tracepoints[l][p++] = new TracePoint(1644,7000);				
		tracepoints[l][p++] = new TracePoint(1737,7375);				
		tracepoints[l][p++] = new TracePoint(1784,7500);				
		tracepoints[l][p++] = new TracePoint(1912,8000);				
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 3's points are spaced 125 ms apart from 2125 to 4250 ms.
		l = 3;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=3
		tracepoints[l][p++] = new TracePoint(184,2125);				
		tracepoints[l][p++] = new TracePoint(241,2250);				
		tracepoints[l][p++] = new TracePoint(297,2375);				
		tracepoints[l][p++] = new TracePoint(353,2500);				
		tracepoints[l][p++] = new TracePoint(410,2625);				
		tracepoints[l][p++] = new TracePoint(466,2750);				
		tracepoints[l][p++] = new TracePoint(522,2875);				
		tracepoints[l][p++] = new TracePoint(578,3000);				
		tracepoints[l][p++] = new TracePoint(635,3125);				
		tracepoints[l][p++] = new TracePoint(691,3250);				
		tracepoints[l][p++] = new TracePoint(747,3375);				
		tracepoints[l][p++] = new TracePoint(804,3500);				
		tracepoints[l][p++] = new TracePoint(860,3625);				
		tracepoints[l][p++] = new TracePoint(916,3750);				
		tracepoints[l][p++] = new TracePoint(973,3875);				
		tracepoints[l][p++] = new TracePoint(1049,4000);				
		tracepoints[l][p++] = new TracePoint(1129,4125);				
		tracepoints[l][p++] = new TracePoint(1210,4250);				
		tracepoints[l][p++] = new TracePoint(20000,350000);
		
		// Lick 4's lead-in runs from (65, 0) to (332, 1250), a slope of 0.2136, so at 1000 ms the
		// marker is at 65 + 213 = 278.
		l = 4;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=4
		tracepoints[l][p++] = new TracePoint(332,1250);				
		tracepoints[l][p++] = new TracePoint(377,1375);				
		tracepoints[l][p++] = new TracePoint(422,1500);				
		tracepoints[l][p++] = new TracePoint(467,1625);				
		tracepoints[l][p++] = new TracePoint(512,1750);				
		tracepoints[l][p++] = new TracePoint(558,1875);				
		tracepoints[l][p++] = new TracePoint(621,2000);				
		tracepoints[l][p++] = new TracePoint(667,2125);				
		tracepoints[l][p++] = new TracePoint(714,2250);				
		tracepoints[l][p++] = new TracePoint(760,2375);				
		tracepoints[l][p++] = new TracePoint(807,2500);				
		tracepoints[l][p++] = new TracePoint(853,2625);				
		tracepoints[l][p++] = new TracePoint(899,2750);				
		tracepoints[l][p++] = new TracePoint(946,2875);				
		tracepoints[l][p++] = new TracePoint(992,3000);				
		tracepoints[l][p++] = new TracePoint(1039,3125);				
		tracepoints[l][p++] = new TracePoint(1085,3250);				
		tracepoints[l][p++] = new TracePoint(1132,3375);				
		tracepoints[l][p++] = new TracePoint(1178,3500);				
		tracepoints[l][p++] = new TracePoint(1252,3750);				
		tracepoints[l][p++] = new TracePoint(1299,3875);				
		tracepoints[l][p++] = new TracePoint(1375,4000);			
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		
		// Lick 5's first note is at 1125 ms and its last timed point at 4375 ms.
		l = 5;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=5
		tracepoints[l][p++] = new TracePoint(299,1125);				
		tracepoints[l][p++] = new TracePoint(343,1250);				
		tracepoints[l][p++] = new TracePoint(386,1375);				
		tracepoints[l][p++] = new TracePoint(430,1500);				
		tracepoints[l][p++] = new TracePoint(474,1625);				
		tracepoints[l][p++] = new TracePoint(518,1750);				
		tracepoints[l][p++] = new TracePoint(561,1875);				
		tracepoints[l][p++] = new TracePoint(662,2000);				
		tracepoints[l][p++] = new TracePoint(702,2125);				
		tracepoints[l][p++] = new TracePoint(743,2250);				
		tracepoints[l][p++] = new TracePoint(817,2375);				
		tracepoints[l][p++] = new TracePoint(858,2500);				
		tracepoints[l][p++] = new TracePoint(898,2625);				
		tracepoints[l][p++] = new TracePoint(1001,2750);				
		tracepoints[l][p++] = new TracePoint(1041,2875);				
		tracepoints[l][p++] = new TracePoint(1083,3000);				
		tracepoints[l][p++] = new TracePoint(1123,3125);				
		tracepoints[l][p++] = new TracePoint(1164,3250);				
		tracepoints[l][p++] = new TracePoint(1229,3500);				
		tracepoints[l][p++] = new TracePoint(1308,3875);			
		tracepoints[l][p++] = new TracePoint(1378,4000);			
		tracepoints[l][p++] = new TracePoint(1462,4375);			
		
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 6's lead-in is long: the first point is at 2750 ms, so for those first 2750 ms the
		// marker moves from 65 to 256.
		l = 6;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=6
		tracepoints[l][p++] = new TracePoint(256,2750);				
		tracepoints[l][p++] = new TracePoint(354,3062);				
		tracepoints[l][p++] = new TracePoint(419,3187);				
		tracepoints[l][p++] = new TracePoint(485,3312);				
		tracepoints[l][p++] = new TracePoint(550,3437);				
		tracepoints[l][p++] = new TracePoint(615,3562);				
		tracepoints[l][p++] = new TracePoint(681,3687);				
		tracepoints[l][p++] = new TracePoint(746,3812);				
		tracepoints[l][p++] = new TracePoint(811,3937);				
		tracepoints[l][p++] = new TracePoint(870,4062);				
		tracepoints[l][p++] = new TracePoint(935,4187);				
		tracepoints[l][p++] = new TracePoint(1013,4312);				
		tracepoints[l][p++] = new TracePoint(1117,4562);				
		tracepoints[l][p++] = new TracePoint(1243,4937);				
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		
		// Lick 7's first note is at 3000 ms, which matches the start + 2000 offset used elsewhere
		// only by coincidence of values; the row itself is used only in lick mode.
		l = 7;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=7
		tracepoints[l][p++] = new TracePoint(261,3000);				
		tracepoints[l][p++] = new TracePoint(325,3125);				
		tracepoints[l][p++] = new TracePoint(374,3250);				
		tracepoints[l][p++] = new TracePoint(422,3375);				
		tracepoints[l][p++] = new TracePoint(470,3500);				
		tracepoints[l][p++] = new TracePoint(518,3625);				
		tracepoints[l][p++] = new TracePoint(566,3750);				
		tracepoints[l][p++] = new TracePoint(614,3875);				
		tracepoints[l][p++] = new TracePoint(680,4000);				
		tracepoints[l][p++] = new TracePoint(724,4125);				
		tracepoints[l][p++] = new TracePoint(770,4250);				
		tracepoints[l][p++] = new TracePoint(814,4375);				
		tracepoints[l][p++] = new TracePoint(858,4500);				
		tracepoints[l][p++] = new TracePoint(904,4625);				
		tracepoints[l][p++] = new TracePoint(948,4750);				
		tracepoints[l][p++] = new TracePoint(993,4875);				
		tracepoints[l][p++] = new TracePoint(1040,5000);				
		tracepoints[l][p++] = new TracePoint(1084,5125);				
		tracepoints[l][p++] = new TracePoint(1128,5250);				
		tracepoints[l][p++] = new TracePoint(1172,5375);				
		tracepoints[l][p++] = new TracePoint(1216,5500);				
		tracepoints[l][p++] = new TracePoint(1260,5625);				
		tracepoints[l][p++] = new TracePoint(1304,5750);				
		tracepoints[l][p++] = new TracePoint(1349,5875);			
		tracepoints[l][p++] = new TracePoint(1411,6000);			
		
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 8's first point (348, 1875) follows a lead-in slope of 283 / 1875, about 0.151 px
		// per ms.
		l = 8;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=8
		tracepoints[l][p++] = new TracePoint(348,1875);				
		tracepoints[l][p++] = new TracePoint(411,2000);				
		tracepoints[l][p++] = new TracePoint(455,2125);				
		tracepoints[l][p++] = new TracePoint(499,2250);				
		tracepoints[l][p++] = new TracePoint(544,2375);				
		tracepoints[l][p++] = new TracePoint(588,2500);				
		tracepoints[l][p++] = new TracePoint(633,2625);				
		tracepoints[l][p++] = new TracePoint(677,2750);				
		tracepoints[l][p++] = new TracePoint(722,2875);				
		tracepoints[l][p++] = new TracePoint(766,3000);				
		tracepoints[l][p++] = new TracePoint(810,3125);				
		tracepoints[l][p++] = new TracePoint(855,3250);				
		tracepoints[l][p++] = new TracePoint(899,3375);				
		tracepoints[l][p++] = new TracePoint(944,3500);				
		tracepoints[l][p++] = new TracePoint(988,3625);				
		tracepoints[l][p++] = new TracePoint(1033,3750);				
		tracepoints[l][p++] = new TracePoint(1077,3875);				
		tracepoints[l][p++] = new TracePoint(1141,4000);				
		tracepoints[l][p++] = new TracePoint(1179,4125);				
		tracepoints[l][p++] = new TracePoint(1221,4250);				
		tracepoints[l][p++] = new TracePoint(1259,4375);
		tracepoints[l][p++] = new TracePoint(1296,4500);			
		
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 9 uses a 100 ms spacing from 3000 ms on.
		l = 9;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=9
		tracepoints[l][p++] = new TracePoint(247,2750);				
		tracepoints[l][p++] = new TracePoint(299,2875);				
		tracepoints[l][p++] = new TracePoint(351,3000);				
		tracepoints[l][p++] = new TracePoint(394,3100);				
		tracepoints[l][p++] = new TracePoint(438,3200);				
		tracepoints[l][p++] = new TracePoint(481,3300);				
		tracepoints[l][p++] = new TracePoint(525,3400);				
		tracepoints[l][p++] = new TracePoint(568,3500);				
		tracepoints[l][p++] = new TracePoint(612,3600);				
		tracepoints[l][p++] = new TracePoint(655,3700);				
		tracepoints[l][p++] = new TracePoint(699,3800);				
		tracepoints[l][p++] = new TracePoint(742,3900);				
		tracepoints[l][p++] = new TracePoint(805,4000);				
		tracepoints[l][p++] = new TracePoint(849,4100);				
		tracepoints[l][p++] = new TracePoint(892,4200);				
		tracepoints[l][p++] = new TracePoint(936,4300);				
		tracepoints[l][p++] = new TracePoint(979,4400);				
		tracepoints[l][p++] = new TracePoint(1022,4500);				
		tracepoints[l][p++] = new TracePoint(1066,4600);				
		tracepoints[l][p++] = new TracePoint(1109,4700);				
		tracepoints[l][p++] = new TracePoint(1153,4800);				
		tracepoints[l][p++] = new TracePoint(1196,4900);				
		tracepoints[l][p++] = new TracePoint(1240,5000);			
		tracepoints[l][p++] = new TracePoint(1333,5375);			
		
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 10's first note, at 2000 ms, is close to the left edge at x 138, so the lead-in
		// moves only 73 px.
		l = 10;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=10
		tracepoints[l][p++] = new TracePoint(138,2000);				
		tracepoints[l][p++] = new TracePoint(170,2125);				
		tracepoints[l][p++] = new TracePoint(203,2250);				
		tracepoints[l][p++] = new TracePoint(235,2375);				
		tracepoints[l][p++] = new TracePoint(277,2500);				
		tracepoints[l][p++] = new TracePoint(309,2625);				
		tracepoints[l][p++] = new TracePoint(342,2750);				
		tracepoints[l][p++] = new TracePoint(374,2875);				
		tracepoints[l][p++] = new TracePoint(407,3000);				
		tracepoints[l][p++] = new TracePoint(439,3125);				
		tracepoints[l][p++] = new TracePoint(472,3250);				
		tracepoints[l][p++] = new TracePoint(504,3375);				
		tracepoints[l][p++] = new TracePoint(536,3500);				
		tracepoints[l][p++] = new TracePoint(569,3625);				
		tracepoints[l][p++] = new TracePoint(601,3750);				
		tracepoints[l][p++] = new TracePoint(634,3875);				
		tracepoints[l][p++] = new TracePoint(686,4000);				
		tracepoints[l][p++] = new TracePoint(721,4125);				
		tracepoints[l][p++] = new TracePoint(757,4250);				
		tracepoints[l][p++] = new TracePoint(792,4375);				
		tracepoints[l][p++] = new TracePoint(828,4500);				
		tracepoints[l][p++] = new TracePoint(863,4625);				
		tracepoints[l][p++] = new TracePoint(898,4750);				
		tracepoints[l][p++] = new TracePoint(934,4875);		
		tracepoints[l][p++] = new TracePoint(969,5000);			
		tracepoints[l][p++] = new TracePoint(1005,5125);			
		tracepoints[l][p++] = new TracePoint(1040,5250);			
		tracepoints[l][p++] = new TracePoint(1076,5375);			
		tracepoints[l][p++] = new TracePoint(1111,5500);		
		tracepoints[l][p++] = new TracePoint(1147,5625);			
		tracepoints[l][p++] = new TracePoint(1182,5750);			
		tracepoints[l][p++] = new TracePoint(1218,5875);			
		tracepoints[l][p++] = new TracePoint(1271,6000);			
		tracepoints[l][p++] = new TracePoint(1309,6125);			
		tracepoints[l][p++] = new TracePoint(1347,6250);			
		tracepoints[l][p++] = new TracePoint(1389,6375);			
		tracepoints[l][p++] = new TracePoint(1427,6500);			
		tracepoints[l][p++] = new TracePoint(1465,6625);			
		tracepoints[l][p++] = new TracePoint(1503,6750);			
		tracepoints[l][p++] = new TracePoint(1547,6875);			
		tracepoints[l][p++] = new TracePoint(1585,7000);			
		tracepoints[l][p++] = new TracePoint(1623,7125);			
		tracepoints[l][p++] = new TracePoint(1661,7250);			
		tracepoints[l][p++] = new TracePoint(1699,7375);			
		tracepoints[l][p++] = new TracePoint(1737,7500);			
		tracepoints[l][p++] = new TracePoint(1776,7625);			
		tracepoints[l][p++] = new TracePoint(1814,7750);			
		tracepoints[l][p++] = new TracePoint(1852,7875);			
		tracepoints[l][p++] = new TracePoint(1917,8000);		
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 11 includes a 62 ms step, from 2125 to 2187, alongside the usual 125 ms steps.
		l = 11;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=11
		tracepoints[l][p++] = new TracePoint(266,1125);				
		tracepoints[l][p++] = new TracePoint(302,1250);				
		tracepoints[l][p++] = new TracePoint(339,1375);				
		tracepoints[l][p++] = new TracePoint(375,1500);				
		tracepoints[l][p++] = new TracePoint(420,1625);				
		tracepoints[l][p++] = new TracePoint(456,1750);				
		tracepoints[l][p++] = new TracePoint(493,1875);				
		tracepoints[l][p++] = new TracePoint(548,2000);				
		tracepoints[l][p++] = new TracePoint(593,2125);				
		tracepoints[l][p++] = new TracePoint(625,2187);				
		tracepoints[l][p++] = new TracePoint(656,2250);				
		tracepoints[l][p++] = new TracePoint(702,2375);				
		tracepoints[l][p++] = new TracePoint(747,2500);		
		tracepoints[l][p++] = new TracePoint(792,2625);	
		tracepoints[l][p++] = new TracePoint(838,2750);	
		tracepoints[l][p++] = new TracePoint(883,2875);	
		tracepoints[l][p++] = new TracePoint(929,3000);		
		tracepoints[l][p++] = new TracePoint(975,3125);	
		tracepoints[l][p++] = new TracePoint(1020,3250);	
		tracepoints[l][p++] = new TracePoint(1065,3375);	
		tracepoints[l][p++] = new TracePoint(1111,3500);	
		tracepoints[l][p++] = new TracePoint(1156,3625);	
		tracepoints[l][p++] = new TracePoint(1202,3750);	
		tracepoints[l][p++] = new TracePoint(1247,3875);			
		tracepoints[l][p++] = new TracePoint(1311,4000);	
		tracepoints[l][p++] = new TracePoint(1352,4125);	
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 12 ends at 4375 ms before its sentinel.
		l = 12;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=12
		tracepoints[l][p++] = new TracePoint(186,2250);				
		tracepoints[l][p++] = new TracePoint(228,2375);				
		tracepoints[l][p++] = new TracePoint(270,2500);				
		tracepoints[l][p++] = new TracePoint(312,2625);				
		tracepoints[l][p++] = new TracePoint(354,2750);				
		tracepoints[l][p++] = new TracePoint(396,2875);				
		tracepoints[l][p++] = new TracePoint(438,3000);				
		tracepoints[l][p++] = new TracePoint(480,3125);				
		tracepoints[l][p++] = new TracePoint(522,3250);				
		tracepoints[l][p++] = new TracePoint(564,3375);				
		tracepoints[l][p++] = new TracePoint(606,3500);			
		tracepoints[l][p++] = new TracePoint(648,3625);			
		tracepoints[l][p++] = new TracePoint(690,3750);			
		tracepoints[l][p++] = new TracePoint(732,3875);			
		tracepoints[l][p++] = new TracePoint(792,4000);			
		tracepoints[l][p++] = new TracePoint(890,4375);			
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 13 mixes 83 and 84 ms steps with 125 ms steps, and its last timed point is at 6000
		// ms.
		l = 13;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=13
		tracepoints[l][p++] = new TracePoint(216,3000);				
		tracepoints[l][p++] = new TracePoint(254,3125);			
		tracepoints[l][p++] = new TracePoint(293,3250);			
		tracepoints[l][p++] = new TracePoint(339,3375);			
		tracepoints[l][p++] = new TracePoint(377,3500);			
		tracepoints[l][p++] = new TracePoint(406,3583);			
		tracepoints[l][p++] = new TracePoint(434,3666);			
		tracepoints[l][p++] = new TracePoint(462,3750);			
		tracepoints[l][p++] = new TracePoint(491,3833);			
		tracepoints[l][p++] = new TracePoint(519,3916);			
		tracepoints[l][p++] = new TracePoint(573,4000);			
		tracepoints[l][p++] = new TracePoint(606,4083);			
		tracepoints[l][p++] = new TracePoint(638,4166);			
		tracepoints[l][p++] = new TracePoint(671,4250);			
		tracepoints[l][p++] = new TracePoint(713,4333);			
		tracepoints[l][p++] = new TracePoint(745,4416);			
		tracepoints[l][p++] = new TracePoint(778,4500);			
		tracepoints[l][p++] = new TracePoint(814,4583);			
		tracepoints[l][p++] = new TracePoint(847,4666);			
		tracepoints[l][p++] = new TracePoint(879,4750);			
		tracepoints[l][p++] = new TracePoint(912,4833);			
		tracepoints[l][p++] = new TracePoint(944,4916);			
		tracepoints[l][p++] = new TracePoint(990,5000);			
		tracepoints[l][p++] = new TracePoint(1034,5125);			
		tracepoints[l][p++] = new TracePoint(1078,5250);			
		tracepoints[l][p++] = new TracePoint(1122,5375);			
		tracepoints[l][p++] = new TracePoint(1167,5500);					
		tracepoints[l][p++] = new TracePoint(1211,5625);					
		tracepoints[l][p++] = new TracePoint(1255,5750);					
		tracepoints[l][p++] = new TracePoint(1299,5875);			
		tracepoints[l][p++] = new TracePoint(1370,6000);			
		
		
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 14's first point is at 2750 ms.
		l = 14;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=14
		tracepoints[l][p++] = new TracePoint(227,2750);				
		tracepoints[l][p++] = new TracePoint(269,2875);				
		tracepoints[l][p++] = new TracePoint(352,3125);				
		tracepoints[l][p++] = new TracePoint(436,3375);				
		tracepoints[l][p++] = new TracePoint(478,3500);				
		tracepoints[l][p++] = new TracePoint(524,3625);				
		tracepoints[l][p++] = new TracePoint(608,3875);				
		tracepoints[l][p++] = new TracePoint(712,4125);				
		tracepoints[l][p++] = new TracePoint(754,4250);				
		tracepoints[l][p++] = new TracePoint(818,4375);				
		tracepoints[l][p++] = new TracePoint(903,4625);				
		tracepoints[l][p++] = new TracePoint(946,4750);				
		tracepoints[l][p++] = new TracePoint(992,4875);				
		tracepoints[l][p++] = new TracePoint(1077,5125);				
		tracepoints[l][p++] = new TracePoint(1119,5250);				
		tracepoints[l][p++] = new TracePoint(1165,5375);				
		tracepoints[l][p++] = new TracePoint(1233,5625);				
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 15 uses 83 and 84 ms steps from 2000 to 4000 ms.
		l = 15;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=15
		tracepoints[l][p++] = new TracePoint(286,1875);				
		tracepoints[l][p++] = new TracePoint(349,2000);				
		tracepoints[l][p++] = new TracePoint(391,2083);				
		tracepoints[l][p++] = new TracePoint(427,2166);				
		tracepoints[l][p++] = new TracePoint(464,2250);				
		tracepoints[l][p++] = new TracePoint(501,2333);				
		tracepoints[l][p++] = new TracePoint(557,2416);				
		tracepoints[l][p++] = new TracePoint(598,2500);				
		tracepoints[l][p++] = new TracePoint(635,2583);				
		tracepoints[l][p++] = new TracePoint(672,2666);				
		tracepoints[l][p++] = new TracePoint(713,2750);				
		tracepoints[l][p++] = new TracePoint(752,2833);				
		tracepoints[l][p++] = new TracePoint(793,2916);				
		tracepoints[l][p++] = new TracePoint(832,3000);				
		tracepoints[l][p++] = new TracePoint(874,3083);				
		tracepoints[l][p++] = new TracePoint(910,3166);		
		tracepoints[l][p++] = new TracePoint(947,3250);				
		tracepoints[l][p++] = new TracePoint(984,3333);				
		tracepoints[l][p++] = new TracePoint(1022,3416);				
		tracepoints[l][p++] = new TracePoint(1064,3500);				
		tracepoints[l][p++] = new TracePoint(1103,3583);				
		tracepoints[l][p++] = new TracePoint(1144,3666);	
		tracepoints[l][p++] = new TracePoint(1181,3750);			
		tracepoints[l][p++] = new TracePoint(1217,3833);			
		tracepoints[l][p++] = new TracePoint(1254,3916);			
		tracepoints[l][p++] = new TracePoint(1309,4000);			
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 16 uses the same 83 and 84 ms spacing as lick 15, from 1916 to 4000 ms.
		l = 16;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=16
		tracepoints[l][p++] = new TracePoint(308,1916);				
		tracepoints[l][p++] = new TracePoint(366,2000);				
		tracepoints[l][p++] = new TracePoint(407,2083);				
		tracepoints[l][p++] = new TracePoint(445,2166);				
		tracepoints[l][p++] = new TracePoint(484,2250);				
		tracepoints[l][p++] = new TracePoint(521,2333);				
		tracepoints[l][p++] = new TracePoint(558,2416);				
		tracepoints[l][p++] = new TracePoint(600,2500);				
		tracepoints[l][p++] = new TracePoint(637,2583);				
		tracepoints[l][p++] = new TracePoint(676,2666);				
		tracepoints[l][p++] = new TracePoint(713,2750);				
		tracepoints[l][p++] = new TracePoint(751,2833);				
		tracepoints[l][p++] = new TracePoint(792,2916);				
		tracepoints[l][p++] = new TracePoint(830,3000);				
		tracepoints[l][p++] = new TracePoint(867,3083);				
		tracepoints[l][p++] = new TracePoint(905,3166);		
		tracepoints[l][p++] = new TracePoint(942,3250);				
		tracepoints[l][p++] = new TracePoint(979,3333);				
		tracepoints[l][p++] = new TracePoint(1017,3416);				
		tracepoints[l][p++] = new TracePoint(1059,3500);				
		tracepoints[l][p++] = new TracePoint(1096,3583);	
		tracepoints[l][p++] = new TracePoint(1138,3666);			
		tracepoints[l][p++] = new TracePoint(1175,3750);			
		tracepoints[l][p++] = new TracePoint(1213,3833);			
		tracepoints[l][p++] = new TracePoint(1250,3916);			
		tracepoints[l][p++] = new TracePoint(1307,4000);			
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 17's last timed point is at 4500 ms, x 1528.
		l = 17;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=17
		tracepoints[l][p++] = new TracePoint(383,1750);				
		tracepoints[l][p++] = new TracePoint(459,1916);				
		tracepoints[l][p++] = new TracePoint(525,2000);				
		tracepoints[l][p++] = new TracePoint(562,2083);				
		tracepoints[l][p++] = new TracePoint(598,2166);				
		tracepoints[l][p++] = new TracePoint(634,2250);				
		tracepoints[l][p++] = new TracePoint(671,2333);				
		tracepoints[l][p++] = new TracePoint(707,2416);				
		tracepoints[l][p++] = new TracePoint(749,2500);				
		tracepoints[l][p++] = new TracePoint(791,2583);				
		tracepoints[l][p++] = new TracePoint(827,2666);				
		tracepoints[l][p++] = new TracePoint(863,2750);				
		tracepoints[l][p++] = new TracePoint(900,2833);				
		tracepoints[l][p++] = new TracePoint(936,2916);				
		tracepoints[l][p++] = new TracePoint(972,3000);				
		tracepoints[l][p++] = new TracePoint(1009,3083);				
		tracepoints[l][p++] = new TracePoint(1067,3250);				
		tracepoints[l][p++] = new TracePoint(1138,3500);	
		tracepoints[l][p++] = new TracePoint(1187,3625);			
		tracepoints[l][p++] = new TracePoint(1285,3875);			
		tracepoints[l][p++] = new TracePoint(1413,4125);			
		tracepoints[l][p++] = new TracePoint(1528,4500);			
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 18 is one of the shortest rows: twelve timed points from 2333 to 3250 ms.
		l = 18;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=18
		tracepoints[l][p++] = new TracePoint(296,2333);				
		tracepoints[l][p++] = new TracePoint(353,2416);				
		tracepoints[l][p++] = new TracePoint(411,2500);				
		tracepoints[l][p++] = new TracePoint(468,2583);				
		tracepoints[l][p++] = new TracePoint(525,2666);				
		tracepoints[l][p++] = new TracePoint(583,2750);				
		tracepoints[l][p++] = new TracePoint(640,2833);				
		tracepoints[l][p++] = new TracePoint(697,2916);				
		tracepoints[l][p++] = new TracePoint(755,3000);				
		tracepoints[l][p++] = new TracePoint(812,3083);				
		tracepoints[l][p++] = new TracePoint(869,3166);				
		tracepoints[l][p++] = new TracePoint(927,3250);				
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 19 has uneven steps, such as 2250 to 2437 and 2437 to 2687 ms.
		l = 19;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=19
		tracepoints[l][p++] = new TracePoint(289,1500);				
		tracepoints[l][p++] = new TracePoint(335,1583);				
		tracepoints[l][p++] = new TracePoint(382,1666);				
		tracepoints[l][p++] = new TracePoint(428,1750);				
		tracepoints[l][p++] = new TracePoint(474,1833);				
		tracepoints[l][p++] = new TracePoint(521,1916);				
		tracepoints[l][p++] = new TracePoint(586,2000);				
		tracepoints[l][p++] = new TracePoint(630,2125);				
		tracepoints[l][p++] = new TracePoint(674,2250);				
		tracepoints[l][p++] = new TracePoint(749,2437);				
		tracepoints[l][p++] = new TracePoint(837,2687);				
		tracepoints[l][p++] = new TracePoint(880,2812);				
		tracepoints[l][p++] = new TracePoint(941,3062);				
		tracepoints[l][p++] = new TracePoint(968,3125);				
		tracepoints[l][p++] = new TracePoint(996,3187);		
		tracepoints[l][p++] = new TracePoint(1023,3250);		
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 20 uses 100 ms steps from 2000 to 4000 ms.
		l = 20;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=20
		tracepoints[l][p++] = new TracePoint(348,1875);				
		tracepoints[l][p++] = new TracePoint(411,2000);				
		tracepoints[l][p++] = new TracePoint(444,2100);				
		tracepoints[l][p++] = new TracePoint(477,2200);				
		tracepoints[l][p++] = new TracePoint(511,2300);				
		tracepoints[l][p++] = new TracePoint(544,2400);				
		tracepoints[l][p++] = new TracePoint(577,2500);				
		tracepoints[l][p++] = new TracePoint(610,2600);				
		tracepoints[l][p++] = new TracePoint(644,2700);				
		tracepoints[l][p++] = new TracePoint(677,2800);				
		tracepoints[l][p++] = new TracePoint(710,2900);				
		tracepoints[l][p++] = new TracePoint(743,3000);				
		tracepoints[l][p++] = new TracePoint(782,3100);				
		tracepoints[l][p++] = new TracePoint(815,3200);				
		tracepoints[l][p++] = new TracePoint(848,3300);				
		tracepoints[l][p++] = new TracePoint(882,3400);		
		tracepoints[l][p++] = new TracePoint(915,3500);		
		tracepoints[l][p++] = new TracePoint(948,3600);				
		tracepoints[l][p++] = new TracePoint(981,3700);				
		tracepoints[l][p++] = new TracePoint(1014,3800);				
		tracepoints[l][p++] = new TracePoint(1048,3900);
		tracepoints[l][p++] = new TracePoint(1100,4000);			
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 21 ends with a 750 ms gap, from 3000 to 3750 ms.
		l = 21;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=21
		tracepoints[l][p++] = new TracePoint(425,1875);				
		tracepoints[l][p++] = new TracePoint(503,2000);				
		tracepoints[l][p++] = new TracePoint(548,2100);				
		tracepoints[l][p++] = new TracePoint(593,2200);				
		tracepoints[l][p++] = new TracePoint(638,2300);				
		tracepoints[l][p++] = new TracePoint(683,2400);				
		tracepoints[l][p++] = new TracePoint(728,2500);				
		tracepoints[l][p++] = new TracePoint(773,2600);				
		tracepoints[l][p++] = new TracePoint(819,2700);				
		tracepoints[l][p++] = new TracePoint(864,2800);				
		tracepoints[l][p++] = new TracePoint(909,2900);				
		tracepoints[l][p++] = new TracePoint(954,3000);		
		tracepoints[l][p++] = new TracePoint(1077,3750);				
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 22 ends with a 500 ms gap, from 3500 to 4000 ms.
		l = 22;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=22
		tracepoints[l][p++] = new TracePoint(351,1875);				
		tracepoints[l][p++] = new TracePoint(413,2000);				
		tracepoints[l][p++] = new TracePoint(458,2125);				
		tracepoints[l][p++] = new TracePoint(502,2250);				
		tracepoints[l][p++] = new TracePoint(548,2375);				
		tracepoints[l][p++] = new TracePoint(593,2500);		
		tracepoints[l][p++] = new TracePoint(638,2625);				
		tracepoints[l][p++] = new TracePoint(702,2750);				
		tracepoints[l][p++] = new TracePoint(747,2875);				
		tracepoints[l][p++] = new TracePoint(791,3000);				
		tracepoints[l][p++] = new TracePoint(836,3125);				
		tracepoints[l][p++] = new TracePoint(881,3250);				
		tracepoints[l][p++] = new TracePoint(925,3375);	
		tracepoints[l][p++] = new TracePoint(970,3500);	
		tracepoints[l][p++] = new TracePoint(1086,4000);	
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 23 runs from 2375 to 4000 ms in 125 ms steps.
		l = 23;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=23
		tracepoints[l][p++] = new TracePoint(218,2375);				
		tracepoints[l][p++] = new TracePoint(268,2500);				
		tracepoints[l][p++] = new TracePoint(319,2625);				
		tracepoints[l][p++] = new TracePoint(369,2750);				
		tracepoints[l][p++] = new TracePoint(420,2875);				
		tracepoints[l][p++] = new TracePoint(471,3000);				
		tracepoints[l][p++] = new TracePoint(521,3125);				
		tracepoints[l][p++] = new TracePoint(572,3250);				
		tracepoints[l][p++] = new TracePoint(622,3375);				
		tracepoints[l][p++] = new TracePoint(673,3500);				
		tracepoints[l][p++] = new TracePoint(723,3625);				
		tracepoints[l][p++] = new TracePoint(782,3750);				
		tracepoints[l][p++] = new TracePoint(833,3875);				
		tracepoints[l][p++] = new TracePoint(902,4000);	
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 24 starts at (127, 2000), close to the left margin.
		l = 24;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=24
		tracepoints[l][p++] = new TracePoint(127,2000);				
		tracepoints[l][p++] = new TracePoint(174,2125);				
		tracepoints[l][p++] = new TracePoint(222,2250);				
		tracepoints[l][p++] = new TracePoint(270,2375);				
		tracepoints[l][p++] = new TracePoint(318,2500);				
		tracepoints[l][p++] = new TracePoint(394,2750);				
		tracepoints[l][p++] = new TracePoint(442,2875);				
		tracepoints[l][p++] = new TracePoint(490,3000);				
		tracepoints[l][p++] = new TracePoint(538,3125);				
		tracepoints[l][p++] = new TracePoint(586,3250);				
		tracepoints[l][p++] = new TracePoint(634,3375);				
		tracepoints[l][p++] = new TracePoint(682,3500);				
		tracepoints[l][p++] = new TracePoint(729,3625);				
		tracepoints[l][p++] = new TracePoint(777,3750);				
		tracepoints[l][p++] = new TracePoint(825,3875);				
		tracepoints[l][p++] = new TracePoint(891,4000);
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 25 also starts at (127, 2000) and ends at 4062 ms.
		l = 25;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=25
		tracepoints[l][p++] = new TracePoint(127,2000);				
		tracepoints[l][p++] = new TracePoint(172,2125);				
		tracepoints[l][p++] = new TracePoint(217,2250);				
		tracepoints[l][p++] = new TracePoint(262,2375);				
		tracepoints[l][p++] = new TracePoint(307,2500);				
		tracepoints[l][p++] = new TracePoint(352,2625);				
		tracepoints[l][p++] = new TracePoint(397,2750);				
		tracepoints[l][p++] = new TracePoint(442,2875);				
		tracepoints[l][p++] = new TracePoint(487,3000);				
		tracepoints[l][p++] = new TracePoint(532,3125);				
		tracepoints[l][p++] = new TracePoint(605,3312);				
		tracepoints[l][p++] = new TracePoint(677,3562);				
		tracepoints[l][p++] = new TracePoint(790,4062);					
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 26 runs from 1875 to 4375 ms.
		l = 26;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=26
		tracepoints[l][p++] = new TracePoint(384,1875);				
		tracepoints[l][p++] = new TracePoint(452,2000);				
		tracepoints[l][p++] = new TracePoint(497,2125);				
		tracepoints[l][p++] = new TracePoint(541,2250);				
		tracepoints[l][p++] = new TracePoint(586,2375);				
		tracepoints[l][p++] = new TracePoint(630,2500);				
		tracepoints[l][p++] = new TracePoint(674,2625);				
		tracepoints[l][p++] = new TracePoint(719,2750);
		tracepoints[l][p++] = new TracePoint(763,2875);					
		tracepoints[l][p++] = new TracePoint(808,3000);					
		tracepoints[l][p++] = new TracePoint(852,3125);				
		tracepoints[l][p++] = new TracePoint(897,3250);				
		tracepoints[l][p++] = new TracePoint(941,3375);				
		tracepoints[l][p++] = new TracePoint(985,3500);		
		tracepoints[l][p++] = new TracePoint(1030,3625);				
		tracepoints[l][p++] = new TracePoint(1074,3750);				
		tracepoints[l][p++] = new TracePoint(1119,3875);				
		tracepoints[l][p++] = new TracePoint(1182,4000);				
		tracepoints[l][p++] = new TracePoint(1235,4125);				
		tracepoints[l][p++] = new TracePoint(1289,4250);				
		tracepoints[l][p++] = new TracePoint(1342,4375);				
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 27 ends with a 500 ms gap, from 5500 to 6000 ms.
		l = 27;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=27
		tracepoints[l][p++] = new TracePoint(251,3000);				
		tracepoints[l][p++] = new TracePoint(296,3125);		
		tracepoints[l][p++] = new TracePoint(340,3250);		
		tracepoints[l][p++] = new TracePoint(385,3375);		
		tracepoints[l][p++] = new TracePoint(429,3500);		
		tracepoints[l][p++] = new TracePoint(473,3625);		
		tracepoints[l][p++] = new TracePoint(518,3750);		
		tracepoints[l][p++] = new TracePoint(562,3875);		
		tracepoints[l][p++] = new TracePoint(625,4000);				
		tracepoints[l][p++] = new TracePoint(668,4125);				
		tracepoints[l][p++] = new TracePoint(711,4250);				
		tracepoints[l][p++] = new TracePoint(754,4375);				
		tracepoints[l][p++] = new TracePoint(797,4500);				
		tracepoints[l][p++] = new TracePoint(840,4625);				
		tracepoints[l][p++] = new TracePoint(883,4750);
		tracepoints[l][p++] = new TracePoint(926,4875);
		tracepoints[l][p++] = new TracePoint(969,5000);
		tracepoints[l][p++] = new TracePoint(1012,5125);
		tracepoints[l][p++] = new TracePoint(1058,5250);
		tracepoints[l][p++] = new TracePoint(1126,5500);				
		tracepoints[l][p++] = new TracePoint(1239,6000);	
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 28 is the longest row, 47 entries including the start and the sentinel, which stays
		// within the scan's cap of 97.
		l = 28;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=28
		tracepoints[l][p++] = new TracePoint(336,1875);				
		tracepoints[l][p++] = new TracePoint(404,2000);				
		tracepoints[l][p++] = new TracePoint(448,2125);
		tracepoints[l][p++] = new TracePoint(492,2250);
		tracepoints[l][p++] = new TracePoint(536,2375);
		tracepoints[l][p++] = new TracePoint(580,2500);
		tracepoints[l][p++] = new TracePoint(625,2625);
		tracepoints[l][p++] = new TracePoint(669,2750);
		tracepoints[l][p++] = new TracePoint(713,2875);				
		tracepoints[l][p++] = new TracePoint(757,3000);				
		tracepoints[l][p++] = new TracePoint(801,3125);
		tracepoints[l][p++] = new TracePoint(845,3250);
		tracepoints[l][p++] = new TracePoint(889,3375);
		tracepoints[l][p++] = new TracePoint(933,3500);
		tracepoints[l][p++] = new TracePoint(977,3625);
		tracepoints[l][p++] = new TracePoint(1021,3750);
		tracepoints[l][p++] = new TracePoint(1065,3875);
		tracepoints[l][p++] = new TracePoint(1128,4000);
		tracepoints[l][p++] = new TracePoint(1173,4125);				
		tracepoints[l][p++] = new TracePoint(1218,4250);				
		tracepoints[l][p++] = new TracePoint(1263,4375);				
		tracepoints[l][p++] = new TracePoint(1308,4500);				
		tracepoints[l][p++] = new TracePoint(1353,4625);				
		tracepoints[l][p++] = new TracePoint(1398,4750);				
		tracepoints[l][p++] = new TracePoint(1443,4875);				
		tracepoints[l][p++] = new TracePoint(1488,5000);			
		tracepoints[l][p++] = new TracePoint(1533,5125);			
		tracepoints[l][p++] = new TracePoint(1578,5250);			
		tracepoints[l][p++] = new TracePoint(1623,5375);			
		tracepoints[l][p++] = new TracePoint(1668,5500);			
		tracepoints[l][p++] = new TracePoint(1713,5625);			
		tracepoints[l][p++] = new TracePoint(1758,5750);			
		tracepoints[l][p++] = new TracePoint(1803,5875);			
		tracepoints[l][p++] = new TracePoint(1866,6000);			
		tracepoints[l][p++] = new TracePoint(1908,6125);			
		tracepoints[l][p++] = new TracePoint(1950,6250);			
		tracepoints[l][p++] = new TracePoint(1992,6375);			
		tracepoints[l][p++] = new TracePoint(2048,6500);			
		tracepoints[l][p++] = new TracePoint(2090,6625);			
		tracepoints[l][p++] = new TracePoint(2132,6750);		
		tracepoints[l][p++] = new TracePoint(2174,6875);		
		tracepoints[l][p++] = new TracePoint(2216,7000);			
		tracepoints[l][p++] = new TracePoint(2273,7125);		
		tracepoints[l][p++] = new TracePoint(2315,7250);		
		tracepoints[l][p++] = new TracePoint(2382,7500);		
		tracepoints[l][p++] = new TracePoint(20000,350000);				

		// Lick 29 ends with a 750 ms gap, from 4000 to 4750 ms.
		l = 29;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=29
		tracepoints[l][p++] = new TracePoint(275,1500);				
		tracepoints[l][p++] = new TracePoint(322,1625);				
		tracepoints[l][p++] = new TracePoint(369,1750);				
		tracepoints[l][p++] = new TracePoint(416,1875);				
		tracepoints[l][p++] = new TracePoint(482,2000);				
		tracepoints[l][p++] = new TracePoint(524,2125);				
		tracepoints[l][p++] = new TracePoint(567,2250);				
		tracepoints[l][p++] = new TracePoint(610,2375);				
		tracepoints[l][p++] = new TracePoint(652,2500);				
		tracepoints[l][p++] = new TracePoint(695,2625);				
		tracepoints[l][p++] = new TracePoint(781,2875);			
		tracepoints[l][p++] = new TracePoint(823,3000);			
		tracepoints[l][p++] = new TracePoint(866,3125);			
		tracepoints[l][p++] = new TracePoint(909,3250);			
		tracepoints[l][p++] = new TracePoint(965,3375);			
		tracepoints[l][p++] = new TracePoint(1008,3500);			
		tracepoints[l][p++] = new TracePoint(1051,3625);			
		tracepoints[l][p++] = new TracePoint(1093,3750);			
		tracepoints[l][p++] = new TracePoint(1136,3875);			
		tracepoints[l][p++] = new TracePoint(1197,4000);			
		tracepoints[l][p++] = new TracePoint(1298,4750);				
		tracepoints[l][p++] = new TracePoint(20000,350000);				
		
		// Lick 30 runs from 1500 to 4000 ms.
		l = 30;
		p = 0;
		tracepoints[l][p++] = new TracePoint(65,0);				
		// l=30
		tracepoints[l][p++] = new TracePoint(293,1500);				
		tracepoints[l][p++] = new TracePoint(346,1625);		
		tracepoints[l][p++] = new TracePoint(399,1750);				
		tracepoints[l][p++] = new TracePoint(452,1875);				
		tracepoints[l][p++] = new TracePoint(524,2000);				
		tracepoints[l][p++] = new TracePoint(567,2125);				
		tracepoints[l][p++] = new TracePoint(609,2250);				
		tracepoints[l][p++] = new TracePoint(651,2375);				
		tracepoints[l][p++] = new TracePoint(694,2500);				
		tracepoints[l][p++] = new TracePoint(736,2625);				
		tracepoints[l][p++] = new TracePoint(778,2750);				
		tracepoints[l][p++] = new TracePoint(821,2875);				
		tracepoints[l][p++] = new TracePoint(863,3000);				
		tracepoints[l][p++] = new TracePoint(905,3125);				
		tracepoints[l][p++] = new TracePoint(948,3250);				
		tracepoints[l][p++] = new TracePoint(990,3375);	
		tracepoints[l][p++] = new TracePoint(1032,3500);				
		tracepoints[l][p++] = new TracePoint(1075,3625);				
		tracepoints[l][p++] = new TracePoint(1117,3750);				
		tracepoints[l][p++] = new TracePoint(1159,3875);				
		tracepoints[l][p++] = new TracePoint(1220,4000);			
		tracepoints[l][p++] = new TracePoint(20000,350000);				
    }

    private long calcFirstTime() {
        // In song mode with a chosen lick, FirstTime is set earlier so that the runnable's first
        // pos lands on that lick's start; otherwise FirstTime is now. Example: lick 5 (17000 ms)
        // at normal speed sets it 17000 / 1.05 = 16190 ms back, and the runnable's 16190 * 1.05
        // gives 17000 again. With the metronome at 60 bpm the divisor is 0.5, so FirstTime moves
        // 34000 ms back.
        long ft;
        if (currentlick == 0 && lastlick >= 1 && lastlick <= MaxLick) {
            starttime = lick_start_time[lastlick];
            if (starttime < 0)
                starttime = 0;
            if (MetronomeOn)
                starttime /= (seekbar.getProgress() / 120f);
            else
                starttime /= speedmultipliers[lastlick][speed];


            ft = SystemClock.elapsedRealtime() - starttime;
        } else
            ft = SystemClock.elapsedRealtime();
        return ft;
    }

    private void StartTracing(boolean startthread, boolean override_firsttime) {
        // Resets the alignment state so the runnable's first ticks try the player alignment again,
        // sets the marker to 50 and repeats resetZoomState's steps inline. startthread posts the
        // loop now; override_firsttime recomputes FirstTime, which onSeekComplete skips because it
        // has already set FirstTime.
        Log.d("rockfusion", "Started Tracing");

        if (override_firsttime) FirstTime = calcFirstTime();
        lastaudiopos = 0;
        lastpos = 0;
        audiofix = false;
        lastrepetition = -1;
        // Reset the trace position and the zoom state
        try {
            mZoomView.setTracePos(50);
            if (startthread) mHandler.post(mTracePosRunnable);
            mZoomControl.getZoomState().setPanX(.5f);
            mZoomControl.getZoomState().setPanY(.5f);
            mZoomControl.getZoomState().setZoom(1f);
            mZoomControl.zoom(mZoomView.getAspectQuotient().get(), 0, 0);
            mZoomControl.getZoomState().setPanY(0.5f);
            mZoomControl.getZoomState().notifyObservers();
        } catch (Exception e) {
        }
    }

    public void showRibbon(View view) {
        // Only flashes the view in the accent colour for 100 ms.
        view.setBackgroundColor(ContextCompat.getColor(this.getBaseContext(), R.color.colorAccent));
        final View lastview = view;


        lastview.postDelayed(new Runnable() {
            public void run() {
                lastview.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 100);
    }

    public void showMenu(View view) {
        // Toggles the drawer on the start side.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            drawerLayout.openDrawer(GravityCompat.START);
    }

    public void RibbonMenuItemClick(int id) {

        switch (id) {
            // The "full" item toggles the mode. From song mode it returns to lastlick, or to 1 if
            // none was chosen. From a lick it remembers the lick, switches to song mode, lets
            // ChangeTab load the song and then jumps to that lick's page and start with
            // changeRoutineLick, which has to come after ChangeTab or page 1 would replace it.
            case R.id.ribbon_full:
                if (currentlick == 0) {
                    if (lastlick > 0)
                        SetCurrentLick(this, lastlick);
                    else
                        SetCurrentLick(this, 1);
                    ChangeTab();
                } else {
                    lastlick = currentlick;
                    lastrepetition = -1;
                    SetCurrentLick(this, 0);
                    ChangeTab();
                    changeRoutineLick(lastlick);
                }
                break;
            // In song mode each lick item jumps to that lick within the song; in lick mode it
            // opens the lick's own tab, both through changeRoutineLick.
            case R.id.ribbon_lick1:
                changeRoutineLick(1);
                break;
            case R.id.ribbon_lick2:
                changeRoutineLick(2);
                break;
            case R.id.ribbon_lick3:
                changeRoutineLick(3);
                break;
            case R.id.ribbon_lick4:
                changeRoutineLick(4);
                break;
            case R.id.ribbon_lick5:
                changeRoutineLick(5);
                break;
            case R.id.ribbon_lick6:
                changeRoutineLick(6);
                break;
            case R.id.ribbon_lick7:
                changeRoutineLick(7);
                break;
            case R.id.ribbon_lick8:
                changeRoutineLick(8);
                break;
            case R.id.ribbon_lick9:
                changeRoutineLick(9);
                break;
            case R.id.ribbon_lick10:
                changeRoutineLick(10);
                break;
            case R.id.ribbon_lick11:
                changeRoutineLick(11);
                break;
            case R.id.ribbon_lick12:
                changeRoutineLick(12);
                break;
            case R.id.ribbon_lick13:
                changeRoutineLick(13);
                break;
            case R.id.ribbon_lick14:
                changeRoutineLick(14);
                break;
            case R.id.ribbon_lick15:
                changeRoutineLick(15);
                break;
            case R.id.ribbon_lick16:
                changeRoutineLick(16);
                break;
            case R.id.ribbon_lick17:
                changeRoutineLick(17);
                break;
            case R.id.ribbon_lick18:
                changeRoutineLick(18);
                break;
            case R.id.ribbon_lick19:
                changeRoutineLick(19);
                break;
            case R.id.ribbon_lick20:
                changeRoutineLick(20);
                break;
            case R.id.ribbon_lick21:
                changeRoutineLick(21);
                break;
            case R.id.ribbon_lick22:
                changeRoutineLick(22);
                break;
            case R.id.ribbon_lick23:
                changeRoutineLick(23);
                break;
            case R.id.ribbon_lick24:
                changeRoutineLick(24);
                break;
            case R.id.ribbon_lick25:
                changeRoutineLick(25);
                break;
            case R.id.ribbon_lick26:
                changeRoutineLick(26);
                break;
            case R.id.ribbon_lick27:
                changeRoutineLick(27);
                break;
            case R.id.ribbon_lick28:
                changeRoutineLick(28);
                break;
            case R.id.ribbon_lick29:
                changeRoutineLick(29);
                break;
            case R.id.ribbon_lick30:
                changeRoutineLick(30);
                break;

            // Link items open URLs held in string resources.
            case R.id.ribbon_youtube:
                ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webyoutube));
                break;
            case R.id.ribbon_gplus:
                ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webgoogleplus));
                break;
            case R.id.ribbon_facebook:
                ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webfacebook));
                break;
            case R.id.ribbon_melvevik:
                ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webamparosoft));
                break;
            case R.id.ribbon_twitter:
                ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webtwitter));
                break;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            // Same path as the options menu's switch item, using the lick label as the view.
            case R.id.showvideomenu:
                openVideoView(textLick);
                break;

            case R.id.ribbon_otherproducts:
                ExternalLinks.OpenMarket(this);
                break;
        }
    }

    public void SwitchMetronome(View view) {
        // Flips the flag and lets PlayMetronome start or stop the click; if anything throws, the
        // flag and the icon go back to off.
        MetronomeOn = !MetronomeOn;
        try {
            PlayMetronome(view);
        } catch (Exception e) {
            MetronomeOn = false;
            metronomebutton.setBackgroundResource(R.drawable.metronome_icon);
        }
    }

    public void PlayMetronome(View view) {
        // Stops the player, the trace loop and any old track, then builds a new click at the
        // seekbar tempo only when MetronomeOn is set. Calling it with the flag off therefore just
        // stops everything.
        playingkind = 0;
        try {
            if (mp != null) mp.release();
            if (mZoomView.getShowPosition() > 0) {
                mZoomView.setShowPosition(0);
                resetZoomState();
            }
            mZoomControl.startFling(0, 0);
            mHandler.removeCallbacks(mTracePosRunnable);
        } catch (Exception e) {
        }

        try {
            track.stop();
            track.release();
        } catch (Exception e) {
        }

        // Turning off restores the icon and lets the screen sleep; the track was already stopped above.
        if (!MetronomeOn) {
            metronomebutton.setBackgroundResource(R.drawable.metronome_icon);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            metronomebutton.setBackgroundResource(R.drawable.metronome_icon2);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            final int sampleRate = 11025;
            // The seekbar tempo is at least 30 here, because its listener and DecBPM never leave a
            // lower value.
            final int bpm = seekbar.getProgress();
            // One beat worth of 8-bit mono samples
            int length = (int) (Math.floor(60f * sampleRate) / (float) bpm);

            // MODE_STATIC track: the whole beat is written once and the track loops it. Its length
            // is one beat of 8-bit mono samples at 11025 Hz; at 126 bpm that is 661500 / 126 =
            // 5250 bytes, at 63 bpm 10500.
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, length, AudioTrack.MODE_STATIC);
            // Fills the whole buffer with 127, next to the 8-bit unsigned midpoint, so the bytes
            // after the click sound are near silence.
            for (int i = 0; i < samples.length; i++)
                samples[i] = (byte) 127;
            try {
                // The click sound is read over the start of the buffer, and bytes it does not
                // cover keep 127. After a read error the buffer stays near silent.
                InputStream iS = getResources().getAssets().open("metronome1.raw");
                iS.read(samples);
                iS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            track.setStereoVolume(1.0f, 1.0f);
            track.write(samples, 0, length);
            // Loops over the whole beat with no count limit (-1) until the track is stopped.
            track.setLoopPoints(0, length - 1, -1);
            track.play();
            // FirstTime is recomputed, and in song mode it uses the seekbar tempo.
            StartTracing(true, true);
        }

    }

    private void StopMetronome() {
        try {
            // The screen flag, the icon and MetronomeOn are reset before the track is touched, so
            // a null or released track, which throws, still leaves the metronome state off.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            metronomebutton.setBackgroundResource(R.drawable.metronome_icon);
            MetronomeOn = false;
            track.stop();
            track.release();
        } catch (Exception e) {
        }

    }


    public void IncBPM(View view) {
        // Raises the tempo by one up to the seekbar's maximum, updates the label and rebuilds the
        // click if it is on.
        int value = seekbar.getProgress();
        value++;
        if (value > seekbar.getMax()) value = seekbar.getMax();
        seekbar.setProgress(value);
        BPMtext.setText(Integer.toString(value) + " bpm");
        PlayMetronome(null);

    }

    public void DecBPM(View view) {

        // Lowers the tempo by one down to the same 30 bpm floor the seekbar listener enforces.
        int value = seekbar.getProgress();
        value--;
        if (value < 30) value = 30;
        seekbar.setProgress(value);
        BPMtext.setText(Integer.toString(value) + " bpm");
        PlayMetronome(null);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_licknotes_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown items go to the superclass, whose result is returned.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_licksmenu:
                showMenu(null);
                break;
            case R.id.menu_switchviewmenu:
                openVideoView(textLick);
                break;
            case R.id.menu_moreapps:
                ExternalLinks.OpenMarket(this);
                break;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.menu_melvevik:
                ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webamparosoft));
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }


    /**
     * Wheel labels in the order of the speed index: 0 superslow, 1 slow, 2 normal. The last row
     * matches the "fast" file suffix.
     */
    private class SpeedsAdapter extends AbstractWheelTextAdapter {
        /**
         * getString runs when onCreate builds the adapter, after the activity has its resources.
         */
        private String[] speeds = {getString(R.string.superslow), getString(R.string.slow), getString(R.string.normal)};

        protected SpeedsAdapter(Context context) {
            super(context, R.layout.speeds_item);
            setItemTextResource(R.id.speed_name);
        }

        @Override
        public int getItemsCount() {
            return speeds.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return speeds[index];
        }
    }

}
