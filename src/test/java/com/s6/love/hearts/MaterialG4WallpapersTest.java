/*
 * Opens the launcher activity MaterialG4Wallpapers before every test and presses its buttons by
 * their visible text. It checks the intent each button starts, read from Robolectric's record of
 * started activities. The interstitial is expected to be loaded once the activity opens and spent
 * after Set Wallpaper shows it. The back-button tests check the rate dialog and what each answer
 * stores: a rate flag in the cityLiveWallpaper file and a reminder time in the default
 * preferences.
 */
package com.s6.love.hearts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MaterialG4WallpapersTest {

	private MaterialG4Wallpapers activity;

	@Before
	public void open() {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out and can be found by text.
		activity = Robolectric.buildActivity(MaterialG4Wallpapers.class).setup().get();
	}

	/**
	 * Text matching finds any view whose text contains the label, ignoring case. The cast throws
	 * if the first match is not a Button.
	 */
	private Intent click(String label) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, label,
				View.FIND_VIEWS_WITH_TEXT);
		((Button) found.get(0)).performClick();
		// This gives null when the click started nothing, and it takes the returned intent off the
		// record, so the next call sees the next one.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensWithTitleAndLoadedAds() {
		ArrayList<View> title = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(title, "Love Hearts Wallpapers",
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, title.size());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		// The interstitial must already be loaded when the activity opens, before anything asks to
		// show it.
		assertTrue(activity.interstitialAds.isLoaded());
	}

	@Test
	public void setWallpaperAsksForThisServiceAndShowsTheInterstitial() {
		Intent intent = click("Set Wallpaper");
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		// The extra names this app's package and its wallpaper service, so the system picker opens
		// on this wallpaper.
		assertEquals(new ComponentName("com.s6.love.hearts",
				"com.s6.love.hearts.LiveWallpaperService"),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// Set Wallpaper also shows the interstitial, which then no longer reads as loaded.
		assertFalse(activity.interstitialAds.isLoaded());
	}

	@Test
	public void settingsOpensWallpaperPreference() {
		assertEquals(WallpaperPreference.class.getName(),
				click("Settings").getComponent().getClassName());
	}

	@Test
	public void shareOffersTheAppText() {
		Intent chooser = click("Share");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Love Hearts Wallpapers", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.s6.love.hearts"));
	}

	@Test
	public void rateMoreAppsAndPolicyOpenTheirPages() {
		Intent rate = click("Rate");
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.s6.love.hearts", rate.getDataString());
		// More Apps opens a store search for the publisher.
		assertEquals("market://search?q=pub:=Example+Studio", click("More Apps").getDataString());
		Intent policy = click("Privacy Policy");
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertTrue(policy.getDataString().contains("policy.html"));
	}

	/**
	 * While the app is not rated, back opens a dialog titled Rate this app instead of leaving.
	 */
	private AlertDialog backShowsRateDialog() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void rateDialogOkStoresRatedAndOpensStore() {
		backShowsRateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the button click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		// The default passed here is true, so reading false proves the click wrote rate = false.
		assertFalse(activity.getSharedPreferences("cityLiveWallpaper", Context.MODE_PRIVATE)
				.getBoolean("rate", true));
		assertEquals("market://details?id=com.s6.love.hearts",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// Once rated, back leaves without asking again.
		activity.onBackPressed();
		// Once rate is stored false, back finishes the activity without a dialog.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateDialogNotNowStoresReminderAndFinishes() {
		// The reminder holds the clock at the moment of the click, so it must fall between the two
		// readings.
		long before = System.currentTimeMillis();
		backShowsRateDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		long reminder = PreferenceManager.getDefaultSharedPreferences(activity)
				.getLong("PREF_REMINDER_TIME", 0);
		assertTrue(reminder >= before && reminder <= System.currentTimeMillis());
		assertTrue(activity.isFinishing());
		// Not now leaves the rate flag unset or true, so the dialog can come back on a later back
		// press.
		assertTrue(activity.getSharedPreferences("cityLiveWallpaper", Context.MODE_PRIVATE)
				.getBoolean("rate", true));
	}

	@Test
	public void rateDialogCancelStoresNothing() {
		// Cancelling presses neither button. It stores nothing, keeps the activity open and starts
		// nothing.
		backShowsRateDialog().cancel();
		assertFalse(activity.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
				.contains("PREF_REMINDER_TIME"));
		assertFalse(activity.getSharedPreferences("cityLiveWallpaper", Context.MODE_PRIVATE)
				.contains("rate"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
