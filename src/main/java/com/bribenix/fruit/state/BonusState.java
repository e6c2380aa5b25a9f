package com.bribenix.fruit.state;

import com.bribenix.fruit.GameManager;
import com.bribenix.game.GameState;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;

/** The bonus screen: the 24-hour rock title over "coming soon". The back key leaves it. */
public class BonusState extends GameState {
	private final Sprite title;
	private final Sprite comingSoon;

	public BonusState(GameManager gameManager, int id) {
		super(gameManager, id);
		title = sprite(145, 0, 60);
		comingSoon = sprite(121, 0, -10);
	}

	@Override
	public void draw(GameCanvas canvas) {
		gameManager.background.render(canvas);
		title.draw(canvas);
		comingSoon.draw(canvas);
	}
}
