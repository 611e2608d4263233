package com.melvevik.modernrockfusion;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class LickNotesActivity extends AppCompatActivity {

    private static int MaxLick = 30;
    private static int MaxLick_free=7;
    private static int speed=2; //0=superslow, 1=slow, 2=fast
    /**
     * Lick numbers run from 1 to MaxLick; 0 selects song mode, where the full song is shown and
     * lastlick picks the lick to jump to.
     */
    private static int currentlick=1;
    private MediaPlayer mp=null;
    private static TextView textLick;
    private Bitmap mBitmap;
    private SeekBar seekbar;
    private TextView BPMtext;
    private Button metronomebutton;
    private final Handler mHandler = new Handler();
    private TabZoomView mZoomView;
    private TabListener mZoomListener;
    private static RelativeLayout licknotesroot;
    private DynamicZoomControl mZoomControl;

    private TracePoint[] fullsong_tracepoint;
    public static MyAsyncTask ftptask=null;
    private CheckBox loopcheckbox;

    private static long pos=0;
    private Ads ads;

    private boolean audioSeekWorkAround = false;
    public boolean alwaysdownload;
    private static boolean checkwan=true;

    private double[][] speedmultipliers;
/*
    Array are setup as follows
    [Lick]
        [Speed]
 */

    /*
    ******************************************
    * Functions for the song playing tab view
    ******************************************
     */

    private final Runnable mTracePosRunnable;

    /**
     * Indexed by lick number, so slots 1..MaxLick are used and slot 0 is left for song mode's page
     * lookup at lick_page[1] only.
     */
    int [] lick_start_time = new int[MaxLick+2];
    int [] lick_page = new int[MaxLick+2];
    int lastlick=-1;
    int lastrepetition=-1;
    int lastpage=-1;
    long starttime = 0;

    /**
     * In song mode this keeps the full-song page and moves the play marker to the given lick; in
     * lick mode it switches to that lick's own tab.
     */
    private void changeRoutineLick(int lick){
        if (currentlick==0){
            StopMusic(null);
            lastlick=lick;
            changeBitmap_song(lick_page[lastlick]);

            int i=0;
            // This local shadows the static field of the same name, so the lookup below never
            // changes the saved position.
            long pos;

            // The trace point is searched 2000 ms past the lick's start time rather than at the
            // start itself.
            pos=(long) (lick_start_time[lastlick] + 2000);

            try{
                // Reads entry i+1, so the trace table must hold at least 699 points. If no
                // interval matches, the loop leaves i at 698; a null or short table throws and
                // falls back to i=0.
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
            // The marker moves only when the matched point lies on the page now shown; otherwise
            // it stays at x=0.
            if (lick_page[lastlick]==fullsong_tracepoint[i].GetPage() && i<698){
                posX = fullsong_tracepoint[i].GetX();
            }
            Log.d("rockfusion", "lick "+lick+", i="+i+",pos="+posX);

            mZoomView.setShowPosition(3);
            mZoomView.setTracePos(posX);

            textLick.setText(getResources().getString(R.string.songmode) + "\n" + "Lick " + lick);

            // Fretboard images for the lick being played
            LinearLayout noteslayout = (LinearLayout) findViewById(R.id.notesLayout);

            ImageView fretView1 = (ImageView) noteslayout.findViewById(R.id.fretView1);
            ImageView fretView2 = (ImageView) noteslayout.findViewById(R.id.fretView2);
            ImageView fretView3 = (ImageView) noteslayout.findViewById(R.id.fretView3);

            try{
                // getIdentifier returns 0 when no drawable has this name; that case is left to the
                // surrounding catch.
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
            SetCurrentLick(this, lick);
            ChangeTab();
        }
    }

    /**
     * Advances one lick. In lick mode it clamps at the last lick (the free-version limit in the
     * lite build); in song mode it moves the marker to the next lick instead.
     */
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

        if (currentlick!=0){
            currentlick++;
            // In the lite build the index is first clamped to MaxLick and then lowered to
            // MaxLick_free, so it never passes the free limit.
            if (currentlick>MaxLick || (ExternalLinks.isLiteVersion() && currentlick>MaxLick_free)){
                currentlick=MaxLick;
                if (ExternalLinks.isLiteVersion()){

                    ExternalLinks.showSnackBarMessage(this, licknotesroot, R.string.free_getfullbutton, R.string.free_only8licks, 8000, 0 );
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
            // lastlick starts at -1, so the first press gives 0, which is raised to lick 1.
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
        // Song mode has already redrawn through changeRoutineLick, so only lick mode rebuilds the
        // tab.
        if (currentlick!=0) ChangeTab();
    }

    private void changeBitmap_song(int page){


        // The old bitmap is recycled before the next page is decoded, so only one page is held at
        // a time. The view gets the new image (or null on failure) right after, so it never draws
        // the recycled one.
        if (mBitmap!=null){ mBitmap.recycle(); mBitmap=null; }
        try{
            InputStream iS;
            iS = getResources().getAssets().open("fullsong" + page + ".png");
            mBitmap = BitmapFactory.decodeStream(iS);
            iS.close();
            // Updated only when the page loaded, so lastpage always names a page that was decoded.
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

    /**
     * Children are handled before removeAllViews, so every background in the tree loses its
     * callback before the tree is detached.
     */
    private void unbindDrawables(View view) {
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

        StopMusic(null);

        Log.d("rockfusion", "RAM: "+ExternalLinks.getUsedMemorySize()+", "+ExternalLinks.getAvailableRAM(this)+"M");

        LinearLayout noteslayout = (LinearLayout) findViewById(R.id.notesLayout);

        // Render the tab view with a software layer
        mZoomView = (TabZoomView)noteslayout.findViewById(R.id.TabView_lick);
        // setLayerType exists only from API 11 on, hence the version check.
        if (Build.VERSION.SDK_INT>=11) mZoomView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        seekbar = (SeekBar) noteslayout.findViewById(R.id.seekBar1);
        BPMtext = (TextView) noteslayout.findViewById(R.id.BPMtext);
        metronomebutton = (Button) noteslayout.findViewById(R.id.metronomebutton);
        Button btbutton = (Button) noteslayout.findViewById(R.id.btbutton);
        TextView textView_title = (TextView) noteslayout.findViewById(R.id.textView_title);
        TextView textView_title2 = (TextView) noteslayout.findViewById(R.id.textView_title2);
        TextView textView_note1 = (TextView) noteslayout.findViewById(R.id.textView_note1);
        TextView textView_note2 = (TextView) noteslayout.findViewById(R.id.textView_note2);
        textLick = (TextView) (findViewById(R.id.textLick));
        ImageView fretView1 = (ImageView) noteslayout.findViewById(R.id.fretView1);
        ImageView fretView2 = (ImageView) noteslayout.findViewById(R.id.fretView2);
        ImageView fretView3 = (ImageView) noteslayout.findViewById(R.id.fretView3);

        textLick.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                showMenu(null);
            }
        });
        // A missing string gives id 0, and setText(0) throws Resources.NotFoundException. The
        // catch then resets every field to the plain "Lick n" fallback, including any already set.
        try{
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

        if (currentlick==0)
            btbutton.setText(R.string.notes_btbutton);

        else
            btbutton.setText(R.string.notesplaybtbutton);

        try{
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

        mZoomView.setAccentColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
        mZoomView.setZoomState(mZoomControl.getZoomState());
        mZoomView.setOnTouchListener(mZoomListener);
        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());

        //Wherever this scrollview is, it needs to work such that the tabzoomview does not interfere
        ScrollView myScroll = (ScrollView) noteslayout.findViewById(R.id.scrollView1);
        myScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Lets the scroll view intercept touches again once the finger is on it rather
                // than on the tab view.
                mZoomView.getParent().requestDisallowInterceptTouchEvent(false);

                return false;

            }
        });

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
                // 30 bpm is the floor. setProgress here calls this listener again with 30, which
                // passes the check.
                if (progress<30){ seekbar.setProgress(30); progress=30; }
                BPMtext.setText(Integer.toString(progress) +" bpm");
            }
        });
        // Speed presets map to 41, 63 and 126 bpm; any other speed leaves the seek bar where it
        // was.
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
                ads.loadAmazonAds(((View) findViewById(android.R.id.content)));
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

        // The downloaded copy is a hidden file named "." + the name's hashCode + ".mp3" (the hash
        // may be negative, giving a '-'). PlayMusic builds the same path, so both must stay in
        // step. A copy counts as complete only when its length equals the size saved under the
        // file name in FILESIZES.
        AssetManager mg = getResources().getAssets();
        int result = -1;

        try {
            mg.open(filename);
            result = 0;
        }
        catch (IOException e) {
            result = -1;
        }
        if (result == -1) {
            File filesd = new File(ExternalLinks.getBaseDir(this.getBaseContext())
                    + "/Android/data/com.melvevik.modernrockfusion/files/"
                    , ("."+Integer.toString(filename.hashCode())+".mp3"));
            if (filesd.exists()) {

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

    private int playingkind;

    public void playLick(View v) {
        mZoomControl.stopFling();
        String filename;
        // For lick 5 at speed 1 this gives "lick5_slow.mp3"; playBackingTrack gives
        // "lick5_slow_bt.mp3".
        filename= "lick"+currentlick+"_"+(speed==0?"superslow":"")+(speed==1?"slow":"")+
                (speed==2?"fast":"")+".mp3";
            playingkind=1; //lick without backing track
        PlayMusic(filename);
    }
    public void playBackingTrack(View v){
        // The lite build has no backing track in song mode.
        if (currentlick==0 && ExternalLinks.isLiteVersion()){
            ExternalLinks.showSnackBarMessage(this.getBaseContext(), licknotesroot, R.string.free_getfullbutton, R.string.free_nopracticemode, 8000, 0 );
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

    /**
     * Each step has its own try, so a null player or view never keeps the metronome from stopping.
     */
    public void StopMusic(View v){
        try{
            mHandler.removeCallbacks(mTracePosRunnable);
        }
        catch(Exception e){}
        try{
            playingkind=0;
            if (mp!=null){
                mp.release();
            }
            if (mZoomView.getShowPosition()>0){
                mZoomView.setShowPosition(0);
                resetZoomState();
            }
            mZoomControl.startFling(0f, (float) 0);

        }
        catch(Exception e){}
        StopMetronome();
    }

    private long FirstTime=0;

    private void DownloadFiles(String filename){
        String [] files={"audio",filename};
        try{
            // An AsyncTask runs only once, so a second execute throws IllegalStateException and is
            // ignored here. The download button and the checkbox cannot start two downloads from
            // one dialog.
            ftptask.execute(files);
        }
        catch(Exception e){}
    }

    /**
     * Each dialog gets a new task, because the previous one may already have run and cannot be
     * restarted.
     */
    private void DownloadDialog(final String filename){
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
        if (elink.isWANConnected(this)){
            text.setVisibility(View.VISIBLE);
        }
        else{
            text.setVisibility(View.GONE);
        }

        progressbar.setVisibility(View.INVISIBLE);

        downloadbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                progressbar.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
                DownloadFiles(filename);
            }
        });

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

        // ftptask is static and shared, so any earlier task is cancelled before being replaced.
        if (ftptask!=null) ftptask.cancel(true);
        ftptask = new MyAsyncTask()
        {
            // A result of 0 replays the file; PlayMusic checks residence again, so an incomplete
            // file opens this dialog once more.
            protected void onPostExecute(Integer result)
            {
                super.onPostExecute(result);
                if (result==0){
                    PlayMusic (filename);
                }
            }
        };

        ftptask.setProgressBar(progressbar);
        ftptask.setDialog(dialog);
        dialog.show();
        // With "always download" set, the download starts as soon as the dialog opens.
        if (alwaysdownload) {

            progressbar.setVisibility(View.VISIBLE);
            DownloadFiles(filename);
        }


    }

    /**
     * A file missing locally, or only partly downloaded, goes through the download dialog;
     * playback then starts again from its completion handler.
     */
    private void PlayMusic(String file1){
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

        int FileResident = getFileResidence(file1);
        if (FileResident<0){
            DownloadDialog(file1);
        }
        else{
            try{
                mp = new MediaPlayer();
                if (FileResident==0){
                    AssetFileDescriptor afd = getAssets().openFd(file1);
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
                else{
                    if (FileResident!=1) return;
                    mp.setDataSource(ExternalLinks.getBaseDir(getBaseContext())
                            + "/Android/data/com.melvevik.modernrockfusion/files/."
                            + Integer.toString(file1.hashCode()) + ".mp3");
                }
                // Nothing here calls start(); playback begins only in the prepared and seek
                // listeners below.
                mp.prepare();
                // Keeps the display on while playing; this flag is cleared when playback ends
                // without looping.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // Looping song mode seeks to 0, and the seek listener then restarts
                        // playback and tracing. Lick mode restarts directly.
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
                        if (currentlick==0 && lastlick>=1 && lastlick<=MaxLick){
                            // Seek to the start of the selected lick, scaled to the playback speed
                            starttime = lick_start_time[lastlick];
                            if (starttime<0) starttime=0;
                            // Lick times are stored for the base tempo and divided by the speed's
                            // multiplier. A start at 60000 ms with multiplier 0.5 seeks to 120000
                            // ms. The table needs a row for each lick up to MaxLick and a column
                            // for each speed 0..2.
                            starttime = (long) (starttime / speedmultipliers[lastlick][speed]);
                            // On devices flagged by the seek check below, playback is started
                            // before the seek.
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
                        if (currentlick==0){
                            Log.d("rockfusion", "starttime = "+starttime+", currentpos="+mp.getCurrentPosition());
                            // A seek landing more than 700 ms from the target turns on the
                            // workaround, saves it for later sessions and retries the seek.
                            // Playback starts only once the seek lands close enough.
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
                                // Tracing starts 500 ms after playback.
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
                        // Returning false makes the player call the completion listener after an
                        // error, which releases it unless looping.
                        return false;
                    }
                });
            }
            catch(IOException e){
                Toast.makeText(this, getString(R.string.filenotfound), Toast.LENGTH_LONG).show();
            }
            catch(Exception e){
                Toast.makeText(this, "ERROR!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean MetronomeOn;
}
