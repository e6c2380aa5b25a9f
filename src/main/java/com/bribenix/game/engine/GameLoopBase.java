package com.bribenix.game.engine;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.bribenix.game.AbstractGameActivity;

import lib.engine.core.util.EngineOptions;

/**
 * The engine clock and the states' way to the UI thread. getTime is in milliseconds on the
 * SystemClock uptime clock; getFrameTime is the last frame's length where 1.0 is one frame at the
 * configured rate. A frame counts for 4 at most, so a stall, or a pause that stopped the frames,
 * neither throws things across the screen nor runs the mode clocks on.
 */
public abstract class GameLoopBase {
	protected final AbstractGameActivity activity;
	private final Handler uiHandler;
	private long time;
	private long timeStep;
	private float frameTime = 1f;
	/** Hides the HUD's pause button. */
	public boolean hidden;

	public GameLoopBase(AbstractGameActivity activity, Handler uiHandler) {
		this.activity = activity;
		this.uiHandler = uiHandler;
		activity.setGameLoop(this);
	}

	public void advance() {
		long now = SystemClock.uptimeMillis();
		float frameMillis = 1000f / EngineOptions.frameRate;
		timeStep = time == 0 ? Math.round(frameMillis) : Math.min(now - time, Math.round(4 * frameMillis));
		time = now;
		frameTime = timeStep / frameMillis;
		if (EngineOptions.debug) {
			Log.d("GameLoop", "frame " + timeStep + " ms");
		}
	}

	public long getTime() {
		return time;
	}

	/** Milliseconds the last frame advanced the clock. */
	public long getTimeStep() {
		return timeStep;
	}

	public float getFrameTime() {
		return frameTime;
	}

	public boolean isHidden() {
		return hidden;
	}

	public Context getContext() {
		return activity;
	}

	/** Posts a message to the activity's handleMessage. */
	public void sendMessage(int what) {
		uiHandler.sendEmptyMessage(what);
	}
}
