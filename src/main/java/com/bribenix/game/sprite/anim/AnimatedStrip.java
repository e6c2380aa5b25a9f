package com.bribenix.game.sprite.anim;

import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.sprite.SpriteFrame;

/**
 * Shows a number with a strip of digit cells (cell d is digit d), digits spacing apart (negative
 * overlaps them), written in the given radix.
 */
public class AnimatedStrip extends Sprite {
	private final float spacing;
	private final int radix;
	private int value;

	public AnimatedStrip(SpriteFrame frame, float spacing, int radix) {
		super(frame);
		this.spacing = spacing;
		this.radix = radix;
		setAnchor(0, -0.5f);
	}

	public void setPivot(float px, float py) {
		setAnchor(px, py);
	}

	/** Sets the number shown; a negative one shows as 0. */
	public void setFrame(int value) {
		this.value = Math.max(0, value);
	}

	@Override
	protected void drawCells(GameCanvas canvas) {
		String digits = Integer.toString(value, radix);
		float left = anchorX * (digits.length() * (width + spacing));
		for (int i = 0; i < digits.length(); i++) {
			int digit = Character.digit(digits.charAt(i), radix);
			canvas.drawFrame(frame, digit, 0f, 1f, left + i * (width + spacing), anchorY * height, width, height);
		}
	}
}
