/*
 * Reaches the settings screen as a user would: it clicks Settings in the launcher and starts the
 * intent that click sends. It then reads the g4wallpaper file behind the screen. openDialog clicks
 * a preference row by key so its list dialog opens. The tests tap rows in those dialogs and check
 * what each preference type stores: the background list stores a string index, and the int lists
 * store ints.
 */
package com.s6.love.hearts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferenceTest {

	private WallpaperPreference activity;
	private SharedPreferences prefs;

	@Before
	public void openFromLauncher() {
		MaterialG4Wallpapers launcher = Robolectric.buildActivity(MaterialG4Wallpapers.class)
				.setup().get();
		ArrayList<View> settings = new ArrayList<View>();
		launcher.getWindow().getDecorView().findViewsWithText(settings, "Settings",
				View.FIND_VIEWS_WITH_TEXT);
		settings.get(0).performClick();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// Building the activity from the launcher's intent gives it whatever extras the launcher
		// sent.
		activity = Robolectric.buildActivity(WallpaperPreference.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// This file name matches what the activity set before inflating, so these reads see the
		// screen's stored values.
		prefs = activity.getSharedPreferences("g4wallpaper", Context.MODE_PRIVATE);
	}

	/**
	 * Gives the last dialog shown. If no row has the key, that is whichever dialog was shown
	 * before, or null.
	 */
	private AlertDialog openDialog(String key) {
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The row's position is passed as both position and id, since these rows are built
			// from preferences.
			if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog is taken from Robolectric's record of shown dialogs.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void showsTheSevenSettingsWithTheWallpapersDefaults() {
		ListAdapter adapter = activity.getListView().getAdapter();
		assertEquals(7, adapter.getCount());
		// Defaults from the settings XML are stored as soon as the screen inflates, before any
		// tap: the background as the string 23, the rest as ints and booleans.
		assertEquals("23", prefs.getString("backPref", null));
		assertEquals(20, prefs.getInt("intensity", 0));
		assertEquals(Color.WHITE, prefs.getInt("paricle_color", 0));
		assertEquals(Color.WHITE, prefs.getInt("touch_color", 0));
		assertTrue(prefs.getBoolean("scroll", false));
		assertTrue(prefs.getBoolean("TouchOnOffPref", false));
		assertFalse(prefs.getBoolean("PartOnOff", true));
	}

	@Test
	public void backgroundRowShowsItsImageAndStoresItsIndex() {
		AlertDialog dialog = openDialog("backPref");
		ListView rows = dialog.getListView();
		assertTrue(rows.getAdapter() instanceof ImageArrayAdapter);
		// Row 15 shows back25, so the stored value is the row index, not a number taken from the
		// image name.
		assertEquals(25, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(15, null, rows);
		ImageView image = (ImageView) row.findViewById(R.id.image);
		assertEquals(R.drawable.back25, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Tapping a row stores its index as a string and closes the dialog.
		rows.performItemClick(row, 15, 0);
		assertEquals("15", prefs.getString("backPref", null));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void intSettingStoresAnInt() {
		// Row 2 of the intensity list stores 60 as an int, not as the string 60.
		openDialog("intensity").getListView().performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60, prefs.getInt("intensity", 0));
		openDialog("paricle_color").getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The default here is -1, so reading 0 proves that colour 0 was written.
		assertEquals(0, prefs.getInt("paricle_color", -1));
	}
}
