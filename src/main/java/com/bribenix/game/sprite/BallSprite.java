package com.bribenix.game.sprite;

import com.bribenix.fruit.ImageLoader;

/** A sprite that bounces once when started: for duration frames it swells up to peak times its scale and back. */
public class BallSprite extends Sprite {
	public float timer;
	private final float duration;
	private final float peak;

	public BallSprite(ImageLoader sheet, int index, float duration, float peak) {
		super(sheet, index);
		this.duration = duration;
		this.peak = peak;
	}

	public void reset() {
		timer = 0;
	}

	public void start() {
		timer = duration;
	}

	@Override
	protected float drawScale() {
		if (timer <= 0) {
			return scale;
		}
		return scale * (1 + (peak - 1) * (float) Math.sin(Math.PI * timer / duration));
	}
}
