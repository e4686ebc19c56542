/*
 * Ad listener whose five overridden callbacks all do nothing, giving the banner and interstitial
 * in MaterialG4Wallpapers a no-op base that anonymous subclasses can extend.
 */
package com.s6.love.hearts;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
	private Context mContext;

	public ToastAdListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdClosed() {
	}
}
