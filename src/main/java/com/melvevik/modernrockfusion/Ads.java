/*
 * Each method of Ads, constructor included, has an empty body, so every call here does nothing.
 */
package com.melvevik.modernrockfusion;

import android.content.Context;
import android.view.View;

public class Ads {

	public Ads(Context context){

	}

	public void RegisterAmazonAds(){

	}

	public void loadAmazonAds(View view){

	}
	public void configGoogleAds(View mainView){

	}
	public void pauseAds(){

	}

	public void resumeAds(){

	}
	public void destroyAds(){

	}
}
