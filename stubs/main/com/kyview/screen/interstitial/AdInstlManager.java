// Stand-in for the AdView ad SDK's interstitial manager (not served by any registry): no ad is ever served.
package com.kyview.screen.interstitial;

import android.content.Context;

import com.kyview.interfaces.AdInstlInterface;

public class AdInstlManager {
	private AdInstlInterface listener;

	public AdInstlManager(Context context, String sdkKey) {
	}

	public void setAdInstlInterface(AdInstlInterface listener) {
		this.listener = listener;
	}

	/** The request always fails: no ad is served, so nothing is shown. */
	public void requestAndshow() {
		if (listener != null) {
			listener.onReceivedAdFailed("no ad");
		}
	}
}
