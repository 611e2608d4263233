/*
 * Shows a four-item image gallery menu with a navigation drawer and toolbar. The adapter sizes
 * each gallery view from the screen. Selecting an item resets the previous view and grows the new
 * one. Clicking shrinks it back and opens the matching screen, passing on the static quality and
 * lick values held by the class. All grow and shrink steps run through one Handler and one
 * Runnable that share the factor fields, so growAnimation first cancels any queued step. Drawer
 * items and options-menu items go through the same onOptionsItemSelected switch.
 */
package com.melvevik.modernrockfusion;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainMenuActivity2 extends AppCompatActivity {

	/**
	 * The view currently being animated; both gallery listeners write it and mGrowRunnable resizes
	 * it.
	 */
	private ImageView lastview;
	/**
	 * Animation state shared by growAnimation and mGrowRunnable: start scale, target scale,
	 * current scale and the change per step.
	 */
	private float fromFactor,toFactor,factor,animstep;
	private long animdelay;
	private final Handler mHandler = new Handler();
	/**
	 * Base item size in pixels, recomputed on every ImageAdapter.getView call and used as scale
	 * 1.0 by the animation and the selection reset.
	 */
	private int gallery_width,gallery_height;
	// Steps the selected item's size towards toFactor, one step per post, animdelay apart
	private final Runnable mGrowRunnable = new Runnable() {
		public void run() {
			// Moves factor one step towards the target; the same comparison below decides whether
			// another step is posted, so the chain ends once factor reaches or passes toFactor.
			factor += (fromFactor>toFactor)?-animstep:animstep;
			// Any exception during resizing ends the chain without posting another step.
			try {
				MainMenuActivity2.this.lastview.setLayoutParams(new Gallery.LayoutParams((int)(gallery_width*factor), (int)(gallery_height*factor)));
				if (fromFactor>toFactor) {
					if (factor>toFactor) MainMenuActivity2.this.mHandler.postDelayed(mGrowRunnable, animdelay);
				}
				else {
					if (factor<toFactor) MainMenuActivity2.this.mHandler.postDelayed(mGrowRunnable, animdelay);
				}
			} catch (Exception e) { }
		}
	};
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private NavigationView navigationView;
	private TextView menuTextView;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu2);

		gallery=(Gallery) findViewById(R.id.gallery1);
		
		gallery.setAdapter(new ImageAdapter(this));
		// Index 1 matches case 1 in both listeners below.
		gallery.setSelection(1);
		gallery.setUnselectedAlpha(0.7f);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Negative spacing of 3% of the longer screen side makes neighbouring items overlap; a
		// 1920-pixel side gives (int)-(57.6) = -57 pixels.
		if (metrics.widthPixels>metrics.heightPixels) 
			gallery.setSpacing((int)-(metrics.widthPixels*0.03));
		else 
			gallery.setSpacing((int)-(metrics.heightPixels*0.03));

	    
	    gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

				// Puts the previously selected view back to base size before the new one grows, so
				// only one item stays enlarged.
				if (lastview!=null)
					lastview.setLayoutParams(new Gallery.LayoutParams(gallery_width,gallery_height));

				lastview = (ImageView) view;
				// Grows from 1.0 to 1.2 in steps of 0.1 over 1000 ms, which growAnimation turns
				// into steps 500 ms apart.
				growAnimation(view,1000,1.0f,1.2f,0.1f);				

				// Positions follow the four images built in ImageAdapter.getView; any other
				// position clears the caption.
				switch (position) {
				case 0: 
					menuTextView.setText(R.string.menutext_routine);
					break;
				case 1:
					menuTextView.setText(R.string.menutext_video);
					break;
				case 2:
					menuTextView.setText(R.string.menutext_tab);
					break;
				case 3:
					menuTextView.setText(R.string.menutext_help);
					break;
				default: 
					menuTextView.setText("");
				}

			}
			public void onNothingSelected(AdapterView<?> adapterView) { }
		});

		drawerLayout = (DrawerLayout) findViewById(R.id.myDrawerLayout);
		navigationView = (NavigationView)findViewById(R.id.navigation);
		// A null tint list shows the drawer icons in their own colours rather than one shared
		// tint.
		navigationView.setItemIconTintList(null);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		menuTextView = (TextView) findViewById(R.id.menuTextView);

		// The toolbar becomes the action bar only if the layout has one; the toggle below gets the
		// same, possibly null, toolbar.
		if (toolbar!=null)
			setSupportActionBar(toolbar);
				
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
			
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}
		
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};		

		// Lets the toggle follow drawer slides and open/close events so its icon stays in step
		// with the drawer.
		drawerLayout.setDrawerListener(drawerToggle);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,	long id) {

				lastview = (ImageView) v;
				// Shrinks the clicked item from 1.2 back to 1.0 while the next screen opens.
				growAnimation(v,1000,1.2f,1.0f,0.1f);

				switch (position) {
				case 0: 
					
					// startActivity only queues the launch, so the static setters after it run
					// within this click, before the new activity is created.
					Intent process0 = new Intent(MainMenuActivity2.this,  LickNotesActivity.class);
					MainMenuActivity2.this.startActivity(process0);
					
					LickNotesActivity.SetHighQ(highq);
					// The first entry always opens lick 0, whatever currentlick holds.
					LickNotesActivity.SetCurrentLick(parent.getContext(), 0);

					break;

				case 1:
					
					Intent process1 = new Intent(MainMenuActivity2.this,  VideoPlayActivity.class);
					MainMenuActivity2.this.startActivity(process1);

					VideoPlayActivity.SetHighQ(highq);
					VideoPlayActivity.SetCurrentLick(parent.getContext(), currentlick);
				
					break;
				
				case 2:
					
					Intent process2 = new Intent(MainMenuActivity2.this, LickNotesActivity.class);
					MainMenuActivity2.this.startActivity(process2);
					
					LickNotesActivity.SetHighQ(highq);
					
					// This entry needs a lick of at least 1, so 0 or a negative value becomes 1
					// and is also stored back in currentlick.
					currentlick=(currentlick<1)?1:currentlick;
					LickNotesActivity.SetCurrentLick(parent.getContext(),currentlick);

					break;
				
				case 3:								
        			Intent i = new Intent(MainMenuActivity2.this,HelpActivity.class);
        			startActivity(i);					
					break;
				}
			}
		});
		
		
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

			@Override
			public boolean onNavigationItemSelected(MenuItem item) {
				// Drawer entries reuse the options-menu switch after the drawer closes; returning
				// true marks the item as selected.
				drawerLayout.closeDrawers();
				onOptionsItemSelected(item);
				return true;
			}
		});
		
		rootview = (RelativeLayout) findViewById(R.id.RootView);

		// Ads are registered only when ExternalLinks.isLiteVersion returns true.
		if (ExternalLinks.isLiteVersion()){
			ads = new Ads(this);
			ads.RegisterAmazonAds();	
		}
	}	
	
	public void growAnimation(View v,int duration,float fromFactor,float toFactor,float animstep) {
		// Cancels any step still queued from an earlier animation, because both would update the
		// same fields.
		mHandler.removeCallbacks(mGrowRunnable);
		this.fromFactor = fromFactor;
		this.toFactor=toFactor;
		factor=this.fromFactor;
		this.animstep=animstep;		
		// With duration 1000, step 0.1 and range 1.0 to 1.2 this gives 1000*0.1/0.2 = 500 ms per
		// step; Math.abs keeps the delay positive when shrinking.
		animdelay=(long)(duration*animstep/Math.abs(toFactor-fromFactor)); //the steps fill the duration
		mHandler.postDelayed(mGrowRunnable, animdelay);
	}
	
    @Override
    protected void onPostCreate (Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);        
        // Aligns the drawer icon with the drawer's restored open or closed state once the views
        // exist.
        drawerToggle.syncState();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The hardware menu key toggles the drawer instead of opening the options menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu(null);
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// Stops pending animation steps while the activity is paused.
		mHandler.removeCallbacks(mGrowRunnable);
	}

	@Override
	protected void onDestroy() {

		
		super.onDestroy();
		
		try {
			
		    // Keeps the root before replacing the content view with an empty one, then walks the
		    // detached tree.
		    View view = findViewById(R.id.RootView);
		    setContentView(new View(MainMenuActivity2.this));
		    unbindDrawables(view);

		    System.gc();}
		catch (Exception e) { }
		
		mHandler.removeCallbacks(mGrowRunnable);
	}


	  /**
	   * Walks the tree depth-first, clearing each background drawable's callback so it no longer
	   * refers to its view, and empties each group after all its children have been visited.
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
	

	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.activity_main_menu, menu);

		return true;
	}

	/**
	 * Shared by the action bar menu and the navigation drawer listener; handled ids return true
	 * and all others go to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent i1 = new Intent(MainMenuActivity2.this, SettingsActivity.class);
			startActivity(i1);
			break;

		case R.id.menu_melvevik:
			ExternalLinks.OpenBrowser(this,getResources().getString(R.string.webamparosoft));
			break;

		case R.id.menu_moreapps:
			ExternalLinks.OpenMarket(this);
			break;

        case R.id.ribbon_otherproducts:
        	ExternalLinks.OpenMarket(this);
        	break;
        	

        case R.id.ribbon_melvevik:
        	ExternalLinks.OpenBrowser(this,getResources().getString(R.string.webamparosoft));        	
        	break;
        	
        case R.id.ribbon_facebook:
        	ExternalLinks.OpenBrowser(this,getResources().getString(R.string.webfacebook));        	
            break;
            
        case R.id.ribbon_gplus:
        	ExternalLinks.OpenBrowser(this,getResources().getString(R.string.webgoogleplus));        	
            break;

        case R.id.ribbon_youtube:
        	ExternalLinks.OpenBrowser(this,getResources().getString(R.string.webyoutube));        	
            break;

        case R.id.ribbon_twitter:
        	ExternalLinks.OpenBrowser(this,getResources().getString(R.string.webtwitter));        	
            break;            
            
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Held statically and passed on to the next screen on each gallery click.
	 */
	public static void SetHighQ(int value) {
		highq=value;
	}
	
	public static void SetCurrentLick(int value) {
		currentlick = value;
	}
	
	/**
	 * Toggles the start-side drawer; onKeyDown calls it with null, and the View parameter lets a
	 * layout use it as a click handler.
	 */
	public void showMenu(View view) {
	  if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
	      drawerLayout.closeDrawer(GravityCompat.START);
	  } else {
	      drawerLayout.openDrawer(GravityCompat.START);
	  }		
	}
	
	
	/**
	 * Each Open* handler sends an ACTION_VIEW intent for a URL from string resources, letting the
	 * system choose the app that opens it.
	 */
	public void OpenFacebook(View v) {
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webfacebook)));
		startActivity(browseIntent);
	}

	public void OpenYoutube(View v) {
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webyoutube)));
		startActivity(browseIntent);
	}

	public void OpenMelvevik(View v) {
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webamparosoft)));
		startActivity(browseIntent);
	}


	public void OpenGooglePlus(View v) {
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webgoogleplus)));
		startActivity(browseIntent);
	}

	public void OpenTwitter(View v) {
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.webtwitter)));
		startActivity(browseIntent);
	}


	/**
	 * Supplies four square ImageViews, one per menu entry, building a new view on every call
	 * without reusing convertView.
	 */
	public class ImageAdapter extends BaseAdapter {
		private int itemBackground;
        private Context context;
        
        public ImageAdapter(Context context) {
            this.context = context;
            // Reads the first attribute of the Gallery1 styleable, defaulting to 0, then recycles
            // the TypedArray.
            TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            itemBackground = a.getResourceId(0, 0);
            a.recycle();
        }		

		public int getCount() {
			// Must match the four cases in getView and in both gallery listeners.
			return 4;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			gallery_width = metrics.widthPixels;
			gallery_height = metrics.heightPixels;
			
			// Use the shorter screen side as reference
			if (gallery_height>gallery_width) {
				gallery_width = gallery_height;
				gallery_height = metrics.widthPixels;				
			}
			
			// Both sides become 42% of the shorter screen side, so items are square; a 1080x1920
			// screen swaps to height 1080 and gives 453x453.
			gallery_width = (int)(gallery_height * 0.42);
			gallery_height = (int)(gallery_height * 0.42);
			Log.d("rockfusion","wxd="+gallery_width+","+gallery_height);

			View row = null;

			switch (position) {
			case 0:
				imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.menuicon_routine);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new Gallery.LayoutParams(gallery_width, gallery_height));
				row = imageView;
				break;

			case 1:
				imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.menuicon_video);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new Gallery.LayoutParams(gallery_width,gallery_height));
				row = imageView;
				break;

			case 2:
				imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.menuicon_tab);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new Gallery.LayoutParams(gallery_width, gallery_height));
				row = imageView;
				break;

			case 3:
				imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.menuicon_help);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setLayoutParams(new Gallery.LayoutParams(gallery_width,gallery_height));
				row = imageView;
				break;
			}
			// 0xffffff has a zero alpha byte, so this background is fully transparent.
			row.setBackgroundColor(0xffffff);			
			return row;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Passes configuration changes to the toggle so it can refresh its icon.
	    drawerToggle.onConfigurationChanged(newConfig);
	}
		
	/**
	 * Static values handed to the launched screens; both start at 0 until set.
	 */
	private static int highq=0;
	private static int currentlick=0;
	private Gallery gallery;
	private Ads ads;
	private RelativeLayout rootview;
}
