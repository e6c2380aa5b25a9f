package com.bribenix.game;

import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The sound player. Sound ids map to sounds loaded into the pool; without a pool it is silent.
 * release mutes and pauses it until resume; dispose frees it for good.
 */
public class GameTimer {
	private final SoundPool pool;
	private final SparseIntArray sounds;
	private boolean released;

	public GameTimer(SoundPool pool, SparseIntArray sounds) {
		this.pool = pool;
		this.sounds = sounds;
	}

	public void playSound(int id) {
		int sound = sounds.get(id);
		if (pool != null && !released && sound != 0) {
			pool.play(sound, 1f, 1f, 1, 0, 1f);
		}
	}

	/** Stops what is playing. */
	public void stop() {
		if (pool != null) {
			pool.autoPause();
		}
	}

	public void release() {
		released = true;
		stop();
	}

	public void resume() {
		released = false;
	}

	public void dispose() {
		if (pool != null) {
			pool.release();
		}
	}
}
