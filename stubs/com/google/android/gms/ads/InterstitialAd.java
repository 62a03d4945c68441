// Stand-in for Google's ads SDK, which no registry serves here: a full-screen ad that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** No ad is served here: nothing is fetched and isLoaded() stays false. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Nothing to show. */
	public void show() {
	}
}
