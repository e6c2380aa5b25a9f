package com.bribenix.game;

import android.view.View;

/**
 * Makes a view an on/off switch: a click flips it, shows the matching background and tells the
 * listener. setOn only shows the state and does not notify.
 */
public class ToggleButton {
	private final View view;
	private final int onResource;
	private final int offResource;
	private boolean on;

	public ToggleButton(View view, int onResource, int offResource, final ToggleListener listener) {
		this.view = view;
		this.onResource = onResource;
		this.offResource = offResource;
		view.setOnClickListener(v -> {
			setOn(!on);
			listener.onToggle(v, on);
		});
	}

	public void setOn(boolean on) {
		this.on = on;
		view.setBackgroundResource(on ? onResource : offResource);
	}
}
