/*
 * Plays a short bundled clip to find the best video resolution the device can decode, then opens
 * the main menu with that level. onCreate picks a starting level from screen width and the forcesd
 * preference, and DetectVideoQuality loads that clip. A playback error or a zero-width result
 * steps down to the next smaller clip through HandleError, while a clean finish calls StartApp.
 * The level highq is shared by all these methods: 2 is the 720 clip, 3 the 480 clip, 4 the 320
 * clip, and 0 means no clip could be played.
 */
package com.melvevik.modernrockfusion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

public class SplashActivity extends AppCompatActivity {
	private VideoView mVideoView;
	private TextView textmsg;
	private int highq =1; //(highest)1-4(lowest)
	private boolean forcesd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD) { setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); } //landscape for older devices
        setContentView(R.layout.activity_splash);

		textmsg = (TextView) findViewById(R.id.textViewmsg);
		mVideoView = (VideoView) findViewById(R.id.surfaceView1);
		textmsg.setVisibility(View.GONE);

		PreDetectVideoQ();
		if(highq<2) highq = 2; //no level 1 clip: the check starts at the 720 clip
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference defaults to true on devices that ExternalLinks reports as BlackBerry;
		// when it is set, the 480 clip is tried first even on large screens.
		forcesd = preferences.getBoolean("forcesd", ExternalLinks.isBlackBerry());
		if(forcesd) highq = 3;
		DetectVideoQuality();
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void PreDetectVideoQ() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		Log.d("rockfusion","Screensize = " + metrics.widthPixels + "," + metrics.heightPixels);
		// Example: a 1280-wide screen gives 1360, so level 1, which onCreate later raises to 2; a
		// 480-wide screen gives 560, so level 3. Below 272 no branch matches and highq keeps its
		// previous value.
		int screenwidth = metrics.widthPixels + 80;  //buffer for the navigation bar
		if(screenwidth>=1080) highq = 1;
		else if(screenwidth>=720) highq = 2;
		else if(screenwidth>=406) highq = 3;
		else if(screenwidth>=272) highq = 4;

		if(ExternalLinks.isKindleFire()) {
			Log.d("rockfusion","This is a kindleFire");
		}
	}

	public void DetectVideoQuality() {
		setVideoURI();
		mVideoView.requestFocus();
		// Each URI set by setVideoURI is prepared asynchronously, so this listener also starts
		// every retried clip, not just the first one.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView.start();
			}
		});
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
				Log.d("rockfusion", "VideoQuality = "+highq + ". " + mp.getVideoWidth() + "x" + mp.getVideoHeight());
				//Another sign that it's not working
				if (mp.getVideoWidth()==0) { HandleError(); }
				else StartApp();
            }
        });
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.d("rockfusion", "mediaplayer error, " + what + "," + extra);
				HandleError(); //Try next quality video
				// we said we handled the error
				// so the system is happy
				return true;
			}
		});
	}
	private void StartApp() {
		Log.d("rockfusion", "Starting Main Menu...");
		Intent intent = new Intent(this, MainMenuActivity2.class);
		startActivity(intent);
		// Hands the confirmed level to the menu activity through its static setter.
		MainMenuActivity2.SetHighQ(highq);
		finish();
	}
	/**
	 * Moves to the next smaller clip. Past level 4, setVideoURI matches no clip, so the text
	 * message replaces the video instead of a further retry.
	 */
	private void HandleError() {
		Log.d("rockfusion", "Detecting quality for videos...");
		highq++;
		setVideoURI();
		if(highq>4) {
			textmsg.setVisibility(View.VISIBLE);
			mVideoView.setVisibility(View.GONE);
			highq = 0;
			Log.d("rockfusion", "(cant play) VideoQuality = " + highq);
		}
	}
	private void setVideoURI()
	{
		if(highq==2)  mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.takeone_low_720));
		if(highq==3)  mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.takeone_low_480));
		if(highq==4)  mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.takeone_low_320));
	}
}
