// Stand-in for Google's ads SDK, which no registry serves here: ad events, none of which come.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
