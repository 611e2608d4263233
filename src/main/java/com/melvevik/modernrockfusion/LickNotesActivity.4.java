package com.melvevik.modernrockfusion;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import java.io.IOException;
import java.io.InputStream;

public class LickNotesActivity extends AppCompatActivity {

    private final Handler mHandler = new Handler();
    private TabZoomView mZoomView;
    private DynamicZoomControl mZoomControl;
    private static TextView textLick;
    private long FirstTime = 0;
    private static AudioTrack track;
    private static int currentlick = 1;
    private static int MaxLick = 30;
    int[] lick_start_time = new int[MaxLick + 2];
    int lastlick = -1;
    private static long lastpos;
    private static long lastaudiopos;
    private TextView BPMtext;
    private static int speed = 2;
    private SeekBar seekbar;
    private boolean MetronomeOn;
    private byte[] samples;
    private Button metronomebutton;
    private MediaPlayer mp = null;
    private final Runnable mTracePosRunnable;
    private AbstractWheel speeds;
    private DrawerLayout drawerLayout;
    private int playingkind;
    private double[][] speedmultipliers;
    private boolean audiofix;
    int lastrepetition = -1;

    long starttime = 0;


    /**
     * In the full view (currentlick 0), the start time is moved back by the offset of the lick
     * last shown, so tracing resumes at that lick. Otherwise tracing starts now.
     */
    private long calcFirstTime() {
        long ft;
        // lastlick must be in 1..MaxLick to index lick_start_time, which has MaxLick + 2 slots.
        if (currentlick == 0 && lastlick >= 1 && lastlick <= MaxLick) {
            starttime = 0;
            starttime = lick_start_time[lastlick];
            if (starttime < 0)
                starttime = 0;
            // The offset is scaled to the current tempo. With the metronome on, 120 bpm is the
            // reference: an 8000 offset at 60 bpm becomes 8000 / 0.5 = 16000. The compound
            // division truncates back to long.
            if (MetronomeOn)
                starttime /= (seekbar.getProgress() / 120f);
            else
                starttime /= speedmultipliers[lastlick][speed];


            ft = SystemClock.elapsedRealtime() - starttime;
        } else
            ft = SystemClock.elapsedRealtime();
        return ft;
    }

    /**
     * Resets the per-run trace state so no position or repetition from an earlier run carries
     * over. FirstTime is only recomputed when override_firsttime is set.
     */
    private void StartTracing(boolean startthread, boolean override_firsttime) {
        int pos;
        Log.d("rockfusion", "Started Tracing");

        if (override_firsttime) FirstTime = calcFirstTime();
        lastaudiopos = 0;
        lastpos = 0;
        audiofix = false;
        lastrepetition = -1;
        // Reset the trace position and the zoom state
        try {
            pos = 50;
            mZoomView.setTracePos(pos);
            if (startthread) mHandler.post(mTracePosRunnable);
            // The zoom is re-centred at 1x before zooming to the view's aspect quotient. PanY is
            // set again after the zoom, and observers are notified once at the end.
            mZoomControl.getZoomState().setPanX(.5f);
            mZoomControl.getZoomState().setPanY(.5f);
            mZoomControl.getZoomState().setZoom(1f);
            mZoomControl.zoom(1f * mZoomView.getAspectQuotient().get(), 0, 0);
            mZoomControl.getZoomState().setPanY(0.5f);
            mZoomControl.getZoomState().notifyObservers();
        } catch (Exception e) {
        }
    }

    /**
     * Flashes the touched view in the accent colour for 100 ms.
     */
    public void showRibbon(View view) {
        view.setBackgroundColor(ContextCompat.getColor(this.getBaseContext(), R.color.colorAccent));
        final View lastview = view;


        lastview.postDelayed(new Runnable() {
            public void run() {
                lastview.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
        }, 100);
    }

    public void showMenu(View view) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            drawerLayout.openDrawer(GravityCompat.START);
    }

    public void RibbonMenuItemClick(int id) {

        switch (id) {
            case R.id.ribbon_full:
                // Toggles between the full tab and a single lick. Leaving a lick stores it in
                // lastlick so the toggle can come back to it. If none is stored, lick 1 is used.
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
            case R.id.showvideomenu:
                openVideoView(textLick);
                break;

            case R.id.ribbon_otherproducts:
                ExternalLinks.OpenMarket(this);
                break;
        }
    }

    /**
     * On any failure the flag and icon revert to off, so they match the sound.
     */
    public void SwitchMetronome(View view) {
        MetronomeOn = !MetronomeOn;
        try {
            PlayMetronome(view);
        } catch (Exception e) {
            MetronomeOn = false;
            metronomebutton.setBackgroundResource(R.drawable.metronome_icon);
        }
    }

    /**
     * Each call tears down playback and any previous track before deciding. Tempo changes
     * therefore rebuild the looping buffer, which is exactly one beat long.
     */
    public void PlayMetronome(View view) {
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
            // track is static. Releasing it here keeps at most one metronome track alive.
            track.stop();
            track.release();
        } catch (Exception e) {
        }

        // Turning off only restores the icon; the track was already stopped above.
        if (!MetronomeOn)
            metronomebutton.setBackgroundResource(R.drawable.metronome_icon);
        else {
            metronomebutton.setBackgroundResource(R.drawable.metronome_icon2);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            final int sampleRate = 11025;
            final int bpm = seekbar.getProgress();
            // One beat worth of 8-bit mono samples
            int length = (int) (Math.floor(60f * sampleRate) / (float) bpm);

            // samples must hold at least length bytes. At 30 bpm, the floor DecBPM keeps, that is
            // 22050.
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, length, AudioTrack.MODE_STATIC);
            // 8-bit PCM is unsigned with its centre near 128. Pre-filling with 127 keeps any part
            // the click file does not cover near silent. A short read is also harmless.
            for (int i = 0; i < samples.length; i++)
                samples[i] = (byte) 127;
            try {
                InputStream iS = getResources().getAssets().open("metronome1.raw");
                iS.read(samples);
                iS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            track.setStereoVolume(1.0f, 1.0f);
            track.write(samples, 0, length);
            // A loop count of -1 repeats the single beat until the track is stopped.
            track.setLoopPoints(0, length - 1, -1);
            track.play();
            // The trace restarts from the newly started beat.
            StartTracing(true, true);
        }

    }

    /**
     * Undoes the keep-screen-on flag set when the metronome started.
     */
    private void StopMetronome() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            metronomebutton.setBackgroundResource(R.drawable.metronome_icon);
            MetronomeOn = false;
            track.stop();
            track.release();
        } catch (Exception e) {
        }

    }


    /**
     * Clamped to the seekbar maximum. PlayMetronome rebuilds the track because the beat length
     * depends on bpm. It only sounds if MetronomeOn is set.
     */
    public void IncBPM(View view) {
        Integer value = seekbar.getProgress();
        value++;
        if (value > seekbar.getMax()) value = seekbar.getMax();
        seekbar.setProgress(value);
        BPMtext.setText(value.toString() + " bpm");
        PlayMetronome(null);

    }

    /**
     * 30 bpm is the lower bound, matching the largest one-beat buffer.
     */
    public void DecBPM(View view) {

        Integer value = seekbar.getProgress();
        value--;
        if (value < 30) value = 30;
        seekbar.setProgress(value);
        BPMtext.setText(value.toString() + " bpm");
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
        boolean ret = true;
        new ExternalLinks(this);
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
                // Items not handled here go to the default handling, and its result is returned.
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }


    private class SpeedsAdapter extends AbstractWheelTextAdapter {
        /**
         * Label order must match the speed index.
         */
        private String speeds[] = {getString(R.string.superslow),
                getString(R.string.slow),
                getString(R.string.normal)};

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
