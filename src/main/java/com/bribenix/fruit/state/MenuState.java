package com.bribenix.fruit.state;

import com.bribenix.fruit.GameManager;
import com.bribenix.fruit.ScreenSize;
import com.bribenix.game.GameState;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;

/**
 * The title screen: the logo, a ring and label for each mode (classic 81, zen 82, pipeline 83,
 * task 79), and buttons for the high scores (17), the bonus screen (18) and more games (19). A
 * touch lifted on a ring, label or button sends its message. The hint hand plays meanwhile.
 */
public class MenuState extends GameState {
	private static final int[] MODES = { 81, 82, 83, 79 };
	private static final int[] RINGS = { 118, 116, 115, 117 };
	private static final int[] LABELS = { 119, 157, 141, 139 };

	private final Sprite logo;
	private final Sprite[] sprites = new Sprite[11];
	private final int[] messages = new int[11];

	public MenuState(GameManager gameManager, int id) {
		super(gameManager, id);
		logo = sprite(131, 0, ScreenSize.height / 2f - 80);
		float spacing = Math.min(120, ScreenSize.width / 4.5f);
		float bottom = -ScreenSize.height / 2f + 25;
		for (int i = 0; i < 4; i++) {
			float x = (i - 1.5f) * spacing;
			button(i, RINGS[i], x, -20, MODES[i]);
			button(i + 4, LABELS[i], x, -80, MODES[i]);
			sprites[i + 4].scale = 0.8f;
		}
		button(8, 128, -spacing * 1.3f, bottom, 17);
		button(9, 111, 0, bottom, 18);
		button(10, 133, spacing * 1.3f, bottom, 19);
	}

	private void button(int index, int frame, float x, float y, int message) {
		sprites[index] = sprite(frame, x, y);
		messages[index] = message;
	}

	@Override
	public void enter() {
		gameManager.menuHint.resume();
	}

	@Override
	public void exit() {
		gameManager.menuHint.pause();
	}

	@Override
	public void update(GameManager context) {
		gameManager.menuHint.tick(context);
	}

	@Override
	public void draw(GameCanvas canvas) {
		gameManager.background.render(canvas);
		logo.draw(canvas);
		for (Sprite button : sprites) {
			button.draw(canvas);
		}
		gameManager.menuHint.render(canvas);
	}

	@Override
	public void onTouch(float x, float y, int action) {
		if (action != 1) {
			return;
		}
		for (int i = 0; i < sprites.length; i++) {
			if (sprites[i].contains(x, y)) {
				gameManager.sendMessage(messages[i]);
				return;
			}
		}
	}
}
