package com.melvevik.modernrockfusion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public class LickNotesActivity extends AppCompatActivity {
    private final Handler mHandler = new Handler();
    private Button metronomebutton;
    private CheckBox loopcheckbox;
    private TabZoomView mZoomView;
    private DynamicZoomControl mZoomControl;
    private TabListener mZoomListener;
    private boolean oneshotzoom = false;
    private static long pos, lastpos, audiopos, lastaudiopos;
    private static RelativeLayout licknotesroot;
    private MediaPlayer mp = null;
    private static AudioTrack track;
    private Bitmap mBitmap;
    private long FirstTime = 0L;
    private static TextView textLick;
    /**
     * currentlick 0 means song mode; licks are numbered 1 to MaxLick.
     */
    private static int highq = 0, currentlick = 1, MaxLick = 30, MaxLick_free = 7;
    private static boolean firstappstart = true;
    public static MyAsyncTask ftptask = null;
    private AbstractWheel speeds;
    private static int speed = 2;
    private static boolean checkwan = true;

    /**
     * Sized MaxLick + 2 so licks can be indexed from 1 to MaxLick and the search can still read
     * one entry past the last lick.
     */
    int[] lick_start_time = new int[MaxLick + 2];
    int[] lick_repetition = new int[MaxLick + 2];
    int[] lick_page = new int[MaxLick + 2];

    int lastlick = -1, lastrepetition = -1, lastpage = -1;
    long starttime = 0;

    private boolean audioSeekWorkAround = false;
    private final String melvevik_dir = "/Android/data/com.melvevik.modernrockfusion/files/";
    public boolean alwaysdownload = false;
    private Ads ads;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private TracePoint[] fullsong_tracepoint;
    private TracePoint[][] tracepoints;
    private SeekBar seekbar;
    private TextView BPMtext;

    private double[][] speedmultipliers;

    private int playingkind = 0;
    private boolean audiofix = false;
    private byte[] samples = new byte[30000];
    private boolean MetronomeOn = false;

    // Moves the trace marker along the tab while audio (or the metronome) is playing
    private final Runnable mTracePosRunnable = new Runnable() {
        @Override
        public void run() {
            int lick = currentlick;
            if (!MetronomeOn) {
                pos = SystemClock.elapsedRealtime() - FirstTime;
                if (isAudioPlaying()) {
                    audiopos = mp.getCurrentPosition();
                }
                // Detect whether the elapsed time needs syncing with the player position
                if (!audiofix && lastaudiopos == 0L && lastpos == 0L) {
                    if (pos < audiopos) {
                        audiofix = true;
                    }
                    if (pos > 200L && audiopos == 0L) {
                        audiofix = true;
                    }
                }
                // One-time resync with the player. Once the player position has started to
                // advance, pos is rebased onto it and FirstTime is shifted by the same offset, so
                // later ticks stay aligned without asking the player again. Example: lastpos 300,
                // lastaudiopos 250, pos 325 gives pos 275, and FirstTime grows by 50.
                if (!audiofix && lastaudiopos > 0L && audiopos - lastaudiopos > 0L) {
                    pos = pos - lastpos + lastaudiopos;
                    if (pos < 0L) {
                        pos = 0L;
                    }
                    FirstTime = FirstTime - (lastaudiopos - lastpos);
                    audiofix = true;
                }
                lastaudiopos = audiopos;
                lastpos = pos;
                // Scaled after lastpos is stored, so lastpos and the resync above stay in unscaled
                // wall-clock milliseconds. The second index is the speed wheel item (0 superslow,
                // 1 slow, 2 normal).
                pos = (long) (pos * speedmultipliers[lick][speed]);
            } else {
                if (loopcheckbox.isChecked()) {
                }
                // The metronome timeline starts 60 ms late and runs at progress/120 of real time.
                // Progress 126 gives 1.05x and 63 gives 0.525x. The first 60 ms are clamped to 0
                // below.
                pos = (long) ((SystemClock.elapsedRealtime() - FirstTime - 60L) * 1.0f * seekbar.getProgress() / 120.0f);
                if (pos < 0L) {
                    pos = 0L;
                }
            }

            int i = 1;
            int mTracePosX;
            if (currentlick == 0) {
                // Song mode: find which lick is being played
                while (pos <= lick_start_time[i] + 2000 || pos > lick_start_time[i + 1] + 2000) {
                    i++;
                    if (i > MaxLick) {
                        break;
                    }
                }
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
                    // Fretboard images are reloaded only when the detected lick changes, not on
                    // every tick. A lick is shown as three drawables: the plain name, then the "b"
                    // and "c" variants.
                    if (lick != lastlick) {
                        lastlick = lick;
                        textLick.setText(getResources().getString(R.string.songmode) + "\nLick " + lick);
                        LinearLayout noteslayout = (LinearLayout) findViewById(R.id.notesLayout);
                        ImageView fretView1 = (ImageView) noteslayout.findViewById(R.id.fretView1);
                        ImageView fretView2 = (ImageView) noteslayout.findViewById(R.id.fretView2);
                        ImageView fretView3 = (ImageView) noteslayout.findViewById(R.id.fretView3);
                        try {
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
                i = 0;
                try {
                    // Finds the segment with T[i] <= pos < T[i + 1], checking at most 698
                    // segments. Any exception, such as a missing point, drops back to segment 0.
                    while ((pos < fullsong_tracepoint[i].GetT() || pos >= fullsong_tracepoint[i + 1].GetT()) && ++i < 698) {
                    }
                } catch (Exception e) {
                    Log.d("rockfusion", "lick " + lick + ", i=" + i + ",pos=" + pos);
                    i = 0;
                }
                int nextpage = fullsong_tracepoint[i + 1].GetPage();
                // Only page numbers 1 to 11 load a new song bitmap. The marker, zoom and fling are
                // then reset so the new page shows from its left edge.
                if (lastpage != nextpage && nextpage > 0 && nextpage <= 11) {
                    Log.d("rockfusion", "lick: " + lick + ", page " + nextpage);
                    changeBitmap_song(nextpage);
                    mZoomView.setTracePos(0);
                    resetZoomState();
                    mZoomControl.startFling(0f, 0f);
                    mZoomView.setShowPosition(0);
                }
                // Show-position mode 1 is used on the first segment and mode 2 everywhere after
                // it.
                if (i == 0) {
                    mZoomView.setShowPosition(1);
                } else {
                    mZoomView.setShowPosition(2);
                }
                try {
                    // Linear interpolation between two trace points. With points (t 1000, x 100)
                    // and (t 2000, x 300), m is 0.2 px/ms, so pos 1500 gives x 200. A non-positive
                    // slope jumps straight to the next point's x.
                    double m = fullsong_tracepoint[i + 1].GetX() - fullsong_tracepoint[i].GetX();
                    m /= (double) (fullsong_tracepoint[i + 1].GetT() - fullsong_tracepoint[i].GetT());
                    if (m > 0.0) {
                        mTracePosX = (int) (fullsong_tracepoint[i].GetX() + (pos - fullsong_tracepoint[i].GetT()) * m);
                    } else {
                        mTracePosX = fullsong_tracepoint[i + 1].GetX();
                    }
                } catch (Exception e) {
                    mTracePosX = 0;
                    Log.d("rockfusion", "*i: " + i);
                }
            } else {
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
                mTracePosX = 0;
                try {
                    double m = tracepoints[lick][i + 1].GetX() - tracepoints[lick][i].GetX();
                    m /= (double) (tracepoints[lick][i + 1].GetT() - tracepoints[lick][i].GetT());
                    if (m > 0.0) {
                        mTracePosX = (int) (tracepoints[lick][i].GetX() + (pos - tracepoints[lick][i].GetT()) * m);
                    } else {
                        // Unlike song mode, a non-positive slope here holds the marker at the
                        // current point rather than the next one.
                        mTracePosX = tracepoints[lick][i].GetX();
                    }
                } catch (Exception e) {
                }
            }

            // In song mode the loop keeps running only while audio plays, and it wraps the marker
            // to 0 within 20 px of the right edge. In lick mode reaching that edge, or having no
            // bitmap, ends the loop and resets the view.
            if (currentlick == 0) {
                if (isAudioPlaying()) {
                    if (mBitmap != null) {
                        if (mTracePosX > mBitmap.getWidth() - 20) {
                            mZoomView.setTracePos(0);
                            resetZoomState();
                            mZoomControl.startFling(0f, 0f);
                            mZoomView.setShowPosition(0);
                        } else {
                            mZoomView.setTracePos(mTracePosX);
                        }
                    }
                    // 25 ms between ticks is about 40 marker updates per second.
                    mHandler.postDelayed(this, 25L);
                }
            } else if (mBitmap != null && mTracePosX < mBitmap.getWidth() - 20) {
                mHandler.postDelayed(this, 25L);
                mZoomView.setTracePos(mTracePosX);
            } else {
                mZoomView.setTracePos(0);
                resetZoomState();
                mZoomControl.startFling(0f, 0f);
                mZoomView.setShowPosition(0);
                mHandler.removeCallbacks(this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 9 the layout is forced to landscape.
        if (Build.VERSION.SDK_INT < 9) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.licknotes);

        mZoomControl = new DynamicZoomControl();
        mZoomListener = new TabListener(getApplicationContext());
        mZoomListener.setZoomControl(mZoomControl);

        loopcheckbox = (CheckBox) findViewById(R.id.loopcheckbox);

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

            // When scrolling settles, whatever was playing is restarted at the new speed.
            // playingkind 1 is a lick and 2 is the backing track. Exceptions, for example when no
            // player exists yet, are ignored.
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
                // Any speed change stops playback first. In the Lite version only item 2 is
                // accepted, and other choices just show the upgrade message.
                StopMusic(null);

                if (ExternalLinks.isLiteVersion()) {
                    if (newValue != 2)
                        ExternalLinks.showSnackBarMessage(wheel.getContext(), licknotesroot, R.string.free_getfullbutton, R.string.free_noslowaudios, 8000, Snackbar.LENGTH_LONG); //Warning if trying fullPro features in Lite version
                    else
                        speed = newValue;
                } else
                    speed = newValue;

                // The metronome tempo seekbar follows the speed: 41, 63 or 126.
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
                // The Lite version snaps the wheel back to normal after 2 s, so the message can be
                // seen first.
                if (ExternalLinks.isLiteVersion())
                    speeds.postDelayed(new Runnable() { //put back to normal after getting the message
                        @Override
                        public void run() {
                            speeds.setCurrentItem(2);
                        }
                    }, 2000);

                // A running metronome is started again so it picks up the new seekbar value.
                if (MetronomeOn)
                    PlayMetronome(null);//restart
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                drawerLayout.closeDrawers();
                RibbonMenuItemClick(menuItem.getItemId());
                return true;
            }
        });

        FillTracePoints();
        ChangeTab();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        alwaysdownload = prefs.getBoolean("alwaysdownload", false);

        licknotesroot = (RelativeLayout) findViewById(R.id.licknotesroot);
        audioSeekWorkAround = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("audioseekworkaround", false);

        ads = new Ads(this);
        if (ExternalLinks.isLiteVersion()) {
            ads.configGoogleAds(findViewById(android.R.id.content));
            ads.loadAmazonAds(findViewById(android.R.id.content));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        firstappstart = false;
    }

    @Override
    public void onResume() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        alwaysdownload = prefs.getBoolean("alwaysdownload", false);
        try {
            if (checkwan) {
                ExternalLinks elink = new ExternalLinks(this);
                if (elink.isWANConnected(this)) {
                    // A WAN connection overrides the saved "alwaysdownload" preference. This is
                    // only checked while checkwan is set, and any failure keeps the saved value.
                    alwaysdownload = false;
                }
            }
        } catch (Exception e) {
        }

        super.onResume();
        // The wheel is restored from the static speed, which SetSpeed may have changed from
        // another activity.
        speeds.setCurrentItem(speed);

        if (ExternalLinks.isLiteVersion())
            ads.resumeAds();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Zoom is reset on every focus change unless oneshotzoom is set.
        if (!oneshotzoom) {
            resetZoomState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ExternalLinks.isLiteVersion())
            ads.pauseAds();
        StopMusic(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap may be null here; the exception is deliberately swallowed.
        try {
            mBitmap.recycle();
        } catch (Exception e) {
        }

        try {
            samples = null;
        } catch (Exception e) {
        }

        if (ExternalLinks.isLiteVersion())
            ads.destroyAds();
    }

    private void resetZoomState() {
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().setZoom(1f);
        MaximizeHeightZoom();
    }

    private void MaximizeHeightZoom() {
        // Zooms by the view's aspect quotient, then recentres vertically and notifies observers so
        // the view redraws.
        mZoomControl.zoom(mZoomView.getAspectQuotient().get() * 1f, 0f, 0f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().notifyObservers();
    }

    public static void SetHighQ(int value) {
        highq = value;
    }

    public static void SetSpeed(int value) {
        speed = value;
    }

    public static void SetCurrentLick(Context context, int value) {
        if (!ExternalLinks.isLickAllowed(value, false, MaxLick_free))
        {
            ExternalLinks.showSnackBarMessage(context, licknotesroot, R.string.free_getfullbutton, R.string.free_only8licks, 8000, Snackbar.LENGTH_LONG);
        } else {
            currentlick = value;
            if (currentlick < 0) currentlick = 0;//Zero means song mode
            if (currentlick > MaxLick) {
                currentlick = MaxLick;
            }
            currentlick = value;
            MainMenuActivity2.SetCurrentLick(value);
        }
    }

    public void backButton(View v) {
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
        StopMusic(null);

        Intent myIntent = new Intent();
        myIntent.setClassName(this, VideoPlayActivity.class.getName());
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivity(myIntent);
        finish();
        overridePendingTransition(0, 0);

        // These statics are set right after startActivity, which returns before the new activity
        // is created. In song mode the last lick shown is passed, because currentlick is 0 there.
        VideoPlayActivity.SetHighQ(highq);
        VideoPlayActivity.SetCurrentLick(LickNotesActivity.this, (currentlick == 0) ? lastlick : currentlick); //In song mode, passes the last shown lick
        VideoPlayActivity.SetSpeed(speed);
    }

    /**
     * Reports playing if either the MediaPlayer or the AudioTrack plays. A null or invalid player
     * counts as not playing.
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
        v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        final View fv = v;
        // ChangeTab runs 50 ms later, after currentlick has been updated below, and only outside
        // song mode.
        fv.postDelayed(new Runnable() {
            @Override
            public void run() {
                fv.setBackgroundColor(Color.TRANSPARENT);
                if (currentlick != 0)
                    ChangeTab();
            }
        }, 50);

        if (currentlick != 0) {
            currentlick--;
            if (currentlick < 1) {
                currentlick = 1;
                Toast.makeText(this, getString(R.string.firstlick), Toast.LENGTH_SHORT).show();
            }
            SetCurrentLick(LickNotesActivity.this, currentlick);
        } else {
            // In song mode the routine jumps back one lick from the last one detected, never below
            // lick 1.
            StopMusic(null);

            lastlick--;
            if (lastlick < 1) {
                lastlick = 1;
                Toast.makeText(this, getString(R.string.firstlick), Toast.LENGTH_SHORT).show();
            }
            changeRoutineLick(lastlick);
        }
    }

    private class SpeedsAdapter extends AbstractWheelTextAdapter {
        /**
         * Item order matches the speed values 0, 1 and 2 used by the seekbar switch and
         * speedmultipliers.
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
