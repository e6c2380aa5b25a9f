package com.bribenix.fruit;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.bribenix.fruit.effect.Atlas;
import com.bribenix.game.GameTimer;

/**
 * Makes the sound player: a silent one when sound is off, else the one shared player with every
 * sound the game plays, made once. Atlas.sound follows the player handed out.
 */
public class SoundFactory {
	/** Sound id and its raw resource: swipes 7-10, slices 11-13, alarm beat 15, blast 16. */
	private static final int[][] SOUNDS = { { 7, R.raw.s7 }, { 8, R.raw.s8 }, { 9, R.raw.s9 },
			{ 10, R.raw.s10 }, { 11, R.raw.s11 }, { 12, R.raw.s12 }, { 13, R.raw.s13 },
			{ 15, R.raw.s15 }, { 16, R.raw.s16 } };

	private static GameTimer shared;
	private static GameTimer silent;

	public static GameTimer create(Context context, boolean enabled) {
		if (!enabled) {
			if (silent == null) {
				silent = new GameTimer(null, new SparseIntArray());
			}
			Atlas.sound = silent;
			return silent;
		}
		if (shared == null) {
			SoundPool pool = new SoundPool.Builder().setMaxStreams(6).build();
			SparseIntArray ids = new SparseIntArray();
			for (int[] sound : SOUNDS) {
				ids.put(sound[0], pool.load(context, sound[1], 1));
			}
			shared = new GameTimer(pool, ids);
		}
		Atlas.sound = shared;
		return shared;
	}

	/** Frees the shared player's sounds. */
	public static void release() {
		if (shared != null) {
			shared.dispose();
			shared = null;
		}
	}
}
