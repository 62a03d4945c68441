// Stand-in for Google's ads SDK, which no registry serves here: a view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is served here: nothing is fetched. */
	public void loadAd(AdRequest request) {
	}
}
