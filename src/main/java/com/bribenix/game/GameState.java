package com.bribenix.game;

import com.bribenix.fruit.GameManager;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;

/**
 * One screen of the game. Entering runs reset then enter, leaving pause then exit; a resume after
 * pause runs enter only. Touches come centred, y up, in logical units, with action 0 down, 2 move
 * and 1 up. States must tolerate a repeated exit, reset or enter.
 */
public abstract class GameState {
	public final int id;
	protected final GameManager gameManager;

	protected GameState(GameManager gameManager, int id) {
		this.gameManager = gameManager;
		this.id = id;
	}

	/** A sprite of the atlas frame at (x, y). */
	protected Sprite sprite(int frame, float x, float y) {
		Sprite sprite = new Sprite(gameManager.getSprite(frame));
		sprite.setPosition(x, y);
		return sprite;
	}

	public void reset() {
	}

	public void enter() {
	}

	public void pause() {
	}

	public void exit() {
	}

	/** An opaque state is only drawn; the engine is not updated under it. */
	public boolean isOpaque() {
		return false;
	}

	public abstract void draw(GameCanvas canvas);

	public void beforeDraw(GameManager context) {
	}

	public void update(GameManager context) {
	}

	public void onTouch(float x, float y, int action) {
	}
}
