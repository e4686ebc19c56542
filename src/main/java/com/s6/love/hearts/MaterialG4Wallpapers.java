/*
 * Main screen of the wallpaper app: onCreate builds the custom title bar, loads a banner ad and
 * preloads one interstitial, and the public View-taking methods open the live wallpaper picker,
 * the preference screen, a share chooser, a policy page and store pages. Back presses show a rate
 * prompt until its OK button stores a false "rate" flag; "Not now" stores a reminder time and
 * closes the screen. onCreate must run before any other method, because it sets the preferences,
 * ads and dialog listener that they use.
 */
package com.s6.love.hearts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class MaterialG4Wallpapers extends Activity {

	public final String SHARED_PREFS_NAME = "cityLiveWallpaper";

	private static final String TAG = "DialogActivity";
	Drawable icon;

	private SharedPreferences sharedPref;

	private AlertDialogButtonListener listener;

	private AdView mAdView;
	InterstitialAd interstitialAds;
	Boolean ad = true;
	ProgressDialog mProgress;

	@Override
	protected void onDestroy() {
		ad = false;
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		ad = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		ad = true;
		super.onStart();
	}

	@Override
	protected void onStop() {

		ad = false;
		super.onStop();
	}

	@Override
	protected void onPause() {

		super.onPause();
		ad = false;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView and filled with setFeatureInt
		// afterwards; Android rejects a window feature requested after content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.s6_lwp);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.top_appname);
		// This file holds only the "rate" flag; the reminder time is kept in the default
		// preferences instead.
		sharedPref = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

		mAdView = (AdView) findViewById(R.id.adView);

		mAdView.setAdListener(new ToastAdListener(this));
		mAdView.loadAd(new AdRequest.Builder().build());

		// The interstitial is loaded once here; setwallpaper shows it only if this load has
		// completed.
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitialAds.loadAd(new AdRequest.Builder().build());

		interstitialAds.setAdListener(new ToastAdListener(this) {
			@Override
			public void onAdLoaded() {
				interstitialAds.isLoaded();
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

		// One listener serves both dialog buttons; onClick tells them apart by the which value.
		listener = new AlertDialogButtonListener();

	}

	public void policy(View v) {

		Uri uri = Uri
				.parse("https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/policy.html?alt=media&token=YOUR_TOKEN");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}

	public void moreapp(View v) {

		// If no app handles market links, the exception is swallowed and the tap does nothing.
		Uri uri = Uri.parse("market://search?q=pub:=Example+Studio");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setwallpaper(View v) {

		Intent i = new Intent();

		// From API 16 on, the change intent can preselect this app's wallpaper service; older
		// versions open the generic chooser with a hint toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// The ComponentName built from the class's package and full name lets the system open
			// this app's wallpaper preview directly.
			String p = LiveWallpaperService.class.getPackage().getName();
			String c = LiveWallpaperService.class.getCanonicalName();
			i.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(p, c));

			startActivityForResult(i, 0);
			// The interstitial appears over the picker only if it has finished loading since
			// onCreate; otherwise nothing is shown.
			if (interstitialAds.isLoaded()) {
				interstitialAds.show();
			}
		} else {
			i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			Toast.makeText(getApplicationContext(),
					"Choose Love Hearts Wallpapers", Toast.LENGTH_LONG).show();
			startActivityForResult(i, 0);
		}

	}

	public void setting(View v) {

		Intent i = new Intent(this, WallpaperPreference.class);
		startActivity(i);

	}

	public void share(View v) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// The text is handed to a system chooser, so the user picks the app that sends it.
		String shareBody = "The  most customizable and realistic Love Hearts Wallpapers.Enjoy different views of  HD background and Particle i.e. . "
				+ "Customize the wallpaper according to setting given in wallpaper preferences.Get app https://play.google.com/store/apps/details?id=com.s6.love.hearts";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Love Hearts Wallpapers");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	public void rate(View v) {

		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public void onBackPressed() {
		// The flag defaults to true, so the prompt appears on every back press until OK is chosen;
		// after that, back closes the screen normally.
		if (sharedPref.getBoolean("rate", true)) {
			showDialog();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Cancelling the dialog with back or an outside touch calls no button handler, so it only
	 * closes the dialog and leaves the activity and both preferences unchanged.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle("Rate this app");
		builder.setMessage(Html.fromHtml(
				"If you like our wallpaper please rate us!", null, null));
		builder.setPositiveButton("OK", listener);
		builder.setNegativeButton("Not now", listener);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		// Showing is skipped when the activity is already finishing, since a dialog cannot attach
		// to a window that is going away.
		if (!isFinishing()) {
			dialog.show();
		}
	}

	private class AlertDialogButtonListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:

				// Committed before the store launch, so the prompt stays off even when no store app
				// is there to open.
				SharedPreferences.Editor edit = sharedPref.edit();
				edit.putBoolean("rate", false);
				edit.commit();
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				break;

			// Setting 0 first makes getReminderTime return 0, so remindMeLater adds 0 minutes and
			// stores the current time in milliseconds. The rate flag stays true, so the prompt
			// returns on the next back press after the screen is reopened.
			case AlertDialog.BUTTON_NEGATIVE: {

				setReminderTime(0);
				remindMeLater(getReminderTime());
				finish();
				break;
			}

			case AlertDialog.BUTTON_NEUTRAL:
				finish();
				break;

			}
		}

	}

	// Get the icon to be displayed. By default it uses the application's
	// icon.
	public Drawable getIcon() {
		return icon != null ? icon : getDefaultAppIcon();
	}

	// Get the application's icon
	private Drawable getDefaultAppIcon() {
		return getApplicationInfo().loadIcon(getPackageManager());
	}

	/**
	 * Adds the given minutes to the current time and stores the result in epoch milliseconds; for
	 * example, 30 stores now plus 1,800,000 ms. The long is cast to int, so values beyond the int
	 * range wrap.
	 */
	public void remindMeLater(long reminderTimer) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, (int) reminderTimer);
		long reminderTimeStamp = c.getTimeInMillis();
		setReminderTime(reminderTimeStamp);
	}

	// Sets the time we will use for reminding this user
	private void setReminderTime(long reminderTimeStamp) {
		PreferenceManager.getDefaultSharedPreferences(MaterialG4Wallpapers.this)
				.edit().putLong("PREF_REMINDER_TIME", reminderTimeStamp)
				.commit();
	}

	// Gets the time we will use for reminding this user
	public long getReminderTime() {
		// Returns 0 when no reminder time has been stored yet.
		return PreferenceManager.getDefaultSharedPreferences(
				MaterialG4Wallpapers.this).getLong("PREF_REMINDER_TIME", 0);
	}
}
