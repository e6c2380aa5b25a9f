/*
 * Sweeps a sprite across a target point in repeating cycles. tick adds frame time to timer and,
 * each time it passes period, calls startPhase, which only starts a cycle when phase is 3 (idle).
 * A cycle fades in (phase 0), moves for duration (phase 1), fades out (phase 2) and returns to
 * idle, and render draws the sprite only while a cycle runs. pause and resume both force the idle
 * phase, cutting any running cycle short.
 */
package com.bribenix.fruit.effect;

import android.util.FloatMath;

import com.bribenix.fruit.GameManager;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.render.Layer;
import com.bribenix.game.sprite.EffectSprite;

public class Bouncer extends Layer {

	protected boolean paused = false;
	
	public float targetX = 0;
	public float targetY = -100;
	public int mode = 0;
	public int defaultState = 1;
	public int state = this.defaultState;

	protected EffectSprite sprite = null;

	public float elapsed = 0;
	public float duration = 0;
	public float maxOffset = 0;
	public float speed = 0;
	public float vx = 0;
	public float vy = 0;

	public int phase = 3;

	public float timer = 0;
	public float period = 300;
	
	private float fadeTime = 0;
	private float fadeStep = 0;
	
	public Bouncer(GameManager context) {
		super(context);
		sprite = new EffectSprite(context.imageLoader, 164);
		sprite.moveTo(-66, 5 - sprite.getHeight());
		
		fadeTime = 7;
		duration = 15;
		maxOffset = 150;
		period = 200;
		// 150 / 15 gives 10 units per unit of frame time, so a full move covers exactly maxOffset.
		speed = this.maxOffset / this.duration;
		// Fades change alpha by a fixed 1/7 per tick, regardless of frame time.
		fadeStep = 1f / fadeTime;
		elapsed = 0;
		phase = 3;
	}
	
	public void pause() {
		paused = true;
		phase = 3;
	}
	
	public void resume() {
		paused = false;
		phase = 3;
	}	
	
	public void dispose() {
		
	}		

	public synchronized void startPhase() {
		if (this.phase != 3) {
			return;
		}
		// In any other state the sprite keeps its last position and velocity.
		if (this.state == this.defaultState) {
			// The angle is 186 degrees; the sprite starts half of maxOffset before the target
			// along the direction and ends half of it past, so the move is centred on targetX,
			// targetY.
			float ang = (float) (Math.PI + 6f * Math.PI / 180f);
			float dx = FloatMath.sin(ang);
			float dy = FloatMath.cos(ang);
			sprite.x = -maxOffset * dy / 2f + this.targetX;
			sprite.y = -maxOffset * dx / 2f + this.targetY;
			vx = dy * speed;
			vy = dx * speed;
			sprite.scale = 1;
			sprite.zoom = 1;
		}
		sprite.alpha = 0;
		elapsed = 0;
		phase = 0;
	}

	public void setTarget(float x, float y) {
		this.targetX = x;
		this.targetY = y;
	}

	@Override
	public void tick(GameManager context) {
		if (paused)
			return;
		float delta = context.getFrameTime();
		this.timer += delta;
		if (this.timer > this.period) {
			startPhase();
			// Subtracting period keeps the overshoot, so later cycles stay on schedule.
			this.timer -= this.period;
		}
		switch(phase) {
		case 0:
			if (sprite.alpha < 1) {
				delta = sprite.alpha + fadeStep;
				if (delta < 1) { 
					sprite.alpha = delta;
				} else {
					sprite.alpha = 1;
					phase = 1;
				}
			}
			break;
		case 1:
			// The last move is clamped to the time left: with elapsed 12, duration 15 and delta 5,
			// the sprite moves for 3 and the fade-out begins.
			if (elapsed + delta > duration) {
				delta = duration - elapsed;
				phase = 2;
			} else
				elapsed += delta;
			sprite.x += vx * delta;
			sprite.y += vy * delta;
			break;
		case 2:
			float opacity = sprite.alpha;
			delta = opacity - fadeStep;
			if (delta < 0) {
				sprite.alpha = 0;
				phase = 3;
			} else
				sprite.alpha = delta;
			break;
		}
	}
	
	@Override
	public void render(GameCanvas canvas) {
		if (this.phase != 3)
			this.sprite.draw(canvas);
	}
	
}
