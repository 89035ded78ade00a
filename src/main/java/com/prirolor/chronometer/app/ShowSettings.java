package com.prirolor.chronometer.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.prirolor.chronometer.R;

/**
 * Settings screen opened from MainActivity's menu. Its choices are stored in the default shared
 * preferences, under the keys MainActivity reads when it is created.
 */
public class ShowSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
