package com.bribenix.game.sprite;

import com.bribenix.fruit.ImageLoader;

/** A sprite with an extra zoom on top of its scale, for effects that grow and fade. */
public class EffectSprite extends Sprite {
	public float zoom = 1f;

	public EffectSprite(ImageLoader sheet, int index) {
		super(sheet, index);
	}

	public void moveTo(float x, float y) {
		setPosition(x, y);
	}

	@Override
	protected float drawScale() {
		return scale * zoom;
	}
}
