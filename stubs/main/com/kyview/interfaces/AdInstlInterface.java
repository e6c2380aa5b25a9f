// Stand-in for the AdView ad SDK's interstitial callbacks (not served by any registry).
package com.kyview.interfaces;

import android.view.View;

public interface AdInstlInterface {
	void onClickAd();
	void onDisplayAd();
	void onReceivedAd(int count, View view);
	void onReceivedAdFailed(String reason);
	void onAdDismiss();
}
