package com.bribenix.fruit;

import com.bribenix.fruit.effect.Body;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;

/**
 * Classic: fruit and bombs are thrown up in waves. A cut fruit scores its worth; a fruit that falls
 * out uncut costs one of three lives, shown where it fell; a cut bomb blasts (42, then 40) and ends
 * the run, as does losing the last life. The end sends 35.
 */
public class ClassMode extends GameScreenBase {
	private static final int LIVES = 3;

	private int lives;
	private float blast;
	private float sparkTimer;
	private float fruitOutTime;
	private final Sprite[] lifeIcons = new Sprite[LIVES];
	private final Sprite fruitOut;
	private final FruitObject[] objects = new FruitObject[32];

	public ClassMode(GameManager manager) {
		super(manager, 81);
		finishMessage = 35;
		belt = false;
		for (int i = 0; i < LIVES; i++) {
			lifeIcons[i] = sprite(130, ScreenSize.width / 2f - 25 - 36 * i, ScreenSize.height / 2f - 20);
		}
		fruitOut = sprite(122, 0, 0);
	}

	@Override
	public void reset() {
		super.reset();
		lives = LIVES;
		blast = 0;
		fruitOutTime = 0;
		bombChance = 0;
	}

	@Override
	public boolean isSliceHit(FruitObject fruit, Body body) {
		return fruit.type != BOMB;
	}

	/** A cut bomb: the screen shakes and slows, the blast follows, and the run is over. */
	@Override
	protected void onSliceStart() {
		if (phase == 0) {
			gameManager.sendMessage(42);
			blast = 20;
			endRun();
		}
	}

	@Override
	protected void onMissed(FruitObject fruit) {
		if (phase != 0 || fruit.type == BOMB) {
			return;
		}
		lives--;
		float edge = ScreenSize.width / 2f - fruitOut.width / 2;
		fruitOut.setPosition(Math.max(-edge, Math.min(edge, fruit.getX())), -ScreenSize.height / 2f + fruitOut.height / 2);
		fruitOutTime = 40;
		if (lives <= 0) {
			endRun();
		}
	}

	/** Bombs join the waves once the first few fruit are cut; their fuses spark as they fly. */
	@Override
	protected void updateSpawning(GameManager context) {
		bombChance = score < 5 ? 0f : 0.15f;
		super.updateSpawning(context);
		sparkTimer -= context.getFrameTime();
		if (sparkTimer <= 0) {
			sparkTimer = 3;
			int count = fruitManager.collectObjects(objects);
			for (int i = 0; i < count; i++) {
				FruitObject bomb = objects[i];
				if (bomb.type == BOMB && bomb.alive && !bomb.sliced) {
					juiceLayer.spawnSpark(bomb.getX(), bomb.getY() + bomb.getSize() / 2, 0, 6);
				}
			}
		}
	}

	@Override
	protected void updateHud(GameManager context) {
		fruitOutTime -= context.getFrameTime();
		for (int i = 0; i < LIVES; i++) {
			lifeIcons[i].cell = i < LIVES - lives ? 1 : 0;
		}
	}

	@Override
	protected void exitAnimation(GameManager context, int msg) {
		if (blast > 0) {
			blast -= context.getFrameTime();
			if (blast <= 0) {
				context.sendMessage(40);
			}
			return;
		}
		super.exitAnimation(context, msg);
	}

	@Override
	protected void drawHud(GameCanvas canvas) {
		for (Sprite icon : lifeIcons) {
			icon.draw(canvas);
		}
		if (fruitOutTime > 0) {
			fruitOut.draw(canvas);
		}
	}
}
