/*
 * Stand-in for the ad network's AdView: not the real ad SDK. An empty view that a layout can hold;
 * loadAd fetches and shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// No ad service here: nothing is fetched or shown.
	}
}
