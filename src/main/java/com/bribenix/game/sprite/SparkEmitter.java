package com.bribenix.game.sprite;

import com.bribenix.fruit.ImageLoader;
import com.bribenix.game.render.GameCanvas;

/**
 * Sparks that flicker through the palette's frames while life is left; life counts down in frames.
 * The frames give their size in texture pixels, so they are drawn at that over ImageLoader.scale.
 */
public class SparkEmitter extends Sprite {
	public float life;
	private SpriteFrame[] palette;

	public SparkEmitter(SpriteFrame[] palette) {
		super(palette[0]);
		reset(palette);
	}

	public void reset(SpriteFrame[] palette) {
		this.palette = palette;
		setRegion(palette[0]);
	}

	@Override
	public void setRegion(SpriteFrame frame) {
		super.setRegion(frame);
		width /= ImageLoader.scale;
		height /= ImageLoader.scale;
	}

	@Override
	public void draw(GameCanvas canvas) {
		if (life > 0) {
			setRegion(palette[(int) life % palette.length]);
			alpha = Math.min(1f, life / 4f);
			super.draw(canvas);
		}
	}
}
