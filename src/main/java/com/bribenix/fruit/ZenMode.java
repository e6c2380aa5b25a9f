package com.bribenix.fruit;

import com.bribenix.fruit.effect.Body;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.sprite.anim.AnimatedStrip;

/**
 * Zen: fruit only, no bombs and no lives, for the 100 seconds of the mode clock, which the HUD
 * shows going from green to red near the end. Time up sends 131.
 */
public class ZenMode extends GameScreenBase {
	private final Sprite timerIcon;
	private final AnimatedStrip seconds;

	public ZenMode(GameManager manager) {
		super(manager, 82);
		finishMessage = 131;
		belt = false;
		timerIcon = sprite(158, ScreenSize.width / 2f - 80, ScreenSize.height / 2f - 30);
		seconds = new AnimatedStrip(manager.getSprite(138), -1f, 10);
		seconds.setPosition(timerIcon.x + 25, timerIcon.y);
	}

	@Override
	public boolean isSliceHit(FruitObject fruit, Body body) {
		return true;
	}

	/** An uncut fruit costs nothing here. */
	@Override
	protected void onMissed(FruitObject fruit) {
	}

	@Override
	protected void updateHud(GameManager context) {
		long left = clock.remaining();
		if (left == 0) {
			endRun();
		}
		seconds.setFrame((int) ((left + 999) / 1000));
		timerIcon.setRegion(gameManager.getSprite(left <= 10000 ? 160 : left <= 30000 ? 159 : 158));
	}

	@Override
	protected void drawHud(GameCanvas canvas) {
		timerIcon.draw(canvas);
		seconds.draw(canvas);
	}
}
