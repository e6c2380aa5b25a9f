/*
 * Draws a sheet frame tinted black at 0.35 times the sprite's alpha; Sprite.draw sets the colour
 * back to opaque white once this override returns.
 */
package com.bribenix.game.sprite.shadow;

import com.bribenix.fruit.ImageLoader;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;

/** A frame drawn as a dark, see-through shadow. */
public class ShadowSprite extends Sprite {

	public ShadowSprite(ImageLoader sheet, int index) {
		super(sheet, index);
	}

	@Override
	protected void drawCells(GameCanvas canvas) {
		canvas.gl.glColor4f(0f, 0f, 0f, 0.35f * alpha);
		super.drawCells(canvas);
	}
}
