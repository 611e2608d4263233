package com.melvevik.modernrockfusion;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: check boxes for the default shared preferences that the app reads
 * (forcesd, alwaysdownload, audioseekworkaround).
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
