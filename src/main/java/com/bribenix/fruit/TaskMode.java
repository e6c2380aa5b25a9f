package com.bribenix.fruit;

import com.bribenix.fruit.effect.Body;
import com.bribenix.fruit.model.FruitObject;
import com.bribenix.game.render.GameCanvas;
import com.bribenix.game.sprite.Sprite;
import com.bribenix.game.sprite.anim.AnimatedStrip;

/**
 * Task: numbered stages, each a task of cutting 3 + stage fruits of one kind. A wrong cut or a
 * fruit of that kind falling out uncut is a miss; more than three misses fail the task and end the
 * run (140). Doing the task levels up to the next stage. getStage is 0-based and kept until reset.
 */
public class TaskMode extends GameScreenBase {
	private static final int ALLOWED_MISSES = 3;

	protected int stage;
	protected int taskType;
	private int needed;
	private int misses;
	private float levelUp;
	private final Sprite border, help, fruitIcon, stageLabel, levelUpTip;
	private final AnimatedStrip count, stageNumber;

	public TaskMode(GameManager manager) {
		super(manager, 79);
		finishMessage = 140;
		belt = false;
		float top = ScreenSize.height / 2f - 36;
		border = sprite(156, 0, top);
		help = sprite(153, -20, top);
		help.scale = 0.5f;
		fruitIcon = sprite(147, 60, top);
		count = new AnimatedStrip(manager.getSprite(155), -1f, 10);
		count.setPosition(85, top);
		stageLabel = sprite(148, ScreenSize.width / 2f - 70, top);
		stageNumber = new AnimatedStrip(manager.getSprite(138), -1f, 10);
		stageNumber.setPosition(stageLabel.x + 32, top);
		levelUpTip = sprite(154, 0, 0);
	}

	public int getStage() {
		return stage;
	}

	@Override
	public void reset() {
		super.reset();
		stage = 0;
		levelUp = 0;
		newTask();
	}

	private void newTask() {
		taskType = super.nextType();
		needed = 3 + stage;
		misses = 0;
	}

	protected boolean isTaskFruit(FruitObject fruit) {
		return fruit.type == taskType;
	}

	/** Half the fruit thrown are of the task's kind. */
	@Override
	protected int nextType() {
		return random.nextBoolean() ? taskType : super.nextType();
	}

	@Override
	public boolean isSliceHit(FruitObject fruit, Body body) {
		return isTaskFruit(fruit);
	}

	@Override
	public void onSliceResult(FruitObject fruit, Body body) {
		super.onSliceResult(fruit, body);
		if (phase == 0 && isTaskFruit(fruit) && --needed == 0) {
			stage++;
			levelUp = 60;
			newTask();
		}
	}

	@Override
	protected void onSliceStart() {
		miss();
	}

	@Override
	protected void onSliceRepeat() {
		miss();
	}

	@Override
	protected void onMissed(FruitObject fruit) {
		if (phase == 0 && isTaskFruit(fruit)) {
			miss();
		}
	}

	private void miss() {
		if (++misses > ALLOWED_MISSES) {
			endRun();
		}
	}

	@Override
	protected void updateHud(GameManager context) {
		levelUp -= context.getFrameTime();
		fruitIcon.cell = taskType;
		count.setFrame(needed);
		stageNumber.setFrame(stage + 1);
	}

	@Override
	protected void drawHud(GameCanvas canvas) {
		border.draw(canvas);
		help.draw(canvas);
		drawTaskFruit(canvas);
		count.draw(canvas);
		stageLabel.draw(canvas);
		stageNumber.draw(canvas);
		if (levelUp > 0) {
			levelUpTip.draw(canvas);
		}
	}

	protected void drawTaskFruit(GameCanvas canvas) {
		fruitIcon.draw(canvas);
	}
}
