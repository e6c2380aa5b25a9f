package com.bribenix.game.render;

import com.bribenix.fruit.GameManager;

/** A part of the scene with a per-frame tick and a render pass. */
public class Layer {
	protected final GameManager context;

	public Layer(GameManager context) {
		this.context = context;
	}

	public void tick(GameManager context) {
	}

	public void render(GameCanvas canvas) {
	}
}
