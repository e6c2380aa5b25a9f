package com.bribenix.fruit.model;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.ImageLoader;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.sprite.SpriteFrame;

import lib.engine.core.util.EngineOptions;

/**
 * A sprite that runs on its own while mode is 0: it slides along its direction at velocity (units
 * per second), which gravity wears down until it is gone, and fades by fadeStep per frame until it
 * is finished. A fruit's juice fragments only fade; the tutorial guides slide. offset shifts the
 * picture from the position; hidden keeps a guide from being drawn at all.
 */
public class BurstParticle extends Sprite {
	public float age;
	public float fadeStep;
	public float velocity;
	public float gravity;
	public boolean hidden;
	public int mode;
	private float dirX, dirY, offsetX, offsetY;

	public BurstParticle(SpriteFrame region) {
		super(region);
	}

	public BurstParticle(ImageLoader sheet, int index) {
		super(sheet, index);
	}

	public void setOffset(float dx, float dy) {
		offsetX = dx;
		offsetY = dy;
	}

	public void setDirection(float dx, float dy) {
		dirX = dx;
		dirY = dy;
	}

	public void update(GameManager game) {
		if (mode != 0) {
			return;
		}
		float dt = game.getFrameTime();
		age += dt;
		x += dirX * velocity * dt / EngineOptions.frameRate;
		y += dirY * velocity * dt / EngineOptions.frameRate;
		if (gravity != 0) {
			velocity = Math.max(0, velocity + gravity * dt);
			visible = velocity > 0;
		}
		alpha = Math.max(0, alpha + fadeStep * dt);
		finished = alpha == 0;
	}

	@Override
	protected void drawCells(GameCanvas canvas) {
		canvas.drawFrame(frame, 0, 0f, 1f, anchorX * width + offsetX, anchorY * height + offsetY, width, height);
	}
}
