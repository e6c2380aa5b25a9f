// Stand-in for the AdView ad SDK's banner callbacks (not served by any registry).
package com.kyview.interfaces;

public interface AdViewInterface {
	void onClickAd();
	void onDisplayAd();
	void onClosedAd();
}
