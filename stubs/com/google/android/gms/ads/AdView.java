// Stand-in for Google's ads SDK, which no registry serves here: an empty frame that shows no ad
// (with no ad in it, it takes no room).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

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
