/*
 * Plays lesson video clips one at a time, picking the clip from a lick number and a playback speed
 * and loading it from a packaged raw resource, from a downloaded file on external storage, or
 * through a download dialog when the file is missing or its size does not match. ChangeVideo is
 * the central step: the speed wheel, previous/next buttons, drawer items, looping on completion,
 * the play button and a finished download all update the shared static lick and speed state and
 * then call it. The prepared callback then sets videoready and starts playback. The static lick,
 * speed and quality fields are shared with other screens through the static setters, and
 * openTabView passes them to the notes screen before finishing. A camera wheel enlarges and shifts
 * the video view to show parts of the frame, and hideRunnable hides the overlay controls 3.5
 * seconds after a touch during playback.
 */
package com.melvevik.modernrockfusion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.io.File;

public class VideoPlayActivity extends AppCompatActivity {
	/**
	 * Path under ExternalLinks.getBaseDir where downloaded clips are stored, each as "." plus the
	 * hash code of its logical file name plus ".m4v"; getFileResidence and ChangeVideo must build
	 * the same path.
	 */
	private final String melvevik_dir = "/Android/data/com.melvevik.modernrockfusion/files/";
	private final Handler mHandler = new Handler();

	static public void SetHighQ(int i) { highq = i;}
	/**
	 * Clamps the lick to 1..MaxLick, then in the lite version caps it at MaxLick_free and shows an
	 * upgrade snackbar on videoplayroot. For example, nextVideo moving to 5 in the lite version
	 * leaves currentlick at 4. The unclamped argument is what is passed on to MainMenuActivity2.
	 */
	static public void SetCurrentLick(Context context, int i) {
		currentlick=i;
		if(currentlick<1) {
			currentlick=1;
		}
		if(currentlick>MaxLick) {
			currentlick=MaxLick;
		}
		if((ExternalLinks.isLiteVersion()) && (currentlick>MaxLick_free)) {
			currentlick=MaxLick_free;
			ExternalLinks.showSnackBarMessage(context, videoplayroot, R.string.free_getfullbutton,
					R.string.free_twovideos,8000, Snackbar.LENGTH_LONG);
		}
		MainMenuActivity2.SetCurrentLick(i);
	}
	static public void SetSpeed(int i) { speed = i;}

	/**
	 * Loaded from the "alwaysdownload" preference in onCreate and onResume; when true,
	 * DownloadDialog starts the download without waiting for the button.
	 */
	public boolean alwaysdownload = false;

    public static MyAsyncTask ftptask = null;

	/**
	 * Quality level: 1 to 4 select the folder and title suffix in DownloadFiles and
	 * DownloadDialog, and 0 makes DownloadFiles skip starting the task.
	 */
	private static int highq = 3;
	/**
	 * 0 selects the full song in getFileName; otherwise it holds 1..MaxLick. Only
	 * RibbonMenuItemClick's full-song item sets 0, because SetCurrentLick never allows it.
	 */
	private static int currentlick = 0;
	private static int MaxLick=30;
	private static int MaxLick_free=4;
	/**
	 * Index on the speed wheel: 0, 1 and 2 map to the "superslow", "slow" and "fast" name suffixes
	 * in getFileName, in the same order as SpeedsAdapter's items.
	 */
	private static int speed = 2;

	private static boolean firstappstart=true;
	private static boolean checkwan=true; // Cleared once the user changes the always-download option
	private ZoomableVideoView mVideoView = null;
	/**
	 * Static, so the static hideRunnable path and listeners reach the view set by the most recent
	 * onCreate.
	 */
	private static ImageView playbutton;
	private LinearLayout toplayout;
	private LinearLayout bottomlayout;
	private boolean videoready = true;
	private TextView textLick,tabMode;
	private AbstractWheel speeds;
	private AbstractWheel cameraviews;
    private CheckBox loopcheckbox;
    private static RelativeLayout videoplayroot;
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	DisplayMetrics metrics = new DisplayMetrics();

	/**
	 * Posted 3.5 seconds after a touch or pause to hide the overlay; ChangeVideo, PlayPause and
	 * the completion listener remove pending posts so an old timer cannot hide the controls of a
	 * new clip.
	 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					playbutton.setVisibility(View.GONE);
					toplayout.setVisibility(View.GONE);
				}
			});
		}
	};

	@Override
	public void onStop() {
		super.onStop();
		firstappstart=false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			/*Only horizontal orientation for Android versions less than 2.3*/
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.video_play);

		mVideoView = (ZoomableVideoView)findViewById(R.id.videoView1);
		playbutton = (ImageView)findViewById(R.id.imagePlayButton);
		textLick = (TextView)findViewById(R.id.textLick);
		tabMode = (TextView)findViewById(R.id.tabMode);
        loopcheckbox = (CheckBox)findViewById(R.id.loopcheckbox);
		toplayout = (LinearLayout)findViewById(R.id.TopLayout);
		bottomlayout = (LinearLayout)findViewById(R.id.BottomLayout);
		drawerLayout = (DrawerLayout)findViewById(R.id.myDrawerLayout);
		navigationView = (NavigationView)findViewById(R.id.navigation);
		navigationView.setItemIconTintList(null);
		// Stays false until onPrepared fires, so touch, play/pause and pause handling treat the
		// view as having no loaded clip until then.
		videoready = false;
		mVideoView.requestFocus();
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                playbutton.setVisibility(View.GONE);
                // Bringing the drawer to the front and relaying out keeps it drawn above the video
                // view while it slides.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                playbutton.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                playbutton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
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


		// Runs after ChangeVideo sets a URI or path. This is the only place that sets videoready
		// to true and starts playback, so every clip change ends here.
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			public void onPrepared(MediaPlayer mp) {
				videoready = true;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				playbutton.setVisibility(View.GONE);
				toplayout.setVisibility(View.GONE);
				mVideoView.start();
			}

		});

		// Shows the play or pause icon and the top bar on touch, and schedules hiding only while
		// playing. Returning false lets the view go on with its own touch handling.
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
	            if(videoready) {
		            if(mVideoView.isPlaying()) {
			            playbutton.setImageResource(R.drawable.pausebutton);
			            mHandler.postDelayed(hideRunnable, 3500);
		            } else {
			            playbutton.setImageResource(R.drawable.playbutton);
		            }
		            playbutton.setVisibility(View.VISIBLE);
		            toplayout.setVisibility(View.VISIBLE);
	            }
				return false;
			}
		});


        // With looping on, the same clip is reloaded through ChangeVideo and restarts from
        // onPrepared. Otherwise the screen-on flag is released and the controls are shown again.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
		        mHandler.removeCallbacks(hideRunnable);
                if(loopcheckbox.isChecked()) {
                    ChangeVideo();
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    playbutton.setImageResource(R.drawable.playbutton);
                    playbutton.setVisibility(View.VISIBLE);
                    toplayout.setVisibility(View.VISIBLE);
                }
            }

        });

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				if((what == MediaPlayer.MEDIA_ERROR_UNKNOWN) && (extra == -18)) {
					// The zoomed camera view cannot be played; go back to the normal view
					Toast.makeText(VideoPlayActivity.this, R.string.NoVideoZooming, Toast.LENGTH_LONG).show();
					cameraviews.setCurrentItem(0);
					return true;
				}
				return false;
			}
		});

		textLick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(null);
			}
		});

		tabMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Highlights the label for 100 ms as click feedback before opening the notes
				// screen.
				v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
				final View lastview = v;
				lastview.postDelayed(new Runnable() {
					@Override
					public void run() {
						lastview.setBackgroundColor(Color.TRANSPARENT);
						openTabView(tabMode);
					}
				}, 100);
			}
		});

		speeds = (AbstractWheel) findViewById(R.id.speeds);
		speeds.setVisibleItems(3);
		speeds.setViewAdapter(new SpeedsAdapter(this));
		speeds.setCurrentItem(2); // Normal speed
		// Pauses while the wheel scrolls and reloads the clip only when scrolling ends. Meanwhile
		// the changing listener keeps speed in step with each item passed, so getFileName sees the
		// final value.
		speeds.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(AbstractWheel abstractWheel) {
				if(videoready) {
					if(mVideoView.isPlaying()) {
						mVideoView.pause();
					}
				}
			}

			@Override
			public void onScrollingFinished(AbstractWheel abstractWheel) {
				ChangeVideo();
			}
		});

		speeds.addChangingListener(new OnWheelChangedListener() {// Listener that is called when the user scrolls
			@Override
			public void onChanged(AbstractWheel abstractWheel, int oldValue, int newValue) {
				speed=newValue;
			}
		});

		cameraviews = (AbstractWheel) findViewById(R.id.cameraviews);
		cameraviews.setVisibleItems(3);
		cameraviews.setViewAdapter(new CamerasAdapter(this));
		cameraviews.setCurrentItem(0); // Normal camera view
		cameraviews.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				Log.d("rockfusion","Zooming Video");
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams ( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.MATCH_PARENT);
				switch (newValue) {
					case 0:
						lp.setMargins(0, 0, 0, 0);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						mVideoView.setLayoutParams(lp);
						mVideoView.setFixedVideoSize(metrics.widthPixels, metrics.heightPixels);
						break;
					case 1:
						lp.setMargins(0, 0, 0, 0);
						mVideoView.setLayoutParams(lp);
						mVideoView.setFixedVideoSize(3*metrics.widthPixels,2*metrics.heightPixels);
						break;
					case 2:
						lp.setMargins(0, -metrics.heightPixels, 0, 0);
						mVideoView.setLayoutParams(lp);
						mVideoView.setFixedVideoSize(3*metrics.widthPixels,2*metrics.heightPixels);
						break;
					case 3:
						lp.setMargins((int)(-0.27f*metrics.widthPixels), (int)(-0.33f*metrics.heightPixels),0,0);
						mVideoView.setLayoutParams(lp);
						mVideoView.setFixedVideoSize((int)(1.27f*metrics.widthPixels), (int)(1.92f*metrics.heightPixels));
						break;
					case 4:
						lp.setMargins((int)(-0.8f*metrics.widthPixels), 0,0,0);
						mVideoView.setLayoutParams(lp);
						mVideoView.setFixedVideoSize((int)(1.8f*metrics.widthPixels), (int)(1.8f*metrics.heightPixels));
						break;
				} // switch
			}
		});


        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		alwaysdownload = prefs.getBoolean("alwaysdownload", false);

		Display display = getWindowManager().getDefaultDisplay();
		// Must fill metrics before the camera wheel can be changed, since its listener sizes the
		// video from these values.
		display.getMetrics(metrics);
		Log.d("econopickingmecs","Screensize = " + metrics.widthPixels + "," + metrics.heightPixels);

        // Loads the first clip; videoready is false here, so ChangeVideo skips its reset step.
        ChangeVideo();

		// Kept in the static field so that the static SetCurrentLick has a parent view for its
		// snackbar.
		videoplayroot = (RelativeLayout)findViewById(R.id.videoplayroot);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The hardware menu key toggles the navigation drawer instead of the default menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu(null);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * While playing it pauses, shows the controls and restarts the hide timer. While paused,
	 * ChangeVideo reloads the current clip, so playback restarts from the beginning through
	 * onPrepared rather than resuming. With no clip prepared it just attempts the load again.
	 */
	public void PlayPause(View v) {
        if(videoready) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                playbutton.setImageResource(R.drawable.playbutton);
                playbutton.setVisibility(View.VISIBLE);
                toplayout.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			    mHandler.removeCallbacks(hideRunnable);
		        mHandler.postDelayed(hideRunnable, 3500);
            } else {
                playbutton.setImageResource(R.drawable.pausebutton);
                playbutton.setVisibility(View.GONE);
                toplayout.setVisibility(View.GONE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                ChangeVideo();
            } // not playing
        } else {
            ChangeVideo();
        }
	}

	public void showMenu(View v) {
		if(drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			drawerLayout.openDrawer(Gravity.START);
		}
	}


	public void showRibbon(View v) {
		v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
		final View lastview = v;
		lastview.postDelayed(new Runnable() {
			@Override
			public void run() {
				lastview.setBackgroundColor(Color.TRANSPARENT);
			}
		}, 100);
	}
	@Override
	public void onPause() {
		super.onPause();

		// Any exception here is swallowed so that onPause always completes after super.onPause.
		try {
			if(videoready) {
				if(mVideoView.isPlaying()) {
					mVideoView.pause();
					playbutton.setImageResource(R.drawable.playbutton);
					playbutton.setVisibility(View.VISIBLE);
					toplayout.setVisibility(View.VISIBLE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		} catch (Exception e) {};
	}

	@Override
	public void onResume() {
        // Rereads the saved preference; if checkwan is still set and a WAN connection is detected,
        // auto-download is turned off for this session only, without changing the stored value.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        alwaysdownload = prefs.getBoolean("alwaysdownload", false);
        try {
            if(checkwan) {
                ExternalLinks elink = new ExternalLinks(VideoPlayActivity.this);
                if(elink.isWANConnected(VideoPlayActivity.this)) {
                    alwaysdownload=false;
                }
            }
        } catch (Exception e) {};

		super.onResume();
		// Restores the wheel from the static speed, which another screen may have changed through
		// SetSpeed.
		speeds.setCurrentItem(speed);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }


	public void backButton(View v) {

		v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
		final View lastview = v;
		lastview.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The background is set to a translucent black rather than transparent before the
				// activity finishes.
				lastview.setBackgroundColor(0x40000000);
				VideoPlayActivity.this.finish();
			}
		}, 100);
	}


	public void previousVideo(View v) {
		v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
		// At the lower bound it stays at 1 and shows a toast without changing video. Otherwise
		// SetCurrentLick runs at once and ChangeVideo follows after the 100 ms highlight.
		currentlick--;
		if(currentlick<1) {
			currentlick=1;
			Toast.makeText(VideoPlayActivity.this,
					getString(R.string.firstlick), Toast.LENGTH_SHORT).show();
			final View lastview = v;
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					lastview.setBackgroundColor(Color.TRANSPARENT);
				}
			}, 100);
		} else {
			final View lastview = v;
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					lastview.setBackgroundColor(Color.TRANSPARENT);
					ChangeVideo();
				}
			}, 100);
			SetCurrentLick(this,currentlick);
		}
	}

    private void DownloadFiles(String filename) {
        // files[0] is the quality folder chosen by highq and files[1] is the logical clip name;
        // both are passed to the shared download task.
        String[] files = new String[2];
		switch (highq) {
			case 1:
				files[0]="fullhd";
				break;
			case 2:
				files[0]="highres";
				break;
			case 3:
				files[0]="midres";
				break;
			case 4:
				files[0]="lowres";
				break;
		}
        files[1]=filename;

        // Relies on DownloadDialog having created ftptask first. Any exception from starting the
        // task is swallowed, leaving the dialog as it is.
        try {
	        if(highq != 0) {
				ftptask.execute(files);
	        }
            } catch (Exception e) {};
    }

    private void DownloadDialog(final String filename) {
        final AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setContentView(R.layout.downloaddialog);
        // Title suffix for quality levels 1 to 4; any other level gives an empty suffix.
        String QString="";
        switch (highq) {
            case 1:
                QString =  "-FullHD";
                break;
            case 2:
                QString =  "-HD";
                break;
            case 3:
                QString =  "-SD";
                break;
            case 4:
                QString =  "-LD";
                break;
        }

        dialog.setTitle(getResources().getString(R.string.Download) + QString);
        dialog.setCancelable(true);
        final ProgressBar progressbar = (ProgressBar)dialog.findViewById(R.id.progressBar1);
        final Button downloadbutton = (Button)dialog.findViewById(R.id.downloadbutton);
        Button cancelButton = (Button)dialog.findViewById(R.id.btbutton);
        final CheckBox alwaysdownloadcheck = (CheckBox)dialog.findViewById(R.id.alwaysdownloadcheck);
        // Set before the change listener is attached, so the initial value neither saves the
        // preference nor starts a download.
        alwaysdownloadcheck.setChecked(alwaysdownload);


        final TextView text = (TextView)dialog.findViewById(R.id.warningText);

        ExternalLinks elink = new ExternalLinks(VideoPlayActivity.this);
        // Shows the warning text only when a WAN connection is detected.
        if(elink.isWANConnected(VideoPlayActivity.this)) {
            // Let user know they are connected to WAN (Internet)
            text.setVisibility(View.VISIBLE);
        } else {
            // Hide the warning
            text.setVisibility(View.GONE);
        }

        toplayout.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.INVISIBLE);
        downloadbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressbar.setVisibility(View.VISIBLE);
                downloadbutton.setVisibility(View.INVISIBLE);
                DownloadFiles(filename);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setVisibility(View.VISIBLE);
                text.setText("Canceling...");
                if(ftptask != null) {
			        ftptask.cancelDownload();
                    ftptask.cancel(false);
                } else {
                    dialog.cancel();
                }
            }
        });

        alwaysdownloadcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any user change clears checkwan, so later onResume calls no longer override the
                // saved choice. Checking the box saves the preference and starts the download at
                // once.
                checkwan=false;
                alwaysdownload=isChecked;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VideoPlayActivity.this);
                prefs.edit().putBoolean("alwaysdownload", alwaysdownload).commit();
                if( isChecked ) {
                    progressbar.setProgress(1);
                    progressbar.setVisibility(View.VISIBLE);
                    DownloadFiles(filename);
                }
            }
        });

        // Cancels a previous download before replacing the shared static task. When the new task
        // reports 0, ChangeVideo runs again; getFileResidence should then find the file and play
        // it.
        if(ftptask != null) {
            ftptask.cancel(true);
        }
        ftptask = new MyAsyncTask() {
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if(result == 0) {
                    ChangeVideo();
                }
            }
        };
		ftptask.setProgressBar(progressbar);
		ftptask.setDialog(dialog);

        dialog.show();
        // Runs after ftptask is created and the dialog is shown, so the automatic download has a
        // task, a dialog and a progress bar to report to.
        if(alwaysdownload) {
            progressbar.setVisibility(View.VISIBLE);
            DownloadFiles(filename);
        }
    }


	/**
	 * Returns 0 if a raw resource is named after the part before the first dot. Otherwise it looks
	 * at the hashed file on external storage: 1 if its length equals the size stored under the
	 * name in "FILESIZES", -2 if it differs (including when no size is stored, which reads as 0),
	 * and -1 if the file is absent. The name must contain a dot, which getFileName ensures.
	 */
	private int getFileResidence(String filename) {
		String baremoviename = filename.substring(0,filename.indexOf("."));
		int resname = getResources().getIdentifier(baremoviename,"raw", getPackageName());

		if (resname==0) { // If not local, check TRUE storage SD card
			File filesd = new File(ExternalLinks.getBaseDir(getBaseContext()) + melvevik_dir,
						"." + Integer.toString(filename.hashCode()) +
						".m4v");
			if (filesd.exists()) {
				SharedPreferences prefs = getSharedPreferences("FILESIZES",MODE_PRIVATE);
				long size = prefs.getLong(filename,0);
				if (filesd.length() == size)
					return 1;
				else
					return -2;
			}
			return -1;
		}

		return 0;
	}


	public void forcePlayPause(View v) {
		// Only reloads while no clip is prepared, so a tap during normal playback does nothing
		// here.
		if(!videoready) {
			ChangeVideo();
		}
	}

	/**
	 * Builds the name from the current lick and speed; for example, lick 5 at speed 1 gives
	 * "lick5_slow.m4v", and lick 0 gives "fullsong.mp4".
	 */
	private String getFileName() {
		String filename="fullsong.mp4";
		if(currentlick == 0) {
			filename = "fullsong.mp4";
		} else {
			filename = "lick" + currentlick + "_"
					+ (speed == 0 ? "superslow" : "")
					+ (speed == 1 ? "slow" : "")
					+ (speed == 2 ? "fast" : "")
					+ (".m4v");
		}
		return filename;
	}

	private void ChangeVideo() {

		// Change the Lick Title or Fullsong Name
		try {
			// getIdentifier returns 0 for a missing title, and setText(0) then throws, so the
			// catch shows "Lick N" instead.
			int resname = getResources().getIdentifier("lick" + currentlick + "note_title","string", getPackageName());
			textLick.setText(resname);
		} catch (Exception e) {
			textLick.setText("Lick " + currentlick);
		}

        // If the video is currently loaded, set everything back and stop playback and
        // automatically start video from the new starting point.
        if(videoready) {
            videoready=false;
		    mHandler.removeCallbacks(hideRunnable);
            if(mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
            playbutton.setVisibility(View.VISIBLE);
		    toplayout.setVisibility(View.VISIBLE);
	    }

		// A negative residence opens the download dialog, and its task calls back into this method
		// when it finishes. Otherwise the source is set here and playback starts from onPrepared.
		String filename = getFileName();
		int FileResident = getFileResidence(filename);

		if(FileResident<0) {
			Log.d("rockfusion","file needs to be downloaded");
			DownloadDialog(filename);
		} else {
            if(FileResident==0) { // Native Resource

                String baremoviename = filename.substring(0,filename.indexOf("."));
                int resname = getResources().getIdentifier(baremoviename,"raw", getPackageName());
                if(resname != 0) {
                    mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + resname));
                }
            } else if(FileResident==1) { // SD Card (Exernal Storage)

                mVideoView.setVideoPath(
							ExternalLinks.getBaseDir(getBaseContext()) + melvevik_dir +
								"." + Integer.toString(filename.hashCode()) +
                ".m4v");
            } else { // We are waiting for a download to finish
                toplayout.setVisibility(View.VISIBLE);
                return;
            }

            // Prepare video when ready.
            try {
			    // Hides the controls and keeps the screen on while the new source prepares.
			    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                playbutton.setVisibility(View.GONE);
			    toplayout.setVisibility(View.GONE);
            } catch (Exception e) {};
		}
	}

    public void ShowLickInfo(View v) {
        RelativeLayout videoplayroot = (RelativeLayout)findViewById(R.id.videoplayroot);

        // Looks up the first note string by the name pattern lick<N>note_1.
        showSnackBar(videoplayroot, "lick" + currentlick + "note_1","lick" + currentlick + "note_2");

    }

	/**
	 * Finds a string resource by name and shows it in an indefinite snackbar with up to 50 lines.
	 * The action label is "Close" when nextresourcestring is empty and "Next" otherwise, and
	 * clicking the action dismisses the snackbar. Failures such as a missing resource are
	 * swallowed, so nothing is shown.
	 */
	private void showSnackBar(RelativeLayout parent, String resourcestring, String nextresourcestring) {
        try {
            int resname = getResources().getIdentifier(resourcestring, "string", getPackageName());
            final Snackbar snackbar = Snackbar
                    .make(parent, resname, Snackbar.LENGTH_INDEFINITE)
                    .setAction((nextresourcestring.length() < 1) ? "Close" : "Next", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });

            // Changing Alot of Defaults for Snackbar
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(50);

            snackbar.getView().bringToFront();
            snackbar.getView().requestLayout();

            snackbar.show();
        } catch (Exception e) {};
	}

	public void nextVideo(View v) {

		v.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.colorAccent));
		currentlick++;
		// Mirrors previousVideo at the upper bound MaxLick. Because SetCurrentLick runs before the
		// delayed ChangeVideo, the lite-version cap is applied before the next clip is picked.
		if(currentlick>MaxLick) {
			currentlick=MaxLick;
			Toast.makeText(VideoPlayActivity.this,
					getString(R.string.lastlick), Toast.LENGTH_SHORT).show();
			final View lastview = v;
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					lastview.setBackgroundColor(Color.TRANSPARENT);
				}
			}, 100);
		} else {
			final View lastview = v;
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					lastview.setBackgroundColor(Color.TRANSPARENT);
					ChangeVideo();
				}
			}, 100);
			SetCurrentLick(this,currentlick);
		}
	}



	/**
	 * Stops playback, launches the notes screen without animation, passes it the quality, lick and
	 * speed, and finishes this screen. startActivity only queues the launch, so the setters run
	 * before the new screen is created.
	 */
	public void openTabView(View v) {
        if(mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
		Intent myIntent = new Intent();
		myIntent.setClassName(this, LickNotesActivity.class.getName());
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION );
		this.startActivity(myIntent);
		// Set the parent options for switching list
		LickNotesActivity.SetHighQ(highq);
		LickNotesActivity.SetCurrentLick(this,currentlick);
		LickNotesActivity.SetSpeed(speed);
		// Destroy and clean up my own activity and video stream
		finish();
		this.overridePendingTransition(0,0);
	}

	private class CamerasAdapter extends AbstractWheelTextAdapter {
		/**
		 * Entries 0 to 4 match the cases of the camera wheel's layout switch in onCreate.
		 */
		private String cameraviews[] = {
				getString(R.string.camera_normal),
				getString(R.string.camera_rh1),
				getString(R.string.camera_rh2),
				getString(R.string.camera_tab),
				getString(R.string.camera_left)
		};

		protected CamerasAdapter(Context context) {
			super(context, R.layout.videospeeds_item);
			setItemTextResource(R.id.speed_name);
		}

		@Override
		public int getItemsCount() {
			return cameraviews.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return cameraviews[index];
		}
	}


	private class SpeedsAdapter extends AbstractWheelTextAdapter {
		/**
		 * Entries are in speed-code order 0 to 2, so the selected wheel index can be stored
		 * directly as speed.
		 */
		private String speeds[] = {
				getString(R.string.superslow),
				getString(R.string.slow),
				getString(R.string.normal)
		};

		protected SpeedsAdapter(Context context) {
			super(context, R.layout.videospeeds_item);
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

	/**
	 * Each lick item goes through SetCurrentLick, so clamping and the lite cap apply before
	 * ChangeVideo. The full-song item sets currentlick to 0 directly and opens the notes screen
	 * without reloading here.
	 */
	public void RibbonMenuItemClick(int itemid) {
		switch (itemid) {
			case R.id.menu_settings:
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			case R.id.ribbon_otherproducts:
				ExternalLinks.OpenMarket(this);
				break;
			case R.id.ribbon_melvevik:
				ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webamparosoft));
				break;
			case R.id.ribbon_facebook:
				ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webfacebook));
				break;
			case R.id.ribbon_gplus:
				ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webgoogleplus));
				break;
			case R.id.ribbon_youtube:
				ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webyoutube));
				break;
			case R.id.ribbon_twitter:
				ExternalLinks.OpenBrowser(this, getResources().getString(R.string.webtwitter));
				break;
			case R.id.showvideomenu:
				openTabView(textLick);
				break;
			case R.id.ribbon_full:
				currentlick=0;
				openTabView(textLick);
				break;
			case R.id.ribbon_lick1:
				SetCurrentLick(this,1);
				ChangeVideo();
				break;
			case R.id.ribbon_lick2:
				SetCurrentLick(this,2);
				ChangeVideo();
				break;
			case R.id.ribbon_lick3:
				SetCurrentLick(this,3);
				ChangeVideo();
				break;
			case R.id.ribbon_lick4:
				SetCurrentLick(this,4);
				ChangeVideo();
				break;
			case R.id.ribbon_lick5:
				SetCurrentLick(this,5);
				ChangeVideo();
				break;
			case R.id.ribbon_lick6:
				SetCurrentLick(this,6);
				ChangeVideo();
				break;
			case R.id.ribbon_lick7:
				SetCurrentLick(this,7);
				ChangeVideo();
				break;
			case R.id.ribbon_lick8:
				SetCurrentLick(this,8);
				ChangeVideo();
				break;
			case R.id.ribbon_lick9:
				SetCurrentLick(this,9);
				ChangeVideo();
				break;
			case R.id.ribbon_lick10:
				SetCurrentLick(this,10);
				ChangeVideo();
				break;
			case R.id.ribbon_lick11:
				SetCurrentLick(this,11);
				ChangeVideo();
				break;
			case R.id.ribbon_lick12:
				SetCurrentLick(this,12);
				ChangeVideo();
				break;
			case R.id.ribbon_lick13:
				SetCurrentLick(this,13);
				ChangeVideo();
				break;
			case R.id.ribbon_lick14:
				SetCurrentLick(this,14);
				ChangeVideo();
				break;
			case R.id.ribbon_lick15:
				SetCurrentLick(this,15);
				ChangeVideo();
				break;
			case R.id.ribbon_lick16:
				SetCurrentLick(this,16);
				ChangeVideo();
				break;
			case R.id.ribbon_lick17:
				SetCurrentLick(this,17);
				ChangeVideo();
				break;
			case R.id.ribbon_lick18:
				SetCurrentLick(this,18);
				ChangeVideo();
				break;
			case R.id.ribbon_lick19:
				SetCurrentLick(this,19);
				ChangeVideo();
				break;
			case R.id.ribbon_lick20:
				SetCurrentLick(this,20);
				ChangeVideo();
				break;
			case R.id.ribbon_lick21:
				SetCurrentLick(this,21);
				ChangeVideo();
				break;
			case R.id.ribbon_lick22:
				SetCurrentLick(this,22);
				ChangeVideo();
				break;
			case R.id.ribbon_lick23:
				SetCurrentLick(this,23);
				ChangeVideo();
				break;
			case R.id.ribbon_lick24:
				SetCurrentLick(this,24);
				ChangeVideo();
				break;
			case R.id.ribbon_lick25:
				SetCurrentLick(this,25);
				ChangeVideo();
				break;
			case R.id.ribbon_lick26:
				SetCurrentLick(this,26);
				ChangeVideo();
				break;
			case R.id.ribbon_lick27:
				SetCurrentLick(this,27);
				ChangeVideo();
				break;
			case R.id.ribbon_lick28:
				SetCurrentLick(this,28);
				ChangeVideo();
				break;
			case R.id.ribbon_lick29:
				SetCurrentLick(this,29);
				ChangeVideo();
				break;
			case R.id.ribbon_lick30:
				SetCurrentLick(this,30);
				ChangeVideo();
				break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_lickvideo_menu, menu);

		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		switch (item.getItemId()) {
			case R.id.menu_licksmenu:
				showMenu(null);
				break;
			case R.id.menu_switchviewmenu:
				openTabView(textLick);
				break;
			case R.id.menu_moreapps:
				ExternalLinks.OpenMarket(this);
                break;
			case R.id.menu_settings:
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			case R.id.menu_melvevik:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webamparosoft)) ));
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
