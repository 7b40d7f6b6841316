/*
 * Builds its list from the preferences XML resource and listens to the shared preferences only
 * between onResume and onPause, so a setting changed while the screen is paused is not passed on.
 */
package com.syleria.magicbackgroundcamera;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. While it shows, each changed setting is handed to Config; its Start item
 * opens CameraActivity.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		// Removed before super.onPause, mirroring the registration made after super.onResume.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Config.UpdatePreferences(sharedPreferences, key, this);
	}
}
