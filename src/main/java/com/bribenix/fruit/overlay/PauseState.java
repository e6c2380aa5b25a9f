package com.bribenix.fruit.overlay;

import com.bribenix.fruit.GameActivity;
import com.bribenix.game.render.GameCanvas;

/** Holds the paused run's last frame still: it draws the base once, then asks for on-demand rendering. */
public class PauseState extends OverlayState {
	private boolean frozen;

	public PauseState(GameActivity activity) {
		super(activity, 77);
	}

	public void activate() {
		frozen = false;
	}

	@Override
	public void draw(GameCanvas canvas) {
		getBaseState().draw(canvas);
		if (!frozen) {
			frozen = true;
			activity.requestRefresh();
		}
	}
}
