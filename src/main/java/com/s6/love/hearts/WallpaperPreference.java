package com.s6.love.hearts;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen of the wallpaper. Its preferences live in the file LiveWallpaperService reads.
 */
public class WallpaperPreference extends PreferenceActivity {

	public final String SHARED_PREFS_NAME = "g4wallpaper";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name must be set before the preferences are inflated.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
