/*
 * Builds the help screen in code: the help string in a TextView, wrapped in a ScrollView so long
 * text scrolls, set as the activity's whole content.
 */
package com.melvevik.modernrockfusion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the help text on what each screen does.
 */
public class HelpActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.helptext);
		// Padding is in pixels, not density-independent units.
		text.setPadding(24, 24, 24, 24);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
