package com.bribenix.fruit.model;

import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.RenderState;
import com.bribenix.game.sprite.shadow.ShadowSprite;

/** A special object (the bomb) that casts the shared shadow below itself while whole. */
public class TrailObject extends FruitObject {
	private final ShadowSprite shadow;

	public TrailObject(ShadowSprite shadow) {
		this.shadow = shadow;
	}

	@Override
	public void draw(GameCanvas canvas, RenderState state) {
		if (!sliced) {
			shadow.setPosition(getX() + 4, getY() - getSize() / 3);
			shadow.draw(canvas);
		}
		super.draw(canvas, state);
	}
}
