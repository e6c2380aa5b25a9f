package com.bribenix.game.sprite;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.ImageLoader;

/**
 * Plays a run of twelve consecutive atlas frames from a first one; frameTimer advances by
 * frameRate per frame of game time, and past the last frame the sprite is finished and hidden.
 * The frames give their size in texture pixels, so they are drawn at that over ImageLoader.scale.
 */
public class AnimatedSprite extends Sprite {
	public static final int LENGTH = 12;

	public float frameTimer;
	public float frameRate = 1f;
	private ImageLoader sheet;
	private int first;

	public AnimatedSprite(ImageLoader sheet, int first) {
		super(sheet, first);
		reset(sheet, first);
	}

	public void reset(ImageLoader sheet, int first) {
		this.sheet = sheet;
		this.first = first;
		setFrame(0);
	}

	@Override
	public void setRegion(SpriteFrame frame) {
		super.setRegion(frame);
		width /= ImageLoader.scale;
		height /= ImageLoader.scale;
	}

	public void setFrame(int index) {
		setRegion(sheet.getFrame(first + index));
	}

	public void update(GameManager game) {
		frameTimer += frameRate * game.getFrameTime();
		int index = (int) frameTimer;
		if (index >= LENGTH) {
			finished = true;
			visible = false;
		} else {
			setFrame(index);
		}
	}
}
