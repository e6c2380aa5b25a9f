// Stand-in for the AdView ad SDK's banner view (not served by any registry): no ad is ever served.
package com.kyview;

import android.content.Context;
import android.view.View;

import com.kyview.interfaces.AdViewInterface;

/** An empty banner: it requests nothing, shows nothing and reports no ad. */
public class AdViewStream extends View {
	private boolean closed;

	public AdViewStream(Context context, String sdkKey) {
		super(context);
	}

	public void setAdViewInterface(AdViewInterface listener) {
	}

	/** A closed banner stays hidden. */
	public void setClosed(boolean closed) {
		this.closed = closed;
		setVisibility(closed ? GONE : VISIBLE);
	}
}
