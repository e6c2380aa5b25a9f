package com.bribenix.fruit.effect;

import android.os.SystemClock;

import com.bribenix.fruit.ImageLoader;
import com.bribenix.game.GameTimer;
import com.bribenix.game.sprite.SpriteFrame;

/** Shared access for the effect layers: the sprite atlas, the current sound player and the clock. */
public class Atlas {
	/** Set by the ImageLoader when it is made. */
	public static ImageLoader sheet;
	/** Set by SoundFactory.create to the player in use. */
	public static GameTimer sound;

	public static SpriteFrame region(int index) {
		return sheet.getFrame(index);
	}

	/** The engine clock that GameLoopBase.getTime reads. */
	public static long now() {
		return SystemClock.uptimeMillis();
	}
}
