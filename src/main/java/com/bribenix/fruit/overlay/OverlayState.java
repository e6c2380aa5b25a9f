package com.bribenix.fruit.overlay;

import com.bribenix.fruit.GameActivity;
import com.bribenix.game.GameState;

/** A state shown over another one, its base, to which it hands back. */
public abstract class OverlayState extends GameState {
	protected final GameActivity activity;
	private GameState base;

	protected OverlayState(GameActivity activity, int id) {
		super(activity.getEngine(), id);
		this.activity = activity;
	}

	public void setTarget(GameState base) {
		this.base = base;
	}

	public GameState getBaseState() {
		return base;
	}

	/** Only drawn: the engine does not run under an overlay. */
	@Override
	public boolean isOpaque() {
		return true;
	}
}
